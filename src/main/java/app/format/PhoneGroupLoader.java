/*
 * Loads the user's device groups, keeps one PhoneDeviceLoader per group, and after each group load
 * refreshes the groups' device loaders one at a time. addInitCallback registers the object as a
 * listener of the shared instance, so onDataLoaded builds the queue in pendingLoaders and calls
 * loadNext. loadNext pops and refreshes loaders until the queue is empty, then tells every
 * GroupLoadListener onAllLoaded. A device loader's finish or error event calls back into loadNext
 * through the shared listener field, so a failing group does not stop the chain.
 */
package app.format;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.data.DataLoader;
import app.data.DataLoaderListener;
import app.device.Device;
import app.device.DeviceGroup;
import app.net.HttpClient;
import app.util2.LogConfig;

public class PhoneGroupLoader extends DataLoader<DeviceGroup> implements DataLoaderListener<DeviceGroup> {
    public static final PhoneGroupLoader INSTANCE = new PhoneGroupLoader();
    /**
     * The device loader now being refreshed; only it carries the chaining listener.
     */
    public PhoneDeviceLoader currentPhoneLoader;
    /**
     * Listeners that are told when all groups finish or when the group load fails; a listener may
     * remove itself while it is told.
     */
    public final List<GroupLoadListener> initCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Keyed by DeviceGroup, so lookups depend on its equals and hashCode.
     */
    public final Map<DeviceGroup, PhoneDeviceLoader> loaders;
    /**
     * Loaders still waiting to refresh, queued in dataList order by onDataLoaded.
     */
    public final LinkedList<PhoneDeviceLoader> pendingLoaders = new LinkedList<>();
    /**
     * Only finish and error matter here: either one advances the chain to the next group's loader,
     * and the data callbacks stay empty.
     */
    public DataLoaderListener<Device> listener = new DataLoaderListener<Device>() {
        @Override
        public void onDataLoaded(List<Device> list, int pageIndex, boolean refresh) {
        }

        @Override
        public void onDataUpdated(List<Device> list, int pageIndex) {
        }

        @Override
        public void onLoadFinished(int pageIndex) {
            PhoneGroupLoader.onLoaderDone(PhoneGroupLoader.this);
        }

        @Override
        public void onError(int errorCode, String message, int pageIndex) {
            PhoneGroupLoader.onLoaderDone(PhoneGroupLoader.this);
        }
    };

    public interface GroupLoadListener {
        void onAllLoaded();

        void onError(int errorCode, String message);
    }

    @Override
    public void onDataUpdated(List<DeviceGroup> list, int pageIndex) {
        LogConfig.logDebug("onDataUpdate group:" + list.size());
        for (DeviceGroup group : list) {
            updateGroup(group);
        }
    }

    @Override
    public void onLoadFinished(int pageIndex) {
    }

    @Override
    public DeviceGroup parseItem(JSONObject json) {
        return DeviceGroup.parseVolc(json);
    }

    public PhoneGroupLoader() {
        super("https://www.service.example/api/app/userGroupInfo/getGroupList", 500);
        this.tag = "<<PhoneGroupLoader>> ";
        this.setRequester(HttpClient.getInstance());
        this.loaders = new ConcurrentHashMap();
    }

    @Override
    public boolean needsUpdate(DeviceGroup backendObject) {
        int indexOf = this.dataList.indexOf(backendObject);
        if (indexOf < 0) {
            return true;
        }
        // A known group counts as changed only when its name differs; Objects.equals treats two
        // null names as equal.
        return !Objects.equals(this.dataList.get(indexOf).getGroupName(), backendObject.getGroupName());
    }

    public DeviceGroup findGroup(int groupId) {
        // Searches the map keys, not dataList, so a group dropped by removeGroup or reset is not
        // found; null means no match.
        for (DeviceGroup group : this.loaders.keySet()) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }

    public void removeGroup(DeviceGroup group) {
        this.dataList.remove(group);
        PhoneDeviceLoader phoneDeviceLoader = this.loaders.get(group);
        // Resets the group's device loader before dropping it from the map.
        if (phoneDeviceLoader != null) {
            phoneDeviceLoader.reset();
            this.loaders.remove(group);
        }
    }

