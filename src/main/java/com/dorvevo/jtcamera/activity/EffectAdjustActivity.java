/*
 * Ties two seek bars to stored integer preferences. Each bar starts at the value stored under its
 * key, or 60 when none is stored, and each later change is written straight back under that key.
 */
package com.dorvevo.jtcamera.activity;

import android.os.Bundle;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.dorvevo.jtcamera.R;

import app.util.PrefsHelper;
import base.BaseActivity;

/**
 * Sets the stored smoothing ("BeautySkin") and whitening ("BeautyWhite") strengths the beauty
 * panel starts from.
 */
public class EffectAdjustActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_adjuct);
        bind(findViewById(R.id.skin_seek), "BeautySkin");
        bind(findViewById(R.id.white_seek), "BeautyWhite");
    }

    public final void bind(SeekBar seekBar, String key) {
        final PrefsHelper prefs = PrefsHelper.getInstance(this);
        // The progress is set before the listener is attached, so loading the stored value does
        // not write it back.
        seekBar.setProgress(prefs.getInt(key, 60));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved on every step, without checking fromUser, so a progress change made in
                // code is stored as well.
                prefs.putInt(key, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
