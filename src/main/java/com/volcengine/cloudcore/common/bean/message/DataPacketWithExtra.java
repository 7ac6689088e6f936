package com.volcengine.cloudcore.common.bean.message;

import com.volcengine.cloudcore.common.bean.model.model.ModelPool;

import java.util.Map;

/**
 * A {@link DataPacket} that also carries values beside the body, such as a touch's check id.
 */
public class DataPacketWithExtra extends DataPacket {

    public Map<String, Object> extra_data;

    public static DataPacketWithExtra obtain(int command) {
        DataPacketWithExtra packet = ModelPool.acquire(DataPacketWithExtra.class);
        if (packet == null) {
            packet = new DataPacketWithExtra();
        }
        packet.command = command;
        packet.event_data = "";
        return packet;
    }

    @Override
    public void recycle() {
        super.recycle();
        extra_data = null;
    }
}
