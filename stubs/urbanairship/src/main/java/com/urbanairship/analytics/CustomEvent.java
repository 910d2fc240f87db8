// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship.analytics;

import com.urbanairship.json.JsonMap;

public final class CustomEvent {
    private final String eventName;
    private final JsonMap properties;

    private CustomEvent(String eventName, JsonMap properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() { return eventName; }
    public JsonMap getProperties() { return properties; }

    public static Builder newBuilder(String eventName) { return new Builder(eventName); }

    public static final class Builder {
        private final String eventName;
        private JsonMap properties;

        Builder(String eventName) { this.eventName = eventName; }

        public Builder setProperties(JsonMap properties) { this.properties = properties; return this; }
        public CustomEvent build() { return new CustomEvent(eventName, properties); }
    }
}
