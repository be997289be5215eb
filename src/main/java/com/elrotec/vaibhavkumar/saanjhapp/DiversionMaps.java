/*
 * Shows a map of fixed diversion routes, lets the user confirm a diversion marker and hand its
 * position to turn-by-turn navigation, and centers the camera on the device's last known location.
 * Startup runs onCreate, then getLocationPermission, then (after a grant, possibly via
 * onRequestPermissionsResult) initMap, which requests the map asynchronously and builds the
 * GeoApiContext. onMapReady then draws hand-entered polylines and markers, fires one Directions
 * request whose first route is later drawn on the main thread, and finally wires marker clicks and
 * location. Routes drawn from Directions results are kept in mPolylinesData with their first leg,
 * so onPolylineClick can highlight the tapped one and grey the rest. The device fix is stored in
 * lati and longit, and distance() measures against it while keeping the smallest result in minDis.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.PendingResult;
import com.google.maps.internal.PolylineEncoding;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

/**
 * The activity is its own map-ready and polyline-click listener: getMapAsync(this) in initMap
 * leads to onMapReady, and onMapReady registers this same object for polyline clicks.
 */
public class DiversionMaps extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnPolylineClickListener {
    int shortindex = -1;
    int shortindex2 =36;
    double shortlat = -1;
    double shortlong = -1;
    Marker hM;
    /**
     * Starts at Integer.MAX_VALUE so the first finite result of distance() is always smaller and
     * returns true; after that only a strictly smaller distance replaces it, so an equal distance
     * returns false.
     */
    double minDis = Integer.MAX_VALUE;
    private static final String TAG = "MapActivity";
    /**
     * Device fix written by getDeviceLocation; both stay 0.0 until a fix arrives, and distance()
     * reads them as its second point, so distances taken before the fix are measured from 0.0,
     * 0.0.
     */
    double lati, longit;
    /**
     * Filled from State.getLocArray() when the map becomes ready.
     */
    JSONArray locarray;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Built once by initMap and shut down in onDestroy; calculateDiversionDirections builds its
     * request on it, so directions can only be requested after initMap has run.
     */
    GeoApiContext mGeoApiContext = null;
    private static final String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    GoogleMap mMap;
    /**
     * Set to true only after both location permissions are granted, either on the first check or
     * in onRequestPermissionsResult; addMarkerClicksAndLocation and getDeviceLocation skip all
     * location work while it is false.
     */
    private Boolean mLocationPermissionsGranted = false;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; a result with any
     * other request code leaves the flag false and the map uninitialized.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    private static final float DEFAULT_ZOOM = 15f;
    /**
     * Routes drawn from Directions results, each paired with its first leg; onPolylineClick walks
     * only this list, so a polyline not added here is never recolored by a click.
     */
    private ArrayList<PolylineData> mPolylinesData = new ArrayList<>();
    private Marker mSelectedMarker = null;
    ArrayList<Marker> mTripMarkers = new ArrayList<>();
    /**
     * Runs on the main thread once getMapAsync delivers the map; mMap must be assigned first
     * because the helper methods and the runnables they post all draw through it.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The toast appears each time the map becomes ready, before any markers or lines are
        // drawn.
        Toast.makeText(DiversionMaps.this, "Map is Ready", Toast.LENGTH_SHORT).show();
        Log.d(TAG, "onMapReady: map is ready");
        mMap = googleMap;
        mMap.setOnPolylineClickListener(this);
        locarray = State.getLocArray();
        // Each marker's tag is set to the same String as its title because the click listener
        // casts the tag to String and uses it as the dialog question and the toast text, so a
        // non-String tag would fail that cast.
        Marker div13 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.644197, 76.440718))
                .title("Diversion 2 Chandigarh to Patiala ,Amloh Ludhiana"));
        // Tag text matches the title exactly, so the dialog names the marker just as its info
        // window does.
        div13.setTag("Diversion 2 Chandigarh to Patiala ,Amloh Ludhiana");
        Marker div14 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.604684,76.392556))
                .title("Patiala ,Sangrur to Chandigarh,Ropar "));
        div14.setTag("Patiala ,Sangrur to Chandigarh,Ropar");
        // Hand-entered route whose first and last points equal the positions of the two markers
        // just added. It is not made clickable and not stored in mPolylinesData, so it keeps its
        // cyan color whatever is tapped; consecutive repeated points add nothing visible.
        mMap.addPolyline((new PolylineOptions())
                .add(new LatLng(30.644197, 76.440718)
                        ,new LatLng(30.643962, 76.440447)
                        ,new LatLng(30.643802, 76.440157)
                        ,new LatLng(30.643636, 76.439876)
                        ,new LatLng(30.643236, 76.439196)
                        ,new LatLng(30.637831, 76.429478)
                        ,new LatLng(30.637620, 76.429133)
                        ,new LatLng(30.636737, 76.427528)
                        ,new LatLng(30.631881, 76.418690)
                        ,new LatLng(30.630879, 76.416915)
                        ,new LatLng(30.628263, 76.412152)
                        ,new LatLng(30.627256, 76.410292)
                        ,new LatLng(30.626588, 76.409071)
                        ,new LatLng(30.626037, 76.408028)
                        ,new LatLng(30.625232, 76.406566)
                        ,new LatLng(30.624749, 76.405608)
                        ,new LatLng(30.623606, 76.403541)
                        ,new LatLng(30.623231, 76.402798)
                        ,new LatLng(30.622940, 76.402134)
                        ,new LatLng(30.622940, 76.402134)
                        ,new LatLng(30.621480, 76.399519)
                        ,new LatLng(30.620980, 76.398650)
                        ,new LatLng(30.620517, 76.397800)
                        ,new LatLng(30.619855, 76.396509)
                        ,new LatLng(30.619789, 76.394627)
                        ,new LatLng(30.619794, 76.393862)
                        ,new LatLng(30.618086, 76.393259)
                        ,new LatLng(30.618039, 76.393134)
                        ,new LatLng(30.618076, 76.392994)
                        ,new LatLng(30.618191, 76.393034)
                        ,new LatLng(30.619767, 76.393514)
                        ,new LatLng(30.620859, 76.393798)
                        ,new LatLng(30.621061, 76.393874)
                        ,new LatLng(30.621119, 76.393983)
                        ,new LatLng(30.621077, 76.394131)
                        ,new LatLng(30.620906, 76.394136)
                        ,new LatLng(30.620793, 76.394032)
                        ,new LatLng(30.620421, 76.393851)
                        ,new LatLng(30.618750, 76.393316)
                        ,new LatLng(30.617564, 76.392952)
                        ,new LatLng(30.616582, 76.392684)
                        ,new LatLng(30.616181, 76.392608)
                        ,new LatLng(30.615797, 76.392582)
                        ,new LatLng(30.607132, 76.392460)
                        ,new LatLng(30.604684, 76.392556))
                .width(10)
                .color(Color.CYAN));
        // Start marker of the second hand-entered route; its position is also that route's first
        // point.
        Marker div15 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.697011, 76.411335))
                .title("Diversion 4 from Bassi Pathana to Mandi Gobindgarh,Khanna,Ludhiana"));
        div15.setTag("Diversion 4 from Bassi Pathana to Mandi Gobindgarh,Khanna,Ludhiana");
        Marker div16 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.667337, 76.286826))
                .title("Mandi Gobindgarh"));
        div16.setTag("Mandi Gobindgarh");
        // Second hand-entered route, from div15's position to div16's; like the first it is
        // neither clickable nor listed in mPolylinesData.
        mMap.addPolyline((new PolylineOptions())
                .add(new LatLng(30.697011, 76.411335)
                        ,new LatLng(30.697043, 76.411200)
                        ,new LatLng(30.697043, 76.411200)
                        ,new LatLng(30.697078, 76.409126)
                        ,new LatLng(30.697101, 76.408276)
                        ,new LatLng(30.697092, 76.407673)
                        ,new LatLng(30.697094, 76.407142)
                        ,new LatLng(30.697108, 76.406616)
                        ,new LatLng(30.697182, 76.406377)
                        ,new LatLng(30.697314, 76.406177)
                        ,new LatLng(30.697404, 76.405919)
                        ,new LatLng(30.697428, 76.405659)
                        ,new LatLng(30.697455, 76.402777)
                        ,new LatLng(30.697481, 76.400895)
                        ,new LatLng(30.697484, 76.400330)
                        ,new LatLng(30.697455, 76.399963)
                        ,new LatLng(30.697391, 76.399329)
                        ,new LatLng(30.697257, 76.398739)
                        ,new LatLng(30.696567, 76.397805)
                        ,new LatLng(30.695166, 76.395897)
                        ,new LatLng(30.693744, 76.393983)
                        ,new LatLng(30.692998, 76.392963)
                        ,new LatLng(30.692087, 76.391687)
                        ,new LatLng(30.691068, 76.390272)
                        ,new LatLng(30.690321, 76.389235)
                        ,new LatLng(30.689780, 76.388519)
                        ,new LatLng(30.689547, 76.388239)
                        ,new LatLng(30.689142, 76.387841)
                        ,new LatLng(30.688844, 76.387537)
                        ,new LatLng(30.688524, 76.387340)
                        ,new LatLng(30.688230, 76.387152)
                        ,new LatLng(30.688054, 76.387078)
                        ,new LatLng(30.687658, 76.386976)
                        ,new LatLng(30.687540, 76.386928)
                        ,new LatLng(30.687557, 76.386710)
                        ,new LatLng(30.687574, 76.386286)
                        ,new LatLng(30.687580, 76.384000)
                        ,new LatLng(30.687596, 76.382431)
                        ,new LatLng(30.687615, 76.381349)
                        ,new LatLng(30.687621, 76.380542)
                        ,new LatLng(30.687492, 76.380597)
                        ,new LatLng(30.687127, 76.380780)
                        ,new LatLng(30.686889, 76.380919)
                        ,new LatLng(30.686672, 76.381044)
                        ,new LatLng(30.686591, 76.381077)
                        ,new LatLng(30.686550, 76.381077)
                        ,new LatLng(30.686504, 76.381044)
                        ,new LatLng(30.686451, 76.381001)
                        ,new LatLng(30.686380, 76.380908)
                        ,new LatLng(30.686222, 76.380695)
                        ,new LatLng(30.685960, 76.380341)
                        ,new LatLng(30.685745, 76.380043)
                        ,new LatLng(30.685701, 76.379920)
                        ,new LatLng(30.685503, 76.378962)
                        ,new LatLng(30.685304, 76.378292)
                        ,new LatLng(30.685046, 76.377369)
                        ,new LatLng(30.684968, 76.377002)
                        ,new LatLng(30.684802, 76.376229)
                        ,new LatLng(30.684481, 76.374780)
                        ,new LatLng(30.684287, 76.373851)
                        ,new LatLng(30.684213, 76.372613)
                        ,new LatLng(30.684193, 76.372339)
                        ,new LatLng(30.683852, 76.371386)
                        ,new LatLng(30.683676, 76.370870)
                        ,new LatLng(30.683389, 76.370104)
                        ,new LatLng(30.683121, 76.369497)
                        ,new LatLng(30.682570, 76.367995)
                        ,new LatLng(30.682557, 76.367977)
                        ,new LatLng(30.682486, 76.367725)
                        ,new LatLng(30.682535, 76.367346)
                        ,new LatLng(30.682508, 76.367291)
                        ,new LatLng(30.681989, 76.366896)
                        ,new LatLng(30.681493, 76.366497)
                        ,new LatLng(30.680991, 76.366076)
                        ,new LatLng(30.680686, 76.365808)
                        ,new LatLng(30.680313, 76.365464)
                        ,new LatLng(30.680326, 76.365361)
                        ,new LatLng(30.680385, 76.365276)
                        ,new LatLng(30.680496, 76.365067)
                        ,new LatLng(30.680686, 76.364898)
                        ,new LatLng(30.680967, 76.364652)
                        ,new LatLng(30.681129, 76.364519)
                        ,new LatLng(30.683112, 76.362622)
                        ,new LatLng(30.683402, 76.362324)
                        ,new LatLng(30.683487, 76.362227)
                        ,new LatLng(30.683402, 76.362027)
                        ,new LatLng(30.683312, 76.361791)
                        ,new LatLng(30.683130, 76.361340)
                        ,new LatLng(30.682781, 76.360578)
                        ,new LatLng(30.682544, 76.360073)
                        ,new LatLng(30.682249, 76.359464)
                        ,new LatLng(30.682024, 76.359026)
                        ,new LatLng(30.681714, 76.358543)
                        ,new LatLng(30.681220, 76.357816)
                        ,new LatLng(30.680811, 76.357209)
                        ,new LatLng(30.680457, 76.356590)
                        ,new LatLng(30.680409, 76.356516)
                        ,new LatLng(30.680546, 76.356328)
                        ,new LatLng(30.680590, 76.356089)
                        ,new LatLng(30.680434, 76.355432)
                        ,new LatLng(30.680284, 76.354928)
                        ,new LatLng(30.680240, 76.354883)
                        ,new LatLng(30.680194, 76.354766)
                        ,new LatLng(30.678957, 76.353608)
                        ,new LatLng(30.678651, 76.353315)
                        ,new LatLng(30.678517, 76.353204)
                        ,new LatLng(30.678468, 76.353076)
                        ,new LatLng(30.678452, 76.352751)
                        ,new LatLng(30.678494, 76.348250)
                        ,new LatLng(30.678503, 76.347794)
                        ,new LatLng(30.678305, 76.347253)
                        ,new LatLng(30.678305, 76.347253)
                        ,new LatLng(30.677608, 76.345327)
                        ,new LatLng(30.677184, 76.344170)
                        ,new LatLng(30.676871, 76.343320)
                        ,new LatLng(30.676744, 76.342835)
                        ,new LatLng(30.676555, 76.341914)
                        ,new LatLng(30.676313, 76.341161)
                        ,new LatLng(30.676149, 76.340651)
                        ,new LatLng(30.675972, 76.339911)
                        ,new LatLng(30.675525, 76.337917)
                        ,new LatLng(30.675333, 76.337311)
                        ,new LatLng(30.675317, 76.337190)
                        ,new LatLng(30.675331, 76.335276)
                        ,new LatLng(30.675331, 76.335276)
                        ,new LatLng(30.675366, 76.331987)
                        ,new LatLng(30.675399, 76.328999)
                        ,new LatLng(30.675421, 76.327225)
                        ,new LatLng(30.675413, 76.325535)
                        ,new LatLng(30.675421, 76.323321)
                        ,new LatLng(30.675438, 76.321142)
                        ,new LatLng(30.675458, 76.318940)
                        ,new LatLng(30.675477, 76.318686)
                        ,new LatLng(30.675135, 76.318680)
                        ,new LatLng(30.674453, 76.318658)
                        ,new LatLng(30.674099, 76.318631)
                        ,new LatLng(30.674078, 76.318439)
                        ,new LatLng(30.674102, 76.318299)
                        ,new LatLng(30.674438, 76.317122)
                        ,new LatLng(30.674810, 76.315705)
                        ,new LatLng(30.674863, 76.315534)
                        ,new LatLng(30.675407, 76.313997)
                        ,new LatLng(30.675692, 76.313189)
                        ,new LatLng(30.676000, 76.312309)
                        ,new LatLng(30.676098, 76.312032)
                        ,new LatLng(30.676010, 76.311992)
                        ,new LatLng(30.675834, 76.311989)
                        ,new LatLng(30.675530, 76.311980)
                        ,new LatLng(30.675297, 76.311975)
                        ,new LatLng(30.675025, 76.311950)
                        ,new LatLng(30.674439, 76.311934)
                        ,new LatLng(30.673997, 76.311921)
                        ,new LatLng(30.674022, 76.311532)
                        ,new LatLng(30.674076, 76.310748)
                        ,new LatLng(30.674115, 76.310175)
                        ,new LatLng(30.674111, 76.310180)
                        ,new LatLng(30.674231, 76.308392)
                        ,new LatLng(30.674242, 76.308162)
                        ,new LatLng(30.674180, 76.307174)
                        ,new LatLng(30.674153, 76.306511)
                        ,new LatLng(30.674207, 76.304954)
                        ,new LatLng(30.674273, 76.303588)
                        ,new LatLng(30.674142, 76.302973)
                        ,new LatLng(30.674496, 76.302801)
                        ,new LatLng(30.674864, 76.302644)
                        ,new LatLng(30.674874, 76.302618)
                        ,new LatLng(30.675316, 76.302162)
                        ,new LatLng(30.676006, 76.301482)
                        ,new LatLng(30.676269, 76.301187)
                        ,new LatLng(30.676108, 76.300960)
                        ,new LatLng(30.675755, 76.300519)
                        ,new LatLng(30.675409, 76.300119)
                        ,new LatLng(30.675013, 76.299610)
                        ,new LatLng(30.674552, 76.299027)
                        ,new LatLng(30.674086, 76.299422)
                        ,new LatLng(30.673707, 76.298883)
                        ,new LatLng(30.673167, 76.298127)
                        ,new LatLng(30.672700, 76.297413)
                        ,new LatLng(30.672292, 76.297036)
                        ,new LatLng(30.671839, 76.296641)
                        ,new LatLng(30.671839, 76.296641)
                        ,new LatLng(30.671330, 76.295789)
                        ,new LatLng(30.671207, 76.295537)
                        ,new LatLng(30.671114, 76.295386)
                        ,new LatLng(30.671208, 76.295042)
                        ,new LatLng(30.671197, 76.294968)
                        ,new LatLng(30.671143, 76.294902)
                        ,new LatLng(30.670794, 76.294600)
                        ,new LatLng(30.670680, 76.294494)
                        ,new LatLng(30.670800, 76.294203)
                        ,new LatLng(30.670701, 76.294108)
                        ,new LatLng(30.670424, 76.293846)
                        ,new LatLng(30.669875, 76.293433)
                        ,new LatLng(30.669514, 76.293183)
                        ,new LatLng(30.669080, 76.292898)
                        ,new LatLng(30.668872, 76.292770)
                        ,new LatLng(30.669103, 76.292322)
                        ,new LatLng(30.669276, 76.291950)
                        ,new LatLng(30.668961, 76.291621)
                        ,new LatLng(30.668375, 76.291202)
                        ,new LatLng(30.668135, 76.291039)
                        ,new LatLng(30.667859, 76.290796)
                        ,new LatLng(30.667599, 76.290575)
                        ,new LatLng(30.667339, 76.290417)
                        ,new LatLng(30.666975, 76.290137)
                        ,new LatLng(30.666812, 76.290011)
                        ,new LatLng(30.666949, 76.289718)
                        ,new LatLng(30.667025, 76.289547)
                        ,new LatLng(30.667157, 76.289173)
                        ,new LatLng(30.667248, 76.288893)
                        ,new LatLng(30.667453, 76.288396)
                        ,new LatLng(30.667734, 76.287747)
                        ,new LatLng(30.667949, 76.287229)
                        ,new LatLng(30.668069, 76.286945)
                        ,new LatLng(30.668064, 76.286821)
                        ,new LatLng(30.668027, 76.286725)
                        ,new LatLng(30.667984, 76.286650)
                        ,new LatLng(30.667874, 76.286520)
                        ,new LatLng(30.667661, 76.286289)
                        ,new LatLng(30.667337, 76.286826))
                .width(10)
                .color(Color.CYAN));
        // Start marker of the third hand-entered route, placed at that route's first point.
        Marker div17 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.648874, 76.456516))
                .title("From Chandigarh to Bassi Pathana,Morinda"));
        div17.setTag("From Chandigarh to Bassi Pathana,Morinda");
        Marker div18 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.683426,76.404960))
                .title("Diversion 5 From Bassi Pathana to Chandigarh,Patiala,Sangrur"));
        div18.setTag("Diversion 5 From Bassi Pathana to Chandigarh,Patiala,Sangrur");
        // Third hand-entered route, from div17's position to div18's, drawn with the same cyan
        // width-10 style as the other two.
        mMap.addPolyline((new PolylineOptions())
                .add(new LatLng(30.648874, 76.456516)
                        ,new LatLng(30.649060, 76.456448)
                        ,new LatLng(30.649080, 76.456187)
                        ,new LatLng(30.649074, 76.455703)
                        ,new LatLng(30.649070, 76.455286)
                        ,new LatLng(30.649071, 76.455058)
                        ,new LatLng(30.649106, 76.453444)
                        ,new LatLng(30.649116, 76.452454)
                        ,new LatLng(30.649129, 76.451829)
                        ,new LatLng(30.649172, 76.451730)
                        ,new LatLng(30.649276, 76.451692)
                        ,new LatLng(30.649912, 76.451696)
                        ,new LatLng(30.650288, 76.451707)
                        ,new LatLng(30.650366, 76.451688)
                        ,new LatLng(30.650421, 76.451628)
                        ,new LatLng(30.650446, 76.450735)
                        ,new LatLng(30.650438, 76.450063)
                        ,new LatLng(30.650450, 76.449679)
                        ,new LatLng(30.650485, 76.449544)
                        ,new LatLng(30.650566, 76.449427)
                        ,new LatLng(30.650675, 76.449237)
                        ,new LatLng(30.650850, 76.448840)
                        ,new LatLng(30.651106, 76.448434)
                        ,new LatLng(30.651296, 76.448195)
                        ,new LatLng(30.651374, 76.448119)
                        ,new LatLng(30.651526, 76.447717)
                        ,new LatLng(30.651999, 76.446359)
                        ,new LatLng(30.652298, 76.445556)
                        ,new LatLng(30.652181, 76.445836)
                        ,new LatLng(30.652344, 76.445393)
                        ,new LatLng(30.652368, 76.445281)
                        ,new LatLng(30.652403, 76.445123)
                        ,new LatLng(30.652714, 76.444544)
                        ,new LatLng(30.653213, 76.443647)
                        ,new LatLng(30.653644, 76.442866)
                        ,new LatLng(30.654198, 76.441902)
                        ,new LatLng(30.654489, 76.441319)
                        ,new LatLng(30.655329, 76.439663)
                        ,new LatLng(30.655908, 76.438474)
                        ,new LatLng(30.656295, 76.437746)
                        ,new LatLng(30.657079, 76.436302)
                        ,new LatLng(30.657924, 76.434709)
                        ,new LatLng(30.658302, 76.434006)
                        ,new LatLng(30.658408, 76.433834)
                        ,new LatLng(30.658533, 76.433689)
                        ,new LatLng(30.659345, 76.432885)
                        ,new LatLng(30.659876, 76.432364)
                        ,new LatLng(30.660167, 76.432075)
                        ,new LatLng(30.660623, 76.431635)
                        ,new LatLng(30.661127, 76.431155)
                        ,new LatLng(30.661502, 76.430810)
                        ,new LatLng(30.661520, 76.430782)
                        ,new LatLng(30.661977, 76.430237)
                        ,new LatLng(30.662544, 76.429591)
                        ,new LatLng(30.665642, 76.426460)
                        ,new LatLng(30.667381, 76.424714)
                        ,new LatLng(30.668211, 76.423916)
                        ,new LatLng(30.668863, 76.423311)
                        ,new LatLng(30.668995, 76.423180)
                        ,new LatLng(30.669123, 76.422977)
                        ,new LatLng(30.669406, 76.422202)
                        ,new LatLng(30.669771, 76.421114)
                        ,new LatLng(30.670132, 76.420095)
                        ,new LatLng(30.670423, 76.419157)
                        ,new LatLng(30.670834, 76.418078)
                        ,new LatLng(30.671005, 76.417740)
                        ,new LatLng(30.671199, 76.417413)
                        ,new LatLng(30.671595, 76.417005)
                        ,new LatLng(30.672071, 76.416517)
                        ,new LatLng(30.672538, 76.415996)
                        ,new LatLng(30.673623, 76.414854)
                        ,new LatLng(30.675026, 76.413370)
                        ,new LatLng(30.675991, 76.412354)
                        ,new LatLng(30.676924, 76.411356)
                        ,new LatLng(30.677799, 76.410408)
                        ,new LatLng(30.678304, 76.409884)
                        ,new LatLng(30.678542, 76.409661)
                        ,new LatLng(30.678666, 76.409589)
                        ,new LatLng(30.678709, 76.409562)
                        ,new LatLng(30.678797, 76.409475)
                        ,new LatLng(30.679195, 76.409069)
                        ,new LatLng(30.679847, 76.408394)
                        ,new LatLng(30.680588, 76.407559)
                        ,new LatLng(30.680771, 76.407381)
                        ,new LatLng(30.680930, 76.407286)
                        ,new LatLng(30.681230, 76.407214)
                        ,new LatLng(30.681547, 76.407180)
                        ,new LatLng(30.681661, 76.407161)
                        ,new LatLng(30.681739, 76.407119)
                        ,new LatLng(30.681844, 76.406999)
                        ,new LatLng(30.682147, 76.406635)
                        ,new LatLng(30.682460, 76.406267)
                        ,new LatLng(30.682509, 76.406169)
                        ,new LatLng(30.682892, 76.405664)
                        ,new LatLng(30.683043, 76.405484)
                        ,new LatLng(30.683304, 76.405106)
                        ,new LatLng(30.683426, 76.404960))
                .width(10)
                .color(Color.CYAN));
// Adds two more markers and starts the only Directions request; its result arrives later on a
// worker thread, so the drawn route may appear after the location step below has already run.
calculateDiversionDirections(googleMap);
        // Wired last so the click listener and the camera move apply once all static markers
        // exist.
        addMarkerClicksAndLocation();
    }

    /**
     * The rest of onMapReady, once the markers and lines are added: a marker's click asks before
     * it navigates, and the device's fix moves the camera.
     */
    void addMarkerClicksAndLocation() {
        // Every marker shares this listener: a tap opens a Yes/No dialog, and only Yes launches
        // navigation to that marker.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The tag is the readable text shown in the dialog and the toast; every marker in
                // this activity is given a String tag.
                final String position = (String) marker.getTag();
                marker.getTag().toString();

                // One listener serves both buttons; which identifies the button pressed, and only
                // the positive button does anything.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                Toast.makeText(getApplicationContext(), position, Toast.LENGTH_SHORT).show();
                                // String.valueOf keeps the full double text, so a marker at
                                // 30.644197, 76.440718 yields the query "30.644197,76.440718" with
                                // its exact position.
                                String latitude=String.valueOf(marker.getPosition().latitude);
                                String longitude=String.valueOf(marker.getPosition().longitude);
                                Uri gmmIntentUri = Uri.parse("google.navigation:q="+latitude+","+longitude);
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // Restricting the intent to one package means resolveActivity
                                // returns null when that app is absent, and then nothing starts
                                // and no message is shown.
                                mapIntent.setPackage("com.google.android.apps.maps");
                                try{
                                    if (mapIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                                        // Reached only when an installed activity can handle the
                                        // navigation URI, so startActivity is not called for an
                                        // unhandled intent.
                                        startActivity(mapIntent);
                                    }
                                }catch (NullPointerException e){
                                    Log.e(TAG, "onClick: NullPointerException: Couldn't open map." + e.getMessage() );
                                    // The catch only shows a toast; the dialog is already closed
                                    // and the map stays as it was.
                                    Toast.makeText(getApplicationContext(), "Couldn't open map", Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                // The question quotes the tag text, so a marker tagged "Mandi Gobindgarh" asks
                // "Are you sure you want to navigate to Mandi Gobindgarh ?".
                String question="Are you sure you want to navigate to "+position+" ?";
                AlertDialog.Builder builder = new AlertDialog.Builder(DiversionMaps.this);
                builder.setMessage(question).setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                // Returning false lets the map also run its default marker behavior, centering on
                // the marker and opening its info window, behind the dialog.
                return false;
            }
        });
        // Location work runs only with the flag set: it first asks for the last fix, then turns on
        // the map's my-location layer.
        if (mLocationPermissionsGranted) {
            getDeviceLocation();
            // Proceeds if either fine or coarse permission is granted; setMyLocationEnabled throws
            // SecurityException without one, so this guard must stay before it.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
            // The layer's own button is hidden, so the camera moves only through moveCamera after
            // a fix.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    /**
     * Adds the two end markers of the requested route and asks the Directions API, asynchronously,
     * for routes between them; only the success callback draws anything, and a failure is only
     * logged.
     */
    private void calculateDiversionDirections(GoogleMap googleMap) {
        Log.d(TAG, "calculateDirections: calculating directions. Inside Diversion");

        // The destination and the div12 marker share coordinates, as do the origin and div11
        // below, so the drawn route links those two markers.
        com.google.maps.model.LatLng destination = new com.google.maps.model.LatLng(30.574926,76.443892);
        Marker div12 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.574926, 76.443892))
                .title("Diverstion 3 From Patiala,Sangrur to Chandigarh,Morinda,Ropar"));
        div12.setTag("Diverstion 3 From Patiala,Sangrur to Chandigarh,Morinda,Ropar");
        DirectionsApiRequest directions = new DirectionsApiRequest(mGeoApiContext);
        // Alternatives are requested, but addDiversionPolylinesToMap draws only routes[0], so any
        // further routes are dropped.
        directions.alternatives(true);
        directions.origin(
                new com.google.maps.model.LatLng(30.644070, 76.517360)
        );
        Marker div11 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(30.644070, 76.517360))
                .title("Diverstion 1 From Chandigarh to Patiala,Sangrur"));
        // Like the other markers, its tag repeats its title for the click dialog.
        div11.setTag("Diverstion 1 From Chandigarh to Patiala,Sangrur");
        Log.d(TAG, "calculateDirections: destination: " + destination.toString());
        // setCallback sends the request without blocking; onResult and onFailure run off the main
        // thread, which is why drawing is posted back to the main looper.
        directions.destination(destination).setCallback(new PendingResult.Callback<DirectionsResult>() {
            @Override
            public void onResult(DirectionsResult result) {
                // Indexes routes[0], legs[0] and geocodedWaypoints[0] directly, so a result with
                // no route throws here before anything is drawn.
                Log.d(TAG, "calculateDirections: routes: " + result.routes[0].toString());
                Log.d(TAG, "calculateDirections: duration: " + result.routes[0].legs[0].duration);
                Log.d(TAG, "calculateDirections: distance: " + result.routes[0].legs[0].distance);
                Log.d(TAG, "calculateDirections: geocodedWayPoints: " + result.geocodedWaypoints[0].toString());
                addDiversionPolylinesToMap(result);
            }

            @Override
            public void onFailure(Throwable e) {
                // Only logged: the user sees no message and the static markers and lines stay on
                // the map.
                Log.e(TAG, "calculateDirections: Failed to get directions: " + e.getMessage());
            }
        });

    }

    /**
     * Turns the first route's overview polyline into map points and draws it; the work is posted
     * to the main looper because the Directions callback runs on a worker thread and map objects
     * must be changed on the main thread.
     */
    private void addDiversionPolylinesToMap(final DirectionsResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: result routes: " + result.routes.length);
                DirectionsRoute route = result.routes[0];
                Log.d(TAG, "run: leg: " + route.legs[0].toString());

                // The overview path is an encoded string; decoding yields the client library's
                // LatLng type, which the map SDK does not accept, hence the copy into the SDK's
                // LatLng below.
                List<com.google.maps.model.LatLng> decodedPath = PolylineEncoding.decode(route.overviewPolyline.getEncodedPath());

                List<LatLng> newDecodedPath = new ArrayList<>();

                // This loops through all the LatLng coordinates of ONE polyline.
                for (com.google.maps.model.LatLng latLng : decodedPath) {
                    newDecodedPath.add(new LatLng(
                            latLng.lat,
                            latLng.lng
                    ));
                }
                // Drawn clickable in the accent color at width 14; after any polyline tap it
                // becomes either cyan or dark grey and does not return to the accent color.
                Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(newDecodedPath));
                polyline.setColor(ContextCompat.getColor(getApplicationContext(), R.color.accent_color));
                polyline.setClickable(true);
                polyline.setWidth(14);
                // Recorded with its first leg so onPolylineClick can find and recolor it.
                mPolylinesData.add(new PolylineData(polyline, route.legs[0]));
            }
        });
    }

    /**
     * Spherical law of cosines between (lat1, lon1) and the stored fix (lati, longit): the cosine
     * of the central angle is computed, acos gives the angle, which is turned into degrees and
     * then scaled to miles. It returns true and stores the value in minDis only when it beats the
     * smallest distance seen so far, so calling it over several points marks each new nearest one.
     */
    boolean distance(double lat1, double lon1) throws JSONException {
        double dlat = lati;
        double dlong = longit;
        double theta = lon1 - dlong;
        double dist = sin(deg2rad(lat1)) * sin(deg2rad(dlat)) + cos(deg2rad(lat1)) * cos(deg2rad(dlat)) * cos(deg2rad(theta));
        // When rounding pushes the cosine just above 1 for nearly identical points, acos returns
        // NaN; NaN < minDis is false, so such a point is not reported as closer.
        dist = acos(dist);
        dist = rad2deg(dist);
        // 60 nautical miles per degree times 1.1515 statute miles per nautical mile gives 69.09
        // miles per degree; two points 0.1° apart on one meridian come out at about 6.91.
        dist = dist * 60 * 1.1515;
        boolean closer = false;
        if (dist < minDis) {
            minDis = dist;
            closer = true;
            System.out.println("returning true min Dis " + minDis + " dlat and dlong " + dlat + "," + dlong);
        }

        return closer;


    }

    /**
     * Multiplies by π/180, so 180 degrees becomes π and 90 becomes π/2.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Inverse of deg2rad: π becomes 180.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }


        /**
         * Only sets the layout and starts the permission check; the map is not requested until
         * both permissions are granted, so without a grant onMapReady never runs.
         */
        @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_navigation);
        getLocationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context exists only if initMap ran, that is, only after a permission grant.
        if(mGeoApiContext != null){
            mGeoApiContext.shutdown();
        }
    }

    /**
     * Asks the fused provider for its last cached fix, which can be null even with permission when
     * no recent fix exists; on a non-null result it centers the camera at DEFAULT_ZOOM, stores the
     * fix, and then calls onDeviceLocation.
     */
    private void getDeviceLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        try {
            // Checked again because getLastLocation throws SecurityException without permission;
            // that exception is caught below and only logged.
            if(mLocationPermissionsGranted){
                final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        // A failed task and a successful one with no location both take the else
                        // branch and show the same toast.
                        if(task.isSuccessful() && task.getResult()!=null){
                            Log.d(TAG, "onComplete: found location!");
                            Location currentLocation = (Location) task.getResult();
                            Toast.makeText(DiversionMaps.this, "location found", Toast.LENGTH_SHORT).show();
                            double la=currentLocation.getLatitude();
                            double lo=currentLocation.getLongitude();
                            moveCamera(new LatLng(la,lo) , DEFAULT_ZOOM);
                            // Stored before onDeviceLocation so that anything it triggers, such as
                            // distance(), measures from this fix rather than the 0.0 defaults.
                            lati=la;longit=lo;
                            onDeviceLocation();
                            Toast.makeText(DiversionMaps.this, "1 lati:"+lati+"longit:"+longit, Toast.LENGTH_SHORT).show();
                        }else{
                            Log.d(TAG, "onComplete: current location is null");
                            Toast.makeText(DiversionMaps.this, "unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }catch (SecurityException e){
            Log.e(TAG, "getDeviceLocation: SecurityException: " + e.getMessage() );
        }
    }

    /**
     * Called once the fix is stored in lati and longit.
     */
    void onDeviceLocation() {
    }

    /**
     * Jumps without animation; mMap is already set here because the only caller is the location
     * callback started after onMapReady.
     */
    private void moveCamera(LatLng latLng, float zoom){
        Log.d(TAG, "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude );
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Requests the map fragment's map asynchronously and builds the GeoApiContext once; the null
     * check keeps a later call, such as another permission result, from creating a second context.
     */
    private void initMap(){
        Log.d(TAG, "initMap: initializing map");
        // The layout must contain a SupportMapFragment with id map, since getMapAsync is called on
        // the result without a null check.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        if(mGeoApiContext == null){
            // The key comes from a string resource and the base URL from dbcred.directionsAddress;
            // every Directions request in this activity goes through this context.
            mGeoApiContext = new GeoApiContext.Builder()
                    .apiKey(getString(R.string.google_maps_API_key))
                    .baseUrlOverride(dbcred.directionsAddress)
                    .build();
        }
    }

    /**
     * Draws every route in the result, not only the first, as wide (24) clickable lines in the
     * refresh color, each recorded with its first leg; posted to the main looper like
     * addDiversionPolylinesToMap.
     */
    void addShortestPolylinesToMap(final DirectionsResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: result routes: " + result.routes.length);

                for(DirectionsRoute route: result.routes){
                    Log.d(TAG, "run: leg: " + route.legs[0].toString());
                    List<com.google.maps.model.LatLng> decodedPath = PolylineEncoding.decode(route.overviewPolyline.getEncodedPath());

                    List<LatLng> newDecodedPath = new ArrayList<>();

                    // This loops through all the LatLng coordinates of ONE polyline.
                    for(com.google.maps.model.LatLng latLng: decodedPath){
                        newDecodedPath.add(new LatLng(
                                latLng.lat,
                                latLng.lng
                        ));
                    }
                    Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(newDecodedPath));
                    polyline.setColor(ContextCompat.getColor(getApplicationContext(), R.color.refresh));
                    polyline.setWidth(24);
                    polyline.setClickable(true);
                    // Each route's first leg is stored with its line, so a result with three
                    // routes adds three entries to mPolylinesData.
                    mPolylinesData.add(new PolylineData(polyline, route.legs[0]));
                }
            }
        });
    }
    /**
     * Same drawing as addShortestPolylinesToMap but with thin (6) dark-grey lines, the color
     * onPolylineClick gives to unselected routes, so these start out looking unselected.
     */
    private void addPolylinesToMap(final DirectionsResult result){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: result routes: " + result.routes.length);

                for(DirectionsRoute route: result.routes){
                    Log.d(TAG, "run: leg: " + route.legs[0].toString());
                    List<com.google.maps.model.LatLng> decodedPath = PolylineEncoding.decode(route.overviewPolyline.getEncodedPath());

                    List<LatLng> newDecodedPath = new ArrayList<>();

                    // This loops through all the LatLng coordinates of ONE polyline.
                    for(com.google.maps.model.LatLng latLng: decodedPath){
                        newDecodedPath.add(new LatLng(
                                latLng.lat,
                                latLng.lng
                        ));
                    }
                    Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(newDecodedPath));
                    polyline.setColor(ContextCompat.getColor(getApplicationContext(), R.color.darkgrey));
                    polyline.setWidth(6);
                    polyline.setClickable(true);

                    // Listing the line here is what makes a later tap recolor it.
                    mPolylinesData.add(new PolylineData(polyline, route.legs[0]));

                }
            }
        });
    }
    /**
     * Checks fine and then coarse; only when both are already granted does it set the flag and
     * call initMap directly, otherwise it asks for both at once and leaves initMap to
     * onRequestPermissionsResult.
     */
    private void getLocationPermission() {

        Log.d(TAG, "getLocationPermission: getting location permissions");

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getApplicationContext(), FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(getApplicationContext(), COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                initMap();
            }
            else{
                ActivityCompat.requestPermissions(this,
                        permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        }
        else{
            ActivityCompat.requestPermissions(this,
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Resets the flag first so a denied or cancelled request leaves it false; an empty
     * grantResults, as when the dialog is dismissed, skips initMap and the map stays blank.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: called.");
        mLocationPermissionsGranted = false;

        switch(requestCode){
            case LOCATION_PERMISSION_REQUEST_CODE:{
                if(grantResults.length > 0){
                    // Any single denial aborts, so both permissions must be granted; results of
                    // GRANTED then DENIED return at index 1 without initMap.
                    for(int i = 0; i < grantResults.length; i++){
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            mLocationPermissionsGranted = false;
                            Log.d(TAG, "onRequestPermissionsResult: permission failed");
                            return;
                        }
                    }
                    Log.d(TAG, "onRequestPermissionsResult: permission granted");
                    // Set only after every result passed the loop, just before initMap, which then
                    // requests the map.
                    mLocationPermissionsGranted = true;
                    //initialize our map
                    initMap();
                }
            }
        }
    }

    /**
     * Only polylines in mPolylinesData are touched: the tapped one, matched by id, turns cyan at
     * z-index 1 so it draws over overlapping routes, and every other listed one turns dark grey at
     * z-index 0. The hand-drawn cyan lines are not clickable and so do not trigger this.
     */
    @Override
    public void onPolylineClick(Polyline polyline) {

        for(PolylineData polylineData : mPolylinesData){
            Log.d(TAG, "onPolylineClick: toString: " + polylineData.toString());
            if(polyline.getId().equals(polylineData.getPolyline().getId())){
                polylineData.getPolyline().setColor(ContextCompat.getColor(getApplicationContext(),R.color.cyan));
                polylineData.getPolyline().setZIndex(1);
            }
            else{
                polylineData.getPolyline().setColor(ContextCompat.getColor(getApplicationContext(),R.color.darkgrey));
                // Resetting z-index to 0 lets the previously selected route drop back under the
                // newly selected one.
                polylineData.getPolyline().setZIndex(0);
            }
        }
    }
}
