package app.services;

public interface Factory<T> {

    /**
     * 创建服务的实例
     *
     * @return 服务的实例
     */
    T create();
}
