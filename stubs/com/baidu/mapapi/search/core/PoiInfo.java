// Stand-in for Baidu map's point of interest.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
    public String getName() { return name; }
    public String getAddress() { return address; }
}
