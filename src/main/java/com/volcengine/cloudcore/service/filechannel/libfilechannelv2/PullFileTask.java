/*
 * Pulls a file through a three-state machine kept in the entity: it sends a pull request, and a
 * zero-result action 16 reply stores the MD5 and moves to asking for the upload. Action 17 relays
 * progress, and action 18 stores the URL, forces progress to 100, marks the task done and
 * completes it. Non-zero results and missing carries go through the base retry logic, action 8
 * cancels, and onStart resumes from the stored state so a retry repeats the current step.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import com.volcengine.androidcloud.common.log.AcLog;

public class PullFileTask extends FileTask {

    private static final int TASK_STATE_SEND_PULL_REQUEST = 0;
    private static final int TASK_STATE_UPLOAD_FILE = 1;
    private static final int TASK_STATE_ALL_DONE = 2;

    /**
     * Logs the transition with the new state as arg1 and the previous one as arg2, which also
     * resets the heartbeat, then stores the state and sends that state's request; ALL_DONE sends
     * nothing.
     */
    private void enterState(int state) {
        tick(TickEvent.obtain(TickType.State, Integer.toString(state), Integer.toString(mFileEntity.getState())));
        mFileEntity.setState(state);
        switch (mFileEntity.getState()) {
            case TASK_STATE_SEND_PULL_REQUEST:
                sendPullRequest();
                break;
            case TASK_STATE_UPLOAD_FILE:
                startUploadFile();
                break;
            case TASK_STATE_ALL_DONE:
                break;
        }
    }

    /**
     * Identifies the file by source directory path and file name, so the entity's source file must
     * be non-null here.
     */
    private void sendPullRequest() {
        TaskChannel.DataEvent event = new TaskChannel.DataEvent();
        event.setAction(19); // 0x13 拉取文件请求
        TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
        carries.setFolder(mFileEntity.getSourceDirectoryPath());
        carries.setName(mFileEntity.getSourceFile().getName());
        event.setCarries(carries);
        mTaskChannel.sendEventByDataChannel(event);
    }

    private void startUploadFile() {
        TaskChannel.DataEvent event = new TaskChannel.DataEvent();
        event.setAction(16); // 0x10 开始上传
        TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
        carries.setFolder(mFileEntity.getSourceDirectoryPath());
        carries.setName(mFileEntity.getSourceFile().getName());
        // Unlike the pull request, this also carries the MD5 saved from the peer's 0x10 reply and
        // an expiry value.
        carries.setMd5(mFileEntity.getMD5());
        carries.setExpires(Integer.toString(86400));
        event.setCarries(carries);
        mTaskChannel.sendEventByDataChannel(event);
    }

    @Override
    public void onDataEvent(TaskChannel.DataEvent event) {
        // super logs the action and resets the heartbeat before the action is handled.
        super.onDataEvent(event);
        switch (event.getAction()) {
            case 16: // 开始发送
                AcLog.d(TAG, "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_START");
                if (event.getCarries() != null) {
                    final int result = event.getCarries().getResult();
                    if (result == 0) {
                        // The MD5 from the reply is stored before entering the upload state
                        // because startUploadFile sends it.
                        mFileEntity.setMD5(event.getCarries().getMd5());
                        enterState(TASK_STATE_UPLOAD_FILE);
                    } else {
                        // Failure results are converted with FileProtocol.convertPodResultCode; a
                        // retry reruns onStart and resends the current state's request.
                        notifyError(FileProtocol.convertPodResultCode(result), "result fault in 0x10");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x10");
                }
                break;
            case 17: // 发送进度回调
                AcLog.d(TAG, "onDataEvent() - ACTION_GAME_SERVICE_UPLOAD_PROGRESS");
                if (event.getCarries() != null) {
                    final int result = event.getCarries().getResult();
                    if (result == 0) {
                        notifyProgress(event.getCarries().getProgress());
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(result), "result fault in 0x11");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x11");
                }
                break;
            case 18: // 下载地址通知
                AcLog.d(TAG, "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_DOWNLOAD_URL");
                if (event.getCarries() != null) {
                    final int result = event.getCarries().getResult();
                    if (result == 0) {
                        mFileEntity.setUrl(event.getCarries().getUrl());
                        // The state becomes ALL_DONE before notifyComplete, so a later onStart or
                        // onStop sees the task as finished and does nothing.
                        notifyProgress(100);
                        enterState(TASK_STATE_ALL_DONE);
                        notifyComplete();
                    } else {
                        notifyError(FileProtocol.convertPodResultCode(result), "result fault in 0x12");
                    }
                } else {
                    notifyError(-9, "carries is empty in 0x12");
                }
                break;
            case 8: // 下载通知中断
                AcLog.d(TAG, "onDataEvent() - ACTION_GAME_SERVICE_NOTIFY_INTERRUPT_DOWNLOAD");
                // Cancels locally without sending 0x18; mTerminateNotified keeps this from firing
                // after another terminal outcome.
                notifyCancel();
                break;
            default:
                AcLog.w(TAG, "onDataEvent() - " + event.getAction());
                break;
        }
    }

    public PullFileTask(FileEntity entity, TaskChannel channel, TaskConfig taskConfig, TaskCallback callback) {
        super(entity, channel, taskConfig, callback);
    }

    @Override
    public void onStart() {
        // Resumes at the stored state: 0 resends the pull request and 1 resends the upload start;
        // once ALL_DONE, start is a no-op and notifyStart is skipped.
        if (mFileEntity.getState() < TASK_STATE_ALL_DONE) {
            notifyStart();
            enterState(mFileEntity.getState());
        }
    }

    @Override
    public void onStop() {
        // 任务尚未完成
        if (mFileEntity.getState() < TASK_STATE_ALL_DONE) {
            // Tells the peer to drop the file with folder, name and MD5, then delivers the cancel
            // callback locally.
            TaskChannel.DataEvent event = new TaskChannel.DataEvent();
            event.setAction(24); // 0x18 取消文件
            TaskChannel.DataEvent.Carries carries = new TaskChannel.DataEvent.Carries();
            carries.setFolder(mFileEntity.getSourceDirectoryPath());
            carries.setName(mFileEntity.getSourceFile().getName());
            carries.setMd5(mFileEntity.getMD5());
            event.setCarries(carries);
            mTaskChannel.sendEventByDataChannel(event);
            notifyCancel();
        }
    }
}
