// Stand-in for Google Play services' location API, which asks the Play services app on a phone for
// the fix; these machines lack it. See FusedLocationProviderClient.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
