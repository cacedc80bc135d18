/*
 * Checks the statistics interface from CalreviaInterfaceFactory through the TalkingData log lines
 * it causes and through a pay upload over HTTP. The first test follows the required order: calls
 * before initAppCPA reach nothing, and AppCpa calls go through after it. Account, item, mission
 * and currency events go through only after initStatisticalGame and an idle. accountPay then posts
 * a gzipped JSON array to a local server. The other tests check the standalone flag round trip,
 * and that an unknown account type name throws.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Test
	public void eventsReachTalkingDataOnlyAfterItsInitAndAccountPayUploads() throws Exception {
		Game.start();
		IStatisticalData stats = CalreviaInterfaceFactory.getStatisticalDataItf();
		// Before any init, register, mission and account calls produce no log line at all.
		stats.onRegister("early");
		stats.onAccountMissionBegin("m0");
		stats.initAccount("early-account");
		assertEquals(0, Game.logs("TalkingData").size());

		stats.initAppCPA("cpa-app", "channel-1");
		stats.onRegister("acc-1");
		// After only initAppCPA, onRegister reaches AppCpa but the mission event is still dropped,
		// so the expected list holds two lines.
		stats.onAccountMissionBegin("m1");
		assertEquals(Arrays.asList("AppCpa.init cpa-app/channel-1", "AppCpa.onRegister acc-1"), Game.logs("TalkingData"));

		// Clearing the log makes the next check start at GA.init, without the AppCpa lines above.
		ShadowLog.clear();
		stats.initStatisticalGame("game-app", "partner-1");
		// Idling lets GA.onResume run after GA.init and before the account calls.
		Game.idle();
		stats.initAccount("acc-1");
		// The expected list holds only "Account.setAccount acc-1", so a second initAccount is
		// expected to be ignored.
		stats.initAccount("acc-2");
		stats.setAccountTypeByString("QQ");
		stats.setAccountGenderByString("FEMALE");
		stats.setAccountLevel(12);
		stats.onAccountPurchase("sword", 1, 99.5);
		stats.onAccountMissionFailed("m1", "timeout");
		// The whole number 1000 reaches onReward as a double and is logged as "1000.0".
		stats.onAccountCurrencyReward(1000, "monthly");
		assertEquals(Arrays.asList("GA.init game-app/partner-1", "GA.onResume", "Account.setAccount acc-1",
				"Account.setAccountType QQ", "Account.setGender FEMALE", "Account.setLevel 12",
				"Item.onPurchase sword/1/99.5", "Mission.onFailed m1/timeout", "VirtualCurrency.onReward 1000.0/monthly"),
				Game.logs("TalkingData"));

		final BlockingQueue<String> uploads = new ArrayBlockingQueue<String>(1);
		// The handler unzips each request body, queues its path and text joined by a space, and
		// answers {"code":100}; the queue holds one upload.
		HttpServer server = Game.serve(80, "/api/charge/", exchange -> {
			GZIPInputStream body = new GZIPInputStream(exchange.getRequestBody());
			uploads.add(exchange.getRequestURI().getPath() + " " + new String(body.readAllBytes(), "UTF-8"));
			Game.reply(exchange, 200, "{\"code\":100}".getBytes());
		});
		try {
			// The upload must carry order "order-9", amount 6.0 and iapID "gems", and must leave
			// out chargeTime and gameVersion.
			stats.accountPay("msg-1", "success", "acc-1", "order-9", 6.0, "CNY", 60, -1, "gems", "card", "s1", "", 12, null);
			// If nothing arrives within 5 seconds, upload is null and the next check fails.
			String upload = uploads.poll(5, TimeUnit.SECONDS);
			// The path ends with "game-app", the app id given to initStatisticalGame, followed by
			// a JSON array body.
			assertTrue(upload, upload.startsWith("/api/charge/game-app ["));
			JSONObject pay = new JSONArray(upload.substring(upload.indexOf(' ') + 1)).getJSONObject(0);
			assertEquals("order-9", pay.getString("orderID"));
			assertEquals(6.0, pay.getDouble("currencyAmount"), 0);
			assertEquals("gems", pay.getString("iapID"));
			assertFalse(pay.has("chargeTime"));
			assertFalse(pay.has("gameVersion"));
		} finally {
			// Stopping in finally frees port 80 for later tests even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void standaloneFlagIsKeptByEveryPlatform() {
		Game.start();
		IStatisticalData stats = CalreviaInterfaceFactory.getStatisticalDataItf();
		// Setting the flag both ways checks that isStandaloneGame follows the last value set.
		stats.setStandaloneGame(true);
		assertTrue(stats.isStandaloneGame());
		stats.setStandaloneGame(false);
		assertFalse(stats.isStandaloneGame());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownAccountTypeNameThrows() {
		Game.start();
		// "WECHAT" names no TDGAAccount.AccountType constant, and the test expects
		// IllegalArgumentException for it.
		CalreviaInterfaceFactory.getStatisticalDataItf().setAccountTypeByString("WECHAT");
	}
}
