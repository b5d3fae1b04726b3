// Stand-in for Baidu location's result: a fix and, where the phone's geocoder knows it, its address.
package com.baidu.location;

import android.location.Address;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeCacheLocation = 65, TypeNetWorkLocation = 161;
    private final int locType;
    private final double latitude, longitude;
    private final Address address;

    /**
     * In this stub the values can only be set through this package-private constructor and are
     * fixed afterwards, unlike the Baidu SDK's class, which has a public no-argument constructor
     * and setters.
     */
    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getProvince() { return address == null ? null : address.getAdminArea(); }
    public String getCity() { return address == null ? null : address.getLocality(); }
    public String getDistrict() { return address == null ? null : address.getSubLocality(); }
    public String getStreet() { return address == null ? null : address.getThoroughfare(); }
    public String getAddrStr() { return address == null ? null : address.getAddressLine(0); }
    public String getLocationDescribe() { return address == null ? null : address.getFeatureName(); }
}
