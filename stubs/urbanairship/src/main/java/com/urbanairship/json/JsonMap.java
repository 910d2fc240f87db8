// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship.json;

import java.util.HashMap;
import java.util.Map;

public final class JsonMap {
    /**
     * Holds raw objects, whereas Airship's JsonMap wraps each value as a JsonValue.
     */
    private final Map<String, Object> map;

    private JsonMap(Map<String, Object> map) { this.map = map; }

    public Map<String, Object> getMap() { return new HashMap<>(map); }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final Map<String, Object> map = new HashMap<>();

        public Builder putOpt(String key, Object value) {
            if (value != null) {
                map.put(key, value);
            }
            return this;
        }

        public JsonMap build() { return new JsonMap(new HashMap<>(map)); }
    }
}
