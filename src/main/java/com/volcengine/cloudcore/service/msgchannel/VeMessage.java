/*
 * Text form of a channel message body: it adds a string to the inherited id and time.
 */
package com.volcengine.cloudcore.service.msgchannel;

import androidx.annotation.Keep;

@Keep
public class VeMessage extends VeMetaMessage {

    public String text;

    public VeMessage() {
        super();
        this.mid = "";
        // Starts empty, not null, so printing a new instance shows text=''.
        this.text = "";
    }

    @Override
    public String toString() {
        return "VeMessage{" +
                "mid='" + mid + '\'' +
                ", text='" + text + '\'' +
                ", time=" + time +
                '}';
    }
}
