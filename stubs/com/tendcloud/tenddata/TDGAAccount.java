/*
 * Stand-in for TalkingData's game account, which no package registry serves: only the members that
 * TalkingDataStatisticalData calls, each logging what it received under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAAccount {
	public enum AccountType { ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91 }

	public enum Gender { UNKNOW, MALE, FEMALE }

	public static TDGAAccount setAccount(String accountId) {
		Log.d("TalkingData", "Account.setAccount " + accountId);
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		Log.d("TalkingData", "Account.setAccountType " + type);
	}

	public void setAccountName(String name) {
		Log.d("TalkingData", "Account.setAccountName " + name);
	}

	public void setLevel(int level) {
		Log.d("TalkingData", "Account.setLevel " + level);
	}

	public void setGameServer(String gameServer) {
		Log.d("TalkingData", "Account.setGameServer " + gameServer);
	}

	public void setGender(Gender gender) {
		Log.d("TalkingData", "Account.setGender " + gender);
	}

	public void setAge(int age) {
		Log.d("TalkingData", "Account.setAge " + age);
	}
}
