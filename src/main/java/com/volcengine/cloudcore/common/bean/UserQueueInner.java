package com.volcengine.cloudcore.common.bean;

import java.util.List;

/**
 * The {@code data} of the inner-API queue query, in snake case; {@link UserQueue#create} turns it
 * into a {@link UserQueue}.
 */
public class UserQueueInner {

    public int interval;
    public List<Queue> queue_list;
    public int remain_time;
    public String skey;

    public static class Queue {
        public String configuration_code;
        public int user_position;
        public int total;
    }
}
