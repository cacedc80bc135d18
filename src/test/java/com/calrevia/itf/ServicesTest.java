/*
 * Checks, under Robolectric, that the interface objects from CalreviaInterfaceFactory reach the
 * services behind them. Advertisement and recording calls are checked through the log lines their
 * receivers write, which Game.logs reads back by tag. Device information is checked against values
 * planted in Robolectric's shadows of WifiManager, TelephonyManager and Settings.Secure. Each test
 * first calls Game.start(), whose Activity is used to plant those values. Game.idle() is called
 * where calls are expected to be held back and run later.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Test
	public void advertisementQueuesBannerCommandsAndPassesTheRestStraightThrough() {
		Game.start();
		IAdvertisement adv = CalreviaInterfaceFactory.getAdvertisementItf();
		// Init and the banner calls are expected to wait until Game.idle, while the log level,
		// location and the two ID getters go through at once. So the first log check sees only
		// those four, in call order.
		adv.Init("ad-app");
		adv.CreateBanner(0, 1, 10, 20, IAdvertisement.ADV_SIZE._SIZE_320x50, "top");
		// The size comes as a string that StandInAdvertisement turns into an ADV_SIZE constant, so
		// it must match a constant name exactly; it is logged back as "_SIZE_728X90".
		adv.CreateBanner(2, 3, 30, 40, "_SIZE_728X90", "bottom");
		adv.BannerRefresh(30);
		adv.RemoveBanner();
		adv.SetLogLevelByString("L_DEBUG");
		adv.SetLocationCustom("Paris", "IDF", "FR");
		// Both getters are expected to return an empty string and to be logged at once rather than
		// held back, since the caller needs their value.
		assertEquals("", adv.GetIDFA());
		assertEquals("", adv.GetIMEI());
		assertEquals(Arrays.asList("SetLogLevel L_DEBUG", "SetLocationCustom Paris/IDF/FR", "GetIDFA", "GetIMEI"),
				Game.logs("StandInAdvertisement"));

		Game.idle();
		// After Game.idle the held-back calls follow the four direct ones, in the order they were
		// made.
		assertEquals(Arrays.asList("SetLogLevel L_DEBUG", "SetLocationCustom Paris/IDF/FR", "GetIDFA", "GetIMEI",
				"Init ad-app", "CreateBanner 0,1,10,20 _SIZE_320x50 top", "CreateBanner 2,3,30,40 _SIZE_728X90 bottom",
				"BannerRefresh 30", "RemoveBanner"), Game.logs("StandInAdvertisement"));
	}

	@Test
	public void deviceInformationGivesWhatTheDeviceHas() throws Exception {
		Activity activity = Game.start();
		// The MAC address is planted on a shadow WifiInfo that is then installed as the
		// WifiManager's connection info.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setConnectionInfo(wifi);
		// READ_PHONE_STATE is granted here so that the device id set next can be read back as the
		// IMEI.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		IDeviceInfomation device = CalreviaInterfaceFactory.getDeviceInfomationItf();
		assertEquals("0a:1b:2c:3d:4e:5f", device.getMACAddress());
		assertEquals("356938035643809", device.getIMEI());
		assertEquals("9774d56d682e549c", device.getAndroidId());
		String uuid = device.getUUID();
		// 36 is the length of a UUID in its usual hyphenated text form.
		assertEquals(36, uuid.length());
		assertEquals(uuid, device.getUUID());
		// A fresh device object from AbstractDevice.newDevice must give the same UUID, so the
		// value must not be regenerated for each instance or call.
		assertEquals(uuid, AbstractDevice.newDevice(activity).getUUID());
	}

	@Test
	public void deviceInformationIsEmptyWhereTheDeviceWontTell() {
		Activity activity = Game.start();
		// With READ_PHONE_STATE denied, getIMEI is expected to return an empty string rather than
		// throw.
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("", CalreviaInterfaceFactory.getDeviceInfomationItf().getIMEI());
	}

	@Test
	public void gameRecordingCallsReachTheRecorderInOrder() {
		Game.start();
		IGameRecord record = CalreviaInterfaceFactory.getGameRecordItf();
		record.Init("rec-key", "RecorderObj");
		record.StartRecording();
		record.PauseRecording();
		record.ResumeRecording();
		record.StopRecording();
		record.ShowControlBar(true);
		record.ShowVideoStore();
		record.ShowPlayerClub();
		record.ShowWelfareCenter();
		// None of the nine recording calls is logged before Game.idle; afterwards all of them
		// appear in call order, with Init joining key and callback object by "/".
		assertEquals(0, Game.logs("StandInGameRecord").size());
		Game.idle();
		assertEquals(Arrays.asList("Init rec-key/RecorderObj", "StartRecording", "PauseRecording", "ResumeRecording",
				"StopRecording", "ShowControlBar true", "ShowVideoStore", "ShowPlayerClub", "ShowWelfareCenter"),
				Game.logs("StandInGameRecord"));
	}
}
