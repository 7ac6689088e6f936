/*
 * Runs file transfers between this client and a remote pod. Public start and stop calls for
 * sending, receiving, pushing and pulling files become FileEntity objects, which are handed to a
 * TaskScheduler whose tasks are built by the nested factory. Incoming file-channel events arrive
 * either as JSON through handleEvent or as protocol messages through the data-channel subscription
 * set up in init; both are turned into the same DataEvent and run on the CPU executor by
 * DataEventTask. The scheduler reports task state back through the TaskCallback methods, which
 * look up the listener stored for each entity in mCallbackMap and call it with arguments shaped
 * for each transfer type. init must run before events can be sent or received, and release cancels
 * scheduled tasks and downloads.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import android.content.Context;
import android.text.TextUtils;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.filechannel.IFileMessageChannel;
import com.volcengine.cloudcore.service.msgchannel.ChannelMessageChannelImpl;
import com.volcengine.cloudphone.apiservice.FileExchange;
import com.volcengine.cloudphone.apiservice.IFileChannelExt;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.ConfigService;
import com.volcengine.common.innerapi.DownloadService;
import com.volcengine.common.innerapi.ExecutorsService;
import com.volcengine.common.innerapi.MonitorService;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the TaskChannel and the TaskCallback of its own scheduler, so the scheduler sends
 * events and reports task state back through this instance.
 */
public class FileChannelExtImpl extends AbsService implements TaskChannel, TaskCallback, IFileChannelExt, FileExchange, ConfigService.ConfigObserver {

    private static final String TAG = "FileChannel";
    private static final String DEFAULT_TARGET_DIRECTORY = "/sdcard/Download";// 上传下载的默认目录
    /**
     * The directory named here is created under the cache path from getParentPath, not under the
     * default target directory.
     */
    private static final String DEFAULT_RECEIVE_FILE_DIRECTORY_NAME = "download";// 接收文件的默认目录

    private IFileMessageChannel mMessageChannel;
    private IReceiveFileListener mReceiveListener;

    /**
     * Maps each started FileEntity to the caller's listener. It is stored as Object because each
     * transfer type has its own listener interface, and the callback methods check the type with
     * instanceof before casting. A concurrent map is used because entries are added by caller
     * threads and by DataEventTask on the executor while callbacks read them.
     */
    private final Map<FileEntity, Object> mCallbackMap = new ConcurrentHashMap<>();

    private final TaskFactory mTaskFactory = new FileChannelFactory(); //文件任务工厂
    private final Context mContext = SDKContext.getContext();// 获取全局context
    private final ExecutorsService mExecutor = SDKContext.getExecutorsService();// 获取全局线程池服务
    /**
     * Passing this twice makes this object both the scheduler's channel for outgoing events and
     * its callback for task state.
     */
    private final TaskScheduler mTaskScheduler = new TaskScheduler(this, this);// 文件任务管理器
    private final DownloadService mDownloadService = SDKContext.getDownloadService();// 获取下载组件
    private final MonitorService mMonitorService = SDKContext.getMonitorService();

