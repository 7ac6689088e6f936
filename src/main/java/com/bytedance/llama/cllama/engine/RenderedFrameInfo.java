package com.bytedance.llama.cllama.engine;

/**
 * Tells the engine about a remote frame that an external renderer has shown; it is passed on to
 * native code as it is.
 */
public class RenderedFrameInfo {
}
