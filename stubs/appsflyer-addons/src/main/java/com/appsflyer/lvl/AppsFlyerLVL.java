// Stand-in for the attribution SDK's licence-verification add-on (com.appsflyer.lvl, not served by the registry).
// It always refuses: the SDK's licence verification never passes.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new SecurityException("licence check refused"));
    }
}