    /**
     * Picks the parent directory for received files: the external cache directory when it exists
     * and has a non-empty path, otherwise the internal cache directory. It returns an empty string
     * when the context is null or neither directory is available, and java.io.File then resolves a
     * child such as "download" against the system default directory.
     */
    private String getParentPath(Context context) {
        String cacheDir = "";
        if (context == null) {
            return cacheDir;
        }
        File file = context.getExternalCacheDir();
        if (file != null) {
            cacheDir = file.getAbsolutePath();
            if (!TextUtils.isEmpty(cacheDir)) {
                return cacheDir;
            }
        }
        file = context.getCacheDir();
        if (file != null) {
            cacheDir = file.getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * Common entry for events from both the JSON path and the data-channel path. Parsing happens
     * on the caller's thread, while handling moves to the CPU executor so the receiving thread is
     * not held up. Events without carries are logged and dropped here.
     */
    private void handleEventData(final TaskChannel.DataEvent dataEvent) {
        AcLog.d(TAG, "handleEventData" + dataEvent);
        if (dataEvent.getCarries() != null) {
            DataEventTask dataEventTask = new DataEventTask(dataEvent);
            mExecutor.getCpuExecutor().submit(dataEventTask);
        } else {
            AcLog.d(TAG, "FileChannelExtImpl.handleEvent() - DataEvent is broken!");
        }
    }

    @Override
    public int getServiceType() {
        // Falls back to service type 1 when no cloud configuration is present, and DataEventTask
        // treats that value as receiving files on this side.
        return getCloudConfig() == null ? 1 : getCloudConfig().getServiceType();
    }

    /**
     * 解析文件服务事件
     */
    private TaskChannel.DataEvent parseDataEvent(JSONObject jsonObject) {
        // Every field is optional, and a key absent from the JSON leaves the DataEvent default in
        // place. On a JSONException, for example when "data" is missing or "carries" is not an
        // object, the error is logged and the event is returned with whatever fields were set
        // before the failure.
        final TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
        try {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if (dataObject.has("action")) {
                dataEvent.setAction(dataObject.getInt("action"));
            }

            if (dataObject.has("carries")) {
                JSONObject carriesObject = dataObject.getJSONObject("carries");
                if (carriesObject.has("result")) {
                    dataEvent.getCarries().setResult(carriesObject.getInt("result"));
                }
                if (carriesObject.has("progress")) {
                    dataEvent.getCarries().setProgress(carriesObject.getInt("progress"));
                }
                if (carriesObject.has("folder")) {
                    dataEvent.getCarries().setFolder(carriesObject.getString("folder"));
                }
                if (carriesObject.has("name")) {
                    dataEvent.getCarries().setName(carriesObject.getString("name"));
                }
                if (carriesObject.has("url")) {
                    dataEvent.getCarries().setUrl(carriesObject.getString("url"));
                }
                if (carriesObject.has("md5")) {
                    dataEvent.getCarries().setMd5(carriesObject.getString("md5"));
                }
                // Copies the options into a fresh map, skipping empty keys and any value that
                // reads as an empty string. optString turns non-string values into text, so
                // {"a":1,"b":""} yields {a=1}.
                if (carriesObject.has("options")) {
                    Map<String, String> options = new HashMap<>();
                    JSONObject optionsObject = carriesObject.getJSONObject("options");
                    Iterator<String> iterator = optionsObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!TextUtils.isEmpty(key) && optionsObject.has(key)) {
                            String value = optionsObject.optString(key, "");
                            if (!TextUtils.isEmpty(value)) {
                                options.put(key, value);
                            }
                        }
                    }
                    dataEvent.getCarries().setOptions(options);
                }
                // In the JSON the storage block sits inside carries, but it is stored on the event
                // itself through getCloud_storage, which is where the data-channel path also puts
                // it.
                if (carriesObject.has("cloud_storage")) {
                    JSONObject cloudStorageObject = carriesObject.getJSONObject("cloud_storage");
                    if (cloudStorageObject.has("ak")) {
                        dataEvent.getCloud_storage().setAk(cloudStorageObject.getString("ak"));
                    }
                    if (cloudStorageObject.has("sk")) {
                        dataEvent.getCloud_storage().setSk(cloudStorageObject.getString("sk"));
                    }
                    if (cloudStorageObject.has("bucket")) {
                        dataEvent.getCloud_storage().setBucket(cloudStorageObject.getString("bucket"));
                    }
                    if (cloudStorageObject.has("region")) {
                        dataEvent.getCloud_storage().setRegion(cloudStorageObject.getString("region"));
                    }
                    if (cloudStorageObject.has("endpoint")) {
                        dataEvent.getCloud_storage().setEndpoint(cloudStorageObject.getString("endpoint"));
                    }
                    if (cloudStorageObject.has("security_token")) {
                        dataEvent.getCloud_storage().setSecurity_token(cloudStorageObject.getString("security_token"));
                    }
                    if (cloudStorageObject.has("object")) {
                        dataEvent.getCloud_storage().setObject(cloudStorageObject.getString("object"));
                    }
                }
            }
        } catch (JSONException e) {
            AcLog.e(TAG, e.getMessage());
        }
        return dataEvent;
    }

