/*
 * Plain settings holder passed to LMEngine.createEngine. All three fields stay public and mutable.
 */
package com.bytedance.llama.cllama.engine;

public class LMEngineConfig {
    public String fileDir;
    public int logType;
    public int videoDecodeMode;

    public LMEngineConfig(String fileDir, int logType, int videoDecodeMode) {
        this.fileDir = fileDir;
        this.logType = logType;
        this.videoDecodeMode = videoDecodeMode;
    }
}
