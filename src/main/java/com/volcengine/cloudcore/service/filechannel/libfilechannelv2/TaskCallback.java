package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

/**
 * What a file task tells of its entity: start and progress, then one of cancel, complete or error.
 */
public interface TaskCallback {
    void onStart(FileEntity entity);

    void onProgress(FileEntity entity, int progress);

    void onComplete(FileEntity entity);

    void onError(FileEntity entity, int error);

    void onCancel(FileEntity entity);
}
