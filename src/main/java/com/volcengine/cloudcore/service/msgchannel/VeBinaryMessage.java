/*
 * Binary form of a channel message body: it adds a byte array to the id and time it inherits, and
 * its toString prints the bytes as lowercase hex.
 */
package com.volcengine.cloudcore.service.msgchannel;

import androidx.annotation.Keep;

@Keep
public class VeBinaryMessage extends VeMetaMessage {

    public byte[] text;

    public VeBinaryMessage() {
        super();
        // text is not set here, so it stays null until assigned.
        this.mid = "";
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        // text must be assigned before this call. Each byte becomes two hex digits, so the bytes
        // {0x0A, -1} print as "0aff".
        for (int index = 0; index < text.length; index++) {
            hex.append(String.format("%02x", text[index]));
        }
        return "VeBinaryMessage{" +
                "mid='" + mid + '\'' +
                ", time=" + time +
                ", length= " + text.length +
                ", text: " + hex.toString() +
                '}';
    }
}
