/*
 * Implemented by pooled objects; ObjectPool calls reset on each released item before queueing it.
 */
package com.volcengine.vegame.common.sdkreporter.pool;

public interface Poolable {

    void reset();

}
