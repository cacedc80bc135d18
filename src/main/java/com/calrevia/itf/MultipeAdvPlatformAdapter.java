/*
 * Combines several advertising backends behind one IAdvertisement. Backends are kept in the order
 * they were added, and each void call is forwarded to every backend in that order. GetIDFA and
 * GetIMEI answer from the first backend only and return null when none has been added. With an
 * empty list, every other call does nothing.
 */
package com.calrevia.itf;

import java.util.ArrayList;

public class MultipeAdvPlatformAdapter implements IAdvertisement{

	/**
	 * Order of addition is the order in which calls reach the backends, and index 0 is the one
	 * queried for identifiers.
	 */
	ArrayList<IAdvertisement> itf_collection = new ArrayList<IAdvertisement>();
	
	/**
	 * Duplicates are kept, so a backend added twice receives every forwarded call twice.
	 */
	public void AddItf(IAdvertisement itf){
		itf_collection.add(itf);
	}
	
	/**
	 * Every backend receives the same InitParams string; backends added after this call never
	 * receive it.
	 */
	@Override
	public void Init(String InitParams) {
		for(IAdvertisement itf : itf_collection){
			itf.Init(InitParams);
		}
	}

	@Override
	public void SetLocationWithLatitudeAndLogitude() {
		for(IAdvertisement itf : itf_collection){
			itf.SetLocationWithLatitudeAndLogitude();
		}		
	}

	@Override
	public void SetLocationCustom(String city, String state, String country) {
		for(IAdvertisement itf : itf_collection){
			itf.SetLocationCustom(city, state, country);
		}		
	}

	@Override
	public void CreateBanner(int x, int y, int width, int height, ADV_SIZE advSize, String key) {
		for(IAdvertisement itf : itf_collection){
			itf.CreateBanner(x, y, width, height, advSize, key);
		}		
	}

	/**
	 * The size string is passed on as given, with no conversion to ADV_SIZE here.
	 */
	@Override
	public void CreateBanner(int x, int y, int width, int height, String ADV_SIZE_String, String key) {
		for(IAdvertisement itf : itf_collection){
			itf.CreateBanner(x, y, width, height, ADV_SIZE_String, key);
		}		
	}

	@Override
	public void RemoveBanner() {
		for(IAdvertisement itf : itf_collection){
			itf.RemoveBanner();
		}		
	}

	@Override
	public void BannerRefresh(int second) {
		for(IAdvertisement itf : itf_collection){
			itf.BannerRefresh(second);
		}		
	}

	@Override
	public void SetLogLevel(LOG_LEVEL LogLevel) {
		for(IAdvertisement itf : itf_collection){
			itf.SetLogLevel(LogLevel);
		}		
	}

	@Override
	public void SetLogLevelByString(String LogLevelString) {
		for(IAdvertisement itf : itf_collection){
			itf.SetLogLevelByString(LogLevelString);
		}		
	}

	/**
	 * Example: after adding backends A then B, this returns A's value even if A returns null and B
	 * has one.
	 */
	@Override
	public String GetIDFA() {
		if(itf_collection.size() >= 1){
			IAdvertisement itf = itf_collection.get(0);
			
			return itf.GetIDFA();
		}else{
			return null;
		}
	}

	/**
	 * Same first-backend rule as GetIDFA, returning null when no backend has been added.
	 */
	@Override
	public String GetIMEI() {
		if(itf_collection.size() >= 1){
			IAdvertisement itf = itf_collection.get(0);
			
			return itf.GetIMEI();
		}else{
			return null;
		}		
	}

}
