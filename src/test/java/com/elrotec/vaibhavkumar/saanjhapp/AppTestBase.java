/*
 * Shared setup for the Robolectric tests. It points the app at one stub HTTP server for both the
 * JSON data and the directions, and gives helpers that drive the main looper, set the device's fix
 * and fetch a screen's map.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Points the app at the stub server of stubs/server, started once on this machine's loopback. */
public abstract class AppTestBase {
    @Before
    public void pointAtStubServer() throws Exception {
        // The address is kept in a system property, so the server process starts only once per JVM
        // and later tests reuse it.
        String server = System.getProperty("stub.server");
        if (server == null) {
            // Runs StubServer.java as a single-file program with this JVM's own java. Port 0 lets
            // the system pick a free port, and error output is merged into standard output so one
            // reader sees everything.
            final Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                    "stubs/server/StubServer.java", "0", "stubs/server/data").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            server = "127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1);
            System.setProperty("stub.server", server);
        }
        dbcred.dstAddress1 = server;
        dbcred.directionsAddress = "http://" + server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks posted to the main thread. The sleep gives background
            // work, such as State.load's thread, time to move on between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Opens the launcher and waits until it has loaded the reports. */
    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // load() stores the found reports last, so once that array is non-empty the other two have
        // already been stored.
        waitFor(() -> State.getLostfoundArray().length() > 0);
        return activity;
    }

    /** Gives the device's LocationManager this last known fix. */
    static void placeDevice(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The app's location client reads the newest last-known location from this manager, so
        // this fix becomes the device's position.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The same point, to the polyline format's precision of 1e-5 degrees. */
    static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }

    /** The map that the activity's map fragment hands out. */
    static GoogleMap mapOf(DiversionMaps activity) {
        final GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // The callback runs only when the main looper is idled. If it has not run by then, null is
        // returned.
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
