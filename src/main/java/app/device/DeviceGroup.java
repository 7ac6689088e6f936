package app.device;

import org.json.JSONObject;

/**
 * A user's device group. Id 0 is the default group. Equality and hashCode use the id only, so a
 * group can key a map while its name changes.
 */
public class DeviceGroup {
    public int id;
    public String groupName = "";
    /**
     * Selection on the group management screen; not part of equals.
     */
    public boolean selected;

    /**
     * Returns null when the object has no id.
     */
    public static DeviceGroup parseVolc(JSONObject json) {
        if (json == null || !json.has("id")) {
            return null;
        }
        DeviceGroup group = new DeviceGroup();
        group.id = json.optInt("id");
        group.groupName = json.optString("groupName");
        return group;
    }

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceGroup && ((DeviceGroup) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "DeviceGroup{id=" + id + ", groupName='" + groupName + "'}";
    }
}
