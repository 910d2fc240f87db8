// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
// No banner is shown and no server is called; the preference centre is a plain page whose Allow All,
// Reject All and Save go through saveConsent as the SDK's own centre does. startSDK answers success; the
// consent of each category is what saveConsent recorded ("... Allow All" grants every category
// asked about afterwards, "... Reject All" denies them); before any save nothing is granted. Each
// save broadcasts the status of every category of the stand-in's domain to the app, as its callers
// register for: the action is the category's group id, the extra OTT_EVENT_STATUS 1 (given) or 0.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.onetrust.otpublishers.headless.Public.DataModel.OTCache;
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;
import com.onetrust.otpublishers.headless.Public.DataModel.OTGoogleConsentModeData;
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.DataModel.OTUXParams;
import com.onetrust.otpublishers.headless.Public.DataModel.OTUserConsentedLocation;
import com.onetrust.otpublishers.headless.Public.Keys.OTEventListener;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import com.onetrust.otpublishers.headless.gcm.consent.OTGCMConsentStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    private static Boolean allConsent;
    private static String countryCode;

    /** The categories (group ids) of the stand-in's domain: those the app's consent mapping names. */
    private static final String[] CATEGORIES = {"C0001", "C0002", "C0003", "C0004", "C0005", "BG1", "STACK42"};

    private final List<OTEventListener> listeners = new ArrayList<>();
    private final Context context;

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOTUXParams(OTUXParams params) {
    }

    public void startSDK(String domainUrl, String domainId, String languageCode, OTSdkParams params, OTCallback callback) {
        synchronized (OTPublishersHeadlessSDK.class) {
            countryCode = params == null ? null : params.getOTCountryCode();
        }
        callback.onSuccess(new OTResponse("OneTrust", 200, "stand-in started", "{}"));
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public void setupUI(FragmentActivity activity, int uiType, OTConfiguration configuration) {
    }

    public void showPreferenceCenterUI(FragmentActivity activity, OTConfiguration configuration) {
        new PreferenceCenter().show(activity.getSupportFragmentManager(), "OTPreferenceCenter");
    }

    /** The preference centre page: each choice is saved through saveConsent with the SDK's interaction type. */
    public static class PreferenceCenter extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            OTPublishersHeadlessSDK sdk = new OTPublishersHeadlessSDK(requireContext());
            LinearLayout page = new LinearLayout(requireContext());
            page.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(requireContext());
            title.setText("Privacy Preference Center");
            page.addView(title);
            TextView status = new TextView(requireContext());
            status.setText(sdk.getConsentStatusForGroupId(CATEGORIES[0]) == 1 ? "All categories allowed" : "No category allowed");
            page.addView(status);
            String[][] choices = {{"Allow All", "Preference Center - Allow All"},
                    {"Reject All", "Preference Center - Reject All"}, {"Save", "Preference Center - Confirm"}};
            for (String[] choice : choices) {
                Button button = new Button(requireContext());
                button.setText(choice[0]);
                button.setOnClickListener(v -> {
                    sdk.saveConsent(choice[1]);
                    dismiss();
                });
                page.addView(button);
            }
            return page;
        }
    }

    public boolean shouldShowBanner() {
        return false;
    }

    public void setOTCache(OTCache cache) {
    }

    public void saveConsent(String interactionType) {
        synchronized (OTPublishersHeadlessSDK.class) {
            if (interactionType != null && interactionType.endsWith("Allow All")) {
                allConsent = Boolean.TRUE;
            } else if (interactionType != null && interactionType.endsWith("Reject All")) {
                allConsent = Boolean.FALSE;
            }
        }
        for (String category : CATEGORIES) {
            context.sendBroadcast(new Intent(category).setPackage(context.getPackageName())
                    .putExtra("OTT_EVENT_STATUS", getConsentStatusForGroupId(category)));
        }
    }

    /** 1 given, 0 not given. */
    public int getConsentStatusForGroupId(String groupId) {
        synchronized (OTPublishersHeadlessSDK.class) {
            return Boolean.TRUE.equals(allConsent) ? 1 : 0;
        }
    }

    public JSONObject getBannerData() {
        return new JSONObject();
    }

    public OTUserConsentedLocation getLastUserConsentedLocation() {
        synchronized (OTPublishersHeadlessSDK.class) {
            return countryCode == null ? null : new OTUserConsentedLocation(countryCode, "");
        }
    }

    public OTGoogleConsentModeData getOtGoogleConsentModeData() {
        synchronized (OTPublishersHeadlessSDK.class) {
            return new OTGoogleConsentModeData(Boolean.TRUE.equals(allConsent) ? OTGCMConsentStatus.GRANTED : OTGCMConsentStatus.DENIED);
        }
    }

    public void clearOTSDKData() {
        synchronized (OTPublishersHeadlessSDK.class) {
            allConsent = null;
            countryCode = null;
        }
    }

    public String getOTConsentJSForWebView() {
        return "";
    }
}
