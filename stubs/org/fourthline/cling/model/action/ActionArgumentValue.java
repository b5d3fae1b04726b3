// Stand-in for Cling's ActionArgumentValue: an argument with its value.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.ActionArgument;

public class ActionArgumentValue {
    private final ActionArgument argument;
    private final Object value;

    /**
     * Cling validates the value's datatype here; this stub doesn't.
     */
    public ActionArgumentValue(ActionArgument argument, Object value) {
        this.argument = argument;
        this.value = value;
    }

    public ActionArgument getArgument() {
        return argument;
    }

    public Object getValue() {
        return value;
    }
}
