/*
 * Lazily created singleton that owns a fixed pool of four threads for log work. The Holder class
 * is initialized on the first getInstance call, which the JVM does once and thread-safely.
 */
package com.brirolor.code.tclog.thread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日志模块的线程池管理（与 GlobalThreadManager 相同的做法）
 */
public class TcLogGlobalThreadManager {
	private static final int THREAD_COUNT = 4;
	private ExecutorService mThreadPool;

	private static class Holder {
		private static final TcLogGlobalThreadManager INSTANCE = new TcLogGlobalThreadManager();
	}

	public static TcLogGlobalThreadManager getInstance() {
		return Holder.INSTANCE;
	}

	private TcLogGlobalThreadManager() {
		initPool();
	}

	private void initPool() {
		ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("TcLogGlobalThreadManager--pool").build();
		// Core and max are equal, so the 4000 ms keep-alive never retires threads. The queue holds
		// 1024 tasks; once it is full with all threads busy, AbortPolicy makes execute throw
		// RejectedExecutionException. Every thread gets the same name because the format has no
		// placeholder.
		mThreadPool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 4000L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
	}

	public void addRun(Runnable r) {
		mThreadPool.execute(r);
	}

}
