/*
 * Reads an SDK configuration XML file from the app's assets into static fields. It then uses the
 * class names found there to build the platform, statistics, game-record, gamepad and advertising
 * implementations by reflection, each through a public constructor that takes a Context.
 * parserCfgXML has to run before the getters and factory methods, because they read only the state
 * it fills and the fields start out null. The class also holds standalone helpers: a reflected
 * static notification method for the engine environment, private-file storage, URL query building,
 * blocking and thread-backed HTTP requests, manifest metadata lookup, MD5 and URL-safe Base64
 * encoding, and resource id lookup.
 */
package com.calrevia.itf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * SDK内部辅助方法
 * 
 * */
public final class AssistMethod {

	/**
	 * SDK配置使用的文件名
	 * */
	private final static String JOYYOUSDK_CFG_FILENAME = "joyyousdk.config.xml";

	/**
	 * Unity3D发送消息的类名
	 * */
	private final static String Unity_Notify_ClassName = "com.unity3d.player.UnityPlayer";

	/**
	 * 发送消息到Unity的方法名
	 * */
	private final static String Unity_Notify_MethodName = "UnitySendMessage";

	/**
	 * 应用内支付类型
	 */
	public static enum IAP_TYPE {
		/**
		 * AUTO is what getIapType returns when the configured name matches none of the other three
		 * literals.
		 */
		AUTO, GOOGLE, ONESTORE, NAVER
	}

	/**
	 * Receiver passed to invoke; parserCfgXML sets it to null, which reflection accepts when the
	 * target method is static.
	 */
	private static Object NotifyClassObject = null;

	/**
	 * Assigned only by parserCfgXML, and only when the WorkEnv name is the engine literal; it
	 * stays null otherwise.
	 */
	private static Method NotificationMethod = null;

	/**
	 * 获取登入信息存储在哪个文件的文件名
	 * */
	private static String LoginInfoFilename = null;

	/**
	 * 获取登入信息存储在哪个文件的文件名
	 * */
	public static String getLoginInfoFilename() {
		// Filled from the userCfg attribute of the selected ThirdPlatform child, or the "UNKNOW"
		// placeholder when no child matched.
		return AssistMethod.LoginInfoFilename;
	}

	/**
	 * 支付信息备份文件名
	 */
	private static String InAppPurchaseStorageFilename = null;

	/**
	 * 支付信息备份文件名
	 */
	public static String getInAppPurchaseStorageFileName() {
		// Filled from the name attribute of the OrderBackup element inside the selected
		// InAppPurchase block.
		return InAppPurchaseStorageFilename;
	}

	/**
	 * 订单校验URL
	 * */
	private static String OrderVerificationURL = null;

	/**
	 * 订单校验URL
	 * */
	public static String getOrderVerificationURL() {
		// Filled from the url attribute of the selected OrderVerification child, and left
		// unchanged when that attribute is absent.
		return AssistMethod.OrderVerificationURL;
	}

	/**
	 * 订单校验的HASHKEY
	 * */
	private static String OrderKeyData = null;

	/**
	 * 订单校验的HASHKEY
	 * */
	public static String getOrderKeyData() {
		// Filled from the keyData attribute of the same OrderVerification child as the URL.
		return AssistMethod.OrderKeyData;
	}

	/**
	 * 应用内支付类型
	 * */
	private static String InAppPurchaseType = null;

	/**
	 * When a section's current attribute equals this value, getNodeValue collects the attribute
	 * from every child instead of only the one whose name matches.
	 */
	private static final String __ALL__ = "all";

	/**
	 * Lower-cases and trims the name of the chosen OrderVerification variant, so a value with
	 * capitals or surrounding spaces still matches its literal; any other value gives AUTO.
	 */
	public static IAP_TYPE getIapType() {
		IAP_TYPE type = IAP_TYPE.AUTO;
		String typeString = InAppPurchaseType.toLowerCase().trim();
		if (typeString.equals("google")) {
			type = IAP_TYPE.GOOGLE;
		} else if (typeString.equals("onestore")) {
			type = IAP_TYPE.ONESTORE;
		} else if (typeString.equals("naver")) {
			type = IAP_TYPE.NAVER;
		}
		return type;
	}

