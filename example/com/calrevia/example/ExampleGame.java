/*
 * Plays a game's session against the library in a Robolectric sandbox and prints what comes back
 * instead of asserting anything. The config is loaded before any instance is made, the factory's
 * interfaces are created from the Activity, and the Activity lifecycle is forwarded before the
 * game calls the platform, statistics, ad, recording and device interfaces. The tests show that
 * platform calls are queued and run only when the main looper is idled, so the login state is read
 * after an idle.
 */
package com.calrevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calrevia.itf.CalreviaInterfaceFactory;
import com.calrevia.itf.Engine;
import com.calrevia.itf.IAdvertisement;
import com.calrevia.itf.ICommonSDKPlatform;
import com.calrevia.itf.IDeviceInfomation;
import com.calrevia.itf.IGameRecord;
import com.calrevia.itf.IStatisticalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, as a Unity game's Activity plays it, under Robolectric. Run it with the README's
 * example command: it prints what reaches the game (UnitySendMessage) and the library's logs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void playsTheGame() throws Exception {
		// Library logs go to standard output, so the run shows them next to the printed lines.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		CalreviaInterfaceFactory.loadCfg(activity);
		CalreviaInterfaceFactory.initInstance4BridgedCommonSDKPlatform(activity);
		CalreviaInterfaceFactory.initInstance4Statistical(activity);
		CalreviaInterfaceFactory.initInstance4Advertisement(activity);
		CalreviaInterfaceFactory.initInstance4DeviceInfomation(activity);
		CalreviaInterfaceFactory.initInstance4GameRecord(activity);
		CalreviaInterfaceFactory.initInstance4GamePad(activity);
		CalreviaInterfaceFactory.Start();
		CalreviaInterfaceFactory.Resume();

		ICommonSDKPlatform platform = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
		// Names "SDKManager" as the object that receives the platform's callbacks.
		platform.Init(1001, "app-key", true, false, true, 6, "", "SDKManager", true, false, false, false);
		platform.Login("player-1", "secret", "");
		platform.PayGoods(600, "bill-0001", "60 gems", "role-1", 1);
		platform.SendGameExtData("DrawYuWan", "fan-42");

		IStatisticalData stats = CalreviaInterfaceFactory.getStatisticalDataItf();
		stats.initAppCPA("cpa-app", "channel-1");
		stats.onLogin("player-1");
		stats.initStatisticalGame("game-app", "partner-1");

		IAdvertisement adv = CalreviaInterfaceFactory.getAdvertisementItf();
		adv.Init("ad-app");
		adv.CreateBanner(0, 0, 0, 0, "_SIZE_320x50", "main-banner");

		IGameRecord record = CalreviaInterfaceFactory.getGameRecordItf();
		record.Init("rec-key", "SDKManager");
		record.StartRecording();

		IDeviceInfomation device = CalreviaInterfaceFactory.getDeviceInfomationItf();
		System.out.println("device: MAC=" + device.getMACAddress() + " UUID=" + device.getUUID() + " IMEI="
				+ device.getIMEI() + " AndroidId=" + device.getAndroidId());

		// The engine is looked up by name, and PlatformTest shows that an unknown name gives null,
		// so a wrong name here makes the next line throw.
		Engine unity = Engine.GetEngine("Unity3D");
		unity.RegisterInterfaceCallBack("QueryRole", "OnRoleQueried", "roleId", "level");
		// The values pair in order with the names registered just above, so the game gets a JSON
		// object with roleId "role-1" and level 12.
		unity.NotifyCallBack("OnRoleQueried", "role-1", 12);

		// Dispatch takes the engine, platform, interface name and parameters as one JSON text, as
		// a game would send them across the bridge.
		CalreviaInterfaceFactory.Dispatch("{\"Engine\":\"Unity3D\",\"ThirdPlatform\":\"standin\",\"Interface\":\"ShowMessageBox\","
				+ "\"Params\":[\"Welcome\",\"Hello\"]}");

		// Runs the calls the bridge queued on the main thread, so the Login above has been handled
		// before IsUserLogin is asked.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("is logged in: " + platform.IsUserLogin());

		stats.initAccount("player-1");
		stats.setAccountLevel(12);
		stats.accountPay("msg-1", "success", "player-1", "bill-0001", 6.0, "CNY", 60, -1, "60 gems", "card", "s1", "1.0", 12, "1-1");
		CalreviaInterfaceFactory.Pause();
		// Flushes the Pause forwarded just before, so its logs appear before the wait.
		shadowOf(Looper.getMainLooper()).idle();

		// The gift request and the charge upload answer on threads of their own.
		Thread.sleep(1500);
	}
}
