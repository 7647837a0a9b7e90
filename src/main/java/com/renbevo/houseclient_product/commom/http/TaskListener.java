/*
 * Callbacks that CallableTask.call makes when a task starts, succeeds or fails.
 */
package com.renbevo.houseclient_product.commom.http;

public abstract interface TaskListener {
    public abstract void onTaskStart(CallableTask<?> task);

    public abstract void onTaskSuccess(CallableTask<?> task, Object result);

    public abstract void onTaskError(CallableTask<?> task, boolean enabled, boolean failed, Throwable error);
}
