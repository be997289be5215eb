package com.elrotec.vaibhavkumar.saanjhapp;

import com.google.android.gms.maps.model.Polyline;
import com.google.maps.model.DirectionsLeg;

/**
 * A route drawn on the map, with the leg of the Directions result that it shows.
 */
public class PolylineData {
    private final Polyline polyline;
    private final DirectionsLeg leg;

    public PolylineData(Polyline polyline, DirectionsLeg leg) {
        this.polyline = polyline;
        this.leg = leg;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    @Override
    public String toString() {
        return "PolylineData{polyline=" + polyline.getId() + ", leg=" + leg + "}";
    }
}
