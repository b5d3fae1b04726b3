/*
 * Process-wide holder shared by the cast code. The single instance is created at class load, and
 * its fields have plain setters and getters, except getItem, which builds a fresh media item from
 * the URL on each call.
 */
package dlnakit.upnp.core.session;

import android.app.Application;

import app.device.DeviceItem;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;

/**
 * Holds what a cast needs: the application (set at start), the chosen renderer and the media URL.
 */
public class PlaybackSession {
    private static final PlaybackSession instance = new PlaybackSession();
    private Application application;
    private DeviceItem device;
    private String url;

    public static PlaybackSession getInstance() {
        return instance;
    }

    /**
     * Until this is called, getApplication returns null.
     */
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setDevice(DeviceItem device) {
        this.device = device;
    }

    public DeviceItem getDevice() {
        return device;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The media item for the current URL, or null before a URL is set.
     */
    public Item getItem() {
        // The id is the URL's hashCode and the title is its last path segment. A URL ending in
        // "/v/a.mp4" gives title "a.mp4", a URL with no '/' uses the whole string, and one ending
        // in '/' gives an empty title.
        return url == null ? null : new Item(String.valueOf(url.hashCode()), url.substring(url.lastIndexOf('/') + 1), new Res(url));
    }
}
