package net.zennoria.upnp.upnp.service;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

/**
 * The UPnP service UpnpManager binds: its binder is the AndroidUpnpService with the registry and
 * control point.
 */
public class UpnpDeviceService extends AndroidUpnpServiceImpl {
}
