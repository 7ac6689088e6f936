/*
 * Runs a task under a temporary thread name: run() renames the current thread, calls the
 * subclass's execute(), then restores the previous name even if execute() throws.
 */
package com.bytedance.http.task;

import com.bytedance.http.Call;

public abstract class NamedRunnable implements Runnable {
    private String threadName;

    public NamedRunnable(String name) {
        this.threadName = name;
    }

    public abstract void execute();

    public abstract Call getCall();

    @Override
    public void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
