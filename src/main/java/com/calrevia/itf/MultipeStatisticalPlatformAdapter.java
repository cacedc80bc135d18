/*
 * Combines several analytics backends behind one IStatisticalData. Backends are kept in the order
 * they were added, and null is skipped. Every void call is forwarded to each backend in that order
 * with its arguments unchanged. isStandaloneGame reads only the first backend. Calls made before a
 * backend is added are not replayed to it, so backends should be added before initAppCPA and
 * initStatisticalGame.
 */
package com.calrevia.itf;

import java.util.ArrayList;

public class MultipeStatisticalPlatformAdapter implements IStatisticalData {
	
	/**
	 * Holds only non-null backends, since AddItf filters null; order of addition decides the order
	 * of forwarding and which backend isStandaloneGame reads.
	 */
	ArrayList<IStatisticalData> itf_collection = new ArrayList<IStatisticalData>(); 
	
	/**
	 * Drops null so the forwarding loops never meet a null entry. Duplicates are kept, so the same
	 * backend added twice records each event, such as onPay, twice.
	 */
	public void AddItf(IStatisticalData itf){
		if(itf != null){
			itf_collection.add(itf);
		}		
	}
	
	@Override
	public void setLogEnable(boolean bEnable) {
		for(IStatisticalData itf : itf_collection){
			itf.setLogEnable(bEnable);
		}
	}

	/**
	 * Each backend receives the same appId and channelId; a backend added later is never
	 * initialized through this adapter.
	 */
	@Override
	public void initAppCPA(String appId, String channelId) {
		for(IStatisticalData itf : itf_collection){
			itf.initAppCPA(appId, channelId);
		}
	}

	/**
	 * Like initAppCPA, this reaches only the backends present at the time of the call.
	 */
	@Override
	public void initStatisticalGame(String appId, String partnerId) {
		for(IStatisticalData itf : itf_collection){
			itf.initStatisticalGame(appId, partnerId);
		}
	}

	@Override
	public void onRegister(String uname) {
		for(IStatisticalData itf : itf_collection){
			itf.onRegister(uname);
		}
	}

	@Override
	public void onLogin(String uname) {
		for(IStatisticalData itf : itf_collection){
			itf.onLogin(uname);
		}		
	}

	/**
	 * The amount and currency go to every backend as given; nothing is converted or totalled here.
	 */
	@Override
	public void onPay(String uname, String orderId, int amount, String currency) {
		for(IStatisticalData itf : itf_collection){
			itf.onPay(uname, orderId, amount, currency);
		}		
	}

	/**
	 * CalreviaInterfaceFactory.Resume does not reach statistical data, so callers invoke this
	 * themselves.
	 */
	@Override
	public void onGameResume() {
		for(IStatisticalData itf : itf_collection){
			itf.onGameResume();
		}		
	}

	/**
	 * CalreviaInterfaceFactory.Pause does not reach statistical data, so callers invoke this
	 * themselves.
	 */
	@Override
	public void onGamePause() {
		for(IStatisticalData itf : itf_collection){
			itf.onGamePause();
		}		
	}

	/**
	 * Answers from the first platform, or false when none is added.
	 */
	@Override
	public boolean isStandaloneGame() {
		return !itf_collection.isEmpty() && itf_collection.get(0).isStandaloneGame();
	}

	/**
	 * Sets the flag on every backend, but isStandaloneGame reads it back from the first backend
	 * alone.
	 */
	@Override
	public void setStandaloneGame(boolean isSG) {
		for(IStatisticalData itf : itf_collection){
			itf.setStandaloneGame(isSG);
		}			
	}

	/**
	 * No order is enforced here between initAccount and the account setters below; each is
	 * forwarded on its own.
	 */
	@Override
	public void initAccount(String accountId) {
		for(IStatisticalData itf : itf_collection){
			itf.initAccount(accountId);
		}			
	}

	@Override
	public void setAccountType(GameAccountType type) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountType(type);
		}			
	}

	/**
	 * The name is passed on unparsed, so each backend decides how to map it to a GameAccountType.
	 */
	@Override
	public void setAccountTypeByString(String typeName) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountTypeByString(typeName);
		}			
	}

	@Override
	public void setAccountName(String accountName) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountName(accountName);
		}			
	}

	@Override
	public void setAccountLevel(int level) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountLevel(level);
		}			
	}

	@Override
	public void setAccountGameServer(String gameServer) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountGameServer(gameServer);
		}		
	}

	@Override
	public void setAccountGender(GameGender gender) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountGender(gender);
		}			
	}

	/**
	 * As with the account type, each backend interprets the gender name itself.
	 */
	@Override
	public void setAccountGenderByString(String genderName) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountGenderByString(genderName);
		}			
	}

	@Override
	public void setAccountAge(int age) {
		for(IStatisticalData itf : itf_collection){
			itf.setAccountAge(age);
		}			
	}

	/**
	 * All fourteen values go to each backend in their declared order, e.g. chargeTimeInMillis
	 * stays a long and level an int.
	 */
	@Override
	public void accountPay(String msgID, String status, String accountId, String orderID, double currencyAmount, String currencyType, double virtualCurrencyAmount,
			              long chargeTimeInMillis, String iapID, String paymentType, String gameServer, String gameVersion, int level, String mission) {
		for(IStatisticalData itf : itf_collection){
			itf.accountPay(msgID, status, accountId, orderID, currencyAmount, currencyType, virtualCurrencyAmount, chargeTimeInMillis, iapID, paymentType, gameServer, gameVersion, level, mission);
		}			
	}

	/**
	 * The price is in virtual currency and is forwarded unchanged to each backend along with the
	 * item and count.
	 */
	@Override
	public void onAccountPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		for(IStatisticalData itf : itf_collection){
			itf.onAccountPurchase(item, itemNumber, priceInVirtualCurrency);
		}			
	}

	@Override
	public void onAccountUse(String item, int itemNumber) {
		for(IStatisticalData itf : itf_collection){
			itf.onAccountUse(item, itemNumber);
		}			
	}

	@Override
	public void onAccountMissionBegin(String missionId) {
		for(IStatisticalData itf : itf_collection){
			itf.onAccountMissionBegin(missionId);
		}			
	}

	@Override
	public void onAccountMissionCompleted(String missionId) {
		for(IStatisticalData itf : itf_collection){
			itf.onAccountMissionCompleted(missionId);
		}			
	}

	/**
	 * The mission id and reason go to every backend, so a failure is recorded once per added
	 * backend.
	 */
	@Override
	public void onAccountMissionFailed(String missionId, String dueToReason) {
		for(IStatisticalData itf : itf_collection){
			itf.onAccountMissionFailed(missionId, dueToReason);
		}			
	}

	/**
	 * The reward amount and reason go to each backend unchanged.
	 */
	@Override
	public void onAccountCurrencyReward(double reward, String reason) {
		for(IStatisticalData itf : itf_collection){
			itf.onAccountCurrencyReward(reward, reason);
		}			
	};
}
