/*
 * Keeps a static registry of engines by name, holding one entry, "Unity3D", added when the class
 * loads. Each engine keeps its own list that pairs an interface name with a callback name and the
 * keys of that callback's parameters. NotifyCallBack finds the entry for a callback name, turns
 * the arguments into a JSON string using those keys and passes it to the subclass's
 * triggerCallBack. A callback must be registered before it is notified; an unregistered name is
 * ignored.
 */
package com.calrevia.itf;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Engine {

	static private HashMap<String, Engine> engines = new HashMap<String, Engine>();
	
	public static Engine GetEngine(String EngineName){
		return engines.get(EngineName);		
	}
	
	static {
		engines.put("Unity3D", new Unity3D());
	}
	
	/**
	 * Throws "Itf2CBItem Ambiguous" if either the interface name or the callback name is already
	 * in use. This keeps callback names unique, which NotifyCallBack relies on when it stops at
	 * the first match.
	 */
	public void RegisterInterfaceCallBack(String InterfaceName, String CallBackName, String...ParamKeys) throws Exception{
		
		boolean isExist = false;
		
		for(Itf2CBItem ib : itf_cb_collections){
			if(ib.InterfaceName.equals(InterfaceName) || ib.CallBackFuncName.equals(CallBackName)){
				isExist = true;
				break;
			}
		}
		
		if(!isExist){
			itf_cb_collections.add(new Itf2CBItem(InterfaceName, CallBackName, ParamKeys));			
		}else{
			throw new Exception("Itf2CBItem Ambiguous");
		}
	}
	
	private final ArrayList<Itf2CBItem> itf_cb_collections = new ArrayList<Itf2CBItem>();
	
	public abstract void triggerCallBack(String data);
	
	/**
	 * When no entry has this callback name, triggerCallBack is not called.
	 */
	public void NotifyCallBack(String CallBackFuncName, Object...CBFunc_Params){
		for(Itf2CBItem ib : itf_cb_collections){
			if(ib.CallBackFuncName.equals(CallBackFuncName)){
				String data = ib.doCallback(CBFunc_Params);
				triggerCallBack(data);
				break;
			}
		}		
	}
	
	static class Itf2CBItem{
		/* 接口 */
		public final String InterfaceName;
		/* 回调函数名称 */
		public final String CallBackFuncName;
		/* 回调函数隶属的参数键表 */
		public final String[] ParamKeys;
		
		public Itf2CBItem(String InterfaceName, String CallBackFuncName, String...ParamKeys){
			this.InterfaceName = InterfaceName;
			this.CallBackFuncName = CallBackFuncName;
			this.ParamKeys = ParamKeys;
		}
		
		/**
		 * Example: keys ("uid","ok") with arguments ("42", true) give {"uid":"42","ok":true}; a
		 * null argument array gives the empty string.
		 */
		public String doCallback(Object...CBFunc_Params){
			String retStr = "";			
			
			if(CBFunc_Params != null){
				JSONObject jsonObj = new JSONObject();
				
				// Each key takes the value in the same place; a key with no value is left out.
				for(int i = 0; i < ParamKeys.length && i < CBFunc_Params.length; i++){
					try {
						jsonObj.put(ParamKeys[i], CBFunc_Params[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				retStr = jsonObj.toString();
			}
			
			return retStr;
		}
	}	
}
