/*
 * A TextureView that draws OpenGL ES frames on its own message-driven render thread and lets
 * callers control when it renders and when it frees its resources. The SurfaceTexture callbacks
 * arrive on the UI thread; they store the texture and its size, mark the surface bad, and post
 * init, surface-update and resize messages. On the render thread, GLRenderThread builds the EGL
 * context and window surface, creates an EffectFilterGroupManager, and then renders frames,
 * passing each one a presentation timestamp that grows by the frame interval. Frames are drawn
 * only once an effect filter param has been applied and the view is not paused. RELEASE tears
 * everything down, and a later INIT_GL_ENV builds it all again.
 */
package com.garnobex.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.garnobex.eglcore.EglContextWrapper;
import com.garnobex.eglcore.EglHelperFactory;
import com.garnobex.eglcore.GLBuilder;
import com.garnobex.eglcore.IEglHelper;
import com.garnobex.filter.EffectFilterGroupManager;
import com.garnobex.filter.EffectFilterParam;
import com.garnobex.filter.MediaData;

import java.util.ArrayList;

/**
 * TextureView+OpenGlEs渲染实现类,实现资源释放控制
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, IEffectView {

    /**
     * In this mode renderInternal reposts RENDER after every frame; in RENDER_WHEN_DIRTY it draws
     * one frame for each RENDER it receives.
     */
    public static final int RENDER_CONTINUOUSLY = 0;
    public static final int RENDER_WHEN_DIRTY = 1;
    private static final String TAG = "GLTextureView";

    /**
     * Set once an EGL context exists; a swap that reports a lost or bad context clears it, and the
     * next frame then tears down and rebuilds the GL environment.
     */
    private boolean mHasGLContext;
    /**
     * True from the moment a surface appears, changes size or fails to swap until createGlSurface
     * runs; while it is true, isGlThreadReady rejects almost every message.
     */
    private boolean mBadSurface;
    private int mRenderMode = RENDER_CONTINUOUSLY;
    /**
     * Written only on the render thread: set after the filter manager initialises and cleared by
     * releaseResources.
     */
    private volatile boolean mGLInitialed = false;
    /**
     * Starts true, so nothing renders in a loop until start or resume is called.
     */
    private volatile boolean mPaused = true;
    private boolean mReleaseWhenDetached = false;

    private EffectFilterGroupManager mEffectFilterGroupManager = null;

    /**
     * Timestamp handed to the filter manager for each frame; seek overwrites it, and every drawn
     * frame adds mFrameIntervalMs, so at 40 ms the frames get 0, 40, 80 and so on.
     */
    private long mPts = 0l;
    /**
     * Serves both as the target gap between continuous frames and as the timestamp step; the
     * default of 40 ms gives 25 frames per second.
     */
    private long mFrameIntervalMs = 40;//每帧延时

    private IEffectViewStateChange mStateChangeCallBack = null;
    private IEffectViewInfoUpload mInfoUploadCallBack = null;

    /**
     * Wraps mSurfaceTexture for EGL; each createGlSurface releases the old wrapper before it makes
     * a new one.
     */
    private Surface mOutputSurface;

    private int mSurfaceWidth;
    private int mSurfaceHeight;//surface宽高

    private AssetManager mAssetManager = null;

    /**
     * viewInit reads this flag; the three-argument constructor therefore sees the default true,
     * while the callback constructor sets it before viewInit runs.
     */
    private boolean mIsViewNeedAlpha = true;//预览View是否需要透明通道

    private final int GLTVIEW_GL_CHECK = 600;

    /**
     * Runnables gathered by QUEUE_EVENT on the render thread; they run at the start of the next
     * drawn frame and are then cleared, so only the render thread touches the list.
     */
    private final ArrayList<Runnable> mEvents = new ArrayList();

    /**
     * The three EGL builders are made with defaults the first time initEglContext runs and are
     * kept, so later rebuilds reuse them.
     */
    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private IEglHelper mEglHelper = null;
    /**
     * The previous value is passed to mEglHelper.start and replaced by its result; the no-context
     * wrapper marks a failed start.
     */
    private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
    /**
     * A nonzero result from createSurface makes renderOneFrameInternal skip every frame until a
     * later createGlSurface succeeds.
     */
    private int mSurfaceCreateResult = 0;
    private GLRenderThread mGLActiveObj;
    private InvalidateListener mInvalidateListener;
    private SurfaceTexture mSurfaceTexture;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set when SET_EFFECT_FILTER_PARAM is applied and cleared by RELEASE and CLEAR_MEMORY; RENDER
     * and RENDER_ONE_FRAME draw nothing while it is false.
     */
    private boolean mIsParamSeted = false;

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewInit();
        mAssetManager = context.getAssets();
        Log.i(TAG, "GLTextureView(Context context, AttributeSet attrs, int defStyleAttr)");
    }

    /**
     * The alpha flag is stored before viewInit so that the layer paint choice follows the caller's
     * value.
     */
    public GLTextureView(Context context, IEffectViewInfoUpload callback, boolean isNeedAlpha) {
        super(context);
        this.mInfoUploadCallBack = callback;
        mAssetManager = context.getAssets();
        mIsViewNeedAlpha = isNeedAlpha;
        viewInit();
        Log.i(TAG, "GLTextureView(Context context, IAudioVisualViewInfoUpload callback)");
    }

    /**
     * Runs on the UI thread. RESIZE is filtered through isGlThreadReady, so it reaches the filter
     * manager only after init has built the manager and cleared mBadSurface.
     */
    private void createGlEnv() {
        // 请求初始化GL环境
        if (mGLActiveObj != null) {
            mGLActiveObj.requestInitGl();
            mGLActiveObj.requestResize(mSurfaceWidth, mSurfaceHeight);
        }
    }

    /**
     * 创建egl surface
     */
    private void createGlSurface() {
        // Runs on the render thread, called from UPDATE_SURFACE, from initEglContext and from a
        // repeat INIT_GL_ENV while the surface is bad.
        Log.i(TAG, "createGlSurface: mSurfaceTexture is null? " + (mSurfaceTexture == null) + " " + this);
        // After a release there is no EGL helper until INIT_GL_ENV builds one again.
        if (mSurfaceTexture == null || mEglHelper == null) {
            return;
        }

        if (mOutputSurface != null) {
            mOutputSurface.release();
        }
        mOutputSurface = new Surface(mSurfaceTexture);
        mSurfaceCreateResult = mEglHelper.createSurface(mOutputSurface);
        if (mSurfaceCreateResult != 0) {
            if (mInfoUploadCallBack != null) {
                // The info code 4 carries the nonzero createSurface result to the listener.
                mInfoUploadCallBack.onInfoUpload(new UploadInfo(4, "GLTextureView createSurface", mSurfaceCreateResult));
            }
        }
        // onPrepared and clearing mBadSurface happen even when createSurface failed; frames are
        // then skipped while mSurfaceCreateResult is nonzero.
        if (mStateChangeCallBack != null) {
            mStateChangeCallBack.onPrepared();
        }
        mBadSurface = false;
        Log.i(TAG, "createGlSurface: mBadSurface false");
    }

    private void viewInit() {
        // Registers this view for its own SurfaceTexture callbacks. An SRC_ATOP layer paint is set
        // only when alpha is needed, and the render thread object is created here.
        setSurfaceTextureListener(this);
        if (mIsViewNeedAlpha) {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            setLayerPaint(paint);
        }
        mGLActiveObj = new GLRenderThread();
    }

    /**
     * 清理内存并清空参数
     */
    @Override
    public void clearMemory() {
        // Any CLEAR_MEMORY still pending is dropped first, so repeated calls collapse into one.
        if (mGLActiveObj != null) {
            mGLActiveObj.requestClearMemory();
            Log.i(TAG, "clearMemory");
        }
    }

    public void executeEvent(Runnable runnable) {
        if (mGLActiveObj != null) {
            // Unlike queueEvent, the runnable goes straight onto the render handler: it runs even
            // before GL is ready and does not wait for a frame.
            mGLActiveObj.getHandler().post(runnable);
        }
    }


    public void makeCurrent() {
        // Binds the EGL context to whichever thread calls this, which need not be the render
        // thread.
        if (mEglHelper != null) {
            mEglHelper.makeCurrent();
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable() called with: surface = [" + surface + "], " + "width = [" + width + "], height = [" + height + "]" + this + mGLActiveObj);

        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mSurfaceTexture = surface;
        // Marks the surface bad until createGlSurface runs on the render thread. Meanwhile
        // isGlThreadReady rejects every message except INIT_GL_ENV, UPDATE_SURFACE and RELEASE;
        // the first two are the ones that clear this flag.
        mBadSurface = true;
        // Posts init and then resize to the render thread; on a later attach the init only
        // recreates the surface.
        createGlEnv();
        if (mInfoUploadCallBack != null) {
            mInfoUploadCallBack.onInfoUpload(new UploadInfo(5, "GLTextureView Available", 0));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed() called with: surface = [" + surface + "]" + this + mGLActiveObj);
        if (mReleaseWhenDetached) {
            // Otherwise the GL objects outlive the detached surface until stop is called.
            stop();
        }
        if (mInfoUploadCallBack != null) {
            mInfoUploadCallBack.onInfoUpload(new UploadInfo(6, "GLTextureView Destroyed", 0));
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself; the RELEASE
        // handler does that.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged() called with: surfaceTexture = [" + surface + "], width = [" + width + "], height = [" + height + "]" + this + mGLActiveObj);

        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mSurfaceTexture = surface;
        // Frames aimed at the old size are dropped by requestUpdateSurface, and the surface is
        // recreated before the new size is applied.
        mBadSurface = true;

        if (mGLActiveObj != null) {
            mGLActiveObj.requestUpdateSurface();
            mGLActiveObj.requestResize(mSurfaceWidth, mSurfaceHeight);
        }

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called each time the TextureView reports that a new frame reached its SurfaceTexture.
        if (mInvalidateListener != null) {
            mInvalidateListener.onInvalidate();
        }
    }

    @Override
    public void pause() {
        // mPaused is set first, so a RENDER that is already running stops its own rescheduling in
        // renderInternal, while cancelRender drops the one still queued.
        mPaused = true;
        if (mGLActiveObj != null) {
            mGLActiveObj.cancelRender();
            Log.i(TAG, "pause");

        }
    }

    public boolean queueEvent(Runnable r) {
        if (mGLActiveObj == null) {
            Log.e(TAG, "mGlActiveObj == null, skip event");
            return false;
        }

        // A true result means only that the runnable was queued; the render thread drops it if GL
        // is not ready, and otherwise runs it before the next drawn frame.
        GLRenderThread.postEvent(mGLActiveObj, r);
        return true;
    }

    @Override
    public void renderOneFrame() {
        if (mGLActiveObj != null) {
            mGLActiveObj.requestRenderOneFrame();
            Log.i(TAG, "renderOneFrame");
        }
    }

    /**
     * 按16:9比例调整布局宽高
     */
    public void resizeView() {
        int width = getWidth();
        int height = getHeight();
        // Aspect ratio as height over width, compared with 16:9. Both branches grow one side only:
        // 1080x1500 (1.389) becomes 1080x1920, while 1080x2400 (2.222) becomes 1350x2400.
        float definition = getHeight() * 1f / getWidth();

        float fixDefinition = 1.7777778F;

        if (definition < fixDefinition) {
            height = Math.round(getWidth() * fixDefinition);
        } else {
            width = Math.round(getHeight() / fixDefinition);
        }

        // Needs layout params already attached to the view.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }


    @Override
    public void resume() {
        start();
    } /* resume() */


    @Override
    public void seek(long ptsMs) {
        // Takes effect on the next drawn frame only; no render is requested here.
        mPts = ptsMs;
        Log.i(TAG, "seek ptsMs=" + ptsMs);
    }

    @Override
    public void setEffectFilterParam(EffectFilterParam param) {
        // A null param is ignored, so it cannot clear the current one.
        if (mGLActiveObj != null && param != null) {
            mGLActiveObj.requestSetParam(param);
            Log.i(TAG, "setEffectFilterParam effectFilterParam=" + param);
        }
    }

    @Override
    public void setIAudioVisualViewStateChange(IEffectViewStateChange callback) {
        this.mStateChangeCallBack = callback;
        Log.i(TAG, "setIAudioVisualViewStateChange callback=" + callback);
    }

    public void setInvalidateListener(InvalidateListener listener) {
        this.mInvalidateListener = listener;
    }

    public void setReleaseWhenDetached(boolean release) {
        mReleaseWhenDetached = release;
    }

    @Override
    public void setRenderFrameIntervalMs(long interval) {
        // Read on the render thread at the next frame, for both the delay and the timestamp step.
        mFrameIntervalMs = interval;
    }

    public void setRenderMode(int renderMode) {
        // RENDER_WHEN_DIRTY stops renderInternal from scheduling the next frame.
        mRenderMode = renderMode;
    }

    @Override
    public void start() {
        // Cleared before RENDER is posted, so that renderInternal sees the view as running.
        mPaused = false;
        if (mGLActiveObj != null) {
            mGLActiveObj.requestRender();
            Log.i(TAG, "start");
        }
    }

    @Override
    public void stop() {
        if (mGLActiveObj != null) {
            // Every pending request is discarded, so calls made before RELEASE runs are lost
            // unless they come after it.
            mGLActiveObj.requestRelease();
        }
    }

    /**
     * 渲染线程类,线程模型为单线程异步消息机制
     */
    public class GLRenderThread extends ActiveObject {

        /**
         * Message codes for the render handler; the handler runs on a single thread, so these
         * messages are processed one at a time in queue order.
         */
        private static final int INIT_GL_ENV = 0;
        private static final int RENDER = 1;
        private static final int RESIZE = 2;
        private static final int RELEASE = 3;
        private static final int QUEUE_EVENT = 4;
        private static final int DESTROY_SURFACE = 5;
        private static final int UPDATE_SURFACE = 6;
        private static final int RENDER_ONE_FRAME = 7;
        private static final int CLEAR_MEMORY = 8;
        private static final int SET_EFFECT_FILTER_PARAM = 9;

        public long mTimestamp = -1;

        public static void postEvent(GLRenderThread renderThread, Runnable runnable) {
            // Routes through enqueueEvent, which wraps the runnable in a QUEUE_EVENT message.
            renderThread.enqueueEvent(runnable);
        }

        public void requestClearMemory() {
            mHandler.removeMessages(CLEAR_MEMORY);
            postMsg(CLEAR_MEMORY);
        }

        public void requestInitGl() {
            // Not deduplicated; a repeat init is harmless because initGlEnvInternal checks
            // mGLInitialed.
            postMsg(INIT_GL_ENV);
        }

        public void requestResize(int width, int height) {
            // Width travels in arg1 and height in arg2.
            mHandler.sendMessage(mHandler.obtainMessage(RESIZE, width, height));
        }

        public void requestSetParam(EffectFilterParam effectFilterParam) {
            // Only the newest param still waiting is kept, so quick successive updates apply just
            // the last one.
            mHandler.removeMessages(SET_EFFECT_FILTER_PARAM);
            Message message = Message.obtain();
            message.what = SET_EFFECT_FILTER_PARAM;
            message.obj = effectFilterParam;
            mHandler.sendMessage(message);
        }

        public void requestRender() {
            // 暂停或开始时移除渲染请求,以当前最新状态渲染为主
            mHandler.removeMessages(RENDER);
            postMsg(RENDER);
        }

        public void requestRenderOneFrame() {
            // 主动渲染一帧移除渲染请求,主动渲染只需一次
            mHandler.removeMessages(RENDER_ONE_FRAME);
            postMsg(RENDER_ONE_FRAME);
        }

        public void requestRelease() {
            // 请求释放,移除所有请求回调
            mHandler.removeCallbacksAndMessages(null);
            // Sent after the purge, so RELEASE itself is never removed by it.
            mHandler.sendEmptyMessage(RELEASE);
        }

        public void requestUpdateSurface() {
            // 请求更新surface
            mHandler.removeMessages(RENDER);
            mHandler.removeMessages(RENDER_ONE_FRAME);
            mHandler.sendEmptyMessage(UPDATE_SURFACE);
        }

        @Override
        public String threadName() {
            return "GLTextureViewRenderThread";
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Always returns true, so the handler treats every message, known or not, as handled.
            int what = msg.what;
            switch (what) {
                case INIT_GL_ENV:
                    initGlEnvInternal();
                    break;
                case RENDER:
                    if (isGlThreadReady("RENDER")) {
                        renderInternal();
                    }
                    break;
                case RESIZE:
                    if (isGlThreadReady("RESIZE")) {
                        int width = msg.arg1;
                        int height = msg.arg2;
                        // Passes the size to the filter manager only; the GL viewport itself is
                        // set from the view fields at every frame.
                        mEffectFilterGroupManager.setSurfaceSize(width, height);
                        Log.i(TAG, "RESIZE surfaceWidth=" + width + " surfaceHeight=" + height);
                    }
                    break;
                case RELEASE:
                    // Runs whether or not the view is ready: a bad surface or an unfinished init
                    // still holds what it made.
                    releaseResources();
                    if (mSurfaceTexture != null) {
                        mSurfaceTexture.release();
                        mSurfaceTexture = null;
                    }
                    if (mOutputSurface != null) {
                        mOutputSurface.release();
                        mOutputSurface = null;
                    }
                    mIsParamSeted = false;
                    Log.i(TAG, "RELEASE");
                    break;
                case QUEUE_EVENT:
                    if (isGlThreadReady("QUEUE_EVENT")) {
                        // Kept until the next frame is drawn, not run now.
                        mEvents.add((Runnable) msg.obj);
                    }
                    break;
                case DESTROY_SURFACE:
                    if (isGlThreadReady("DESTROY_SURFACE")) {
                        // Drops the window surface but keeps the context current with no surface,
                        // so GL objects survive until UPDATE_SURFACE creates a new one.
                        if (mEglHelper != null) {
                            mEglHelper.destroySurface();
                            mEglHelper.makeNoSurface();
                        }
                        Log.i(TAG, "DESTROY_SURFACE");
                    }
                    break;
                case UPDATE_SURFACE:
                    // Unconditional, because this is one of the two paths that clear mBadSurface.
                    createGlSurface();
                    Log.i(TAG, "UPDATE_SURFACE");
                    break;
                case RENDER_ONE_FRAME:
                    if (isGlThreadReady("RENDER_ONE_FRAME")) {
                        // Ignores mPaused and the render mode, and draws once without scheduling
                        // another frame.
                        if (mIsParamSeted) {
                            renderOneFrameInternal();
                            Log.i(TAG, "RENDER_ONE_FRAME");
                        } else {
                            Log.e(TAG, "RENDER_ONE_FRAME: mIsParamSeted is false");
                        }
                    }
                    break;
                case CLEAR_MEMORY:
                    if (isGlThreadReady("CLEAR_MEMORY")) {
                        clearMemoryInternal();
                        Log.i(TAG, "CLEAR_MEMORY");
                    }
                    break;
                case SET_EFFECT_FILTER_PARAM:
                    if (isGlThreadReady("SET_EFFECT_FILTER_PARAM")) {
                        EffectFilterParam effectFilterParam = (EffectFilterParam) msg.obj;
                        mEffectFilterGroupManager.setParam(effectFilterParam);
                        mIsParamSeted = true;
                        // While running, the frame loop restarts with the new param; the RENDER
                        // still pending is removed first so that only one RENDER chain exists.
                        if (!mPaused) {
                            Log.i(TAG, "SET_EFFECT_FILTER_PARAM mPaused false ,auto render");
                            mHandler.removeMessages(RENDER);
                            postMsg(RENDER);
                        }
                        Log.i(TAG, "SET_EFFECT_FILTER_PARAM");
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        public void cancelRender() {
            // Only RENDER is removed; a pending RENDER_ONE_FRAME still runs.
            mHandler.removeMessages(RENDER);
        }

        public final void clearMemoryInternal() {
            mEffectFilterGroupManager.clearMemory();
            // Rendering then waits until a new param is set.
            mIsParamSeted = false;
        }

        public final void enqueueEvent(Runnable e) {
            // Drops any handler post of this same runnable still waiting, such as one made through
            // executeEvent.
            mHandler.removeCallbacks(e);
            mHandler.sendMessage(mHandler.obtainMessage(QUEUE_EVENT, e));
        }

        public final void initEglContext() {
            if (mConfigChooser == null) {
                // Hard-coded defaults used when no chooser or factory has been set.
                mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(false, 3);
            }
            if (mEglContextFactory == null) {
                mEglContextFactory = new GLBuilder.DefaultContextFactory(3);
            }
            if (mEglWindowSurfaceFactory == null) {
                mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
            }
            mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
            mEglContext = mEglHelper.start(mEglContext);
            if (mEglContext == EglContextWrapper.EGL_NO_CONTEXT_WRAPPER) {
                if (mInfoUploadCallBack != null) {
                    mInfoUploadCallBack.onInfoUpload(new UploadInfo(0, "GLTextureView init", -1));
                }
                // Leaves mEglHelper in place and mHasGLContext unchanged; the makeEglCurrent that
                // follows in initGlEnvInternal decides whether init is reported as failed.
                return;
            }
            mHasGLContext = true;
            // With the context in place, the window surface is built at once, which also clears
            // mBadSurface.
            createGlSurface();
        }

        public final void initGlEnvInternal() {
            // The first call builds the context, the surface and the filter manager; a later call
            // only rebuilds the surface, and only if it is marked bad.
            if (!mGLInitialed) {
                initEglContext();
                // make context to the current thread
                if (makeEglCurrent()) {
                    // The manager is created after makeCurrent so its init runs with the context
                    // bound to this thread.
                    mEffectFilterGroupManager = new EffectFilterGroupManager(mInfoUploadCallBack, mAssetManager);
                    mEffectFilterGroupManager.init();
                    //通知初始化成功
                    if (mInfoUploadCallBack != null) {
                        mInfoUploadCallBack.onInfoUpload(new UploadInfo(0, "GLTextureView init", 0));
                    }
                    mGLInitialed = true;
                    Log.i(TAG, "initGlEnvInternal");
                } else {
                    if (mInfoUploadCallBack != null) {
                        mInfoUploadCallBack.onInfoUpload(new UploadInfo(0, "GLTextureView init-makeCurrent error", -1));
                    }
                    Log.w(TAG, "initGlEnvInternal: makeCurrent false");
                }
            } else {
                if (mBadSurface) {
                    Log.i(TAG, "initGlEnvInternal: createGlSurface");
                    createGlSurface();
                }
            }
        }


        public final boolean makeEglCurrent() {
            // Without a helper, for example after releaseResources, this reports false.
            if (mEglHelper != null) {
                return mEglHelper.makeCurrent();
            } else {
                Log.w(TAG, "makeCurrent: false");
                return false;
            }
        }

        public final boolean isGlThreadReady(String opt) {
            // For example, after onSurfaceTextureAvailable with 1080x1920 and before INIT_GL_ENV
            // runs, mBadSurface is true, so this returns false.
            boolean ready = !mBadSurface &&
                    mGLInitialed &&
                    mSurfaceTexture != null &&
                    mSurfaceWidth > 0 && mSurfaceHeight > 0;
            if (!ready) {
                Log.e(TAG, "glThreadIsReady not ready"
                        + " opt=" + opt
                        + " mBadSurface=" + mBadSurface
                        + " mGLInitialed=" + mGLInitialed
                        + " mSurfaceTexture=" + mSurfaceTexture
                        + " mSurfaceWidth=" + mSurfaceWidth
                        + " mSurfaceHeight=" + mSurfaceHeight
                        + this
                );
            }
            return ready;
        }

        public final void releaseResources() {
            // The filter manager is destroyed before the EGL helper finishes, so its GL objects
            // are freed while the context still exists.
            if (mEffectFilterGroupManager != null) {
                mEffectFilterGroupManager.destroy();
                mEffectFilterGroupManager = null;
            }
            if (mEglHelper != null) {
                mEglHelper.destroySurface();
                mEglHelper.finish();
                mEglHelper = null;
            }
            // mHasGLContext and mBadSurface are left as they are; the next init resets what it
            // needs.
            mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
            mGLInitialed = false;
            if (mInfoUploadCallBack != null) {
                mInfoUploadCallBack.onInfoUpload(new UploadInfo(1, "GLTextureView destroy", 0));
            }

        }

        public final void renderInternal() {
            // The chain stops here: no RENDER is reposted, and start or a new param has to restart
            // it.
            if (mPaused || !mIsParamSeted) {
                Log.d(TAG, "renderInternal: mPaused=" + mPaused + " mIsParamSeted=" + mIsParamSeted);
                mHandler.removeMessages(RENDER);
                return;
            }
            long time = System.currentTimeMillis();
            renderOneFrameInternal();
            if (mRenderMode == RENDER_CONTINUOUSLY) {
                long createTime = System.currentTimeMillis() - time;
                // The frame's own draw time is subtracted from the interval: with 40 ms, a 15 ms
                // frame waits 25 ms, while a 55 ms frame is clamped to 0 and the next one follows
                // at once.
                long delay = mFrameIntervalMs - createTime;
                if (delay < 0) {
                    delay = 0;
                }
                mHandler.removeMessages(RENDER);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(RENDER), delay);
            }
        }

        public final void renderOneFrameInternal() {
            if (mSurfaceCreateResult != 0) {
                return;
            }

            // Queued events run on the render thread before any drawing, whether or not the
            // context is about to be rebuilt.
            if (!mEvents.isEmpty()) {
                for (Runnable runnable : mEvents) {
                    runnable.run();
                }
                mEvents.clear();
            }

            //检测是否有GL环境，没有就重建
            if (!mHasGLContext) {
                Log.i(TAG, "renderOneFrameInternal: mHasGLContext is false");
                releaseResources();
                initGlEnvInternal();
                // A failed rebuild leaves nothing to draw with; the frame is skipped.
                if (!mGLInitialed) {
                    return;
                }
            }

            // Framebuffer 0 is the window surface, so the filter output goes to the screen across
            // the full surface, over a white clear.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);//清空图层
            mEffectFilterGroupManager.render(new MediaData(mPts));
            mPts += mFrameIntervalMs;
            // After a failed swap, any surface update this triggers is queued ahead of the next
            // RENDER that renderInternal schedules in continuous mode.
            int swapResult = mEglHelper.swap();

            switch (swapResult) {
                case EGL14.EGL_SUCCESS://表示buffer swap显示正常
                    break;
                case EGL14.EGL_CONTEXT_LOST://EGL Context丢失，GL所占用的资源释放
                case EGL14.EGL_BAD_CONTEXT://EGL Context无效
                    // Only marks the context lost; the rebuild happens at the start of the next
                    // frame.
                    mHasGLContext = false;
                    break;
                default:
                    // Any other failure counts as a surface problem, so the surface is recreated
                    // and the context kept.
                    mBadSurface = true;
                    requestUpdateSurface();
                    break;
            }//endswitch
            if (swapResult != EGL14.EGL_SUCCESS) {
                Log.w(TAG, "renderOneFrameInternal: swapResult=" + swapResult);
            }
        }

    }//endclass

    /**
     * 渲染更新的回调接口
     */
    public interface InvalidateListener {
        /**
         * Runs on the thread that delivers the TextureView callbacks, not on the render thread.
         */
        void onInvalidate();
    }
}
