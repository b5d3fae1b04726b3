// Stand-in for Cling's ActionInvocation: an action with its input and output values.
package org.fourthline.cling.model.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.ActionArgument;
import org.fourthline.cling.model.types.InvalidValueException;

public class ActionInvocation {
    private final Action action;
    private final Map<String, ActionArgumentValue> input = new LinkedHashMap<>();
    private final Map<String, ActionArgumentValue> output = new LinkedHashMap<>();

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public void setInput(String name, Object value) throws InvalidValueException {
        // Any name and value are taken unchecked here; Cling throws InvalidValueException when the
        // argument's datatype rejects the value.
        input.put(name, new ActionArgumentValue(new ActionArgument(name), value));
    }

    public ActionArgumentValue getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, Object value) {
        output.put(name, new ActionArgumentValue(new ActionArgument(name), value));
    }

    public ActionArgumentValue[] getOutput() {
        return output.values().toArray(new ActionArgumentValue[0]);
    }
}
