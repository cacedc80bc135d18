/*
 * Stand-in for TalkingData's item events, which no package registry serves: only the members that
 * TalkingDataStatisticalData calls, each logging what it received under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAItem {
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.d("TalkingData", "Item.onPurchase " + item + "/" + itemNumber + "/" + priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber) {
		Log.d("TalkingData", "Item.onUse " + item + "/" + itemNumber);
	}
}
