// Stand-in for Cling's StateVariableValue.
package org.fourthline.cling.model.state;

public class StateVariableValue {
    private final Object value;

    /**
     * No datatype check, unlike Cling.
     */
    public StateVariableValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
