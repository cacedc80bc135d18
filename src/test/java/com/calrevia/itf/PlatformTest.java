/*
 * Covers the platform side of the library: the values the shipped config gives, the queueing
 * bridge in front of the channel platform, and how Activity lifecycle calls reach the platform and
 * gamepad. It also covers each callback a platform sends the game, the engine callback in JSON,
 * and Dispatch by interface name. The platform used here records each call it gets as a log line
 * under its own tag, and the tests compare those lines in order after flushing the main looper.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	@Test
	public void shippedConfigGivesEachValue() {
		Activity activity = Game.start();
		assertTrue(AssistMethod.isUnityEnv());
		// Reads each value from the config loaded by Game.start.
		assertEquals("com.calrevia.standin.StandInPlatform", AssistMethod.getThirdPlatformImplClassName());
		assertEquals("standin_cps", AssistMethod.getCPSID());
		assertEquals("userinfo.cfg", AssistMethod.getLoginInfoFilename());
		assertEquals(Arrays.asList("com.calrevia.statistics.talkingData.TalkingDataStatisticalData"),
				Arrays.asList(AssistMethod.getStatisticalClassName()));
		assertEquals("com.calrevia.standin.StandInGameRecord", AssistMethod.getGameRecordImplClassName()[0]);
		assertEquals("orders.backup", AssistMethod.getInAppPurchaseStorageFileName());
		assertEquals("http://localhost:8080/order/verify", AssistMethod.getOrderVerificationURL());
		assertEquals("order-verify-key", AssistMethod.getOrderKeyData());
		assertEquals(AssistMethod.IAP_TYPE.GOOGLE, AssistMethod.getIapType());
		assertEquals(AGamePad.class, CalreviaInterfaceFactory.getGamePadItf().getClass());
		// A new platform object is made from the class named in the config.
		assertEquals("com.calrevia.standin.StandInPlatform", ACommonSDKPlatform.newCommonPlatformObject(activity).getClass().getName());
	}

	@Test
	public void bridgedCommandsReachThePlatformInOrderAndQueriesAnswerAtOnce() {
		Game.start();
		ICommonSDKPlatform platform = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
		assertTrue(platform instanceof AsyncBridge4CommonSDKPlatform);
		// Logout, an idle and a log clear start the test logged out, with no earlier lines.
		platform.Logout();
		Game.idle();
		ShadowLog.clear();
		platform.Register("player", "secret", "");
		platform.RechargeCost(30);
		platform.ShowMessageBox("Notice", "text");
		platform.Share("text", "icon", "link", "button");
		platform.Login("player", "secret", "");
		// Nothing has reached the platform yet, because the bridge posts each command to the main
		// looper.
		assertEquals(0, Game.logs("StandInPlatform").size());
		// Queries answer at once, so the Login still waiting in the queue has not taken effect.
		assertFalse(platform.IsUserLogin());
		assertTrue(platform.CheckStatus("any", ""));
		assertEquals("", platform.GetSDKConfig("any", ""));

		Game.idle();
		// After the idle, the commands arrive in the order they were made.
		assertEquals(Arrays.asList("Register player", "RechargeCost 30", "ShowMessageBox Notice", "Share text icon link button",
				"Login player"),
				Game.logs("StandInPlatform"));
		assertTrue(platform.IsUserLogin());
	}

	@Test
	public void lifecycleReachesThePlatformAndTheGamepadAndDoesNothingBeforeInit() throws Exception {
		Game.start();
		final List<String> pad = new ArrayList<String>();
		IGamePad recordingPad = new IGamePad() {
			public void Resume() { pad.add("Resume"); }
			public void Pause() { pad.add("Pause"); }
			public void Release() { pad.add("Release"); }
		};
		// The factory's static slots are swapped by reflection to put in a recording gamepad, and
		// restored in finally because later tests in the sandbox share them.
		Field padSlot = CalreviaInterfaceFactory.class.getDeclaredField("__IGamePad");
		Field platformSlot = CalreviaInterfaceFactory.class.getDeclaredField("__ICommonSDKPlatform");
		padSlot.setAccessible(true);
		platformSlot.setAccessible(true);
		Object shippedPad = padSlot.get(null);
		Object platform = platformSlot.get(null);
		try {
			padSlot.set(null, recordingPad);
			Configuration cfg = new Configuration();
			cfg.orientation = Configuration.ORIENTATION_LANDSCAPE;
			CalreviaInterfaceFactory.Start();
			CalreviaInterfaceFactory.Resume();
			CalreviaInterfaceFactory.Restart();
			CalreviaInterfaceFactory.Pause();
			CalreviaInterfaceFactory.Stop();
			CalreviaInterfaceFactory.NewIntent(new Intent("game.OPEN"));
			CalreviaInterfaceFactory.ActivityResult(7, Activity.RESULT_OK, null);
			CalreviaInterfaceFactory.OnDeviceOrientationChanged(cfg);
			CalreviaInterfaceFactory.Release();
			Game.idle();
			assertEquals(Arrays.asList("Start", "Resume", "Restart", "Pause", "Stop", "NewIntent game.OPEN",
					"ActivityResult 7/-1", "OnDeviceOrientationChanged 2", "Release"), Game.logs("StandInPlatform"));
			// Of the lifecycle calls, the gamepad gets only Resume and Pause.
			assertEquals(Arrays.asList("Resume", "Pause"), pad);

			// With both slots empty, the lifecycle calls must neither throw nor log, so the count
			// stays at nine.
			padSlot.set(null, null);
			platformSlot.set(null, null);
			CalreviaInterfaceFactory.Start();
			CalreviaInterfaceFactory.Resume();
			CalreviaInterfaceFactory.Pause();
			CalreviaInterfaceFactory.Release();
			Game.idle();
			assertEquals(9, Game.logs("StandInPlatform").size());
		} finally {
			padSlot.set(null, shippedPad);
			platformSlot.set(null, platform);
		}
	}

	/** A channel platform of the game's that answers each way the base class has. */
	static class AnsweringPlatform extends ACommonSDKPlatform {
		AnsweringPlatform() {
			// No Context is passed, since these callbacks only send messages to the game.
			super(null);
		}

		void answerAll() {
			OnRegistered("r");
			OnLogin("l");
			OnLogout("o");
			OnPay("p");
			OnCloseUI("c");
			OnUpdate("u");
			OnSDKQuitWithBooleanValue(true);
			// The adult constant reaches the game as "is_adult".
			OnRealUserRegister(REAL_IS_ADULT);
			OnAwardsQuery("q");
			OnDrawAwards("d");
			OnShareContent("s");
		}
	}

	@Test
	public void everyPlatformCallbackReachesTheGame() {
		Game.start();
		AnsweringPlatform platform = new AnsweringPlatform();
		// "Obj" is the callback object, so every message below is addressed to it.
		platform.Init(1, "k", false, false, true, 0, "", "Obj", true, true, true, true);
		platform.answerAll();
		// Each callback maps to its own method name on that object, in call order.
		assertEquals(Arrays.asList("Obj|RegisterCallBack|r", "Obj|LoginCallBack|l", "Obj|LogoutCallBack|o",
				"Obj|PayCallBack|p", "Obj|UserViewClosedCallBack|c", "Obj|VerifyingUpdatePassCallBack|u",
				"Obj|SDKQuitCallBack|true", "Obj|RealUserRegisterCallBack|is_adult", "Obj|OnQueryAwards|q",
				"Obj|OnDrawAwards|d", "Obj|ShareContentCallBack|s"), Game.received());
	}

	@Test
	public void bridgedLoginAndPayAnswerTheGame() {
		Game.start();
		ICommonSDKPlatform platform = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
		platform.Register("newcomer", "pw", "");
		platform.Login("player", "pw", "");
		platform.PayGoods(600, "bill-1", "gems", "player", 3);
		Game.idle();
		String obj = Game.CALLBACK_OBJECT;
		// The platform answers registration and login with the user's name, and the payment with
		// false.
		assertEquals(Arrays.asList(obj + "|RegisterCallBack|newcomer", obj + "|LoginCallBack|player",
				obj + "|PayCallBack|false"), Game.received());
	}

	@Test
	public void engineCallbackSendsItsNamedValuesAsJson() throws Exception {
		Game.start();
		Engine unity = Engine.GetEngine("Unity3D");
		// The names after the callback name key the values passed to NotifyCallBack, in order.
		unity.RegisterInterfaceCallBack("QueryRole", "OnRoleQueried", "roleId", "level");
		unity.NotifyCallBack("OnRoleQueried", "r-9", 12);
		// A callback that was never registered sends nothing, so only one message arrives.
		unity.NotifyCallBack("NeverRegistered", "x");

		List<String> received = Game.received();
		assertEquals(1, received.size());
		String[] parts = received.get(0).split("\\|", 3);
		// Engine callbacks go to a fixed object, not to the one given to Init.
		assertEquals("__SDKMgrObj_CalreviaSDK__", parts[0]);
		assertEquals("OnRoleQueried", parts[1]);
		JSONObject json = new JSONObject(parts[2]);
		assertEquals("r-9", json.getString("roleId"));
		assertEquals(12, json.getInt("level"));
		// Only known engine names give an engine.
		assertEquals(null, Engine.GetEngine("Unreal"));
	}

	@Test
	public void dispatchCallsTheNamedPlatformMethod() {
		Game.start();
		CalreviaInterfaceFactory.Dispatch("{\"Engine\":\"Unity3D\",\"ThirdPlatform\":\"standin\",\"Interface\":\"Login\","
				+ "\"Params\":[\"player\",\"pw\",\"\"]}");
		// A single number is accepted for Login and logs as 7, and ThirdPlatform may be left out.
		CalreviaInterfaceFactory.Dispatch("{\"Engine\":\"Unity3D\",\"Interface\":\"Login\",\"Params\":[7]}");
		// The text "45" is accepted for RechargeCost and logs as 45.
		CalreviaInterfaceFactory.Dispatch("{\"Engine\":\"Unity3D\",\"Interface\":\"RechargeCost\",\"Params\":[\"45\"]}");
		// This call and the three below are each dropped without reaching the platform: an unknown
		// engine, Login with two parameters, an unknown interface without Params, and text that is
		// not JSON.
		CalreviaInterfaceFactory.Dispatch("{\"Engine\":\"Unreal\",\"Interface\":\"Login\",\"Params\":[8]}");
		CalreviaInterfaceFactory.Dispatch("{\"Engine\":\"Unity3D\",\"Interface\":\"Login\",\"Params\":[1,2]}");
		CalreviaInterfaceFactory.Dispatch("{\"Engine\":\"Unity3D\",\"Interface\":\"NoSuchCall\"}");
		CalreviaInterfaceFactory.Dispatch("not json");
		Game.idle();
		// Only the three well-formed calls reach the platform, in order.
		assertEquals(Arrays.asList("Login player", "Login 7", "RechargeCost 45"), Game.logs("StandInPlatform"));
	}
}