    /**
     * Expects the payload under a "data" key; the event name is used only for the log line.
     */
    public void handleEvent(String event, JSONObject data) {
        // 事件内容可能带有云存储凭证，不写入日志
        AcLog.d(TAG, "FileChannelExtImpl.handleEvent() - " + event);
        final TaskChannel.DataEvent dataEvent;
        dataEvent = parseDataEvent(data);
        handleEventData(dataEvent);
    }

    @Override
    public void init(CloudContext cloudContext) {
        super.init(cloudContext);

        // Resolved before subscribing, so that sendEventByMessageChannel has a channel once events
        // start arriving.
        mMessageChannel = getService(ChannelMessageChannelImpl.class);

        // Converts each protocol message into the same DataEvent the JSON path builds, so
        // DataEventTask handles both sources alike.
        getDataChannel().subscribe(DCCons.ID_MsgBusinessFileChannel, ((CgProtocolMsgBusiness.BusinessFileChannelPod pod, String content) -> {
            TaskChannel.DataEvent dataEvent = new TaskChannel.DataEvent();
            dataEvent.setAction(pod.getAction());
            CgProtocolMsgBusiness.BusinessFileChannelPod.Carries carries = pod.getCarries();
            dataEvent.getCarries().setFolder(carries.getFolder());
            dataEvent.getCarries().setName(carries.getName());
            dataEvent.getCarries().setUrl(carries.getUrl());
            dataEvent.getCarries().setMd5(carries.getMd5());

            // Result and progress are wrapper objects that may be absent; when they are null, the
            // event keeps its default values.
            if (carries.getResult() != null) {
                dataEvent.getCarries().setResult(carries.getResult().getValue());
            }
            if (carries.getProgress() != null) {
                dataEvent.getCarries().setProgress(carries.getProgress().getValue());
            }
            if (carries.getOptionsMap() != null) {
                dataEvent.getCarries().setOptions(carries.getOptionsMap());
            }

            CgProtocolMsgBusiness.BusinessFileChannelPod.Carries.CloudStorage storage = carries.getCloudStorage();
            dataEvent.getCloud_storage().setAk(storage.getAk());
            dataEvent.getCloud_storage().setSk(storage.getSk());
            dataEvent.getCloud_storage().setBucket(storage.getBucket());
            dataEvent.getCloud_storage().setRegion(storage.getRegion());
            dataEvent.getCloud_storage().setEndpoint(storage.getEndpoint());
            dataEvent.getCloud_storage().setSecurity_token(storage.getSecurityToken());
            dataEvent.getCloud_storage().setObject(storage.getObject());

            handleEventData(dataEvent);
        }));
        //初始化配置
        mTaskScheduler.getConfig().parse(SDKContext.getConfigService().getConfigJson("file_channel_config"));
        //设置云服务配置文件监听
        SDKContext.getConfigService().register("file_channel_config", this);
    }

