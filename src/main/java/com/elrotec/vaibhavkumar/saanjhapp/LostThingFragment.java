/*
 * Shows the entries of the shared lost-and-found JSON array whose type is "belonging" as a
 * searchable list. onCreateView reads the array from State and packs each match's name, contact,
 * image URL, time and location into parallel arrays, counted by idx. getLostFound turns those
 * slots into MLostFoundData objects for CustomAdapter. SearchView text runs the adapter's filter,
 * which swaps the list on screen for the name matches. The screen width read in onCreateView sets
 * each row's image size.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class LostThingFragment extends Fragment{

    ListView lv,lv2;
    SearchView sv;
    CustomAdapter customAdapter;
    Context c;
    int width,height;
    String mess;
    /**
     * One slot per matching entry in each array, filled from index 0. They are sized to the whole
     * JSON array, so slots from idx onward stay null.
     */
    String gname[],gcontact[],imgurl[],time[],location[];
    JSONArray ja;
    int idx=0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View InputFragmentView = inflater.inflate(R.layout.activity_lost_thing_fragment, container,false);

        lv = InputFragmentView.findViewById(R.id.lv);
        sv = InputFragmentView.findViewById(R.id.sv);
        c = this.getActivity();
        try {
            ja = new JSONArray();
            // If this throws, the error is only printed and ja stays the empty array, so the list
            // shows nothing.
            ja = State.getLostfoundArray();
            System.out.println("okay "+ja.toString());

        }
        catch (Exception e)
        {
            System.out.println("Errrr "+e );
        }

        try {
            // The pixel width read here sets row image sizes in getView. If it cannot be read,
            // width stays 0 on first use.
            DisplayMetrics displaymetrics = new DisplayMetrics();

            this.getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displaymetrics);
            width = displaymetrics.widthPixels;
            height = displaymetrics.heightPixels;
        }
        catch (Exception e){}

        gname = new String[ja.length()];
        gcontact = new String[ja.length()];
        imgurl = new String[ja.length()];
        time = new String[ja.length()];
        location = new String[ja.length()];

        idx = 0;
        for (int i = 0; i < ja.length(); i++) {
            try {
                // Only "belonging" entries are kept. An entry that is not an object, or has no
                // type, name or contact, is printed and skipped without using a slot.
                if (ja.getJSONObject(i).getString("type").equals("belonging")) {
                    JSONObject json = new JSONObject(ja.get(i).toString());
                    String name = json.getString("name");
                    String contact = json.getString("contact");
                    // Unlike location and image, time is required here. If it is missing,
                    // getString throws and the whole entry is skipped.
                    String tme = json.getString("time");
                    String loc="";
                    try {
                        // An absent location or image URL leaves an empty string, which getView
                        // treats as no label and the placeholder image.
                        loc = json.getString("location");
                    }
                    catch (Exception e){

                    }
                    String img="";
                    try {
                        img = json.getString("imgurl");
                    }
                    catch (Exception e){}

                    // Writing at idx packs matches together. If only entries 1 and 3 are
                    // belongings, they land in slots 0 and 1 and idx ends at 2.
                    gname[idx] = name;
                    gcontact[idx] = contact;
                    imgurl[idx] = img;
                    time[idx] = tme;
                    location[idx] = loc;

                    idx +=1;

                }
            }
            catch (Exception e)
            {
                System.out.println("ERrrrrrr "+e);
            }
        }
        // The adapter gets the list built from the first idx slots. That same list is also its
        // unfiltered source for later searches.
        customAdapter = new CustomAdapter(this.getActivity(),getLostFound());
        lv.setAdapter(customAdapter);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every change to the query runs the adapter's filter. Returning false keeps the
                // SearchView's default behaviour.
                customAdapter.getFilter().filter(s);
                return false;
            }
        });

        return InputFragmentView;
    }
    /**
     * Reads only slots below idx, so the unfilled null slots never reach the adapter.
     */
    private ArrayList<MLostFoundData> getLostFound(){
        ArrayList<MLostFoundData> lfdata = new ArrayList<>();
        for (int i = 0; i< idx; i++){
            MLostFoundData p = new MLostFoundData(gname[i],gcontact[i],imgurl[i],time[i],location[i]);
            lfdata.add(p);
        }
        return lfdata;
    }
    /**
     * Shows lostFoundData and narrows it with customFilter. filterList always keeps the full list
     * that the filter searches.
     */
    class CustomAdapter extends BaseAdapter implements Filterable{
        ArrayList<MLostFoundData> lostFoundData, filterList ;
        customFilter filter;
        public CustomAdapter(Context ctx,ArrayList<MLostFoundData> lostFoundData){
            this.lostFoundData = lostFoundData;
            // Both names point to one list at first. Filtering reassigns only lostFoundData,
            // leaving the full list in filterList.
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
            // The id is the position indexOf returns for the item in the current, possibly
            // filtered, list.
            return lostFoundData.indexOf(getItem(i));
        }
        /**
         * Reformats "yyyy-MM-dd HH:mm:ss" input as day, short month, year and 12-hour time with
         * AM/PM, in the default locale. If parsing fails, the original text is shown.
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

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call builds a new row from mylistlayout and does not reuse the view passed in.
            View view1 = getLayoutInflater().inflate(R.layout.mylistlayout,null);
            TextView tvname = view1.findViewById(R.id.tvname);
            String name= lostFoundData.get(i).getName();
            String location = lostFoundData.get(i).getloc();
            String time = lostFoundData.get(i).gettime();
            tvname.setText(name);
            TextView tvcontact = view1.findViewById(R.id.tvcontact);
            TextView tvtime = view1.findViewById(R.id.tvtime);
            TextView tvlocation = view1.findViewById(R.id.tvlocation);
            String ftime = parseDateToddMMyyyy(time);
            tvtime.setText("ਮਿਲਿਆ ਸਮਾਂ : "+ftime);
            // With an empty location the label is cleared, so its prefix does not appear alone.
            if(location.equals("")){
                tvlocation.setText("");
            }
            else{
                tvlocation.setText("ਲੱਭਿਆ ਸਥਾਨ : "+location);

            }

            ImageView imface = view1.findViewById(R.id.imface);
            String contact = lostFoundData.get(i).getContact();

            // The image is half the screen width and one third of it in height. For a width of 720
            // pixels, that is 360 by 240.
            imface.getLayoutParams().height = width/3;
            imface.getLayoutParams().width = width/2;
            String img = lostFoundData.get(i).getImage();
            tvcontact.setText("ਪੜਤਾਲ : "+contact);
            // Glide loads the URL into the row image. An empty URL, or an exception from the call,
            // shows noimg instead.
            if(!"".equals(img)){
                try {
                    Glide.with(c).load(lostFoundData.get(i).getImage()).into(imface);
                }
                catch (Exception e){
                    imface.setImageResource(R.drawable.noimg);
                }

            }
            else{
                imface.setImageResource(R.drawable.noimg);
            }
            // A tap on the row shows a short toast with its name.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(),"Clicked "+name, Toast.LENGTH_SHORT).show();
                }
            });
            return view1;
        }

        @Override
        public Filter getFilter() {
            // The filter is created on first use and reused for later queries.
            if(filter == null){
                filter = new customFilter();
            }
            return filter;
        }
        class customFilter extends Filter{
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                if (charSequence !=null && charSequence.length()>0){
                    // Upper-casing both the query and each name makes contains ignore case. For
                    // example, "ab" matches "Cab".
                    charSequence = charSequence.toString().toUpperCase();
                    ArrayList<MLostFoundData> filters = new ArrayList<>();

                    // Always searches the full filterList, so a shorter query can bring back rows
                    // that a longer one removed.
                    for (int i = 0; i< filterList.size(); i++){
                        if(filterList.get(i).getName().toUpperCase().contains(charSequence)){
                            MLostFoundData p = new MLostFoundData(filterList.get(i).getName(),
                                    filterList.get(i).getContact(),
                                    filterList.get(i).getImage(),
                                    filterList.get(i).gettime(),
                                    filterList.get(i).getloc()
                            );
                            filters.add(p);
                        }
                    }
                    results.count = filters.size();
                    results.values = filters;
                }
                else{
                    // A null or empty query gives back the full list, so clearing the search shows
                    // every entry again.
                    results.count = filterList.size();
                    results.values = filterList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result list, then notifyDataSetChanged makes the ListView redraw
                // from it.
                lostFoundData = (ArrayList<MLostFoundData>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }


}
