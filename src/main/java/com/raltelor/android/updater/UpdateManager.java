package com.raltelor.android.updater;

import com.raltelor.android.updater.model.Update;
import com.raltelor.android.updater.model.UpdateProcess;

/**
 * Runs the content updates (version check, update lists, downloads) and reports them to its
 * {@link OnUpdateListener}. Written from its callers (DownloadCoordinator): the first commit holds
 * neither the update service's protocol nor its installer, so every request ends on the callers'
 * network-error path (code 1) and nothing is ever marked installed.
 */
public class UpdateManager {

    /** The network-error code the listeners read as "no connection to the update service". */
    private static final int NETWORK_ERROR = 1;

    private OnUpdateListener listener;
    private UpdateProcess currentUpdateProcess;
    private boolean versionCheck;
    private float mServerVersion;
    private String environment;

    public UpdateManager(String environment) {
        this.environment = environment;
    }

    public void setListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    public String getEnvironment() {
        return environment;
    }

    public UpdateProcess getCurrentUpdateProcess() {
        return currentUpdateProcess;
    }

    public boolean isVersionCheck() {
        return versionCheck;
    }

    public void setVersionCheck(boolean versionCheck) {
        this.versionCheck = versionCheck;
    }

    public void setMServerVersion(float serverVersion) {
        this.mServerVersion = serverVersion;
    }

    public void checkVerXml(int type) {
        fail();
    }

    public void getUpdatePList2(int type, String url) {
        fail();
    }

    public void getDrugPList(String type) {
        fail();
    }

    public void downloadAndInstallUpdate(int type, Update update, String directory, boolean isFirst) {
        fail();
    }

    public void markAllUpdatesCompleted(int type) {
    }

    private void fail() {
        if (listener != null) {
            listener.onNetworkError(NETWORK_ERROR);
        }
    }
}
