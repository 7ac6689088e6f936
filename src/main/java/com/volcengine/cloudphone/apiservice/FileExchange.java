/*
 * Declares file transfer with the pod: pushing a local file to a target and pulling a pod file.
 * Each transfer reports through a listener passed with its start call. The stop calls take only
 * the source File, so that File is what names a running transfer.
 */
package com.volcengine.cloudphone.apiservice;

import java.io.File;

/**
 * Pushes local files to the pod and pulls pod files.
 */
public interface FileExchange {
    void startPushFile(File sourceFile, File targetFile, IPushFileListener callback);

    void stopPushFile(File sourceFile);

    void startPullFile(File sourceFile, IPullFileListener callback);

    /**
     * Same as the two-argument pull, but it also names a local target File.
     */
    void startPullFile(File sourceFile, File targetFile, IPullFileListener callback);

    void stopPullFile(File sourceFile);

    interface IPushFileListener {
        void onStart(File file);

        void onProgress(File file, int progress);

        void onComplete(File file);

        void onCancel(File file);

        void onError(File file, int error);
    }

    interface IPullFileListener {
        void onStart(File file);

        void onProgress(File file, int progress);

        /**
         * Unlike the push listener, completion also hands back a url string.
         */
        void onComplete(File file, String url);

        void onCancel(File file);

        void onError(File file, int error);
    }
}
