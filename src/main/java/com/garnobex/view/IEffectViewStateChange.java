package com.garnobex.view;

/**
 * Told on the render thread when the view's GL surface is ready for effect parameters.
 */
public interface IEffectViewStateChange {
    void onPrepared();
}
