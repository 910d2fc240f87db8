/*
 * Checks whether the legal documents need refreshing by comparing the stored "legalVersion"
 * setting with the versions in the app's current update process. When they do, it downloads the
 * matching zip, unpacks it into Raltelor/temp, copies the files up into Raltelor and records the
 * new version. checkForUpdate2 runs the comparison on a new thread and calls performUpdate, which
 * starts DownloadUpdateTask. The task's onPostExecute either reports through OnUpdateListener or
 * installs at once. The public version fields are written by checkForUpdate2 and read by
 * performUpdate and onPostExecute, so checkForUpdate2 must run first. The listener is called
 * without null checks, so setOnUpdateListener must come before checkForUpdate2.
 */
package com.raltelor.android.updater;

import android.content.Context;
import android.os.AsyncTask;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.Settings;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.helper.ZipUtils;
import com.raltelor.android.updater.model.Update;
import com.raltelor.android.updater.model.UpdateProcess;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads the legal zip into Raltelor/temp and unpacks it there. It then copies the files up
 * into Raltelor and stores the new legal version.
 */
public class LegalUpdateManager {

	public double clientLegalVersion;
	public double serverLegalVersion;
	public double mandatoryServerLegalVersion;
	public double optionalServerLegalVersion;

	private OnUpdateListener onUpdateListener;
	private Context ctx;

	protected static final String TAG = "LegalUpdateManager";

	public LegalUpdateManager(Context ctx) {
		this.ctx = ctx;
	}

	public void checkForUpdate2(final String url) {
		Runnable r = new Runnable() {
			// compare the legal versions of the current update process with the stored one
			@Override
			public void run() {
				try {
					UpdateProcess.LegalData data = RaltelorApplication.get().getUpdateManager().getCurrentUpdateProcess().getLegalData();
					serverLegalVersion = Double.valueOf(data.getVersion());
					mandatoryServerLegalVersion = Double.valueOf(data.getMandatoryversion());
					optionalServerLegalVersion = Double.valueOf(data.getOptionalversion());
					// With no stored setting, the client counts as version 1. For example, client
					// 1 against mandatory 2 leads to performUpdate(true, true).
					clientLegalVersion = Double.valueOf(Settings.singleton(ctx).getSetting("legalVersion", "1"));
					
					// Mandatory is tested first, then optional, then the overall version. For
					// example, with client 3, mandatory 2, optional 2 and server 4, the download
					// starts with userTryingToView false. The listener is told code 4 right away,
					// and onPostExecute later installs the files itself.
					if(clientLegalVersion < mandatoryServerLegalVersion){
						performUpdate(true, true);
					} else if (clientLegalVersion < optionalServerLegalVersion){
						performUpdate(true, true);
					} else if (clientLegalVersion < serverLegalVersion){
						performUpdate(true, false);
						onUpdateListener.onUpdateNotAvailable(4);
					} else{
						onUpdateListener.onUpdateNotAvailable(4);
					}

				} catch (Exception e) {
					// A version string Double cannot parse, or a missing update process, ends up
					// here and reports code 4.
					onUpdateListener.onUpdateNotAvailable(4);
					e.printStackTrace();
				}
			}
		};
		new Thread(r).start();
	}

	public void setOnUpdateListener(OnUpdateListener l) {
		this.onUpdateListener = l;
	}

	public void performUpdate(Boolean passwordProtected, boolean userTryingToView) {
		Update newUpdate = new Update();
		String baseURL = UpdateUrls.getUrlForEnvironment("PROD",UpdateUrls.LEGAL_UPDATE_URL);
		// The fractional part is dropped, so a server version of 3.7 requests base +
		// "legal-3.zip".
		int serverVersion = (int) serverLegalVersion;
		String url = baseURL + "legal-" + serverVersion +".zip";
		newUpdate.setUrl(url);
		newUpdate.setPasswordProtected(passwordProtected);
		newUpdate.setUserTryingToView(userTryingToView);
		new DownloadUpdateTask().execute(newUpdate);
	}

	public void updateComplete() {
		markAllUpdatesCompleted();
	}
	
	
    /**
     * The version is re-read from the update process rather than taken from the field. Any
     * exception ends the method silently, possibly before the version is saved.
     */
    public void markAllUpdatesCompleted() {
        try{
            	File oldfile = new File(FileHelper.getDataDirectory(ctx) + "/Raltelor/" + "temp");
                File file = new File(FileHelper.getDataDirectory(ctx) + "/Raltelor");
                copyFiles(oldfile,file);
                // Deleting temp only after the copy keeps the unpacked files until they are in
                // place.
                deleteRecursive(oldfile);
          
                	serverLegalVersion = Double.valueOf(RaltelorApplication.get().getUpdateManager().getCurrentUpdateProcess().getLegalData().getVersion());
                	 // This stores Double's text form, such as "4.0", which Double.valueOf parses
                	 // back when checkForUpdate2 runs next.
                	 Settings.singleton(ctx).saveSetting("legalVersion", "" + serverLegalVersion);
               

        } catch(Exception ex){
            
        }
    }

