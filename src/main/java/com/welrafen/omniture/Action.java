package com.welrafen.omniture;

/** An action (link) call: module and link name what was tapped. */
public class Action extends OmnitureCall {

    private Action(ActionBuilder builder) {
        super(builder);
    }

    public static class ActionBuilder extends OmnitureCall.Builder<ActionBuilder> {
        public Action build() {
            return new Action(this);
        }
    }
}
