/*
 * Pushes one local file to the remote side in four steps, and keeps the current step in the file
 * entity's state. First it hashes the file and asks the remote side for upload storage. Then it
 * uploads to that storage through an UploadDispatcher, asks the remote side to download the file
 * into the target directory, and finishes. Remote data events and the dispatcher callbacks, which
 * this task receives as its UploadDispatcher.Callback, move each step to the next through
 * enterState. The upload fills the first half of the overall progress and the remote download
 * fills the second half.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import android.text.TextUtils;

import com.volcengine.androidcloud.common.log.AcLog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The step lives on the file entity, so onStart resumes from the stored step rather than from the
 * beginning.
 */
public class PushFileTask extends FileTask implements UploadDispatcher.Callback {

    private static final int TASK_STATE_QUERY_URL = 0;
    private static final int TASK_STATE_UPLOAD_FILE = 1;
    private static final int TASK_STATE_DOWNLOAD_FILE = 2;
    private static final int TASK_STATE_ALL_DONE = 3;

    /**
     * The dispatcher is built with this task as its callback, so upload results come back through
     * the onUpload methods below.
     */
    private final UploadDispatcher mUploadDispatcher;

    public PushFileTask(FileEntity entity, TaskChannel channel, TaskConfig config, TaskCallback callback) {
        super(entity, channel, config, callback);
        mUploadDispatcher = new UploadDispatcher(channel, this);
    }

    /**
     * Ticks the new and previous step, stores the new one, then starts it. TASK_STATE_ALL_DONE
     * starts nothing, which is why onDataEvent calls notifyComplete itself after entering it.
     */
    private void enterState(int state) {
        tick(TickEvent.obtain(TickType.State, Integer.toString(state), Integer.toString(mFileEntity.getState())));
        mFileEntity.setState(state);
        switch (mFileEntity.getState()) {
            case TASK_STATE_QUERY_URL: {
                startQueryUploadURL();
                break;
            }
            case TASK_STATE_UPLOAD_FILE: {
                startUploadFile();
                break;
            }
            case TASK_STATE_DOWNLOAD_FILE: {
                startDownloadFile();
                break;
            }
            case TASK_STATE_ALL_DONE: {
                break;
            }
        }
    }

    private void startDownloadFile() {
        AcLog.d("FileChannel", "PushFileTask.startDownloadFile()");
        TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
        // Action 1 names the target folder, the file name and the MD5 from the first step. The
        // remote side answers with progress as action 1 and success as action 2.
        dataEvent.setAction(1);

        TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
        carries.setFolder(mFileEntity.getTargetDirectoryPath());
        carries.setName(mFileEntity.getSourceFile().getName());
        carries.setMd5(mFileEntity.getMD5());
        dataEvent.setCarries(carries);

        mTaskChannel.sendEventByDataChannel(dataEvent);
    }

    private void startQueryUploadURL() {
        AcLog.d("FileChannel", "PushFileTask.startQueryUploadURL()");

        // Only an existing regular file is hashed; a directory or a missing path fails with -1 and
        // nothing is sent.
        if (mFileEntity.getSourceFile().exists() && mFileEntity.getSourceFile().isFile()) {
            // The hash is computed on the calling thread and is given mCancelled; an empty result
            // fails with -6 and sends nothing.
            String md5 = Utils.getMD5Checksum(mFileEntity.getSourceFile().getAbsolutePath(), mCancelled);
            if (!TextUtils.isEmpty(md5)) {
                mFileEntity.setMD5(md5);

                TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
                // Action 0 asks for upload storage for the target folder, name and MD5, and the
                // reply is handled as action 0 in onDataEvent.
                dataEvent.setAction(0);

                TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
                carries.setFolder(mFileEntity.getTargetDirectoryPath());
                carries.setName(mFileEntity.getSourceFile().getName());
                carries.setMd5(mFileEntity.getMD5());
                // one day, in seconds
                carries.setExpires(Integer.toString(86400));
                dataEvent.setCarries(carries);

                mTaskChannel.sendEventByDataChannel(dataEvent);
            } else {
                notifyError(-6, "md5 is empty when query url");
            }
        } else {
            notifyError(-1, mFileEntity.getSourceFile().getAbsolutePath() + " not found");
        }
    }

    private void startUploadFile() {
        AcLog.d("FileChannel", "PushFileTask.startUploadFile()");
        // The extras hold the endpoint, region, keys, token, bucket and object key copied from the
        // action 0 reply.
        mUploadDispatcher.uploadFile(mFileEntity.getSourceFile(), mFileEntity.extras());
    }

