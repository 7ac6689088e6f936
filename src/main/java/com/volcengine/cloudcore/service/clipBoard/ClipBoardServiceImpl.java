/*
 * Keeps the local and pod clipboards in step: outgoing clips go through the session's data
 * channel. Clips from the pod arrive either as a protobuf BusinessClipboard message, subscribed in
 * init, or as a JSON command passed to handleMessage. Both paths end in notifyClip, which
 * URL-decodes each item and hands one ClipData to the listener last set.
 */
package com.volcengine.cloudcore.service.clipBoard;

import android.content.ClipData;
import android.content.ClipDescription;

import androidx.annotation.NonNull;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.IClipBoardServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clipboards in step: sends local clips to the pod and hands the pod's clips (protobuf
 * message or JSON command 16, items URL-encoded) to the listener that was set.
 */
public class ClipBoardServiceImpl extends AbsService implements IClipBoardServiceManager {

    private static final String TAG = "ClipBoardService";

    private volatile BoardSyncClipListener mListener;

    @Override
    public void init(@NonNull CloudContext context) {
        // Must run before the subscribe below: getDataChannel returns null until the context is
        // stored.
        super.init(context);
        getDataChannel().subscribe(DCCons.ID_MsgBusinessClipboard,
                (CgProtocolMsgBusiness.BusinessClipboard message, String uid) ->
                        notifyClip(message.getMimeType(), message.getClipDataList()));
    }

    @Override
    public void sendClipBoardMessage(ClipData clipData) {
        DataChannel dataChannel = getDataChannel();
        // Drops the send when the service is not inited (no channel), or when the clip is null or
        // has no items.
        if (dataChannel == null || clipData == null || clipData.getItemCount() == 0) {
            AcLog.w(TAG, "sendClipBoardMessage: not sent, channel=" + dataChannel + ", clip=" + clipData);
            return;
        }
        dataChannel.sendMsgBusinessClipboard(clipData);
    }

    @Override
    public void setBoardSyncClipListener(BoardSyncClipListener listener) {
        mListener = listener;
    }

    /**
     * Handles JSON command 16: {@code data} holds {@code mimeType} and the array {@code clipData}.
     */
    public void handleMessage(JSONObject event) {
        JSONObject data = event.optJSONObject("data");
        if (data == null) {
            try {
                // data may also arrive as a string holding JSON; when it does not parse, the event
                // is logged and dropped.
                data = new JSONObject(event.optString("data"));
            } catch (Exception e) {
                AcLog.w(TAG, "handleMessage: no data in " + event);
                return;
            }
        }
        JSONArray array = data.optJSONArray("clipData");
        List<String> items = new ArrayList<>();
        // A missing clipData array yields an empty list, which notifyClip ignores.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optString(i));
        }
        notifyClip(data.optString("mimeType", ClipDescription.MIMETYPE_TEXT_PLAIN), items);
    }

    private void notifyClip(String mimeType, List<String> encodedItems) {
        // Read once, so a listener cleared on another thread between the check and the call cannot
        // lead to a call on null.
        BoardSyncClipListener listener = mListener;
        if (listener == null || encodedItems.isEmpty()) {
            return;
        }
        ClipData clip = null;
        // The first item creates the ClipData with an empty label and the one mime type; later
        // items are appended, so ["a%20b", "c"] gives the items "a b" and "c".
        for (String encoded : encodedItems) {
            ClipData.Item item = new ClipData.Item(decode(encoded));
            if (clip == null) {
                clip = new ClipData("", new String[]{mimeType}, item);
            } else {
                clip.addItem(item);
            }
        }
        listener.onClipBoardMessageReceived(clip);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
