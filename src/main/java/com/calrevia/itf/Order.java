/*
 * Order is the base for a purchase order that is reported to a server on a background thread, and
 * it can be saved to JSON and rebuilt from it. A subclass supplies the request thread and its URL
 * call. start() calls prepare() to build a fresh thread and set READY, then runs that thread. The
 * thread sets DONE when the server answers "denied" or "success", counts the send, and asks
 * OrderManager to drop finished orders. The JSON holds the concrete class name so
 * loadFromJSONObject can rebuild the right subclass.
 */
package com.calrevia.itf;

import android.text.TextUtils;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Order {
	/**
	 * Initial state until prepare() first runs; the state moves INF, then READY, then DONE.
	 */
	public static final int ORDER_STATE_INF=-1;
	public static final int ORDER_STATE_READY=0;
	public static final int ORDER_STATE_DONE=1;
	
	//服务器返回结果
	public static final String SERVER_RESPONSE_DENIED="denied";
	public static final String SERVER_RESPONSE_SUCCEED="success";
	public static final String SERVER_RESPONSE_FAILED="failed";
		
	
	public int state=ORDER_STATE_INF;
	public final String roleId;
	public final int zoneId;
	public int sendCount=0;
	
	public Order(String _roleId,int _zoneId){
		roleId=_roleId;
		zoneId=_zoneId;
	}
	
	public abstract class OrderRequestThread extends Thread{
		public abstract String doRequestURL();
		//根据HTTP返回结果，设置state的状态
		@Override
		public void run() {
			// Any answer other than the two below, including "failed", leaves the order READY, so
			// it stays listed and a later refreshOrderList can resend it.
			state=ORDER_STATE_READY; //默认最初就是ready状态
			// The reply is trimmed so surrounding whitespace or a trailing newline still matches
			// the constants exactly.
			String responseString=doRequestURL().trim();
			if(responseString.equals(SERVER_RESPONSE_DENIED)
			   || responseString.equals(SERVER_RESPONSE_SUCCEED)){
				state=ORDER_STATE_DONE;	
			}
			
			//此订单已被发送了
			sendCount++;
			//清除不必要的订单
			OrderManager.purgeOrders();
			
		}
	}
	
	public abstract OrderRequestThread createRequestThread();
	
	/**
	 * A Thread can be started only once, so prepare() replaces this with a new thread before every
	 * send.
	 */
	private OrderRequestThread reqThread=null;

	public boolean isDataSending() {
		// Only a thread in the RUNNABLE state counts as sending; a thread that is new, blocked,
		// waiting or terminated does not.
		if (reqThread != null && reqThread.getState() == Thread.State.RUNNABLE) {
			return true;
		} else
			return false;
	}
	
	//撤销订单
	public void cancelOrder() {
		if(isDataSending()){
			reqThread.interrupt();
			reqThread=null;
		}
		// DONE is set even when nothing was sending, so purgeOrders removes the order and it is no
		// longer saved.
		state=ORDER_STATE_DONE;
		OrderManager.purgeOrders();
	}
	
	public void start(boolean isJoinMode){
		if(state!=ORDER_STATE_DONE){
			prepare();
	        // The NEW check makes sure only the thread just created by prepare() is started.
	        if (reqThread != null && reqThread.getState() == Thread.State.NEW) {
	            reqThread.start();
	            if(isJoinMode){
	            	try {
						// In join mode the caller waits until the reply is handled and the order
						// is purged; an interrupt is printed and the wait ends.
						reqThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            }
	        }
		}
	}
	
	private void prepare(){
		if(state!=ORDER_STATE_DONE){
    		if(reqThread!=null && reqThread.getState()==Thread.State.RUNNABLE ){
    			reqThread.interrupt();
    			reqThread=null;
    		}
			reqThread = createRequestThread();
			state=ORDER_STATE_READY;
        }
	}
	
	public JSONObject getSerialisedJsonObject(){
		JSONObject obj=new JSONObject();
		
		try {
			obj.put(OrderManager.SERIALISED_TAG_ORDER_ROLE, roleId);
			obj.put(OrderManager.SERIALISED_TAG_ORDER_ZONE, zoneId);
			//注意,class必须加上，序列化正确的class，以便方便恢复
			obj.put(OrderManager.SERIALISED_TAG_ORDER_TYPE, getClass().getName() );
			obj.put(OrderManager.SERIALISED_TAG_ORDER_TIMES, sendCount );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	//从已序列化的JSON对象中加载数据
	public void initFromJSONObject(JSONObject obj){
		try {
			// The state is not saved, so a rebuilt order starts at INF; a missing count falls back
			// to 0.
			sendCount=obj.getInt(OrderManager.SERIALISED_TAG_ORDER_TIMES);
		} catch (JSONException e) {
			e.printStackTrace();
			sendCount=0;
		}
	}
	
	//根据序列化的JSON数据，构造出订单实例
	public static Order loadFromJSONObject(JSONObject obj){
		// Stays null if the class name is empty or unknown, the constructor is missing, or any
		// field is absent, so callers must skip null.
		Order retOrder=null;
		try {
			String className=obj.getString(OrderManager.SERIALISED_TAG_ORDER_TYPE);
			if(!TextUtils.isEmpty(className)){
				Class<?> klass=null;
				try {
					klass=Class.forName(className);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
				if(klass!=null){
					Constructor<?> constructor=null;
					try {
						constructor=klass.getConstructor(String.class,int.class);
						retOrder=(Order)constructor.newInstance(obj.getString(OrderManager.SERIALISED_TAG_ORDER_ROLE),
								obj.getInt(OrderManager.SERIALISED_TAG_ORDER_ZONE));
						if(retOrder!=null){
							retOrder.initFromJSONObject(obj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retOrder;
	}
	
};
