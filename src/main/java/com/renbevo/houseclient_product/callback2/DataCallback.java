package com.renbevo.houseclient_product.callback2;

/**
 * 数据回调
 *
 */
public interface DataCallback<T> {

    /**
     * 回调
     *
     * @param t 数据
     */
    void accept(T t);
}
