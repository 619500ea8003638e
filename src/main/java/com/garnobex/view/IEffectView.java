package com.garnobex.view;

import com.garnobex.filter.EffectFilterParam;

/**
 * 定义音视频渲染控制方法
 */
public interface IEffectView {

    /**
     * 设置视频变换参数
     */
    public void setEffectFilterParam(EffectFilterParam param);

    /**
     * 开始播放,若初始化的为显示界面,表示开始渲染视频
     */
    public void start();

    /**
     * 恢复播放,若初始化的为显示界面,表示恢复渲染视频
     */
    public void resume();

    /**
     * 暂停播放,若初始化的为显示界面,表示暂停渲染视频
     */
    public void pause();
    /**
     * 跳转到指定时间(暂时只支持整型毫秒)<br/>
     * @param ptsMs 时间戳(毫秒)
     */
    public void seek(long ptsMs);

    /**
     * 停止渲染,释放资源
     */
    public void stop();

    /**
     * 设置渲染帧间隔(毫秒)
     *
     */
    public void setRenderFrameIntervalMs(long intervalMs);

    /**
     * 处理一帧视频渲染
     */
    public void renderOneFrame();


    /**
     * 清理内存并清空参数
     */
    public void clearMemory();

    /**
     * 设置状态回调
     */
    public void setIAudioVisualViewStateChange(IEffectViewStateChange callback);

}//endinterface
