/*
 * Prints debug and info messages alike to standard output as tag, a colon, then the message.
 */
package com.teldetro.gamesdk.utils.jsonparser;

public class CommonWriteDebugger implements DebuggerAble {

	@Override
	public void writeDebugMsg(String tag, String msg) {
		System.out.println(tag + ":" + msg);
	}

	@Override
	public void writeInfoMsg(String tag, String msg) {
		System.out.println(tag + ":" + msg);
	}

}
