// Stand-in for Cling's DIDL Res: the URI of a media resource.
package org.fourthline.cling.support.model;

public class Res {
    private final String value;

    public Res(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
