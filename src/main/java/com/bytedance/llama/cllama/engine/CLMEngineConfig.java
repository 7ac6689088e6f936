/*
 * Holds the settings an engine is created with: a session ID and codec type, a log path and
 * switch, dump switches for audio and video, and an optional shared GL context. Constructors
 * differ only in which of these they fill; anything not passed keeps its default.
 */
package com.bytedance.llama.cllama.engine;

import android.opengl.EGLContext;

public class CLMEngineConfig {
    public String mSessionId; ///< 本次会话的 sessionId，建议每次都传不同的值。
    public int mCodecType;
    public String mFilePath; ///< 日志路径
    /**
     * Logging defaults to on and both dumps default to off unless a constructor sets them.
     */
    public boolean mLogFileEnabled = true; ///< 是否生成日志
    /**
     * Stores the native handle of the caller's EGL context rather than the object, and stays 0
     * when no context is given.
     */
    public long mSharedGLContext; ///< Share GL Context
    public boolean mDumpAudioEnabled = false; ///< Whether Enable Dump Audio Data.
    public boolean mDumpVideoEnabled = false; ///< Whether Enable Dump Video Data.


    /**
     * The log path stays null here and in the EGL constructor that takes no path.
     */
    public CLMEngineConfig(String sessionId, int codecType) {
        this.mSessionId = sessionId;
        this.mCodecType = codecType;
    }
    public CLMEngineConfig(String sessionId, int codecType, String filePath, boolean logFileEnabled) {
        this.mSessionId = sessionId;
        this.mCodecType = codecType;
        this.mFilePath = filePath;
        this.mLogFileEnabled = logFileEnabled;
    }
    public CLMEngineConfig(String sessionId, int codecType, String filePath, boolean logFileEnabled, boolean dumpAudioEnabled, boolean dumpVideoEnabled) {
        this.mSessionId = sessionId;
        this.mCodecType = codecType;
        this.mFilePath = filePath;
        this.mLogFileEnabled = logFileEnabled;
        this.mDumpAudioEnabled = dumpAudioEnabled;
        this.mDumpVideoEnabled = dumpVideoEnabled;
    }

    public CLMEngineConfig(String sessionId, int codecType, EGLContext shareEglContext) {
        this.mSessionId = sessionId;
        this.mCodecType = codecType;
        // A null context is allowed; the handle then stays 0.
        if (shareEglContext != null) {
            this.mSharedGLContext = shareEglContext.getNativeHandle();
        }
    }

    public CLMEngineConfig(String sessionId, int codecType, EGLContext shareEglContext, String filePath, boolean logFileEnabled, boolean dumpAudioEnabled, boolean dumpVideoEnabled) {
        this.mSessionId = sessionId;
        this.mCodecType = codecType;
        if (shareEglContext != null) {
            this.mSharedGLContext = shareEglContext.getNativeHandle();
        }
        this.mFilePath = filePath;
        this.mLogFileEnabled = logFileEnabled;
        this.mDumpAudioEnabled = dumpAudioEnabled;
        this.mDumpVideoEnabled = dumpVideoEnabled;
    }
}
