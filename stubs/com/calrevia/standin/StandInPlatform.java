/*
 * Stand-in for a channel's login and pay service, named by the shipped config: a game replaces it
 * with its own ACommonSDKPlatform. It logs each call it receives under the tag "StandInPlatform",
 * answers a login with the account it got, and answers every payment as unpaid.
 */
package com.calrevia.standin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.calrevia.itf.ACommonSDKPlatform;

public class StandInPlatform extends ACommonSDKPlatform {
	private String mAccount = null;

	public StandInPlatform(Context ctx) {
		super(ctx);
	}

	private void received(String call) {
		DebugLog("StandInPlatform", call);
	}

	@Override
	public void Register(String account, String password, String ext) {
		received("Register " + account);
		OnRegistered(account);
	}

	@Override
	public void Login(String account, String password, String ext) {
		received("Login " + account);
		mAccount = account;
		OnLogin(account);
	}

	@Override
	public void Login(int loginType) {
		received("Login " + loginType);
		mAccount = String.valueOf(loginType);
		OnLogin(mAccount);
	}

	@Override
	public void Logout() {
		received("Logout");
		OnLogout(mAccount);
		mAccount = null;
	}

	@Override
	public boolean IsUserLogin() {
		return mAccount != null;
	}

	@Override
	public void PayGoods(int amount, String billno, String billDesc, String uid, int serverid) {
		received("PayGoods " + billno + " " + amount);
		OnPay(BooleanValue_FALSE);
	}

	@Override
	public void RechargeCost(int cost) { received("RechargeCost " + cost); }
	@Override
	public void ShowMessageBox(String title, String message) { received("ShowMessageBox " + title); }
	@Override
	public void Share(String name, String ico, String title, String message) { received("Share " + name + " " + ico + " " + title + " " + message); }
	@Override
	public void OnDeviceOrientationChanged(Configuration newConfig) { received("OnDeviceOrientationChanged " + newConfig.orientation); }
	@Override
	public void Start() { received("Start"); }
	@Override
	public void Resume() { received("Resume"); }
	@Override
	public void Restart() { received("Restart"); }
	@Override
	public void Pause() { received("Pause"); }
	@Override
	public void Stop() { received("Stop"); }
	@Override
	public void Release() { received("Release"); }
	@Override
	public void NewIntent(Intent intent) { received("NewIntent " + intent.getAction()); }
	@Override
	public void ActivityResult(int requestCode, int resultCode, Intent data) { received("ActivityResult " + requestCode + "/" + resultCode); }
}
