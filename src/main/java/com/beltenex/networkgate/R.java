package com.beltenex.networkgate;

public final class R {
    private R() {
    }
}
