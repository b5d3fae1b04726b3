// Stand-in for Cling's LastChangeParser: reads the XML of a LastChange event.
package org.fourthline.cling.support.lastchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LastChangeParser {
    private static final Pattern INSTANCE = Pattern.compile("<InstanceID\\s+val=\"(\\d+)\"\\s*>(.*?)</InstanceID>", Pattern.DOTALL);
    private static final Pattern VALUE = Pattern.compile("<(\\w+)((?:\\s+\\w+=\"[^\"]*\")*)\\s*/>");
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /**
     * Matches the XML with regular expressions instead of Cling's validating SAX parsing, so no
     * schema or namespace is checked.
     */
    public LastChange parse(String xml) throws Exception {
        List<InstanceID> ids = new ArrayList<>();
        Matcher im = INSTANCE.matcher(xml);
        while (im.find()) {
            List<EventedValue> values = new ArrayList<>();
            Matcher vm = VALUE.matcher(im.group(2));
            while (vm.find()) {
                Map<String, String> attrs = new HashMap<>();
                Matcher am = ATTR.matcher(vm.group(2));
                while (am.find()) {
                    attrs.put(am.group(1), am.group(2).replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&"));
                }
                values.add(new EventedValue(vm.group(1), value(vm.group(1), attrs)));
            }
            ids.add(new InstanceID(Long.parseLong(im.group(1)), values));
        }
        return new LastChange(ids);
    }

    protected Object value(String name, Map<String, String> attributes) {
        return attributes.get("val");
    }
}
