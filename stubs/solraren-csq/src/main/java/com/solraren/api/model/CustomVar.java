// Stand-in for the analytics SDK's custom variable (SDK not served): a slot index, a name, a value.
package com.solraren.api.model;

public final class CustomVar {
    private final int index;
    private final String name;
    private final String value;

    public CustomVar(int index, String name, String value) {
        this.index = index;
        this.name = name;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
