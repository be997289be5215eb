/*
 * Checks typeSelect's kind spinner. Each choice stores a kind and an icon style in State and opens
 * the matching map screen, while the callback from setup and the placeholder at position 0 open
 * nothing.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.google.maps.android.ui.IconGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TypeSelectTest {
    @Test
    public void choosingAKindOpensItsMap() {
        typeSelect activity = Robolectric.buildActivity(typeSelect.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        shadowOf(Looper.getMainLooper()).idle();
        // Setup fires one selection callback for the initial position, and it must start nothing.
        assertNull("the first callback is ignored", shadow.getNextStartedActivity());

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Parking", State.getLocType());
        assertEquals(IconGenerator.STYLE_DEFAULT, State.icon);
        assertEquals(MapNavigation.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        spinner.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Diversions", State.getLocType());
        assertEquals(DiversionMaps.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Clearing ensures that an intent left from an earlier choice cannot pass the null check
        // below.
        shadow.clearNextStartedActivities();
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("choosing the placeholder again opens nothing", shadow.getNextStartedActivity());
        // Choosing the placeholder leaves the kind stored by the previous choice.
        assertEquals("Diversions", State.getLocType());
    }
}
