/*
 * Log sink contract with separate debug and info methods, each taking a tag and a message.
 */
package com.teldetro.gamesdk.utils.jsonparser;

public interface DebuggerAble
{
	public abstract void writeDebugMsg(String tag, String msg);

	public abstract void writeInfoMsg(String tag, String msg);
}
