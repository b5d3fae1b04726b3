// Stand-in for Cling's DIDL Item: a media item with its resources.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class Item {
    private final String id;
    private final String title;
    private final Res[] resources;

    public Item(String id, String title, Res... resources) {
        this.id = id;
        this.title = title;
        this.resources = resources;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Res getFirstResource() {
        return resources.length > 0 ? resources[0] : null;
    }
}
