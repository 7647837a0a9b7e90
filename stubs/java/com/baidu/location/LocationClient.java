/**
 * Stand-in for the Baidu Location SDK's LocationClient. The device position comes from the system
 * property "houseclient.location" ("lat,lng,city", e.g. "31.2304,121.4737,上海市"), by default the
 * centre of Shanghai. start() and restart() post one fix to every registered listener on the main
 * looper, unless the client is stopped first.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String LOCATION_PROPERTY = "houseclient.location";
    private static final String DEFAULT_LOCATION = "31.2304,121.4737,上海市";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int session;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /**
     * The option is kept only so that getLocOption can hand it back, and nothing in this stub
     * reads it, unlike the SDK, where the option shapes how fixes are made.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final int startedSession = ++session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || startedSession != session) return;
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentLocation() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", 3);
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        location.city = parts.length > 2 ? parts[2].trim() : null;
        return location;
    }
}
