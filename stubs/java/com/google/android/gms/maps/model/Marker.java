// Stand-in for the map SDK's Marker (see com.google.android.gms.maps.GoogleMap).
package com.google.android.gms.maps.model;

public class Marker {
    /**
     * Position, title and icon stay fixed; the SDK's Marker has setters.
     */
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
