package com.calrevia.itf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Reads the device's ids. A value that the device won't give (no permission, no Wi-Fi or phone)
 * comes back as "".
 */
public abstract class AbstractDevice implements IDeviceInfomation {
	private static final String _device_sp_filename = "CalreviaDevice";
	private static final String _device_uuid = "Key_UUID";
	
	protected Context mDefaultCtx;
	
	public AbstractDevice(Context ctx) {
		mDefaultCtx = ctx;
	}
	
	public static IDeviceInfomation newDevice(Context ctx) {
		return new AbstractDevice(ctx) {
		};
	}
	
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
	
	@Override
	public String getMACAddress() {
		try {
			WifiManager wm = (WifiManager) mDefaultCtx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Made once for this install and kept in SharedPreferences, so it stays the same across calls
	 * and restarts.
	 */
	@Override
	public synchronized String getUUID() {
		SharedPreferences sp = mDefaultCtx.getSharedPreferences(_device_sp_filename, Context.MODE_PRIVATE);
		String uuid = sp.getString(_device_uuid, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString(_device_uuid, uuid).commit();
		}
		return uuid;
	}
	
	@Override
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) mDefaultCtx.getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getDeviceId());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	@Override
	public String getAndroidId() {
		return orEmpty(Settings.Secure.getString(mDefaultCtx.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
