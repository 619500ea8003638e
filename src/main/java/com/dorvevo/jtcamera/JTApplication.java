/*
 * Records the running Application and its context in static fields at process start, sets
 * AdConfig.enabled, and starts third-party SDKs only when the stored "PrivacyKey" flag is true.
 * initSdks is the one startup path: Umeng analytics first, then the GDT ad SDK with an optional
 * callback, then Bugly, and last Glide's disk cache cleared on a background thread.
 */
package com.dorvevo.jtcamera;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.util.PrefsHelper;
import app.util.VendorInfo;

import config.AdConfig;

public class JTApplication extends Application {
    /**
     * Null until onCreate runs; initUmeng and initGdt read it, so onCreate must have run before
     * either is called.
     */
    public static Context appContext;
    public static JTApplication instance;

    public static JTApplication getInstance() {
        return instance;
    }

    public final void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public final void initGdt(InitCallback callback) {
        GDTAdSdk.initWithoutStart(JTApplication.appContext, "YOUR_GDT_APP_ID");
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Log.e("JTApplication", "onStartSuccess");
                // The callback may be null and fires only on a successful start; onStartFailed
                // only logs, so a waiting caller never hears back on failure.
                if (callback != null) {
                    callback.onInitComplete();
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.e("JTApplication", "initGDT " + e.toString());
            }
        });
    }

    public void initUmeng() {
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY",
                VendorInfo.getInstance().getVendor(appContext), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void initSdks(InitCallback callback) {
        initUmeng();
        initGdt(callback);
        initBugly();

        // Each initSdks call starts a new thread: clearDiskCache must run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(JTApplication.this).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        appContext = getApplicationContext();

        AdConfig.enabled = true;

        // Third-party SDKs start only once the privacy flag has been stored
        if (PrefsHelper.getInstance(getApplicationContext()).getBoolean("PrivacyKey", false)) {
            // The callback is null because nothing waits at process start; a missing flag reads as
            // false, so on a first launch the SDKs stay off.
            initSdks(null);
        }
    }

    public interface InitCallback {
        void onInitComplete();
    }
}
