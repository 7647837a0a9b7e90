/** Stand-in for the Baidu Map SDK's BikingRouteResult (the stand-in plans driving routes only). */
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
    BikingRouteResult() {
    }
}
