package com.garnobex.view;

/**
 * Receives the engine's reports.
 */
public interface IEffectViewInfoUpload {
    void onInfoUpload(UploadInfo info);
}
