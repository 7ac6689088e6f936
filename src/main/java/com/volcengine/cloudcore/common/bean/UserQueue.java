package com.volcengine.cloudcore.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's place in the start queue: seconds until the next poll, the queues the user waits in,
 * the seconds left once the queue ends, and the session key.
 */
public class UserQueue {

    public int Interval;
    public List<Queue> QueueList;
    public int RemainTime;
    public String Skey;

    /**
     * One queue: the configuration waited for, the user's position (0 = served) and its length.
     */
    public static class Queue {
        public String ConfigurationCode;
        public int UserPosition;
        public int Total;
    }

    /**
     * @return the queue of an inner-API reply, or null for null.
     */
    public static UserQueue create(UserQueueInner inner) {
        if (inner == null) {
            return null;
        }
        UserQueue queue = new UserQueue();
        queue.Interval = inner.interval;
        queue.RemainTime = inner.remain_time;
        queue.Skey = inner.skey;
        queue.QueueList = new ArrayList<>();
        if (inner.queue_list != null) {
            for (UserQueueInner.Queue item : inner.queue_list) {
                Queue q = new Queue();
                q.ConfigurationCode = item.configuration_code;
                q.UserPosition = item.user_position;
                q.Total = item.total;
                queue.QueueList.add(q);
            }
        }
        return queue;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserQueue{Interval=").append(Interval)
                .append(", RemainTime=").append(RemainTime).append(", QueueList=[");
        if (QueueList != null) {
            for (Queue q : QueueList) {
                builder.append('{').append(q.ConfigurationCode).append(", ").append(q.UserPosition)
                        .append('/').append(q.Total).append('}');
            }
        }
        return builder.append("]}").toString();
    }
}
