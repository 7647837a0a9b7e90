/** Stand-in for the Baidu Map SDK's IndoorRouteResult (the stand-in plans driving routes only). */
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {
    IndoorRouteResult() {
    }
}
