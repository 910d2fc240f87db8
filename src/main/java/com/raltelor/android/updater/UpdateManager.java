package com.raltelor.android.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.raltelor.android.Constants;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.Settings;

import com.raltelor.android.updater.model.Update;
import com.raltelor.android.updater.model.UpdateProcess;
import com.raltelor.android.util.RetrofitUtil;
import com.welrafen.environment.EnvironmentManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the content updates of the content server (the version check, the update list, the
 * downloads into the content directory) on a background thread and reports them to its
 * {@link OnUpdateListener}. Written from its callers (DownloadCoordinator, DrugInstallationActivity): the version check
 * reads version.xml beside the update list; an update list is a plist, an array of dicts with a
 * "type" and, for a file to install, its "url"; a file is installed under its name in the
 * directory it is given.
 */
public class UpdateManager {

    /** The network-error code the listeners read as "no connection to the update service". */
    private static final int NETWORK_ERROR = 1;
    /** The code of a download that broke off (its remaining files can be resumed). */
    private static final int DOWNLOAD_ERROR = 9;

    /** The settings keys of the messages the update list sends with a mandatory or optional legal or data update. */
    public static final String MANDATORY_LEGAL_MESSAGE = "mandatoryLegalMessage";
    public static final String OPTIONAL_LEGAL_MESSAGE = "optionalLegalMessage";
    public static final String MANDATORY_DATA_MESSAGE = "mandatoryDataMessage";
    public static final String OPTIONAL_DATA_MESSAGE = "optionalDataMessage";
    /** The app's page in the store, opened to upgrade the app. */
    public static final String APP_UPDATE_URL = "market://details?id=com.raltelor.android";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private OnUpdateListener listener;
    private UpdateProcess currentUpdateProcess;
    public boolean isVersionCheck;
    /** The content version of the last version check (or of the install being resumed), which every manager installs. */
    private static float mServerVersion;
    /** The clinical reference's version on the server, which a resumed reference install goes on with. */
    public double crServerVersion;
    /** Where the updates of the list install: the content directory, or the clinical reference's for its list. */
    private String installDirectory;
    private String environment;

    public UpdateManager(String environment) {
        this.environment = environment;
    }