	/**
	 * Children are removed before their parent because File.delete removes only empty directories.
	 */
	private void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}
	

	/**
	 * Does a flat copy of each direct child of src, overwriting same-named files in dest. It does
	 * nothing when src is not a directory.
	 */
	public static void copyFiles(File src, File dest) throws IOException{      
	    if(src.isDirectory()){
	      if (!dest.exists())
	      {
	         dest.mkdir();
	      }

	      for (File file : src.listFiles()) {
	             //copy each file of the source folder into the destination folder
	         InputStream fIn = new FileInputStream(file);
	          OutputStream fOut = new FileOutputStream(dest + "/" + file.getName());

	          //Transfer bytes from in to out
	          byte[] buf = new byte[1024];
	          int len;
	          // read returns -1 at end of stream, which ends the loop.
	          while ((len = fIn.read(buf)) > 0)
	          {
	             fOut.write(buf, 0, len);
	          }
	          fIn.close();
	          fOut.close();
	      }
	   }
	}

	public class DownloadUpdateTask extends AsyncTask<Update, Integer, Update> {
		Update update;
		/**
		 * Set from the response header (-1 when unknown) and handed to ZipUtils.unzip11 together
		 * with the listener.
		 */
		int contentLength = 0;
		int error = -1;

		int failureCount = 0;

		@Override
		protected Update doInBackground(Update... appUpdate) {
			update = appUpdate[0];
			// connect increments failureCount itself, so the first call makes it 1 and the loop
			// allows one retry. That gives at most two attempts, 2 seconds apart.
			failureCount = 0; //reset failure count to 0, new call
			// name of the downloaded zip, taken from the url
			String filename = appUpdate[0].getUrl().trim();
			int index = filename.lastIndexOf("/");
			// The leading slash is kept, as in "/legal-3.zip", so joining with "/" below gives a
			// double slash, which the file system accepts.
			filename = filename.substring(index);

			Update returnedUpdate = connect(update, filename);
    		//retry until failure threshold is reached
    		while(returnedUpdate == null && failureCount < 2){
    			try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    			returnedUpdate = connect(update, filename);
    		}

			return returnedUpdate;
		}

    	private Update connect(Update appUpdate, String filename){
    		try {
				failureCount++;
				URL url = new URL(appUpdate.getUrl());
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				// Only a 60-second read timeout is set; the connect timeout keeps the platform
				// default.
				urlConnection.setReadTimeout(60000);

				InputStream inputStream = urlConnection.getInputStream();
				contentLength = urlConnection.getContentLength();

				File destDir = new File(FileHelper.getDataDirectory(ctx) + "/Raltelor" + "/"+"temp"); 
				// canWrite is false for a missing directory, which is what triggers creating it.
				if (!destDir.canWrite())
					destDir.mkdirs();

				BufferedInputStream bufInputStream = new BufferedInputStream(
						inputStream, 4096);

				File file = new File(destDir.getPath() + "/" + filename);
				if (!file.exists())
					file.createNewFile();

				// save to the file
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int downloaded = 0;
					// downloaded starts at 0, so the first write is empty. Each later pass writes
					// the chunk just read, and the loop stops once read returns -1.
					while (downloaded != -1) {
						outputStream.write(buffer, 0, downloaded);
						downloaded = bufInputStream.read(buffer, 0, 4096);
					}
				} finally {
					outputStream.close();
				}

				try {
					// The zip is unpacked into temp and then deleted, so only the unpacked files
					// are copied up later.
					saveToFile(filename);
					// delete temp zip
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
					// Returning null makes doInBackground retry while attempts remain.
					error = 8;
					inputStream.close();
					urlConnection.disconnect();
					return null;
				}
				inputStream.close();
				return appUpdate;
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (Exception e) {
				error = 8;
				e.printStackTrace();
			}
			return null;
    	}

		private void saveToFile(String filename) throws Exception {
			File tempDirectory = new File(FileHelper.getDataDirectory(ctx) + "/Raltelor" + "/"+"temp");
			if (!tempDirectory.canWrite())
				tempDirectory.mkdir();
			// unzip the downloaded archive into the temp folder
		 
			File replaceFolder = new File(tempDirectory.getPath() + "/" + filename);
            
            InputStream replaceInputStream = new FileInputStream(replaceFolder);
           
            ZipUtils.unzip11(replaceInputStream, tempDirectory.getPath(),"ZIP_PASSWORD_PLACEHOLDER", onUpdateListener,contentLength);
           
		}
		
		
		@Override
		protected void onPostExecute(Update appUpdate) {
			
			// A null result means every attempt failed.
			if (appUpdate == null) {
				onUpdateListener.onUpdateNotAvailable(4);
				return;
			}
			
			// When the user is trying to view, the files stay in temp and the listener gets 10
			// (mandatory) or 9 (optional); if neither comparison holds, the listener is not
			// called. Otherwise the update is installed straight away.
			if (update.isUserTryingToView()) {
				if (clientLegalVersion < mandatoryServerLegalVersion)
					onUpdateListener.onUpdateAvailable(10,null,-1);
				else if (clientLegalVersion < optionalServerLegalVersion)
					onUpdateListener.onUpdateAvailable(9,null,-1);
			} else {
				markAllUpdatesCompleted();
				
			}
			
		}
	}
}
