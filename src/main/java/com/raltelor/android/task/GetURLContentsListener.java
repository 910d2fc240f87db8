package com.raltelor.android.task;

/**
 * Listener class which allows the implementing class to be notified when
 * an Asynchronous request to download contents from a URL completes. 
 */
public interface GetURLContentsListener {
		
		/**
		 * Fired when the contents of the URL are downloaded successfully. 
		 * @param content
		 */
		public void onContentsDownloaded(String content);
		/**
		 * fired during the download of the contents of the URL to track
		 * the progress. 
		 * @param size
		 */
		public void showContentsDownloadedProgress(int size);
		/**
		 * Fired when an error occurs when downloading the contents
		 * of the URL. 
		 * @param error
		 */
		public void setonError(int error);
		/**
		 * fired to set the maximum progress of the download. 
		 * @param size
		 */
		public void setContentsMaxProgress(int size);
}
