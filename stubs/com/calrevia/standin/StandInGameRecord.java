/*
 * Stand-in for a game recording service, named by the shipped config: a game replaces it with its
 * own AGameRecord. It records nothing; it logs each call it receives under the tag "StandInGameRecord".
 */
package com.calrevia.standin;

import android.content.Context;
import android.util.Log;

import com.calrevia.itf.AGameRecord;

public class StandInGameRecord extends AGameRecord {
	public StandInGameRecord(Context ctx) {
		super(ctx);
	}

	private static void received(String call) {
		Log.d("StandInGameRecord", call);
	}

	@Override
	public void Init(String appkey, String callbackobject) { received("Init " + appkey + "/" + callbackobject); }
	@Override
	public void StartRecording() { received("StartRecording"); }
	@Override
	public void StopRecording() { received("StopRecording"); }
	@Override
	public void PauseRecording() { received("PauseRecording"); }
	@Override
	public void ResumeRecording() { received("ResumeRecording"); }
	@Override
	public void ShowControlBar(boolean isshow) { received("ShowControlBar " + isshow); }
	@Override
	public void ShowVideoStore() { received("ShowVideoStore"); }
	@Override
	public void ShowPlayerClub() { received("ShowPlayerClub"); }
	@Override
	public void ShowWelfareCenter() { received("ShowWelfareCenter"); }
}
