/*
 * Base class for background work that can run as a Callable or a Runnable. Subclasses supply
 * doWork, and call wraps it with listener notifications: start first, then success or error. When
 * enabled is false, doWork is skipped and an error is reported without an exception.
 */
package com.renbevo.houseclient_product.commom.http;

import java.util.concurrent.Callable;

public abstract class CallableTask<V> implements Callable<V>, Runnable {
    public boolean enabled = true;
    public boolean failed;
    protected TaskListener listener;

    public CallableTask(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Any Throwable from doWork or the start callback is reported through onTaskError and turns
     * the result into null; success is reported only when the task is enabled.
     */
    public V call() throws Exception {
        Object result = null;
        try {
            if (this.listener != null) {
                this.listener.onTaskStart(this);
            }
            if (this.enabled) {
                result = this.doWork();
            } else {
                this.listener.onTaskError(this, this.enabled, this.failed, null);
            }
        } catch (Throwable e) {
            if (this.listener != null) {
                this.listener.onTaskError(this, this.enabled, this.failed, e);
            }

            return null;
        }

        if (this.listener != null && this.enabled) {
            this.listener.onTaskSuccess(this, result);
        }

        return (V) result;
    }

    /**
     * Lets the task run on an Executor; call already reports its errors to the listener, and
     * anything it still throws is only printed.
     */
    public void run() {
        try {
            this.call();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract V doWork() throws Exception;

}
