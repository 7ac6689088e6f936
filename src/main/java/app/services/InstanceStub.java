package app.services;

public class InstanceStub {
    /**
     * 桩实现，总是返回 null。
     *
     * @param clazz 要实例化的类。
     * @param <T> 类类型。
     * @return null
     */
    public static <T> T createInstance(Class<T> clazz) {
        return null;
    }
}
