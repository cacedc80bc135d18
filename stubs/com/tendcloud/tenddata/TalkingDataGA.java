/*
 * Stand-in for TalkingData's game analytics SDK, which no package registry serves: only the members
 * that TalkingDataStatisticalData calls, each logging what it received under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class TalkingDataGA {
	public static void init(Context ctx, String appId, String partnerId) {
		Log.d("TalkingData", "GA.init " + appId + "/" + partnerId);
	}

	public static void onResume(Activity activity) {
		Log.d("TalkingData", "GA.onResume");
	}

	public static void onPause(Activity activity) {
		Log.d("TalkingData", "GA.onPause");
	}
}
