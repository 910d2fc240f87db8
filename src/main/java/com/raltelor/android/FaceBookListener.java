/*
 * Declares two callbacks that report whether a Facebook authorization completed or failed.
 */
package com.raltelor.android;

@Deprecated
public interface FaceBookListener {
    public void onAuthComplete();

    public void onAuthFailure();
}
