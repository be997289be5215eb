/*
 * Sets up the launcher screen. It starts State's background fetch of places and reports, then
 * wires five buttons: one opens typeSelect, and each of the other four swaps its own list fragment
 * into the container.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: loads the places and the reports from the app's server, and opens typeSelect or
 * one of the four lists of lost and found reports.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // load returns at once. A list opened before its thread has stored an array sees that
        // array as it stood, empty at first.
        State.load();
        findViewById(R.id.select_place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, typeSelect.class));
            }
        });
        showOnClick(R.id.lost_persons, PersonFragment.class);
        showOnClick(R.id.lost_belongings, ThingFragment.class);
        showOnClick(R.id.found_persons, LostPersonFragment.class);
        showOnClick(R.id.found_belongings, LostThingFragment.class);
    }

    /**
     * Each click builds a fresh fragment from the class name and replaces whatever the container
     * held, so only one list shows at a time. commit carries out the swap later on the main
     * thread, not at once.
     */
    private void showOnClick(int button, final Class<? extends Fragment> list) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, Fragment.instantiate(MainActivity.this, list.getName()))
                        .commit();
            }
        });
    }
}
