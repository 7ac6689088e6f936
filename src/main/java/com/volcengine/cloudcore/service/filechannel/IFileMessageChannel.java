package com.volcengine.cloudcore.service.filechannel;

/**
 * The message channel as the file channel uses it: file-transfer notices to the pod's app.
 */
public interface IFileMessageChannel {
    /**
     * Sends one file-transfer notice (JSON text).
     *
     * @return "0" once handed on
     */
    String sendFileTransMessage(String msg);
}
