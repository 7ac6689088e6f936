package com.bytedance.llama.cllama.engine.adapter;

/**
 * Context of a frame rendered in async render mode. Async render mode is not supported
 * (setExternalAsyncRenderMode returns -1), so frames carry none.
 */
public class VideoAsyncRenderContext {
}
