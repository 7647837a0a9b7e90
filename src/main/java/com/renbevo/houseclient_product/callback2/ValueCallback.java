package com.renbevo.houseclient_product.callback2;

/**
 * ValueCallback
 * description：数据回调
 * @param <T> 数据类型
 */
public interface ValueCallback<T> {

    /**
     * ValueCallback
     * description：数据回调
     * @param t 数据
     */
    void accept(T t);
}
