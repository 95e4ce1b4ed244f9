/*
 * Loads and lists gallery entries from a web API, with the endpoint and the parsing chosen by the
 * role_name value in shared preferences. onCreateView picks the base URL for the parent or teacher
 * role and, if the network is available, runs ResponseHandler. That task shows a progress dialog,
 * appends the child's division id or the teacher id as a query parameter, fetches the body with an
 * HTTP GET, and hands the text back on the UI thread. onPostExecute routes it to displayData for
 * parents or displayTeacherData for everyone else; each builds a GalleryData list with weekday
 * names and image paths and sets it on the ListView through a new GalleryAdapter. sPref and url
 * must be set in onCreateView before the task runs, because the task reads both.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.GalleryAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.GalleryData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Gallery extends Fragment {

    String[] temp;

        /**
         * Endpoint chosen in onCreateView by role; it stays null when role_name matches neither
         * the parent nor the teacher string.
         */
        private String url;
        /**
         * Rebuilt from scratch by each display method, so a later response replaces rather than
         * extends the list.
         */
        private ArrayList<GalleryData> galleryDatas;
        private GalleryAdapter myArrayAdapter;
        /**
         * Read by onCreateView, doInBackground and onPostExecute to decide the role, so the role
         * can be read at three separate times.
         */
        private SharedPreferences sPref;
        private ListView list_view;
        private LinearLayout toolbar_icon_layout;
        private LinearLayout assign_layout;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_gallery, container, false);
            // Every failure during setup, including the deliberate no-network exception below,
            // ends in a Toast showing the exception message, and the empty inflated view is still
            // returned.
            try {
                GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_school_gallery));
                TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
                Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                toolbar_title.setText("Gallery");
                toolbar_title.setTypeface(text_font);
                toolbar_title.setGravity(Gravity.CENTER);
            list_view =(ListView)v.findViewById(R.id.list_view);
            // Mode 0 is Context.MODE_PRIVATE.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), 0);

            // Role comparison ignores case; a missing role_name defaults to "" and matches neither
            // branch.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {

                this.url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.events_get_gallery_data_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {

                this.url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_events) + getResources().getString(R.string.events_get_gallery_new_url);

            }


            // Throwing here instead of showing a Toast directly reuses the catch block, which
            // displays the resource message.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                ResponseHandler obj = new ResponseHandler();
                obj.execute(url);
            } else {
                final String internet_error_msg = getContext().getResources().getString(R.string.no_working_internet_msg);
                throw new Exception(internet_error_msg);
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Runs in the usual AsyncTask order: onPreExecute on the UI thread, doInBackground on a worker
     * thread, then onPostExecute back on the UI thread.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog;

        public ResponseHandler()
        {
            // The dialog is built in the constructor, so the task must be created while the
            // fragment is attached and getContext() is non-null.
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            this.dialog.show();
            // Dismissing the dialog early, for example with the back key, cancels the task with
            // interruption; a cancelled AsyncTask calls onCancelled instead of onPostExecute, so
            // no list is shown. The dismiss in onPostExecute also fires this listener, but
            // cancelling a finished task has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        /**
         * Builds the full URL by appending to urls[0] in place: the parent role adds "?StdDivId="
         * plus the selected child's division id, and the teacher role adds "?tchrId=" plus the
         * teacher id.
         */
        @Override
        protected String doInBackground(String... urls) {
            /************ Make Get Call To Web Server ***********/
            BufferedReader reader = null;
            DefaultHttpClient client = new DefaultHttpClient();

            // Lines are appended without separators, which leaves JSON text intact; if the request
            // fails, the buffer keeps whatever was read so far, possibly nothing.
            StringBuffer sb = new StringBuffer("");
                try {

                 HttpGet request = new HttpGet();
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    urls[0] += "?StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    urls[0] += "?tchrId=" + Teacher.getTeacher_id();
                }
                SchoolStuff.log("gallery", "" + urls[0]);
                Log.e("School_gallery", " " + urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Read Server Response
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }


                System.out.println(sb.toString());

                reader.close();

            } catch (Exception ex) {
                    // Only the cause is printed; the task still returns the buffer contents
                    // through the finally block.
                    System.out.println(ex.getCause());

            } finally {
                // closeQuietly accepts a null reader, which is the case when the request fails
                // before a response is read, and shutting down the connection manager releases the
                // client's connections.
                IOUtils.closeQuietly(reader);
                client.getConnectionManager().shutdown();
                // Returning from finally means the result is always the buffer text; an empty body
                // reaches the display methods, where new JSONArray("") throws JSONException and
                // the no-internet Toast is shown.
                return sb.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.dialog.dismiss();

            // Role is re-read at delivery time; any value other than the parent role, including an
            // empty one, is parsed with the teacher format.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    displayData(s);
                } else {
                    displayTeacherData(s);
                }
        }
    }

    /**
     * Parses the parent response: a JSON array of objects with Title, School_GalleryDescription,
     * Date in day/month/year form, and galleryImage as one comma-separated string.
     */
    private void displayData(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                GalleryData galleryData;

                galleryDatas = new ArrayList<GalleryData>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    galleryData = new GalleryData();
                    galleryData.setTitle(object.optString("Title"));
                    galleryData.setDescription(object.optString("School_GalleryDescription"));
                    galleryData.setDate(object.optString("Date"));
                    String[] date_part = galleryData.getDate().split("/");
                    // The deprecated Date constructor takes the year minus 1900 and a zero-based
                    // month, so parts [d, m, y] become new Date(y - 1900, m - 1, d).
                    Date d = new Date(Integer.parseInt(date_part[2]) - 1900, Integer.parseInt(date_part[1]) - 1, Integer.parseInt(date_part[0]));

                    String[] weekday_arr = getResources().getStringArray(R.array.tab_bar);
                    // The weekday label is the tab_bar string array entry at the index returned by
                    // DateUtility.getDayNo for that date.
                    galleryData.setWeekday_name(weekday_arr[DateUtility.getDayNo(d)]);

                      // getString, unlike optString, throws JSONException when galleryImage is
                      // absent, which ends parsing of the whole response with the Toast below.
                      String Gallery =object.getString("galleryImage");
                    // String.split always yields at least one element, so the size check below
                    // always passes and every parent entry is added; each path has spaces replaced
                    // by "/", so "a b.jpg" becomes "a/b.jpg".
                    ArrayList aList = new ArrayList<>(Arrays.asList(Gallery.split(",")));
                    ArrayList<String> imagelist = new ArrayList<>();


                    if (aList.size() > 0) {
                        for (int n = 0; n < aList.size(); n++) {
                            String image_path = String.valueOf(aList.get(n));
                            image_path = image_path.replace(" ", "/");
                            imagelist.add(image_path);
                        }
                        galleryData.setImage_list(imagelist);

                        galleryDatas.add(galleryData);
                    }
                }

                // Resource id 0 is passed to GalleryAdapter, and the adapter is replaced on every
                // response.
                myArrayAdapter = new GalleryAdapter(getContext(), 0, galleryDatas);
                list_view.setAdapter(myArrayAdapter);
            } else {
                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException ex) {
            // Any JSON problem, including an empty body from a failed request, is reported with
            // the no-internet message.
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the teacher response, which differs from the parent format in four ways: the title
     * may carry a class prefix, the description key is Description, galleryImage is a JSON array,
     * and spaces in paths are percent-encoded.
     */
    private void displayTeacherData(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                GalleryData galleryData;

                galleryDatas = new ArrayList<GalleryData>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    galleryData = new GalleryData();
                    // optString returns "" for a missing key, so only a present, non-empty
                    // StandardName adds the prefix; StandardName "Nursery" with Title "Sports"
                    // gives "Nursery - Sports".
                    if (!object.optString("StandardName").equalsIgnoreCase("")) {
                        galleryData.setTitle(object.optString("StandardName") + " - " + object.optString("Title"));
                    } else {
                        galleryData.setTitle(object.optString("Title"));
                    }
                    galleryData.setDescription(object.optString("Description"));
                    galleryData.setDate(object.optString("Date"));
                    String[] date_part = galleryData.getDate().split("/");
                    Date d = new Date(Integer.parseInt(date_part[2]) - 1900, Integer.parseInt(date_part[1]) - 1, Integer.parseInt(date_part[0]));

                    String[] weekday_arr = getResources().getStringArray(R.array.tab_bar);
                    galleryData.setWeekday_name(weekday_arr[DateUtility.getDayNo(d)]);

                    JSONArray image_array = object.getJSONArray("galleryImage");
                    ArrayList<String> imageList = new ArrayList<String>();

                    if (image_array.length() > 0) {
                        for (int n = 0; n < image_array.length(); n++) {
                            String image_path = image_array.getString(n);
                            // Spaces are URL-encoded here, so "my pic.jpg" becomes "my%20pic.jpg".
                            image_path = image_path.replace(" ", "%20");
                            imageList.add(image_path);
                        }
                        galleryData.setImage_list(imageList);

                        // Entries whose image array is empty are skipped, so the list can be
                        // shorter than the JSON array; if every entry is skipped, an empty adapter
                        // is set and no "No data available." Toast appears.
                        galleryDatas.add(galleryData);
                    }
                }

                myArrayAdapter = new GalleryAdapter(getContext(), 0, galleryDatas);
                list_view.setAdapter(myArrayAdapter);
            } else {
                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException ex) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
