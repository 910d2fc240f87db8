// Stand-in for the survey SDK's user trait (SDK not served): a name and a value.
package com.talsano.surveys.traits;

public final class UserTrait {
    private final String name;
    private final String value;

    public UserTrait(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
