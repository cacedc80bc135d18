/*
 * Wraps an IGameRecord so that each call is queued as a Message on one Android Handler and
 * replayed later on the wrapped object from that Handler's thread, not from the caller's. Every
 * public method queues a code from 6000 to 6008; Init's two strings travel in a holder and
 * ShowControlBar's flag as a boxed Boolean. _handleMessage switches on the code and calls a
 * private method, which invokes the wrapped object inside a try/catch. Calls reach the wrapped
 * object in the order they were made, and none of them returns a value.
 */
package com.calrevia.itf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AsyncBridge4GameRecord implements IGameRecord {
	/**
	 * Set only by the constructors; each dispatch method does nothing when it is null.
	 */
	private IGameRecord bridgeItf_ = null;
	private final Handler _msg_handler;
	
	/**
	 * Codes 6000 to 6008. A new code needs its own case in _handleMessage, which has no default
	 * and ignores unknown codes.
	 */
	private static final int MESSAGE_INIT=6000;
	private static final int MESSAGE_START_REC=6001;
	private static final int MESSAGE_STOP_REC=6002;
	private static final int MESSAGE_PAUSE_REC=6003;
	private static final int MESSAGE_RESUME_REC=6004;
	private static final int MESSAGE_SHW_VIDEO_STORE=6005;
	private static final int MESSAGE_SHW_WELFARE_CENTER=6006;
	private static final int MESSAGE_SHW_PLAYER_CLUB=6007;
	private static final int MESSAGE_SET_CTRL=6008;
	private void _handleMessage(Message message) {
		switch(message.what) {
			case MESSAGE_INIT:
				_init(message.obj);
				break;
			case MESSAGE_START_REC:
				_startRec();
				break;
			case MESSAGE_STOP_REC:
				_stopRec();
				break;
			case MESSAGE_PAUSE_REC:
				_pauseRec();
				break;
			case MESSAGE_RESUME_REC:
				_resumeRec();
				break;
			case MESSAGE_SHW_VIDEO_STORE:
				_showVideoStore();
				break;
			case MESSAGE_SHW_WELFARE_CENTER:
				_showWelfareCenter();
				break;
			case MESSAGE_SHW_PLAYER_CLUB:
				_showPlayerClub();
				break;
			case MESSAGE_SET_CTRL:
				_showCtrBar(message.obj);
				break;
		}
	}
	/**
	 * With a Context, the Handler uses the main Looper and wrapped calls run on the main thread.
	 * With null, it uses the Looper of the thread running the constructor, which Android's Handler
	 * requires to exist.
	 */
	private Handler _createHandler(Context context) {
		Handler.Callback callBack = new Handler.Callback(){
			@Override
			public boolean handleMessage(Message message) {
				_handleMessage(message);
				// Returning true tells the Handler that the message is handled, so its own
				// handleMessage is skipped.
				return true;
			}
			
		};
		Handler handler = null;
		if (context != null) {
			handler = new Handler(context.getMainLooper(), callBack)
			{
			};
		}else {
			handler = new Handler(callBack)
			{
			};
		}
		return handler;
	}
	
	public AsyncBridge4GameRecord(IGameRecord itf) {
		bridgeItf_ = itf;
		_msg_handler = _createHandler(null);
	}

	public AsyncBridge4GameRecord(Context context, IGameRecord itf) {
		bridgeItf_ = itf;
		_msg_handler = _createHandler(context);
	}
	
	/**
	 * Carries Init's key and parameter string to _init.
	 */
	private static class _ParamWrapper_Init{
		String appKey;
		String params;
	}
	
	@Override
	public void Init(String sdkAppKey, String sdkParams) {
		if (_msg_handler != null) {
			_ParamWrapper_Init initParams = new _ParamWrapper_Init();
			initParams.params = sdkParams;
			initParams.appKey = sdkAppKey;
			Message message = new Message();
			message.what = MESSAGE_INIT;
			message.obj = initParams;
			_msg_handler.sendMessage(message);
		}
	}

	private void _init(Object obj) {
		if (bridgeItf_ != null) {
			// Failures, including a wrong obj type, are printed and not rethrown, so the calls
			// queued after this one still run.
			try {
				_ParamWrapper_Init initWrapper = (_ParamWrapper_Init)obj;
				bridgeItf_.Init(initWrapper.appKey, initWrapper.params);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only queues the call. The wrapped StartRecording runs when the Handler reaches the message,
	 * after anything queued earlier.
	 */
	@Override
	public void StartRecording() {
		if (_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_START_REC;
			_msg_handler.sendMessage(message);
		}
	}

	private void _startRec() {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.StartRecording();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void StopRecording() {
		if (_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_STOP_REC;
			_msg_handler.sendMessage(message);
		}
	}

	private void _stopRec() {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.StopRecording();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void PauseRecording() {
		if (_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_PAUSE_REC;
			_msg_handler.sendMessage(message);
		}		
	}

	private void _pauseRec() {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.PauseRecording();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ResumeRecording() {
		if (_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_RESUME_REC;
			_msg_handler.sendMessage(message);
		}
	}

	private void _resumeRec() {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.ResumeRecording();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ShowControlBar(boolean bShow) {
		if (_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_SET_CTRL;
			// The boolean is autoboxed into a Boolean for obj; _showCtrBar casts it back and
			// unboxes it.
			message.obj = bShow;
			_msg_handler.sendMessage(message);
		}
	}
	
	private void _showCtrBar(Object obj) {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.ShowControlBar((Boolean)obj);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ShowVideoStore() {
		if(_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_SHW_VIDEO_STORE;
			_msg_handler.sendMessage(message);
		}
	}

	private void _showVideoStore() {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.ShowVideoStore();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ShowPlayerClub() {
		if (_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_SHW_PLAYER_CLUB;
			_msg_handler.sendMessage(message);
		}
	}

	private void _showPlayerClub() {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.ShowPlayerClub();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void ShowWelfareCenter() {
		if (_msg_handler != null) {
			Message message = new Message();
			message.what = MESSAGE_SHW_WELFARE_CENTER;
			_msg_handler.sendMessage(message);
		}
	}

	private void _showWelfareCenter() {
		if (bridgeItf_ != null) {
			try {
				bridgeItf_.ShowWelfareCenter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
