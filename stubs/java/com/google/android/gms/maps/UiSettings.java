// Stand-in for the map SDK's UiSettings (see GoogleMap): the map draws no buttons.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
