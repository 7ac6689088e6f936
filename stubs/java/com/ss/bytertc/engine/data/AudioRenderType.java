// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Whether the engine plays received audio itself or the app pulls it (external). */
public enum AudioRenderType {
    AUDIO_RENDER_TYPE_INTERNAL,
    AUDIO_RENDER_TYPE_EXTERNAL
}
