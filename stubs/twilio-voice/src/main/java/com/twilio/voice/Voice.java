// Stand-in for the voice SDK's entry point (com.twilio.voice.Voice): no cloud, no media. A connect
// with an access token rings and then connects on the main thread; without one it fails to connect.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Voice {
    /** Delay between the call's events, as the cloud would report them. */
    public static long eventDelayMillis = 100;

    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private Voice() {}

    /** The calls placed in this process, oldest first. */
    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(options.getParams().get("To"), listener);
        calls.add(call);
        Handler main = new Handler(Looper.getMainLooper());
        if (options.getAccessToken() == null || options.getAccessToken().isEmpty()) {
            main.post(() -> call.fail(new CallException(20101, "Invalid Access Token")));
            return call;
        }
        main.postDelayed(call::ring, eventDelayMillis);
        main.postDelayed(call::connect, 2 * eventDelayMillis);
        return call;
    }
}
