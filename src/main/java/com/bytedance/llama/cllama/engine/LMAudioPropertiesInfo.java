/*
 * Holds one snapshot of audio properties and copies exactly 257 spectrum values into its own
 * array.
 */
package com.bytedance.llama.cllama.engine;

public class LMAudioPropertiesInfo {
    /**
     * A null spectrum, or one shorter than 257, throws from arraycopy; any extra entries are
     * ignored.
     */
    public LMAudioPropertiesInfo(int linearVolume, int nonlinearVolume, float[] spectrum, int vad) {
        this.linearVolume = linearVolume;
        this.nonlinearVolume = nonlinearVolume;
        this.spectrum = new float[SPECTRUM_SIZE];
        System.arraycopy(spectrum, 0, this.spectrum, 0, SPECTRUM_SIZE);
        this.vad = vad;
    }

    public int linearVolume;
    public int nonlinearVolume;
    public float[] spectrum;
    public int vad;
    public int deviceLoopDelay = -1;
    public double voicePitch = 0.0;

    private final static int SPECTRUM_SIZE = 257;
}
