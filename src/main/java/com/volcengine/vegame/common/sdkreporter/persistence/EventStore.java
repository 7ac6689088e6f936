/*
 * Persistence contract for cached events keyed by T; init and destroy default to doing nothing.
 */
package com.volcengine.vegame.common.sdkreporter.persistence;

import com.volcengine.vegame.common.sdkreporter.cache.CacheEvent;

import java.util.List;

public interface EventStore<T> {

    default void init() {

    }

    default void destroy() {

    }

    List<CacheEvent> queryAll();

    List<CacheEvent> queryByIds(T[] ids);

    long[] insertAll(CacheEvent[] records);

    void deleteAll(T[] keys);

    void delete(long localId);

    long insert(CacheEvent record);

    CacheEvent toRecord(T key);
}
