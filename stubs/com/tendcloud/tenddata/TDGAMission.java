/*
 * Stand-in for TalkingData's mission events, which no package registry serves: only the members
 * that TalkingDataStatisticalData calls, each logging what it received under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAMission {
	public static void onBegin(String missionId) {
		Log.d("TalkingData", "Mission.onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.d("TalkingData", "Mission.onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.d("TalkingData", "Mission.onFailed " + missionId + "/" + cause);
	}
}
