package com.welrafen.ads.nativecustomformat;

/** What the host app gives native ads. */
public interface NativeAdAppSupport {
    String getExtraObject();
}
