/*
 * Holds one audio buffer with its timestamp and format fields; the constructor allocates a zeroed
 * array of the given size, and the other fields stay zero until set.
 */
package com.bytedance.llama.cllama.engine;

public class LMAudioFrame {
    private byte []data = null;
    private int size;
    private long ptsMs = 0;
    private int samples = 0;
    private int sampleRate = 0;
    private int channels = 0;
    private int bitsPerSample = 0;

    /**
     * A negative size makes the array allocation throw NegativeArraySizeException.
     */
    public LMAudioFrame(int size) {
        this.size = size;
        data = new byte[size];
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getChannels() {
        return channels;
    }

    /**
     * Returns the internal array itself, so writes through it change this frame.
     */
    public byte[] getData() {
        return data;
    }

    public long getPtsMs() {
        return ptsMs;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamples() {
        return samples;
    }

    public int getSize() {
        return size;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Replaces the array reference without touching size, so getSize keeps reporting the
     * constructor's length even after an array of another length is stored.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPtsMs(long ptsMs) {
        this.ptsMs = ptsMs;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }
}
