/*
 * Recording base class that keeps the context and a notification target, with every recording and
 * UI entry point left as an empty hook; newGameRecordInstance gets a concrete object from
 * AssistMethod.newGameRecordObject.
 */
package com.calrevia.itf;

import android.content.Context;

public abstract class AGameRecord implements IGameRecord {
	protected Context mDefaultCtx;
	protected String notificationObjectName = "";
	
	public AGameRecord(Context ctx) {
		mDefaultCtx = ctx;
	}
	
	/**
	 * The base Init stores neither argument, so notificationObjectName stays empty unless a
	 * subclass sets it.
	 */
	public void Init(String appkey, String callbackobject) { }
	public void StartRecording() { }
	public void StopRecording() { }
	public void PauseRecording() { }
	public void ResumeRecording() { }
	public void ShowControlBar(boolean isshow) { }
	public void ShowVideoStore() { }
	public void ShowPlayerClub() { }
	public void ShowWelfareCenter() { }
	
	public static IGameRecord newGameRecordInstance(Context ctx) {
		return AssistMethod.newGameRecordObject(ctx);
	}
}
