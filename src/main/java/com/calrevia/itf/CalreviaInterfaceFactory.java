/*
 * Holds one shared instance per SDK interface in static fields and hands them out through getters
 * that return null until the matching initInstance4 method has run with a non-null context. Each
 * initializer builds its object only once, so the first successful call wins and later calls do
 * nothing. The platform can be stored wrapped in AsyncBridge4CommonSDKPlatform, and the
 * advertisement and game-record objects always are. Activity lifecycle calls are forwarded to the
 * platform, and Resume and Pause also reach the gamepad. Dispatch passes a JSON string to
 * InterfaceDispatcher, which calls a method on the stored platform, so the platform must be
 * initialized first.
 */
package com.calrevia.itf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 智优接口工厂
 */
public final class CalreviaInterfaceFactory {

	/**
	 * Set by either initInstance4CommonSDKPlatform or initInstance4BridgedCommonSDKPlatform; both
	 * check for null, so whichever runs first decides whether the platform is wrapped.
	 */
	private static ICommonSDKPlatform __ICommonSDKPlatform = null;
	
	private static IStatisticalData __IStatisticalData = null;
	
	private static IAdvertisement __IAdvertisement = null;
	
	private static IDeviceInfomation __IDeviceInfomation = null;
	
	private static IGameRecord __IGameRecord = null;
	
	private static IGamePad __IGamePad = null;
	
	/**
	 * Returns null until initInstance4CommonSDKPlatform or initInstance4BridgedCommonSDKPlatform
	 * has stored an instance; the other getters below follow the same rule for their own
	 * initializer.
	 */
	public static ICommonSDKPlatform getCommonSDKPlatformItf(){
		return __ICommonSDKPlatform;
	}
	
	public static IStatisticalData getStatisticalDataItf(){
		return __IStatisticalData;
	}
	
	public static IAdvertisement getAdvertisementItf(){
		return __IAdvertisement;
	}
	
	public static IDeviceInfomation getDeviceInfomationItf(){
		return __IDeviceInfomation;
	}
	
	public static IGameRecord getGameRecordItf(){
		return __IGameRecord;
	}
	
	public static IGamePad getGamePadItf(){
		return __IGamePad;
	}
	
	/**
	 * Does nothing when ctx is null or an instance already exists, so repeated calls keep the
	 * first object.
	 */
	public static void initInstance4CommonSDKPlatform(Context ctx){
		if(__ICommonSDKPlatform == null && ctx != null){
			__ICommonSDKPlatform = ACommonSDKPlatform.newCommonPlatformObject(ctx);
		}
	}
	
	/**
	 * Fills the same field as the plain initializer but stores the new platform wrapped in
	 * AsyncBridge4CommonSDKPlatform; if the plain initializer ran first, this call has no effect.
	 */
	public static void initInstance4BridgedCommonSDKPlatform(Context ctx){
		if(__ICommonSDKPlatform == null && ctx != null){
			ICommonSDKPlatform platform = ACommonSDKPlatform.newCommonPlatformObject(ctx);
			__ICommonSDKPlatform = new AsyncBridge4CommonSDKPlatform(ctx, platform);
		}
	}
	
	public static void initInstance4Statistical(Context ctx){
		if(__IStatisticalData == null && ctx != null){
			__IStatisticalData = AStatisticalData.newStatisticalPlatform(ctx);
		}
	}
	
	/**
	 * The advertisement object is always stored wrapped, with no unwrapped variant.
	 */
	public static void initInstance4Advertisement(Context ctx){
		if(__IAdvertisement== null && ctx != null){
			IAdvertisement advertisement = AAdvertisement.newAdvertisementObject(ctx);
			__IAdvertisement = new AsyncBridge4Advertisement(ctx, advertisement);
		}
	}
	
	public static void initInstance4DeviceInfomation(Context ctx){
		if(__IDeviceInfomation == null && ctx != null){
			__IDeviceInfomation = AbstractDevice.newDevice(ctx);
		}
	}
	
	/**
	 * Like the advertisement, the game record is always stored wrapped in its bridge.
	 */
	public static void initInstance4GameRecord(Context ctx){
		if(__IGameRecord == null && ctx != null){
			IGameRecord gameRecord = AGameRecord.newGameRecordInstance(ctx);
			__IGameRecord = new AsyncBridge4GameRecord(ctx, gameRecord);
		}		
	}
	
	public static void initInstance4GamePad(Context ctx){
		if(__IGamePad == null && ctx != null){
			__IGamePad = AGamePad.newGamePadInstance(ctx);
		}
	}
	
	/**
	 * All the work happens inside the InterfaceDispatcher constructor, and the new object is
	 * discarded; JSON and reflection errors are printed there rather than thrown to this caller.
	 */
	public static void Dispatch(String JsonContent){
		new InterfaceDispatcher(JsonContent);
	}
	
	public static void OnDeviceOrientationChanged(Configuration cfg){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.OnDeviceOrientationChanged(cfg);
		}
	}
	
	public static void Start(){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.Start();
		}
	}
	
	/**
	 * Forwards to the platform first and then to the gamepad; statistical data is not reached
	 * here.
	 */
	public static void Resume(){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.Resume();
		}
		
		if(__IGamePad != null){
			__IGamePad.Resume();
		}
	}
	
	public static void Restart(){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.Restart();
		}
	}
	
	/**
	 * Uses the same order as Resume, platform before gamepad.
	 */
	public static void Pause(){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.Pause();
		}
		
		if(__IGamePad != null){
			__IGamePad.Pause();
		}
	}
	
	public static void Stop(){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.Stop();
		}
	}
	
	/**
	 * Only the platform is released here; the gamepad's own Release is not called.
	 */
	public static void Release(){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.Release();
		}
	}
	
	public static void NewIntent(Intent intent){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.NewIntent(intent);
		}
	}
	
	/**
	 * Passes the three arguments on unchanged, and does nothing if no platform has been
	 * initialized yet.
	 */
	public static void ActivityResult(int requestCode, int resultCode, Intent data){
		if(__ICommonSDKPlatform != null){
			__ICommonSDKPlatform.ActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Delegates to AssistMethod.parserCfgXML and does not touch or require any of the stored
	 * instances.
	 */
	public static void loadCfg(Context ctx){
		AssistMethod.parserCfgXML(ctx);
	}
}
