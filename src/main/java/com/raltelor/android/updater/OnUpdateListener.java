package com.raltelor.android.updater;

import com.raltelor.android.updater.model.Update;

import java.util.List;

/**
 * Receives the progress and results of the content updates that {@link UpdateManager} runs.
 * Written from its listeners (DownloadCoordinator): only the callbacks they implement.
 */
public interface OnUpdateListener {

    void onUpdateAvailable(int type, List<Update> availableUpdateList, int downloadType);

    void onUpdateComplete(int type, Update update);

    void onUpdateNotAvailable(int type);

    void onProgressUpdate(int progress);

    void setProgressMessage(String message);

    void setMaxProgress(int max);

    void onNetworkError(int msg);
}
