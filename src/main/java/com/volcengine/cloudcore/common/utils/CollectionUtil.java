package com.volcengine.cloudcore.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Collection helpers.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * @return the items mapped by {@code mapper}, in order; an empty list for null.
     */
    public static <T, R> List<R> map(Collection<T> items, Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>(items == null ? 0 : items.size());
        if (items != null) {
            for (T item : items) {
                result.add(mapper.apply(item));
            }
        }
        return result;
    }
}
