/*
 * Checks MapNavigation after choosing Parking in typeSelect. Only parking places become markers,
 * the route runs from the fix to the nearest one and reacts to clicks, and without a fix no route
 * is asked for.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapNavigationTest extends AppTestBase {
    private Application app;

    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        // Granting both permissions up front lets the map open at once, with no permission request
        // in between.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Launches the app, chooses Parking in typeSelect and opens the map that it starts. */
    private GoogleMap chooseParking() throws Exception {
        // Launching first fills State's place array, which onMapReady reads just once.
        launch();
        typeSelect select = Robolectric.buildActivity(typeSelect.class).setup().get();
        // The spinner's first callback, from setup, is ignored; idling consumes it before the real
        // choice is made.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) select.findViewById(R.id.spinner1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The intent that typeSelect started is used to build MapNavigation, just as the app opens
        // it.
        Intent started = shadowOf(select).getNextStartedActivity();
        return mapOf(Robolectric.buildActivity(MapNavigation.class, started).setup().get());
    }

    @Test
    public void showsThePlacesOfTheKindAndTheRouteToTheNearest() throws Exception {
        // From this fix the nearest parking place is the second marker, where the route is
        // expected to end.
        placeDevice(30.6495, 76.3810);
        final GoogleMap map = chooseParking();
        assertEquals(Arrays.asList("Parking 1 Sirhind Road", "Parking 2 Bassi Road", "Parking 3 Chawla Chowk"), titles(map));
        for (Marker marker : map.getMarkers()) {
            assertEquals(marker.getTitle(), marker.getTag());
            // Each marker carries a bitmap made by IconGenerator from its name.
            assertNotNull(marker.getIcon().bitmap);
        }
        // The route appears only once the directions answer has come back.
        waitFor(() -> map.getPolylines().size() == 1);
        Polyline route = map.getPolylines().get(0);
        assertNear(new LatLng(30.6495, 76.3810), route.getPoints().get(0));
        assertNear(map.getMarkers().get(1).getPosition(), route.getPoints().get(1));
        // This route is drawn in the refresh color at width 24, unlike the accent-colored route of
        // DiversionMaps.
        assertEquals(app.getColor(R.color.refresh), route.getColor());
        assertEquals(24, route.getWidth(), 0);
        assertTrue(route.isClickable());

        map.clickPolyline(route);
        assertEquals(app.getColor(R.color.cyan), route.getColor());
        map.clickMarker(map.getMarkers().get(1));
        assertEquals("Are you sure you want to navigate to Parking 2 Bassi Road ?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withoutAFixTheMarkersStandAndNoRouteIsAsked() throws Exception {
        // No placeDevice here, so the device has no last known location.
        GoogleMap map = chooseParking();
        assertEquals(3, map.getMarkers().size());
        // The pause gives any route request time to return before checking that no polyline was
        // drawn.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.getPolylines().isEmpty());
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }
}
