/** Stand-in for the Baidu Location SDK's LocationClientOption. The stand-in fix always carries its city. */
package com.baidu.location;

public class LocationClientOption {
    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
