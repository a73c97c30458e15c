/*
 * Lazily creates one shared task executor whose single daemon worker thread runs submitted
 * Runnables one at a time.
 */
package app.platform.core.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 功能描述：平台请求共用的执行者；任务按提交顺序在一个后台线程上执行
 */
public final class ExecutorProvider {
	private static TaskExecutor executor;

	private ExecutorProvider(){}

	public static synchronized TaskExecutor get(){
		if(executor == null){
			executor = new TaskExecutor();
		}
		return executor;
	}

	public static class TaskExecutor {
		private final ExecutorService service = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "platform-task");
				// As a daemon, the worker does not by itself keep the JVM running.
				thread.setDaemon(true);
				return thread;
			}
		});

		public void execute(Runnable task){
			service.execute(task);
		}
	}
}
