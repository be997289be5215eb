/*
 * Builds a searchable list of the "person" entries in the JSON array from State.getLostArray().
 * onCreateView copies each match's name, contact, time and optional location and image URL into
 * parallel arrays packed from slot 0, with idx counting kept entries. getLostFound turns those
 * slots into MLostFoundData objects for CustomAdapter. Typing in the SearchView runs the adapter's
 * filter, which shows only the entries whose name contains the query, ignoring case, and the
 * screen width read here sizes each row's image.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonFragment extends Fragment {

    String mess;
    SearchView sv;
    ListView lv;
    ListView lv2;
    Context c;
    CustomAdapter customAdapter;
    JSONArray ja;

    /**
     * Parallel arrays: slot k of each one belongs to the same kept entry, and only slots below idx
     * are filled.
     */
    String gname[];
    String gcontact[];
    String imgurl[];
    String time[];
    String location[];

    int width;
    int height;
    int idx=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View InputFragmentView = inflater.inflate(R.layout.thing_fragment, container, false);
        lv = InputFragmentView.findViewById(R.id.lv);
        sv = InputFragmentView.findViewById(R.id.sv);

        c=getActivity();

        try {
            // If State.getLostArray() throws, ja keeps this empty array, so the list comes out
            // empty.
            ja = new JSONArray();
            ja = State.getLostArray();
            System.out.println("okay " + ja.toString());
        } catch (Exception e) {
            System.out.println("Errrr " + e);
        }

        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            width = displaymetrics.widthPixels;
            height = displaymetrics.heightPixels;
        } catch (Exception e) {
        }

        // Sized for the whole input although only some entries match, so slots from idx upward
        // stay null and are never read.
        gname = new String[ja.length()];
        gcontact = new String[ja.length()];
        imgurl = new String[ja.length()];
        time=new String[ja.length()];
        location=new String[ja.length()];

        // Reset so that a fragment whose view is created again fills the fresh arrays from slot 0.
        idx=0;
        for (int i = 0; i < ja.length(); i++) {
            try {
                // Other types are skipped; an entry with no "type" key throws and the outer catch
                // skips it.
                if (ja.getJSONObject(i).getString("type").equals("person")) {
                    // Name, contact and time are required: a missing one throws before any slot is
                    // written, so idx does not move.
                    JSONObject json = new JSONObject(ja.get(i).toString());
                    String name = json.getString("name");
                    String contact = json.getString("contact");
                    String tme = json.getString("time");

                    String img = "";
                    String loc="";
                    // Location and image URL are optional; a missing key leaves the empty string,
                    // which getView reads as no location and no image.
                    try {
                        loc = json.getString("location");
                    } catch (Exception e) {

                    }
                    try {
                        img = json.getString("imgurl");
                    } catch (Exception e) {
                    }
                        // All five slots are written before idx advances. Example: types person,
                        // belonging, person fill slots 0 and 1 and leave idx at 2.
                        gname[idx] = name;
                        gcontact[idx] = contact;
                        imgurl[idx] = img;
                        time[idx] = tme;
                        location[idx]=loc;
                        idx++;


                }

            }
            catch(Exception e)
            {
                System.out.println("ERrrrrrr "+e);
            }
        }

        customAdapter = new CustomAdapter(getActivity(), getLostFound());
        lv.setAdapter(customAdapter);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            // Each change passes the whole current text to the filter, which matches on a worker
            // thread and publishes on the UI thread; clearing the text restores every entry.
            @Override
            public boolean onQueryTextChange(String s) {
                // filter as you type
                customAdapter.getFilter().filter(s);

                return false;
            }
        });

        return InputFragmentView;

    }


    /**
     * Wraps slots 0 to idx-1 into MLostFoundData objects in input order; with idx at 0 it returns
     * an empty list rather than null.
     */
    private  ArrayList<MLostFoundData> getLostFound()
    {
        ArrayList<MLostFoundData> lfdata=new ArrayList<MLostFoundData>();
        for(int i=0;i<idx;i++)
        {
            MLostFoundData p = new MLostFoundData(gname[i],gcontact[i],imgurl[i],time[i],location[i]);
            lfdata.add(p);
        }
        return lfdata;
    }

    /**
     * lostFoundData is the list currently shown and filterList the list the adapter was built
     * with, so each search runs against every entry, not the last result.
     */
    class CustomAdapter extends BaseAdapter implements Filterable {

        ArrayList<MLostFoundData> lostFoundData;
        ArrayList<MLostFoundData> filterList;
        customFilter filter;

        public CustomAdapter(Context ctx, ArrayList<MLostFoundData> lostFoundData) {

            this.lostFoundData = lostFoundData;
            // Both start as one list; the filter only reassigns lostFoundData and never edits
            // either list, so filterList stays complete.
            this.filterList = lostFoundData;
        }

        @Override
        public int getCount() {
            return lostFoundData.size();
        }

        @Override
        public Object getItem(int i) {
            return lostFoundData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return lostFoundData.indexOf(getItem(i));
        }


        /**
         * Rewrites a year-month-day 24-hour timestamp as day, short month name, year and 12-hour
         * time, so 14:07:00 becomes 2:07 PM; month names and AM/PM follow the default locale.
         */
        private String parseDateToddMMyyyy(String time) {
            String inputPattern = "yyyy-MM-dd HH:mm:ss";
            String outputPattern = "dd-MMM-yyyy h:mm a";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = time;

            try {
                date = inputFormat.parse(time);
                str = outputFormat.format(date);
            } catch (ParseException e) {
                System.out.println("errrr "+e);
            }
            return str;
        }
            /**
             * Inflates a new row on each call, without the passed-in view, and fills it from item
             * i of the shown list.
             */
            public View getView(int i, View view, ViewGroup viewGroup){
                View view1 = getLayoutInflater().inflate(R.layout.mylistlayout, null);
                TextView tvname = view1.findViewById(R.id.tvname);
                final String name = lostFoundData.get(i).getName();
                final String location = lostFoundData.get(i).getloc();
                final String time = lostFoundData.get(i).gettime();
                tvname.setText(name);
                TextView tvcontact = view1.findViewById(R.id.tvcontact);
                TextView tvtime = view1.findViewById(R.id.tvtime);
                TextView tvlocation = view1.findViewById(R.id.tvlocation);
                String ftime=parseDateToddMMyyyy(time);
                tvtime.setText("\u0a2e\u0a3f\u0a32\u0a3f\u0a06 \u0a38\u0a2e\u0a3e\u0a02 : "+ftime);
                // An empty location, stored when the key was absent, blanks the line instead of
                // showing a bare label.
                if(location.equals(""))
                {
                    tvlocation.setText("");
                }
                else {
                    tvlocation.setText("\u0a32\u0a71\u0a2d\u0a3f\u0a06 \u0a38\u0a25\u0a3e\u0a28 : " + location);
                }
                ImageView imface = view1.findViewById(R.id.imface);
                String contact = lostFoundData.get(i).getContact();
                // Image size comes from screen width with integer division: a 1080-pixel-wide
                // display gives 360 high and 540 wide.
                imface.getLayoutParams().height = width / 3;
                imface.getLayoutParams().width = width / 2;
                String img = lostFoundData.get(i).getImage();
                tvcontact.setText("\u0a2a\u0a5c\u0a24\u0a3e\u0a32 : " + contact);
                // Only a non-empty URL goes to Glide; the empty string stored for entries without
                // an image key shows the noimg drawable.
                if (!"".equals(img)) {
                    try {
                        Glide.with(c).load(lostFoundData.get(i).getImage()).into(imface);

                    } catch (Exception e) {
                        imface.setImageResource(R.drawable.noimg);
                    }
                }
            else
            {
                imface.setImageResource(R.drawable.noimg);
            }


                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), "Clicked " + name, Toast.LENGTH_SHORT).show();
                    }
                });
            return view1;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                // if filter is null then create it
                filter = new customFilter();
            }
            return filter;
        }


        class customFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                //Constraint --> data entered by user
                if (constraint != null && constraint.length() > 0) {

                    // Upper-casing both sides makes the match ignore case: query "bc" becomes "BC"
                    // and matches the name "Abcd" because "ABCD" contains it.
                    constraint = constraint.toString().toUpperCase(); // Query text always in upper case

                    // to hold filtered items
                    ArrayList<MLostFoundData> filters = new ArrayList<MLostFoundData>();

                    //loop through all filter data
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getName().toUpperCase().contains(constraint)) {

                            MLostFoundData p = new MLostFoundData(filterList.get(i).getName(), filterList.get(i).getContact(), filterList.get(i).getImage(), filterList.get(i).gettime(), filterList.get(i).getloc());
                            filters.add(p); //add filtered value to list
                        }
                    }

                    results.count = filters.size();
                    results.values = filters;
                } else //not enter
                {
                    // A null or empty query returns filterList itself, which puts every entry
                    // back.
                    results.count = filterList.size();
                    results.values = filterList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the shown list that getCount, getItem and getView read;
                // notifyDataSetChanged then makes the ListView redraw from it.
                lostFoundData = (ArrayList<MLostFoundData>) results.values;

                //Refresh list
                notifyDataSetChanged();
            }
        }
    }

}
