/*
 * Clicks each settings row and checks what it opens. The started helper clicks a row and joins the
 * started class name and its page-address extra with a space; a row with no such extra gives the
 * text "null" after the class name. The contact row differs from the others: it shows a dialog
 * first, and only confirming that dialog starts the mail.
 */
package com.dorvevo.jtcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dorvevo.jtcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 15: each settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static String started(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // String concatenation turns a missing extra into "null", which the adjust row's check
        // relies on.
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("Html_Path_Key");
    }

    @Test
    public void contactAsksThenWritesAMail() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Contact opens a dialog, not an activity. The text shown in the dialog and the mail
        // recipient are different addresses.
        settings.findViewById(R.id.item_contact).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("support@app.example", ((TextView) dialog.findViewById(R.id.url_text)).getText().toString());
        // Confirming dismisses the dialog, then starts a SENDTO intent with a mailto URI.
        dialog.findViewById(R.id.login_action).performClick();
        assertFalse(dialog.isShowing());
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
    }

    @Test
    public void pageRowsOpenTheirAddressesAdjustAndBack() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String html = HtmlActivity.class.getName();
        assertEquals(html + " https://docs.example/privacy", started(settings, R.id.item_privacy));
        assertEquals(html + " https://docs.example/service", started(settings, R.id.item_service));
        assertEquals(html + " https://docs.example/info", started(settings, R.id.item_info));
        // The adjust row starts EffectAdjustActivity and carries no page address.
        assertEquals(EffectAdjustActivity.class.getName() + " null", started(settings, R.id.item_adjust));
        settings.findViewById(R.id.item_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
