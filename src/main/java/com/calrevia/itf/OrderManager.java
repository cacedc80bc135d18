/*
 * OrderManager keeps one static list of orders that is shared by the game thread and the request
 * threads, and it saves that list to disk and loads it back. Every method locks on the class, so
 * request threads that call purgeOrders wait for any list operation in progress. The disk copy
 * holds only orders that are not yet DONE, wrapped as {"orderList":[...]}. restoreFromDisk must
 * run before store2Disk writes anything. refreshOrderList resends the pending orders for one role,
 * or for one role and zone.
 */
package com.calrevia.itf;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderManager {
	static String SERIALISED_TAG_ORDERLIST="orderList";
	static String SERIALISED_TAG_ORDER_TYPE="class";
	static String SERIALISED_TAG_ORDER_ROLE="roleId";
	static String SERIALISED_TAG_ORDER_ZONE="zoneId";
	static String SERIALISED_TAG_ORDER_TIMES="sendCount";
	
	static ArrayList<Order> arrayList=new ArrayList<Order>();
	
	public static synchronized String getSerialisedJsonString(){
		JSONObject mainObj=new JSONObject();
		JSONArray array=new JSONArray();
		for(Order o:arrayList){
			JSONObject obj=o.getSerialisedJsonObject();
			//只存储没发送完成的
			if(o.state!=Order.ORDER_STATE_DONE){
				array.put(obj);
			}
		}
		try {
			mainObj.put(SERIALISED_TAG_ORDERLIST, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObj.toString();
	}
	
	public static synchronized void loadDataFrom(String jsonStr){
		// The list is cleared before parsing, so malformed text leaves it empty, and entries that
		// cannot be rebuilt are skipped.
		arrayList.clear();
		try {
			JSONObject mainObj=new JSONObject(jsonStr);
			JSONArray array=mainObj.getJSONArray(SERIALISED_TAG_ORDERLIST);
			for(int i=0;i<array.length();i++){
				JSONObject jo=array.getJSONObject(i);
				if(jo!=null){
					Order o=Order.loadFromJSONObject(jo);
					if(o!=null){
						arrayList.add(o);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	
	public static synchronized void addOrder(Order order){
		arrayList.add(order);
	}
	
	/**
	 * Runs at the end of each request thread and after a cancel, and drops every DONE order.
	 */
	public static synchronized void purgeOrders(){
		ArrayList<Order> tempList=new ArrayList<Order>();
		//遍历一次,将所有发送成功的订单加到一个辅助队列
		for(Order o:arrayList){
			if(o.state==Order.ORDER_STATE_DONE){
				tempList.add(o);
			}
		}
		//再次遍历,将所有已加入到辅助队列的订单清理掉
		Iterator<Order> it=arrayList.iterator();
		while(it.hasNext()){
			Order o=it.next();
			if(tempList.contains(o)){
				//清理掉
				it.remove();
			}
		}
		//调试信息
		Log.v("CalreViaSDK-purgeOrders","orderSender count: "+String.valueOf(arrayList.size()));
	}

	private static synchronized String StorageRead(Context ctx, String filename) {
		return AssistMethod.StorageRead(ctx, filename);
	}

	private static synchronized void StorageWrite(Context ctx, String filename, String text) {
		AssistMethod.StorageWrite(ctx, filename, text);
	}
	
	public static synchronized void store2Disk(Context ctx){
		// Until a restore has run the list may be empty, and writing it then would overwrite the
		// saved orders with an empty list.
		if(restored){
			String data=getSerialisedJsonString();
			StorageWrite(ctx,AssistMethod.getInAppPurchaseStorageFileName() ,data);
		}
	}
	
	private static boolean restored=false;
	public synchronized static void restoreFromDisk(Context ctx){
		String data=StorageRead(ctx, AssistMethod.getInAppPurchaseStorageFileName());
		OrderManager.loadDataFrom(data);
		// The flag is set even when the read returned nothing, so later saves can proceed.
		OrderManager.restored=true;
	}
	
	public static synchronized void refreshOrderList(String roleId, int zoneId) {
		if (roleId != null) {
			for (Order o : arrayList) {
				if (roleId.equals(o.roleId) && zoneId == o.zoneId && !o.isDataSending()) {
					// start(false) must not join here, because the started thread's purgeOrders
					// call would wait forever on the class lock this method holds.
					o.start(false);
				}
			}
		}
	}

	public static synchronized void refreshOrderList(String roleId) {
		if (roleId != null) {
			for (Order o : arrayList) {
				if (roleId.equals(o.roleId) && !o.isDataSending()) {
					o.start(false);
				}
			}
		}
	}

}
