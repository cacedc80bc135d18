package com.calrevia.itf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调度器
 */
public final class InterfaceDispatcher {
	
	/**
	 * Top-level keys expected in the dispatched JSON content.
	 */
	public static final String Key_EngineName = "Engine";
	public static final String Key_PlatformName = "ThirdPlatform";
	public static final String Key_InterfaceName = "Interface";
	public static final String Key_Params = "Params";
	
	/**
	 * Malformed JSON or a missing "Engine" key raises JSONException. It is caught and printed
	 * here, so the constructor does not throw it.
	 */
	public InterfaceDispatcher(String content){
		try {
			JSONObject json = new JSONObject(content);
			
			json.getString(Key_EngineName);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
