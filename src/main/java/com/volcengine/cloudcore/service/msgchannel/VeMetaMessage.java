/*
 * Base channel message body, with an id that starts empty and a time that is set when the object
 * is made.
 */
package com.volcengine.cloudcore.service.msgchannel;

import androidx.annotation.Keep;

@Keep
public class VeMetaMessage {

    public String mid = "";

    public long time = System.currentTimeMillis();

    @Override
    public String toString() {
        return "VeMetaMessage{" +
                "mid='" + mid + '\'' +
                ", time=" + time +
                '}';
    }
}
