/*
 * Unity3D passes SDK callbacks to a Unity game through reflection on
 * UnityPlayer.UnitySendMessage(String, String, String), which is looked up once when the class
 * loads. NotifyCallBack records which callback is firing and then passes the call to Engine.
 * triggerCallBack sends the recorded name as the method to call on the fixed game object, with the
 * JSON text as the only argument. When the Unity class is absent, the lookup yields null, and each
 * later send fails inside a catch that only prints the error.
 */
package com.calrevia.itf;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
class Unity3D extends Engine{
	public static final String NAME="Unity3D";

	public static final String NOTIFICATION_OBJECT_NAME="__SDKMgrObj_CalreviaSDK__";
	public static final String RegisterCallBack="RegisterCallBack";
	public static final String LoginCallBack="LoginCallBack";
	public static final String LogoutCallBack="LogoutCallBack";
	public static final String UserViewClosedCallBack="UserViewClosedCallBack";
	public static final String PayCallBack="PayCallBack";
	public static final String VerifyingUpdatePassCallBack="VerifyingUpdatePassCallBack";
	public static final String SDKQuitCallBack="SDKQuitCallBack";
	public static final String RealUserRegisterCallBack ="RealUserRegisterCallBack";
	/**
	 * The value, not the constant's name, is the method Unity receives, so these two arrive as
	 * OnQueryAwards and OnDrawAwards.
	 */
	public static final String QueryAwardsCallBack="OnQueryAwards";
	public static final String DrawAwardsCallBack="OnDrawAwards";

	public static final String BooleanValue_TRUE="true";
	public static final String BooleanValue_FALSE="false";
	public static final String REAL_IS_ADULT="is_adult";
	public static final String REAL_NOT_ADULT="not_adult";
	public static final String REAL_NOT_REGISTER="not_register";
	public static final String REAL_REGISTER_OVER="register_over";

	/******************************************
		 * Unity反射实现代码块,非Unity工程不用关注
	 ******************************************/
	//原始回调函数原型 public static void UnitySendMessage(String obj, String method, String args);
	private static final String Unity_Notify_ClassName = "com.unity3d.player.UnityPlayer";
	private static final String Unity_Notify_MethodName = "UnitySendMessage";
	private static Method NotificationMethod=null;
	private static Object NotifyClassObject=null;

	static {
		//原始回调函数原型 public static void UnitySendMessage(String obj, String method, String args);
		NotificationMethod=getNotifyMethod(Unity_Notify_ClassName,Unity_Notify_MethodName,
				String.class,String.class,String.class);

		// UnitySendMessage is static, and Method.invoke ignores the receiver for static methods,
		// so null is enough.
		NotifyClassObject=null;
	}

	public static Method getNotifyMethod(String className,String methodName,Class<?> ...TArgs){
		Method m=null;
		Class<?> klass=null;
		try {
			klass = Class.forName(className);
			try {
				m=klass.getMethod(methodName,TArgs);

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// Null when the class or method cannot be found; both failures are printed rather than
		// thrown.
		return m;
	}

	public static void triggerNotification(Object ...TArgs){
		try {
			// The arguments must line up as game object, method and message to match the three
			// String parameters looked up above.
			NotificationMethod.invoke(NotifyClassObject,TArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************
	 * Unity反射实现代码块,非Unity工程不用关注
	 ******************************************/

	public Unity3D(){
		// Records LoginCallBack as the first callback name and passes the call to Engine with no
		// arguments.
		NotifyCallBack(LoginCallBack);
	}

	/**
	 * The callback being notified, which triggerCallBack sends as the method name.
	 */
	private String notifyingCallBack = null;

	@Override
	public synchronized void NotifyCallBack(String cbName, Object ...TArgs) {
		notifyingCallBack = cbName;
		super.NotifyCallBack(cbName, TArgs);
	}

	@Override
	public void triggerCallBack(String paramsJsonWrapper) {
		triggerNotification(NOTIFICATION_OBJECT_NAME, notifyingCallBack, paramsJsonWrapper);
	}

}
