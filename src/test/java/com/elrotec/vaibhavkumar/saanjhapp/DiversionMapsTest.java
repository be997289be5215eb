/*
 * Checks DiversionMaps against the stub server. It covers the markers, the three fixed lines and
 * the fetched route, the location permission request, the confirm dialog that leads to a
 * navigation intent, and route highlighting on click. Each test starts with the device at one
 * fixed position.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DiversionMapsTest extends AppTestBase {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private Application app;

    @Before
    public void placeTheDevice() {
        app = RuntimeEnvironment.getApplication();
        // This fix is the route's origin and the camera's target, as the first test checks.
        placeDevice(30.6440, 76.3940);
    }

    /** Opens the diversions with location granted, once the fetched route is drawn. */
    private DiversionMaps openWithRoute() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        DiversionMaps activity = Robolectric.buildActivity(DiversionMaps.class).setup().get();
        final GoogleMap map = mapOf(activity);
        // The three fixed lines are added first and the fetched route last. Waiting for a fourth
        // polyline therefore waits for the directions answer.
        waitFor(() -> map.getPolylines().size() == 4);
        return activity;
    }

    @Test
    public void showsTheDiversionsTheFixedLinesAndTheFetchedRoute() throws Exception {
        GoogleMap map = mapOf(openWithRoute());
        assertEquals(8, map.getMarkers().size());
        for (Marker marker : map.getMarkers()) {
            // Titles and tags are compared after trim, so they may differ only in leading or
            // trailing spaces.
            assertEquals(marker.getTitle().trim(), marker.getTag().toString().trim());
        }
        assertEquals("Diversion 2 Chandigarh to Patiala ,Amloh Ludhiana", map.getMarkers().get(0).getTitle());
        for (Polyline fixed : map.getPolylines().subList(0, 3)) {
            assertEquals(Color.CYAN, fixed.getColor());
            assertEquals(10, fixed.getWidth(), 0);
            assertFalse(fixed.isClickable());
        }
        Polyline route = map.getPolylines().get(3);
        assertEquals(app.getColor(R.color.accent_color), route.getColor());
        assertEquals(14, route.getWidth(), 0);
        assertTrue(route.isClickable());
        // The route decoded from the stub's answer has just two points, each checked to the
        // polyline format's precision.
        assertEquals(2, route.getPoints().size());
        assertNear(new LatLng(30.644070, 76.517360), route.getPoints().get(0));
        assertNear(new LatLng(30.574926, 76.443892), route.getPoints().get(1));
        assertEquals(new LatLng(30.6440, 76.3940), map.getCamera().target);
    }

    @Test
    public void asksForLocationAndOpensTheMapOnlyWhenBothAreGranted() throws Exception {
        // No permission is granted here, so the activity must ask for both location permissions
        // with request code 1234.
        DiversionMaps denied = Robolectric.buildActivity(DiversionMaps.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(1234, request.requestCode);
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(request.requestedPermissions));
        // One grant and one denial count as a refusal: the map stays empty.
        denied.onRequestPermissionsResult(1234, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(mapOf(denied).getMarkers().isEmpty());

        DiversionMaps granted = Robolectric.buildActivity(DiversionMaps.class).setup().get();
        // Before the result arrives, the map is empty even in the granting case.
        assertTrue(mapOf(granted).getMarkers().isEmpty());
        granted.onRequestPermissionsResult(1234, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(8, mapOf(granted).getMarkers().size());
    }

    @Test
    public void aMarkersClickAsksThenNavigatesWithTheMapsApp() throws Exception {
        DiversionMaps activity = openWithRoute();
        GoogleMap map = mapOf(activity);
        Marker marker = map.getMarkers().get(0);
        // With nothing installed to handle the navigation intent, even a positive answer starts no
        // activity.
        answer(map, marker, AlertDialog.BUTTON_POSITIVE);
        assertNull("no Maps app resolves", shadowOf(activity).getNextStartedActivity());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Navigation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("google.navigation");
        // Registers an activity that takes ACTION_VIEW with the google.navigation scheme, so the
        // intent resolves from here on.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        // A negative answer starts nothing, even though the intent would now resolve.
        answer(map, marker, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        answer(map, marker, AlertDialog.BUTTON_POSITIVE);
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The destination is the marker's position written with six decimals after the "q=" key.
        assertEquals("google.navigation:q=30.644197,76.440718", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
    }

    /** Clicks the marker and answers the question that it asks. */
    private static void answer(GoogleMap map, Marker marker, int button) {
        map.clickMarker(marker);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The question is built from the marker's tag.
        assertEquals("Are you sure you want to navigate to " + marker.getTag() + " ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRoutesClickHighlightsIt() throws Exception {
        GoogleMap map = mapOf(openWithRoute());
        Polyline route = map.getPolylines().get(3);
        map.clickPolyline(route);
        // The clicked route takes the cyan resource color and is raised to z-index 1.
        assertEquals(app.getColor(R.color.cyan), route.getColor());
        assertEquals(1, route.getZIndex(), 0);
        // The fixed lines are not clickable, so this click never reaches the listener. The fixed
        // line keeps its color, and the route stays highlighted.
        map.clickPolyline(map.getPolylines().get(0));
        assertEquals(Color.CYAN, map.getPolylines().get(0).getColor());
        assertEquals(app.getColor(R.color.cyan), route.getColor());
    }
}
