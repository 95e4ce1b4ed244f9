/*
 * Shows a principal's homework statistics for today, with one row per class division giving its
 * assignment count. onCreateView sets the toolbar and header. If the network is up, it builds the
 * HomeworkStat URL, starts ResponseHandler and then configures the list. The task fetches the body
 * with a GET on a background thread behind a progress dialog. On the main thread it hands the body
 * to displayData, which flattens a JSON array of arrays into rows for PrStatsAdapter_New.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.PrStatsAdapter_New;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.PrStatsData;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PrNewHomework extends Fragment {
    private TextView title,class_txt,count_tv;
    private DatePickerDialog datePickerDialog;
    private SharedPreferences sPref;
    private Date date;
    /**
     * d1 holds today's date for the query and url holds the endpoint; onCreateView sets both
     * before the task runs.
     */
    String d1,url="";
    private ArrayList<PrStatsData> prStatsDatas;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView toolbar_date;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.trial_fragment,container,false);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_homework_stats));
            Typeface text_font = Typeface.createFromAsset(this.getActivity().getAssets(),"OpenSans-Regular.ttf");

            // Looked up in the host activity, which must contain a toolbar_title view; otherwise
            // the next call throws and the rest of the setup is skipped.
            title=(TextView)this.getActivity().findViewById(R.id.toolbar_title);
            class_txt=(TextView)view.findViewById(R.id.my_class_tv);
            recyclerView=(RecyclerView)view.findViewById(R.id.remarks_rcv);

            date=new Date();
            title.setText("Homework");
            title.setTypeface(text_font);
            class_txt.setText("Class");
            class_txt.setTypeface(text_font, Typeface.BOLD);

            // When offline, the thrown message becomes a toast. The rest of the try block is
            // skipped, so the list below is never given a layout manager.
            if(!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            url= SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_homework)
                    +"/HomeworkStat";

            // Same year-month-day form as the other statistics screens: getYear is offset from
            // 1900, getMonth is zero-based, and no field is zero-padded.
            d1=(new Date().getYear()+1900)+"-"+(new Date().getMonth()+1)+"-"+(new Date().getDate());
            // Starting the task before the layout manager is set is fine, because onPostExecute is
            // posted to the main thread and cannot run until onCreateView returns.
            new ResponseHandler().execute(url,d1);

            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return view;
    }
    private class ResponseHandler extends AsyncTask<String, Void, String>
    {
        /**
         * Created with the task, so the fragment must be attached when onCreateView calls execute.
         */
        private Dialog dialog=new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels the task, so onPostExecute and displayData
                    // never run for it.
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer response = new StringBuffer("");
            BufferedReader reader = null;
            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();

                // Builds the query from the field d1 and the principal id; nothing is URL-encoded.
                params[0]=params[0]+"?todayDate="+d1;
                params[0]=params[0]+"&staffId="+ PrincipalData.getPrincipal_id();
                SchoolStuff.log("homew",""+params[0]);
                Log.e("Homework"," "+params[0]);
                get.setURI(new URI(params[0]));
                HttpResponse responseGet = client.execute(get);
                reader = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                System.out.println(response.toString());
                reader.close();
            }
            catch(Exception e){
                // Any failure, such as no connection or a bad URI, is only printed. The body read
                // so far is still returned, and it fails to parse later unless it is complete
                // JSON.
                System.out.println(e.getCause());
            }
            finally {
                // closeQuietly accepts a null reader, which is what it gets when the request
                // failed before a response arrived.
                IOUtils.closeQuietly(reader);
            }
            return response.toString();

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }
    private void displayData(String s) {
        try {
            JSONArray mainArray=new JSONArray(s);
            prStatsDatas=new ArrayList<PrStatsData>();
            if(mainArray.length()>0) {
                for (int i = 0; i < mainArray.length(); i++) {
                    // Each top-level element must itself be an array. A plain object there throws
                    // JSONException, and the no-internet toast appears instead of any list.
                    JSONArray subArray = mainArray.getJSONArray(i);

                    // Every object of every inner array becomes a row, so [[a,b],[c]] yields three
                    // rows, and an empty inner array adds none.
                    for (int j = 0; j < subArray.length(); j++) {
                        JSONObject ob = subArray.getJSONObject(j);
                        PrStatsData prStatsData = new PrStatsData();
                        prStatsData.setStd_id(ob.optString("StandardId"));
                        prStatsData.setStd_name(ob.optString("StandardName"));
                        prStatsData.setDiv_id(ob.optString("DivisionId"));
                        prStatsData.setDiv_name(ob.optString("DivisionName"));
                        prStatsData.setStd_div_id(ob.optString("StandardDivId"));
                        prStatsData.setCount(ob.optString("AssignmentCount"));
                        prStatsDatas.add(prStatsData);
                    }
                }
                // An outer array holding only empty inner arrays still reaches this point and
                // attaches an empty list, with no toast.
                adapter = new PrStatsAdapter_New(getContext(), prStatsDatas);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                // Shown only when the outer array itself is empty.
                Toast.makeText(getContext(),"No homework assigned",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
}
