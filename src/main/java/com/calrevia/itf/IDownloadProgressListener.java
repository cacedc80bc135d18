package com.calrevia.itf;

/**
 * Hears a FileDownloader. Both methods are called on the download's own threads.
 */
public interface IDownloadProgressListener {
	
	/**
	 * @param downloadedSize 已下载的字节数
	 * @param fileSize 文件总字节数
	 */
	void onProgressed(long downloadedSize, long fileSize);
	
	/**
	 * Called once, at the end. false when the file could not be saved whole.
	 */
	void onCompleted(boolean isWhole);
}
