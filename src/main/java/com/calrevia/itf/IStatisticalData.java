/*
 * Describes an analytics backend. It covers app-level initialization and register, login and pay
 * events; game-session initialization with resume and pause; account profile setters; and account
 * purchase, item-use, mission and reward events. Type and gender can be set with an enum or with a
 * string variant. MultipeStatisticalPlatformAdapter implements it by forwarding each call to
 * several backends, and CalreviaInterfaceFactory stores one instance without forwarding lifecycle
 * calls to it.
 */
package com.calrevia.itf;

public interface IStatisticalData {
	/**
	 * Used by setAccountType; setAccountTypeByString takes a name instead, and its parsing is left
	 * to the implementation.
	 */
	public enum GameAccountType
	{
	    ANONYMOUS,         //匿名
	    REGISTERED,        //注册账号
	    SINA_WEIBO,        //微博账号
	    QQ,                //QQ账号
	    QQ_WEIBO,        //腾讯微博账号
	    ND91,            //91账号
	    TYPE1,            //自定义1
	    TYPE2,            //自定义2
	    TYPE3,            //自定义3
	    TYPE4,            //自定义4
	    TYPE5,            //自定义5
	    TYPE6,            //自定义6
	    TYPE7,            //自定义7
	    TYPE8,            //自定义8
	    TYPE9,            //自定义9
	    TYPE10,            //自定义10
	};
	
	/**
	 * Used by setAccountGender; setAccountGenderByString is the string counterpart.
	 */
	public enum GameGender
	{
	    UNKNOW,        //未知
	    MALE,        //男性
	    FEMALE,        //女性
	};
	
	public void setLogEnable(boolean bEnable);
	
	public void initAppCPA(final String appId, String channelId);
	
	public void onRegister(String uname);
	
	public void onLogin(String uname);
	
	public void onPay(String uname, String orderId, int amount, String currency);
	
	public void initStatisticalGame(final String appId, final String partnerId);
	
	/**
	 * CalreviaInterfaceFactory.Resume and Pause do not call onGameResume or onGamePause, so
	 * callers must invoke them directly.
	 */
	public void onGameResume();
	
	public void onGamePause();
	
	public boolean isStandaloneGame();
	
	public void setStandaloneGame(boolean isSG);
	
	public void initAccount(String accountId);
	
	public void setAccountType(GameAccountType type);
	
	public void setAccountTypeByString(String typeName);
	
	public void setAccountName(String accountName);
	
	public void setAccountLevel(int level);
	
	public void setAccountGameServer(String gameServer);
	
	public void setAccountGender(GameGender gender);

	public void setAccountGenderByString(String genderName);
	
	public void setAccountAge(int age);
	
	/**
	 * Takes fourteen values in a fixed order; the multi-platform adapter passes them on in the
	 * same order without changing them.
	 */
	public void accountPay(String msgID, String status, String accountId, String orderID, double currencyAmount, String currencyType, double virtualCurrencyAmount,
              long chargeTimeInMillis, String iapID, String paymentType, String gameServer, String gameVersion, int level, String mission);
	
	public void onAccountPurchase(String item, int itemNumber, double priceInVirtualCurrency);
	
	public void onAccountUse(String item, int itemNumber);
	
	public void onAccountMissionBegin(String missionId);
	
	public void onAccountMissionCompleted(String missionId);
	
	public void onAccountMissionFailed(String missionId, String dueToReason);
	
	public void onAccountCurrencyReward(double reward, String reason);	
}
