package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import com.volcengine.androidcloud.common.log.AcLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a local file, with the caller's options, to the pod's app: the file goes to the pod as a
 * push does, and the pod's app is told over the message channel how it ended.
 */
public class SendFileTask extends PushFileTask {

    public SendFileTask(FileEntity entity, TaskChannel channel, TaskConfig config, TaskCallback callback) {
        super(entity, channel, config, callback);
    }

    @Override
    public void notifyCloudApp(Result result) {
        mTaskChannel.sendEventByMessageChannel(notice("send_file", mFileEntity, result));
    }

    /**
     * The message-channel notice of a transfer's end: the file (source, target directory, MD5), its
     * options and the result (SUCCESS, FAIL or CANCEL).
     */
    static JSONObject notice(String event, FileEntity entity, Result result) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("result", result.name());
            json.put("source", entity.getSourceFile().getPath());
            json.put("target", entity.getTargetDirectoryPath());
            json.put("md5", entity.getMD5());
            json.put("options", new JSONObject(entity.options()));
        } catch (JSONException e) {
            AcLog.e(TAG, "notice: " + e);
        }
        return json;
    }
}
