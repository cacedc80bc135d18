/*
 * Base class for platform adapters. Most public entry points are empty hooks for subclasses, while
 * this class holds the shared plumbing. Init stores the callback object name and then passes each
 * setting to its hook, packing the four orientation flags into one bitmask first. SendGameExtData
 * routes a category string and a JSON message to a handler. Those handlers send HTTP GET requests
 * signed with a seconds timestamp. When the asynchronous reply arrives, the result is wrapped in a
 * STYLE/data JSON envelope and sent through OnCloseUI. Every On* notifier passes the name stored
 * by Init to AssistMethod.triggerNotification, so Init must run before notifications can reach
 * their target.
 */
package com.calrevia.itf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ACommonSDKPlatform implements ICommonSDKPlatform {
	/**
	 * Context used to open assets and the SharedPreferences file holding the draw record and
	 * redeem code; it is set once in the constructor.
	 */
	protected Context mDefaultCtx;
	public ACommonSDKPlatform(Context ctx) {
		mDefaultCtx = ctx;
	}
	
	/**
	 * Target passed with every notification; it stays empty until Init stores the callback object,
	 * so anything notified earlier goes to an empty name.
	 */
	protected String notificationObjectName = "";
	//----------------------------------------------------------------------------------------------------//
	// 设置平台ID
	protected void SetPlatformId(int id, String appkey) {
		
	}
	
	// longConnect
	protected void SetLongConnect(boolean isLongConnect) {
		
	}

	// 设置游戏支持的方向
	public void SetDeviceOrientation(int oriset) {
		
	}
	// 设置默认充值额度
	public void SetDefaultRechargeAmount(int value) {
		
	}
	// 设置是否能够充值
	public void SetRechargeEnable(boolean isEnable) {
		
	}
	//设置屏蔽充值提示信息
	public void SetCloseRechargeAlertMessage(String message) {
		
	}
	
	// 主要为外部提供SDK初始化接口。
	public void Init(int id, String appkey, boolean logEnable, boolean isLongConnect, boolean rechargeEnable,
					 int rechargeAmount, String closeRechargeAlertMsg, String callbackobject, 
					 boolean isOriPortrait, boolean isOriLandscapeLeft, boolean isOriLandscapeRight, boolean isOriPortraitUpsideDown) {
		// Stored before the hooks run, so a subclass hook that notifies during Init already has
		// its target.
		notificationObjectName = callbackobject;
		
		SetPlatformId(id, appkey);
		SetCloseRechargeAlertMessage(closeRechargeAlertMsg);
		SetDefaultRechargeAmount(rechargeAmount);
		SetRechargeEnable(rechargeEnable);
		SetLongConnect(isLongConnect);
		// Example: portrait and landscape-left true, the other two false, gives 1 | 2 = 3.
		SetDeviceOrientation(CREATE_DEVICE_ORIENTATION(isOriPortrait, isOriLandscapeLeft, isOriLandscapeRight, isOriPortraitUpsideDown));
		SetLogEnable(logEnable);
	}
	
	// 注册
	public void Register(String promtString, String callbackObj, String callbackFn) {
		
	}
	
	// 登录。
	public void Login(String promtString, String callbackObj, String callbackFn) {
		
	}

	// 快速登录微信和QQ
	public void Login(int loginType) {

	}

	public void FastLogin() {
		
	}
	// 注销
	public void Logout() {
		
	}
	// 显示用户中心
	public void ShowUserCentered() {
		
	}
	public void CheckUpdate() {
		
	}
	
	// 显示SDK悬浮按钮
	public void ShowFloatToolkit(boolean isShow, double posX, double posY) {
		
	}
	
	public void OnDeviceOrientationChanged(Configuration newConfig) {
		
	}
	
	// APP的生命周期管理，需要由外部主动管理。
	public void Quit() {
		
	}
	public void Start() {
		
	}
	public void Resume() {
		
	}
	public void Restart() {
		
	}
	public void Pause() {
		
	}
	public void Stop() {
		
	}
	public void Release() {
		
	}
	
	public void NewIntent(Intent intent) {
		
	}
	
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	// 充值
	public void RechargeCost(int cost) {
		
	}
	// 充值
	public void PayGoods(int amount,
						 String billno,
						 String billDesc,
						 String uid,
						 int serverid) {
		
	}
	public void QueryAwards() {
		
	}
	public void DrawAwards(String jsonData) {
		
	}
	/**
	 * Base answer is false, so callers see a logged-in user only when a subclass overrides this.
	 */
	public boolean IsUserLogin() {
		return false;
	}
	
	public void Share(String name, String ico, String title, String message) {
		
	}
	
	public void ShowMessageBox(String title, String message) {
		
	}
	//--------------------------------------------------------------
	public void RequestRealUserRegister(String username, boolean bQuery) {
		
	}
	/**
	 * Dispatches on an exact match of category, and a category that matches nothing is ignored
	 * without a log. Every branch except the draw branch parses msg as JSON itself, so malformed
	 * input is logged and dropped rather than thrown. A null category throws NullPointerException
	 * because equals is called on it.
	 */
	public void SendGameExtData(String category, String msg) {
		// The draw branch does not parse msg; the whole string is used as the user id in the
		// request.
		if(category.equals(SendGameExtData_Yuwan_Draw)) {
			try {
				AsyncDrawYuwan(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(category.equals(SendGameExtData_Douyu_RedeemCode)) {
			try {
				JSONObject mainObj  = new JSONObject(msg);
				// getString throws JSONException when either key is missing, which lands in the
				// catch below, so no request is sent.
				String douyu_user_uid = mainObj.getString(Json_KEY_USER_Uid);
				String douyu_user_role_name = mainObj.getString(Json_KEY_USER_RoleName);
				AsyncGetRedeemCode(douyu_user_uid, douyu_user_role_name);
			} catch (JSONException e) {
				Log.e("CalreViaSDK-SendGameExtData", "SendGameExtData error with " + category + "/" + msg);
				e.printStackTrace();
			}
		}
		else if(category.equals(_ITF_EX_ShareSdkInit)) {
			try {
				JSONObject mainObj  = new JSONObject(msg);
				int type = mainObj.getInt("type");
				
				// The data value is serialised back to a string so ShareSdkInit can parse it on
				// its own; a missing type or data key ends in the catch.
				ShareSdkInit(type, mainObj.get("data").toString());
			} catch (JSONException e) {
				Log.e("CalreViaSDK-SendGameExtData", "SendGameExtData error with " + category + "/" + msg);
				e.printStackTrace();
			}
		}
		else if(category.equals(_ITF_EX_ShareTimeLine)) {
			try {
				JSONObject mainObj  = new JSONObject(msg);
				int type = mainObj.getInt("type");
				
				// All four keys are required; any one missing skips the share.
				ShareTimeLine(type, mainObj.getString("title"), mainObj.getString("description"), mainObj.getString("imageURI"));
			} catch (JSONException e) {
				Log.e("CalreViaSDK-SendGameExtData", "SendGameExtData error with " + category + "/" + msg);
				e.printStackTrace();
			}
		}
		else if (category.equals(SendGameExt_ReturnedCustomerQuery)) {
			try {
				JSONObject mainObj  = new JSONObject(msg);
				String douyu_broadcaster = mainObj.optString(Json_KEY_S_RC_MainBroadcaster, "");
				// A missing or empty MainBroadcaster falls back to AssistMethod.getCPSID, so the
				// request is still sent with some id.
				if(TextUtils.isEmpty(douyu_broadcaster)) {
					douyu_broadcaster = AssistMethod.getCPSID();
				}
				AsyncRequest_ReturnedCustomer(douyu_broadcaster);
			} catch (JSONException e) {
				Log.e("CalreViaSDK-SendGameExtData", "SendGameExtData error with " + category + "/" + msg);
				e.printStackTrace();
			}
		}
	}
	public void SetLogEnable(boolean bLogEnable) {
		
	}
	
	//***************************************************************************************************
	public boolean CheckStatus(String type, String content) {
		// Base implementation accepts every status check.
		return true;
	}
	public String GetSDKConfig(String gameType, String noSense) {
		// Base implementation reports an empty config.
		return "";
	}
	
	//***************************************************************************************************
	private static final String _ITF_EX_ShareSdkInit = "__ShareSdkInit__";
	private static final String _ITF_EX_ShareTimeLine = "__ShareTimeline__";
	/**
	 * Ordinals are 0, 1, 2. ShareTimeLine compares the incoming integer type with ordinal(), so
	 * reordering these constants changes what each code means.
	 */
	public enum SHARE_TYPE {
		SHARE_WEIXIN,
		SHARE_QQ,
		SHARE_UNKNOWN,
	}
	/**
	 * Type 0 copies appId and appSecret from strData into the fields below. If appSecret is
	 * missing, wxAppId has already been overwritten before the catch runs. Type 1 and any other
	 * value store nothing.
	 */
	protected void ShareSdkInit(int type, String strData) {
		SHARE_TYPE share_type = SHARE_TYPE.SHARE_UNKNOWN;
		switch(type) {
			case 0: {
				share_type = SHARE_TYPE.SHARE_WEIXIN;
				try {
					JSONObject mainObj = new JSONObject(strData);
					wxAppId = mainObj.getString("appId");
					wxAppSecret = mainObj.getString("appSecret");
				} catch (JSONException e) {
					Log.e("CalreViaSDK-ShareSdkInit", "ShareSdkInit error with " + type + "/" + strData);
					e.printStackTrace();
				}
			}
			break;
			case 1: {
				share_type = SHARE_TYPE.SHARE_QQ;
			}
			break;
			default: {
				share_type = SHARE_TYPE.SHARE_UNKNOWN;
			}
			break;
		};
	}
	
	/**
	 * The bitmap is recycled only after compress has finished. Once needRecycle is true, the
	 * caller must not touch the bitmap again.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		// The bytes are taken before close; closing a ByteArrayOutputStream does not discard its
		// buffer.
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * Blocking download and decode. Returns null on IOException, and also when the bytes cannot be
	 * decoded, since decodeStream returns null then.
	 */
	private static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	protected void ShareTimeLine(int type, String title, String description, String imageURI) {
		if(type == SHARE_TYPE.SHARE_WEIXIN.ordinal()) {
			Bitmap bm = null;
			String[] data = imageURI.split("://");
			if(data[0].equals("file")) {
				try {
					InputStream stream = mDefaultCtx.getAssets().open(data[1]);
					bm = BitmapFactory.decodeStream(stream);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				bm = getBitmapFromURL(imageURI);
			}
			
			if(null == bm) {
				return;
			}
		}
		else {
			//QQ
		}
	}
	//***************************************************************************************************
	private final int DEVICE_ORIENTATION_PROTRAIT                  = 1;
	/**
	 * Each orientation has its own bit (1, 2, 4, 8), so any combination fits in one int, and each
	 * IS_ check below tests a single bit.
	 */
	private final int DEVICE_ORIENTATION_LANDSCAPELEFT             = 2;
	private final int DEVICE_ORIENTATION_LANDSCAPERIGHT            = 4;
	private final int DEVICE_ORIENTATION_PROTRAITUPSIDEDOWN        = 8;
	protected final boolean IS_DEVICE_ORIENTATION_PROTRAIT(int u_value) {
		return (u_value & DEVICE_ORIENTATION_PROTRAIT) != 0;
	}
	protected final boolean IS_DEVICE_ORIENTATION_LANDSCAPELEFT(int u_value) {
		return (u_value & DEVICE_ORIENTATION_LANDSCAPELEFT) != 0;
	}
	protected final boolean IS_DEVICE_ORIENTATION_LANDSCAPERIGHT(int u_value) {
		return (u_value & DEVICE_ORIENTATION_LANDSCAPERIGHT) != 0;
	}
	protected final boolean IS_DEVICE_ORIENTATION_PROTRAITUPSIDEDOWN(int u_value) {
		return (u_value & DEVICE_ORIENTATION_PROTRAITUPSIDEDOWN) != 0;
	}
	/**
	 * Example: all four true gives 1|2|4|8 = 15, and all false gives 0.
	 */
	protected final int CREATE_DEVICE_ORIENTATION(boolean isProtrait, boolean isLandscapeLeft, boolean isLandscapeRight, boolean isProtraitUpsideDown) {
		return (isProtrait?DEVICE_ORIENTATION_PROTRAIT:0) | 
			   (isLandscapeLeft?DEVICE_ORIENTATION_LANDSCAPELEFT:0) | 
			   (isLandscapeRight?DEVICE_ORIENTATION_LANDSCAPERIGHT:0) | 
			   (isProtraitUpsideDown?DEVICE_ORIENTATION_PROTRAITUPSIDEDOWN:0);
	}
	/**
	 * Shared static string that starts as "-1"; nothing in this class writes to it.
	 */
	public static String batteryLevel = "-1";
	//***************************************************************************************************
	private static final String JSON_KEY_RC_RESULT 		= "ReturnedCustomerReqResult";
	private static final String JSON_KEY_RC_MSG	 		= "ReturnedCustomerReqResultMessage";

	/**
	 * Callback names sent with notificationObjectName to AssistMethod.triggerNotification.
	 */
	private static final String Notify_RealUser_Register = "RealUserRegisterCallBack";
	private static final String Notify_ShareContent      = "ShareContentCallBack";
	private static final String Notify_OnQueryAwards     = "OnQueryAwards";
	private static final String Notify_OnDrawAwards      = "OnDrawAwards";
	private static final String Notify_SDKQuit           = "SDKQuitCallBack";
	private static final String Notify_UserViewsClosed   = "UserViewClosedCallBack";
	private static final String Notify_Pay               = "PayCallBack";
	private static final String Notify_Login             = "LoginCallBack";
	private static final String Notify_Logout            = "LogoutCallBack";
	private static final String Notify_Update            = "VerifyingUpdatePassCallBack";
	
	protected final void OnRegistered(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, RegisterCallBack, msg);
	}
	protected final void OnLogin(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_Login, msg);
	}
	protected final void OnLogout(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_Logout, msg);
	}
	/**
	 * Also the delivery path for the asynchronous draw, redeem-code and returned-customer results,
	 * which the receiver tells apart by their STYLE value.
	 */
	protected final void OnCloseUI(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_UserViewsClosed, msg);
	}
	protected final void OnPay(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_Pay, msg);
	}
	protected final void OnUpdate(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_Update, msg);
	}
	protected final void OnSDKQuit(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_SDKQuit, msg);
	}
	/**
	 * Sends the literal strings "true" or "false" through the same quit callback.
	 */
	protected final void OnSDKQuitWithBooleanValue(boolean isQuit) {
		String msg = "false";
		if(isQuit) {
			msg = "true";
		}
		OnSDKQuit(msg);
	}
	protected final void OnRealUserRegister(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_RealUser_Register, msg);
	}
	protected final void OnAwardsQuery(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_OnQueryAwards, msg);
	}
	protected final void OnDrawAwards(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_OnDrawAwards, msg);
	}
	protected final void OnShareContent(String msg) {
		AssistMethod.triggerNotification(notificationObjectName, Notify_ShareContent, msg);
	}
	
	/**
	 * Logs at verbose level on every call; the base SetLogEnable does not gate it.
	 */
	public void DebugLog(String tag, String msg) {
		Log.v(tag, msg);
	}
	
	private static final String SendGameExtData_Yuwan_Draw = "DrawYuWan";
	protected static final String JSON_KEY_YUWAN_DRAW_RESULT = "drawResult";
	protected static final String JSON_KEY_YUWAN_USER_ID     = "uid";
	protected static final String JSON_KEY_YUWAN_DEVICE_ID   = "deviceId";
	protected static final String JSON_KEY_YUWAN_EXT_MSG     = "msg";
	protected static final String JSON_KEY_SECTION_DATA      = "data";
	protected static final String JSON_KEY_STYLE             = "STYLE";
	/**
	 * STYLE values that tag payloads sent through OnCloseUI: 1 for a draw result, 2 for a redeem
	 * code, 3 for a returned-customer result.
	 */
	protected static final int STYLE_YUWAN                   = 1;
	protected static final int STYLE_REDEEM_CODE             = 2;
	protected static final int STYLE_RC                      = 3;
	
	public static ICommonSDKPlatform newCommonPlatformObject(Context ctx) {
		return AssistMethod.newCommonPlatformObject(ctx);
	}
	/**
	 * Example: result 1 with message "ok" gives
	 * {"STYLE":3,"data":{"ReturnedCustomerReqResult":1,"ReturnedCustomerReqResultMessage":"ok"}};
	 * key order in the string may differ.
	 */
	private static String createRCReqResult(int result, String message) {
		JSONObject jo = new JSONObject();
		try {
			JSONObject jd = new JSONObject();
			jd.put(JSON_KEY_RC_RESULT, result);
			jd.put(JSON_KEY_RC_MSG, message);
			jo.put(JSON_KEY_STYLE  , STYLE_RC);
			jo.put(JSON_KEY_SECTION_DATA  , jd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.v("CalreViaSDK-createRCReqResult", jo.toString());
		
		return jo.toString();
	}
	/**
	 * Adds the device id from getDevId next to the uid, so every draw result carries both
	 * identities with the status and message.
	 */
	private static String createYuwanDrawResult(int drawResult, String douyuUid, String extMessage) {
		JSONObject jo = new JSONObject();
		try {
			JSONObject jd = new JSONObject();
			jd.put(JSON_KEY_YUWAN_DRAW_RESULT, drawResult);
			jd.put(JSON_KEY_YUWAN_USER_ID, douyuUid);
			jd.put(JSON_KEY_YUWAN_DEVICE_ID, getDevId());
			jd.put(JSON_KEY_YUWAN_EXT_MSG, extMessage);
			jo.put(JSON_KEY_SECTION_DATA  , jd);
			jo.put(JSON_KEY_STYLE  , STYLE_YUWAN);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.v("CalreViaSDK-createYuwanDrawResult", jo.toString());
		return jo.toString();
	}
	/**
	 * Wraps only the code string under "code", tagged STYLE 2.
	 */
	private static String createDouyuRedeemCodeResult(String redeemCode) {
		JSONObject jo = new JSONObject();
		try {
			JSONObject jd = new JSONObject();
			jd.put(Json_KEY_REDEEM_CODE, redeemCode);
			jo.put(JSON_KEY_SECTION_DATA  , jd);
			jo.put(JSON_KEY_STYLE  , STYLE_REDEEM_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	/**
	 * Writes uid and device id to the DouyuYuwanRecord preferences file; apply commits
	 * asynchronously. CheckYuwanDraw later treats the presence of both keys as a recorded draw.
	 */
	private void DouyuYuwanRecord(String devId, String douyu_uid) {
		SharedPreferences sp = mDefaultCtx.getSharedPreferences(_douyu_yuwan_record_sp_filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(_douyu_yuwan_uid, douyu_uid);
		editor.putString(_douyu_yuwan_dev_id, devId);
		editor.apply();
	}
	private void DouyuYuwanRecord(String douyu_uid) {
		DouyuYuwanRecord(getDevId(), douyu_uid);
	}
	/**
	 * The id comes from the device-information interface supplied by CalreviaInterfaceFactory. It
	 * is sent as cid in every request and embedded in draw results.
	 */
	protected static String getDevId()
	{
		IDeviceInfomation devIf = CalreviaInterfaceFactory.getDeviceInfomationItf();
		return devIf.getUUID();
	}
	/**
	 * True only when both keys exist, whatever their stored values are.
	 */
	private boolean CheckYuwanDraw() {
		SharedPreferences sp = mDefaultCtx.getSharedPreferences(_douyu_yuwan_record_sp_filename, Context.MODE_PRIVATE);
		
		if((sp.contains(_douyu_yuwan_uid)) && (sp.contains(_douyu_yuwan_dev_id))) {
			return true;
		}
		
		return false;
	}
	/**
	 * Draw endpoint used by AsyncDrawYuwan. It is a protected, non-final field, so a subclass can
	 * point draws at another address.
	 */
	protected String GiftRequestURL = "http://m.api.vendor.example/callback/quanmin/gift.php";
	
	protected static final String yuwan_format                = "http://m.api.vendor.example/callback/douyu/gift.php?user=%s&cid=%s&ts=%s&sign=%s";
	protected static final String yuwan_format2              = "http://m.api.vendor.example/callback/douyu/gift_v2.php";
	protected static final String yuwan_format3              = "http://m.api.vendor.example/callback/quanmin/gift.php";
	/**
	 * Placeholder order is uid, cid, r, ts, sign, and AsyncGetRedeemCode fills them in that order.
	 */
	private static final String douyu_clientId_format       = "http://m.api.vendor.example/callback/douyu/bonus.php?uid=%s&cid=%s&r=%s&ts=%s&sign=%s";
	private static final String RC_url_format       		= "http://m.api.vendor.example/callback/douyu/bonus_query.php";
	/**
	 * One preferences file holds both the draw record keys and the redeem code.
	 */
	private static final String _douyu_yuwan_record_sp_filename = "DouyuYuwanRecord";
	private static final String _douyu_yuwan_uid                = "Key_YuWan_UID";
	private static final String _douyu_yuwan_dev_id             = "Key_YuWan_DID";
	private static final String Json_KEY_USER_Uid               = "uid";
	private static final String Json_KEY_USER_RoleName          = "roleName";
	private static final String Json_KEY_REDEEM_CODE            = "code";
	private static final String _douyu_redeem_code				= "Key_Redeem_Code";
	private final static String SendGameExtData_Douyu_RedeemCode = "RedeemCode";
	private final static String SendGameExt_ReturnedCustomerQuery = "ReturnedCustomer";
	private final static String Json_KEY_S_RC_MainBroadcaster = "MainBroadcaster";
	
	/**
	 * Appended to the timestamp before hashing in getSign.
	 */
	private static final String yuwan_secret_key      = "YOUR_SIGN_SECRET_KEY";

	// MD5 of timestamp + secret; falls back to the raw timestamp if MD5 is unavailable
	protected String getSign(String tp) 
	{
		String str = tp;
		try {
			str = AssistMethod.getMD5(tp + yuwan_secret_key);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}
	private void saveRedeemCode(String code) {
		SharedPreferences sp = mDefaultCtx.getSharedPreferences(_douyu_yuwan_record_sp_filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(_douyu_redeem_code, code);
		editor.apply();
	}
	/**
	 * Returns an empty string when no code has been saved.
	 */
	private String getRedeemCode() {
		String ret = "";
		SharedPreferences sp = mDefaultCtx.getSharedPreferences(_douyu_yuwan_record_sp_filename, Context.MODE_PRIVATE);
		if(sp.contains(_douyu_redeem_code)) {
			ret = sp.getString(_douyu_redeem_code, ret);
		}
		return ret;
	}
	protected void AsyncGetRedeemCode(String douyu_uid, String roleName) {
		// Whole seconds since the epoch: 1700000000123 ms becomes "1700000000". The same string is
		// used for ts and signed by getSign, so the two values must come from one reading.
		long t = System.currentTimeMillis() / 1000;
		String tp = String.valueOf(t);

		// The role name is Base64-encoded and sent as the r parameter. The uid and device id go
		// into the format unchanged.
		String roleNameBase64 = AssistMethod.Base64(roleName);
		String address = String.format(douyu_clientId_format, douyu_uid, getDevId(), roleNameBase64, tp, getSign(tp));
		
		// Only an HTTP 200 body with status 1 delivers a result, with msg treated as the code.
		// Other statuses are only logged, and non-200 replies or unparsable bodies send no
		// notification.
		AssistMethod.AsyncHttpGet(address, null, 10000, new AssistMethod.IHttpRequestResponse() {
			@Override
			public void onResponsed(int responseCode, String bodyStr) {
				if (responseCode == 200) {
					JSONObject obj;
					try {
						obj = new JSONObject(bodyStr);
						int status = obj.getInt("status");
						String message = obj.getString("msg");
						if(status == 1) {
							OnCloseUI(createDouyuRedeemCodeResult(message));
						}
						else {
							Log.v("CalreViaSDK-AsyncHttpGet", message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		});
	}

	/**
	 * Every outcome notifies. A body with status reports that status and msg (msg defaults to
	 * "Unknown Error"). A missing status, bad JSON or non-200 reply reports -1 with "Unknown
	 * Error".
	 */
	protected void AsyncRequest_ReturnedCustomer(String ZhanghuID) throws JSONException {
		long t = System.currentTimeMillis() / 1000;
		String tp = String.valueOf(t);
		
		String ZhanghuIDBase64 = AssistMethod.Base64(ZhanghuID);
		
		// The broadcaster id is sent Base64-encoded as t, alongside ts, sign and the device id as
		// cid.
		AssistMethod.JYProcotolURL jypURL = new AssistMethod.JYProcotolURL(RC_url_format).
										 addUrlParamPairStatic("ts", tp).
										 addUrlParamPairStatic("sign", getSign(tp)).
										 addUrlParamPairStatic("t", ZhanghuIDBase64).
										 addUrlParamPairStatic("cid", getDevId());
		String address = jypURL.build();
		
		Log.v("CalreViaSDK-ReturnedCustomer", address);
		
		AssistMethod.AsyncHttpGet(address, null, 10000, new AssistMethod.IHttpRequestResponse() {
			@Override
			public void onResponsed(int responseCode, String bodyStr) {
				if (responseCode == 200) {
					try {
						JSONObject jdata  = new JSONObject(bodyStr);
						if(jdata.has("status")) {
							int status = jdata.getInt("status");
							String msg = jdata.optString("msg", "Unknown Error");
							
							OnCloseUI(createRCReqResult(status, msg));
							Log.v("CalreViaSDK-AsyncHttpGet", bodyStr);
						}
						else {
							OnCloseUI(createRCReqResult(-1, "Unknown Error"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						OnCloseUI(createRCReqResult(-1, "Unknown Error"));
					}
				}
				else {
					OnCloseUI(createRCReqResult(-1, "Unknown Error"));
				}
			}
		});
	}
	
	/**
	 * On a reply with status, the uid the server echoes as uname is reported, or an empty string
	 * if absent. A missing status, bad JSON or non-200 reply reports -1005 with the uid that was
	 * sent.
	 */
	protected void AsyncDrawYuwan(String douyu_user_uid) throws JSONException 
	{
		long t = System.currentTimeMillis() / 1000;
		String tp = String.valueOf(t);
		
		// Uses the overridable GiftRequestURL field rather than a constant, so a subclass's
		// address applies here.
		AssistMethod.JYProcotolURL jypURL = new AssistMethod.JYProcotolURL(GiftRequestURL).
									 addUrlParamPairStatic("ts", tp).	
									 addUrlParamPairStatic("sign", getSign(tp)).
									 addUrlParamPair("uname", douyu_user_uid).
									 addUrlParamPair("cid", getDevId());
		String address = jypURL.build();
		
		Log.v("CalreViaSDK-AsyncDrawYuwan", address);
		
		AssistMethod.AsyncHttpGet(address, null, 10000, new AssistMethod.IHttpRequestResponse() {
			@Override
			public void onResponsed(int responseCode, String bodyStr) {
				if (responseCode == 200) {
					try {
						JSONObject jdata  = new JSONObject(bodyStr);
						if(jdata.has("status")) {
							int status = jdata.getInt("status");
							String douyuId = jdata.optString("uname", "");
							String msg = jdata.optString("msg", "Unknown Error");
							OnCloseUI(createYuwanDrawResult(status, douyuId, msg));
						}
						else {
							OnCloseUI(createYuwanDrawResult(-1005, douyu_user_uid, ""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						OnCloseUI(createYuwanDrawResult(-1005, douyu_user_uid, ""));
					}
				}
				else {
					// create error response.
					OnCloseUI(createYuwanDrawResult(-1005, douyu_user_uid, ""));
				}
			}
		});
	}
	//*******************    ShareSDK   *******************
	private String wxAppId = "";
	/**
	 * Set together with wxAppId by ShareSdkInit type 0; both stay empty until then.
	 */
	private String wxAppSecret = "";
	
}
