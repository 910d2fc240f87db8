// Stand-in for the IB click-stream SDK's impression (the SDK is not served): how long a card was seen.
package com.ib.clickstream;

public final class Impression {
    public final String id;
    public final String activeTime;
    public final String module;
    public final String contentType;

    public Impression(String id, String activeTime, String module, String contentType) {
        this.id = id;
        this.activeTime = activeTime;
        this.module = module;
        this.contentType = contentType;
    }
}
