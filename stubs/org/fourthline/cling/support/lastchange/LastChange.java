// Stand-in for Cling's LastChange: the instances of an event; toString gives its XML.
package org.fourthline.cling.support.lastchange;

import java.util.List;

public class LastChange {
    private final List<InstanceID> instanceIDs;

    public LastChange(List<InstanceID> instanceIDs) {
        this.instanceIDs = instanceIDs;
    }

    public List<InstanceID> getInstanceIDs() {
        return instanceIDs;
    }

    @Override
    public String toString() {
        // Writes an Event without a namespace, while Cling's toString builds namespaced XML
        // through its parser.
        StringBuilder sb = new StringBuilder("<Event>");
        for (InstanceID id : instanceIDs) {
            sb.append("<InstanceID val=\"").append(id.getId()).append("\">");
            for (EventedValue v : id.getValues()) {
                String s = String.valueOf(v.getValue()).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
                sb.append('<').append(v.getName()).append(" val=\"").append(s).append("\"/>");
            }
            sb.append("</InstanceID>");
        }
        return sb.append("</Event>").toString();
    }
}
