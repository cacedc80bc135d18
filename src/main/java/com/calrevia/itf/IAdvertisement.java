/*
 * Describes an advertising backend: initialization, location hints, banner creation and removal,
 * refresh interval, log level, and device identifier queries. MultipeAdvPlatformAdapter implements
 * it by forwarding each call to several backends.
 */
package com.calrevia.itf;

/**
 * 广告
 */
public interface IAdvertisement {

	/**
	 * 广告尺寸
	 */
	public enum ADV_SIZE{
		_SIZE_320x48 ,
		_SIZE_320x250 ,
		_SIZE_728X90 ,
		_SIZE_468X60 ,
		_SIZE_120X600 ,
		_SIZE_320x50 ,
	}
	
	/**
	 * 日志类别
	 */
	public enum LOG_LEVEL{
		L_NONE ,
		L_DEBUG ,
		L_VERBOSE ,
	}
	
	public void Init(String InitParams);
	
	public void SetLocationWithLatitudeAndLogitude();
	
	public void SetLocationCustom(String city, String state, String country);
	
	/**
	 * Takes the size as ADV_SIZE; the overload below takes it as a string and leaves it to the
	 * implementation to interpret.
	 */
	public void CreateBanner(int x, int y, int width, int height, ADV_SIZE advSize, String key);
	
	public void CreateBanner(int x, int y, int width, int height, String ADV_SIZE_String, String key);
	
	public void RemoveBanner() ;
	
	public void BannerRefresh(int second);
	
	public void SetLogLevel(LOG_LEVEL LogLevel);

	public void SetLogLevelByString(String LogLevelString);
	
	/**
	 * MultipeAdvPlatformAdapter answers this and GetIMEI from its first backend only.
	 */
	public String GetIDFA();
	
	public String GetIMEI();
	
}
