// Stand-in for the emulator that hosts the plugins: delayed tasks.
package com.eu.habbo.threading;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPooling {
    /**
     * Fixed at two threads, while the host's pool size comes from its constructor argument.
     */
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(2);

    public void run(Runnable task, long delayMs) {
        this.executor.schedule(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Runs what is already scheduled, then ends. */
    public void shutDown() {
        this.executor.shutdown();
        try {
            this.executor.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
