/*
 * Fills in the calling thread's name and the current time, then passes them to the five-argument
 * write that subclasses provide.
 */
package com.brirolor.code.tclog.writer;

import com.brirolor.code.tclog.exception.WriteLogErrException;

public abstract class BaseLogWriter implements LogWriter{
	
	@Override
	public void write(int level, String tag, String msg) throws WriteLogErrException {
		//使用线程名字代替线程ID
		String thread = Thread.currentThread().getName();
		long currTime = System.currentTimeMillis();
		write(level, currTime, thread, tag, msg);
	}
}
