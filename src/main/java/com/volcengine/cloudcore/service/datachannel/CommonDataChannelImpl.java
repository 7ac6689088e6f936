package com.volcengine.cloudcore.service.datachannel;

import androidx.annotation.NonNull;

import cg.protocol.CgProtocolMsgCommon;

import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.ICommonDataChannel;

import org.json.JSONObject;

/**
 * A plain text channel to the pod: raw strings out, and the pod's raw strings (protobuf raw
 * string or JSON command 512) to the listener that was set.
 */
public class CommonDataChannelImpl extends AbsService implements ICommonDataChannel {

    private volatile CommonDataListener mListener;

    @Override
    public void init(@NonNull CloudContext context) {
        super.init(context);
        getDataChannel().subscribe(DCCons.ID_MsgRawType_String,
                (CgProtocolMsgCommon.RawString message, String uid) -> notifyMessage(message.getStr()));
    }

    @Override
    public int sendMessage(String message) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || message == null) {
            return -1;
        }
        dataChannel.sendMsgCommonDataRaw(getPodUid(), message);
        return 0;
    }

    @Override
    public void setListener(CommonDataListener listener) {
        mListener = listener;
    }

    /**
     * Handles JSON command 512: {@code data} holds the text as {@code payload}.
     */
    public void handleMessage(JSONObject event) {
        JSONObject data = event.optJSONObject("data");
        notifyMessage(data != null ? data.optString("payload") : event.optString("data"));
    }

    private void notifyMessage(String message) {
        CommonDataListener listener = mListener;
        if (listener != null) {
            listener.onMessage(message);
        }
    }
}
