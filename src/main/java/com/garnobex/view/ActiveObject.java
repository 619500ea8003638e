/*
 * Runs subclass message handling on a dedicated background thread. Construction starts an
 * ActiveHT, whose start waits for its Looper and builds a Handler on it with this object as the
 * callback. Each message or runnable posted through the helpers is then handled on that thread,
 * one at a time in queue order, with messages going to handleMessage. quit clears the queue and
 * then stops the looper.
 */
package com.garnobex.view;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 基于HandlerThread 状态对象
 */
public abstract class ActiveObject implements Handler.Callback {

    //线程对象
    protected ActiveHT mHT;
    //消息处理句柄
    protected Handler mHandler;

    public ActiveObject() {
        start();
    }

    /**
     * threadName is called here, from the base constructor, so a subclass must return the name
     * without relying on its own fields, which are not yet initialized.
     */
    private void start() {
        mHT = new ActiveHT(threadName(), this);
        mHT.start();
        // The handler is already set because ActiveHT.start only returns after creating it.
        mHandler = mHT.getHandler();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public HandlerThread getThread() {
        return mHT;
    }

    @Override
    public abstract boolean handleMessage(Message msg);

    //post 两个数字
    public void postArgs(int cmd, int arg1, int arg2) {
        if (null != mHandler)
            mHandler.sendMessage(mHandler.obtainMessage(cmd, arg1, arg2));
    }

    //post 指定指令
    public void postMsg(int cmd) {
        if (null != mHandler)
            mHandler.sendMessage(mHandler.obtainMessage(cmd));
    }

    //post 指令与对象
    public void postObject(int cmd, Object object) {
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage(cmd, object);
            mHandler.sendMessage(msg);
        }
    }

    //post 一个Runnable
    public void postRunnable(Runnable r) {
        if (null != mHandler)
            mHandler.post(r);
    }

    public void quit() {
        // A null token removes every pending message and runnable, so quitSafely then stops the
        // looper without running queued work.
        mHandler.removeCallbacksAndMessages(null);
        mHT.quitSafely();
    }

    public void removeMsg(int cmd) {
        if (null != mHandler) {
            mHandler.removeMessages(cmd);
        }
    }

    public void sendMsg(int cmd) {
        mHandler.sendEmptyMessage(cmd);
    }

    public void sendMsgWithObj(int cmd, Object object) {
        mHandler.sendMessage(mHandler.obtainMessage(cmd, object));
    }

    //返回线程名   Thread Name
    public abstract String threadName();

    public static class ActiveHT extends HandlerThread {

        private Handler mHandler;
        private Handler.Callback mCallback;

        public ActiveHT(String name, Handler.Callback callback) {
            super(name);
            mCallback = callback;
        }

        public Handler getHandler() {
            return mHandler;
        }

        @Override
        public synchronized void start() {
            // super.start must come first, because getLooper waits until the running thread has
            // prepared its Looper.
            super.start();
            //使用本线程的Looper创建句柄
            mHandler = new ActiveHandler(getLooper(), mCallback);
        }

        public static class ActiveHandler extends Handler {

            public ActiveHandler(Looper looper, Callback callback) {
                super(looper, callback);
            }
        }

    }
}