    @Override
    public void onCancel(FileEntity entity) {
        // All task-state callbacks follow one pattern: do nothing unless a listener was registered
        // for this entity, then call it only if it implements the interface for the entity's type.
        // Receive callbacks report the local file, which is the target directory joined with the
        // source file name. For example, a source "/sdcard/a/b.txt" received into
        // "<cache>/download" is reported as "<cache>/download/b.txt". Push and pull callbacks get
        // only the source file, with no options.
        if (mCallbackMap.containsKey(entity)) {
            switch (entity.getType()) {
                case SendFile:
                    if (mCallbackMap.get(entity) instanceof ISendFileListener) {
                        ((ISendFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onCancel(entity.getSourceFile(), entity.options());
                    }
                    break;
                case ReceiveFile:
                    if (mCallbackMap.get(entity) instanceof IReceiveFileListener) {
                        File targetFile =
                                new File(entity.getTargetDirectory(), entity.getSourceFile().getName());
                        ((IReceiveFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onCancel(targetFile, entity.options());
                    }
                    break;
                case PushFile:
                    if (mCallbackMap.get(entity) instanceof IPushFileListener) {
                        ((IPushFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onCancel(entity.getSourceFile());
                    }
                    break;
                case PullFile:
                    if (mCallbackMap.get(entity) instanceof IPullFileListener) {
                        ((IPullFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onCancel(entity.getSourceFile());
                    }
                    break;
            }
        }
    }

    @Override
    public void onComplete(FileEntity entity) {
        // Same dispatch as onCancel, except that a pull completion also passes the entity's URL to
        // the listener.
        if (mCallbackMap.containsKey(entity)) {
            switch (entity.getType()) {
                case SendFile:
                    if (mCallbackMap.get(entity) instanceof ISendFileListener) {
                        ((ISendFileListener) Objects.requireNonNull(mCallbackMap.get(entity))).onComplete(entity.getSourceFile(), entity.options());
                    }
                    break;
                case ReceiveFile:
                    if (mCallbackMap.get(entity) instanceof IReceiveFileListener) {
                        File targetFile =
                                new File(entity.getTargetDirectory(), entity.getSourceFile().getName());
                        ((IReceiveFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onComplete(targetFile, entity.options());
                    }
                    break;
                case PushFile:
                    if (mCallbackMap.get(entity) instanceof IPushFileListener) {
                        ((IPushFileListener) Objects.requireNonNull(mCallbackMap.get(entity))).onComplete(entity.getSourceFile());
                    }
                    break;
                case PullFile:
                    if (mCallbackMap.get(entity) instanceof IPullFileListener) {
                        ((IPullFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onComplete(entity.getSourceFile(), entity.getUrl());
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(FileEntity entity, int error) {
        // Passes the scheduler's error code unchanged to the listener that matches the entity's
        // type.
        if (mCallbackMap.containsKey(entity)) {
            switch (entity.getType()) {
                case SendFile:
                    if (mCallbackMap.get(entity) instanceof ISendFileListener) {
                        ((ISendFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onError(entity.getSourceFile(), entity.options(), error);
                    }
                    break;
                case ReceiveFile:
                    if (mCallbackMap.get(entity) instanceof IReceiveFileListener) {
                        File targetFile =
                                new File(entity.getTargetDirectory(), entity.getSourceFile().getName());
                        ((IReceiveFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onError(targetFile, entity.options(), error);
                    }
                    break;
                case PushFile:
                    if (mCallbackMap.get(entity) instanceof IPushFileListener) {
                        ((IPushFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onError(entity.getSourceFile(), error);
                    }
                    break;
                case PullFile:
                    if (mCallbackMap.get(entity) instanceof IPullFileListener) {
                        ((IPullFileListener) Objects.requireNonNull(mCallbackMap.get(entity))).onError(entity.getSourceFile(), error);
                    }
                    break;
            }
        }
    }

    @Override
    public void onProgress(FileEntity entity, int progress) {
        // The progress value goes to the listener as given by the scheduler; a listener whose
        // interface does not match the entity's type is skipped without notice.
        if (mCallbackMap.containsKey(entity)) {
            switch (entity.getType()) {
                case SendFile:
                    if (mCallbackMap.get(entity) instanceof ISendFileListener) {
                        ((ISendFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onProgress(entity.getSourceFile(), entity.options(), progress);
                    }
                    break;
                case ReceiveFile:
                    if (mCallbackMap.get(entity) instanceof IReceiveFileListener) {
                        File targetFile = new File(entity.getTargetDirectory(), entity.getSourceFile().getName());
                        ((IReceiveFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onProgress(targetFile, entity.options(), progress);
                    }
                    break;
                case PushFile:
                    if (mCallbackMap.get(entity) instanceof IPushFileListener) {
                        ((IPushFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onProgress(entity.getSourceFile(), progress);
                    }
                    break;
                case PullFile:
                    if (mCallbackMap.get(entity) instanceof IPullFileListener) {
                        ((IPullFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onProgress(entity.getSourceFile(), progress);
                    }
                    break;
            }
        }
    }

    @Override
    public void onReceiveConfig(String configName, String config) {
        AcLog.v(TAG, "onReceiveConfig: configName = [" + configName + "], config = [" + config + "]");
        // Reads the stored config through the config service rather than using the config
        // argument, then unregisters at once. As a result, only the first matching update after
        // init is applied, and later changes are ignored until init registers again.
        if ("file_channel_config".equals(configName)) {
            mTaskScheduler.getConfig().parse(SDKContext.getConfigService().getConfigJson("file_channel_config"));
            SDKContext.getConfigService().unregister("file_channel_config", this);
        }
    }

    @Override
    public void onStart(FileEntity entity) {
        if (mCallbackMap.containsKey(entity)) {
            switch (entity.getType()) {
                case SendFile:
                    if (mCallbackMap.get(entity) instanceof ISendFileListener) {
                        ((ISendFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onStart(entity.getSourceFile(), entity.options());
                    }
                    break;
                case ReceiveFile:
                    if (mCallbackMap.get(entity) instanceof IReceiveFileListener) {
                        File targetFile = new File(entity.getTargetDirectory(), entity.getSourceFile().getName());
                        ((IReceiveFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onStart(targetFile, entity.options());
                    }
                    break;
                case PushFile:
                    if (mCallbackMap.get(entity) instanceof IPushFileListener) {
                        ((IPushFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onStart(entity.getSourceFile());
                    }
                    break;
                case PullFile:
                    if (mCallbackMap.get(entity) instanceof IPullFileListener) {
                        ((IPullFileListener) Objects.requireNonNull(mCallbackMap.get(entity)))
                                .onStart(entity.getSourceFile());
                    }
                    break;
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Stops the scheduler's tasks and also cancels every download of the service obtained from
        // SDKContext.
        if (mTaskScheduler != null) {
            mTaskScheduler.cancelAll();
        }
        if (mDownloadService != null) {
            mDownloadService.cancelAll();
        }
    }

    @Override
    public void sendEventByDataChannel(TaskChannel.DataEvent dataEvent) {
        DataChannel dataChannel = getDataChannel();
        final String podUid = getPodUid();
        // The event is dropped without notice when there is no data channel or the pod uid is
        // empty.
        if (dataChannel != null && !TextUtils.isEmpty(podUid)) {
            dataChannel.sendFileChannelEvent(podUid, dataEvent);
        }
    }

    @Override
    public void sendEventByMessageChannel(JSONObject event) {
        // Until init has resolved the message channel, events are dropped here.
        if (mMessageChannel != null) {
            mMessageChannel.sendFileTransMessage(event.toString());
        }
    }

    @Override
    public void startPullFile(File sourceFile, IPullFileListener callback) {
        // A null source makes the call do nothing, so no listener is registered and no callback
        // ever fires.
        if (sourceFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.startPullFile() - " + sourceFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.PullFile);
        entity.setSourceFile(sourceFile);
        // The listener is registered before the task starts, so any callback raised from startTask
        // already finds it.
        mCallbackMap.put(entity, callback);
        mTaskScheduler.startTask(entity);
    }

    @Override
    public void startPushFile(File sourceFile, File targetFile, IPushFileListener callback) {
        // The target file is stored as the entity's target directory, and the call does nothing
        // unless both arguments are non-null.
        if (sourceFile == null || targetFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.startPushFile() - " + sourceFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.PushFile);
        entity.setSourceFile(sourceFile);
        entity.setTargetDirectory(targetFile);
        mCallbackMap.put(entity, callback);
        mTaskScheduler.startTask(entity);
    }

    @Override
    public void startSendFile(File sourceFile, Map<String, String> options, ISendFileListener callback) {
        if (sourceFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.startSendFile() - " + sourceFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.SendFile);
        entity.setSourceFile(sourceFile);
        entity.setTargetDirectory(new File(DEFAULT_TARGET_DIRECTORY));
        // Options are copied into the entity, and a null map counts as empty. Sends always use the
        // default target directory.
        entity.options().putAll(options != null ? options : Collections.emptyMap());
        mCallbackMap.put(entity, callback);
        mTaskScheduler.startTask(entity);
    }

    @Override
    public void stopPullFile(File sourceFile) {
        if (sourceFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.stopPullFile() - " + sourceFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.PullFile);
        entity.setSourceFile(sourceFile);
        mTaskScheduler.stopTask(entity);
    }

    @Override
    public void stopPushFile(File sourceFile) {
        if (sourceFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.stopPushFile() - " + sourceFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.PushFile);
        entity.setSourceFile(sourceFile);
        // The default directory is set here, whatever target the caller passed to startPushFile.
        entity.setTargetDirectory(new File(DEFAULT_TARGET_DIRECTORY));
        mTaskScheduler.stopTask(entity);
    }

    @Override
    public void stopReceiveFile(File sourceFile) {
        if (sourceFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.stopReceiveFile() - " + sourceFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.ReceiveFile);
        entity.setSourceFile(sourceFile);
        // Uses the same cache-based directory that DataEventTask assigns to files it starts
        // receiving.
        entity.setTargetDirectory(new File(getParentPath(context()), DEFAULT_RECEIVE_FILE_DIRECTORY_NAME));
        mTaskScheduler.stopTask(entity);
    }

    @Override
    public void stopSendFile(File sourceFile) {
        if (sourceFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.stopSendFile() - " + sourceFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.SendFile);
        entity.setSourceFile(sourceFile);
        // The type, source and target directory match what startSendFile sets, but the options are
        // left empty.
        entity.setTargetDirectory(new File(DEFAULT_TARGET_DIRECTORY));
        mTaskScheduler.stopTask(entity);
    }

    @Override
    public void startPullFile(File sourceFile, File targetFile, IPullFileListener callback) {
        // Unlike the one-argument pull, this sets a target directory. When its path is not empty,
        // the factory builds a PullFileToLocalTask instead of a PullFileTask.
        if (sourceFile == null || targetFile == null) {
            return;
        }
        AcLog.d(TAG, "FileChannelExtImpl.startPullFile() - " + sourceFile.getAbsolutePath() + " to " + targetFile.getAbsolutePath());
        FileEntity entity = new FileEntity();
        entity.setType(TaskType.PullFile);
        entity.setSourceFile(sourceFile);
        entity.setTargetDirectory(targetFile);
        mCallbackMap.put(entity, callback);
        mTaskScheduler.startTask(entity);
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public DownloadService downloader() {
        return mDownloadService;
    }

    @Override
    public ExecutorService executor() {
        // Returns the same CPU pool that runs DataEventTask.
        return mExecutor.getCpuExecutor();
    }

    @Override
    public TaskFactory factory() {
        return mTaskFactory;
    }

    @Override
    public MonitorService monitor() {
        return mMonitorService;
    }

    @Override
    public void setReceiveFileListener(IReceiveFileListener listener) {
        // Replaces the listener for incoming files that start later; entities already registered
        // keep the listener they were given.
        mReceiveListener = listener;
    }

    /**
     * Handles one DataEvent on the executor. Actions 0, 1, 2, 17 and 18 always go to the
     * scheduler, and action 16 may start a receive here instead. Any other action is ignored.
     */
    public class DataEventTask implements Runnable {

        private final TaskChannel.DataEvent mDataEvent;

        public DataEventTask(TaskChannel.DataEvent dataEvent) {
            mDataEvent = dataEvent;
        }

        @Override
        public void run() {
            switch (mDataEvent.getAction()) {
                case 0:
                case 1:
                case 2:
                case 17:
                case 18:
                    mTaskScheduler.dispatchDataEvent(mDataEvent);
                    break;
                case 16:
                    // 服务类型为 1 时由本端接收文件，否则交给任务管理器分发
                    if (getServiceType() != 1) {
                        mTaskScheduler.dispatchDataEvent(mDataEvent);
                    } else {
                        if (mDataEvent.getCarries() != null) {
                            final int result = mDataEvent.getCarries().getResult();
                            // A zero result starts a receive task for the file named by folder and
                            // name. The file goes into the cache-based download directory and
                            // carries the event's MD5 and options.
                            if (result == 0) {
                                FileEntity entity = new FileEntity();
                                entity.setType(TaskType.ReceiveFile);
                                entity.setSourceFile(new File(mDataEvent.getCarries().getFolder(), mDataEvent.getCarries().getName()));
                                //创建默认下载目录
                                File receiveFileDir = new File(getParentPath(context()), DEFAULT_RECEIVE_FILE_DIRECTORY_NAME);
                                if (!receiveFileDir.exists()) {
                                    // The mkdirs result is only logged; a failure does not stop
                                    // the task from starting.
                                    boolean mkdir = receiveFileDir.mkdirs();
                                    AcLog.e(TAG, "mkdir " + receiveFileDir.getAbsolutePath() + " " + mkdir);
                                }
                                entity.setTargetDirectory(receiveFileDir);
                                entity.setMD5(mDataEvent.getCarries().getMd5());
                                entity.setOptions(mDataEvent.getCarries().getOptions());
                                // The listener is read once into a local so that a concurrent
                                // setReceiveFileListener cannot change it between the null check
                                // and the put. With no listener, the task still runs but reports
                                // to no one.
                                IReceiveFileListener receiveListener = mReceiveListener;
                                if (receiveListener != null) {
                                    mCallbackMap.put(entity, receiveListener);
                                }
                                mTaskScheduler.startTask(entity);
                            } else {
                                // A non-zero result never starts a task. The listener gets onStart
                                // followed by onError, and the pod result is converted to an error
                                // code through FileProtocol.
                                if (mReceiveListener != null) {
                                    File targetFile =
                                            new File(mDataEvent.getCarries().getFolder(), mDataEvent.getCarries().getName());
                                    mReceiveListener.onStart(targetFile, mDataEvent.getCarries().getOptions());
                                    mReceiveListener.onError(targetFile, mDataEvent.getCarries().getOptions(),
                                            FileProtocol.getErrorCode(FileProtocol.convertPodResultCode(result)).first);
                                }
                            }
                        } else {
                            // Without carries there is no file name, so the listener gets an empty
                            // File and empty options together with the error code that
                            // FileProtocol gives for -9.
                            if (mReceiveListener != null) {
                                File targetFile = new File("");
                                Map<String, String> options = Collections.emptyMap();
                                mReceiveListener.onStart(targetFile, options);
                                mReceiveListener.onError(targetFile, Collections.emptyMap(),
                                        FileProtocol.getErrorCode(-9).first);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The constructor is private, so only the enclosing class creates this factory.
     */
    public static class FileChannelFactory implements TaskFactory {

        private FileChannelFactory() {
        }

        @Override
        public FileTask createTask(FileEntity entity, TaskChannel channel, TaskConfig config, TaskCallback callback) {
            FileTask task = null;
            // Chooses the task class by entity type, and any type not listed falls through to the
            // pull branch.
            switch (entity.getType()) {
                case SendFile:
                    task = new SendFileTask(entity, channel, config, callback);
                    break;
                case ReceiveFile:
                    task = new ReceiveFileTask(entity, channel, config, callback);
                    break;
                case PushFile:
                    task = new PushFileTask(entity, channel, config, callback);
                    break;
                case PullFile:
                default:
                    // A pull with an empty target directory path becomes a PullFileTask; any other
                    // pull becomes a PullFileToLocalTask.
                    if (TextUtils.isEmpty(entity.getTargetDirectoryPath())) {
                        task = new PullFileTask(entity, channel, config, callback);
                    } else {
                        task = new PullFileToLocalTask(entity, channel, config, callback);
                    }
                    break;
            }
            return task;
        }
    }
}
