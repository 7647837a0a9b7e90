/** Stand-in for the Baidu Map SDK's WalkingRouteResult (the stand-in plans driving routes only). */
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
    WalkingRouteResult() {
    }
}
