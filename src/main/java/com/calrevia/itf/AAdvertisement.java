package com.calrevia.itf;

import android.content.Context;

/**
 * Base of the ad platforms that the config names under AdTracking. Each needs a public (Context)
 * constructor, through which AssistMethod creates it.
 */
public abstract class AAdvertisement implements IAdvertisement {
	protected Context mDefaultCtx;
	
	public AAdvertisement(Context ctx) {
		mDefaultCtx = ctx;
	}
	
	public static IAdvertisement newAdvertisementObject(Context ctx) {
		return AssistMethod.newAdvertisementObject(ctx);
	}
}
