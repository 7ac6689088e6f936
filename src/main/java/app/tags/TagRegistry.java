/*
 * Holds a global tag set and a cached comma-joined string of it. addTag and removeTag mark the
 * cache dirty, and getJoinedTags rebuilds the string only when dirty, all under the class lock.
 */
package app.tags;

import java.util.ConcurrentModificationException;
import java.util.HashSet;

public class TagRegistry {

    public static boolean enabled = false;
    public static HashSet<String> tags = new HashSet<>();
    public static String joinedTags = "";
    public static boolean dirty = true;
    public static final Long SHORT_INTERVAL = 200L;
    public static final Long LONG_INTERVAL = 1000L;

    public static synchronized void addTag(String tag) {
        dirty = true;
        tags.add(tag);
    }

    public static synchronized String getJoinedTags() {
        if (!dirty) {
            return joinedTags;
        }
        try {
            // 集合可能在其他线程中被修改
            joinedTags = String.join(",", tags);
            dirty = false;
        } catch (ConcurrentModificationException e) {
            // 集合已更改，仅返回现有值
        }

        return joinedTags;
    }

    public static synchronized void removeTag(String tag) {
        dirty = true;
        tags.remove(tag);
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }
}