    /** A manager of its own on the "module_content" environment (the drug installer's). */
    public UpdateManager(Context context) {
        this(new EnvironmentManager().getEnvironmentWithDefault(context, "module_content"));
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    public String getEnvironment() {
        return environment;
    }

    public UpdateProcess getCurrentUpdateProcess() {
        return currentUpdateProcess;
    }

    public void setMServerVersion(float serverVersion) {
        this.mServerVersion = serverVersion;
    }

    /**
     * Reads the server's content version and data section (version.xml), then reports an empty update list; the
     * version is recorded as the server's data version ("optionServerDataVersion"), which the old home compares with
     * the installed one.
     */
    public void checkVerXml(int type) {
        String url = UpdateUrls.getUrlForEnvironment(environment, UpdateUrls.UPDATEPLIST_URL);
        String versionUrl = url.substring(0, url.lastIndexOf('/') + 1) + "version.xml";
        executor.execute(() -> {
            try {
                String xml = fetch(versionUrl).string();
                String version = xml.replaceAll("(?s).*<version>([^<]*)</version>.*", "$1").trim();
                mServerVersion = Float.parseFloat(version);
                Settings.singleton(RaltelorApplication.get()).saveSetting("optionServerDataVersion", version);
                currentUpdateProcess = new UpdateProcess();
                org.w3c.dom.Document document = javax.xml.parsers.DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(xml)));
                currentUpdateProcess.setData(UpdateProcess.Data.createFromNodeList((org.w3c.dom.NodeList)
                        javax.xml.xpath.XPathFactory.newInstance().newXPath().evaluate("/*/data/*", document,
                                javax.xml.xpath.XPathConstants.NODESET), true));
                listener.onUpdateAvailable(type, new ArrayList<>(), 0);
            } catch (Exception e) {
                listener.onNetworkError(NETWORK_ERROR);
            }
        });
    }

    /** Reads the update list at {@code url} and reports its updates. */
    public void getUpdatePList2(int type, String url) {
        executor.execute(() -> {
            try {
                listener.onUpdateAvailable(type, parseUpdates(fetch(url).string()), 0);
            } catch (Exception e) {
                listener.onNetworkError(NETWORK_ERROR);
            }
        });
    }

    /** Reads the clinical reference's update list at {@code url}; its files install into the reference's directory. */
    public void getUpdatePList(int type, String url) {
        installDirectory = Constants.DIRECTORY_MAIN_CR;
        getUpdatePList2(type, url);
    }

    /** Reads the update list that {@code type} names (its address). */
    public void getDrugPList(String type) {
        getUpdatePList2(1, type);
    }

    /** Downloads the file of {@code update} into {@code directory}, reporting its progress, then its completion. */
    public void downloadAndInstallUpdate(int type, Update update, String directory, boolean isFirst) {
        executor.execute(() -> {
            try {
                install(update, directory);
                listener.onUpdateComplete(type, update);
            } catch (Exception e) {
                listener.onNetworkError(DOWNLOAD_ERROR);
            }
        });
    }

    /**
     * Installs one update of an installer's list into the content directory (the clinical reference's list into
     * the reference's directory), as downloadAndInstallUpdate
     * does, and reports its completion on the main thread, where the installer updates its screen; an update
     * with no file (the list's closing "purgeSystem") has nothing to download.
     */
    public void performUpdate(int type, Update update, boolean isFirst) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                if (update.getUrl() != null) install(update, installDirectory != null ? installDirectory : Constants.DIRECTORY_MAIN);
                main.post(() -> listener.onUpdateComplete(type, update));
            } catch (Exception e) {
                listener.onNetworkError(DOWNLOAD_ERROR);
            }
        });
    }

    /** Starts the check of the update list asked for; the list is fetched as soon as it is asked for, so nothing is left to start. */
    public void checkForUpdate(String kind) {
    }

    private void install(Update update, String directory) throws java.io.IOException {
        ResponseBody body = fetch(update.getUrl());
        listener.setMaxProgress((int) body.contentLength());
        File dir = new File(directory);
        dir.mkdirs();
        String name = update.getUrl().substring(update.getUrl().lastIndexOf('/') + 1);
        File part = new File(dir, name + ".part");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                total += read;
                listener.onProgressUpdate(total);
            }
        }
        if (!part.renameTo(new File(dir, name))) throw new java.io.IOException("cannot install " + name);
    }

    /**
     * Ends an install: records the installed content version, by which the old home tells installed drug data; for
     * the clinical reference's list (type 2) as its version ("clinical_reference_version").
     */
    public void markAllUpdatesCompleted(int type) {
        if (type == 2) {
            Settings.singleton(RaltelorApplication.get()).saveSetting("clinical_reference_version", String.valueOf((int) mServerVersion));
            return;
        }
        RaltelorApplication.get().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putFloat("version", mServerVersion).apply();
    }

    private static ResponseBody fetch(String url) throws java.io.IOException {
        Response response = RetrofitUtil.INSTANCE.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new java.io.IOException("HTTP " + response.code() + " " + url);
        }
        return response.body();
    }

    /** The updates of a plist: an array of dicts, each with its "type" and, for a file, its "url". */
    private static List<Update> parseUpdates(String plist) throws Exception {
        List<Update> updates = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(plist));
        Update update = null;
        String key = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "dict".equals(parser.getName())) {
                update = new Update();
            } else if (event == XmlPullParser.END_TAG && "dict".equals(parser.getName())) {
                updates.add(update);
                update = null;
            } else if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                key = parser.nextText();
            } else if (event == XmlPullParser.START_TAG && "string".equals(parser.getName()) && update != null) {
                String value = parser.nextText();
                if ("url".equals(key)) update.setUrl(value);
                else if ("type".equals(key)) update.setType(value);
            }
        }
        return updates;
    }
}
