/*
 * Sends each extra through SendGameExtData and checks the answer the game gets as a closed-view
 * callback. Its STYLE tells the extras apart: 1 for DrawYuWan, 2 for RedeemCode and 3 for
 * ReturnedCustomer. Where a server answers, the tests also check the query the library built;
 * where none listens, they check the error code the game gets instead.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform extras that the game sends through SendGameExtData. Their fixed host is pointed at
 * 127.0.0.1 by src/test/resources/hosts; the tests that answer listen on its port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

	/**
	 * Waits for the closed-view callback, checks its style and returns its data object.
	 */
	private static JSONObject closeUiData(int style) throws Exception {
		JSONObject result = new JSONObject(Game.await("UserViewClosedCallBack"));
		assertEquals(style, result.getInt("STYLE"));
		return result.getJSONObject("data");
	}

	@Test
	public void drawYuWanSendsASignedRequestAndBringsTheGameItsResult() throws Exception {
		Game.start();
		final Map<String, String> query = new HashMap<String, String>();
		HttpServer server = Game.serve(80, "/callback/quanmin/gift.php", exchange -> {
			query.putAll(Game.query(exchange));
			// Answers with a successful draw, so the library's result fields can be checked.
			Game.reply(exchange, 200, "{\"status\":1,\"uname\":\"fan-42\",\"msg\":\"ok\"}".getBytes());
		});
		try {
			CalreviaInterfaceFactory.getCommonSDKPlatformItf().SendGameExtData("DrawYuWan", "fan-42");
			// The extra is queued on the main thread, and idling runs it; the reply arrives on a
			// thread of its own, which closeUiData waits for.
			Game.idle();
			JSONObject data = closeUiData(1);
			String uuid = CalreviaInterfaceFactory.getDeviceInfomationItf().getUUID();
			assertEquals(1, data.getInt("drawResult"));
			assertEquals("fan-42", data.getString("uid"));
			assertEquals(uuid, data.getString("deviceId"));
			assertEquals("ok", data.getString("msg"));
			// The sign is the MD5 of the ts value followed by the signing key.
			assertEquals(AssistMethod.getMD5(query.get("ts") + "YOUR_SIGN_SECRET_KEY"), query.get("sign"));
			// The uname and cid travel inside a URL-safe Base64 JSON param, and the cid is the
			// device's UUID.
			JSONObject param = new JSONObject(new String(Base64.getUrlDecoder().decode(query.get("param"))));
			assertEquals("fan-42", param.getString("uname"));
			assertEquals(uuid, param.getString("cid"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void drawYuWanWithNoServerBringsTheGameAnError() throws Exception {
		Game.start();
		CalreviaInterfaceFactory.getCommonSDKPlatformItf().SendGameExtData("DrawYuWan", "fan-7");
		Game.idle();
		JSONObject data = closeUiData(1);
		// With nothing listening on port 80, the draw reports -1005 and still carries the user id.
		assertEquals(-1005, data.getInt("drawResult"));
		assertEquals("fan-7", data.getString("uid"));
	}

	@Test
	public void returnedCustomerWithNoServerBringsTheGameAnError() throws Exception {
		Game.start();
		CalreviaInterfaceFactory.getCommonSDKPlatformItf().SendGameExtData("ReturnedCustomer", "{}");
		Game.idle();
		assertEquals(-1, closeUiData(3).getInt("ReturnedCustomerReqResult"));
	}

	@Test
	public void redeemCodeFromTheServerReachesTheGame() throws Exception {
		Game.start();
		final Map<String, String> query = new HashMap<String, String>();
		HttpServer server = Game.serve(80, "/callback/douyu/bonus.php", exchange -> {
			query.putAll(Game.query(exchange));
			Game.reply(exchange, 200, "{\"status\":1,\"msg\":\"CODE-123\"}".getBytes());
		});
		try {
			CalreviaInterfaceFactory.getCommonSDKPlatformItf().SendGameExtData("RedeemCode", "{\"uid\":\"fan-1\",\"roleName\":\"Hero\"}");
			Game.idle();
			assertEquals("CODE-123", closeUiData(2).getString("code"));
			// The role name is sent Base64-encoded in r, and the uid as plain text.
			assertEquals("Hero", new String(Base64.getUrlDecoder().decode(query.get("r"))));
			assertEquals("fan-1", query.get("uid"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void extrasWhoseMessageIsNotJsonSendNothing() throws Exception {
		Game.start();
		ICommonSDKPlatform platform = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
		platform.SendGameExtData("RedeemCode", "not json");
		platform.SendGameExtData("ReturnedCustomer", "not json");
		platform.SendGameExtData("__ShareSdkInit__", "not json");
		Game.idle();
		// Gives any request thread time to answer, so an empty list means nothing was sent.
		Thread.sleep(300);
		assertTrue(Game.received().isEmpty());
	}
}
