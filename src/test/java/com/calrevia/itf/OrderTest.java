/*
 * Drives orders through OrderManager with a test order whose server answer the test sets. The
 * tests check which replies end an order, which orders a refresh sends, the disk backup and the
 * JSON round trip. The tests that use the manager empty its list first, since the list is shared
 * across tests in the sandbox.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** A game's order, whose server answers with reply. */
	public static class GameOrder extends Order {
		/**
		 * Shared by every GameOrder and read from the request thread, hence volatile.
		 */
		static volatile String reply = Order.SERVER_RESPONSE_FAILED;

		public GameOrder(String roleId, int zoneId) {
			super(roleId, zoneId);
		}

		@Override
		public OrderRequestThread createRequestThread() {
			return new OrderRequestThread() {
				@Override
				public String doRequestURL() {
					// The surrounding space and newline show that a padded reply still counts as
					// the same answer.
					return " " + reply + "\n";
				}
			};
		}
	}

	private static GameOrder add(String roleId, int zoneId) {
		GameOrder order = new GameOrder(roleId, zoneId);
		OrderManager.addOrder(order);
		return order;
	}

	private static void awaitSent(Order order, int count) throws InterruptedException {
		// Waits up to two seconds for the count to be reached and the send to finish.
		for (int i = 0; i < 100 && (order.sendCount < count || order.isDataSending()); i++) {
			Thread.sleep(20);
		}
		// The short extra wait lets an unwanted further send show up as a count that is too high.
		Thread.sleep(50);
		assertEquals(count, order.sendCount);
	}

	@Test
	public void ordersAreBackedUpToTheConfiguredFileOnlyAfterARestore() throws Exception {
		Activity activity = Game.start();
		File backup = activity.getFileStreamPath(AssistMethod.getInAppPurchaseStorageFileName());
		OrderManager.loadDataFrom("{\"orderList\":[]}");
		GameOrder order = add("role-1", 2);
		// No wait follows start(true), here or at the later otherZone.start(true), so its single
		// send is done before it returns.
		order.start(true);
		OrderManager.store2Disk(activity);
		// Before any restore, storing writes no backup file.
		assertFalse(backup.exists());

		OrderManager.restoreFromDisk(activity);
		add("role-1", 2).start(true);
		OrderManager.store2Disk(activity);
		assertTrue(backup.exists());
		OrderManager.loadDataFrom("{\"orderList\":[]}");
		OrderManager.restoreFromDisk(activity);
		// Exactly one order comes back after the list is emptied and reloaded.
		assertEquals(1, OrderManager.arrayList.size());
		Order restored = OrderManager.arrayList.get(0);
		// The concrete class is stored with the order, so the restore rebuilds a GameOrder with
		// its role, zone and send count.
		assertEquals(GameOrder.class, restored.getClass());
		assertEquals("role-1", restored.roleId);
		assertEquals(2, restored.zoneId);
		assertEquals(1, restored.sendCount);
	}

	@Test
	public void serverRepliesDecideWhetherAnOrderEnds() throws Exception {
		Game.start();
		OrderManager.loadDataFrom("{\"orderList\":[]}");
		GameOrder.reply = Order.SERVER_RESPONSE_FAILED;
		GameOrder failing = add("role-2", 1);
		GameOrder otherZone = add("role-2", 9);
		GameOrder otherRole = add("role-3", 1);
		// Role and zone together pick only the first order, and FAILED keeps it ready in the list.
		OrderManager.refreshOrderList("role-2", 1);
		awaitSent(failing, 1);
		assertEquals(Order.ORDER_STATE_READY, failing.state);
		assertEquals(0, otherZone.sendCount);

		// With the role alone, every zone of that role is sent, and role-3's order is left alone.
		OrderManager.refreshOrderList("role-2");
		awaitSent(failing, 2);
		awaitSent(otherZone, 1);
		assertEquals(0, otherRole.sendCount);
		assertEquals(3, OrderManager.arrayList.size());

		GameOrder.reply = Order.SERVER_RESPONSE_SUCCEED;
		// SUCCEED and DENIED both end an order and remove it from the list, leaving only role-3's.
		OrderManager.refreshOrderList("role-2", 1);
		awaitSent(failing, 3);
		GameOrder.reply = Order.SERVER_RESPONSE_DENIED;
		otherZone.start(true);
		assertEquals(Order.ORDER_STATE_DONE, failing.state);
		assertEquals(Order.ORDER_STATE_DONE, otherZone.state);
		assertEquals(1, OrderManager.arrayList.size());

		// A cancelled order leaves the list, and starting it afterwards sends nothing.
		otherRole.cancelOrder();
		assertEquals(0, OrderManager.arrayList.size());
		otherRole.start(true);
		assertEquals(0, otherRole.sendCount);
	}

	@Test
	public void serialisedOrderLoadsBackAndABadOneDoesNot() throws Exception {
		GameOrder order = new GameOrder("role-4", 3);
		order.sendCount = 5;
		JSONObject json = order.getSerialisedJsonObject();
		Order loaded = Order.loadFromJSONObject(json);
		assertEquals(GameOrder.class, loaded.getClass());
		assertEquals(5, loaded.sendCount);
		json.put("class", "com.calrevia.itf.NoSuchOrder");
		// An unknown class name gives null instead of an exception.
		assertEquals(null, Order.loadFromJSONObject(json));
	}
}
