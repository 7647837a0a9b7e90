/** Stand-in for the Baidu Map SDK's MassTransitRouteResult (the stand-in plans driving routes only). */
package com.baidu.mapapi.search.route;

public class MassTransitRouteResult {
    MassTransitRouteResult() {
    }
}
