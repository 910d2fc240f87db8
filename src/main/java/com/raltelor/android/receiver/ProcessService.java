package com.raltelor.android.receiver;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.raltelor.android.Settings;

import java.util.List;

public class ProcessService extends android.app.Service {

	// ~ Instance fields
	// ----------------------------------------------------------------------------------

	private final IBinder mBinder = new LocalBinder();
	private Looper mLooper;
	private Thread mThread;
	public static ProcessService service = null;
	private static final String TAG = "ProcessService";

	private Runnable mProcess = new Runnable() {

		@Override
		public void run() {
			// Check every 15 minutes until the app has gone to the background
			while (true) {
				findStatusOfApp();
				// The loop ends only after the flag reads "1", which findStatusOfApp writes; the
				// service then stops itself.
				if (Settings.singleton(ProcessService.this).getSetting("appBackground", "0").equals("1")) {
					ProcessService.this.stopSelf();
					break;

				}
				try {
					// 60 * 15 * 1000 = 900,000 ms, so checks run 15 minutes apart.
					Thread.sleep(60 * 15 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	};

	// ~ Constructors
	// -----------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public ProcessService() {
		// This instance is published through the static field; onDestroy clears it.
		service = this;
	}

	// ~ Methods
	// ---------------------------------------------------------------------------------------

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Start up the thread running the service.
		mThread = new Thread(mProcess);
		// Polling runs on its own thread because the loop sleeps between checks.
		mThread.start();
	}

	/**
	 * Marks the app as being in the background when its process is no
	 * longer in the foreground.
	 */
	private void findStatusOfApp() {
		ActivityManager actvityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
		for (int i = 0; i < procInfos.size(); i++) {
			// If no running process has exactly this name, the flag is left unchanged.
			if (procInfos.get(i).processName.equals("com.raltelor.android")) {
				if (procInfos.get(i).importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Settings.singleton(ProcessService.this).saveSetting("appBackground", "1");
				}
				break;
			}
		}
	}

	/**
	 * Allow other objects to get binded to the class.
	 */
	public class LocalBinder extends Binder {
		ProcessService getService() {
			return ProcessService.this;
		}
	}

	@Override
	public void onDestroy() {
		service = null;
		if (mThread != null) {
			mThread.interrupt();
		}
		super.onDestroy();
	}
}
