/*
 * Game pad base class that keeps the context, offers empty lifecycle hooks for subclasses, and
 * obtains concrete instances through AssistMethod.newGamePadObject.
 */
package com.calrevia.itf;

import android.content.Context;

public class AGamePad implements IGamePad{
	protected Context mDefaultCtx;
	public static String notificationObjectName = "";
	
	public AGamePad(Context ctx) {
		mDefaultCtx = ctx;
	}
	public void Resume() {};
	public void Pause() {};
	public void Release() {};
	
	public static IGamePad newGamePadInstance(Context ctx) {
		return AssistMethod.newGamePadObject(ctx);
	}
}
