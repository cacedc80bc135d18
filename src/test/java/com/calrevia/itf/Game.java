/*
 * Starts the library from a Robolectric Activity, as a game's Activity would, and gives tests ways
 * to reach it. These are flushing the main looper, reading log lines by tag, reading and waiting
 * for messages the library sent to the game, and a small local HTTP server with query and reply
 * helpers. The Activity is kept in a static field, so the first call sets everything up and later
 * calls in the same sandbox only reset the shared records.
 */
package com.calrevia.itf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's side of the tests: starts the library from an Activity as a game does, once per
 * sandbox (the factory keeps its first instances), and reads what reaches the game.
 */
final class Game {
	/**
	 * The object name passed to Init, which the platform's callbacks address.
	 */
	static final String CALLBACK_OBJECT = "GameSDKObject";
	private static Activity activity = null;

	static Activity start() {
		if (activity == null) {
			activity = Robolectric.buildActivity(Activity.class).setup().get();
			CalreviaInterfaceFactory.loadCfg(activity);
			CalreviaInterfaceFactory.initInstance4BridgedCommonSDKPlatform(activity);
			CalreviaInterfaceFactory.initInstance4Statistical(activity);
			CalreviaInterfaceFactory.initInstance4Advertisement(activity);
			CalreviaInterfaceFactory.initInstance4DeviceInfomation(activity);
			CalreviaInterfaceFactory.initInstance4GameRecord(activity);
			CalreviaInterfaceFactory.initInstance4GamePad(activity);
			// Init runs after every instance exists, in the same order a game uses.
			CalreviaInterfaceFactory.getCommonSDKPlatformItf().Init(1, "appKey", true, false, true, 6, "", CALLBACK_OBJECT,
					true, false, false, false);
		}
		// Runs queued main-thread work before clearing, so messages and logs left over from
		// earlier calls do not leak into the caller's checks.
		idle();
		UnityPlayer.receivedMessages.clear();
		ShadowLog.clear();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under tag, in order. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What reached UnitySendMessage, as "object|method|message". */
	static List<String> received() {
		return new ArrayList<String>(UnityPlayer.receivedMessages);
	}

	/** Waits up to five seconds for a message to method to reach the game, and returns its text. */
	static String await(String method) throws InterruptedException {
		// One hundred tries 50 ms apart make the five-second limit.
		for (int i = 0; i < 100; i++) {
			for (String m : received()) {
				// Splits into at most three parts, so a message that holds '|' stays whole.
				String[] parts = m.split("\\|", 3);
				if (parts[1].equals(method)) {
					return parts[2];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing reached " + method + ": " + received());
	}

	/**
	 * Port 0 lets the system pick a free port, which the caller reads back from the server's
	 * address.
	 */
	static HttpServer serve(int port, String path, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, handler);
		server.start();
		return server;
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			// Values stay URL-encoded as sent, and each pair must hold an '='.
			query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return query;
	}

	static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		// A length of -1 tells the JDK server there is no body, since 0 would mean a chunked one.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
