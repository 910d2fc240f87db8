/*
 * Lets the user pick a demo, fetches that demo's plist, then downloads every resource it lists
 * before logging in. Picking a spinner entry sets selectedDemo and enables the button.
 * downloadDemo runs FetchPListTask on the plist URL mapped to that choice. onContentsDownloaded
 * parses the plist into the updateList queue and starts the first download. Each onUpdateComplete
 * stores the file path in preferences, drops the queue head and starts the next. When the queue
 * empties it sets the demo preferences and calls loginUser, and onAuthenticationSuccess opens
 * RaltelorMain. Progress callbacks post Messages to handler h, which changes the progress bar and
 * button text.
 */
package com.raltelor.android.demo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.raltelor.android.Constants;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.RaltelorMain;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
import com.raltelor.android.auth.AuthenticationManager;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.interfaces.IAuthenticationCompleteListener;
import com.raltelor.android.task.FetchPListTask;
import com.raltelor.android.updater.OnUpdateListener;
import com.raltelor.android.updater.UpdateManager;
import com.raltelor.android.updater.model.Update;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @brief DemoChooserActivity allows users to select a demo, download the resources
 *
 */
public class DemoChooserActivity extends BaseActivity implements OnUpdateListener, IAuthenticationCompleteListener {

    /**
     * Message codes matched by handler h against msg.what; h also acts on the literal code 15.
     */
    private static final int START_COMPLETION_ACITIVITY = 11;
    private static final int SET_PROGRESS_LOADING_COUNT_MESSAGE = 5;
    private static final int SET_MAX_PROGRESS = 3;
    private static final int SET_PROGRESS_MESSAGE = 4;
    protected static final int START_PROGRESS = 1;
    private static final int MSG_SET_UPDATE_PLIST = 2;
    Button downloadDemoButton;
    /**
     * Maps each spinner label to its plist URL, filled by initDemoChoiceMap before any selection
     * is read.
     */
    private HashMap<String, String> demoChoiceMap;
    private String selectedDemo;
    /**
     * Queue of pending downloads, where index 0 is the download in progress.
     */
    ArrayList<Update> updateList = new ArrayList<Update>();
    /**
     * Only onContentsDownloaded acts; the progress and error callbacks of this listener do
     * nothing.
     */
    FetchPListTask get = new FetchPListTask(new FetchPListTask.FetchPListListener() {

        @Override
        public void showContentsDownloadedProgress(int i) {
        }

        @Override
        public void setonError(int what) {
        }

        @Override
        public void setContentsMaxProgress(int max) {
        }

        @Override
        public void onContentsDownloaded(String result) {
            // For a choice "X" the root is Constants.DIRECTORY_MAIN + "X" with no separator added.
            // It is saved because onUpdateComplete later builds demoAdUrl from it.
            String destinationRoot = Constants.DIRECTORY_MAIN + selectedDemo;
            RaltelorApplication.get().getPreferences().edit().putString("pref_demo_root_dir", destinationRoot).commit();
            try {
                // Expects a root dictionary with a "Downloads" array of dictionaries holding "url"
                // and "path", plus the four feed URL keys. A missing key or wrong type throws,
                // which is caught below, and any entries added before that are discarded.
                NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(result.getBytes("UTF-8"));
                HashMap<String, NSObject> plist = rootDict.getHashMap();
                NSArray downloads = (NSArray) plist.get("Downloads");
                int len = downloads.count();
                for (int i = 0; i < len; i++) {
                    NSDictionary dict = (NSDictionary) downloads.objectAtIndex(i);
                    String downloadZipFile = dict.objectForKey("url").toJavaObject().toString();
                    // Each entry's "path" is appended directly to the demo root.
                    String destination = destinationRoot + dict.objectForKey("path").toJavaObject().toString();
                    // onUpdateComplete stores the result under the update's type, so all
                    // "downloadContent" entries write the same preference key and the last one to
                    // finish wins.
                    updateList.add(new Update("downloadContent", downloadZipFile, true, destination));
                }
                // the feed entries are stored under their plist key; the Downloads entries were added in the previous loop
                updateList.add(new Update("EducationFeedUrl", plist.get("EducationFeedUrl").toJavaObject().toString(), false, destinationRoot));
                updateList.add(new Update("NewsFeedUrl", plist.get("NewsFeedUrl").toJavaObject().toString(), false, destinationRoot));
                updateList.add(new Update("SplashFeedUrl", plist.get("SplashFeedUrl").toJavaObject().toString(), false, destinationRoot));
                updateList.add(new Update("ProfileUrl", plist.get("ProfileUrl").toJavaObject().toString(), false, destinationRoot));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                updateList.clear();
            }

            // presumably we found some resources to download, get the manager going
            if (updateList.size() > 0) {
                // Only the head is started here; every later download is started from
                // onUpdateComplete.
                mUpdateManager.downloadAndInstallUpdate(20, updateList.get(0), updateList.get(0).getDestination(), false);
            }

        }
    });
    TextView statusView;
    ProgressBar progress;
    private UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDemoModeOn()) {
            startActivity(new Intent(this, RaltelorMain.class).setAction(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.demo_chooser);

        // Runs before the spinner gets its listener, so the map is ready by the time a selection
        // is read.
        this.initDemoChoiceMap();

        this.progress = (ProgressBar) findViewById(R.id.progressBar1);
        downloadDemoButton = (Button) this.findViewById(R.id.download_demo);
        Spinner np = (Spinner) this.findViewById(R.id.demoPicker);
        // The same array resource that keys demoChoiceMap, so the labels from getItemAtPosition
        // match its keys.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.menu_entries_demo, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        np.setAdapter(adapter);


        AdapterView.OnItemSelectedListener onItemSelected = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                selectedDemo = (String) parent.getItemAtPosition(position);
                RaltelorApplication.get().getPreferences().edit().putString("pref_demo_mode", selectedDemo).commit();
                downloadDemoButton.setEnabled(true);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        np.setOnItemSelectedListener(onItemSelected);

        // setup listener for the update manager
        RaltelorApplication.get().listenForUpdates(this);
        mUpdateManager = RaltelorApplication.get().getUpdateManager();
    }


    public void downloadDemo(View v) {

        // Runs the plist fetch for the current choice. The button is then disabled so the task is
        // started from one click only.
        get.execute(new String[]{demoChoiceMap.get(selectedDemo)});

        downloadDemoButton.setEnabled(false);
        downloadDemoButton.setClickable(false);

    }


    private void initDemoChoiceMap() {
        demoChoiceMap = new HashMap<String, String>();
        String[] demoChoices = this.getResources().getStringArray(R.array.menu_entries_demo);
        String[] demoChoicesPlistUrls = this
                .getResources()
                .getStringArray(R.array.menu_entries_demo_url);

        int i = 0;
        for (String c : demoChoices) {

            // Pairs the two arrays by position: the i-th label gets the i-th URL.
            demoChoiceMap.put(c, demoChoicesPlistUrls[i++]);
        }


    }

    @Override
    public void onUpdateAvailable(int type, List<Update> updateList, int downloadType) {
    }

    @Override
    public void onUpdateNotAvailable(int type) {
    }

    @Override
    public void onUpdateComplete(int type, Update downloaded) {
        Message msg = new Message();
        msg.what = SET_PROGRESS_MESSAGE;
        msg.obj = downloaded.getFileName() + " downloaded";
        h.sendMessage(msg);

        // The key is the update's type and the value is destination + "/" + file name. For
        // example, type NewsFeedUrl with destination R and file f is stored as "R/f".
        RaltelorApplication.get().getPreferences()
                .edit().putString(downloaded.getType(), downloaded.getDestination() + "/" + downloaded.getFileName()).commit();


        // Guards the removal so an empty queue does not throw.
        if (updateList.size() > 0)
            updateList.remove(0);

        if (updateList.size() > 0) {
            mUpdateManager.downloadAndInstallUpdate(20, updateList.get(0), updateList.get(0).getDestination(), false);
        } else {
            // After the last download, demo mode is flagged and demoAdUrl points to a local file
            // under the saved demo root. Login then reports back through onAuthenticationSuccess
            // or onAuthenticationFailed.
            RaltelorApplication.get().getPreferences().edit().putBoolean("pref_demo", true).commit();
            RaltelorApplication.get().getPreferences().edit()
                    .putString("demoAdUrl", "file://" + RaltelorApplication.get().getPreferences().getString("pref_demo_root_dir", "") + "/demoResources/News-123.html")
                    .commit();
            AuthenticationManager.getInstance(this).loginUser(this);


        }

    }

    public void onProgressUpdate(Double d) {
    }

    @Override
    public void onProgressUpdate(int d) {
        Message msg = new Message();
        msg.what = START_PROGRESS;
        msg.obj = String.valueOf(d);
        h.sendMessage(msg);
    }

    @Override
    public void setProgressMessage(final String message) {
        Message msg = new Message();
        msg.what = SET_PROGRESS_MESSAGE;
        msg.obj = String.valueOf(message);
        h.sendMessage(msg);
    }

    @Override
    public void onNetworkError(int result) {
    }

    @Override
    public void setMaxProgress(int d) {
        Message msg = new Message();
        msg.what = SET_MAX_PROGRESS;
        msg.obj = String.valueOf(d);
        h.sendMessage(msg);
    }


    public Handler h = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START_PROGRESS) {
                // The progress value arrives as a String in msg.obj and is parsed back to an int.
                progress.setProgress(Integer.parseInt(msg.obj.toString()));
            } else if (msg.what == MSG_SET_UPDATE_PLIST) {

            } else if (msg.what == SET_MAX_PROGRESS) {
                // The bar is reset to 0 before a new maximum is set, so a new phase starts empty.
                progress.setProgress(0);
                progress.setMax(Integer.parseInt(msg.obj
                        .toString()));
            } else if (msg.what == SET_PROGRESS_MESSAGE) {
                // The button text doubles as the status line.
                downloadDemoButton.setText(msg.obj
                        .toString());
            } else if (msg.what == SET_PROGRESS_LOADING_COUNT_MESSAGE) {

            } else if (msg.what == START_COMPLETION_ACITIVITY) {
                // The isFinishing check keeps a dialog from being shown on an activity that is
                // closing.
                if (!isFinishing()) {
                    showDialog(START_COMPLETION_ACITIVITY);
                }
            } else if (msg.what == 15) {
                if (!isFinishing()) {
                    DemoChooserActivity.this.showDialog(15);
                }
            }
        }
    };


    @Override
    public void onAuthenticationSuccess() {
        // Marks the user as logged in, then opens the main screen with FLAG_ACTIVITY_CLEAR_TOP and
        // closes this chooser.
        Settings.singleton(this).saveSetting("isLoggedin", "1");

        startActivity(new Intent(this, RaltelorMain.class).setAction(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();

    }


    @Override
    public void onAuthenticationFailed(int error) {
    }


}
