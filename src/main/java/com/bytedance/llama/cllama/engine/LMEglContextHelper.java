/*
 * Sets up the EGL context that RealxAndroidTextureSource shares, and tears it down. init starts a
 * dedicated handler thread. With no context it builds a root EglBase14 on that thread, makes a
 * dummy pbuffer surface current and takes its context. With a context it only wraps it. Either way
 * the resulting context is handed to the RealxAndroidTextureSource singleton. deInit releases the
 * root base on the same thread before quitting it, so init must come first and deInit must run
 * before the thread is gone.
 */
package com.bytedance.llama.cllama.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.bytedance.cloudgame.realx.base.ThreadUtils;
import com.bytedance.cloudgame.realx.video.EglBase;
import com.bytedance.cloudgame.realx.video.EglBase14;

import javax.microedition.khronos.egl.EGLContext;

public class LMEglContextHelper
{
    public static final String TAG = "LlamaEngine";

    private EglBase mRootEglBase = null;
    /**
     * Context handed to the texture source. It is either the root base's own context or a wrapper
     * around the caller's context.
     */
    private EglBase.Context mEglBaseCtx = null;
    private Handler mEglHandler;
    private HandlerThread mEglThread;

    /**
     * Chooses the share context by the argument's type. Null or an unrecognised type gives a root
     * base with no share context. A javax EGLContext is only logged and leaves mRootEglBase
     * unchanged.
     */
    private void initEglContext(Object eglContext)
    {
        if (eglContext == null) {
            // create rootEglBase
            mRootEglBase = new EglBase14(null, EglBase.CONFIG_PLAIN);
            return ;
        }
        if (eglContext instanceof EGLContext) {
            Log.e(TAG, "do not support eglContext type: javax.microedition.khronos.egl.EGLContext, eglContext: " + eglContext);
        } else if (eglContext instanceof android.opengl.EGLContext) {
            // create rootEglBase
            mRootEglBase = new EglBase14(new EglBase14.Context((android.opengl.EGLContext) eglContext), EglBase.CONFIG_PLAIN);
        } else if (eglContext instanceof EglBase) {
            // The cast requires the EglBase's context to be an EglBase14.Context.
            mRootEglBase = new EglBase14((EglBase14.Context) ((EglBase) eglContext).getEglBaseContext()
                    , EglBase.CONFIG_PLAIN);
        } else {
            // create rootEglBase
            mRootEglBase = new EglBase14(null, EglBase.CONFIG_PLAIN);
        }
    }

    public void deInit(){
        
        if (mRootEglBase != null) {
            // the context is current on the EGL thread, so release it there
            ThreadUtils.invokeAtFrontUninterruptibly(mEglHandler, mRootEglBase::release);
            mRootEglBase = null;
        }

        // Only the reference is dropped here, because the wrapped context is not released.
        if (mEglBaseCtx != null) {
            mEglBaseCtx = null;
        }
        if (mEglThread != null) {
            // Quit after the release task, since that task runs on this thread's looper.
            mEglThread.quit();
        }
        mEglHandler = null;
        mEglThread = null;
        // Clears the singleton texture source that init gave the shared context to.
        RealxAndroidTextureSource.ins().release();

    }
    public void init(Object eglContext){
        // create sharedTextureEglBase
        mEglThread = new HandlerThread("llama_egl_thread");
        mEglThread.start();
        mEglHandler = new Handler(mEglThread.getLooper());
        // A non-null argument is cast straight to android.opengl.EGLContext at the else branch,
        // and no root base is created for it.
        if (eglContext == null) {
            ThreadUtils.invokeAtFrontUninterruptibly(mEglHandler, () -> {
                // runs on the EGL thread
                initEglContext(null);
                mRootEglBase.createDummyPbufferSurface();
                mRootEglBase.makeCurrent();
            });
            // Reads mRootEglBase after the EGL-thread task has assigned it and made it current.
            mEglBaseCtx = mRootEglBase.getEglBaseContext();

        } else {
            mEglBaseCtx = new EglBase14.Context((android.opengl.EGLContext) eglContext);
        }
        RealxAndroidTextureSource.ins().setSharedEGLContext(mEglBaseCtx);

    }

}
