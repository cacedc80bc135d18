package com.calrevia.itf;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 通用SDK平台
 */
public interface ICommonSDKPlatform {
	
	/**
	 * These are the callback names as sent. QueryAwardsCallBack and DrawAwardsCallBack go out as
	 * "OnQueryAwards" and "OnDrawAwards", not as their constant names.
	 */
	public final static String RegisterCallBack = "RegisterCallBack";
	public final static String LoginCallBack = "LoginCallBack";
	public final static String LogoutCallBack = "LogoutCallBack";
	public final static String UserViewClosedCallBack = "UserViewClosedCallBack";
	public final static String PayCallBack = "PayCallBack";
	public final static String VerifyingUpdatePassCallBack = "VerifyingUpdatePassCallBack";
	public final static String SDKQuitCallBack = "SDKQuitCallBack";
	public final static String RealUserRegisterCallBack = "RealUserRegisterCallBack";
	public final static String QueryAwardsCallBack = "OnQueryAwards";
	public final static String DrawAwardsCallBack = "OnDrawAwards";	
	public final static String ShareContentCallBack = "ShareContentCallBack";
	//========================================
	public final static String BooleanValue_TRUE  = "true";
	/**
	 * Text forms of boolean results, for values carried as strings.
	 */
	public final static String BooleanValue_FALSE = "false";
	// 监测返回成人(用于实名回调)
	public final static String REAL_IS_ADULT = "is_adult";
	// 监测返回未成人(用于实名回调)
	public final static String REAL_NOT_ADULT = "not_adult";
	// 监测返回用户未实名(用于实名回调)
	public final static String REAL_NOT_REGISTER = "not_register";
	// 监测返回用户实名程序结束(用于实名回调)
	public final static String REAL_REGISTER_OVER = "register_over";
	
	/**
	 * 调试
	 * @param Tag
	 * @param content
	 */
	public void DebugLog(String Tag, String content);
	
	/**
	 * 初始化
	 * @param appId
	 * @param appKey
	 * @param logEnable
	 * @param isLongConnect
	 * @param rechargeEnable
	 * @param rechargeAmount
	 * @param closeRechargeAlertMsg
	 */
	public void Init(int appId, String appKey, boolean logEnable, boolean isLongConnect, boolean rechargeEnable, int rechargeAmount, String closeRechargeAlertMsg, String notificationObjectName,
			boolean isOriPortrait, boolean isOriLandscapeLeft, boolean isOriLandscapeRight, boolean isOriPortraitUpsideDown);

	/**
	 * 设备方向更改
	 * @param Value
	 */
	public void SetDeviceOrientation(int Value);
	
	/**
	 * 设置默认冲值
	 * @param Value
	 */
	public void SetDefaultRechargeAmount(int Value);
	
	/**
	 * 设置是否可冲值以状态
	 * @param Value
	 */
	public void SetRechargeEnable(boolean Value);
	
	/**
	 * 设置关闭冲值提示信息
	 * @param Value
	 */
	public void SetCloseRechargeAlertMessage(String Value);
	
	/**
	 * 注册
	 * @param UserAccount
	 * @param UserPass
	 * @param ext
	 */
	public void Register(String UserAccount, String UserPass, String ext);
	
	/**
	 * 登录
	 * @param UserAccount
	 * @param UserPass
	 * @param ext 扩展段
	 */
	public void Login(String UserAccount, String UserPass, String ext);
	
	/**
	 * Overload that opens the login of the given type instead of taking account and password.
	 */
	public void Login(int loginType);
	
	public void FastLogin();
	
	public void Logout();
	
	public void ShowUserCentered();
	
	public void CheckUpdate();
	
	public void ShowFloatToolkit(boolean enabled, double x, double y);
	
	/**
	 * CalreviaInterfaceFactory.OnDeviceOrientationChanged forwards here only once the platform
	 * instance exists.
	 */
	public void OnDeviceOrientationChanged(Configuration cfg);
	
	public void Quit();
	
	/**
	 * CalreviaInterfaceFactory forwards Start through Release, NewIntent and ActivityResult to the
	 * platform instance it holds.
	 */
	public void Start();
	
	public void Resume();
	
	public void Restart();
	
	public void Pause();
	
	public void Stop();
	
	public void Release();
	
	public void NewIntent(Intent intent);
	
	/**
	 * Receives the same requestCode, resultCode and Intent that
	 * CalreviaInterfaceFactory.ActivityResult is given.
	 */
	public void ActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * 冲值/支付
	 * @param RMB
	 */
	public void RechargeCost(int RMB);
	
	/**
	 * 
	 * @param price
	 * @param billNo
	 * @param billTitle
	 * @param roleId
	 * @param zoneId
	 */
	public void PayGoods(int price, String billNo, String billTitle, String roleId, int zoneId);
	
	public void QueryAwards();
	
	public void DrawAwards(String jsonData);
	
	public boolean IsUserLogin();
	
	public void Share(String background, String content, String linkUrl, String title);
	
	public void ShowMessageBox(String title, String content);
	
	public void RequestRealUserRegister(String UserAccount, boolean isQuery);
	
	public void SetLogEnable(boolean enabled);
	
	public void SendGameExtData(String key, String data);
	
	public boolean CheckStatus(String checked, String ext);
	
	public String GetSDKConfig(String sdkKey, String defFunc);
}
