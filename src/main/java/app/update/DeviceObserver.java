/*
 * Polls a device-info endpoint for each watched device id on a dedicated HandlerThread. Tasks live
 * in the observers map keyed by device id. Each pending poll is a message whose what is the task
 * id and whose obj is the device id. handleMessage fetches while the task is still valid and stops
 * the task otherwise. Every response reschedules through fetchAgainLater, so a watch runs until
 * its window ends or stopObserving removes it.
 */
package app.update;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.device.Device;
import app.http.CommonResult;
import app.http.HttpCallback;

import app.net.HttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceObserver {
    public static final DeviceObserver instance = new DeviceObserver();

    public static DeviceObserver getInstance() {
        return instance;
    }

    /**
     * startTime opens the validity window; registering the same device again reuses the task and
     * resets its window.
     */
    public static class ObserveTask {
        public String deviceId;
        public int taskId;
        public long intervalMs;
        public long validityMs;
        public long startTime;
        public DeviceInfoListener listener;

        public ObserveTask(String deviceId, long intervalMs, long validityMs, DeviceInfoListener listener) {
            this.deviceId = deviceId;
            taskId = nextId();
            this.intervalMs = intervalMs;
            this.validityMs = validityMs;
            this.listener = listener;
            startTime = System.currentTimeMillis();
        }
    }


    /**
     * Hands out task ids 0, 1, 2 and so on in creation order; the ids double as message what
     * codes.
     */
    public static int idCounter = 0;
    public final Map<String, ObserveTask> observers = new ConcurrentHashMap<>();

    public final Handler handler;

    public DeviceObserver() {
        HandlerThread looperThread = new HandlerThread("DeviceObserveMgr");
        looperThread.start();
        handler = new Handler(looperThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message whose device has been removed from observers finds no task and is
                // dropped.
                ObserveTask observeTask = observers.get(msg.obj.toString());
                if (observeTask == null) {
                    return;
                }

                if (isTaskValid(observeTask)) {
                    fetchDeviceInfo(observeTask);
                } else {
                    stopObserving(observeTask.deviceId);
                }
            }
        };
    }


    public static int nextId() {
        return idCounter++;
    }

    /**
     * Only registers a task with no listener and sends no message; polling begins once
     * attachListener or scheduleObserve posts one.
     */
    public void observe(String deviceId, long intervalMs, long validityMs) {
        registerTask(deviceId, intervalMs, validityMs, null);
    }


    public final ObserveTask registerTask(String deviceId, long intervalMs, long validityMs, DeviceInfoListener listener) {
        ObserveTask observeTask = null;
        // Updating in place keeps the task id, so removeMessages clears the old schedule before
        // the new settings apply.
        if (observers.containsKey(deviceId)) {
            observeTask = observers.get(deviceId);
            if (observeTask != null) {
                handler.removeMessages(observeTask.taskId);
                observeTask.intervalMs = intervalMs;
                observeTask.validityMs = validityMs;
                observeTask.startTime = System.currentTimeMillis();
                observeTask.listener = listener;
            }
        }
        if (observeTask == null) {
            // A new task is built for an unseen device, or for one removed between the two
            // lookups.
            observeTask = new ObserveTask(deviceId, intervalMs, validityMs, listener);
        }
        observers.put(deviceId, observeTask);
        return observeTask;
    }

    public void stopObserving(String deviceId) {
        ObserveTask observeTask = observers.get(deviceId);
        if (observeTask != null) {
            handler.removeMessages(observeTask.taskId);
            observers.remove(deviceId);
        }
    }

    public void scheduleObserve(
            String deviceId,
            long intervalMs,
            long validityMs,
            DeviceInfoListener listener) {
        ObserveTask task = registerTask(deviceId, intervalMs, validityMs, listener);
        Message message = handler.obtainMessage();
        message.what = task.taskId;
        message.obj = task.deviceId;
        // The first poll waits a full interval; with intervalMs 5000 it fetches after 5 s and then
        // 5 s after each response.
        handler.sendMessageDelayed(message, intervalMs);
    }

    // 任务仍在有效期内时返回 true
    public final boolean isTaskValid(ObserveTask observeTask) {
        if (observeTask == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // With startTime 1000 and validityMs 60000, the task is valid while now is below 61000.
        return observeTask.startTime + observeTask.validityMs > now;
    }

    public final void fetchDeviceInfo(ObserveTask task) {
        if (task == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", task.deviceId);
        // The request is asynchronous, and its callbacks decide whether another poll is scheduled.
        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/getDeviceInfo", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                // 不需要实现
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (result.hasData()) {
                    JSONObject data = null;
                    try {
                        // If parsing fails, data stays null and is still passed to
                        // Device.parseVolc; only a non-null device reaches the listener.
                        data = result.getData().getJSONObject(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Device device = Device.parseVolc(data);
                    if (task.listener != null && device != null) {
                        task.listener.onDeviceInfo(device);
                    }

                }

                // Polling is rescheduled even when the result carries no data.
                fetchAgainLater(task);
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                // Failures keep polling at the same interval, with no backoff.
                fetchAgainLater(task);
            }
        });
    }

    /**
     * Fetches the task's device again after its interval, whether the last request succeeded or failed.
     */
    private void fetchAgainLater(ObserveTask task) {
        // Clearing first leaves at most one pending message per task, even if another message was
        // already queued.
        handler.removeMessages(task.taskId);
        // A watch stopped (or replaced) while the request was out is not scheduled again.
        if (observers.get(task.deviceId) == task && isTaskValid(task)) {
            Message message = handler.obtainMessage();
            message.what = task.taskId;
            message.obj = task.deviceId;
            handler.sendMessageDelayed(message, task.intervalMs);
        }
    }

    public void attachListener(DeviceInfoListener listener) {
        if (listener == null) {
            return;
        }
        for (Map.Entry<String, ObserveTask> entry : observers.entrySet()) {
            ObserveTask observeTask = entry.getValue();
            if (observeTask.listener == null) {
                observeTask.listener = listener;
                // Sent without delay, so each task that just received a listener fetches at once;
                // tasks that already have a listener keep it.
                Message message = handler.obtainMessage();
                message.what = observeTask.taskId;
                message.obj = observeTask.deviceId;
                handler.sendMessage(message);
            }
        }
    }

    public interface DeviceInfoListener {
        void onDeviceInfo(Device device);
    }
}
