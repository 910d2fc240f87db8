package com.welrafen.conversationalaicore;

public final class R {
    private R() {}
}
