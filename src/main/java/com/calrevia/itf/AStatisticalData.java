/*
 * Base implementation of the statistics interface that mostly records each call by writing its
 * arguments to the Android debug log. It only does this while the debug flag is on. Two init calls
 * also store the ids they receive in protected fields. The payment and pause/resume hooks are
 * empty. The string-based account setters convert their text to enum values and pass them on to
 * the typed setters. The static factory hands creation of a concrete platform to AssistMethod.
 */
package com.calrevia.itf;

import android.content.Context;
import android.util.Log;

public abstract class AStatisticalData implements IStatisticalData {
	/**
	 * Context handed to the constructor, kept for subclasses.
	 */
	protected Context mDefaultCtx = null;
	protected boolean mStandardaloneGame = false;
	/**
	 * Starts true, so every call is logged until setLogEnable(false) is called.
	 */
	protected boolean mDebugEnabled = true;
	/**
	 * These four ids stay empty until initAppCPA or initStatisticalGame overwrite them, and they
	 * are the only call data this class keeps.
	 */
	protected String mCpaAppId = "";
	protected String mChannelId = "";
	protected String mGameAppId = "";
	protected String mGameParentId = "";
	
	public AStatisticalData(Context ctx) {
		mDefaultCtx = ctx;
	}
	
	@Override
	public void initAppCPA(String cpaAppID, String channelID) {
		if (mDebugEnabled) {
			String sPara = "interface Call: initAppCPA | arg = ";
			sPara += cpaAppID;
			sPara += "/";
			sPara += channelID;
			Log.d("CalreViaSDK-initAppCPA", sPara);
		}
		mCpaAppId = cpaAppID;
		mChannelId = channelID;
	}

