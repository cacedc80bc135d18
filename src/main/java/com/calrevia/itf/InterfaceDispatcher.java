package com.calrevia.itf;

import android.util.Log;

import java.lang.reflect.Method;

import org.json.JSONArray;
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
	 * Calls the named ICommonSDKPlatform method on the factory's platform, with the Params values
	 * in order as its arguments; an overloaded name is told apart by the number of values.
	 * Malformed JSON or a missing "Engine" key raises JSONException. It is caught and printed
	 * here, so the constructor does not throw it. An unknown engine, a method the platform lacks or
	 * no platform yet calls nothing, and the cause is printed.
	 */
	public InterfaceDispatcher(String content){
		try {
			JSONObject json = new JSONObject(content);
			
			String engineName = json.getString(Key_EngineName);
			String interfaceName = json.getString(Key_InterfaceName);
			JSONArray params = json.optJSONArray(Key_Params);
			int count = params == null ? 0 : params.length();
			ICommonSDKPlatform platform = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
			
			if (Engine.GetEngine(engineName) == null) {
				Log.e("CalreViaSDK-Dispatch", "unknown engine " + engineName);
			} else if (platform == null) {
				Log.e("CalreViaSDK-Dispatch", "no platform for " + interfaceName);
			} else {
				for (Method m : ICommonSDKPlatform.class.getMethods()) {
					Class<?>[] types = m.getParameterTypes();
					if (m.getName().equals(interfaceName) && types.length == count) {
						Object[] args = new Object[count];
						for (int i = 0; i < count; i++) {
							args[i] = types[i] == int.class ? params.getInt(i)
									: types[i] == double.class ? params.getDouble(i)
									: types[i] == boolean.class ? params.getBoolean(i)
									: params.isNull(i) ? null : params.getString(i);
						}
						m.invoke(platform, args);
						return;
					}
				}
				Log.e("CalreViaSDK-Dispatch", "no method " + interfaceName + " with " + count + " params");
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}
	
}
