/*
 * Callback pair that delivers either an EU-visitor yes/no answer or an error.
 */
package com.welrafen.wbmddatacompliance.callbacks;

public interface IEuCallback {
    void onIsEuResponse(boolean isEUVisitor);
    void onError();
}