	@Override
	public void onRegister(String userID) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onRegister | arg = ";
			sPara += userID;
			Log.d("CalreViaSDK-onRegister", sPara);
		}
	}

	@Override
	public void onLogin(String userID) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onLogin | arg = ";
			sPara += userID;
			Log.d("CalreViaSDK-onLogin", sPara);
		}
	}

	/**
	 * Unlike the other events this does nothing and logs nothing, so any payment handling must
	 * come from an override.
	 */
	@Override
	public void onPay(String userID, String orderID, int amount, String ccy) {

	}

	@Override
	public void setLogEnable(boolean enabled) {
		// The switch itself is logged with Log.v even when disabling, so turning logging off still
		// leaves one line in the log.
		mDebugEnabled = enabled;
		Log.v("CalreViaSDK-setLogEnable", String.valueOf(enabled));
	}

	@Override
	public void initStatisticalGame(String GameAppID, String GameParent) {
		if (mDebugEnabled) {
			String sPara = "interface Call: initStatisticalGame | arg = ";
			sPara += GameAppID;
			sPara += "/";
			sPara += GameParent;
			Log.d("CalreViaSDK-initStatisticalGame", sPara);
		}
		mGameAppId = GameAppID;
		mGameParentId = GameParent;
	}

	@Override
	public void onGameResume() {

	}

	@Override
	public void onGamePause() {

	}

	@Override
	public boolean isStandaloneGame() {
		// Only a stored flag for callers; nothing in this class changes behaviour on it.
		return mStandardaloneGame;
	}

	@Override
	public void setStandaloneGame(boolean bRet) {
		mStandardaloneGame = bRet;
	}

	@Override
	public void initAccount(String accountId) {
		if (mDebugEnabled) {
			String sPara = "interface Call: initAccount | arg = ";
			sPara += accountId;
			Log.d("CalreViaSDK-initAccount", sPara);
		}
	}

	@Override
	public void setAccountType(GameAccountType type) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountType | arg = ";
			sPara += type.toString();
			Log.d("CalreViaSDK-setAccountType", sPara);
		}
	}

	@Override
	public void setAccountName(String userName) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountName | arg = ";
			sPara += userName;
			Log.d("CalreViaSDK-setAccountName", sPara);
		}
	}

	@Override
	public void setAccountLevel(int level) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountLevel | arg = ";
			sPara += level;
			Log.d("CalreViaSDK-setAccountLevel", sPara);
		}
	}

	@Override
	public void setAccountGameServer(String server) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountGameServer | arg = ";
			sPara += server;
			Log.d("CalreViaSDK-setAccountGameServer", sPara);
		}
	}

	@Override
	public void setAccountGender(GameGender gender) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountGender | arg = ";
			sPara += gender.toString();
			Log.d("CalreViaSDK-setAccountGender", sPara);
		}
	}

	@Override
	public void setAccountAge(int age) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountAge | arg = ";
			sPara += age;
			Log.d("CalreViaSDK-setAccountAge", sPara);
		}
	}

	private GameGender convertGenderFromStr(String value) {
		// Enum.valueOf needs the exact constant name, case included. An unknown name throws
		// IllegalArgumentException and null throws NullPointerException, and this happens after
		// the raw string has been logged.
		return GameGender.valueOf(value);
	}

	private GameAccountType convertAccountFromStr(String value) {
		return GameAccountType.valueOf(value);
	}

	@Override
	public void setAccountTypeByString(String value) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountTypeByString | arg = ";
			sPara += value;
			Log.d("CalreViaSDK-setAccountTypeByString", sPara);
		}
		setAccountType(convertAccountFromStr(value));
	}

	@Override
	public void setAccountGenderByString(String value) {
		if (mDebugEnabled) {
			String sPara = "interface Call: setAccountGenderByString | arg = ";
			sPara += value;
			Log.d("CalreViaSDK-setAccountGenderByString", sPara);
		}
		setAccountGender(convertGenderFromStr(value));
	}

	@Override
	public void accountPay(String msgID, String status,
			String accountID, String orderID, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, long chargeTime,
			String iapID, String paymentType, String gameServer,
			String gameVersion, int level, String mission) {
		// Only logs the fourteen arguments joined by '/' in parameter order. Doubles go through
		// Double.toString, so an amount of 6 appears as "6.0".
		if (mDebugEnabled) {
			String sPara = "interface Call: accountPay | arg = ";
			sPara += msgID;
			sPara += "/";
			sPara += status;
			sPara += "/";

			sPara += accountID;
			sPara += '/';
			sPara += orderID;
			sPara += '/';
			sPara += Double.toString(currencyAmount);
			sPara += '/';
			sPara += currencyType;
			sPara += '/';
			sPara += Double.toString(virtualCurrencyAmount);
			sPara += '/';
			sPara += Long.toString(chargeTime);
			sPara += '/';
			sPara += iapID;
			sPara += '/';
			sPara += paymentType;
			sPara += '/';
			sPara += gameServer;
			sPara += '/';
			sPara += gameVersion;
			sPara += '/';
			sPara += Integer.toString(level);
			sPara += '/';
			sPara += mission;

			Log.d("CalreViaSDK-accountPay", sPara);
		}
	}

	@Override
	public void onAccountPurchase(String item, int itemNumber,
			double priceInVirtualCurrency) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onAccountPurchase | arg = ";
			sPara += item;
			sPara += '/';
			sPara += Integer.toString(itemNumber);
			sPara += '/';
			sPara += Double.toString(priceInVirtualCurrency);
			Log.d("CalreViaSDK-onAccountPurchase", sPara);
		}
	}

	@Override
	public void onAccountUse(String item, int itemNumber) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onAccountUse | arg = ";
			sPara += item;
			sPara += '/';
			sPara += Integer.toString(itemNumber);
			Log.d("CalreViaSDK-onAccountUse", sPara);
		}
	}

	@Override
	public void onAccountMissionBegin(String missionID) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onAccountMisssionBegin | arg = ";
			sPara += missionID;
			Log.d("CalreViaSDK-onAccountMisssionBegin", sPara);
		}
	}

	@Override
	public void onAccountMissionCompleted(String missionID) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onAccountMissionCompleted | arg = ";
			sPara += missionID;
			Log.d("CalreViaSDK-onAccountMissionCompleted", sPara);
		}
	}

	@Override
	public void onAccountMissionFailed(String missionID, String cause) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onAccountMissionFailed | arg = ";
			sPara += missionID;
			sPara += '/';
			sPara += cause;

			Log.d("CalreViaSDK-onAccountMissionFailed", sPara);
		}
	}

	@Override
	public void onAccountCurrencyReward(double virtualCurrencyAmount,
			String reason) {
		if (mDebugEnabled) {
			String sPara = "interface Call: onAccountCurrencyReward | arg = ";
			sPara += Double.toString(virtualCurrencyAmount);
			sPara += '/';
			sPara += reason;
			Log.d("CalreViaSDK-onAccountCurrencyReward", sPara);
		}
	}

	/**
	 * Returns whatever AssistMethod.newStatisticalPlatform builds for ctx.
	 */
	public static IStatisticalData newStatisticalPlatform(Context ctx) {
		return AssistMethod.newStatisticalPlatform(ctx);
	}
}
