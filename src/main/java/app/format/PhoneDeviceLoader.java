/*
 * Loads the devices of one group through the shared HTTP client, adding that group's id to each
 * request's parameters. PhoneGroupLoader creates one per group and refreshes them one after
 * another.
 */
package app.format;

import java.util.Map;

import org.json.JSONObject;

import app.data.DataLoader;
import app.device.Device;
import app.net.HttpClient;

public class PhoneDeviceLoader extends DataLoader<Device> {
    public int groupId;

    public PhoneDeviceLoader(int groupId) {
        super("https://www.service.example/api/app/device/getList", 1000);
        this.tag = "<<PhoneDeviceLoader>> ";
        this.groupId = groupId;
        this.setRequester(HttpClient.getInstance());
    }

    @Override
    public boolean needsUpdate(Device backendObject) {
        // Lookup relies on Device equality. A device not yet cached always needs an update; a
        // cached one needs it only when isSame reports a difference.
        int indexOf = this.dataList.indexOf(backendObject);
        if (indexOf < 0) {
            return true;
        }
        return !this.dataList.get(indexOf).isSame(backendObject);
    }

    public void updateDevice(Device device) {
        // Copies the mutable fields onto the cached instance in place, so references held
        // elsewhere see the change; a device absent from the list is ignored.
        int indexOf = this.dataList.indexOf(device);
        if (indexOf >= 0) {
            Device existing = this.dataList.get(indexOf);
            existing.setDeviceName(device.getDeviceName());
            existing.setStatus(device.getStatus());
            existing.setExpireTime(device.getExpireTime());
            existing.setGrantUserKey(device.getGrantUserKey());
            existing.setGrantExpired(device.getGrantExpired());
            existing.setGrantUserId(device.getGrantUserId());
            existing.setReplaceableTimes(device.getReplaceableTimes());
        }
    }

    @Override
    public void putRequestParams(Map<String, Object> map) {
        map.put("groupId", this.groupId);
    }

    @Override
    public Device parseItem(JSONObject json) {
        return Device.parseVolc(json);
    }
}
