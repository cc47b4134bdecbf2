/*
 * Holds one process-wide log sink and debug flag in static fields. The static write methods
 * forward to that sink only after setDebug(true) and a non-null setDebugger; otherwise messages
 * are dropped.
 */
package com.teldetro.gamesdk.utils.jsonparser;

public class RuntimeContext {

	public static final String TANWAN_LOG_TAG = "SampleSDK";

	private static DebuggerAble g_debugger = null;
	private static boolean g_isDebug = false;


	public static void setDebugger(DebuggerAble debugger) {
		g_debugger = debugger;
	}

	public static  DebuggerAble getDebugger() {
		return g_debugger;
	}

	public static void setDebug(boolean isDebug) {
		g_isDebug = isDebug;
	}

	public static void writeDebugMsg(String tag, String msg) {
		if (g_isDebug && g_debugger != null) {
			g_debugger.writeDebugMsg(tag, msg);
		}
	}

	public static void writeInfoMsg(String tag, String msg) {
		// Info messages are gated by the debug flag too, so they are also dropped while debug is
		// off.
		if (g_isDebug && g_debugger != null) {
			g_debugger.writeInfoMsg(tag, msg);
		}
	}

}
