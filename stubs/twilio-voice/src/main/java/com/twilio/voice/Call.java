// Stand-in for the voice SDK's Call: keeps the call's state (connected, muted, on hold, digits
// sent) and reports its events to the listener on the main thread.
package com.twilio.voice;

import android.os.Handler;
import android.os.Looper;

public class Call {
    public enum State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onRinging(Call call);

        void onConnected(Call call);

        void onReconnecting(Call call, CallException callException);

        void onReconnected(Call call);

        void onDisconnected(Call call, CallException callException);
    }

    private final String to;
    private final Listener listener;
    private State state = State.CONNECTING;
    private boolean muted;
    private boolean onHold;
    private final StringBuilder digits = new StringBuilder();

    Call(String to, Listener listener) {
        this.to = to;
        this.listener = listener;
    }

    public String getTo() {
        return to;
    }

    public State getState() {
        return state;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isOnHold() {
        return onHold;
    }

    /** The DTMF digits sent on this call so far. */
    public String getSentDigits() {
        return digits.toString();
    }

    /**
     * Only stores the flag, unlike the voice SDK, where muting stops the call's outgoing audio.
     */
    public void mute(boolean mute) {
        muted = mute;
    }

    /**
     * Only stores the flag; no media is put on hold.
     */
    public void hold(boolean hold) {
        onHold = hold;
    }

    /**
     * No tones are sent. Digits are only recorded, and are dropped unless the call is connected.
     */
    public void sendDigits(String digits) {
        if (state == State.CONNECTED) {
            this.digits.append(digits);
        }
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onDisconnected(this, null));
    }

    void ring() {
        if (state != State.CONNECTING) {
            return;
        }
        state = State.RINGING;
        listener.onRinging(this);
    }

    void connect() {
        if (state != State.RINGING && state != State.CONNECTING) {
            return;
        }
        state = State.CONNECTED;
        listener.onConnected(this);
    }

    void fail(CallException exception) {
        state = State.DISCONNECTED;
        listener.onConnectFailure(this, exception);
    }
}
