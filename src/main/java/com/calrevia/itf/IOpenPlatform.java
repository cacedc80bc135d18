/*
 * Describes an open-platform account backend for login, logout and user-info requests.
 */
package com.calrevia.itf;

import android.app.Activity;
import android.content.Context;

public interface IOpenPlatform {

	public void login(Activity activity);

	public void logout(Context context);
	
	public void getUserInfo(Context context);
	
	/**
	 * Carries the results of login, logout and getUserInfo, which themselves return nothing;
	 * onLogin reports success as a boolean.
	 */
	public interface IOpenPlatformResponse{
		
		public void onLogin(boolean result);
		
		public void onLogout();

		/**
		 * 
		 * @param token_openID
		 * @param user_nickName
		 * @param user_avatar
		 * @param avatarSize
		 */
		public void onGetUserInfo(String token_openID, String user_nickName, String user_avatar, int avatarSize);
	}
}
