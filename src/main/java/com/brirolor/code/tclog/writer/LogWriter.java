/*
 * Offers three ways to write a log entry: with explicit timestamp and thread, with level, tag and
 * message only, or as a ready-made Log.
 */
package com.brirolor.code.tclog.writer;

import com.brirolor.code.tclog.bean.Log;
import com.brirolor.code.tclog.exception.WriteLogErrException;

/**
 * 日志写入器
 */
public interface LogWriter {
	
	void write(int level, long timestamp, String thread, String tag, String msg) throws WriteLogErrException;
	
	void write(int level, String tag, String msg) throws WriteLogErrException;
	
	void write(Log log) throws WriteLogErrException;

}
