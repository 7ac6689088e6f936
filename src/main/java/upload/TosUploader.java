/*
 * Uploads log files to TOS object storage through one shared instance that owns a background
 * HandlerThread. upload runs on the caller's thread, reads the local path and object name from the
 * LogFile, rebuilds the client from the account settings, and posts doUpload to the background
 * thread. doUpload builds the object key, streams the file with putObject and reports the result
 * to an optional UploadCallback.
 */
package upload;

import android.os.Handler;
import android.os.HandlerThread;

import com.volcengine.tos.ClientOptions;
import com.volcengine.tos.TOSClient;
import com.volcengine.tos.TosException;
import com.volcengine.tos.auth.StaticCredentials;

import app.util2.LogConfig;
import files.LogFile;
import app.net.AccountManager;

import java.io.FileInputStream;

@SuppressWarnings("CatchMayIgnoreException")
public class TosUploader {

    /**
     * Checked twice in getInstance, the second time under the class lock, so one instance is
     * built; volatile makes the finished instance visible to other threads.
     */
    public static volatile TosUploader instance = null;

    /**
     * 获取TOS上传器的唯一实例
     */
    public static TosUploader getInstance() {
        if (instance == null) {
            synchronized (TosUploader.class) {
                if (instance == null) {
                    instance = new TosUploader();
                }
            }
        }
        return instance;
    }

    public final Handler handler;

    public TosUploader() {
        // 使用后台线程处理上传任务，避免占用主线程
        HandlerThread uploadThread = new HandlerThread("VolcTos");
        uploadThread.start();
        handler = new Handler(uploadThread.getLooper());
    }

    /**
     * Volatile so the background thread sees the client most recently set by initClient.
     */
    public volatile TOSClient client = null;

    /**
     * 初始化TOS客户端，使用静态密钥进行授权。
     */
    public final synchronized void initClient() {
        // Endpoint, region, bucket-independent credentials are read from AccountManager on each
        // call.
        client = new TOSClient(
                AccountManager.getInstance().endpoint,
                ClientOptions.withRegion(AccountManager.getInstance().region),
                ClientOptions.withCredentials(
                        new StaticCredentials(
                                AccountManager.getInstance().accessKey, AccountManager.getInstance().secretKey)));
    }

    /**
     * 上传文件
     *
     * @param path 要上传的资源路径
     * @param file 上传的文件
     */
    public void upload(String path, LogFile file, UploadCallback callback) {
        String fileName = file.getFile().getAbsolutePath();
        String objectName = file.getFileName();
        LogConfig.logDebug("VolcTos start uploadFIle logFile:" + fileName);
        // The client is built on the caller's thread before the task is queued, so doUpload sees
        // it set; it is built for each upload, with the STS keys the account holds now.
        initClient();
        handler.post(() -> doUpload(path, objectName, fileName, callback));
    }

    private void doUpload(String path, String objectName, String localFile, UploadCallback callback) {
        boolean uploaded = false;
        try {
            // 拼接文件在 TOS 上的名称。
            String objectKey = AccountManager.getInstance().keyPrefix + "/" + path + "/" + objectName;
            // 上传文件。
            FileInputStream inputStream = new FileInputStream(localFile);
            try {
                client.putObject(AccountManager.getInstance().bucket, objectKey, inputStream);
                uploaded = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            } finally {
                // Closes the stream whether putObject succeeds or throws.
                inputStream.close();
            }
        } catch (TosException e) {
            LogConfig.logInfo("upload logFile failed:" + e.getMessage());
            if (callback != null) {
                // TOS errors report the service error code as the failure type.
                callback.onFailure(e.getCode(), e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // uploaded prevents a failure report after onSuccess already ran, such as when close
            // or the callback itself throws.
            if (callback != null && !uploaded) {
                callback.onFailure(e.getClass().getSimpleName(), e.getMessage());
            }
        }
    }
}
