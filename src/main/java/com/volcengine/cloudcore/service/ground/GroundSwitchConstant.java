package com.volcengine.cloudcore.service.ground;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the failed results of a remote app or game switch, as the pod reports them.
 */
public final class GroundSwitchConstant {

    private GroundSwitchConstant() {
    }

    /**
     * Message for each failed switch result: -3, -2, -1 and 2.
     */
    public static final Map<Integer, String> ERROR_MESSAGE_MAP;

    static {
        Map<Integer, String> map = new HashMap<>();
        map.put(-3, "package not running in the background");
        map.put(-2, "no such package on the pod");
        map.put(-1, "no such package on the pod");
        map.put(2, "already in the foreground");
        ERROR_MESSAGE_MAP = Collections.unmodifiableMap(map);
    }
}
