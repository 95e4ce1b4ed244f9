/*
 * Fetches the month list from the backend and stores the current month's number in
 * StudentsListItem. In the background it reads a JSON array and fills parallel lists of MonthName
 * and MonthNumber strings. Back on the UI thread it formats today's month name, finds an entry
 * whose name contains that text, and saves the matching number. The static currentmonth must be
 * set by getCurrentMonthTime before that comparison, and onPostExecute does this itself.
 */
package com.sellanex.abclittlepreschool.dlogic;

import android.os.AsyncTask;
import android.util.Log;

import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentMonthData {

    /**
     * The string parameters are ignored. The builder and lists fill up across the run, so each
     * instance is meant for a single execute.
     */
    public static class getCurrentMonth extends AsyncTask<String, String, String> {

        String month = null;
        /**
         * MonthName and MonthNumber stay index-aligned, because each object adds to both lists in
         * turn.
         */
        ArrayList<String> MonthName = new ArrayList<String>();
        ArrayList<String> MonthNumber = new ArrayList<String>();
        HttpClient client = null;
        HttpGet get = null;
        // The school's backend, as the school-code lookup named it.
        String url = SchoolHelper.backend_path + "api/Fee/GetMonthList";
        HttpResponse response = null;
        BufferedReader bufferedReader = null;
        String line = null;
        JSONArray arraymonth;
        StringBuilder builder = new StringBuilder();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                client = new DefaultHttpClient();
                get = new HttpGet();
                get.setURI(URI.create(url));
                response = client.execute(get);
                // The lines are concatenated without separators, which is harmless for JSON.
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);


                }

                // The body must be a top-level array. For example,
                // [{"MonthName":"April","MonthNumber":"4"}] yields ["April"] and ["4"].
                arraymonth = new JSONArray(builder.toString());
                for (int i = 0; i < arraymonth.length(); i++) {
                    JSONObject object = arraymonth.getJSONObject(i);
                    MonthName.add(object.getString("MonthName"));
                    MonthNumber.add(object.getString("MonthNumber"));
                }
                Log.e("test2", "" + MonthName.toString());
                Log.e("test2", "" + MonthNumber.toString());


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // the request or the parsing may have failed
            return arraymonth != null ? arraymonth.toString() : null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Must run before the loop, which reads currentmonth.
            getCurrentMonthTime();
            int searchlist = MonthName.size();

            for (int j = 0; j < searchlist; j++) {
                // Uses contains rather than equals, and the last match wins. Empty lists, for
                // example after a failed request, match nothing.
                if (MonthName.get(j).contains(currentmonth)){
                    month = MonthNumber.get(j).toString();
                }

            }
            // When nothing matched, StudentsListItem keeps whatever value it had before.
            if (month != null) {
                StudentsListItem.setCurrentMonth(month.toString());
            }
            Log.e("test",""+StudentsListItem.getCurrentMonth());

        }
    }

    /**
     * A static field, shared by every task and any other caller.
     */
    public static String currentmonth = null;
    public static void getCurrentMonthTime() {
        // "MMMM" gives the full month name in the device's default locale, such as "March". Server
        // names in another language would never match.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
        Date date = new Date();
        currentmonth = sdf.format(date);
        Log.d("Month", sdf.format(date));
    }


}
