package com.raltelor.android.task;

import org.json.JSONObject;

/**
 * The request for the user's open invitations count. Written from its callers, which implement
 * its listener only.
 */
public class GetOpenMyInvitationsCount {

    public interface GetOpenMyInvitationsCountListener {
        void onGetOpenMyInvitationsCountNoResults();

        void onGetOpenMyInvitationsCountComplete(JSONObject fetchedInvitationsCountResultsObj);

        void onGetOpenMyInvitationsCountError();
    }
}
