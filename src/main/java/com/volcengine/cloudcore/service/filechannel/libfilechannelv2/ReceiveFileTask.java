package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

/**
 * Receives a file that the pod's app sends: the pod has already announced it (action 16 with its
 * MD5), so the task starts at the upload phase of a pull into the local directory, and tells the
 * pod's app over the message channel how it ended.
 */
public class ReceiveFileTask extends PullFileToLocalTask {

    /**
     * Phase of {@link PullFileToLocalTask} in which the pod uploads the file.
     */
    private static final int TASK_STATE_UPLOAD_FILE = 1;

    public ReceiveFileTask(FileEntity entity, TaskChannel channel, TaskConfig config, TaskCallback callback) {
        super(entity, channel, config, callback);
        if (entity.getState() < TASK_STATE_UPLOAD_FILE) {
            entity.setState(TASK_STATE_UPLOAD_FILE);
        }
    }

    @Override
    public void notifyCloudApp(Result result) {
        mTaskChannel.sendEventByMessageChannel(SendFileTask.notice("receive_file", mFileEntity, result));
    }
}
