/*
 * Keeps running tasks in a start-ordered map keyed by entity, and entities that found every slot
 * taken in a first-in, first-out queue. FileEntity equality is kind plus source path, so a
 * repeated start is ignored and a stop finds the task its start made. A task's final callback
 * (complete, error or cancel) removes it from the map, is passed to the outer callback, and then
 * queued entities fill the free slots. Pod events reach running tasks only.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import android.text.TextUtils;

import com.volcengine.androidcloud.common.log.AcLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs file tasks, at most {@link TaskConfig#maxRunningTasks()} at once (later ones wait in
 * order), hands each pod event to the task of the file it names, and passes the tasks' callbacks
 * on.
 */
public class TaskScheduler implements TaskCallback {

    private static final String TAG = FileTask.TAG;

    private final TaskChannel mChannel;
    private final TaskCallback mCallback;
    /**
     * One config object shared by the scheduler and every task it creates.
     */
    private final TaskConfig mConfig = new TaskConfig();
    /**
     * Start order matters to findTask: when several running tasks share a file name and no folder
     * matches, the earliest started one gets the event.
     */
    private final Map<FileEntity, FileTask> mRunning = new LinkedHashMap<>();
    private final Deque<FileEntity> mSuspended = new ArrayDeque<>();

    public TaskScheduler(TaskChannel channel, TaskCallback callback) {
        mChannel = channel;
        mCallback = callback;
    }

    public TaskConfig getConfig() {
        return mConfig;
    }

    /**
     * Starts a transfer, or queues it while all slots are taken; a transfer already started or
     * queued is left as it is.
     */
    public synchronized void startTask(FileEntity entity) {
        if (mRunning.containsKey(entity) || mSuspended.contains(entity)) {
            AcLog.w(TAG, "startTask: already started " + entity);
            return;
        }
        // For example, with maxRunningTasks 3 and three tasks running, a fourth entity is marked
        // and queued; the limit never drops below 1.
        if (mRunning.size() >= mConfig.maxRunningTasks()) {
            entity.setStaySuspendQueue(true);
            mSuspended.add(entity);
            return;
        }
        // The scheduler passes itself as the callback, so it learns when each task ends and can
        // free its slot.
        FileTask task = mChannel.factory().createTask(entity, mChannel, mConfig, this);
        // Stored before the task starts, so any event or callback the task causes right away
        // already finds it in the map.
        mRunning.put(entity, task);
        task.startTask();
    }

    /**
     * Stops the transfer that entity names; a queued one is dropped and reported cancelled.
     */
    public void stopTask(FileEntity entity) {
        FileEntity dropped = null;
        synchronized (this) {
            FileTask task = mRunning.get(entity);
            if (task != null) {
                // A running task is only asked to stop; its own onCancel later removes it and
                // starts queued entities.
                task.stopTask();
                return;
            }
            for (Iterator<FileEntity> it = mSuspended.iterator(); it.hasNext(); ) {
                FileEntity queued = it.next();
                if (queued.equals(entity)) {
                    it.remove();
                    dropped = queued;
                    break;
                }
            }
        }
        // Dropped queued entities are reported after the lock is released.
        if (dropped != null) {
            mCallback.onCancel(dropped);
        }
    }

    /**
     * Stops every running transfer and drops the queued ones.
     */
    public void cancelAll() {
        List<FileEntity> dropped;
        synchronized (this) {
            for (FileTask task : mRunning.values()) {
                task.stopTask();
            }
            // Copied before clearing so the outer cancel callbacks below can run without holding
            // the lock.
            dropped = new ArrayList<>(mSuspended);
            mSuspended.clear();
        }
        for (FileEntity entity : dropped) {
            mCallback.onCancel(entity);
        }
    }

    /**
     * Hands a pod event to the running task whose file it names (by name, then by folder).
     */
    public void dispatchDataEvent(TaskChannel.DataEvent event) {
        // The lookup holds the lock, but the task handles the event outside it.
        FileTask task = findTask(event);
        if (task == null) {
            AcLog.w(TAG, "dispatchDataEvent: no task for " + event);
            return;
        }
        task.handleDataEvent(event);
    }

    private synchronized FileTask findTask(TaskChannel.DataEvent event) {
        TaskChannel.DataEvent.Carries carries = event.getCarries();
        if (carries == null) {
            return null;
        }
        FileTask byName = null;
        for (FileTask task : mRunning.values()) {
            FileEntity entity = task.getEntity();
            if (entity.getSourceFile() == null
                    || !TextUtils.equals(entity.getSourceFile().getName(), carries.getName())) {
                continue;
            }
            // A folder equal to either directory settles the match at once.
            if (TextUtils.equals(carries.getFolder(), entity.getSourceDirectoryPath())
                    || TextUtils.equals(carries.getFolder(), entity.getTargetDirectoryPath())) {
                return task;
            }
            // Otherwise the first task with that name is kept as a fallback; for example, tasks
            // for a.txt in /x and in /y, with event folder /z, give the event to the one started
            // first.
            if (byName == null) {
                byName = task;
            }
        }
        return byName;
    }

    @Override
    public void onStart(FileEntity entity) {
        mCallback.onStart(entity);
    }

    @Override
    public void onProgress(FileEntity entity, int progress) {
        mCallback.onProgress(entity, progress);
    }

    @Override
    public void onComplete(FileEntity entity) {
        // Removed before the outer callback, so a startTask that callback makes for the same
        // entity is not taken as a duplicate.
        finish(entity);
        mCallback.onComplete(entity);
        startNext();
    }

    @Override
    public void onError(FileEntity entity, int error) {
        finish(entity);
        mCallback.onError(entity, error);
        startNext();
    }

    @Override
    public void onCancel(FileEntity entity) {
        finish(entity);
        mCallback.onCancel(entity);
        startNext();
    }

    private synchronized void finish(FileEntity entity) {
        mRunning.remove(entity);
    }

    /**
     * Starts queued entities in arrival order until no slot is free; each goes back through
     * startTask, which now finds a slot and creates its task.
     */
    private synchronized void startNext() {
        while (!mSuspended.isEmpty() && mRunning.size() < mConfig.maxRunningTasks()) {
            startTask(mSuspended.poll());
        }
    }
}
