/*
 * Callback contract reporting whether an authentication attempt succeeded or failed.
 */
package com.raltelor.android.interfaces;

public interface IAuthenticationCompleteListener {

    void onAuthenticationSuccess();

    void onAuthenticationFailed(int authType);
}
