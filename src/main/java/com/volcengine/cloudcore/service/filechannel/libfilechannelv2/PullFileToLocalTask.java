/*
 * Pulls one file from the remote side into a local target directory in four steps, and keeps the
 * current step in the file entity's state. enterState starts each step: first a pull request over
 * the data channel, then an upload request for the source file, then a local download from the URL
 * the remote side returns, then done. Remote data events and the download callback move each step
 * to the next. Overall progress is split so the remote upload reports 0 to 50 and the local
 * download 50 to 100. onStop cancels whichever side is active.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.common.innerapi.DownloadService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The step is stored on the file entity, not in this task, so calling onStart again resumes from
 * the stored step.
 */
public class PullFileToLocalTask extends FileTask {

    /**
     * Steps are compared by order: onStart and onStop treat values below TASK_STATE_ALL_DONE as
     * unfinished, and onStop treats values below TASK_STATE_DOWNLOAD_FILE as work still on the
     * remote side.
     */
    private static final int TASK_STATE_SEND_PULL_REQUEST = 0;
    private static final int TASK_STATE_UPLOAD_FILE = 1;
    private static final int TASK_STATE_DOWNLOAD_FILE = 2;
    private static final int TASK_STATE_ALL_DONE = 3;

    /**
     * Only startDownloadFile hands this callback to the downloader, so it reports on the local
     * download step alone.
     */
    private final DownloadService.Callback mCallback = new DownloadService.Callback() {
        @Override
        public void onFailure(DownloadService.Response response, int statusCode, String taskId) {
            AcLog.e("FileChannel", "onDownloadFailed() - " + statusCode);
            tick(TickEvent.obtain(TickType.Download, "onDownloadFailed", Integer.toString(statusCode)));
            Map<String, Object> reason = new HashMap<>();
            reason.put("originErrCode", statusCode);
            reason.put("originErrMsg", taskId);
            mTaskChannel.monitor()
                    .reportCategory("event_fileChannelDownloadError", reason);
            // The monitor gets the status code and task id first; the task callback then gets -14
            // with both kept in the message.
            notifyError(-14,
                    String.format(Locale.getDefault(), "%d - %s", statusCode, taskId));
        }

        @Override
        public void onProgress(DownloadService.Response response, int percentage) {
            // The raw percentage is ticked, and the reported value maps 0..100 onto 50..100, for
            // example 40 becomes 40 / 2 + 50 = 70.
            tick(TickEvent.obtain(TickType.Download, "onDownloadProgress", Integer.toString(percentage)));
            // download covers the second half of the overall progress
            notifyProgress((int) ((float) percentage / 2 + 50));
        }

        @Override
        public void onSuccess(DownloadService.Response response) {
            AcLog.d("FileChannel", "onDownloadCompleted()");
            tick(TickEvent.obtain(TickType.Download, "onDownloadSuccess"));
            // The state is set to done before notifying, so a later onStart or onStop does
            // nothing.
            enterState(TASK_STATE_ALL_DONE);
            notifyComplete();
        }

        @Override
        public void onTick(DownloadService.Response response, String message) {
            tick(TickEvent.obtain(TickType.Download, "onDownloadTick", message));
        }

    };

    public PullFileToLocalTask(FileEntity entity, TaskChannel channel, TaskConfig config, TaskCallback callback) {
        super(entity, channel, config, callback);
    }

