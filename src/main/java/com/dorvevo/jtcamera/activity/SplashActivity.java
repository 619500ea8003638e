/*
 * Entry screen that gates the app on a stored privacy-consent flag. On first run it shows consent
 * text with three tappable spans that open web pages. Cancel closes the screen; agreeing hides the
 * panel, asks JTApplication to initialise its SDKs, loads the splash ad once that completes,
 * stores the flag and starts a 4-second fallback timer. On later runs the ad is loaded at once
 * with a 2-second fallback. goToHome is the single way on to HomeActivity, reached from the timer
 * or the ad callbacks; a loaded ad cancels the timer so the ad's own dismissal decides when to
 * leave.
 */
package com.dorvevo.jtcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorvevo.jtcamera.JTApplication;
import com.dorvevo.jtcamera.R;

import app.ads.gdt.GdtSplashAdManager;
import ads.AdCallback;
import config.AdConfig;
import app.util.PrefsHelper;

public class SplashActivity extends AppCompatActivity implements AdCallback, View.OnClickListener {

    public TextView textView;
    
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so homeRunnable runs there and may touch views.
     */
    public final Handler handler = new Handler();
    
    /**
     * Assigned only on the consent path; onClick relies on it, which holds because the cancel and
     * sure buttons exist only in that layout.
     */
    public FrameLayout mainLayout;
    
    /**
     * Fallback timer that leaves the splash if no ad takes over; posted from onCreate or onClick
     * and removed by onAdLoaded and goToHome.
     */
    public final Runnable homeRunnable = new Runnable() {
        @Override
        public void run() {
            goToHome();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag reads as false, so a fresh install shows the consent layout; the flag is
        // written true only when the user agrees in onClick.
        if (!PrefsHelper.getInstance(getApplicationContext()).getBoolean("PrivacyKey", false)) {
            setContentView(R.layout.activity_splash);
            mainLayout = findViewById(R.id.main_layout);
            findViewById(R.id.cancel).setOnClickListener(this);
            findViewById(R.id.sure).setOnClickListener(this);
            textView = findViewById(R.id.text_view);
            String text1 = getString(R.string.splash_privacy_content_1);
            String text2 = getString(R.string.splash_privacy_content_2);
            String text3 = getString(R.string.splash_privacy_content_3);
            String text4 = getString(R.string.splash_privacy_content_4);
            String text5 = getString(R.string.splash_privacy_content_5);
            String text6 = getString(R.string.splash_privacy_content_6);
            String text7 = getString(R.string.splash_privacy_content_7);
            // The pieces are joined in the order 1, 2, 3, 4, 6, 7, 5, and every span offset below
            // is a running sum of lengths in this same order, so changing one means changing the
            // other. For example, with piece lengths 10, 4, 3, 4, 2, 5 and 8, the first link
            // covers 10 to 14, the second 17 to 21 and the third 23 to 28.
            String contentText = text1 + text2 + text3 + text4 + text6 + text7 + text5;
            SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
            // 定义一个点击事件
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this, HtmlActivity.class);
                    intent.putExtra("Html_Path_Key", "https://docs.example/service");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding updateDrawState without calling super only recolours the link and
                    // leaves out the default underline.
                    ds.setColor(getResources().getColor(R.color.splash_privacy_light));
                }
            };
            // Covers exactly text2.
            builder.setSpan(clickableSpan1, text1.length(), text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this, HtmlActivity.class);
                    intent.putExtra("Html_Path_Key", "https://docs.example/privacy");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.splash_privacy_light));
                }
            };
            // Covers exactly text4, after skipping the plain text3.
            builder.setSpan(clickableSpan2, text1.length() + text2.length() + text3.length(), text1.length() + text2.length() + text3.length() + text4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this, HtmlActivity.class);
                    intent.putExtra("Html_Path_Key", "https://docs.example/notice");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.splash_privacy_light));
                }
            };
            // Covers exactly text7, after skipping text6; text5 stays plain at the end.
            builder.setSpan(clickableSpan3, text1.length() + text2.length() + text3.length() + text4.length() + text6.length(), text1.length() + text2.length() + text3.length() + text4.length() + text6.length() + text7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);//设置文本
            //不设置MovementMethod，ClickableSpan监听不到点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            //不设置点击阴影
            textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        } else {
            // Consent was already given, so the ad loads at once and the 2-second timer goes home
            // unless onAdLoaded removes it first.
            loadSplashAd();
            handler.postDelayed(homeRunnable, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Any click other than cancel counts as agreement; only cancel and sure are wired to this
        // listener.
        if (id == R.id.cancel) {
            finish();
        } else {
            mainLayout.setVisibility(View.GONE);
            // The ad request waits for the init callback, while the 4-second timer posted next
            // runs meanwhile, so the user goes home unless onAdLoaded removes the timer within
            // that time.
            JTApplication.getInstance().initSdks(new JTApplication.InitCallback() {
                @Override
                public void onInitComplete() {
                    loadSplashAd();
                }
            });
            handler.postDelayed(homeRunnable, 4000);
            // Written after the timer is posted; the next launch then takes the direct ad path in
            // onCreate.
            PrefsHelper.getInstance(getApplicationContext()).putBoolean("PrivacyKey", true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back here keeps the user on the splash; the screen is left only through cancel
        // or goToHome.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示开屏广告
     */
    public final void loadSplashAd() {
        if (AdConfig.enabled) {
            GdtSplashAdManager splashAdManager = new GdtSplashAdManager();
            // The ad is attached to the activity's content root and reports to this activity
            // through the AdCallback methods below.
            splashAdManager.showSplash(this, (ViewGroup) findViewById(android.R.id.content), "YOUR_SPLASH_AD_ID", this);
        }
    }

    public final void goToHome() {
        // goToHome can be reached from the timer, onAdFailed and onAdDismissed. Whichever comes
        // first starts HomeActivity and finishes this screen; a later one finds it finishing and
        // does nothing. Removing the runnable stops the timer from coming at all.
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(homeRunnable);
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onAdLoaded() {
        // Once an ad loads, the timer is gone and leaving depends on onAdFailed or onAdDismissed
        // calling goToHome.
        handler.removeCallbacks(homeRunnable);
    }

    @Override
    public void onAdFailed() {
        goToHome();
    }

    @Override
    public void onAdDismissed() {
        goToHome();
    }
}
