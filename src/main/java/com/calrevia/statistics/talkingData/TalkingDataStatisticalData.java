/*
 * Forwards app-promotion and game analytics events to the TalkingData SDKs, always calling the
 * base class first so it can record or dispatch the same event. Two flags gate the two SDK halves:
 * promotion calls act only after initAppCPA, and game calls act only after the game SDK has been
 * initialised. Game initialisation is posted to a main-looper Handler, so the flag is set later on
 * the UI thread. Calls made before that message runs are ignored. Account setters also need the
 * account object that initAccount creates. accountPay builds a JSON charge record, gzips it and
 * posts it from a new background thread.
 */
package com.calrevia.statistics.talkingData;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calrevia.itf.AStatisticalData;
import com.calrevia.itf.IStatisticalData;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkingDataStatisticalData extends AStatisticalData
{
	/**
	 * Game account created by the first successful initAccount; the account setters do nothing
	 * while it is null.
	 */
	private TDGAAccount mAccount = null;
	/**
	 * Set by initAppCPA; the register, login and pay forwards check it before touching the
	 * promotion SDK.
	 */
	protected boolean mCPAInitialised = false;
	/**
	 * Set only inside _initStatisticalGameImp, which normally runs on the main thread after the
	 * posted message is handled.
	 */
	protected boolean mGameInitialised = false;
	private static final int MESSAGE_INIT_STATISTICAL_GAME = 0;
	Handler statisticalHandler = null;
	
	public TalkingDataStatisticalData (Context ctx) {
		super (ctx);
		
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread called
		// initStatisticalGame.
		statisticalHandler = new Handler(ctx.getMainLooper()) {
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				
				switch (msg.what) {
				case MESSAGE_INIT_STATISTICAL_GAME:
					// msg.obj carries the _InitGameParamsWrapper built in initStatisticalGame.
					_initStatisticalGame(msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * APP推广初始化
	 * @param appId
	 * @param channelId
	 */
	public void initAppCPA(String appId, String channelId) {
		super.initAppCPA(appId, channelId);
		
		// Uses the context given to the constructor; the flag is raised only after init returns
		// without throwing.
		TalkingDataAppCpa.init(mDefaultCtx, appId, channelId);
		mCPAInitialised = true;
	}
	
	/**
	 * 注册帐号成功事件
	 * @param accountID
	 * 登陆账号的ID，只做记录
	 */
	public void onRegister(String accountID) {
		super.onRegister(accountID);
		
		if (mCPAInitialised) {
			TalkingDataAppCpa.onRegister(accountID);
		}
	}
	
	/**
	 * 登录帐号成功事件
	 * @param accountID
	 * 登陆账号的ID，只做记录
	 */
	public void onLogin(String accountID) {
		super.onLogin(accountID);
		
		if (mCPAInitialised) {
			TalkingDataAppCpa.onLogin(accountID);
		}
	}
	
	/**
	 * 充值成功事件
	 * @param userId 用户ID
	 * @param orderId 订单ID
	 * @param amount 充值的金额
	 * @param currency 货币类型
	 */
	public void onPay(String userId, String orderId, int amount, String currency) {
		super.onPay(userId, orderId, amount, currency);
		
		if (mCPAInitialised) {
			TalkingDataAppCpa.onPay(userId, orderId, amount, currency);
		}
	}
	
	/**
	 * 设置日志开关
	 * @param bEnable
	 */
	public void setLogEnable(boolean bEnable) {
		super.setLogEnable(bEnable);
	}
	
	/**
	 * 游戏统计数据初始化-接口引擎调用
	 * @param gameId -初始化TalkingData统计Game的AppKey
	 * @param partnerId -TalkingData统计Game的渠道ID
	 */
	public void initStatisticalGame(String gameId, String partnerId) {
		super.initStatisticalGame(gameId, partnerId);

		// 有Handler时转到主线程初始化
		if (statisticalHandler != null) {
			// The two IDs are packed into one object because a Message has a single obj slot for
			// them.
			_InitGameParamsWrapper igpw = new _InitGameParamsWrapper();
			igpw.appId = gameId;
			igpw.partnerId = partnerId;
			Message msg = new Message();
			msg.what = MESSAGE_INIT_STATISTICAL_GAME;
			msg.obj = igpw;
			// The send is asynchronous: mGameInitialised is still false when this method returns,
			// so game events sent straight after are dropped until the message runs.
			statisticalHandler.sendMessage(msg);
		} else {
			// Initialises directly on the calling thread with no message hop.
			_initStatisticalGameImp(gameId, partnerId);
		}
	}
	
	private class _InitGameParamsWrapper {
		String appId;
		String partnerId;
	}
	
	private void _initStatisticalGame(Object param) {
		if (statisticalHandler != null) {
			try
			{
				// A param of any other type throws ClassCastException here, which is caught and
				// printed, so the game SDK stays uninitialised.
				_InitGameParamsWrapper igpw = (_InitGameParamsWrapper)param;
				_initStatisticalGameImp(igpw.appId, igpw.partnerId);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void _initStatisticalGameImp(String appId, String partnerId) {
		TalkingDataGA.init(mDefaultCtx, appId, partnerId);
		
		mGameInitialised = true;
		
		// Reports the current Activity as resumed right after init, since the flag that
		// onGameResume checks has only just been set.
		onGameResume();
	}
	
	/**
	 * 初始化游戏帐号
	 * @param gameUserId 游戏帐号UID
	 */
	public void initAccount(String gameUserId) {
		super.initAccount(gameUserId);

		// Only the first call after game init creates the account; later calls, even with a
		// different ID, keep the existing account.
		if (mGameInitialised && mAccount == null) {
			mAccount = TDGAAccount.setAccount(gameUserId);
		}
	}
	
	private TDGAAccount.AccountType convertGameAccountType2TDGAAccountType(IStatisticalData.GameAccountType type) {
		// Falls back to ANONYMOUS for any value without a case; a null type throws
		// NullPointerException at the switch, as with any enum switch.
		TDGAAccount.AccountType retType = TDGAAccount.AccountType.ANONYMOUS;
		
		switch (type) {
		case ANONYMOUS:
			retType = TDGAAccount.AccountType.ANONYMOUS;
			break;
		case REGISTERED:
			retType = TDGAAccount.AccountType.REGISTERED;
			break;
		case SINA_WEIBO:
			retType = TDGAAccount.AccountType.SINA_WEIBO;
			break;
		case QQ:
			retType = TDGAAccount.AccountType.QQ;
			break;
		case QQ_WEIBO:
			retType = TDGAAccount.AccountType.QQ_WEIBO;
			break;
		case ND91:
			retType = TDGAAccount.AccountType.ND91;
			break;
		default:
			retType = TDGAAccount.AccountType.ANONYMOUS;
			break;
		}
		
		return retType;
	}
	
	/**
	 * 设置游戏帐号类型
	 * @param type 帐号种类
	 * 		*匿名帐号(GameAccountType.ANONYMOUS)/注册帐号(GameAccountType.REGISTERED)/QQ(GameAccountType.QQ)/新浪微博(GameAccountType.SINA_WEIBO)/腾讯微博(GameAccountType.QQ_WEIBO)/九一(GameAccountType.ND91)
	 */
	public void setAccountType(IStatisticalData.GameAccountType type) {
		super.setAccountType(type);
		
		if (mGameInitialised && mAccount != null) {
			mAccount.setAccountType(convertGameAccountType2TDGAAccountType(type));
		}
	}
	
	/**
	 * 设置当前登录帐号名称
	 * @param name 帐号名称
	 */
	public void setAccountName(String name) {
		super.setAccountName(name);
		
		if (mGameInitialised && mAccount != null) {
			mAccount.setAccountName(name);
		}
	}
	
	/**
	 * 设置角色等级
	 * @param level 角色等级
	 */
	public void setAccountLevel(int level) {
		super.setAccountLevel(level);
		
		if (mGameInitialised && mAccount != null) {
			mAccount.setLevel(level);
		}
	}
	
	/**
	 * 设置游戏服务器
	 * @param gameServer 游戏服务器
	 */
	public void setAccountGameServer(String gameServer) {
		super.setAccountGameServer(gameServer);
		
		if (mGameInitialised && mAccount != null) {
			mAccount.setGameServer(gameServer);
		}
	}
	
	private TDGAAccount.Gender convertGameGender2TDGAGender(IStatisticalData.GameGender gender) {
		// Unmatched values leave UNKNOW; a null gender throws NullPointerException at the switch.
		TDGAAccount.Gender retGender = TDGAAccount.Gender.UNKNOW;
		
		switch (gender) {
		case UNKNOW:
			retGender = TDGAAccount.Gender.UNKNOW;
			break;
		case MALE:
			retGender = TDGAAccount.Gender.MALE;
			break;
		case FEMALE:
			retGender = TDGAAccount.Gender.FEMALE;
			break;
		default:
			break;
		}
		
		return retGender;
	}
	
	/**
	 * 设置性别
	 * @param gender 性别
	 *      *未知(GameGender.UNKNOW)/男(GameGender.MALE)/女(GameGender.FEMALE)
	 */
	public void setAccountGender(IStatisticalData.GameGender gender) {
		super.setAccountGender(gender);
		
		if (mGameInitialised && mAccount != null) {
			mAccount.setGender(convertGameGender2TDGAGender(gender));
		}
	}
	
	/**
	 * 设置年龄
	 * @param age 年龄
	 */
	public void setAccountAge(int age) {
		super.setAccountAge(age);
		
		if (mGameInitialised && mAccount != null) {
			mAccount.setAge(age);
		}
	}
	
	/**
	 * Compresses the string's bytes, taken in the platform default charset, into a gzip byte array
	 * held in memory.
	 */
	private static byte[] gzip(String content) {
		byte[] retGzip = null;
		
		ByteArrayOutputStream baos = null;
		GZIPOutputStream out = null;
			
		try {
			baos = new ByteArrayOutputStream();
			out = new GZIPOutputStream(baos);
			out.write(content.getBytes());
			// The gzip stream must be closed before toByteArray so its trailer is flushed into
			// baos; otherwise the returned bytes would be incomplete.
			out.close();
			baos.close();
			
			retGzip = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams were already closed in the try block; these second closes only matter
			// when an exception left them open.
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return retGzip;
	}
	
	/**
	 * Builds one charge record as a JSON object string, always writing the required fields and
	 * adding each optional field only when it carries a value.
	 */
	private static String createAccountPayData(String msgID, String status, String gameUserID,
			String orderID, double currencyAmount, String currencyType, double virtualCurrencyAmount,
			long chargeTimeInMillis, String chargeReason, String paymentType, String gameServer, String gameVersion, int gameLevel, String mission) throws JSONException {
		JSONObject map = new JSONObject();
		
		// 消息ID
		map.put("msgID", msgID);
		
		// 操作状态
		map.put("status", status);
		
		// 操作系统类型
		map.put("OS", "android");

		// 游戏用户的ID
		map.put("accountID", gameUserID);

		// 支付订单号
		map.put("orderID", orderID);

		// 充值金额
		map.put("currencyAmount", currencyAmount);

		// 货币类型
		map.put("currencyType", currencyType);

		// 虚拟币数量
		map.put("virtualCurrencyAmount", virtualCurrencyAmount);

		// 支付时间，单位毫秒，-1表示不传
		if (chargeTimeInMillis != -1)
			map.put("chargeTime", chargeTimeInMillis);

		// 充值的策划ID，为空时不传
		if (chargeReason != null && !chargeReason.isEmpty())
			map.put("iapID", chargeReason);

		// 支付方式，为空时不传
		if (paymentType != null && !paymentType.isEmpty())
			map.put("paymentType", paymentType);

		// 游戏服务器，为空时不传
		if (gameServer != null && !gameServer.isEmpty())
			map.put("gameServer", gameServer);

		// 游戏版本，为空时不传
		if (gameVersion != null && !gameVersion.isEmpty())
			map.put("gameVersion", gameVersion);

		// 玩家等级，-1表示不传
		if (gameLevel != -1)
			map.put("level", gameLevel);

		// 游戏关卡，为空时不传
		if (mission != null && !mission.isEmpty())
			map.put("mission", mission);

		return map.toString();
	}

	/**
	 * 充值相关
	 * @param msgID 消息ID
	 * @param status 操作状态，充值或退款
	 * @param accountID 游戏帐号
	 * @param orderID 充值订单ID
	 * @param currencyAmount 充值或退款的现实货币金额
	 * @param currencyType 现实货币类型，例如：CNY
	 * @param virtualCurrencyAmount 虚拟币数量，例如：游戏币
	 * @param chargeTimeInMillis 充值发起的时间，单位为毫秒，-1表示不传
	 * @param iapID 充值的策划ID标识，例如：xxxx月会员、100钻石
	 * @param paymentType 支付方式，例如：支付宝
	 * @param gameServer 服务器ID
	 * @param gameVersion 游戏版本号
	 * @param level 玩家当前等级，例如：10
	 * @param mission 玩家当前所处关卡，例如：10-1
	 */
	public void accountPay(String msgID, String status, String accountID,
			String orderID, double currencyAmount, String currencyType, double virtualCurrencyAmount,
			long chargeTimeInMillis, String iapID, String paymentType, String gameServer,
			String gameVersion, int level, String mission) {
		super.accountPay(msgID, status, accountID, orderID, currencyAmount, currencyType, virtualCurrencyAmount, chargeTimeInMillis, iapID, paymentType, gameServer, gameVersion, level, mission);
		
		if (mGameInitialised) {
			String data	= "";
			try {
				data = createAccountPayData(msgID,
						status,
						accountID,
						orderID, 
						currencyAmount, 
						currencyType, 
						virtualCurrencyAmount,
						chargeTimeInMillis, 
						iapID, 
						paymentType, 
						gameServer, 
						gameVersion,
						level,
						mission);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Wraps the single record in a JSON array; if createAccountPayData threw, data is
			// still empty and the body becomes "[]".
			data = '[' + data + "]";
			
			// Even "[]" gzips to a non-empty array because of the gzip header, so the length check
			// below still passes and the upload still happens.
			final byte[] dataByte = gzip(data);
			
			if (dataByte.length > 0) {
				// 在后台线程上传充值数据
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						// The path ends with mGameAppId, so the upload is filed under the game app
						// ID held by the base class.
						HttpClient client = new HttpClient("api.talkinggame.com", "80", "/api/charge/" + mGameAppId);
						
						String result = client.doPost(dataByte);
						
						// The server response is only logged, and only when debug logging is on;
						// nothing reports it back to the caller.
						if (mDebugEnabled) {
							Log.d("TalkingData-accountPay", result);
						}
					}
					
				});
				
				thread.start();
			}
		}
	}
	
	/**
	 * 道具购买事件
	 * @param item 道具标识
	 * @param itemNumber 道具数量
	 * @param priceInVirtualCurrency 道具单价
	 */
	public void onAccountPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		super.onAccountPurchase(item, itemNumber, priceInVirtualCurrency);
		
		if (mGameInitialised) {
			// Like every game event below, this is silently skipped until the game SDK has been
			// initialised.
			TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
		}
	}
	
	/**
	 * 道具使用事件
	 * @param item 道具标识
	 * @param itemNumber 道具数量
	 */
	public void onAccountUse(String item, int itemNumber) {
		super.onAccountUse(item, itemNumber);
		
		if (mGameInitialised) {
			TDGAItem.onUse(item, itemNumber);
		}
	}
	
	/**
	 * 任务开始事件
	 * @param missionId 任务ID或名称
	 */
	public void onAccountMissionBegin(String missionId) {
		super.onAccountMissionBegin(missionId);
		
		if (mGameInitialised) {
			TDGAMission.onBegin(missionId);
		}
	}
	
	/**
	 * 任务完成事件
	 * @param missionId 任务ID或名称
	 */
	public void onAccountMissionCompleted(String missionId) {
		super.onAccountMissionCompleted(missionId);
		
		if (mGameInitialised) {
			TDGAMission.onCompleted(missionId);
		}
	}
	
	/**
	 * 任务失败事件
	 * @param missionId 任务ID或名称
	 * @param cause 任务失败原因
	 */
	public void onAccountMissionFailed(String missionId, String cause) {
		super.onAccountMissionFailed(missionId, cause);
		
		if (mGameInitialised) {
			TDGAMission.onFailed(missionId, cause);
		}
	}
	
	/**
	 * 赠送虚拟币事件
	 * @param virtualCurrencyAmount 虚拟币数量
	 * @param reason 虚拟币增加原因，例如月末赠送1000金币
	 */
	public void onAccountCurrencyReward(double virtualCurrencyAmount, String reason) {
		super.onAccountCurrencyReward(virtualCurrencyAmount, reason);
		
		if (mGameInitialised) {
			TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
		}
	}
	
	/**
	 * 应用恢复时调用
	 */
	public void onGameResume() {
		if (mGameInitialised) {
			// Requires mDefaultCtx to be an Activity; any other context makes this cast throw
			// ClassCastException once the game SDK is initialised.
			TalkingDataGA.onResume((Activity) mDefaultCtx);
		}
	}
	
	/**
	 * 应用暂停时调用
	 */
	public void onGamePause() {
		if (mGameInitialised) {
			// Needs the same Activity context as onGameResume; callers are expected to pair it
			// with onGameResume across lifecycle changes.
			TalkingDataGA.onPause((Activity) mDefaultCtx);
		}
	}
}
