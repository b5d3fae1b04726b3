// Stand-in for Baidu location's options (address and description are always looked up).
package com.baidu.location;

public class LocationClientOption {
    public void setIsNeedAddress(boolean need) {}
    public void setIsNeedLocationDescribe(boolean need) {}
}
