/*
 * Settings screen in which every row in the layout sends its click to one onClick. Depending on
 * the row, that handler opens an email composer after a confirmation dialog, shows a web page in
 * HtmlActivity, opens EffectAdjustActivity, or closes the screen. When AdConfig.enabled is set, a
 * banner is loaded into adContainer, and the container is shown or hidden as the ad callback
 * reports the ad shown or closed.
 */
package com.dorvevo.jtcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dorvevo.jtcamera.R;

import app.ads.gdt.GdtBannerAdManager;
import base.BaseActivity;
import ads.AdCallback;
import config.AdConfig;
import app.dialog.ConfirmListener;
import app.dialog.EmailDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned only when ads are enabled and null otherwise, so any later use has to check for
     * null first.
     */
    public GdtBannerAdManager adBanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Each row uses this activity as its listener, so onClick dispatches on the view id; a row
        // added to the layout needs both a line here and a branch there.
        findViewById(R.id.item_contact).setOnClickListener(this);
        findViewById(R.id.item_privacy).setOnClickListener(this);
        findViewById(R.id.item_service).setOnClickListener(this);
        findViewById(R.id.item_info).setOnClickListener(this);
        findViewById(R.id.item_question).setOnClickListener(this);
        findViewById(R.id.item_adjust).setOnClickListener(this);
        findViewById(R.id.item_back).setOnClickListener(this);

        // Declared final so the anonymous callback below can reach it to toggle its visibility.
        final FrameLayout adContainer = findViewById(R.id.adContainer);
        if (AdConfig.enabled) {
            adBanner = new GdtBannerAdManager();
            adBanner.loadBanner(this, adContainer, "YOUR_BANNER_AD_ID", new AdCallback() {
                @Override
                public void onAdShown() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    adContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.item_contact) {
            // The email intent is built and started only inside onConfirm, so nothing is handed to
            // another app until the dialog reports a confirm.
            new EmailDialog(this, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    Uri uri = Uri.parse("mailto:feedback@mail.example");
                    // ACTION_SENDTO with a mailto URI limits the choice to email apps; subject and
                    // body are passed empty for the user to fill in.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(intent);
                }
            }).show();
        } else if (id == R.id.item_privacy) {
            // The three web rows differ only in the address passed under Html_Path_Key, the same
            // extra key SplashActivity uses for its consent links.
            Intent intent = new Intent(this, HtmlActivity.class);
            intent.putExtra("Html_Path_Key", "https://docs.example/privacy");
            startActivity(intent);
        } else if (id == R.id.item_service) {
            Intent intent = new Intent(this, HtmlActivity.class);
            intent.putExtra("Html_Path_Key", "https://docs.example/service");
            startActivity(intent);
        } else if (id == R.id.item_info) {
            Intent intent = new Intent(this, HtmlActivity.class);
            intent.putExtra("Html_Path_Key", "https://docs.example/info");
            startActivity(intent);
        } else if (id == R.id.item_question) {

        } else if (id == R.id.item_adjust) {
            Intent intent = new Intent(this, EffectAdjustActivity.class);
            startActivity(intent);
        } else if (id == R.id.item_back) {
            // Finishing drops this screen and returns to whatever screen launched it.
            finish();
        }
    }

}
