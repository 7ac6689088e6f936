package com.volcengine.cloudphone.apiservice;

/**
 * Session mode of a cloud game pod.
 */
public interface GamePodControlService {
    int setSessionMode(int mode);

    int getSessionMode();

    void setForwardStreamListener(ForwardStreamListener listener);

    void setListener(SessionModeListener listener);

    interface ForwardStreamListener {
        /**
         * The pod's stream forwarding to other rooms changed; one entry per room.
         */
        void onForwardStreamState(java.util.List<StateInfo> states);
    }

    interface SessionModeListener {
        /**
         * Answer to {@link #setSessionMode}: the mode now in force and the pod's result.
         */
        void onResult(int mode, int result);
    }

    /**
     * State of the pod's stream forwarding to one room.
     */
    class StateInfo {
        public final String roomId;
        public final int state;
        public final int error;

        public StateInfo(String roomId, int state, int error) {
            this.roomId = roomId;
            this.state = state;
            this.error = error;
        }
    }
}
