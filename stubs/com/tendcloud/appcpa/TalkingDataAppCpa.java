/*
 * Stand-in for TalkingData's App CPA SDK, which no package registry serves: only the members that
 * TalkingDataStatisticalData calls, each logging what it received under the tag "TalkingData".
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public final class TalkingDataAppCpa {
	public static void init(Context ctx, String appId, String channelId) {
		Log.d("TalkingData", "AppCpa.init " + appId + "/" + channelId);
	}

	public static void onRegister(String accountId) {
		Log.d("TalkingData", "AppCpa.onRegister " + accountId);
	}

	public static void onLogin(String accountId) {
		Log.d("TalkingData", "AppCpa.onLogin " + accountId);
	}

	public static void onPay(String userId, String orderId, int amount, String currency) {
		Log.d("TalkingData", "AppCpa.onPay " + userId + "/" + orderId + "/" + amount + "/" + currency);
	}
}
