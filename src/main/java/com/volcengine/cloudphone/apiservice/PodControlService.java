/*
 * Declares controls of the pod itself. Most calls return an int, and their answers arrive on a
 * listener set through a matching setter. getUserProfilePath and the callback overloads of
 * getAutoRecycleTime and setAutoRecycleTime instead take a listener with the call. Several
 * listeners carry a callerUid, so changes made by other callers reach this client too. The
 * interface holds no state; each listener must be set before its answers can be received.
 */
package com.volcengine.cloudphone.apiservice;

import java.util.List;

/**
 * Controls of the pod itself: screenshots, recording, idle and recycle times, navigation bar, density, background, token expiry.
 */
public interface PodControlService {
    /**
     * Takes a list of paths. The outcome arrives on UserProfilePathListener as a success flag and
     * a code.
     */
    int setUserProfilePath(List<String> path);

    void setUserProfilePathListener(UserProfilePathListener listener);

    /**
     * Takes an IdleReminderDurationListener, the type that receives the idle reminder answers and
     * countdown notices.
     */
    void setCountDownTimeListener(IdleReminderDurationListener listener);

    /**
     * The listener is passed per call and gets the list of paths in onResult.
     */
    int getUserProfilePath(GetUserProfilePathListener listener);

    int getIdleTime();

    /**
     * Takes a long, while getIdleTime and IdleTimeListener report seconds as int.
     */
    int setIdleTime(long time);

    void setIdleTimeListener(IdleTimeListener listener);

    int getAutoRecycleTime();

    /**
     * The plain getAutoRecycleTime answers through AutoRecycleTimeListener. This overload answers
     * through the callback passed in.
     */
    int getAutoRecycleTime(GetAutoRecycleTimeCallback callback);

    int setAutoRecycleTime(int time);

    /**
     * Same pairing as the getters: the plain setter relies on AutoRecycleTimeListener, and this
     * one on the given callback.
     */
    int setAutoRecycleTime(int time, SetAutoRecycleTimeCallback callback);

    void setAutoRecycleTimeListener(AutoRecycleTimeListener listener);

    void setBackgroundSwitchListener(BackgroundSwitchListener listener);

    int screenShot();

    /**
     * ScreenShotListener reports both a savePath and a downloadUrl, so either place can hold the
     * result.
     */
    int screenShot(boolean saveOnPod);

    void setScreenShotListener(ScreenShotListener listener);

    void setUpdateExpireTimeListener(UpdateExpireTimeListener listener);

    /**
     * The credentials and expiry are sent together. The outcome comes back on
     * UpdateExpireTimeListener.
     */
    int updateExpireTime(String ak, String sk, String token, long expireTime);

    /**
     * The duration is given in milliseconds, and ShakeEventListener carries the answer.
     */
    int sendShakeEventToRemote(int timeInMs);

    void setShakeEventListener(ShakeEventListener listener);

    /**
     * Takes minutes, while IdleRemindNotify counts down in seconds.
     */
    int setIdleReminderDuration(int minutes);

    int requestIdleReminderDuration();

    int resetIdleReminderDuration();

    int getFocusedWindowApp();

    void setFocusedWindowAppListener(FocusedWindowAppListener listener);

    int startRecording(int timeInSecond);

    /**
     * Takes seconds and a saveOnPod flag. ScreenRecordListener reports status with savePath and
     * downloadUrl.
     */
    int startRecording(int timeInSecond, boolean saveOnPod);

    int stopRecording();

    void setScreenRecordListener(ScreenRecordListener listener);

    int getNavBarStatus();

    /**
     * NavBarStatusChangeListener reports the status together with a reason int.
     */
    int setNavBarStatus(int status);

    void setNavBarStatusChangeListener(NavBarStatusChangeListener listener);

    int switchBackground(boolean on);

    int enableFullScreen(boolean enable);

    void setFullScreenListener(FullScreenListener listener);

    void setPodRoomStateListener(PodRoomStateListener listener);

    /**
     * Set, reset and get all return int. WindowDensityListener carries the get result, the set
     * result and changes made by other callers.
     */
    int setWindowDensity(int density);

    int resetWindowDensity();

    int getWindowDensity();

    void setWindowDensityListener(WindowDensityListener listener);

    interface AutoRecycleTimeListener {
        /**
         * Carries the uid of the caller who made the change, which onGetAutoRecycleTime lacks.
         */
        void onAutoRecycleTimeChanged(String callerUid, int result, int seconds);

        void onGetAutoRecycleTime(int result, int seconds);
    }

    interface BackgroundSwitchListener {
        void onBackgroundSwitched(boolean background);
    }

    interface FocusedWindowAppListener {
        void onFocusedWindowAppChanged(String packageName);

        void onResult(int result, String packageName, String msg);
    }

    interface FullScreenListener {
        void onFullScreenStateChanged(String callerUid, int width, int height);
    }

    /**
     * Has the same shape as SetAutoRecycleTimeCallback: a result and seconds.
     */
    interface GetAutoRecycleTimeCallback {
        void onResult(int result, int seconds);
    }

    interface GetUserProfilePathListener {
        void onResult(List<String> paths);
    }

    interface IdleReminderDurationListener {
        /**
         * Answer to {@link #setIdleReminderDuration}: the pod's result and the duration in force.
         */
        void onIdleReminderDuration(int result, int duration);

        /**
         * Answer to {@link #requestIdleReminderDuration}.
         */
        void onResponseIdleReminderDuration(int result, int duration);

        /**
         * The pod will recycle an idle session after countDown seconds.
         */
        void onIdleRemindNotify(int countDown);

        /**
         * Answer to {@link #resetIdleReminderDuration}.
         */
        void onResetIdleReminderDuration(int status);
    }

    interface IdleTimeListener {
        void onGetIdleTime(int result, int seconds);

        void onIdleTimeChanged(String callerUid, int result, int seconds);
    }

    interface NavBarStatusChangeListener {
        void onNavBarStatus(int status, int reason);
    }

    interface PodRoomStateListener {
        /**
         * Carries a pod type, a room state and the list of pods in one call.
         */
        void onSyncPodRoomState(int podType, int roomState, List<String> pods);
    }

    interface ScreenRecordListener {
        void onRecordingStatus(int status, String savePath, String downloadUrl, String msg);
    }

    interface ScreenShotListener {
        /**
         * The int code comes first, followed by the save path, the download url and a message.
         */
        void onScreenShot(int code, String savePath, String downloadUrl, String msg);
    }

    interface SetAutoRecycleTimeCallback {
        void onResult(int result, int seconds);
    }

    interface ShakeEventListener {
        void onShakeResponse(int code, String msg);
    }

    interface UpdateExpireTimeListener {
        void onUpdateExpireTimeResult(int code, String msg);
    }

    interface UserProfilePathListener {
        void onResult(boolean success, int code);
    }

    interface WindowDensityListener {
        void onGetWindowDensityResult(int density);

        void onSetWindowDensityResult(int result, String msg, int density);

        /**
         * From and current give the old and new density. callerUid names who changed it.
         */
        void onWindowDensityChanged(String callerUid, int from, int current);
    }
}
