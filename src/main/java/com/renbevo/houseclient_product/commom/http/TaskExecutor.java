package com.renbevo.houseclient_product.commom.http;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器，通过处理器进行执行队列中的任务
 */
public class TaskExecutor {

    private BlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(5);
    private ThreadPoolExecutor executor;

    public TaskExecutor(Context context) {
        // Uses 3 core threads and up to 5 in total, and any thread idle for 3 seconds is
        // released. When a task is rejected, the oldest queued task is dropped.
        executor = new ThreadPoolExecutor(3, 5, 3, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(CallableTask<?> task) {
        executor.execute(task);
    }
}
