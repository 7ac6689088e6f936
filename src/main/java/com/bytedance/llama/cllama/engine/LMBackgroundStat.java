/*
 * Plain holder pairing a background-change time with a flag, both set once by the constructor and
 * left public for direct reading.
 */
package com.bytedance.llama.cllama.engine;

public class LMBackgroundStat {

	public long mBackgroundChangeTimeUs;
	public boolean mIsActivityBackground;

	public LMBackgroundStat(long backgroundChangeTimeUs, boolean isActivityBackground) {
		mBackgroundChangeTimeUs = backgroundChangeTimeUs;
		mIsActivityBackground = isActivityBackground;
	}
}
