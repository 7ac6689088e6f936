package com.volcengine.cloudcore.engine.coreengine;

import com.volcengine.cloudphone.base.CloudConfig;

/**
 * Creates a media engine ahead of the session so that the core engine can take it over instead
 * of creating its own.
 */
public interface EngineProvider {

    /** Starts creating the engine for the session config. */
    void prepare(CloudConfig config);

    /** Hands the prepared engine over once; null when none is ready or it was handed over. */
    Object getEngine();

    /** Destroys a prepared engine that was not handed over. */
    void release();
}
