/*
 * Wraps another advertisement object and moves init and banner calls onto a Handler's looper
 * thread by packing their arguments into Messages. The handler later unpacks them and calls the
 * wrapped object. Location, log-level and ID calls skip the queue and run directly on the caller's
 * thread. Every call into the wrapped object is guarded by a null check, and every queued call
 * catches and prints its exceptions.
 */
package com.calrevia.itf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class AsyncBridge4Advertisement implements IAdvertisement {

	/**
	 * Wrapped implementation; when it is null each forwarding call does nothing, and the getters
	 * return null.
	 */
	private IAdvertisement bridgeItf = null;
	private final Handler _msg_handler;

	/**
	 * constants defined for thread message handling 
	 */
	private final static int MESSAGE_INIT = 7000;
	private final static int MESSAGE_CREATEBANNER = 7001;
	private final static int MESSAGE_REFRESHBANNER = 7002;
	private final static int MESSAGE_REMOVEBANNER = 7003;

	/**
	 * Dispatches on what and ignores unknown codes. Messages run in the order sent, so an Init
	 * queued before CreateBanner reaches the wrapped object first.
	 */
	private void _handleMessage(Message msg) {
		// runs on the handler's looper thread
		switch (msg.what) {
		case MESSAGE_INIT:
			_init(msg.obj);
			break;
		case MESSAGE_CREATEBANNER:
			_createBanner(msg.obj);
			break;
		case MESSAGE_REFRESHBANNER:
			_bannerRefresh(msg.arg1);
			break;
		case MESSAGE_REMOVEBANNER:
			_removeBanner();
			break;
		}
	}

	/**
	 * With a context the handler uses the app's main looper. Without one it binds to the calling
	 * thread's looper, and Handler construction throws if that thread has no looper prepared.
	 */
	private Handler _createHandler(Context ctx) {
		Handler.Callback cb = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				_handleMessage(msg);
				// Returning true marks the message as handled, so Handler's own handleMessage is
				// not called as well.
				return true;
			}
		};

		return (ctx != null) ? new Handler(ctx.getMainLooper(), cb) {
		} : new Handler(cb) {
		};
	}

	public AsyncBridge4Advertisement(IAdvertisement sdkItf) {
		bridgeItf = sdkItf;
		_msg_handler = _createHandler(null);
	}

	public AsyncBridge4Advertisement(Context ctx, IAdvertisement advItf) {
		bridgeItf = advItf;
		_msg_handler = _createHandler(ctx);
	}

	@Override
	public void Init(String appId) {
		if (null != _msg_handler) {
			Message msgDeliver = new Message();
			msgDeliver.what = MESSAGE_INIT;
			// The copy is made on the caller's thread, so a null appId throws NullPointerException
			// here before anything is queued.
			msgDeliver.obj = new String(appId);
			_msg_handler.sendMessage(msgDeliver);
		} else {
			_init(appId);
		}
	}

	private void _init(Object obj) {
		// Any exception from the wrapped object is printed rather than thrown onto the looper
		// thread.
		if (null != bridgeItf) {
			try {
				String appID = (String) obj;
				bridgeItf.Init(appID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void SetLocationWithLatitudeAndLogitude() {
		// Runs synchronously on the caller's thread, outside the message queue.
		if (null != bridgeItf)
			bridgeItf.SetLocationWithLatitudeAndLogitude();
	}

	@Override
	public void SetLocationCustom(String city, String state, String country) {
		if (null != bridgeItf)
			bridgeItf.SetLocationCustom(city, state, country);
	}

	@Override
	public void CreateBanner(int placement, int placeType, int spaceHorizontal,
			int spaceVertical, ADV_SIZE size, String id) {
		_ParamWrapper_CreateBanner params = new _ParamWrapper_CreateBanner();

		params.x = placement;
		params.y = placeType;
		params.width = spaceHorizontal;
		params.height = spaceVertical;
		params.size = size;
		params.content = id;

		if (null != _msg_handler) {
			Message msgDeliver = new Message();
			msgDeliver.what = MESSAGE_CREATEBANNER;
			msgDeliver.obj = params;
			_msg_handler.sendMessage(msgDeliver);
		} else {
			_createBanner(params);
		}
	}

	private void _createBanner(Object obj) {
		if (null != bridgeItf) {
			try {
				_ParamWrapper_CreateBanner params = (_ParamWrapper_CreateBanner) obj;
				bridgeItf.CreateBanner(params.x, params.y, params.width,
						params.height, params.size, params.content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Carries the six CreateBanner arguments inside one message. x holds placement, y holds
	 * placeType, width and height hold the horizontal and vertical spacing, and content holds the
	 * id.
	 */
	private static class _ParamWrapper_CreateBanner {
		int x, y, width, height;
		ADV_SIZE size;
		String content;
	}

	@Override
	public void CreateBanner(int placement, int placeType, int spaceHorizontal,
			int spaceVertical, String advSizeStr, String id) {
		// valueOf runs on the caller's thread, so an unknown size name throws there before
		// anything is queued.
		CreateBanner(placement, placeType, spaceHorizontal, spaceVertical,
				ADV_SIZE.valueOf(advSizeStr), id);
	}

	@Override
	public void RemoveBanner() {
		if (null != _msg_handler) {
			Message msgDeliver = new Message();
			msgDeliver.what = MESSAGE_REMOVEBANNER;
			_msg_handler.sendMessage(msgDeliver);
		} else {
			_removeBanner();
		}
	}

	private void _removeBanner() {
		if (null != bridgeItf) {
			try {
				bridgeItf.RemoveBanner();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void BannerRefresh(int second) {
		if (null != _msg_handler) {
			Message msgDeliver = new Message();
			msgDeliver.what = MESSAGE_REFRESHBANNER;
			// The seconds value travels in arg1, so no object is attached to the message.
			msgDeliver.arg1 = second;
			_msg_handler.sendMessage(msgDeliver);
		} else {
			_bannerRefresh(second);
		}
	}

	private void _bannerRefresh(int sec) {
		if (null != bridgeItf) {
			try {
				bridgeItf.BannerRefresh(sec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void SetLogLevel(LOG_LEVEL level) {
		if (null != bridgeItf)
			bridgeItf.SetLogLevel(level);
	}

	@Override
	public void SetLogLevelByString(String levelStr) {
		if (null != bridgeItf)
			bridgeItf.SetLogLevelByString(levelStr);
	}

	@Override
	public String GetIDFA() {
		// Synchronous; returns null when no wrapped object was given.
		return (null != bridgeItf) ? bridgeItf.GetIDFA() : null;
	}

	@Override
	public String GetIMEI() {
		return (null != bridgeItf) ? bridgeItf.GetIMEI() : null;
	}

}
