/*
 * Covers the splash consent screen, later launches, Home's entrances and the web page. Consent
 * lives in preferences behind the PrefsHelper singleton, which is cleared before each test. idle
 * advances the paused main looper's clock, so a timed move to Home can be bracketed between two
 * moments. Tests that should move on by timer set the static AdConfig.enabled to false. The
 * splash's ad callbacks are called directly to stand in for ad events.
 */
package com.dorvevo.jtcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvevo.jtcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.PrefsHelper;
import config.AdConfig;

/**
 * Jobs 1 to 4: consent, later launches, Home's entrances and the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshPrefs() {
        // The helper keeps the first application's preferences; each test has a new application.
        PrefsHelper.instance = null;
    }

    private static PrefsHelper prefs() {
        // After the reset, the first call builds a new helper on the current test's application.
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void idle(long millis) {
        // idleFor runs every main-looper task that falls due within the given time, and nothing
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void consentTextHasThreeLinksToTheirPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.text_view);
        Spanned spanned = (Spanned) text.getText();
        // The test expects exactly three clickable spans, in the order service, privacy, notice.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        String[] expected = {"https://docs.example/service", "https://docs.example/privacy", "https://docs.example/notice"};
        String[] linked = {splash.getString(R.string.splash_privacy_content_2),
                splash.getString(R.string.splash_privacy_content_4), splash.getString(R.string.splash_privacy_content_7)};
        for (int i = 0; i < 3; i++) {
            ClickableSpan link = links[i];
            // Each span must cover exactly the text of its string resource.
            assertEquals(linked[i], spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
            // onClick is called directly; clicking the span should start HtmlActivity with that
            // link's address.
            link.onClick(text);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i], page.getStringExtra("Html_Path_Key"));
        }
    }

    @Test
    public void cancelClosesWithoutStoringConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancel finishes without writing PrivacyKey, so the default of false comes back.
        assertFalse(prefs().getBoolean("PrivacyKey", false));
    }

    @Test
    public void agreeStoresConsentStartsTheSdksAndGoesHome() {
        // Without ads the timer is the way forward.
        AdConfig.enabled = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.sure).performClick();
        assertTrue(prefs().getBoolean("PrivacyKey", false));
        // Nothing starts by 3900 ms but Home starts by 4100 ms, so the consent timer fires between
        // 3.9 and 4.1 seconds after agreeing.
        idle(3900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchHoldsBackAndGoesHomeAfterTwoSeconds() {
        AdConfig.enabled = false;
        // Stored consent makes this a later launch, which skips the consent text.
        prefs().putBoolean("PrivacyKey", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back returns true during the splash, meaning the key is consumed.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Same bracketing as before: the later-launch timer fires between 1.9 and 2.1 seconds.
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // An ad failure that arrives after the timer starts no second home.
        splash.onAdFailed();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashWithoutAnAdGoesHomeAtOnce() {
        prefs().putBoolean("PrivacyKey", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home is expected within 100 ms, far before the two-second timer, so it is the report of
        // no ad that leads home.
        idle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dismissedSplashAdGoesHome() {
        // The test gives the ad's events itself, in place of the stand-in's answer that there is none.
        AdConfig.enabled = false;
        prefs().putBoolean("PrivacyKey", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A loaded ad holds the splash. Even 5000 ms, past both timers, starts nothing until the
        // ad is dismissed.
        splash.onAdLoaded();
        idle(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.onAdDismissed();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeEntrancesOpenThePickerWithTheirTypeAndSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] ids = {R.id.home_photo, R.id.home_effect, R.id.home_cartoon, R.id.home_filter, R.id.home_sticker,
                R.id.home_beauty, R.id.home_hair};
        // The index into ids is the open type, 0 through 6. The default of -1 shows a missing
        // extra as a failure.
        for (int type = 0; type < ids.length; type++) {
            home.findViewById(ids[type]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("OpenTypeKey", -1));
        }
        home.findViewById(R.id.settingImageView).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageLoadsItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("Html_Path_Key", "https://docs.example/privacy");
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The WebView's shadow records the last URL loaded, which should be the address passed in
        // the extra.
        assertEquals("https://docs.example/privacy", shadowOf(webView).getLastLoadedUrl());
    }
}
