/*
 * Home screen. Each function entrance opens PhotoSelectActivity with an OpenTypeKey extra, while
 * the settings button opens SettingActivity instead. After starting the picker, it logs a
 * home_function_click event to MobclickAgent, carrying the function's name from OpenTypeNames.
 */
package com.dorvevo.jtcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import base.BaseActivity;
import common.OpenTypeNames;

/**
 * Home: one entrance per function, each opening the picker with its OpenTypeKey, and the settings
 * button.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.home_effect).setOnClickListener(this);
        findViewById(R.id.home_cartoon).setOnClickListener(this);
        findViewById(R.id.home_filter).setOnClickListener(this);
        findViewById(R.id.home_sticker).setOnClickListener(this);
        findViewById(R.id.home_beauty).setOnClickListener(this);
        findViewById(R.id.home_hair).setOnClickListener(this);
        findViewById(R.id.home_photo).setOnClickListener(this);
        findViewById(R.id.settingImageView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns early, so the settings button neither opens the picker nor logs an event.
        if (id == R.id.settingImageView) {
            startActivity(new Intent(this, SettingActivity.class));
            return;
        }
        // home_photo matches no branch below and keeps 0, which OpenTypeNames names through its
        // default case. Entrances map to 1 for effect through 6 for hair.
        int openType = 0;
        if (id == R.id.home_effect) {
            openType = 1;
        } else if (id == R.id.home_cartoon) {
            openType = 2;
        } else if (id == R.id.home_filter) {
            openType = 3;
        } else if (id == R.id.home_sticker) {
            openType = 4;
        } else if (id == R.id.home_beauty) {
            openType = 5;
        } else if (id == R.id.home_hair) {
            openType = 6;
        }
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra("OpenTypeKey", openType);
        startActivity(intent);
        // Logged after the picker is started, with the same openType the picker receives, so the
        // event names the function that was opened.
        MobclickAgent.onEvent(this, "home_function_click", OpenTypeNames.nameOf(openType));
    }
}