    @Override
    public void onError(int errorCode, String message, int pageIndex) {
        for (GroupLoadListener groupLoadListener : this.initCallbacks) {
            groupLoadListener.onError(errorCode, message);
        }
    }

    @Override
    public void onDataLoaded(List<DeviceGroup> list, int pageIndex, boolean refresh) {
        // On refresh, all loaders and the queue are discarded, so updateGroup gives every group a
        // fresh PhoneDeviceLoader; otherwise existing loaders are reused.
        if (refresh) {
            this.loaders.clear();
            this.pendingLoaders.clear();
        }
        // Walks the whole cached dataList, not just the new page, and queues one loader per group;
        // with an empty list loadNext reports onAllLoaded at once.
        for (DeviceGroup group : this.dataList) {
            this.updateGroup(group);
            this.pendingLoaders.add(this.loaders.get(group));
        }
        this.loadNext();
    }

    public final void loadNext() {
        // Detaching the listener from the finished loader keeps its later events from advancing
        // the chain again.
        if (this.currentPhoneLoader != null) {
            this.currentPhoneLoader.removeListener(this.listener);
        }
        this.currentPhoneLoader = this.pendingLoaders.poll();
        if (this.currentPhoneLoader == null) {
            LogConfig.logDebug("===All data load finish===:" + this.loaders.size());
            for (GroupLoadListener groupLoadListener : this.initCallbacks) {
                LogConfig.logDebug("initDone callback:" + groupLoadListener);
                groupLoadListener.onAllLoaded();
            }
            return;
        }
        this.currentPhoneLoader.addListener(this.listener);
        this.currentPhoneLoader.refresh();
    }

    public PhoneDeviceLoader getLoader(int groupId) {
        for (DeviceGroup group : this.loaders.keySet()) {
            if (group.getId() == groupId) {
                return this.loaders.get(group);
            }
        }
        // When no key has the id, the result is whatever is stored under a default-constructed
        // DeviceGroup, possibly null.
        return this.loaders.get(new DeviceGroup());
    }

    @Override
    public void reset() {
        // Resets every device loader, then forgets the loaders and all init callbacks before the
        // inherited reset, so callbacks must be added again afterwards.
        for (Map.Entry<DeviceGroup, PhoneDeviceLoader> entry : this.loaders.entrySet()) {
            entry.getValue().reset();
        }
        this.loaders.clear();
        this.initCallbacks.clear();
        super.reset();
    }

    public void addInitCallback(GroupLoadListener groupLoadListener) {
        // Registers this object with the shared instance on every call, while a callback already
        // in the list is not added twice.
        getInstance().addListener(this);
        if (!this.initCallbacks.contains(groupLoadListener)) {
            LogConfig.logDebug("addInitCallback callback:" + groupLoadListener);
            this.initCallbacks.add(groupLoadListener);
        }
    }

    public void removeInitCallback(GroupLoadListener groupLoadListener) {
        this.initCallbacks.remove(groupLoadListener);
    }

    public void updateGroup(DeviceGroup group) {
        // Adds the group if it is new and makes sure it has a loader. For a known group it removes
        // and re-puts the same loader, so the map key becomes the passed group object.
        if (!this.dataList.contains(group)) {
            this.dataList.add(group);
        }
        PhoneDeviceLoader phoneDeviceLoader = this.loaders.get(group);
        if (phoneDeviceLoader == null) {
            PhoneDeviceLoader newLoader = new PhoneDeviceLoader(group.getId());
            this.loaders.put(group, newLoader);
            return;
        }
        this.loaders.remove(group);
        this.loaders.put(group, phoneDeviceLoader);
    }

    public int getTotalCount() {
        // Sums the cached device count of every group's loader; for example, groups holding 3 and
        // 5 devices give 8.
        int total = 0;
        for (Map.Entry<DeviceGroup, PhoneDeviceLoader> entry : this.loaders.entrySet()) {
            total += entry.getValue().getDataSize();
        }
        return total;
    }

    public static PhoneGroupLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Static entry point the anonymous listener uses to advance the queue.
     */
    public static void onLoaderDone(PhoneGroupLoader phoneGroupLoader) {
        phoneGroupLoader.loadNext();
    }
}
