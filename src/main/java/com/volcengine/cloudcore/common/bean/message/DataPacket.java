package com.volcengine.cloudcore.common.bean.message;

import com.volcengine.cloudcore.common.bean.model.model.ModelPool;
import com.volcengine.common.SDKContext;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The JSON form of a data-channel message: a command number and its body, itself a JSON string.
 */
public class DataPacket implements ModelPool.Recyclable {

    public int command;
    public String event_data;

    public DataPacket() {
    }

    public static DataPacket obtain(int command) {
        return obtain(command, "");
    }

    public static DataPacket obtain(int command, String eventData) {
        DataPacket packet = ModelPool.acquire(DataPacket.class);
        if (packet == null) {
            packet = new DataPacket();
        }
        packet.command = command;
        packet.event_data = eventData;
        return packet;
    }

    /**
     * @return the UTF-8 bytes of the packet for {@code command} with {@code data} as its body.
     */
    public static byte[] convertJson(int command, JSONObject data) {
        DataPacket packet = obtain(command, data == null ? "" : data.toString());
        try {
            return SDKContext.getJsonConverter().toJson(packet).getBytes(StandardCharsets.UTF_8);
        } finally {
            ModelPool.recycleModel(packet);
        }
    }

    @Override
    public void recycle() {
        command = 0;
        event_data = null;
    }
}
