/*
 * Requests the whole device list as one page (size 1000, group 0) and compares the parsed count
 * with a size the caller already holds. The parsed devices replace the contents of the list
 * returned by PhoneGroupLoader's getLoader(0), so that list is shared state. The caller's
 * LoadCallback gets onNeedReload when the counts differ and otherwise onFinished. When switchGroup
 * is true, a matching count or a failed request first triggers one more round with switchGroup
 * false.
 */
package app.format;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

import app.device.Device;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.HttpClient;
import app.util2.LogConfig;

public class DeviceListFetcher {

    /**
     * A null callback returns at once without any request, since every outcome is reported only
     * through it.
     */
    public static void loadDevices(final int currentSize, final boolean switchGroup, final LoadCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", 1);
        params.put("pageSize", 1000);
        params.put("groupId", 0);

        HttpClient.getInstance().request("https://www.service.example/api/app/device/getList", params, new HttpCallback() {

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                // Retries once: the recursive call passes false, so a second failure ends in
                // onFinished.
                if (switchGroup) {
                    loadDevices(currentSize, false, callback);
                } else {
                    callback.onFinished();
                }
            }

            @Override
            public void onStart(Request request) {
                try {
                    // Delays the request start by 250 ms on the calling thread; an interrupt only
                    // ends the wait early.
                    Thread.sleep(250L);
                } catch (InterruptedException ignored) {

                }
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (result.hasData()) {
                    JSONArray data = result.getData();
                    int length = data.length();
                    List<Device> devices = PhoneGroupLoader.getInstance().getLoader(0).getData();
                    // Clearing first means the shared list holds only this response's devices;
                    // items that throw JSONException or parse to null are dropped, which lowers
                    // the count.
                    devices.clear();
                    for (int i = 0; i < length; i++) {
                        try {
                            Device device = Device.parseVolc(data.getJSONObject(i));
                            if (device != null) {
                                devices.add(device);
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                    int size = devices.size();
                    LogConfig.logDebug("currentSize:" + currentSize + " count:" + size);
                    // Example: currentSize 12 with 13 parsed devices asks the caller to reload; 12
                    // against 12 with switchGroup true runs one more fetch, whose result is again
                    // compared to 12.
                    if (currentSize != size) {
                        callback.onNeedReload();
                    } else if (switchGroup) {
                        loadDevices(currentSize, false, callback);
                    } else {
                        callback.onFinished();
                    }
                } else {
                    // A response without data finishes without a retry, even when switchGroup is
                    // true.
                    callback.onFinished();
                }
            }
        });
    }

    public interface LoadCallback {
        void onNeedReload();

        void onFinished();
    }
}
