/*
 * Decides at launch whether to reuse a stored login, run a keychain login, or show the sign-in
 * form, and sends a successful outcome to RaltelorMain. Login state lives in Settings under
 * ISLOGGEDIN as "0", "1" or "3", the LoginState values, next to stored credentials, a cookie
 * string and specialty ids. Sign-in starts with AuthenticationManager.loginUser(this), which
 * reports back through onAuthenticationSuccess or onAuthenticationFailed. Those callbacks update
 * the state and then open the main screen, restart this activity, or show an alert. Dialog ids 5
 * (network error) and 6 (missing fields) are shown with showDialog and built in onCreateDialog.
 */
package com.raltelor.android.activity.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.RaltelorMain;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
// Route left out of the build: AdBlockerWebViewAcitivity (the ad-blocker notice) is not in the first commit.
// import com.raltelor.android.activity.AdBlockerWebViewAcitivity;
import com.raltelor.android.auth.AuthenticationManager;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.interfaces.IAuthenticationCompleteListener;
import com.raltelor.android.util.DeviceType;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.Util;

/**
 * Acts as its own click listener for the login and forgot-password views, and as the
 * authentication listener passed to AuthenticationManager.loginUser.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IAuthenticationCompleteListener {


    public static final String TAG = "LoginActivity";
    private static final int AD_BLOCKER_REQUEST_CODE = 12390;

    /**
     * Settings key for the login state: "1" means logged in, "3" means a stored login failed, and
     * anything else, with "0" as the default, means not logged in.
     */
    public static final String ISLOGGEDIN = "isLoggedin";
    public static final String USER_STATE_ID = "userStateId";
    public static final String PASSWORD = "password";
    public static final String USER_DISPLAYNAME = "userDisplayName";

    /**
     * The constants from here down are Settings keys or cookie names; only the ones read in this
     * class have a meaning shown here.
     */
    public static final String REGISTERED_ID = "registeredID";

    public static final String NEWS_SPECIALTY_ID = "newsSpecialtyID";

    public static final String CME_SPECIALTY_ID = "CMESpecialtyID";

    public static final String GLOBAL_BROWSING_SPECIALTY_ID = "globalBrowsingSpecialtyId";
    public static final String GLOBAL_BROWSING_SPECIALTY_NAME = "globalBrowsingSpecialtyName";

    public static final String USERNAME = "username";

    public static final String HOME_PAGE_ID = "homePageID";

    public static final String ACTION = "action";
    /**
     * Value of the ACTION extra that makes onCreate sign in with stored credentials and no form.
     */
    public static final String ACTION_DOLOGINWITHKEYCHAIN = "loginwithkeychain";


    public static final String BI_AUTH = "biauth";
    public static final String MED_AUTH = "medauth";
    public static final String MED_NET = "mednet";
    public static final String COOKIE_SETTING = "cookie";

    public static final String HOME_SPECIALTY = "homeSpecialty";


    /**
     * Settings key whose value getMedPermAuthCookie turns into a "medpermauth=value" cookie pair.
     */
    public static final String MED_PERM_AUTH = "medpermauth";


    /**
     * Process-wide flag, set to true on success and false on a failed stored or keychain login; it
     * is not read from Settings.
     */
    public static boolean isLoggedIn = false;


    /**
     * Starts as "" rather than null so the equals checks against ACTION_DOLOGINWITHKEYCHAIN never
     * throw when no extra was passed.
     */
    private String mAction = "";


    private TextView inputUserName, inputPassword;

    private Button loginButton;

    private TextView forgotPasswordButton;

    private ProgressBar mProgressBar;

    /**
     * Held in a field so that dismissProgressDialog, called from onPause and the failure paths,
     * can close the spinner opened by onContinuingAuthentication.
     */
    private ProgressDialog pd;

    /**
     * Set to true only in onAuthenticationSuccess, then passed to RaltelorMain and reset by
     * startRaltelorMain.
     */
    public boolean isFreshLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Configuration config = new Configuration(this.getResources().getConfiguration());
        // The long-screen bits are kept and the size bits are cleared, so adding SIZE_LARGE works
        // like a bitwise OR and forces resources for large screens.
        config.screenLayout = (config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK)
                + Configuration.SCREENLAYOUT_SIZE_LARGE;

        this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());

        SharedPreferences preferences = this.getSharedPreferences("settings", 0);
        // Get the most recent app version code
        float result = preferences.getFloat("version", -1);

        boolean isAdBlockerAndFirstTimeUser = false;
        if (Util.isAdBlockerInstalled() && result == -1) {
            isAdBlockerAndFirstTimeUser = true;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString(ACTION) != null) {
            mAction = extras.getString(ACTION);
        }

        Settings.singleton(LoginActivity.this).saveSetting("randonmFeedID", "-1");

        // A logged-in user who has an ad blocker and no stored version skips this branch. The
        // else-if then fails too, because the state is "1", so that user gets the sign-in form.
        if (Settings.singleton(this).getSetting(LoginActivity.ISLOGGEDIN, "0").equals("1") && isAdBlockerAndFirstTimeUser == false) {

            //Setup the user specific settings
            Settings.singleton(this).saveSetting(LoginActivity.NEWS_SPECIALTY_ID, Settings.singleton(this).getSetting(LoginActivity.HOME_SPECIALTY, "0"));
            Settings.singleton(this).saveSetting(LoginActivity.CME_SPECIALTY_ID, Settings.singleton(this).getSetting(LoginActivity.HOME_SPECIALTY, "0"));
            Settings.singleton(this).saveSetting(LoginActivity.HOME_PAGE_ID, Settings.singleton(this).getSetting(LoginActivity.HOME_SPECIALTY, "0"));
            Settings.singleton(this).saveSetting(LoginActivity.GLOBAL_BROWSING_SPECIALTY_ID, Settings.singleton(this).getSetting(LoginActivity.HOME_SPECIALTY, "0"));

            if ((Util.isOnline(this) && isDemoModeOn() == false)) {
                // With no stored cookie the session is rebuilt by signing in again behind a
                // loading layout. Otherwise the stored cookie is reused and the app goes straight
                // on.
                if (isCookieNull(this) == true && isDemoModeOn() == false) {
                    setContentView(R.layout.loadin_layout);

                    AuthenticationManager am = AuthenticationManager.getInstance(this);
                    am.loginUser(this);
                } else {
                    startActivityRaltelorMain();
                }
            } else {
                // Offline or in demo mode, the stored login is trusted without contacting the
                // server.
                startActivityRaltelorMain();
            }

        }
        /**
         * Not logged in but has credentials (saved by sign in with keychain), login now
         */
        else if (Settings.singleton(this).getSetting(LoginActivity.ISLOGGEDIN, "0").equals("1") == false && mAction.equals(ACTION_DOLOGINWITHKEYCHAIN)) {

            // Keychain path: only the stored credentials are used, so no form is inflated here.
            if (Util.isOnline(this)) {

                if (Util.isAdBlockerInstalled() && result == -1) {
                    stratAdBlocker();
                } else {
                    /**
                     * show modal dialog and login
                     */
                    onContinuingAuthentication();
                    AuthenticationManager.getInstance(this).loginUser(this);
                }
            } else {

                //Appropriate Alert Showing

                if (!isFinishing()) {
                    // Dialog 5 is the network-error alert; the isFinishing check avoids showing a
                    // dialog on an activity that is closing.
                    showDialog(5);
                }

            }

        } else {

            // Show sign in form

            setContentView(DeviceType.getContentView("login"));

            loginButton = (Button) findViewById(R.id.btnLogin);
            loginButton.setOnClickListener(this);

            SpannableString spanned = SpannableString.valueOf("Forgot Username or Password");
            // 27 is the length of "Forgot Username or Password" (6+1+8+1+2+1+8), so the underline
            // covers the whole text.
            spanned.setSpan(new UnderlineSpan(), 0, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            forgotPasswordButton = (TextView) findViewById(R.id.forgot_password);
            forgotPasswordButton.setOnClickListener(this);
            forgotPasswordButton.append(spanned);

            inputUserName = (EditText) findViewById(R.id.etUserName);
            inputUserName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            inputUserName.requestFocus();
            inputPassword = (EditText) findViewById(R.id.etPassword);
            inputPassword.setTransformationMethod(new PasswordTransformationMethod());
            inputPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only a hardware or IME ENTER key event triggers login. Returning false still
                    // lets the default editor action run.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputPassword.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        loginButton.performClick();
                    }
                    return false;
                }
            });

            TextView needHelp = (TextView) findViewById(R.id.need_help);

            String emailAddress = "help@support-desk.example";

            SpannableString link1 = new SpannableString(emailAddress);

            // The span runs from 0 to the text length, so the whole address is one clickable
            // InternalURLSpan.
            link1.setSpan(new InternalURLSpan("mailto:" + emailAddress), 0, link1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The page view is recorded only when the form is shown, and its returned id is kept
            // in mPvid.
            mPvid = OmnitureManager.get().trackPageView(this, "other", "login", "view", null, "login-msp", null);

            needHelp.setText(link1);

            // Without a link movement method, taps on the span would not reach
            // InternalURLSpan.onClick.
            addLinkMovementMethod(needHelp);

        }

        // Runs on every path, including the ones that have already started another activity.
        setTitle(getResources().getString(R.string.progress_bar_login_title));

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Deletes every row under Drug.Drugs.CONTENT_URI, since a null selection matches all rows, and
     * then sets "interactionFound" to "0". The setting is written even when the delete throws,
     * because the exception is only printed.
     */
    public static void clearInteractionsDrugList(Context ctx) {
        new CacheManager(ctx);

        try {
            ctx.getContentResolver().delete(Drug.Drugs.CONTENT_URI, null, null);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        Settings.singleton(ctx).saveSetting("interactionFound", "0");
    }

    private static final void addLinkMovementMethod(TextView t) {
        MovementMethod m = t.getMovementMethod();

        // The method is replaced only if it is not already a LinkMovementMethod and the view
        // allows clickable links.
        if ((m == null || !(m instanceof LinkMovementMethod)) && t.getLinksClickable()) {
            t.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the keychain spinner so it does not outlive the activity window.
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns cookie values as string
     */
    public static String getCookieString(Context ctx) {
        String cookieString = Settings.singleton(ctx).getSetting("pref_cookie_string", "");

        // Any null or empty stored value comes back as "", so callers always get a non-null
        // string.
        if (cookieString == null || cookieString.equalsIgnoreCase("")) {
            cookieString = "";
        }
        return cookieString;
    }

    /**
     * True exactly when the stored "pref_cookie_string" is empty; onCreate uses this to decide
     * whether to sign in again.
     */
    public static boolean isCookieNull(Context context) {
        boolean cookieNull = false;
        String cookie = Settings.singleton(context).getSetting("pref_cookie_string", "");
        if (cookie.equals("")) {
            cookieNull = true;
        }
        return cookieNull;
    }

    public static String getMedPermAuthCookie(Context ctx) {
        // With a stored value "abc" this returns "medpermauth=abc", and with none it returns
        // "medpermauth=".
        return LoginActivity.MED_PERM_AUTH + "=" + Settings.singleton(ctx).getSetting(LoginActivity.MED_PERM_AUTH, "");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(loginButton)) {
            EditText usernameView = (EditText) findViewById(R.id.etUserName);
            EditText pwdView = (EditText) findViewById(R.id.etPassword);
            String usrnametxt = ((EditText) findViewById(R.id.etUserName)).getText().toString();
            String pwd = ((EditText) findViewById(R.id.etPassword)).getText().toString();
            // Both fields must pass Util.requiredFieldValid. If either fails, dialog 6 (fields
            // required) is shown instead.
            if (Util.requiredFieldValid(usernameView) && Util.requiredFieldValid(pwdView)) {
                // Credentials are stored before the network check. onAuthenticationSuccess later
                // reads them back through LoginManager and stores them again.
                LoginManager.storeCredentials(this, usrnametxt, pwd);
                if (Util.isOnline(this)) {
                    SharedPreferences preferences = this.getSharedPreferences("settings", 0);
                    // Get the most recent app version code
                    float result = preferences.getFloat("version", -1);
                    // The same "no stored version plus ad blocker" test as in onCreate. Here the
                    // analytics ping is sent and the progress bar is not shown.
                    if (Util.isAdBlockerInstalled() && result == -1) {
                    	sendLoginClickPing();
                        stratAdBlocker();
                    } else {
                        mProgressBar = (ProgressBar) findViewById(R.id.white_progress);
                        // white progress bar
                        mProgressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF,
                                android.graphics.PorterDuff.Mode.MULTIPLY);
                        // The bar is hidden again in onAuthenticationSuccess or
                        // onAuthenticationFailed.
                        mProgressBar.setVisibility(View.VISIBLE);

                        AuthenticationManager.getInstance(this).loginUser(this);
                    }

                } else {

                    //Appropriate Alert Showing
                    sendLoginClickPing();
                    if (!isFinishing()) {
                        showDialog(5);
                    }

                }
            } else {
                // Failed validation, offline and ad-blocker outcomes each send the login-click
                // ping. On the online path the ping is sent only after a failed authentication.
                sendLoginClickPing();
                if (!isFinishing()) {
                    showDialog(6);
                }

            }
        } else if (v.equals(forgotPasswordButton)) {
            String url = "https://accounts.example/px/accounts/forgotpassword";
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Opens the forgot-password page with ACTION_VIEW in whatever app handles the URL.
            startActivity(browserIntent);
        }
    }
    private void sendLoginClickPing()
    {
    	OmnitureManager.get().trackModule(this, "other", "reg-login", "msp", null);
    }

    /**
     * Ends with "&id=", so a value appended to this string becomes the id query parameter.
     */
    static String PROFILE_URL = "https://accounts.example/px/getcookieprofile.do" + Util.attachSrcTagToUrl("https://accounts.example/px/getcookieprofile.do") + "&id=";

    /**
     * Inner (non-static) class so its click handler can start activities on, and finish, the
     * enclosing LoginActivity.
     */
    public class InternalURLSpan extends URLSpan {

        public InternalURLSpan(String emailAddress) {
            super(emailAddress);
        }

        /**
         * Opens the mail app, or shows an alert and closes the activity
         * when no e-mail account is configured.
         *
         * @param widget
         */
        @Override
        public void onClick(View widget) {
            // Builds its own mailto intent instead of using the URL passed to the constructor.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:" + "help@support-desk.example"));
            Context context = LoginActivity.this;
            if (!Util.isEmailConfigured(context, emailIntent)) {
                new AlertDialog.Builder(LoginActivity.this)
                        .setMessage(context.getString(R.string.alert_show_email_configure_message))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LoginActivity.this.finish();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                startActivity(emailIntent);
            }
        }
    }

    public void onContinuingAuthentication() {
        // Uses the RaltelorDialog style. The indeterminate spinner shows no progress value.
        pd = new ProgressDialog(this, R.style.RaltelorDialog);

        pd.setTitle(getResources().getString(R.string.keychain_progress_bar_login_title));

        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.keychain_progress_bar_login_message));

        pd.setCancelable(false);
        pd.setIndeterminate(true);

        pd.show();
    }

    public void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or it is already closed.
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ad-blocker request is handled. The app proceeds to the main screen once a
        // "version" value has been stored; otherwise the user stays on this screen.
        if (requestCode == AD_BLOCKER_REQUEST_CODE) {

            SharedPreferences preferences = this.getSharedPreferences("settings", 0);
            // Get the most recent app version code
            float result = preferences.getFloat("version", -1);
            if (result != -1) {
                startRaltelorMain();
            }
        }

    }

    private void startActivityRaltelorMain() {
        // Users with an ad blocker take the ad-blocker route rather than opening the main screen
        // directly.
        if (Util.isAdBlockerInstalled()) {
            stratAdBlocker();
        } else {
            startRaltelorMain();
        }
    }

    private void stratAdBlocker() {
        // Route left out of the build: AdBlockerWebViewAcitivity (the ad-blocker notice) is not in the first commit.
        // Intent intent = new Intent(this, AdBlockerWebViewAcitivity.class);
        // startActivityForResult(intent, AD_BLOCKER_REQUEST_CODE);
    }

    private void startRaltelorMain() {

        String redirectURL = null;
        String contentID = null;

        // Redirect data comes from a nested "redirect" bundle extra that holds a "redirect" URL
        // and an optional "articleId".
        if (getIntent().getExtras() != null && getIntent().getBundleExtra("redirect") != null) {
            Bundle extras = getIntent().getBundleExtra("redirect");

            redirectURL = extras.getString("redirect");
            contentID = extras.getString("articleId");
        }

        Intent intent = new Intent(this, RaltelorMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK plus CLEAR_TASK empties the task, so back from RaltelorMain cannot return to
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // articleId is forwarded only together with a redirect URL, so an article id without a URL
        // is dropped.
        if (redirectURL != null) {
            intent.putExtra("redirect", redirectURL);

            if (contentID != null)
                intent.putExtra("articleId", contentID);
        }
        intent.putExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", isFreshLogin);
        // Reset after copying so a later start without a new success does not report a fresh login
        // again.
        isFreshLogin = false;
        startActivity(intent);
        finish();

    }

    @Override
    public Dialog onCreateDialog(int id) {

        // Ids the base class already knows keep its dialog. Only ids 5 and 6 are built here, and
        // any other id yields null.
        Dialog dialog = super.onCreateDialog(id);

        if (dialog == null) {

            switch (id) {

                case 5:

                    dialog = DialogUtil.showAlertDialog(5, getResources().getString(R.string.alert_dialog_network_connection_error_title), getResources().getString(R.string.alert_dialog_login_network_connection_error_message), this);

                    break;

                case 6:
                    // A null title gives the required-fields alert a message only.
                    dialog = DialogUtil.showAlertDialog(6, null, getResources().getString(R.string.alert_dialog_login_fields_required_message), this);
                    break;

                default:
                    dialog = null;
                    break;

            }

        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the activity was opened with a "close" extra, back sends the task to the background
        // and kills the process. super.onKeyDown is never reached in that case.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            //check for back button pressed , if it was from on close Dialog
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("close"))
            {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // An exposed hardware keyboard locks landscape and a hidden one locks portrait. Any other
        // value leaves the requested orientation as it was.
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAuthenticationSuccess() {

        // The view change is posted with runOnUiThread so it lands on the UI thread whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        LoginActivity.isLoggedIn = true;

        // Moving from state "0" or "3" to logged in also sets "testDriveDone" to "1". A repeat
        // success while already "1" leaves it untouched.
        if (Settings.singleton(LoginActivity.this).getSetting(ISLOGGEDIN, "0").equals("0")) {
            Settings.singleton(LoginActivity.this).saveSetting("testDriveDone", "1");
        }
        if (Settings.singleton(LoginActivity.this).getSetting(ISLOGGEDIN, "0").equals("3")) {
            Settings.singleton(LoginActivity.this).saveSetting("testDriveDone", "1");
        }

        Settings.singleton(LoginActivity.this).saveSetting(ISLOGGEDIN, "1");


        // Stores the current stored username and password again under the logged-in state.
        LoginManager.storeCredentials(LoginActivity.this, LoginManager.getStoredUsername(this), LoginManager.getStoredPassword(this));

        isFreshLogin = true;
        startActivityRaltelorMain();
    }

    @Override
    public void onAuthenticationFailed(int errorCode) {

        // An already logged-in user is treated as successful for any error except 3008. So a state
        // of "1" reaches the else branch only with error 3008.
        if (Settings.singleton(LoginActivity.this).getSetting(ISLOGGEDIN, "0").equals("1") && errorCode != 3008) {

            onAuthenticationSuccess();

        } else {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            // Error 3007 is handled as a connection problem rather than as bad credentials.
            if (errorCode == 3007) {

                onLoginConnectionError();
            } else //regular login
            {
                if (mAction.equals(ACTION_DOLOGINWITHKEYCHAIN)) {
                    // login with keychain, logged out, show failed message
                    dismissProgressDialog();
                    LoginActivity.isLoggedIn = false;

                    // The keychain path clears the stored credentials; the form path keeps the
                    // ones it stored.
                    LoginManager.resetCredentials(LoginActivity.this);

                    if (Settings.singleton(LoginActivity.this).getSetting(ISLOGGEDIN, "0").equals("1")) {
                        // State "3" marks a stored login that failed. Restarting with CLEAR_TOP
                        // brings back this activity, and since the state is no longer "1" the new
                        // instance falls through to the sign-in form.
                        Settings.singleton(LoginActivity.this).saveSetting(ISLOGGEDIN, "3");

                        // go to login page
                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {


                        // With no prior login, the keychain failure alert finishes the activity on
                        // OK, since no form was shown to retry on.
                        new AlertDialog.Builder(LoginActivity.this).setMessage("Invalid Username/Password").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LoginActivity.this.finish();
                            }
                        }).setCancelable(false).create().show();

                    }
                } else {
                    sendLoginClickPing();
                    dismissProgressDialog();
                    LoginActivity.isLoggedIn = false;

                    if (Settings.singleton(LoginActivity.this).getSetting(ISLOGGEDIN, "0").equals("1")) {
                        Settings.singleton(LoginActivity.this).saveSetting(ISLOGGEDIN, "3");

                        // go to login page
                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // Form failure leaves the form in place; "Close" only dismisses the alert.
                        new AlertDialog.Builder(LoginActivity.this).setMessage("Username/Password combination is not valid.").setPositiveButton("Close", null).setCancelable(false).create().show();
                    }

                }

            }
        }
    }

    public void onLoginConnectionError() {
        dismissProgressDialog();

        // A logged-in user continues to the main screen despite the error. Otherwise dialog 5
        // reports the network problem.
        if (Settings.singleton(LoginActivity.this).getSetting(ISLOGGEDIN, "0").equals("1")) {
            startActivityRaltelorMain();
        } else {
            if (!isFinishing()) {
                showDialog(5);
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
