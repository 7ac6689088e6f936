/*
 * Declares file exchange with an app on the pod, where every file travels with a string map of
 * options. A send starts with a source file, options and a per-call listener, while incoming files
 * report to one listener set beforehand. Each callback repeats the options map beside the file.
 */
package com.volcengine.cloudphone.apiservice;

import java.io.File;
import java.util.Map;

/**
 * Sends files to an app on the pod and receives files from it.
 */
public interface IFileChannelExt {
    /**
     * The options map given here comes back in every ISendFileListener callback for this file.
     */
    void startSendFile(File sourceFile, Map<String, String> options, ISendFileListener callback);

    void stopSendFile(File sourceFile);

    /**
     * One listener serves all incoming files, unlike sends, which take a listener per call.
     */
    void setReceiveFileListener(IReceiveFileListener listener);

    /**
     * Like stopSendFile, takes only the File, which names the transfer to stop.
     */
    void stopReceiveFile(File sourceFile);

    interface ISendFileListener {
        void onStart(File file, Map<String, String> options);

        void onProgress(File file, Map<String, String> options, int progress);

        void onComplete(File file, Map<String, String> options);

        void onCancel(File file, Map<String, String> options);

        void onError(File file, Map<String, String> options, int error);
    }

    /**
     * Has the same five callbacks as ISendFileListener, applied to files coming from the pod.
     */
    interface IReceiveFileListener {
        void onStart(File file, Map<String, String> options);

        void onProgress(File file, Map<String, String> options, int progress);

        void onComplete(File file, Map<String, String> options);

        void onCancel(File file, Map<String, String> options);

        void onError(File file, Map<String, String> options, int error);
    }
}
