/*
 * Stand-in for TalkingData's virtual currency events, which no package registry serves: only the
 * member that TalkingDataStatisticalData calls, logging what it received under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAVirtualCurrency {
	public static void onReward(double virtualCurrencyAmount, String reason) {
		Log.d("TalkingData", "VirtualCurrency.onReward " + virtualCurrencyAmount + "/" + reason);
	}
}
