// Stand-in for Cling's EventedValue: one variable of a LastChange event.
package org.fourthline.cling.support.lastchange;

public class EventedValue {
    private final String name;
    private final Object value;

    public EventedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
