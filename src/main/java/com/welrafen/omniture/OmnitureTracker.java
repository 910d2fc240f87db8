package com.welrafen.omniture;

import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.welrafen.omniture.utils.PvidGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends page views and actions to the analytics SDK with the shared user data, and keeps
 * OmnitureState's referring page and channel current.
 */
public class OmnitureTracker {

    /** Sends the page view and returns its pvid (the given one, or a new one when empty). */
    public String sendPageView(PageView pageView, String pvid) {
        String id = TextUtils.isEmpty(pvid) ? PvidGenerator.INSTANCE.generatePVID() : pvid;
        OmnitureState state = OmnitureState.getInstance();
        HashMap<String, Object> data = contextData(pageView);
        data.put("wapp.pvid", id);
        if (!TextUtils.isEmpty(state.getReferringPage())) {
            data.put("wapp.mpgtitle", state.getReferringPage());
        }
        Analytics.trackState(pageView.getPageName(), data);
        state.setReferringPage(pageView.getPageName());
        if (!TextUtils.isEmpty(pageView.getChannel())) {
            state.setCurrentChannel(pageView.getChannel());
        }
        return id;
    }

    public void sendAction(Action action) {
        Analytics.trackAction(getActionName(action), contextData(action));
    }

    /** module_link, the name the action is reported under. */
    public String getActionName(Action action) {
        String module = action.getMmodule() == null ? "" : action.getMmodule();
        String link = action.getMlink() == null ? "" : action.getMlink();
        return module + "_" + link;
    }

    /** Keeps an action to be sent with the next page view (OmnitureState.getDeferredAction). */
    public void setDeferredAction(String module, String link, Map<String, Object> data) {
        Action action = new Action.ActionBuilder().mmodule(module).mlink(link).build();
        if (data != null) {
            action.getDataMap().putAll(data);
        }
        OmnitureState.getInstance().setDeferredAction(action);
    }

    private HashMap<String, Object> contextData(OmnitureCall call) {
        HashMap<String, Object> data = new HashMap<>();
        for (Map.Entry<String, Object> e : OmnitureState.getInstance().getUserData().entrySet()) {
            if (e.getValue() != null) {
                data.put(e.getKey(), e.getValue());
            }
        }
        data.putAll(call.getDataMap());
        return data;
    }
}
