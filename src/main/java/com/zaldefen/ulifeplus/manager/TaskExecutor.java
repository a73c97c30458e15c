package com.zaldefen.ulifeplus.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background work. Tasks go to a shared pool; worker threads the app builds itself
 * are started here and kept while they run.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Thread> threads = new ArrayList<Thread>();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    /** Starts the thread if it has not started yet and keeps it until it ends. */
    public synchronized void track(Thread thread) {
        for (Iterator<Thread> it = threads.iterator(); it.hasNext(); ) {
            if (!it.next().isAlive()) it.remove();
        }
        threads.add(thread);
        if (thread.getState() == Thread.State.NEW) thread.start();
    }
}
