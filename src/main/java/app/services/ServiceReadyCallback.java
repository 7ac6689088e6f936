package app.services;

/**
 * 服务可用后的回调对象。
 *
 * @param <T> 服务类型
 */
public interface ServiceReadyCallback<T> {

    /**
     * 指定服务已初始化且可用的回调函数。
     *
     * @param value 服务实例。
     */
    void accept(T value);
}
