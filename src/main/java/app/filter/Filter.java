/*
 * Single predicate deciding whether a BridgeMessage is accepted.
 */
package app.filter;

import bridge.BridgeMessage;

/**
 * 过滤器抽象接口
 */
public interface Filter {
    public boolean accept(BridgeMessage msg);
}
