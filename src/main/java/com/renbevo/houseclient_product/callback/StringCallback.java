/*
 * Single-method callback that hands one String to the caller's action.
 */
package com.renbevo.houseclient_product.callback;

public interface StringCallback {

    void accept(String str);
}
