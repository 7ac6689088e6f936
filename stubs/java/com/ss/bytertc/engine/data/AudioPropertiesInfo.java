// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Properties of one audio stream in a properties report. */
public class AudioPropertiesInfo {
    /** Linear volume, 0 to 255. */
    public int linearVolume;
}
