/*
 * Runs one file-transfer task on its own HandlerThread: startTask, stopTask and handleDataEvent
 * post messages, and handleMessage runs the onStart, onStop and onDataEvent hooks that subclasses
 * override. A java.util.Timer heartbeat counts one-second periods of silence; data events and
 * tick() reset the count, and when it reaches the configured tick count onTimeout reports an
 * error. notifyError re-posts the start message until the retry budget is spent. notifyComplete,
 * notifyCancel and the final notifyError share mTerminateNotified, so only the first terminal
 * outcome reaches the callback and reports an event. Each terminal path then posts a quit message
 * that stops the heartbeat, calls onDestroy and ends the thread.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.common.SDKContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FileTask implements Handler.Callback {

    /**
     * Message codes dispatched in handleMessage; START is also the one re-posted with a delay by
     * the retry path and purged on quit.
     */
    private static final int MSG_INVOCATION_START_TASK = 0;
    private static final int MSG_INVOCATION_STOP_TASK = 1;
    private static final int MSG_INVOCATION_DATA_EVENT = 2;
    private static final int MSG_INVOCATION_QUIT_TASK = 3;
    /**
     * The first heartbeat check runs one second after start and then once per second, so a
     * tickCount of N gives roughly N seconds of silence before a timeout.
     */
    private static final long HEARTBEAT_DELAY_MILLISECONDS = 1000;
    private static final long HEARTBEAT_PERIOD_MILLISECONDS = 1000;
    public static final String TAG = "FileChannel";
    public final TaskChannel mTaskChannel;
    public final TaskCallback mCallback;
    private final Handler mHandler;
    private final HandlerThread mHandlerThread;
    /**
     * Set to true by stopTask before the stop message is queued; its first element is reported
     * under the cancelled key.
     */
    public final boolean[] mCancelled = new boolean[1];
    public final FileEntity mFileEntity;
    /**
     * 重试次数
     */
    private int mRetryCount;

    /**
     * 任务开始时间，用于监控任务耗时
     */
    public long mStartElapseTime;

    /**
     * 任务配置
     */
    public TaskConfig mTaskConfig;

    /**
     * mStartNotified keeps notifyStart to one delivery even across retries; mTerminateNotified is
     * shared by the three terminal notifiers and also silences later progress callbacks.
     */
    private volatile boolean mStartNotified = false;
    private volatile boolean mTerminateNotified = false;
    /**
     * When true the timer keeps counting but does not call onTimeout; see setIgnoreHeartbeat.
     */
    private boolean mIgnoreHeartbeat = false;

    public FileTask(FileEntity entity,
             TaskChannel channel,
             TaskConfig taskConfig,
             TaskCallback callback) {
        mFileEntity = entity;
        mTaskChannel = channel;
        mCallback = callback;
        mRetryCount = 0;
        mTaskConfig = taskConfig;
        // Each task owns a thread named after the concrete class; it is started here so the
        // Handler can bind to its looper, and it runs until the quit message is handled.
        mHandlerThread = new HandlerThread(this.getClass().getName());
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
        // Start time for the elapse value in every report; it is not reset on retry.
        mStartElapseTime = System.currentTimeMillis();
    }

    // 退出任务，在最后一次回调后调用
    private void quitTask() {
        // 还是要确保调用的安全性
        if (mHandlerThread.isAlive()) {
            // Posted rather than run directly so teardown happens on the task thread after
            // messages already queued; the isAlive check skips posting once the thread has ended.
            mHandler.sendEmptyMessage(MSG_INVOCATION_QUIT_TASK);
        }
    }

    /**
     * Created lazily by startHeartbeat; null means no heartbeat is running. mTick counts timer
     * periods since the last sign of activity.
     */
    private Timer mHeartbeatTimer;
    private int mTick = 0;

    /**
     * On a start with no timer this schedules the repeating check; on a retry while the timer
     * still exists it only resets the counter instead of scheduling a second timer.
     */
    private void startHeartbeat() {
        if (mHeartbeatTimer == null) {
            mHeartbeatTimer = new Timer();
            mHeartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AcLog.i(TAG, "Timer.tick()");
                    // Runs on the Timer's own thread, not the task thread. Example: with tickCount
                    // 10 and no data events, mTick reaches 10 about ten seconds after start and
                    // onTimeout is called.
                    mTick++;
                    if (mTick >= mTaskConfig.tickCount()) {
                        if (!mIgnoreHeartbeat) {
                            // The timer is cancelled before onTimeout, so a retry from notifyError
                            // gets a fresh timer through startHeartbeat instead of this one firing
                            // again.
                            stopHeartbeat();
                            onTimeout();
                        }
                    }
                }
            }, HEARTBEAT_DELAY_MILLISECONDS, HEARTBEAT_PERIOD_MILLISECONDS);
        } else {
            tickHeartbeat();
        }
    }

    /**
     * Called from the timer thread on timeout and from the task thread on stop and quit; nulling
     * the field lets a later startHeartbeat create a new timer.
     */
    private synchronized void stopHeartbeat() {
        if (mHeartbeatTimer != null) {
            mHeartbeatTimer.cancel();
            mHeartbeatTimer = null;
        }
    }

    private void tickHeartbeat() {
        AcLog.i(TAG, "tickHeartbeat()");
        mTick = 0;
    }

    /**
     * Returns true when the directory can be written: a missing path is created with mkdirs and
     * that result is returned, an existing plain file gives false, and an existing directory gives
     * canWrite(); null or any exception also gives false.
     */
    public boolean checkPermission(File path) {
        if (path != null) {
            try {
                if (!path.exists()) {
                    return path.mkdirs();
                }

                if (!path.isDirectory()) {
                    AcLog.w(TAG, path.getAbsolutePath() + " is not a directory, but a file.");
                    return false;
                }

                return path.canWrite();
            } catch (Exception e) {
                AcLog.e(TAG, e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Hooks run on the task thread from handleMessage; the base versions do nothing.
     */
    public void onStart() {}

    public void onStop() {}

    /**
     * Can be called from any thread; the event is handed to the task thread so onDataEvent runs in
     * order with start and stop.
     */
    public void handleDataEvent(TaskChannel.DataEvent event) {
        Message msg = Message.obtain(mHandler);
        msg.what = MSG_INVOCATION_DATA_EVENT;
        msg.obj = event;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVOCATION_START_TASK:
                // A start, first run or retry, arms or resets the heartbeat before the subclass
                // begins its work.
                startHeartbeat();
                onStart();
                break;
            case MSG_INVOCATION_STOP_TASK:
                stopHeartbeat();
                onStop();
                break;
            case MSG_INVOCATION_DATA_EVENT:
                // Any inbound data counts as activity and resets the silence counter.
                tickHeartbeat();
                onDataEvent((TaskChannel.DataEvent) msg.obj);
                break;
            case MSG_INVOCATION_QUIT_TASK:
                // Quit order: stop the timer, let the subclass release resources, drop any pending
                // delayed retry start, then quitSafely, which ends the looper after messages
                // already due.
                stopHeartbeat();
                onDestroy();
                mHandler.removeMessages(MSG_INVOCATION_START_TASK);
                mHandlerThread.quitSafely();
                break;
        }

        return false;
    }

    /**
     * 终态回调，任务被取消。
     * 如果已经执行onComplete()或者onError()，该方法不会被调用。
     */
    public synchronized void notifyCancel() {
        AcLog.w(TAG, "notifyCancel()");
        // Synchronized with the other terminal notifiers so the check and set of
        // mTerminateNotified cannot interleave. SendFile and PushFile types use the send event
        // names and every other type the receive ones; the sequence is mark terminated,
        // notifyCloudApp hook, report, user callback, queue quit.
        if (mCallback != null && !mTerminateNotified) {
            mTerminateNotified = true;
            notifyCloudApp(Result.CANCEL);
            // 文件类型映射事件
            if (mFileEntity.getType() == TaskType.SendFile || mFileEntity.getType() == TaskType.PushFile) {
                reportEvent("event_fileChannelSendOnCancel");
            } else {
                reportEvent("event_fileChannelReceiveOnCancel");
            }
            mCallback.onCancel(mFileEntity);
            quitTask();
        }
    }

    /**
     * 终态回调，任务完成。
     * 如果已经执行onCancel()或者onError()，该方法不会被调用。
     */
    public synchronized void notifyComplete() {
        AcLog.d(TAG, "notifyComplete()");
        if (mCallback != null && !mTerminateNotified) {
            mTerminateNotified = true;
            notifyCloudApp(Result.SUCCESS);
            if (mFileEntity.getType() == TaskType.SendFile || mFileEntity.getType() == TaskType.PushFile) {
                reportEvent("event_fileChannelSendOnComplete");
            } else {
                reportEvent("event_fileChannelReceiveOnComplete");
            }
            mCallback.onComplete(mFileEntity); // 通知上层应用
            quitTask();
        }
    }

    /**
     * 终态回调，任务失败。
     * 如果已经执行onCancel()或者onComplete()，该方法不会被调用。
     *
     * @param errorCode 失败原因
     */
    public synchronized void notifyError(int errorCode, String msg) {
        AcLog.e(TAG, "notifyError() - " + errorCode + " " + msg);
        // While retries remain, an error does not reach the callback: the counter grows, the
        // heartbeat count is reset, and START is re-posted after retryInterval so onStart runs
        // again. Example: with retryCount 2 the first two errors retry and the third becomes
        // terminal.
        if (mRetryCount < mTaskConfig.retryCount()) { // 重试
            mRetryCount++;
            tickHeartbeat();
            mHandler.sendEmptyMessageDelayed(MSG_INVOCATION_START_TASK, mTaskConfig.retryInterval());
        } else if (mCallback != null && !mTerminateNotified) { // 通知上层
            mTerminateNotified = true;
            notifyCloudApp(Result.FAIL);
            // 文件类型映射事件
            if (mFileEntity.getType() == TaskType.SendFile || mFileEntity.getType() == TaskType.PushFile) {
                reportEvent("event_fileChannelSendOnError", errorCode, msg);
            } else {
                reportEvent("event_fileChannelReceiveOnError", errorCode, msg);
            }
            // The raw code is mapped through FileProtocol.getErrorCode and the callback receives
            // the first element of that pair; the report keeps the raw code too.
            mCallback.onError(mFileEntity, FileProtocol.getErrorCode(errorCode).first);
            quitTask();
        }
    }

    /**
     * Hook called inside each terminal notifier, under the same lock, before events and callbacks;
     * empty in the base.
     */
    public void notifyCloudApp(Result success) {

    }

    /**
     * 过程回调，更新任务进度。
     *
     * @param progress 任务进度
     */
    public void notifyProgress(int progress) {
        AcLog.d(TAG, "notifyProgress() - " + progress);
        // Progress only moves forward: a value not above the stored one is ignored, and after
        // termination the value is still stored but no callback fires.
        if (mFileEntity.getProgress() < progress) {
            mFileEntity.setProgress(progress);
            if (mCallback != null && !mTerminateNotified) {
                mCallback.onProgress(mFileEntity, mFileEntity.getProgress());
            }
        }
    }

    /**
     * 过程回调，任务开始。
     */
    public void notifyStart() {
        AcLog.d(TAG, "notifyStart()");
        // Because of mStartNotified, retries that rerun onStart do not report start again.
        if (mCallback != null && !mStartNotified) {
            mStartNotified = true;
            // 文件类型映射事件
            if (mFileEntity.getType() == TaskType.SendFile || mFileEntity.getType() == TaskType.PushFile) {
                reportEvent("event_fileChannelSendOnStart");
            } else {
                reportEvent("event_fileChannelReceiveOnStart");
            }
            mCallback.onStart(mFileEntity);
        }
    }

    /**
     * Builds a flat map of task state for the channel's monitor; a failure inside the inner block
     * drops the keys after the failing one but still sends the rest, and the outer try keeps
     * reporting from throwing to the caller.
     */
    public void reportEvent(String eventName) {
        try {
            Map<String, Object> parameters = new HashMap<>();
            try {
                parameters.put(TASK_RETRY_COUNT, mRetryCount);
                parameters.put(TASK_CONFIG, new JSONObject(mTaskConfig.toString()));
                parameters.put(TASK_STAY_SUSPEND_QUEUE, mFileEntity.isStaySuspendQueue());
                parameters.put(TASK_TOS_URL, mFileEntity.getUrl());
                parameters.put(TASK_TYPE, mFileEntity.getType().ordinal());
                parameters.put(TASK_STATE, mFileEntity.getState());
            } catch (Exception e) {
                AcLog.e(TAG, e.getMessage());
            }
            if (!TextUtils.isEmpty(mFileEntity.getMD5())) {
                parameters.put(TASK_FILE_MD5, mFileEntity.getMD5());
            }
            if (mFileEntity.getSourceFile() != null && mFileEntity.getSourceFile().exists() && mFileEntity.getSourceFile().isFile()) {
                parameters.put(TASK_FILE_SIZE, mFileEntity.getSourceFile().length());
            }
            parameters.put(TASK_PROGRESS, mFileEntity.getProgress());
            parameters.put(TASK_CANCELLED, mCancelled[0]);
            parameters.put(TASK_TERMINATED, mTerminateNotified);
            if (mFileEntity.getSourceFile() != null) {
                parameters.put(TASK_SOURCE_FILE, mFileEntity.getSourceFile().getAbsolutePath());
            }
            if (mFileEntity.getTargetDirectory() != null) {
                parameters.put(TASK_TARGET_FILE, mFileEntity.getTargetDirectory().getAbsolutePath());
            }
            // Here tick is the current silence counter; the error variant sends the queued tick
            // events under the same key instead.
            parameters.put(TASK_TICK, mTick);
            if (mFileEntity.options() != null && mFileEntity.options().size() > 0) {
                StringBuilder options = new StringBuilder();
                boolean first = true;
                // Only option keys are joined, not values. Example: keys a and b give "a,b", in
                // the map's iteration order.
                for (String key : mFileEntity.options().keySet()) {
                    if (first) {
                        first = false;
                    } else {
                        options.append(",");
                    }
                    options.append(key);
                }
                parameters.put("options", options.toString());
            }
            parameters.put("elapse", (System.currentTimeMillis() - mStartElapseTime));
            mTaskChannel.monitor().reportCategory(eventName, parameters);
        } catch (Exception e) {
            AcLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Reports the start event on the caller's thread, then queues START so onStart runs on the
     * task thread.
     */
    public void startTask() {
        AcLog.d(TAG, "FileTask.startTask()");
        // 文件类型映射事件
        if (mFileEntity.getType() == TaskType.SendFile || mFileEntity.getType() == TaskType.PushFile) {
            reportEvent("event_fileChannelStartSendFile");
        } else {
            reportEvent("event_fileChannelStartReceiveFile");
        }
        mHandler.sendEmptyMessage(MSG_INVOCATION_START_TASK);
    }

    public void stopTask() {
        AcLog.d(TAG, "FileTask.stopTask()");
        // 文件类型映射事件
        if (mFileEntity.getType() == TaskType.SendFile || mFileEntity.getType() == TaskType.PushFile) {
            reportEvent("event_fileChannelStopSendFile");
        } else {
            reportEvent("event_fileChannelStopReceiveFile");
        }
        mCancelled[0] = true;
        mHandler.sendEmptyMessage(MSG_INVOCATION_STOP_TASK);
    }

    public void onDataEvent(TaskChannel.DataEvent event) {
        // Each data event is logged with its action number as arg1; subclasses call super to keep
        // this and the heartbeat reset.
        tick(TickEvent.obtain(TickType.DataChannel, Integer.toString(event.getAction())));
    }

    // 最多保持tickQueueSize()条记录
    private final Queue<TickEvent> mTickEventQueue = new LinkedBlockingDeque<>();

    /**
     * Appends to a bounded log: after offering, the oldest entry is dropped when the size exceeds
     * tickQueueSize. Example: size 3 with events A, B, C, D leaves B, C, D. Recording also resets
     * the heartbeat.
     */
    public void tick(TickEvent event) {
        mTickEventQueue.offer(event);
        if (mTickEventQueue.size() > mTaskConfig.tickQueueSize()) {
            mTickEventQueue.poll();
        }
        tickHeartbeat();
    }

    public void onTimeout() {
        // Usually reached from the timer thread, so the retry or terminal handling in notifyError
        // runs there rather than on the task thread.
        notifyError(-12, "timeout");
    }

    /**
     * Runs on the task thread during quit, after the heartbeat is stopped.
     */
    public void onDestroy() {
        AcLog.d(TAG, "FileTask.onDestroy()");
    }

    /**
     * Error variant of the report: the same base keys plus the drained tick log, IO pool state,
     * mapped and raw error fields, and level error.
     */
    public void reportEvent(String eventName, int errorCode, String msg) {
        try {
            Map<String, Object> parameters = new HashMap<>();
            try {
                parameters.put(TASK_RETRY_COUNT, mRetryCount);
                String taskConfig = mTaskConfig.toString();
                parameters.put(TASK_CONFIG, new JSONObject(taskConfig));
                parameters.put(TASK_STAY_SUSPEND_QUEUE, mFileEntity.isStaySuspendQueue());
                parameters.put(TASK_TOS_URL, mFileEntity.getUrl());
                parameters.put(TASK_TYPE, mFileEntity.getType().ordinal());
                parameters.put(TASK_STATE, mFileEntity.getState());
            } catch (Exception e) {
                AcLog.e(TAG, e.getMessage());
            }
            if (!TextUtils.isEmpty(mFileEntity.getMD5())) {
                parameters.put(TASK_FILE_MD5, mFileEntity.getMD5());
            }
            if (mFileEntity.getSourceFile() != null && mFileEntity.getSourceFile().exists() && mFileEntity.getSourceFile().isFile()) {
                parameters.put(TASK_FILE_SIZE, mFileEntity.getSourceFile().length());
            }
            parameters.put(TASK_PROGRESS, mFileEntity.getProgress());
            parameters.put(TASK_CANCELLED, mCancelled[0]);
            parameters.put(TASK_TERMINATED, mTerminateNotified);
            if (mFileEntity.getSourceFile() != null) {
                parameters.put(TASK_SOURCE_FILE, mFileEntity.getSourceFile().getAbsolutePath());
            }
            if (mFileEntity.getTargetDirectory() != null) {
                parameters.put(TASK_TARGET_FILE, mFileEntity.getTargetDirectory().getAbsolutePath());
            }
            try {
                JSONArray jsonArray = new JSONArray();
                // Draining empties the log, so a later error report only sees events recorded
                // after this one; a null or unparsable entry ends the loop and the tick key is
                // left out.
                while (!mTickEventQueue.isEmpty()) {
                    TickEvent event = mTickEventQueue.poll();
                    String json = Objects.requireNonNull(event).toString();
                    JSONObject jsonObject = new JSONObject(json);
                    jsonArray.put(jsonObject);
                }
                parameters.put(TASK_TICK, jsonArray);
            } catch (Exception e) {
                AcLog.e(TAG, e.getMessage());
            }
            if (mFileEntity.options() != null && mFileEntity.options().size() > 0) {
                StringBuilder options = new StringBuilder();
                boolean first = true;
                for (String key : mFileEntity.options().keySet()) {
                    if (first) {
                        first = false;
                    } else {
                        options.append(",");
                    }
                    options.append(key);
                }
                parameters.put("options", options.toString());
            }
            // IO线程池为ThreadPoolExecutor时上报其状态
            if (SDKContext.getExecutorsService().getIOExecutor() instanceof ThreadPoolExecutor) {
                ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) SDKContext.getExecutorsService().getIOExecutor();
                parameters.put(TASK_SHUTDOWN, poolExecutor.isShutdown());
                parameters.put(TASK_ACTIVE_COUNT, poolExecutor.getActiveCount());
                parameters.put(TASK_POOL_SIZE, poolExecutor.getPoolSize());
                parameters.put(TASK_CORE_POOL_SIZE, poolExecutor.getCorePoolSize());
                parameters.put(TASK_MAX_POOL_SIZE, poolExecutor.getMaximumPoolSize());
            }

            parameters.put("elapse", (System.currentTimeMillis() - mStartElapseTime));

            // 映射错误码用于筛选事件
            parameters.put("error", FileProtocol.getErrorCode(errorCode).first);
            parameters.put("originErrCode", errorCode);
            parameters.put("originErrMsg", msg);
            parameters.put("level", "error");
            mTaskChannel.monitor().reportCategory(eventName, parameters);
        } catch (Exception e) {
            AcLog.e(TAG, e.getMessage());
        }
    }

    public FileEntity getEntity() {
        return mFileEntity;
    }

    /**
     * Lets a phase stay silent without timing out, e.g. a long download.
     */
    public void setIgnoreHeartbeat(boolean ignore) {
        // While true mTick keeps growing, so clearing it after a long silence makes the next timer
        // check call onTimeout at once unless activity has reset the count.
        mIgnoreHeartbeat = ignore;
    }

    private static final String TASK_FILE_MD5 = "md5";
    private static final String TASK_FILE_SIZE = "file_size";
    private static final String TASK_RETRY_COUNT = "task_retry_count";
    private static final String TASK_CONFIG = "task_config";
    private static final String TASK_STAY_SUSPEND_QUEUE = "stay_suspend_queue";
    private static final String TASK_TOS_URL = "tos_url";
    private static final String TASK_TYPE = "type";
    private static final String TASK_STATE = "state";


    private static final String TASK_CANCELLED = "cancelled";
    private static final String TASK_TERMINATED = "terminated";
    private static final String TASK_SOURCE_FILE = "source";
    private static final String TASK_TARGET_FILE = "target";
    private static final String TASK_TICK = "tick";
    private static final String TASK_PROGRESS = "progress";

    // 线程池信息
    private static final String TASK_SHUTDOWN = "shutdown";
    private static final String TASK_ACTIVE_COUNT = "active_count";
    private static final String TASK_POOL_SIZE = "pool_size";
    private static final String TASK_CORE_POOL_SIZE = "core_pool_size";
    private static final String TASK_MAX_POOL_SIZE = "max_pool_size";

    /**
     * Passed to notifyCloudApp by the three terminal notifiers.
     */
    public enum Result {SUCCESS, FAIL, CANCEL}

    /**
     * Source of a tick log entry; its ordinal, not its name, is written into the JSON.
     */
    public enum TickType {MCC, DataChannel, State, TOS, Download}

    /**
     * One timestamped tick log entry; arg1 and arg2 are free-form strings whose meaning depends on
     * the type, such as the data action, or the new and old state.
     */
    public static class TickEvent {
        private final TickType mType;
        private final long mTimestamp;
        private final String mArg1;
        private final String mArg2;

        public TickEvent(TickType type, String arg1, String arg2) {
            mType = type;
            mTimestamp = System.currentTimeMillis();
            mArg1 = arg1;
            mArg2 = arg2;
        }

        /**
         * The two-argument form fills arg2 with an empty string rather than null.
         */
        public static TickEvent obtain(TickType type, String arg1) {
            return new TickEvent(type, arg1, "");
        }

        public static TickEvent obtain(TickType type, String arg1, String arg2) {
            return new TickEvent(type, arg1, arg2);
        }

        @Override
        public String toString() {
            // Serialized as a JSON object with keys type, ts, arg1 and arg2; the error report
            // parses this string back into a JSONObject.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", mType.ordinal());
                jsonObject.put("ts", mTimestamp);
                jsonObject.put("arg1", mArg1);
                jsonObject.put("arg2", mArg2);
            } catch (Exception e) {
                AcLog.e(TAG, e.getMessage());
            }
            return jsonObject.toString();
        }
    }
}
