/*
 * Checks AssistMethod's helpers group by group: digests and encodings, file storage, manifest
 * metadata, resource ids and static fields read by reflection, plain and callback HTTP requests
 * against a local server, and the multi-threaded download. The HTTP tests start a JDK server on a
 * free port and stop it in finally, so a failed assertion does not leave it listening. Game.start
 * gives the tests that need a Context the same Activity the library was started with.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssistMethodTest {

	@Test
	public void digestsAndEncodings() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AssistMethod.getMD5("abc"));
		// The expected text holds a '-' and '=' padding, so this Base64 uses the URL-safe alphabet
		// and keeps the padding.
		assertEquals("Pz8-Pw==", AssistMethod.Base64("??>?"));

		AssistMethod.JYProcotolURL url = new AssistMethod.JYProcotolURL("http://host/q.php")
				.addUrlParamPair("uname", "u1").addUrlParamPair("cid", "c1");
		assertTrue(url.build(), url.build().startsWith("http://host/q.php?param="));
		// The part after "param=" is URL-safe Base64 of a JSON object holding every pair added.
		JSONObject param = new JSONObject(new String(Base64.getUrlDecoder().decode(url.getUrlParams().substring(6))));
		assertEquals("u1", param.getString("uname"));
		assertEquals("c1", param.getString("cid"));

		AssistMethod.URLParamsBuilder params = new AssistMethod.URLParamsBuilder().put("a", "b").put("b", "c").put("a", "d");
		// Putting "a" twice keeps only the last value, and sorting makes the check independent of
		// pair order.
		assertEquals(Arrays.asList("a=d", "b=c"), Arrays.asList(params.build().split("&")).stream().sorted().toList());
	}

	@Test
	public void storageMetadataResourcesAndStaticFields() throws Exception {
		Activity activity = Game.start();
		// A file that does not exist reads as an empty string, not null.
		assertEquals("", AssistMethod.StorageRead(activity, "missing.txt"));
		AssistMethod.StorageWrite(activity, "note.txt", "第一 line");
		assertEquals("第一 line", AssistMethod.StorageRead(activity, "note.txt"));

		Bundle metaData = new Bundle();
		metaData.putString("CHANNEL", "store-7");
		// The metadata is set through the shadow package manager, as a manifest's meta-data entry
		// would be.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = metaData;
		assertEquals("store-7", AssistMethod.GetApplicationMetadata(activity, "CHANNEL"));
		assertEquals(null, AssistMethod.GetApplicationMetadata(activity, "NONE"));

		ContextWrapper framework = new ContextWrapper(activity) {
			@Override
			public String getPackageName() {
				return "android";
			}
		};
		// With the package name "android" the lookup finds the framework's own drawable; under the
		// app's package the same name gives 0.
		assertEquals(android.R.drawable.ic_delete, AssistMethod.GetResourceId(framework, "drawable", "ic_delete"));
		assertEquals(0, AssistMethod.GetResourceId(activity, "drawable", "ic_delete"));
		try {
			// A missing name under the framework package is rethrown, not turned into 0.
			AssistMethod.GetResourceId(framework, "drawable", "no_such_drawable");
			throw new AssertionError("a missing field is rethrown");
		} catch (NoSuchFieldException expected) {
		}

		assertEquals("Unity3D", AssistMethod.getClassStaticField("com.calrevia.itf.Unity3D", "NAME"));
		// A missing static field gives null.
		assertEquals(null, AssistMethod.getClassStaticField("com.calrevia.itf.Unity3D", "NO_FIELD"));
	}

	@Test
	public void syncAndAsyncHttpRequests() throws Exception {
		final String[] posted = new String[1];
		// Echoes the method, query and body, and answers 404 for /api/gone so the error path can
		// be checked.
		HttpServer server = Game.serve(0, "/api", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			posted[0] = body;
			String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body;
			Game.reply(exchange, exchange.getRequestURI().getPath().equals("/api/gone") ? 404 : 200, reply.getBytes("UTF-8"));
		});
		String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
		try {
			AssistMethod.URLParamsBuilder params = new AssistMethod.URLParamsBuilder().put("k", "v");
			AssistMethod._HTTPResponse get = AssistMethod.SyncHttpGet(address, params, 2000);
			assertEquals(200, get.code);
			// An empty body still comes back with "\r\n" after it, and the query is built as k=v.
			assertEquals("GET k=v \r\n", get.data);
			AssistMethod._HTTPResponse post = AssistMethod.SyncHttpPost(address, null, new JSONObject().put("n", 1), 2000);
			// No params gives no query at all, which the server prints as null.
			assertEquals("POST null {\"n\":1}\r\n", post.data);
			AssistMethod.SyncHttpPost(address, null, new JSONObject().put("n", "第一"), 2000);
			// The non-ASCII value reaches the server as UTF-8.
			assertEquals("{\"n\":\"第一\"}", posted[0]);
			AssistMethod._HTTPResponse gone = AssistMethod.SyncHttpGet(address + "/gone", null, 2000);
			assertEquals(404, gone.code);
			// A 404 still returns its body along with the code.
			assertEquals("GET null \r\n", gone.data);

			final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(2);
			// The callback gets the code and the data; the queue turns the asynchronous answer
			// into one the test can wait for.
			AssistMethod.IHttpRequestResponse callback = (code, data) -> answers.add(code + " " + data);
			AssistMethod.AsyncHttpGet(address, params, 2000, callback);
			assertEquals("200 GET k=v \r\n", answers.poll(5, TimeUnit.SECONDS));
			AssistMethod.AsyncHttpGet(address + "/gone", null, 2000, callback);
			assertEquals("404 GET null \r\n", answers.poll(5, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void downloadFetchesByteRangesOnThreeThreads() throws Exception {
		Activity activity = Game.start();
		// 100003 bytes do not split evenly into three blocks, so the last range is shorter; the
		// fixed seed keeps the content the same on each run.
		final byte[] content = new byte[100003];
		new Random(7).nextBytes(content);
		HttpServer server = Game.serve(0, "/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (exchange.getRequestURI().getPath().equals("/missing")) {
				Game.reply(exchange, 404, new byte[0]);
			} else if (range == null) {
				Game.reply(exchange, 200, content);
			} else {
				String[] bounds = range.substring("bytes=".length()).split("-");
				int begin = Integer.parseInt(bounds[0]);
				int end = Integer.parseInt(bounds[1]);
				Game.reply(exchange, 206, Arrays.copyOfRange(content, begin, end + 1));
			}
		});
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		final BlockingQueue<Boolean> completed = new ArrayBlockingQueue<Boolean>(1);
		final long[] progress = new long[2];
		IDownloadProgressListener listener = new IDownloadProgressListener() {
			public synchronized void onProgressed(long downloadedSize, long fileSize) {
				progress[0] = Math.max(progress[0], downloadedSize);
				progress[1] = fileSize;
			}

			public void onCompleted(boolean isWhole) {
				completed.add(isWhole);
			}
		};
		try {
			AssistMethod.MutiThreadDownloadFile(activity, address + "/game.pak", "game.pak", 3, listener);
			assertEquals(Boolean.TRUE, completed.poll(10, TimeUnit.SECONDS));
			assertArrayEquals(content, Files.readAllBytes(new File(activity.getFilesDir(), "game.pak").toPath()));
			// Progress is taken as the highest count heard, since threads can report out of order.
			assertEquals(content.length, progress[0]);
			assertEquals(content.length, progress[1]);

			AssistMethod.MutiThreadDownloadFile(activity, address + "/missing", "missing.pak", 3, listener);
			assertEquals(Boolean.FALSE, completed.poll(10, TimeUnit.SECONDS));
			// A 404 on the probe ends the download before any file is made.
			assertFalse(new File(activity.getFilesDir(), "missing.pak").exists());
		} finally {
			server.stop(0);
		}
	}
}
