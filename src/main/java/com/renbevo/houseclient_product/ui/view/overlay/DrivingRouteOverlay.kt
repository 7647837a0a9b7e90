package com.renbevo.houseclient_product.ui.view.overlay

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.DrivingRouteLine
import kotlin.math.ln

/**
 * Draws a driving route on a BaiduMap as one polyline through the way points of all its steps.
 * setData, then addToMap; removeFromMap takes the line off again; zoomToSpan centres the map on
 * the route at a zoom that shows all of it. A null map draws nothing.
 */
class DrivingRouteOverlay(private val baiduMap: BaiduMap?) {
    private var routeLine: DrivingRouteLine? = null
    private val overlays = ArrayList<Overlay>()

    fun setData(routeLine: DrivingRouteLine?) {
        this.routeLine = routeLine
    }

    fun addToMap() {
        val map = baiduMap ?: return
        removeFromMap()
        val points = routePoints()
        if (points.size < 2) return
        map.addOverlay(PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR))?.let { overlays.add(it) }
    }

    fun removeFromMap() {
        for (overlay in overlays) overlay.remove()
        overlays.clear()
    }

    fun zoomToSpan() {
        val map = baiduMap ?: return
        val points = routePoints()
        if (points.isEmpty()) return
        val minLat = points.minOf { it.latitude }
        val maxLat = points.maxOf { it.latitude }
        val minLng = points.minOf { it.longitude }
        val maxLng = points.maxOf { it.longitude }
        val span = maxOf(maxLat - minLat, maxLng - minLng, MIN_SPAN)
        // each zoom level halves the degrees shown; zoom 3 shows about a quarter of the world
        val zoom = (ln(360 / span) / ln(2.0) + 1).toFloat().coerceIn(3f, 21f)
        val center = LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(center).zoom(zoom).build()))
    }

    private fun routePoints(): List<LatLng> {
        val steps = routeLine?.allStep ?: return emptyList()
        return steps.flatMap { it.wayPoints ?: emptyList() }
    }

    companion object {
        private const val LINE_WIDTH = 10
        private const val LINE_COLOR = 0xAA3A7BF5.toInt()
        private const val MIN_SPAN = 0.005
    }
}
