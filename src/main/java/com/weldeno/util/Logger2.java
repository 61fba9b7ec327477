/*
 * Wraps android.util.Log under one tag. The gated methods write only when the tag is loggable at
 * VERBOSE and prefix messages with an asterisk, while the Always variants skip both. joinArgs
 * joins the arguments into one message, and the exception variants append the stack trace. The
 * short-named overloads at the end just forward to these.
 */
package com.weldeno.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Logger2 {
	
	private static String TAG = "CH_SDK";
	
	/**
	 * Evaluated once at class initialization, so changing the tag's log level later has no effect
	 * on this process.
	 */
	private static final boolean DEBUG_ENABLED = Log.isLoggable(TAG, Log.VERBOSE);
	
	public static void logDebug(Object... args) {
		if (DEBUG_ENABLED) {
			String msgLog = joinArgs(args);
			
			Log.d(TAG, "*" + msgLog);
		}
	}
	
	public static void logError(Object... args){
		if(DEBUG_ENABLED){
			String msgLog = joinArgs(args);
			Log.e(TAG, "*" + msgLog);
		}
	}
	
	public static void logException(Exception e, Object... args) {
		if (DEBUG_ENABLED) {
			if (e != null) {
				e.printStackTrace();
			}
			String msgLog = joinArgs(args);
			msgLog = appendStackTrace(msgLog, e);
			
			Log.e(TAG, "*" + msgLog);
		}
	}
	
	/**
	 * 不判断是否开启log的log
	 * @param args
	 */
	public static void logDebugAlways(Object... args){
		String msgLog = joinArgs(args);
		Log.d(TAG, msgLog);
	}
	
	/**
	 * 不判断是否开启log的log异常
	 * @param args
	 */
	public static void logExceptionAlways(Exception e, Object... args){
		if(e != null){
			e.printStackTrace();
		}
		String msgLog = joinArgs(args);
		msgLog = appendStackTrace(msgLog, e);
		
		Log.e(TAG, msgLog);
	}
	
	/**
	 * 不判读是否开启log的log错误
	 * @param args
	 */
	public static void logErrorAlways(Object... args){
		String msgLog = joinArgs(args);
		Log.e(TAG, msgLog);
	}
	
	/**
	 * Joins with backticks. Whitespace-only values become empty, while null elements become the
	 * text null through String.valueOf. Example: ("a", " ", 3) gives a``3. An empty array makes
	 * the index read throw, which is caught, so the result is the empty string.
	 */
	private static String joinArgs(Object... args) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0;;) {
			String val = null;
			try {
				val = String.valueOf(args[i]);
			} catch (Exception e) {
				// ignore
			}
			
			if (isBlank(val)) {
				val = "";
			}
			
			sb.append(val);
			
			i++; // index to next
			if (i < args.length) {
				sb.append('`');
			} else {
				break;
			}
		}

		return sb.toString();
	}
	
	/**
	 * Separates message and trace with CRLF only when there is a message, so a blank message
	 * yields just the trace.
	 */
	private static final String appendStackTrace(String msgLog, Exception e) {
		if (e != null) {
			if (!isBlank(msgLog)) {
				msgLog += "\r\n" + stackTraceToString(e);
			} else {
				msgLog = stackTraceToString(e);
			}
		}
		return msgLog;
	}
	
	private static String stackTraceToString(Exception e) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(bo);
		e.printStackTrace(ps);
		String exceptionStr = bo.toString();
		return exceptionStr;
	}
	
	
	// 调用方使用的其他名字（委托到上面的声明）
	public static void log(Object... args) { logDebug(args); }
	/**
	 * A Throwable that is not an Exception, such as an Error, is wrapped by asException so
	 * logException can take it. The same holds for the other Throwable overloads.
	 */
	public static void log(Throwable e, Object... args) { logException(asException(e), args); }
	public static void debug(Object... args) { logDebug(args); }
	public static void debug(Throwable e, Object... args) { logException(asException(e), args); }
	public static void d(Object... args) { logDebug(args); }
	public static void verbose(Object... args) { logDebug(args); }
	public static void info(Object... args) { logDebug(args); }
	public static void info(Throwable e, Object... args) { logException(asException(e), args); }
	public static void logInfo(Object... args) { logDebug(args); }
	public static void logMessage(Object... args) { logDebug(args); }
	public static void warn(Object... args) { logError(args); }
	public static void w(Object... args) { logError(args); }
	public static void logWarn(Object... args) { logError(args); }
	public static void error(Object... args) { logError(args); }
	public static void error(Throwable e, Object... args) { logException(asException(e), args); }
	public static void e(Object... args) { logError(args); }
	public static void e(Throwable e, Object... args) { logException(asException(e), args); }
	public static void exception(Throwable e, Object... args) { logException(asException(e), args); }

	/**
	 * Going through asException gives the argument an Exception static type, so the call resolves
	 * to the Exception overload rather than back to this one.
	 */
	public static void logExceptionAlways(Throwable e, Object... args) { logExceptionAlways(asException(e), args); }

	/**
	 * Null passes through unchanged, and an existing Exception is only cast.
	 */
	private static Exception asException(Throwable e) {
		return e == null || e instanceof Exception ? (Exception) e : new Exception(e);
	}
	
	static final boolean isBlank(String src) {
		return src == null || src.length() == 0 || src.trim().length() == 0;
	}
	
}
