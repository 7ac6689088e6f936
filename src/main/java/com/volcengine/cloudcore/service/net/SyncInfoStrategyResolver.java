/*
 * Turns a SyncInfoStrategy into a runner for a given task. create reads strategy.strategy and
 * builds a one-shot, periodic or network-change runner, and rejects any other code with
 * IllegalArgumentException. Every runner is driven by start and stop. The one-shot runner submits
 * the task once to the SDK's IO executor. The periodic runner runs it on its own minimum-priority
 * thread with a fixed delay of intervalInSeconds. The change-driven runner hands it to the IO
 * executor each time a NetworkStateMonitor reports a change.
 */
package com.volcengine.cloudcore.service.net;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.mode.SyncInfoStrategy;
import com.volcengine.common.SDKContext;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 对 {@link SyncInfoStrategy} 进行实例化
 * 这是一个抽象的实现
 */
abstract class SyncInfoStrategyResolver {

    private static final String TAG = "SyncInfoStrategy";
    /**
     * Shared with the subclasses; after construction only intervalInSeconds is read, by
     * CyclicResolver.
     */
    public final SyncInfoStrategy strategy;
    public final Runnable task;

    /**
     * 使用策略实例化功能对象
     *
     * @param strategy 策略
     * @param task     真正的任务
     * @return 能够使用的策略功能对象
     */
    public static SyncInfoStrategyResolver create(SyncInfoStrategy strategy, Runnable task) {
        // Codes are 0 for one-shot, 1 for periodic and 2 for on network change. A code of 3, for
        // example, throws before any runner exists.
        switch (strategy.strategy) {
            case 0:
                return new OneshotResolver(strategy, task);
            case 1:
                return new CyclicResolver(strategy, task);
            case 2:
                return new WhenChangedResolver(strategy, task);
            default:
                throw new IllegalArgumentException("unsupported strategy " + strategy.strategy);
        }
    }

    /**
     * Private, so only the nested subclasses can extend it. The log uses getClass, so it names the
     * concrete runner.
     */
    private SyncInfoStrategyResolver(SyncInfoStrategy strategy, Runnable task) {
        this.strategy = strategy;
        this.task = task;
        AcLog.d(TAG, "strategy=" + getClass().getSimpleName() + ", interval=" + strategy.intervalInSeconds + "s");
    }

    /**
     * 开启策略
     */
    public abstract void start();

    /**
     * 关闭策略
     */
    public abstract void stop();

    /**
     * 一次性任务
     */
    public static final class OneshotResolver extends SyncInfoStrategyResolver {
        /**
         * Future of the latest submission, which stop uses to cancel it.
         */
        private Future<?> submitted;

        private OneshotResolver(SyncInfoStrategy strategy, Runnable task) {
            super(strategy, task);
        }

        @Override
        public void start() {
            submitted = SDKContext.getExecutorsService().submitIO(task);
        }

        @Override
        public void stop() {
            if (submitted != null) {
                // cancel(true) interrupts the task if it is already running. Clearing the field
                // makes a repeated stop a no-op.
                submitted.cancel(true);
            }
            submitted = null;
        }
    }

    /**
     * 周期性任务
     */
    public static final class CyclicResolver extends SyncInfoStrategyResolver {
        /**
         * volatile so that the unlocked null checks see an executor created or cleared by another
         * thread.
         */
        private volatile ScheduledExecutorService service;

        private CyclicResolver(SyncInfoStrategy strategy, Runnable task) {
            super(strategy, task);
        }

        @Override
        public void start() {
            // Double-checked creation: the outer check skips the lock once an executor exists, and
            // the inner check stops two racing start calls from each creating one.
            if (service == null) {
                synchronized (this) {
                    if (service == null) {
                        service = Executors.newSingleThreadScheduledExecutor((Runnable r) -> {
                            SecurityManager s = System.getSecurityManager();
                            ThreadGroup group =
                                    (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
                            // A stack size of 0 lets the VM choose. The thread is then lowered to
                            // minimum priority.
                            Thread t = new Thread(group, r, "SyncInfoStrategyResolver", 0);
                            if (t.getPriority() != Thread.MIN_PRIORITY) {
                                t.setPriority(Thread.MIN_PRIORITY);
                            }
                            return t;
                        });
                    }
                }
            }
            // Scheduling happens under the lock, so a concurrent stop cannot clear the executor
            // between the check and the call; if stop got there first, nothing is scheduled. An
            // initial delay of 0 runs the task at once, and each later run starts interval seconds
            // after the previous one ends. With an interval of 10 and a 2 s task, runs start at 0,
            // 12 and 24 s. Each start call adds another schedule on the same executor.
            synchronized (this) {
                if (service != null) {
                    service.scheduleWithFixedDelay(task, 0, strategy.intervalInSeconds, TimeUnit.SECONDS);
                }
            }
        }

        @Override
        public void stop() {
            if (service != null) {
                synchronized (this) {
                    if (service != null) {
                        // shutdownNow interrupts a running task and returns the queued ones, whose
                        // count is only logged. Clearing the field lets a later start build a new
                        // executor, since a shut-down one cannot accept new schedules.
                        List<Runnable> dropped = service.shutdownNow();
                        AcLog.v(TAG, "stop: drop " + (dropped == null ? 0 : dropped.size()));
                        service = null;
                    }
                }
            }
        }
    }

    /**
     * 当网络发生变化时触发任务
     */
    public static final class WhenChangedResolver extends SyncInfoStrategyResolver {
        private final NetworkStateMonitor monitor;

        private WhenChangedResolver(SyncInfoStrategy strategy, Runnable task) {
            super(strategy, task);
            // One monitor is created per runner. Each reported change logs its description and
            // queues a fresh run of the task on the IO executor, so rapid changes can queue
            // several runs.
            monitor = new NetworkStateMonitor((description) -> {
                AcLog.v(TAG, "WhenChangedResolver: " + description);
                SDKContext.getExecutorsService().executeIO(task);
            });
        }

        @Override
        public void start() {
            monitor.startListen();
        }

        @Override
        public void stop() {
            monitor.stopListen();
        }
    }
}
