/*
 * Keeps one process-wide pool of 64 threads, created on the first getInstance call through the
 * holder class; addRun hands tasks to it.
 */
package com.brirolor.code.thread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局线程池管理
 *
 */
public class GlobalThreadManager {
	private static final int THREAD_COUNT = 64;
	private ExecutorService mThreadPool;
	
	private static class Holder {
		private static final GlobalThreadManager INSTANCE = new GlobalThreadManager();
	}
	
	public static GlobalThreadManager getInstance () {
		return Holder.INSTANCE;
	}

	private GlobalThreadManager() {
		initPool();
	}
	
	private void initPool() {
		// The name format has no %d placeholder, so every pool thread gets the same name.
		ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("GlobalThreadManager--pool").build();
		// Core size equals max size, so the 4000 ms keep-alive never shrinks the pool; once 1024
		// tasks are queued, execute throws RejectedExecutionException.
		mThreadPool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 4000L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
	}
	
	public void addRun(Runnable r){
		mThreadPool.execute(r);
	}

}