	/**
	 * 访问类的静态变量
	 * 
	 * @param className
	 *            类名
	 * @param fieldName
	 *            变量
	 * @return 变量值
	 * */
	public static Object getClassStaticField(String className, String fieldName) {
		// getField finds only public fields, inherited ones included, and get(null) reads a static
		// value. A missing class or field, or an access failure, is printed and leaves the result
		// null.
		Object value = null;

		try {
			Class<?> klass = Class.forName(className);
			try {
				Field f = klass.getField(fieldName);
				try {
					value = f.get(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		return value;
	}

	/**
	 * 反射查找静态方法（我们可以实现查找到的静态方法，并且可以进行调用）
	 * 
	 * @param className
	 *            类名
	 * @param methodName
	 *            方法名
	 * @param paramTypes
	 *            反射方法的参数类型
	 * @return 返回具体的静态方法
	 * */
	public static Method getNotifyMethod(String className, String methodName,
			Class<?>... paramTypes) {
		// getMethod matches a public method by its exact parameter types. A missing class or
		// method is printed, and the method returns null.
		Method notificationMethod = null;
		Class<?> klass = null;

		try {
			klass = Class.forName(className);
			try {
				notificationMethod = klass.getMethod(methodName, paramTypes);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		return notificationMethod;
	}

	/**
	 * 发送消息往Unity3D
	 * */
	public static void triggerNotification(Object... params) {
		// The varargs array becomes the invoke arguments, so callers pass the three Strings that
		// parserCfgXML looked up; every exception, including one thrown by the target, is printed
		// and swallowed.
		try {
			NotificationMethod.invoke(NotifyClassObject, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the class and calls its Context constructor. A missing constructor, a failing
	 * constructor or a failed cast to IGameRecord all fall into the generic catch and yield null.
	 */
	private static IGameRecord createGameRecordObject(String className,
			Context ctx) {
		IGameRecord retItf = null;
		Class<?> klass = null;

		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (klass != null) {
			try {
				Constructor<?> constructor = klass
						.getConstructor(Context.class);
				retItf = (IGameRecord) constructor.newInstance(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return retItf;
	}

	/**
	 * Uses only the first configured name: the child matching current, or the first listed child
	 * when current is "all".
	 */
	public static IGameRecord newGameRecordObject(Context ctx) {
		String[] classNameList = getGameRecordImplClassName();
		return createGameRecordObject(classNameList[0], ctx);
	}

	/**
	 * Same reflective construction as createGameRecordObject, with the result cast to IGamePad.
	 */
	private static IGamePad createGamePadObject(String className,
			Context ctx) {
		IGamePad retItf = null;
		Class<?> klass = null;

		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (klass != null) {
			try {
				Constructor<?> constructor = klass
						.getConstructor(Context.class);
				retItf = (IGamePad) constructor.newInstance(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return retItf;
	}

	/**
	 * Takes the first GamePad class name, chosen the same way as for the game record.
	 */
	public static IGamePad newGamePadObject(Context ctx) {
		String[] classNameList = getGamepadClassName();
		return createGamePadObject(classNameList[0], ctx);
	}

	/**
	 * Reads the section's tag attribute (always "current" at the call sites), then walks the
	 * direct children that have attributes, which skips text nodes because the DOM gives them null
	 * attributes. For example, with current="b" and children name="a" className="A" and name="b"
	 * className="B", asking for className returns ["B"]; with current="all" it returns ["A","B"]
	 * in document order. It returns an empty array when nothing matches.
	 */
	private static String[] getNodeValue(Node currentNode, String tag,
			String key, String dstAttrName) {
		List<String> retArray = new ArrayList<String>();

		if (currentNode != null) {
			NamedNodeMap nnm = currentNode.getAttributes();
			if (nnm != null) {
				String currentPlatformName = nnm.getNamedItem(tag)
						.getNodeValue();
				boolean getAllCfg = currentPlatformName.equals(__ALL__);

				NodeList platList = currentNode.getChildNodes();
				for (int j = 0; j < platList.getLength(); j++) {
					Node platNode = platList.item(j);

					NamedNodeMap nnm_plat = platNode.getAttributes();
					if (nnm_plat != null) {

						// Children without dstAttrName are skipped before their key is compared,
						// so such a child never ends the search.
						Node node = nnm_plat.getNamedItem(dstAttrName);
						if (node != null) {
							if (getAllCfg) {
								retArray.add(node.getNodeValue());
							} else if (nnm_plat.getNamedItem(key)
									.getNodeValue().equals(currentPlatformName)) {
								retArray.add(node.getNodeValue());
								// Stops at the first match, so among duplicate names only the
								// earliest counts.
								break;
							}
						}

					}
				}
			}
		}

		return retArray.toArray(new String[0]);
	}

	/**
	 * Picks the child whose name attribute equals this node's current attribute. It returns null
	 * when there are no children, no current attribute or no match, and unlike getNodeValue it has
	 * no "all" mode.
	 */
	private static Node getTheSpecialNode(Node current) {
		Node retNode = null;

		NodeList nl = current.getChildNodes();
		int len = nl.getLength();
		if (len > 0) {
			NamedNodeMap attr = current.getAttributes();
			if (attr != null) {
				Node valueItem = attr.getNamedItem("current");
				if (valueItem != null) {
					String filter = valueItem.getNodeValue();
					for (int i = 0; i < len; i++) {
						Node temp = nl.item(i);
						NamedNodeMap nnm_plat = temp.getAttributes();
						if (nnm_plat != null) {
							Node item = nnm_plat.getNamedItem("name");
							if (item != null) {
								if (item.getNodeValue().equals(filter)) {
									retNode = temp;
									break;
								}
							}
						}

					}
				}
			}
		}

		return retNode;
	}

	/**
	 * Defaults to false, so a configuration with no WorkEnv element counts as a non-engine
	 * environment.
	 */
	private static boolean _isUnityEnv = false;

	public static boolean isUnityEnv() {
		return _isUnityEnv;
	}

	private static String[] theThirdPlatformImplClassName = null;

	/**
	 * Returns the first entry only, the same one newCommonPlatformObject instantiates.
	 */
	public static String getThirdPlatformImplClassName() {
		return AssistMethod.theThirdPlatformImplClassName[0];
	}

	private static String theThirdPlatformCPSId = null;

	public static String getCPSID() {
		return AssistMethod.theThirdPlatformCPSId;
	}

	/**
	 * Can hold several names in "all" mode; newStatisticalPlatform builds one instance per name.
	 */
	private static String[] theStatisticalClassName = null;

	public static String[] getStatisticalClassName() {
		return theStatisticalClassName;
	}

	private static String[] theGameRecordImplClassName = null;

	public static String[] getGameRecordImplClassName() {
		return theGameRecordImplClassName;
	}

	/**
	 * Like the statistics list, this may hold one name or all of them, depending on the section's
	 * current attribute.
	 */
	private static String[] theAdvertisementClassName = null;

	private static String[] getAdvertisementClassName() {
		return theAdvertisementClassName;
	}

	private static String[] theGamepadClassName = null;

	private static String[] getGamepadClassName() {
		return theGamepadClassName;
	}

	public static void parserCfgXML(Context ctx) {
		try {

			// Reads the file through the AssetManager, so it must be packaged in the app's assets
			// folder, not in res.
			InputStream inputStream = ctx.getResources().getAssets()
					.open(AssistMethod.JOYYOUSDK_CFG_FILENAME);

			// 1. 创建一个DocumentBuilderFactory的对象
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();

			// 2. 创建一个DocumentBuilder的对象
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();

				// 3. 通过DocumentBuilder对象的parse方法加载配置文件
				try {
					Document document = builder.parse(inputStream);

					Element root = document.getDocumentElement();

					// getElementsByTagName searches all descendants in document order, so only the
					// first WorkEnv element is read.
					NodeList projectSupportList = root
							.getElementsByTagName("WorkEnv");
					if (projectSupportList != null
							&& projectSupportList.getLength() > 0) {
						Node projectSupportNode = projectSupportList.item(0);
						NamedNodeMap nnm = projectSupportNode.getAttributes();
						_isUnityEnv = nnm != null
								&& nnm.getNamedItem("name").getNodeValue()
										.equals("Unity3D");
					}

					// Only the first AndroidSDK element is read. Its direct children are
					// dispatched by node name, and text nodes or unknown names fall through every
					// branch.
					NodeList nodeList = root.getElementsByTagName("AndroidSDK");
					if (nodeList != null && nodeList.getLength() > 0) {
						Node androidSDK = nodeList.item(0);
						NodeList cfgNodeList = androidSDK.getChildNodes();
						int len = cfgNodeList.getLength();
						for (int i = 0; i < len; i++) {
							Node cfg = cfgNodeList.item(i);
							String nodeName = cfg.getNodeName();
							if (nodeName.equals("ThirdPlatform")) {
								// All three lookups use the same current selector, so in single
								// mode the class name, CPS id and login file come from the child
								// whose name equals current.
								theThirdPlatformImplClassName = getNodeValue(
										cfg, "current", "name", "className");
								String[] result = getNodeValue(cfg, "current",
										"name", "cpsid");
								String[] userInfos = getNodeValue(cfg,
										"current", "name", "userCfg");

								// getNodeValue always returns an array, so the empty case is the
								// one that means no child matched.
								if (result == null || result.length == 0) {
									theThirdPlatformCPSId = "UNKNOW";
								} else {
									theThirdPlatformCPSId = result[0];
								}

								if (userInfos == null || userInfos.length == 0) {
									LoginInfoFilename = "UNKNOW";
								} else {
									LoginInfoFilename = userInfos[0];
								}

							} else if (nodeName.equals("StatisticsSuppose")) {
								theStatisticalClassName = getNodeValue(cfg,
										"current", "name", "className");
							} else if (nodeName.equals("Components")) {
								// Each component element picks its own implementation through its
								// own current attribute, independently of the others.
								NodeList compList = cfg.getChildNodes();
								for (int j = 0; j < compList.getLength(); j++) {
									Node item = compList.item(j);
									if (item.getNodeName().equals("GameRecord")) {
										theGameRecordImplClassName = getNodeValue(
												item, "current", "name",
												"className");
									} else if (item.getNodeName().equals(
											"AdTracking")) {
										theAdvertisementClassName = getNodeValue(
												item, "current", "name",
												"className");
									} else if (item.getNodeName().equals(
											"GamePad")) {
										theGamepadClassName = getNodeValue(item,
												"current", "name", "className");
									}
								}
							} else if (nodeName.equals("InAppPurchase")) {
								// Selection happens twice: first the store block chosen by
								// InAppPurchase's current, then, inside it, the OrderVerification
								// variant chosen by that element's current.
								Node theNode = getTheSpecialNode(cfg);
								if (theNode != null) {
									NodeList compList = theNode.getChildNodes();
									for (int t = 0; t < compList.getLength(); t++) {
										Node item = compList.item(t);
										String itemNodeName = item
												.getNodeName();
										if (itemNodeName.equals("OrderBackup")) {
											NamedNodeMap orderbackup = item
													.getAttributes();
											if (orderbackup != null) {
												Node _node = orderbackup
														.getNamedItem("name");
												InAppPurchaseStorageFilename = _node
														.getNodeValue();
											}
										} else if (itemNodeName
												.equals("OrderVerification")) {
											Node OV = getTheSpecialNode(item);
											if (OV != null) {
												NamedNodeMap ovnnm = OV
														.getAttributes();
												if (ovnnm != null) {
													Node ovURL = ovnnm
															.getNamedItem("url");
													if (ovURL != null)
														OrderVerificationURL = ovURL
																.getNodeValue();
													Node ovKeyData = ovnnm
															.getNamedItem("keyData");
													if (ovKeyData != null) {
														OrderKeyData = ovKeyData
																.getNodeValue();
													}
													Node ovName = ovnnm
															.getNamedItem("name");
													if (ovName != null) {
														// The name of the chosen verification variant is the
														// string getIapType later maps to an enum value.
														InAppPurchaseType = ovName
																.getNodeValue();
													}
												}
											}
										}
									}
								}
							}
						}
					}

				} catch (SAXException e) {
					e.printStackTrace();
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Unity环境下，通过反射获取UnitySendMessage用于发送通知
		if (isUnityEnv()) {
			// Looked up as a public method taking three Strings; the receiver is cleared because
			// the call is static.
			NotificationMethod = getNotifyMethod(Unity_Notify_ClassName,
					Unity_Notify_MethodName, String.class, String.class,
					String.class);
			NotifyClassObject = null;
		}
	}

	/**
	 * Same reflective pattern; the class must implement ICommonSDKPlatform and have a public
	 * Context constructor.
	 */
	private static ICommonSDKPlatform createCommonSDKPlatform(String className,
			Context ctx) {
		ICommonSDKPlatform retItf = null;
		Class<?> klass = null;

		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (klass != null) {
			try {
				Constructor<?> constructor = klass
						.getConstructor(Context.class);
				retItf = (ICommonSDKPlatform) constructor.newInstance(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return retItf;
	}

	/**
	 * Instantiates the first ThirdPlatform className collected by parserCfgXML.
	 */
	public static ICommonSDKPlatform newCommonPlatformObject(Context ctx) {
		String className = getThirdPlatformImplClassName();
		return createCommonSDKPlatform(className, ctx);
	}

	/**
	 * Returns null when the class is missing, lacks a Context constructor or does not implement
	 * IStatisticalData.
	 */
	private static IStatisticalData createStatisticalPlatform(String className,
			Context ctx) {
		IStatisticalData retItf = null;
		Class<?> klass = null;

		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (klass != null) {
			try {
				Constructor<?> constructor = klass
						.getConstructor(Context.class);
				retItf = (IStatisticalData) constructor.newInstance(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return retItf;
	}

	/**
	 * Wraps one instance per configured class name in a single adapter, so callers talk to every
	 * statistics backend through one object; an empty list still returns the adapter.
	 */
	public static IStatisticalData newStatisticalPlatform(Context ctx) {
		String[] clzName = getStatisticalClassName();
		MultipeStatisticalPlatformAdapter multipeItf = new MultipeStatisticalPlatformAdapter();
		for (String className : clzName) {
			multipeItf.AddItf(createStatisticalPlatform(className, ctx));
		}
		return multipeItf;
	}

	private static IAdvertisement createAdvertisementObject(String className,
			Context ctx) {
		IAdvertisement retItf = null;
		Class<?> klass = null;

		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (klass != null) {
			try {
				Constructor<?> constructor = klass
						.getConstructor(Context.class);
				retItf = (IAdvertisement) constructor.newInstance(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return retItf;
	}

	/**
	 * Builds the advertising adapter the same way, with one created object per AdTracking class
	 * name.
	 */
	public static IAdvertisement newAdvertisementObject(Context ctx) {
		String[] advs = getAdvertisementClassName();
		MultipeAdvPlatformAdapter multipeItf = new MultipeAdvPlatformAdapter();
		for (String className : advs) {
			multipeItf.AddItf(createAdvertisementObject(className, ctx));
		}
		return multipeItf;
	}

	/**
	 * Opens an app-private file, sizes the buffer from available(), and decodes it as UTF-8. A
	 * missing file or a read error is printed, and the method returns an empty string.
	 */
	public static String StorageRead(Context ctx, String filename) {
		String ret = "";
		try {
			FileInputStream inputStream = ctx.openFileInput(filename);
			try {
				int len = inputStream.available();
				byte[] buffer = new byte[len];
				inputStream.read(buffer);
				inputStream.close();
				ret = EncodingUtils.getString(buffer, "UTF-8");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * MODE_PRIVATE replaces any existing content. getBytes uses the default charset, which is
	 * UTF-8 on Android and so matches StorageRead.
	 */
	public static void StorageWrite(Context ctx, String filename, String text) {
		try {
			FileOutputStream outStream = ctx.openFileOutput(filename,
					Context.MODE_PRIVATE);
			try {
				outStream.write(text.getBytes());
				outStream.flush();
				outStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * URL参数构造器
	 * */
	public final static class URLParamsBuilder {
		/**
		 * A ConcurrentHashMap rejects null keys and values, which is why put ignores them, and its
		 * iteration order decides the order of the query pairs.
		 */
		private ConcurrentHashMap<String, String> mParams = null;

		public URLParamsBuilder() {
			mParams = new ConcurrentHashMap<String, String>();
		}

		/**
		 * Copies each entry through put(k, v), so entries with a null key or value are silently
		 * dropped.
		 */
		public URLParamsBuilder put(Map<String, String> source) {
			for (Map.Entry<String, String> entry : source.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
			return this;
		}

		/**
		 * Both branches leave v stored under k, so a later value for the same key overwrites the
		 * earlier one.
		 */
		public URLParamsBuilder put(String k, String v) {
			if (k == null || v == null) {
				return this;
			}

			if (mParams.containsKey(k)) {
				mParams.replace(k, v);
			} else {
				mParams.put(k, v);
			}
			return this;
		}

		public URLParamsBuilder remove(String k) {
			mParams.remove(k);
			return this;
		}

		public String build() {
			return toString();
		}

		@Override
		public String toString() {
			StringBuffer result = new StringBuffer();

			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (result.length() > 0) {
					result.append("&");
				}

				result.append(entry.getKey());
				result.append("=");
				result.append(entry.getValue());
			}

			return result.toString();
		}
	}

	/**
	 * Invoked on the worker thread that AsyncHttpRequest starts, not on the caller's thread.
	 */
	public static interface IHttpRequestResponse {
		void onResponsed(int code, String data);
	}

	public static void AsyncHttpGet(String address, URLParamsBuilder pbURL,
			int timeoutMillis, IHttpRequestResponse responseItf) {
		AsyncHttpRequest("GET", address, pbURL, null, timeoutMillis,
				responseItf);
	}

	public static void AsyncHttpPost(String address, URLParamsBuilder pbURL,
			JSONObject pbData, int timeoutMillis,
			IHttpRequestResponse responseItf) {
		AsyncHttpRequest("POST", address, pbURL, pbData, timeoutMillis,
				responseItf);
	}

	/**
	 * Holds the status code and the body text that SyncHttpRequest collected.
	 */
	public static class _HTTPResponse {
		public final int code;
		public final String data;

		public _HTTPResponse(int code, String data) {
			this.code = code;
			this.data = data;
		}
	}

	public static _HTTPResponse SyncHttpGet(String address,
			URLParamsBuilder pbURL, int timeoutMillis) {
		return SyncHttpRequest("GET", address, pbURL, null, timeoutMillis);
	}

	public static _HTTPResponse SyncHttpPost(String address,
			URLParamsBuilder pbURL, JSONObject pbData, int timeoutMillis) {
		return SyncHttpRequest("POST", address, pbURL, pbData, timeoutMillis);
	}

	/**
	 * Blocks until the whole body is read. Any exception, including the
	 * NetworkOnMainThreadException Android raises on the main thread, is printed and turns into a
	 * null result.
	 */
	public static _HTTPResponse SyncHttpRequest(String method, String address,
			URLParamsBuilder pbURL, JSONObject pbData, int timeoutMillis) {
		_HTTPResponse httpResponse = null;
		try {
			// Normalising the method lets "post" still enable output and the body write below.
			final String method_http = method.toUpperCase().trim();

			String urlParams = "";
			String urlAddr = address;

			if (pbURL != null) {
				urlParams = pbURL.build();
			}

			if (!urlParams.equals("")) {
				StringBuilder sbAddr = new StringBuilder(urlAddr);
				sbAddr.append("?");
				sbAddr.append(urlParams);

				urlAddr = sbAddr.toString();
			}

			URL url = new URL(urlAddr);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// timeoutMillis bounds only connection setup, not reading the response.
			conn.setConnectTimeout(timeoutMillis);
			conn.setRequestMethod(method_http);
			conn.setRequestProperty("Charset", "UTF-8");

			conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(method_http.equals("POST"));

			// The JSON body is sent as UTF-8 text and is written before connect, since
			// getOutputStream opens the connection itself.
			if (method_http.equals("POST") && pbData != null) {
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());
				wr.write(pbData.toString().getBytes("UTF-8"));
				wr.flush();
				wr.close();
			}

			conn.connect();
			// An error status brings its error body, and no stream when it has none.
			InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			BufferedReader rd = new BufferedReader(
					new InputStreamReader(is != null ? is : new ByteArrayInputStream(new byte[0])));
			String line;
			StringBuffer response = new StringBuffer();
			// readLine strips line endings and each line gets "\r\n" back, so a body "a\nb" comes
			// out as "a\r\nb\r\n".
			while ((line = rd.readLine()) != null) {
				response.append(line);
				response.append("\r\n");
			}
			rd.close();

			// HttpURLConnection caches the status code, so this second call returns the value
			// already used to choose the stream.
			httpResponse =  new _HTTPResponse(conn.getResponseCode(), response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpResponse;
	}

	public static void AsyncHttpRequest(final String method,
			final String address, final URLParamsBuilder pbURL,
			final JSONObject pbData, final int timeoutMillis,
			final IHttpRequestResponse responseItf) {
		// Each request gets its own new thread, and the method returns at once without waiting for
		// it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final _HTTPResponse response = SyncHttpRequest(method, address, pbURL, pbData, timeoutMillis);

                if (responseItf != null) {
                    // No response (an unreachable server or a failed read) reaches the callback as -1.
                    if (response == null) {
                        responseItf.onResponsed(-1, null);
                    } else {
                        responseItf.onResponsed(response.code, response.data);
                    }
                }
            }
		}).start();
	}

	/**
	 * Reads a meta-data entry from the app's manifest. Bundle.get returns it boxed as its declared
	 * type, and the method returns null when the entry, the bundle or the package info is missing.
	 */
	public static Object GetApplicationMetadata(Context ctx, String name) {
		ApplicationInfo appInfo = null;
		Object obj = null;
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null && appInfo.metaData != null) {
			obj = appInfo.metaData.get(name);
		}
		return obj;
	}

	/**
	 * Builds a FileDownloader for the URI and save path, then starts it with threadCount.
	 */
	public static void MutiThreadDownloadFile(Context ctx, String fileUri,
			String savePath, int threadCount, IDownloadProgressListener listener) {
		FileDownloader downloader = new FileDownloader(ctx, fileUri, savePath,
				listener);
		downloader.Start(threadCount);
	}

	/**
	 * Produces lower-case hex, two characters per byte and 32 in all. The 0xFF mask removes sign
	 * extension, so byte -1 gives "ff", and padding turns byte 0x0A's "a" into "0a".
	 */
	public static String getMD5(String val) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(val.getBytes());
		byte[] m = md5.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < m.length; i++) {
			String temp = Integer.toHexString(0xFF & m[i]);
			hexString.append(temp.length() == 1 ? "0" + temp : temp);
		}
		return hexString.toString();
	}

	/**
	 * URL_SAFE uses '-' and '_' instead of '+' and '/', NO_WRAP drops line breaks, and '=' padding
	 * stays; for example, "a" encodes to "YQ==".
	 */
	public static String Base64(String text) {
		byte[] stream = text.getBytes();
		return Base64.encodeToString(stream, Base64.NO_WRAP
				| Base64.URL_SAFE);
	}

	/**
	 * Builds the nested R class name from the package and type; for example, package "com.x" and
	 * type "drawable" give "com.x.R$drawable". A missing class is printed and returns 0, while a
	 * missing field or a read failure is printed and rethrown.
	 */
	public static int GetResourceId(Context ctx, String type, String id)
			throws NoSuchFieldException, ClassNotFoundException, Exception {
		Class<?> klass = null;
		int retValue = 0;

		try {

			String className = ctx.getPackageName() + ".R" + "$" + type;
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (klass != null) {
			try {
				Field idField = klass.getDeclaredField(id);
				retValue = idField.getInt(null);
			} catch (NoSuchFieldException e2) {
				e2.printStackTrace();
				throw (e2);
			} catch (Exception e) {
				e.printStackTrace();
				throw (e);
			}
		}
		return retValue;
	}

	/**
	 * Builds a host URL whose dynamic values are gathered into one JSON object, sent
	 * Base64-encoded under a single key (by default "param"), next to plain query pairs.
	 */
	public final static class JYProcotolURL {
		public final String Host;
		public final String Key_Parmas;

		private static final String DefaultParamsKey = "param";

		public JYProcotolURL(String host) {
			this(host, DefaultParamsKey);
		}

		public JYProcotolURL(String host, String KeyParams) {
			this.Host = host;
			this.Key_Parmas = KeyParams;
		}

		private URLParamsBuilder m_pb = new URLParamsBuilder();
		private JSONObject m_params = null;

		public String getUrlParams() {
			return m_pb.build();
		}

		/**
		 * Each call re-encodes the whole accumulated JSON and overwrites the one key. For example,
		 * adding a=1 and then b="x" leaves param set to the Base64 of the JSON holding both
		 * values.
		 */
		public JYProcotolURL addUrlParamPair(String k, Object v)
				throws JSONException {

			if (m_params == null) {
				m_params = new JSONObject();
			}

			m_params.put(k, v);

			m_pb.remove(Key_Parmas);
			m_pb.put(Key_Parmas, Base64(m_params.toString()));
			return this;
		}

		/**
		 * Stores the pair as plain text. If k equals Key_Parmas, the next addUrlParamPair call
		 * overwrites it.
		 */
		public JYProcotolURL addUrlParamPairStatic(String k, String v) {
			m_pb.put(k, v);
			return this;
		}

		public String build() {
			return toString();
		}

		@Override
		public String toString() {

			// Appends "?" only when there are query pairs, so a URL without any parameters is just
			// Host.
			StringBuilder sb = new StringBuilder(Host);
			String urlParams = m_pb.build();
			if (!urlParams.equals("")) {
				sb.append("?");
				sb.append(urlParams);
			}

			return sb.toString();
		}
	}

	/**
	 * Fires an ACTION_VIEW intent for the parsed URL, letting the system choose which app handles
	 * it.
	 */
	private void OpenWebBrower(Context ctx, String url) {
		Uri uri = Uri.parse(url);
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
