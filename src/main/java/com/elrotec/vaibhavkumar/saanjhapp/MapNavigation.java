/*
 * Shows, as labelled markers, the places whose type equals the kind chosen in typeSelect, and asks
 * for a route from the device's fix to one of them. onMapReady reads State's place array and icon
 * style and adds a marker for each matching place. onDeviceLocation then picks a marker and
 * calculateDirections asks the Directions API, drawing the answer through
 * addShortestPolylinesToMap. The markers, the chosen index and coordinates, and the fix are held
 * in fields inherited from DiversionMaps.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.PendingResult;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.model.DirectionsResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The places of the kind chosen in typeSelect on the map, and the route from the device's fix to
 * the nearest of them. The rest works as in DiversionMaps.
 */
public class MapNavigation extends DiversionMaps {
    private static final String TAG = "MapNavigation";

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        Log.d(TAG, "onMapReady: map is ready");
        mMap = googleMap;
        mMap.setOnPolylineClickListener(this);
        IconGenerator iconFactory = new IconGenerator(this);
        // Every marker label takes the style stored in State.icon, which typeSelect sets together
        // with the kind.
        iconFactory.setStyle(State.icon);
        locarray = State.getLocArray();
        for (int i = 0; i < locarray.length(); i++) {
            JSONObject place = locarray.optJSONObject(i);
            // Only places whose type equals the chosen kind get a marker. For Parking, the test
            // data gives three of the eleven places, in array order.
            if (place.optString("type").equals(State.getLocType())) {
                String name = place.optString("name");
                Marker marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(place.optDouble("lat"), place.optDouble("lng")))
                        .title(name)
                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(name))));
                // The tag carries the name, and the confirm dialog for a marker click is built
                // from the tag.
                marker.setTag(name);
                mTripMarkers.add(marker);
            }
        }
        // Called last, once mTripMarkers holds every marker of the chosen kind.
        addMarkerClicksAndLocation();
    }

    @Override
    void onDeviceLocation() {
        try {
            for (int i = 0; i < mTripMarkers.size(); i++) {
                LatLng position = mTripMarkers.get(i).getPosition();
                // Each marker for which distance returns true overwrites the chosen index and
                // coordinates, so the last such marker in list order is the one kept. A
                // JSONException from distance ends the scan, and whatever was chosen before it
                // stays.
                if (distance(position.latitude, position.longitude)) {
                    shortindex = i;
                    shortlat = position.latitude;
                    shortlong = position.longitude;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "onDeviceLocation: " + e.getMessage());
        }
        // When shortindex still holds -1, no marker was chosen and no route is asked for.
        if (shortindex != -1) {
            calculateDirections();
        }
    }

    private void calculateDirections() {
        DirectionsApiRequest directions = new DirectionsApiRequest(mGeoApiContext);
        // The origin is the device's fix and the destination is the chosen marker. In the test,
        // the route's two points are exactly these.
        directions.origin(new com.google.maps.model.LatLng(lati, longit));
        directions.destination(new com.google.maps.model.LatLng(shortlat, shortlong)).setCallback(new PendingResult.Callback<DirectionsResult>() {
            @Override
            public void onResult(DirectionsResult result) {
                addShortestPolylinesToMap(result);
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the error is only logged and no route line is drawn.
                Log.e(TAG, "calculateDirections: Failed to get directions: " + e.getMessage());
            }
        });
    }
}
