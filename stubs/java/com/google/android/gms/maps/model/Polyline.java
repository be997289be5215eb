// Stand-in for the map SDK's Polyline (see com.google.android.gms.maps.GoogleMap).
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {
    private final String id;
    /**
     * Points stay fixed here; the SDK's Polyline can replace them with setPoints.
     */
    private final List<LatLng> points;
    private int color;
    private float width;
    private float zIndex;
    private boolean clickable;

    public Polyline(String id, PolylineOptions options) {
        this.id = id;
        points = options.points;
        color = options.color;
        width = options.width;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