    /**
     * The tick records the new step and then the previous one, for example "2" then "1" when
     * leaving upload. TASK_STATE_ALL_DONE and unknown values are only stored, and no action is run
     * for them.
     */
    private void enterState(int state) {
        tick(TickEvent.obtain(TickType.State, Integer.toString(state), Integer.toString(mFileEntity.getState())));
        mFileEntity.setState(state);
        switch (mFileEntity.getState()) {
            case TASK_STATE_SEND_PULL_REQUEST: {
                sendPullRequest();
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
        }
    }

    private void sendPullRequest() {
        // A missing permission on the local target fails with -16 before any request is sent.
        if (checkPermission(mFileEntity.getTargetDirectory())) {
            TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
            // Action 19 carries only the source folder and name; the reply comes back as action 16
            // in onDataEvent.
            dataEvent.setAction(19);

            TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
            carries.setFolder(mFileEntity.getSourceDirectoryPath());
            carries.setName(mFileEntity.getSourceFile().getName());
            dataEvent.setCarries(carries);

            mTaskChannel.sendEventByDataChannel(dataEvent);
        } else {
            notifyError(-16, "no permission to " + mFileEntity.getTargetDirectoryPath());
        }
    }

    private void startDownloadFile() {
        // The check repeats here because a restart can enter this step directly from the stored
        // state.
        if (checkPermission(mFileEntity.getTargetDirectory())) {
            // The heartbeat setting follows the config only for the download; resetState clears it
            // on the next onStart.
            setIgnoreHeartbeat(mTaskConfig.ignoreDownloadTimeout());
            // The URL comes from the action 18 reply and the MD5 from the action 16 reply.
            mTaskChannel.downloader()
                    .downloadFile(mFileEntity.getUrl(),
                                  mFileEntity.getSourceFile().getName(),
                                  mFileEntity.getTargetDirectory().getAbsolutePath(),
                                  mFileEntity.getMD5(),
                                  mCallback);
        } else {
            notifyError(-16, "no permission to " + mFileEntity.getTargetDirectoryPath());
        }
    }

    private void startUploadFile() {
        TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
        // Progress for this step arrives as action 17 and the download URL as action 18.
        dataEvent.setAction(16);

        TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
        carries.setFolder(mFileEntity.getSourceDirectoryPath());
        carries.setName(mFileEntity.getSourceFile().getName());
        carries.setMd5(mFileEntity.getMD5());
        // one day, in seconds
        carries.setExpires(Integer.toString(86400));
        dataEvent.setCarries(carries);

        mTaskChannel.sendEventByDataChannel(dataEvent);
    }

    @Override
    public void onDataEvent(TaskChannel.DataEvent dataEvent) {
        // The base class sees every event first; actions this task does not expect are only
        // logged.
        super.onDataEvent(dataEvent);
        switch (dataEvent.getAction()) {
            // Remote upload progress fills the first half of the range, for example a reported 75
            // becomes 75 / 2 = 37 with integer division. A nonzero result is converted through
            // FileProtocol, and missing carries fail with -9.
            case 17: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_UPLOAD_PROGRESS");
                if (dataEvent.getCarries() != null) {
                    int errorCode = dataEvent.getCarries().getResult();

                    if (errorCode == 0) {
                        notifyProgress(dataEvent.getCarries().getProgress() / 2);
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(errorCode), "result fault in 0x11");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x11");
                }
                break;
            }
            case 18: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_DOWNLOAD_URL");
                if (dataEvent.getCarries() != null) {
                    int errorCode = dataEvent.getCarries().getResult();

                    if (errorCode == 0) {
                        mFileEntity.setUrl(dataEvent.getCarries().getUrl());
                        // Progress is set to 50 before the download starts, so the two halves meet
                        // there.
                        notifyProgress(50);
                        enterState(TASK_STATE_DOWNLOAD_FILE);
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(errorCode), "result fault in 0x12");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x12");
                }
                break;
            }
            case 8: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_INTERRUPT_DOWNLOAD");
                // The stored step is left unchanged; the task is only reported as cancelled.
                notifyCancel();
                break;
            }
            case 16: {
                AcLog.d("FileChannel", "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_START");
                if (dataEvent.getCarries() != null) {
                    int errorCode = dataEvent.getCarries().getResult();

                    if (errorCode == 0) {
                        mFileEntity.setMD5(dataEvent.getCarries().getMd5());
                        enterState(TASK_STATE_UPLOAD_FILE);
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(errorCode), "result fault in 0x10");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x10");
                }
                break;
            }
            default: {
                AcLog.w("FileChannel", "onDataEvent() - " + dataEvent.getAction());
            }
        }
    }

    @Override
    public void onStart() {
        AcLog.d("FileChannel", "Start to pull file at " + mFileEntity.getState());
        // The heartbeat flag is cleared even when the task is already done.
        resetState();
        if (mFileEntity.getState() < TASK_STATE_ALL_DONE) {
            notifyStart();
            // If the task stopped during the download, this restarts the download with the URL it
            // already has.
            enterState(mFileEntity.getState());
        }
    }

    @Override
    public void onStop() {
        if (mFileEntity.getState() < TASK_STATE_ALL_DONE) {
            // Before the download, the work is on the remote side, so action 24 names the file.
            // After that point, the local download for the same URL, name and path is cancelled
            // instead.
            if (mFileEntity.getState() < TASK_STATE_DOWNLOAD_FILE) {
                TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
                dataEvent.setAction(24);

                TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
                carries.setFolder(mFileEntity.getSourceDirectoryPath());
                carries.setName(mFileEntity.getSourceFile().getName());
                carries.setMd5(mFileEntity.getMD5());
                dataEvent.setCarries(carries);

                mTaskChannel.sendEventByDataChannel(dataEvent);
            } else {
                mTaskChannel.downloader()
                        .cancel(mFileEntity.getUrl(),
                                mFileEntity.getSourceFile().getName(),
                                mFileEntity.getTargetDirectory().getAbsolutePath());
            }
            notifyCancel();
        }
    }

    private void resetState() {
        setIgnoreHeartbeat(false);
    }

}
