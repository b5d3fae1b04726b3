/*
 * Adapts a Cling action callback so subclasses get output arguments as a name-to-value map.
 * setInput writes arguments onto the invocation before it is executed. success collects each
 * output argument into the map and passes it, with the invocation, to onResult.
 */
package upnp.control;

import java.util.HashMap;
import java.util.Map;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionArgumentValue;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.types.InvalidValueException;

public abstract class ActionResultCallback extends ActionCallback {


    public ActionResultCallback(ActionInvocation invocation) {
        super(invocation);
    }

    public void setInput(String argName, Object value)
            throws InvalidValueException {
        getActionInvocation().setInput(argName, value);
    }

    @Override
    public void success(ActionInvocation invocation) {
        ActionArgumentValue[] values = invocation.getOutput();
        Map<String, Object> result = new HashMap<>();
        // With no output arguments the map is empty, but onResult still runs.
        for (ActionArgumentValue argValue : values) {
            result.put(argValue.getArgument().getName(), argValue.getValue());
        }
        onResult(invocation, result);
    }

    public abstract void onResult(ActionInvocation actionInvocation, Map<String, Object> result);
}
