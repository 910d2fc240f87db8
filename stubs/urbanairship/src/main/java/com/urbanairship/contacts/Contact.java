// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship.contacts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Contact {
    private String namedUserId;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Set<String>> tagGroups = new HashMap<>();

    public synchronized String getNamedUserId() { return namedUserId; }

    public synchronized void identify(String userId) { namedUserId = userId; }

    public synchronized void reset() {
        namedUserId = null;
        attributes.clear();
        tagGroups.clear();
    }

    public synchronized Map<String, Object> getAttributes() { return new HashMap<>(attributes); }

    public synchronized Map<String, Set<String>> getTagGroups() { return new HashMap<>(tagGroups); }

    public AttributeEditor editAttributes() { return new AttributeEditor(); }

    public TagGroupsEditor editTagGroups() { return new TagGroupsEditor(); }

    /** Collects attribute changes, applied together. */
    public final class AttributeEditor {
        private final Map<String, Object> set = new HashMap<>();
        private final Set<String> removed = new HashSet<>();

        public AttributeEditor setAttribute(String key, String value) { set.put(key, value); return this; }
        public AttributeEditor setAttribute(String key, int value) { set.put(key, value); return this; }
        public AttributeEditor removeAttribute(String key) { removed.add(key); return this; }

        /**
         * Edits stay in memory here, while Airship's editors also queue them for upload to the
         * contact on its servers.
         */
        public void apply() {
            synchronized (Contact.this) {
                attributes.keySet().removeAll(removed);
                attributes.putAll(set);
            }
        }
    }

    /** Collects tag-group changes, applied together. */
    public final class TagGroupsEditor {
        private final Map<String, Set<String>> set = new HashMap<>();

        public TagGroupsEditor setTags(String group, Set<String> tags) { set.put(group, new HashSet<>(tags)); return this; }

        /**
         * Also kept only in memory.
         */
        public void apply() {
            synchronized (Contact.this) {
                tagGroups.putAll(set);
            }
        }
    }
}
