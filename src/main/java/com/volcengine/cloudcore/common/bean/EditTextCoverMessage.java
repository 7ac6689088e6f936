package com.volcengine.cloudcore.common.bean;

/**
 * Body of the JSON command (33) that replaces the text of the pod's focused edit box.
 */
public class EditTextCoverMessage {

    public String content;

    public EditTextCoverMessage(String content) {
        this.content = content;
    }
}
