package app.util;

import java.net.InetAddress;

/**
 * Describes where an IP address is. No geo-IP service is configured, so only what the address
 * itself tells is known: this device, the local network, or a public address shown as is.
 */
public class IpLocator {
    private static final IpLocator INSTANCE = new IpLocator();

    public interface Callback {
        void onLocation(String location);
    }

    public static IpLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the description at once; the callback is kept for a lookup that answers later and
     * is not called.
     */
    public String getLocation(String ip, Callback callback) {
        // Only address literals are read, so no name lookup goes out.
        if (ip == null || !ip.matches("[0-9a-fA-F:.]+")) {
            return "未知";
        }
        try {
            InetAddress address = InetAddress.getByName(ip);
            if (address.isLoopbackAddress()) {
                return "本机";
            }
            if (address.isSiteLocalAddress() || address.isLinkLocalAddress()) {
                return "局域网";
            }
        } catch (Exception ignored) {
            return "未知";
        }
        return ip;
    }
}
