// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship;

public final class PrivacyManager {
    /** Feature flags; ALL is every feature. */
    public static final class Feature {
        public static final int ALL = 0xFFFF;
        public static final int NONE = 0;

        private Feature() {}
    }

    private int enabled = Feature.NONE;

    public synchronized void enable(int features) { enabled |= features; }
    public synchronized void disable(int features) { enabled &= ~features; }
    public synchronized boolean isEnabled(int features) { return (enabled & features) == features; }
}
