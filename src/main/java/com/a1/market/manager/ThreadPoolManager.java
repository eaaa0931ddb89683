/*
 * Lazily creates one single-thread executor that runs submitted work in order, one task at a time.
 * shutdownSavePool interrupts running work, drops queued tasks and clears the field, so the next
 * start builds a new executor.
 */
package com.a1.market.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	public static ExecutorService dbOpretionPool;

	public static void init() {
		if (dbOpretionPool == null) {
			dbOpretionPool = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * The Thread is used only as a Runnable: its run executes on the pool thread, not on a thread
	 * of its own.
	 */
	public static void start(Thread t) {
		init();
		dbOpretionPool.execute(t);
	}

	public static void shutdownSavePool() {
		if (dbOpretionPool != null) {
			dbOpretionPool.shutdownNow();
			dbOpretionPool = null;
		}
	}
}
