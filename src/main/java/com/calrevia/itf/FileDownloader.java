/*
 * Downloads one URL into a file on several threads. A first request learns the length and the
 * status. The file is then created at full size and the length is cut into blocks of ceil(size /
 * threads) bytes, the last one shorter. Each thread asks for its block with an inclusive Range
 * header and writes it at its own offset. The threads share one byte counter for progress and one
 * failure flag, and the listener hears the result once all of them have joined.
 */
package com.calrevia.itf;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 多线程下载: each thread fetches its own byte range of the file (HTTP Range) into its place in
 * the saved file. A relative savePath is taken under the app's files folder.
 */
public final class FileDownloader {
	private final String mFileUri;
	private final File mSaveFile;
	private final IDownloadProgressListener mListener;
	
	public FileDownloader(Context ctx, String fileUri, String savePath, IDownloadProgressListener listener) {
		File file = new File(savePath);
		mFileUri = fileUri;
		// A relative savePath is resolved against the app's files folder; an absolute one is used
		// as given.
		mSaveFile = file.isAbsolute() ? file : new File(ctx.getFilesDir(), savePath);
		mListener = listener;
	}
	
	/**
	 * Returns at once; the download runs on threads of its own.
	 */
	public void Start(final int threadCount) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A thread count below one is raised to one, and onCompleted runs on this worker
				// thread after download has joined every block thread.
				mListener.onCompleted(download(Math.max(1, threadCount)));
			}
		}).start();
	}
	
	private boolean download(int threadCount) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mFileUri).openConnection();
			final long fileSize = conn.getContentLengthLong();
			int code = conn.getResponseCode();
			conn.disconnect();
			// The probe needs a 200 reply and a known length; otherwise it returns before any file
			// is created.
			if (code != HttpURLConnection.HTTP_OK || fileSize < 0) {
				return false;
			}
			
			RandomAccessFile raf = new RandomAccessFile(mSaveFile, "rw");
			// Sizing the file up front lets each block write at its own offset, in any order.
			raf.setLength(fileSize);
			raf.close();
			
			final AtomicLong downloaded = new AtomicLong();
			final AtomicBoolean failed = new AtomicBoolean();
			// Rounds up: 100003 bytes on 3 threads gives blocks of 33335 bytes, so the ranges are
			// 0-33334, 33335-66669 and 66670-100002.
			long blockSize = (fileSize + threadCount - 1) / threadCount;
			Thread[] threads = new Thread[threadCount];
			for (int i = 0; i < threadCount; i++) {
				final long begin = i * blockSize;
				final long end = Math.min(fileSize, begin + blockSize) - 1;
				threads[i] = new Thread(new Runnable() {
					@Override
					public void run() {
						// A block can be empty when there are more threads than bytes, as with 2
						// bytes on 3 threads. A zero-byte file gives every thread an empty block
						// and succeeds with an empty file.
						if (begin <= end && !downloadBlock(begin, end, downloaded, fileSize)) {
							failed.set(true);
						}
					}
				});
				threads[i].start();
			}
			for (Thread t : threads) {
				t.join();
			}
			// Success needs every block to end cleanly and the shared count to match the probed
			// length.
			return !failed.get() && downloaded.get() == fileSize;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean downloadBlock(long begin, long end, AtomicLong downloaded, long fileSize) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mFileUri).openConnection();
			conn.setRequestProperty("Range", "bytes=" + begin + "-" + end);
			// Only a 206 partial reply is accepted, so a server that ignores Range and sends 200
			// fails the block.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				conn.disconnect();
				return false;
			}
			InputStream is = conn.getInputStream();
			// Each thread opens its own handle, so its seek does not move another thread's
			// position.
			RandomAccessFile raf = new RandomAccessFile(mSaveFile, "rw");
			raf.seek(begin);
			byte[] buffer = new byte[8192];
			long left = end - begin + 1;
			int len;
			// Reads never ask past the block's end; a stream that ends early leaves left above
			// zero, and the block fails.
			while (left > 0 && (len = is.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
				raf.write(buffer, 0, len);
				left -= len;
				mListener.onProgressed(downloaded.addAndGet(len), fileSize);
			}
			raf.close();
			is.close();
			return left == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
