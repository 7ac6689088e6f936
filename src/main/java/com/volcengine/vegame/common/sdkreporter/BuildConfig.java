package com.volcengine.vegame.common.sdkreporter;

import com.volcengine.vegame.common.sdkreporter.transmission.BaseTransmitter;

/**
 * Build settings of the event reporter.
 */
public final class BuildConfig {
    /** The endpoint set the transmitter connects to (see NetworkAddressProvider). */
    public static final BaseTransmitter.Environment TRANSMITTER_ENVIRONMENT =
            BaseTransmitter.Environment.WebSocket_Feishu_Online;
}
