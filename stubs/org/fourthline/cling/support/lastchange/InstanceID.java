// Stand-in for Cling's InstanceID: the evented values of one instance.
package org.fourthline.cling.support.lastchange;

import java.util.List;

public class InstanceID {
    private final long id;
    private final List<EventedValue> values;

    public InstanceID(long id, List<EventedValue> values) {
        this.id = id;
        this.values = values;
    }

    public long getId() {
        return id;
    }

    public List<EventedValue> getValues() {
        return values;
    }
}
