package com.volcengine.cloudphone.apiservice;

/**
 * Which users of a shared pod may control it.
 */
public interface UserService {
    int enableControl(String uid, boolean enable);

    int getAllControls();

    int hasControl(String uid);

    void setControlListener(ControlListener listener);

    interface ControlListener {
        void onUserJoin(String uid);

        void onUserLeave(String uid);

        /**
         * Answer to {@link #hasControl}; state is null when the pod named no user.
         */
        void onHasControlResult(int code, ControlState state, String msg);

        /**
         * Answer to {@link #getAllControls}; states is null when the pod named no user.
         */
        void onAllControlsResult(int code, java.util.List<ControlState> states, String msg);

        /**
         * Answer to this client's {@link #enableControl}.
         */
        void onEnableControlResult(int code, ControlState state, String msg);

        /**
         * Some user's control was enabled or disabled.
         */
        void onControlStateChanged(ControlState state);
    }

    /**
     * Whether one user may control the pod.
     */
    class ControlState {
        public final String userId;
        public final boolean enable;

        public ControlState(String userId, boolean enable) {
            this.userId = userId;
            this.enable = enable;
        }

        public org.json.JSONObject toJson() {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("userId", userId);
                json.put("enable", enable);
            } catch (org.json.JSONException ignored) {
                // keys are not null
            }
            return json;
        }
    }
}
