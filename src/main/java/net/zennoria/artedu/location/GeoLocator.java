package net.zennoria.artedu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import net.zennoria.artedu.model.request.WsLocation;

/**
 * Holder-class singleton: the instance is created on the first getInstance call, and class loading
 * makes that thread-safe.
 */
public class GeoLocator {

    private static final class InstanceHolder {
        private static GeoLocator instance = new GeoLocator();
    }

    private Location lastLocation;
    private final LocationUpdater updater;

    private GeoLocator() {
        // getCity, which has a context, asks for a fix for this listener until one arrives.
        updater = new LocationUpdater();
    }

    public static GeoLocator getInstance() {
        return InstanceHolder.instance;
    }

    // Update location
    private final class LocationUpdater implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            WsLocation loc = new WsLocation();
            loc.latitude = location.getLatitude();
            loc.longitude = location.getLongitude();
            // The provider name is stored in the province field; loc is not kept after this method
            // returns.
            loc.province = location.getProvider();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Returns null when there is no fix yet, when the Geocoder throws IOException or finds no
     * address, or when the locality is empty; the lookup may block, so avoid the UI thread.
     */
    public String getCity(Context context) {
        if (lastLocation == null) {
            // One network fix is asked for on the main looper; without the location permission or
            // that provider none comes.
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, updater, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        }

        String city = null;
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ((addresses != null) && (addresses.size() >= 1)) {
            city = addresses.get(0).getLocality();
        }
        return city;
    }
}
