/*
 * Drives the four report lists opened from MainActivity against the stub server's data. It checks
 * which reports each list keeps, the text and photo of each row, and the search box's filter on
 * names.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LostFoundListsTest extends AppTestBase {
    @Test
    public void openingTheAppLoadsThePlacesAndReports() throws Exception {
        launch();
        // These counts are those of the stub server's data files: 11 places, 6 lost reports and 5
        // found ones.
        assertEquals(11, State.getLocArray().length());
        assertEquals("Parking 1 Sirhind Road", State.getLocArray().getJSONObject(0).getString("name"));
        assertEquals(6, State.getLostArray().length());
        assertEquals(5, State.getLostfoundArray().length());
    }

    @Test
    public void lostPersonsShowTheirReportAndNarrowByName() throws Exception {
        ListView list = open(R.id.lost_persons);
        assertEquals(Arrays.asList("Gurpreet Singh", "Harjit Kaur", "Manpreet Singh"), names(list));
        final List<View> rows = rows(list);
        // Each row text is a fixed label, then " : ", then the report's value.
        assertEquals("\u0a2a\u0a5c\u0a24\u0a3e\u0a32 : 98000 00001", text(rows.get(0), R.id.tvcontact));
        assertEquals("\u0a2e\u0a3f\u0a32\u0a3f\u0a06 \u0a38\u0a2e\u0a3e\u0a02 : 27-Dec-2026 10:15 AM", text(rows.get(0), R.id.tvtime));
        assertEquals("\u0a32\u0a71\u0a2d\u0a3f\u0a06 \u0a38\u0a25\u0a3e\u0a28 : Main Gate", text(rows.get(0), R.id.tvlocation));
        // A report with no location shows an empty text, with no label either.
        assertEquals("", text(rows.get(1), R.id.tvlocation));
        // The photo comes from the stub server; a report without one shows noimg.
        waitFor(() -> ((ImageView) rows.get(0).findViewById(R.id.imface)).getDrawable() != null);
        // A loaded photo is not the noimg resource, and a row whose report has no photo falls back
        // to noimg.
        assertNotEquals(R.drawable.noimg, drawableId(rows.get(0)));
        assertEquals(R.drawable.noimg, drawableId(rows.get(1)));

        // The filter matches part of a name and ignores case, so "singh" keeps two of the three.
        // An empty query brings back the whole list.
        search(list, "singh", "Gurpreet Singh", "Manpreet Singh");
        search(list, "", "Gurpreet Singh", "Harjit Kaur", "Manpreet Singh");
    }

    @Test
    public void lostBelongingsShowOnlyBelongings() throws Exception {
        // The belonging between the two has no time: it is left out, and the list goes on after it.
        ListView list = open(R.id.lost_belongings);
        assertEquals(Arrays.asList("Black bag", "Mobile phone"), names(list));
        // An upper-case query still matches, so case is ignored for belongings too.
        search(list, "PHONE", "Mobile phone");
    }

    @Test
    public void foundPersonsShowNotSpecifiedForAMissingTime() throws Exception {
        ListView list = open(R.id.found_persons);
        assertEquals(Arrays.asList("Baldev Singh", "Simran Kaur"), names(list));
        List<View> rows = rows(list);
        assertEquals("\u0a2e\u0a3f\u0a32\u0a3f\u0a06 \u0a38\u0a2e\u0a3e\u0a02 : 27-Dec-2026 12:00 PM", text(rows.get(0), R.id.tvtime));
        // A found report with no time shows "not specified" after the label instead of being left
        // out.
        assertEquals("\u0a2e\u0a3f\u0a32\u0a3f\u0a06 \u0a38\u0a2e\u0a3e\u0a02 : not specified", text(rows.get(1), R.id.tvtime));
        search(list, "kaur", "Simran Kaur");
    }

    @Test
    public void foundBelongingsShowOnlyBelongings() throws Exception {
        // As for lost belongings, the one with no time is left out and the next still shows.
        ListView list = open(R.id.found_belongings);
        assertEquals(Arrays.asList("Brown wallet", "Blue umbrella"), names(list));
        search(list, "wallet", "Brown wallet");
    }

    /**
     * Each call launches a fresh MainActivity. The fragment commit runs later, so the list view is
     * awaited before it is returned.
     */
    private static ListView open(int button) throws Exception {
        MainActivity activity = launch();
        activity.findViewById(button).performClick();
        waitFor(() -> activity.findViewById(R.id.lv) != null);
        return activity.findViewById(R.id.lv);
    }

    /** Types the query; the list filters off the main thread, until it shows just these names. */
    private static void search(ListView list, String query, String... expected) throws Exception {
        ((SearchView) ((View) list.getParent()).findViewById(R.id.sv)).setQuery(query, false);
        // Filtering is asynchronous, so the names are polled until they match.
        waitFor(() -> names(list).equals(Arrays.asList(expected)));
    }

    private static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView builds a new row each time, so every row reflects the
            // adapter's current data.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.tvname));
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int drawableId(View row) {
        // getCreatedFromResId gives the resource a drawable was made from. A photo loaded from the
        // network does not have noimg's id.
        return shadowOf(((ImageView) row.findViewById(R.id.imface)).getDrawable()).getCreatedFromResId();
    }
}
