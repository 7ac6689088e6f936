package com.volcengine.cloudcore.common.bean.message.model.event;

import java.util.List;

/**
 * The pod's answer about the companion apps a start asked for: 0 none found, 1 some found,
 * 2 wrong input; and the apps it is about.
 */
public class UserAppFrameWorkWarningCommand {

    private int result;
    private List<String> app_list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<String> getApp_list() {
        return app_list;
    }

    public void setApp_list(List<String> app_list) {
        this.app_list = app_list;
    }
}
