/*
 * Stand-in for the Unity engine's UnityPlayer, which the library finds by reflection: its static
 * UnitySendMessage prints each message that the library sends to the game, and keeps them in the
 * order they came, as "object|method|message", where the game side of a run can read them.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnityPlayer {
	public static final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String obj, String method, String msg) {
		System.out.println("UnitySendMessage(" + obj + ", " + method + ", " + msg + ")");
		receivedMessages.add(obj + "|" + method + "|" + msg);
	}
}
