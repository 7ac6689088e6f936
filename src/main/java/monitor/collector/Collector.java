/*
 * Base for collectors: each instance registers itself with CollectorManager on construction and
 * takes a TaskHandler from TaskCenter. state tracks the lifecycle: 0 at creation, 2 after start, 1
 * after pause, and a negative value blocks start and level refreshes.
 */
package monitor.collector;

import android.util.Pair;

import com.bytedance.monitor.collector.CollectorManager;

import task.NamedTask;
import task.TaskCenter;
import task.TaskHandler;

public abstract class Collector {
    public String name;
    public int state = 0;
    public int configLevel = 1;
    public volatile boolean installed = false;
    public TaskHandler handler;

    public Collector(int configLevel, String name) {
        this.name = name;
        this.configLevel = configLevel;
        CollectorManager.getInstance().addCollector(this);
        this.handler = TaskCenter.getHandler();
    }

    /**
     * Posts a refresh task instead of acting inline, so onLevelChanged runs on the handler's
     * thread; with no handler the request is dropped. The task calls onLevelChanged only when the
     * collector is started and level differs from configLevel.
     */
    public final void applyLevel(final int level) {
        NamedTask task = TaskCenter.newTask("refreshConfig", new Runnable() {
            @Override
            public void run() {
                if (state <= -1) {
                    return;
                }
                if (state == 2 && configLevel != level) {
                    onLevelChanged(level);
                }
            }
        });
        if (handler != null) {
            handler.post(task);
        }
    }

    public abstract void onLevelChanged(int level);

    public void start() {
        if (state < 0) {
            throw new IllegalStateException("collector has destroyed, can not start.");
        }
        state = 2;
    }

    public Pair<String, ?> dump() {
        return null;
    }

    public Pair<String, ?> dumpRange(long start, long end) {
        return null;
    }

    public void pause() {
        state = 1;
    }
}