    @Override
    public void onDataEvent(TaskChannel.DataEvent dataEvent) {
        // The base class sees each event first; actions this task does not expect are only logged.
        super.onDataEvent(dataEvent);
        switch (dataEvent.getAction()) {
            // A successful reply must also carry cloud_storage, whose fields go into the entity's
            // extras for startUploadFile. Missing carries or storage fail with -9, and a nonzero
            // result is converted through FileProtocol.
            case 0: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_UPLOAD_URL");
                if (dataEvent.getCarries() != null) {
                    int errorCode = dataEvent.getCarries().getResult();
                    if (errorCode == 0) {
                        TaskChannel.DataEvent.CloudStorage cloudStorage = dataEvent.getCloud_storage();
                        if (cloudStorage != null) {
                            mFileEntity.extras().put("endpoint", cloudStorage.getEndpoint());
                            mFileEntity.extras().put("region", cloudStorage.getRegion());
                            mFileEntity.extras().put("access_key", cloudStorage.getAk());
                            mFileEntity.extras().put("secret_key", cloudStorage.getSk());
                            mFileEntity.extras().put("token", cloudStorage.getSecurity_token());
                            mFileEntity.extras().put("bucket_name", cloudStorage.getBucket());
                            mFileEntity.extras().put("object_key", cloudStorage.getObject());
                            enterState(TASK_STATE_UPLOAD_FILE);
                        } else {
                            notifyError(-9, "cloud_storage is empty in 0x00");
                        }
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(errorCode), "result fault in 0x00");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x00");
                }
                break;
            }
            // Remote download progress maps 0..100 onto 50..100, for example a reported 30 becomes
            // 30 / 2 + 50 = 65.
            case 1: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_DOWNLOAD_PROGRESS");
                if (dataEvent.getCarries() != null) {
                    int errorCode = dataEvent.getCarries().getResult();
                    if (dataEvent.getCarries().getResult() == 0) {
                        // remote download covers the second half of the overall progress
                        notifyProgress((int) ((float) dataEvent.getCarries().getProgress() / 2 + 50));
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(errorCode), "result fault in 0x01");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x01");
                }
                break;
            }
            case 2: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_DOWNLOAD_SUCCESS");
                if (dataEvent.getCarries() != null) {
                    int errorCode = dataEvent.getCarries().getResult();
                    if (errorCode == 0) {
                        // The entity's target directory is replaced with the folder the remote
                        // side reports before the task is marked done and completion is notified.
                        mFileEntity.setTargetDirectory(new File(dataEvent.getCarries().getFolder()));
                        enterState(TASK_STATE_ALL_DONE);
                        notifyComplete();
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(errorCode), "result fault in 0x02");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x02");
                }
                break;
            }
            case 24: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_INTERRUPT_UPLOAD");
                // The dispatcher is cancelled only during the upload step; in other steps the
                // interrupt only reports the task as cancelled.
                if (mFileEntity.getState() == TASK_STATE_UPLOAD_FILE) {
                    mUploadDispatcher.cancel();
                }
                notifyCancel();
                break;
            }
            default: {
                AcLog.w("FileChannel", "PushFileTask.handleDataEvent() - " + dataEvent.getAction());
            }
        }
    }

    @Override
    public void onStart() {
        if (mFileEntity.getState() < TASK_STATE_ALL_DONE) {
            notifyStart();
            // If the task stopped during the upload step, re-entering it uploads again with the
            // storage details already in the extras.
            enterState(mFileEntity.getState());
        }
    }

    @Override
    public void onStop() {
        if (mFileEntity.getState() < TASK_STATE_ALL_DONE) {
            // Action 8 is sent for every unfinished step, including the remote download, and the
            // running upload is cancelled as well.
            TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
            dataEvent.setAction(8);

            TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
            carries.setFolder(mFileEntity.getTargetDirectoryPath());
            carries.setName(mFileEntity.getSourceFile().getName());
            carries.setMd5(mFileEntity.getMD5());
            dataEvent.setCarries(carries);

            mTaskChannel.sendEventByDataChannel(dataEvent);
            if (mFileEntity.getState() == TASK_STATE_UPLOAD_FILE) {
                mUploadDispatcher.cancel();
            }
            notifyCancel();
        }
    }

    @Override
    public void onUploadCancel(File file) {
        AcLog.d("FileChannel", "PushFileTask.onUploadCancel() - " + file.getAbsolutePath());
        tick(TickEvent.obtain(TickType.TOS, "onUploadCancel"));
        // The stored step stays at the upload step, so a later onStart uploads again.
        notifyCancel();
    }

    @Override
    public void onUploadCompleted(File file) {
        AcLog.d("FileChannel", "PushFileTask.onUploadCompleted() - " + file.getAbsolutePath());
        tick(TickEvent.obtain(TickType.TOS, "onUploadCompleted"));
        // A finished upload moves straight to asking the remote side to download the file.
        enterState(TASK_STATE_DOWNLOAD_FILE);
    }

    @Override
    public void onUploadFailed(File file, int errorCode, String errorMessage) {
        AcLog.d("FileChannel", "PushFileTask.onUploadFailed() - " + errorCode + " - " + errorMessage);
        tick(TickEvent.obtain(TickType.TOS, "onUploadFailed", Integer.toString(errorCode)));
        Map<String, Object> reason = new HashMap<>();
        reason.put("originErrCode", errorCode);
        reason.put("originErrMsg", errorMessage);
        // The monitor gets the upload's own code and message, and that same code goes to the task
        // callback unchanged.
        mTaskChannel.monitor()
                .reportCategory("event_fileChannelUploadError", reason);
        notifyError(errorCode, String.format(Locale.getDefault(), "%d - %s", errorCode, errorMessage));
    }

    @Override
    public void onUploadProgress(File file, int progress) {
        AcLog.d("FileChannel", "PushFileTask.onUploadProgress() - " + progress);
        // Progress 0..100 maps onto 0..50, for example a reported 75 becomes 37.5 and is truncated
        // to 37.
        tick(TickEvent.obtain(TickType.TOS, "onUploadProgress", Integer.toString(progress)));
        // upload covers the first half of the overall progress
        notifyProgress((int) ((float) progress / 2));
    }

}
