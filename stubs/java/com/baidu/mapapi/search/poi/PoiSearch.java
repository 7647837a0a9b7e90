/**
 * Stand-in for the Baidu Map SDK's PoiSearch, searching a small POI data set in stubs/data
 * (pois.tsv: city, kinds, name, address, lat, lng). A POI matches a keyword that is one of its kinds
 * or part of its name. Nearby search keeps the POIs within the radius, nearest first; city search
 * keeps those of the city, exact name matches first. At most one page (10) is returned; the data set
 * is a sample, so the page size asked for is not applied. Results are posted to the main looper.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_CAPACITY = 10;
    private static List<String[]> rows;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option.location == null || option.keyword == null) return false;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : matching(option.keyword)) {
            if (DistanceUtil.getDistance(option.location, poi.location) <= option.radius) found.add(poi);
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                        DistanceUtil.getDistance(option.location, b.location));
            }
        });
        deliver(found);
        return true;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        if (option.city == null || option.keyword == null) return false;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : matching(option.keyword)) {
            if (stripCity(poi.city).equals(stripCity(option.city))) found.add(poi);
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Boolean.compare(!a.name.equals(option.keyword), !b.name.equals(option.keyword));
            }
        });
        deliver(found);
        return true;
    }

    /** Drops the listener, so a result still pending is not delivered. */
    public void destroy() {
        listener = null;
    }

    private void deliver(List<PoiInfo> found) {
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(0, Math.min(PAGE_CAPACITY, found.size()))));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
    }

    private static String stripCity(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static List<PoiInfo> matching(String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (String[] row : rows()) {
            if (!Arrays.asList(row[1].split(";")).contains(keyword) && !row[2].contains(keyword)) continue;
            PoiInfo poi = new PoiInfo();
            poi.city = row[0];
            poi.name = row[2];
            poi.address = row[3];
            poi.location = new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
            found.add(poi);
        }
        return found;
    }

    private static synchronized List<String[]> rows() {
        if (rows == null) {
            List<String[]> read = new ArrayList<>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("/data/pois.tsv")) {
                if (in == null) throw new IllegalStateException("pois.tsv is not on the class path");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    read.add(line.split("\t"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            rows = read;
        }
        return rows;
    }
}
