package com.raltelor.android.interfaces;

/**
 * Told of a data provider's failures. Written from its callers.
 */
public interface IProviderCallbacks {

    void onError(String message);
}
