package com.calrevia.itf;

/**
 * 设备信息
 */
public interface IDeviceInfomation {

	/**
	 * 获取本机MAC地址
	 * @return
	 */
	public String getMACAddress();

	/**
	 * 获取本机uuid
	 * @return
	 */
	public String getUUID();
	
	/**
	 * 获取本机IMEI
	 * @return
	 */
	public String getIMEI();
	
	/**
	 * 获取本机Android ID
	 * @return
	 */
	public String getAndroidId();
}
