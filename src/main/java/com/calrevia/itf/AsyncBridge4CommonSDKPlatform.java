/*
 * Wraps an ICommonSDKPlatform so that nearly every call made on it is queued as an Android Message
 * and replayed later on the wrapped object from the thread of one Handler, not from the caller's
 * thread. Each public method packs its arguments into a small holder object, a String array or the
 * Message's arg1, then queues a Message whose what is one of the MESSAGE_ codes. The Handler's
 * callback passes the Message to _handleMessage, which switches on the code and calls a private
 * method that unpacks the arguments and invokes the matching method on the wrapped object inside a
 * try/catch. Codes that _handleMessage does not list fall through to _forward, which covers the
 * calls queued through _post. IsUserLogin, CheckStatus and GetSDKConfig instead read the wrapped
 * object at once on the calling thread, and DebugLog only writes to the Android log. Because one
 * Handler receives every message and none is delayed, queued calls reach the wrapped object in the
 * order they were made.
 */
package com.calrevia.itf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AsyncBridge4CommonSDKPlatform implements ICommonSDKPlatform{
	/**
	 * Set only by the constructors. Every dispatch method and synchronous getter checks it for
	 * null and then does nothing or returns a default, so a bridge built around null quietly
	 * absorbs all calls.
	 */
	private ICommonSDKPlatform bridgeItf_ = null;
	/**
	 * The single queue that all asynchronous calls share; the wrapped object's methods run on the
	 * thread of this Handler's Looper.
	 */
	private final Handler _msg_handler;
	
	/**
	 * Message codes 5000 to 5031, one per queued call. A new code must be distinct from the rest
	 * and handled in _handleMessage or _forward, or its message is consumed without effect.
	 */
	private static final int MESSAGE_INIT=5000;
	private static final int MESSAGE_LOGIN=5001; //帐号登录
	private static final int MESSAGE_LOGOUT=5002; //登出
	private static final int MESSAGE_USERCENTER=5003; //打开用户中心
	private static final int MESSAGE_PAY=5004; //订单支付
	private static final int MESSAGE_FLOAT_TOOLKIT=5005;	//是否打开悬浮图标
	private static final int MESSAGE_PAUSE=5006;	//暂停游戏
	private static final int MESSAGE_RESUME=5007;	//恢复游戏
	private static final int MESSAGE_ON_DOC=5008;	//改变横竖屏
	private static final int MESSAGE_RELEASE=5009;	//release
	private static final int MESSAGE_SEND_EXT_DATA=5010;//发送游戏信息
	private static final int MESSAGE_NEW_INTENT=5011;//onNewIntent
	private static final int MESSAGE_STOP=5012;//onStop
	private static final int MESSAGE_QUIT=5013;
	private static final int MESSAGE_RRUR=5014;//RequestRealUserRegister
	private static final int MESSAGE_START=5015;//onStart
	private static final int MESSAGE_QUERY_AWARDS=5016;//查询奖励
	private static final int MESSAGE_DRAW_AWARDS=5017;//领取奖励
	private static final int MESSAGE_ACTIVITYRESULT=5018;//onActivityResult
	private static final int MESSAGE_RESTART=5019;//onRestart
	private static final int MESSAGE_SHARE=5020;//Share
	private static final int MESSAGE_LOGIN_TYPE=5021;//打开登录界面
	private static final int MESSAGE_SET_ORIENTATION=5022;//设置设备方向
	private static final int MESSAGE_SET_RECHARGE_AMOUNT=5023;//设置默认充值额度
	private static final int MESSAGE_SET_RECHARGE_ENABLE=5024;//设置是否能够充值
	private static final int MESSAGE_SET_RECHARGE_ALERT=5025;//设置屏蔽充值提示信息
	private static final int MESSAGE_REGISTER=5026;//注册
	private static final int MESSAGE_FAST_LOGIN=5027;//快速登录
	private static final int MESSAGE_CHECK_UPDATE=5028;//检查更新
	private static final int MESSAGE_RECHARGE=5029;//充值
	private static final int MESSAGE_SET_LOG_ENABLE=5030;//日志开关
	private static final int MESSAGE_MESSAGE_BOX=5031;//消息框
	
	/**
	 * Runs on the Handler's thread. Codes 5000 to 5021 are handled here, each by a private method
	 * that reads its arguments from msg.obj, or from msg.arg1 for MESSAGE_LOGIN_TYPE; any other
	 * code goes to _forward.
	 */
	private void _handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MESSAGE_ACTIVITYRESULT:
		{
			_activityResult(msg.obj);
			break;
		}
		case MESSAGE_INIT:
		{
			_init(msg.obj);
			break;
		}
		case MESSAGE_LOGIN:
		{
			_login(msg.obj);
			break;
		}
		case MESSAGE_LOGOUT:
		{
			_logout();
			break;
		}
		case MESSAGE_USERCENTER:
		{
			_showUserCenter();
			break;
		}
		case MESSAGE_PAY:
		{
			_pay(msg.obj);
			break;
		}
		case MESSAGE_FLOAT_TOOLKIT:
		{
			_showFloatTookit(msg.obj);
			break;
		}
		case MESSAGE_PAUSE:
		{
			_pause();
			break;
		}
		case MESSAGE_RESUME:
		{
			_resume();
			break;
		}
		case MESSAGE_ON_DOC:
		{
			_onDoc(msg.obj);
			break;
		}
		case MESSAGE_RELEASE:
		{
			_release();
			break;
		}
		case MESSAGE_SEND_EXT_DATA:
		{
			_sendGameExtData(msg.obj);
			break;
		}
		case MESSAGE_NEW_INTENT:
		{
			_newIntent(msg.obj);
			break;
		}
		case MESSAGE_STOP:
		{
			_stop();
			break;
		}
		case MESSAGE_QUIT:
		{
			_quit();
			break;
		}
		case MESSAGE_RRUR:
		{
			_rrur(msg.obj);
			break;
		}
		case MESSAGE_START:
		{
			_start();
			break;
		}
		case MESSAGE_QUERY_AWARDS:
		{
			_queryAwards();
			break;
		}
		case MESSAGE_DRAW_AWARDS:
		{
			_drawAwards(msg.obj);
			break;
		}
		case MESSAGE_RESTART:
		{
			_restart();
			break;
		}
		case MESSAGE_SHARE:
		{
			_share(msg.obj);
			break;
		}
		case MESSAGE_LOGIN_TYPE:
		{
			_loginType(msg.arg1);
			break;
		}
		// Codes 5022 to 5031 arrive here. A code listed in neither switch matches no case in
		// _forward and is ignored.
		default:
		{
			_forward(msg);
			break;
		}
		}
	}
	
	/**
	 * Queues a command whose values ride in arg1 (booleans as 1 or 0) or obj.
	 */
	private void _post(int what, int arg1, Object obj)
	{
		// Without a Handler the call is dropped and no error is raised.
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = obj;
			// Only queues the message. The wrapped method runs later on the Handler's thread, so
			// the caller gets neither a result nor an exception from it.
			_msg_handler.sendMessage(msg);
		}
	}
	
	/**
	 * Runs the commands queued by _post on the wrapped object.
	 */
	private void _forward(Message msg)
	{
		// When there is no wrapped object, the message is consumed and nothing runs.
		if (bridgeItf_ != null)
		{
			try {
				switch (msg.what)
				{
				case MESSAGE_SET_ORIENTATION: bridgeItf_.SetDeviceOrientation(msg.arg1); break;
				case MESSAGE_SET_RECHARGE_AMOUNT: bridgeItf_.SetDefaultRechargeAmount(msg.arg1); break;
				// Any non-zero arg1 counts as true, which matches the 1 or 0 that
				// SetRechargeEnable and SetLogEnable write.
				case MESSAGE_SET_RECHARGE_ENABLE: bridgeItf_.SetRechargeEnable(msg.arg1 != 0); break;
				case MESSAGE_SET_RECHARGE_ALERT: bridgeItf_.SetCloseRechargeAlertMessage((String)msg.obj); break;
				case MESSAGE_REGISTER:
				{
					// The holder built by Register. Login's arguments travel in the same
					// _LoginParams type under MESSAGE_LOGIN.
					_LoginParams l = (_LoginParams)msg.obj;
					bridgeItf_.Register(l.username, l.password, l.params);
					break;
				}
				case MESSAGE_FAST_LOGIN: bridgeItf_.FastLogin(); break;
				case MESSAGE_CHECK_UPDATE: bridgeItf_.CheckUpdate(); break;
				case MESSAGE_RECHARGE: bridgeItf_.RechargeCost(msg.arg1); break;
				case MESSAGE_SET_LOG_ENABLE: bridgeItf_.SetLogEnable(msg.arg1 != 0); break;
				case MESSAGE_MESSAGE_BOX:
				{
					// Two-element array from ShowMessageBox: index 0 is the title and index 1 is
					// the message text.
					String[] box = (String[])msg.obj;
					bridgeItf_.ShowMessageBox(box[0], box[1]);
					break;
				}
				}
			} catch (Exception e) {
				// A failure in the wrapped call, including a failed cast of msg.obj, is printed
				// and swallowed. It therefore neither reaches the Looper nor stops the messages
				// queued after it.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds the Handler that every call is queued on. With a Context it binds to the main Looper,
	 * so wrapped methods run on the application's main thread. With null it binds to the Looper of
	 * the thread running the constructor, which must already have one or Android's Handler
	 * constructor throws.
	 */
	private Handler _createHandler(Context ctx)
	{
	
		Handler.Callback cb = new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				AsyncBridge4CommonSDKPlatform.this._handleMessage(msg);
				// Returning true marks the message as handled, so the Handler's own handleMessage
				// is not called; the anonymous subclasses below leave it empty.
				return true;
			}
			
		};
		
		Handler h = null;
		if (ctx != null)
			h = new Handler(ctx.getMainLooper(), cb)
		{
			
		};
		else
			h = new Handler(cb)
		{
		
		};
		
		return h;
	}
	
	public AsyncBridge4CommonSDKPlatform(ICommonSDKPlatform itf)
	{
		bridgeItf_ = itf;
		// With no Context, queued calls run on the Looper of the thread that builds this bridge.
		_msg_handler = _createHandler(null);
	}
	
	/**
	 * With ctx, every queued call runs on the application's main thread, whichever thread made it.
	 */
	public AsyncBridge4CommonSDKPlatform(Context ctx, ICommonSDKPlatform itf)
	{
		bridgeItf_ = itf;
		_msg_handler = _createHandler(ctx);
	}

	private void _init(Object p)
	{
		// A null holder skips the call. Any other object must be an _InitParamsWrapper, or the
		// cast throws and the exception is caught below.
		if (bridgeItf_ != null && p != null)
		{
			try {
				_InitParamsWrapper pw = (_InitParamsWrapper)p;
				// Arguments are passed in the same order that Init received them. A change to
				// Init's signature must therefore be mirrored both in the holder and here.
				bridgeItf_.Init(
						pw.appId,
						pw.appKey,
						pw.logEnable,
						pw.isLongConnect,
						pw.rechargeEnable,
						pw.rechargeAmount,
						pw.closeRechargeAlertMsg,
						pw.notificationObjectName,
						pw.isOriPortrait,
						pw.isOriLandscapeLeft,
						pw.isOriLandscapeRight,
						pw.isOriPortraitUpsideDown
						);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds Init's twelve arguments while they pass from the caller's thread to the Handler
	 * thread.
	 */
	private static class _InitParamsWrapper
	{
		int appId;
		String appKey;
		boolean logEnable;
		boolean isLongConnect;
		boolean rechargeEnable;
		int rechargeAmount;
		String closeRechargeAlertMsg;
		String notificationObjectName;
		boolean isOriPortrait;
		boolean isOriLandscapeLeft;
		boolean isOriLandscapeRight;
		boolean isOriPortraitUpsideDown;
	}

	/**
	 * Serves both Login and Register. The fields start null and are then overwritten with whatever
	 * the caller gave, null included.
	 */
	private static class _LoginParams
	{
		String username = null;
		String password = null;
		String params = null;
	}
	
	/**
	 * Carries PayGoods' five arguments to _pay.
	 */
	private static class _PayParamsWrapper
	{
		int price;
		String billNo;
		String billTitle;
		String roleId;
		int zoneId;
	}
	
	private static class _GameExtDataWrapper
	{
		String type;
		String content;
	}
	
	/**
	 * Carries ShowFloatToolkit's visibility flag and position to _showFloatTookit.
	 */
	private static class _FloatTookitParams
	{
		boolean visible;
		double xPos;
		double yPos;
	}
	
	private static class _RequestRealUserRegisterParams
	{
		String uid;
		boolean isQuery;
	}
	/**
	 * Carries ActivityResult's two codes and its Intent; data is kept by reference and may be
	 * null.
	 */
	private static class _clsActivityResult
	{
		public int requestCode;
		public int resultCode;
		public Intent data;
	}
	@Override
	public void Init(
			final int appId, 
			final String appKey,
			final boolean logEnable,
			final boolean isLongConnect,
			final boolean rechargeEnable,
			final int rechargeAmount,
			final String closeRechargeAlertMsg,
			final String notificationObjectName,
			final boolean isOriPortrait,
			final boolean isOriLandscapeLeft,
			final boolean isOriLandscapeRight,
			final boolean isOriPortraitUpsideDown
			)
	{
		// Copies every argument into a fresh holder, so the queued call sees the values as they
		// were at this moment. The wrapped Init runs only when the Handler reaches this message,
		// after anything queued before it.
		if (_msg_handler != null)
		{
			_InitParamsWrapper initParams = new _InitParamsWrapper();
			initParams.appId = appId;
			initParams.appKey = appKey;
			initParams.logEnable = logEnable;
			initParams.isLongConnect = isLongConnect;
			initParams.rechargeEnable = rechargeEnable;
			initParams.rechargeAmount = rechargeAmount;
			initParams.closeRechargeAlertMsg = closeRechargeAlertMsg;
			initParams.notificationObjectName = notificationObjectName;
			initParams.isOriPortrait = isOriPortrait;
			initParams.isOriLandscapeLeft = isOriLandscapeLeft;
			initParams.isOriLandscapeRight = isOriLandscapeRight;
			initParams.isOriPortraitUpsideDown = isOriPortraitUpsideDown;
			
			Message msg = new Message();
			msg.what = MESSAGE_INIT;
			msg.obj = initParams;
			_msg_handler.sendMessage(msg);
			
		}
	}

	@Override
	public void SetDeviceOrientation(int orientation) {
		_post(MESSAGE_SET_ORIENTATION, orientation, null);
	}

	@Override
	public void SetDefaultRechargeAmount(int amount) {
		_post(MESSAGE_SET_RECHARGE_AMOUNT, amount, null);
	}

	@Override
	public void SetRechargeEnable(boolean enable) {
		// Encodes the boolean as 1 or 0 in arg1; _forward decodes it with != 0.
		_post(MESSAGE_SET_RECHARGE_ENABLE, enable ? 1 : 0, null);
	}

	@Override
	public void SetCloseRechargeAlertMessage(String msg) {
		// The string travels in obj, and arg1 is unused.
		_post(MESSAGE_SET_RECHARGE_ALERT, 0, msg);
	}

	@Override
	public void Register(String username, String password, String params) {
		_LoginParams l = new _LoginParams();
		l.username = username;
		l.password = password;
		l.params = params;
		_post(MESSAGE_REGISTER, 0, l);
	}

	@Override
	public void FastLogin() {
		_post(MESSAGE_FAST_LOGIN, 0, null);
	}

	@Override
	public void CheckUpdate() {
		_post(MESSAGE_CHECK_UPDATE, 0, null);
	}

	@Override
	public void RechargeCost(int amount) {
		_post(MESSAGE_RECHARGE, amount, null);
	}

	@Override
	public void SetLogEnable(boolean enable) {
		_post(MESSAGE_SET_LOG_ENABLE, enable ? 1 : 0, null);
	}

	@Override
	public void ShowMessageBox(String title, String msg) {
		// Packs the title and then the text into a two-element array; _forward reads them back by
		// index in that same order.
		_post(MESSAGE_MESSAGE_BOX, 0, new String[] {title, msg});
	}
	

	/**
	 * Queues MESSAGE_LOGIN. _login then turns the holder back into a call to the three-argument
	 * Login.
	 */
	@Override
	public void Login(final String username, final String password, final String params) {

		if (_msg_handler != null)
		{
			_LoginParams l = new _LoginParams();
			l.username = username;
			l.password = password;
			l.params = params;
			
			Message msg = new Message();
			msg.what = MESSAGE_LOGIN;
			msg.obj = l;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _login(Object p)
	{
		if (bridgeItf_ != null && p != null)
		{
			try {
				_LoginParams l = (_LoginParams)p;
				bridgeItf_.Login(l.username, l.password, l.params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * This overload puts pos in arg1 under MESSAGE_LOGIN_TYPE. _handleMessage passes arg1 straight
	 * to _loginType, which calls the one-argument Login.
	 */
	@Override
	public void Login(final int pos) {

		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_LOGIN_TYPE;
			msg.arg1 = pos;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _loginType(int param)
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Login(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void Logout() {

		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_LOGOUT;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _logout()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void ShowUserCentered() {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_USERCENTER;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _showUserCenter()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.ShowUserCentered();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void PayGoods(final int price, final String billNo, final String billTitle, final String roleId, final int zoneId ) {
		// The price, bill fields, role and zone are captured into a holder now. This method
		// returns before the wrapped PayGoods has run.
		if (_msg_handler != null)
		{
			_PayParamsWrapper ppw = new _PayParamsWrapper();
			ppw.price = price;
			ppw.billNo = billNo;
			ppw.billTitle = billTitle;
			ppw.roleId = roleId;
			ppw.zoneId = zoneId;
			Message msg = new Message();
			msg.what = MESSAGE_PAY;
			msg.obj = ppw;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _pay(Object p)
	{
		if (bridgeItf_ != null && p != null)
		{
			try {
				_PayParamsWrapper ppw = (_PayParamsWrapper)p;
				bridgeItf_.PayGoods(ppw.price, ppw.billNo, ppw.billTitle, ppw.roleId, ppw.zoneId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Runs at once on the calling thread and does not wait for queued calls such as Login, so it
	 * reports the wrapped object's state as it is right now. Returns false when there is no
	 * wrapped object.
	 */
	@Override
	public boolean IsUserLogin() {
		if (bridgeItf_ != null)
			return bridgeItf_.IsUserLogin();
		return false;
	}



	@Override
	public void Share(final String shareInfo,final String Icon ,final String uri,final String buttonInfo) {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_SHARE;
			// The array order is shareInfo, Icon, uri, buttonInfo; _share reads indices 0 to 3 in
			// that same order.
			msg.obj = new String[] {shareInfo, Icon, uri, buttonInfo};
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _share(Object obj)
	{
		if (bridgeItf_ != null && obj != null)
		{
			try {
				String[] s = (String[])obj;
				bridgeItf_.Share(s[0], s[1], s[2], s[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void ShowFloatToolkit(boolean visible, double xPos, double yPos) {
		if (_msg_handler != null)
		{
			_FloatTookitParams ftp = new _FloatTookitParams();
			ftp.visible = visible;
			ftp.xPos = xPos;
			ftp.yPos = yPos;
			Message msg = new Message();
			msg.what = MESSAGE_FLOAT_TOOLKIT;
			msg.obj = ftp;
			_msg_handler.sendMessage(msg);
		}
	}
	private void _showFloatTookit(Object params)
	{
		if (bridgeItf_ != null && params != null)
		{
			try {
				_FloatTookitParams ftp = (_FloatTookitParams)params;
				bridgeItf_.ShowFloatToolkit(ftp.visible, ftp.xPos, ftp.yPos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void RequestRealUserRegister(String uid, boolean IsQuery) {
		if (_msg_handler != null)
		{
			// Puts the uid and the query flag into one holder for _rrur.
			_RequestRealUserRegisterParams param = new _RequestRealUserRegisterParams();
			param.uid = uid;
			param.isQuery = IsQuery;
			Message msg = new Message();
			msg.what = MESSAGE_RRUR;
			msg.obj = param;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _rrur(Object msg)
	{
		if (bridgeItf_ != null)
		{
			try {
				_RequestRealUserRegisterParams param = (_RequestRealUserRegisterParams)msg;
				bridgeItf_.RequestRealUserRegister(param.uid,param.isQuery);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Queues the Configuration reference itself, so the wrapped call sees that object as it is at
	 * dispatch time.
	 */
	@Override
	public void OnDeviceOrientationChanged(Configuration config) {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_ON_DOC;
			msg.obj = config;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _onDoc(Object params)
	{
		if (bridgeItf_ != null && params != null)
		{
			try {
				Configuration cfg = (Configuration)params;
				bridgeItf_.OnDeviceOrientationChanged(cfg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void QueryAwards() {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_QUERY_AWARDS;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _queryAwards()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.QueryAwards();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void DrawAwards(String awids) {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_DRAW_AWARDS;
			msg.obj = awids;
			_msg_handler.sendMessage(msg);
		}
		
	}
	private void _drawAwards(Object obj)
	{
		if (bridgeItf_ != null)
		{
			try {
				// A null id string passes this cast and reaches the wrapped DrawAwards as null.
				String awids = (String)obj;
				bridgeItf_.DrawAwards(awids);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	


	
	@Override
	public void SendGameExtData(String type, String content) {
		if (_msg_handler != null)
		{
			// Both strings go into one holder and reach the wrapped SendGameExtData unchanged.
			_GameExtDataWrapper gdw = new _GameExtDataWrapper();
			gdw.type = type;
			gdw.content = content;
			Message msg = new Message();
			msg.what = MESSAGE_SEND_EXT_DATA;
			msg.obj = gdw;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _sendGameExtData(Object p)
	{
		if (bridgeItf_ != null && p != null)
		{
			try {
				_GameExtDataWrapper gedw = (_GameExtDataWrapper)p;
				bridgeItf_.SendGameExtData(gedw.type, gedw.content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronous. Returns true when there is no wrapped object; otherwise returns whatever the
	 * wrapped CheckStatus returns.
	 */
	@Override
	public boolean CheckStatus(String type, String msg) {
		boolean ret = true;
		if (bridgeItf_ != null)
			ret = bridgeItf_.CheckStatus(type, msg);
		return ret;
	}

	/**
	 * Synchronous. Falls back to an empty string when there is no wrapped object.
	 */
	@Override
	public String GetSDKConfig(String type, String name) {
		
		String ret = "";
		if (bridgeItf_ != null)
			ret =  bridgeItf_.GetSDKConfig(type, name);
		return ret;
	}

	@Override
	public void Quit() {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_QUIT;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _quit()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Quit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes straight to the Android log at verbose level on the calling thread; the wrapped
	 * object is not involved.
	 */
	@Override
	public void DebugLog(String tag, String msg) {
		Log.v(tag, msg);
		
	

	}
	/**
	 * Lifecycle calls such as Start, Resume, Restart, Pause and Stop are queued like the others.
	 * The wrapped object therefore sees each one after every call queued before it, not at the
	 * moment this method was called.
	 */
	@Override
	public void Start() {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_START;
			_msg_handler.sendMessage(msg);
		}
	}
	private void _start()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void Resume() {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_RESUME;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _resume()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Resume();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void Restart() {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_RESTART;
			_msg_handler.sendMessage(msg);
		}
	}
	private void _restart()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Restart();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void Pause() {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_PAUSE;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _pause()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void Stop(){
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_STOP;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _stop()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Queued like the rest. Nothing here clears the Handler or the wrapped object, so calls made
	 * after Release are still queued and forwarded.
	 */
	@Override
	public void Release(){
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_RELEASE;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _release()
	{
		if (bridgeItf_ != null)
		{
			try {
				bridgeItf_.Release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void NewIntent(Intent intent) {
		if (_msg_handler != null)
		{
			Message msg = new Message();
			msg.what = MESSAGE_NEW_INTENT;
			msg.obj = intent;
			_msg_handler.sendMessage(msg);
		}
	}
	
	private void _newIntent(Object p)
	{
		if (bridgeItf_ != null && p != null)
		{
			try {
				Intent intent = (Intent)p;
				bridgeItf_.NewIntent(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Bundles the three values into one holder because a Message has only arg1, arg2 and obj to
	 * carry them.
	 */
	@Override
	public void ActivityResult(int requestCode, int resultCode ,Intent data){
		if (_msg_handler != null)
		{
			_clsActivityResult obj = new _clsActivityResult();
			obj.requestCode = requestCode;
			obj.resultCode = resultCode;
			obj.data = data;
			Message msg = new Message();
			msg.what = MESSAGE_ACTIVITYRESULT;
			msg.obj = obj;
			_msg_handler.sendMessage(msg);
		}
	}
	private void _activityResult(Object obj)
	{
		if (bridgeItf_ != null )
		{
			try {
				_clsActivityResult param =(_clsActivityResult)obj;
				bridgeItf_.ActivityResult(param.requestCode, param.resultCode, param.data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
