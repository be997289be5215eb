package com.elrotec.vaibhavkumar.saanjhapp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * What every screen reads: the kind of place chosen in typeSelect with its IconGenerator style, and
 * the places and the lost and found reports that load() fetches from the app's server at
 * dbcred.dstAddress1.
 */
public class State {
    private static final String TAG = "State";
    static int icon;
    private static String locType = "";
    private static volatile JSONArray locArray = new JSONArray();
    private static volatile JSONArray lostArray = new JSONArray();
    private static volatile JSONArray lostfoundArray = new JSONArray();

    public static void setLocType(String type) {
        locType = type;
    }

    public static String getLocType() {
        return locType;
    }

    public static JSONArray getLocArray() {
        return locArray;
    }

    public static JSONArray getLostArray() {
        return lostArray;
    }

    public static JSONArray getLostfoundArray() {
        return lostfoundArray;
    }

    /**
     * Fetches the places, the reports of lost persons and belongings and the reports of found ones
     * off the main thread. After a failed request, the arrays not fetched yet keep their old values.
     */
    public static void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    locArray = fetch("places.json");
                    lostArray = fetch("lost.json");
                    lostfoundArray = fetch("found.json");
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "load: " + e);
                }
            }
        }).start();
    }

    private static JSONArray fetch(String name) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + dbcred.dstAddress1 + "/" + name).openConnection();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            return new JSONArray(body.toString());
        } finally {
            connection.disconnect();
        }
    }
}
