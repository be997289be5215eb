// Stand-in for the map SDK's BitmapDescriptorFactory (see com.google.android.gms.maps.GoogleMap).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
