package com.selmetor.util;

import com.selmetor.thread.Thr;

/**
 * The debug log of a thread: logs/debug/[date/]ThreadClass.log.
 */
public class LogDebug extends Log {

	public LogDebug(Thr thr, boolean isDateDir) {
		super(DIR_LOGS_DEBUG, thr.getClass().getSimpleName() + ".log", isDateDir);
	}
}
