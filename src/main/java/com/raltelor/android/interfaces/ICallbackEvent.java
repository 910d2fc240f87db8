package com.raltelor.android.interfaces;

/**
 * Result of an asynchronous call: the value on success, the error otherwise. Written from its callers.
 */
public interface ICallbackEvent<T, E> {

    void onCompleted(T result);

    void onError(E error);
}
