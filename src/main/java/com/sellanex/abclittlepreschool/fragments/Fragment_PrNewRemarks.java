/*
 * Shows a principal's remark statistics for today, with one row per element of the server's
 * response giving its remark count. onCreateView sets the toolbar, header and list first. If the
 * network is up, it builds the URL from string resources and starts ResponseHandler. The task
 * fetches the body with a GET off the main thread behind a progress dialog. It then passes the
 * body to displayData, which reads the first object of each inner JSON array into a PrStatsData
 * for PrStatsAdapter_New.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PrNewRemarks extends Fragment {
    private TextView toolbar_title,class_txt,count_tv;
    private RecyclerView remarks;
    private DatePickerDialog datePickerDialog;
    private Date date;
    String d1,url="";
    private ArrayList<PrStatsData> prStatsDatas;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.trial_fragment,container,false);
        // Sent outside the try block, so an exception here does not become a toast; it propagates
        // out of onCreateView.
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_remark_stats));
        try {
            Typeface text_font = Typeface.createFromAsset(this.getActivity().getAssets(),"OpenSans-Regular.ttf");
            // The title view belongs to the host activity's layout, not to this fragment's.
            toolbar_title=(TextView)this.getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Remarks");
            toolbar_title.setTypeface(text_font);
            class_txt=(TextView)view.findViewById(R.id.my_class_tv);
            class_txt.setText("Class");
            class_txt.setTypeface(text_font, Typeface.BOLD);
            remarks=(RecyclerView)view.findViewById(R.id.remarks_rcv);
            // The list is set up before the network check, unlike on the homework screen, so it is
            // ready even when no request is made.
            remarks.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
            remarks.setLayoutManager(layoutManager);

            // When offline, this exception is caught below and its message is shown, so there is no
            // request.
            if(!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            url= SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_remark)
                    + getResources().getString(R.string.pr_remarks_get_remark_stats_url);

            // Year-month-day without zero-padding: getYear is offset from 1900 and getMonth starts
            // at zero.
            d1=(new Date().getYear()+1900)+"-"+(new Date().getMonth()+1)+"-"+(new Date().getDate());
            new ResponseHandler().execute(url,d1);
        } catch (Exception e) {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return view;
    }
    private class ResponseHandler extends AsyncTask<String, Void, String>
    {
        /**
         * Needs an attached fragment, because getContext is read when the task object is
         * constructed.
         */
        private Dialog dialog=new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels the task, and a cancelled AsyncTask skips
                    // onPostExecute, so the list stays unchanged.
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

                // The query takes the field d1, set before execute, and the principal id, appended
                // without URL encoding.
                params[0]=params[0]+"?todayDate="+d1;
                params[0]=params[0]+"&staffId="+ PrincipalData.getPrincipal_id();
                SchoolStuff.log("remark",""+params[0]);
                Log.e("Remarks"," "+params[0]);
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
                // Failures are only printed and the possibly empty body is returned. An empty
                // string fails in displayData's JSONArray constructor, which shows the no-internet
                // toast.
                System.out.println(e.getCause());
            }
            finally {
                // The reader is null when the request failed before a response. Closing it a
                // second time after a normal read does nothing.
                if (reader != null) {
                    try { reader.close(); } catch (Exception ignored) { }
                }
            }
            return response.toString();

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing fires the cancel listener, but this method still calls displayData right
            // after.
            dialog.dismiss();
            displayData(s);
        }
    }
    private void displayData(String s) {
        try {
            JSONArray mainArray=new JSONArray(s);
            prStatsDatas=new ArrayList<PrStatsData>();
            if(mainArray.length()>0)
            {
                for (int i = 0; i < mainArray.length(); i++)
                {
                    // Each outer element must be an array, and only its first object is read, so
                    // [[a,b],[c]] yields two rows, from a and c.
                    JSONArray subArray=mainArray.getJSONArray(i);
                    // An empty inner array makes getJSONObject(0) throw JSONException. That drops
                    // every row and shows the no-internet toast.
                    JSONObject ob = subArray.getJSONObject(0);


                    PrStatsData prStatsData=new PrStatsData();
                    prStatsData.setStd_id(ob.optString("StandardId"));
                    prStatsData.setStd_name(ob.optString("StandardName"));
                    prStatsData.setDiv_id(ob.optString("DivisionId"));
                    prStatsData.setDiv_name(ob.optString("DivisionName"));
                    prStatsData.setStd_div_id(ob.optString("StandardDivId"));
                    // Same row type as on the homework screen, with the count taken from
                    // RemarkCount instead of AssignmentCount.
                    prStatsData.setCount(ob.optString("RemarkCount"));
                    prStatsDatas.add(prStatsData);
                }
                adapter = new PrStatsAdapter_New(getContext(), prStatsDatas);
                remarks.setAdapter(adapter);
            }
            else
            {
                // Shown only when the outer array is empty.
                Toast.makeText(getContext(),"No remark assigned",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
}
