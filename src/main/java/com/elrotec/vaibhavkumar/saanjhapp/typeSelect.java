/*
 * Lets the user pick a location category from a dropdown and then opens a map screen for it.
 * Picking one of the first five categories stores its key with State.setLocType and an
 * IconGenerator style in State.icon, then starts MapNavigation; Diversions stores only its key and
 * starts DiversionMaps. The listener ignores its first callback and the placeholder at position 0,
 * so nothing opens until the user makes a real choice.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.maps.android.ui.IconGenerator;

public class typeSelect extends AppCompatActivity {
    /**
     * Counts listener callbacks; its old value is 0 only on the first one, which the listener
     * skips.
     */
    int selection=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
        Spinner dropdown = findViewById(R.id.spinner1);
        String punjabi="\u0a1a\u0a41\u0a23\u0a4b (select)";
        String parking="\u0a2a\u0a3e\u0a30\u0a15\u0a3f\u0a70\u0a17 (Parking)";
        String bustand="\u0a2c\u0a38 \u0a38\u0a1f\u0a48\u0a02\u0a21 (BusStand)";
        String police="\u0a2a\u0a41\u0a32\u0a3f\u0a38 \u0a38\u0a39\u0a3e\u0a07\u0a24\u0a3e \u0a15\u0a47\u0a02\u0a26\u0a30 (Police Sahayta Kendra)";
        String observation="\u0a28\u0a3f\u0a30\u0a40\u0a16\u0a23 \u0a2a\u0a4b\u0a38\u0a1f (ObservationPost)";
        String hospital="\u0a2b\u0a38\u0a1f \u0a0f\u0a21 \u0a38\u0a48\u0a02\u0a1f\u0a30 (First Aid Centre)";
        String diversions="\u0a21\u0a3e\u0a07\u0a35\u0a30\u0a38\u0a3c\u0a28 (Diversions)";
        // Array order fixes the positions tested below: 0 is the placeholder, and 1 to 6 are
        // Parking, BusStand, Police Sahayta Kendra, ObservationPost, First Aid Centre and
        // Diversions.
        String[] items = new String[]{punjabi, parking, bustand,police, observation,hospital,diversions};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // the first callback comes from the initial selection and is ignored, and so is the
                // placeholder entry
                int sel=selection;
                selection++;
                // Example: the callback for the initial placeholder sees sel 0 and is skipped; a
                // later pick of position 4 sees sel 1, stores ObservationPost and opens
                // MapNavigation.
                if(sel!=0 && i!=0)
                {
                    String chosen="";
                    System.out.println("position is "+i);
                    Intent intent=null;
                    if(i==1)
                    {
                        chosen="Parking";
                        State.icon=IconGenerator.STYLE_DEFAULT;
                    }
                    else if(i==2)
                    {
                        chosen="Busstand";
                        State.icon=IconGenerator.STYLE_WHITE;
                    }
                    else if(i==3)
                    {
                        chosen="PoliceHelp";
                        State.icon=IconGenerator.STYLE_GREEN;
                    }
                    else if(i==4)
                    {
                        chosen="ObservationPost";
                        State.icon=IconGenerator.STYLE_ORANGE;
                    }
                    else if(i==5)
                    {
                        chosen="Hospital";
                        State.icon=IconGenerator.STYLE_PURPLE;

                    }
                    else if(i==6)
                    {
                        // No icon style is set here, so State.icon keeps the value from any
                        // earlier choice.
                        chosen="Diversions";
                    }
                    // Stored before the activity starts, so the key is already in State when the
                    // next screen opens.
                    State.setLocType(chosen);
                    if(chosen.equals("Diversions"))
                    {
                        intent=new Intent(typeSelect.this,DiversionMaps.class);
                        startActivity(intent);
                    }
                    else
                    {
                        intent=new Intent(typeSelect.this,MapNavigation.class);
                        startActivity(intent);
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }
}
