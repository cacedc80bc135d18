/*
 * Stand-in for an ad network, named by the shipped config: a game replaces it with its own
 * AAdvertisement. It shows no ads; it logs each call it receives under the tag "StandInAdvertisement".
 */
package com.calrevia.standin;

import android.content.Context;
import android.util.Log;

import com.calrevia.itf.AAdvertisement;

public class StandInAdvertisement extends AAdvertisement {
	public StandInAdvertisement(Context ctx) {
		super(ctx);
	}

	private static void received(String call) {
		Log.d("StandInAdvertisement", call);
	}

	@Override
	public void Init(String initParams) { received("Init " + initParams); }
	@Override
	public void SetLocationWithLatitudeAndLogitude() { received("SetLocationWithLatitudeAndLogitude"); }
	@Override
	public void SetLocationCustom(String city, String state, String country) { received("SetLocationCustom " + city + "/" + state + "/" + country); }
	@Override
	public void CreateBanner(int x, int y, int width, int height, ADV_SIZE advSize, String key) {
		received("CreateBanner " + x + "," + y + "," + width + "," + height + " " + advSize + " " + key);
	}
	@Override
	public void CreateBanner(int x, int y, int width, int height, String advSizeString, String key) {
		CreateBanner(x, y, width, height, ADV_SIZE.valueOf(advSizeString), key);
	}
	@Override
	public void RemoveBanner() { received("RemoveBanner"); }
	@Override
	public void BannerRefresh(int second) { received("BannerRefresh " + second); }
	@Override
	public void SetLogLevel(LOG_LEVEL logLevel) { received("SetLogLevel " + logLevel); }
	@Override
	public void SetLogLevelByString(String logLevelString) { SetLogLevel(LOG_LEVEL.valueOf(logLevelString)); }
	@Override
	public String GetIDFA() { received("GetIDFA"); return ""; }
	@Override
	public String GetIMEI() { received("GetIMEI"); return ""; }
}
