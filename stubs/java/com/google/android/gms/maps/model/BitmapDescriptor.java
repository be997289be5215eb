// Stand-in for the map SDK's BitmapDescriptor (see com.google.android.gms.maps.GoogleMap): the
// image that a marker shows.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
