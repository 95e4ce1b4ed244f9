/*
 * Fetches the subjects of the class that Helper currently holds and lists them to choose from.
 * onCreate sets the toolbar to Helper.getMy_Class(), checks the network first and, only if it is
 * up, starts SubjectLoader. The loader's reply goes to displayData, which builds PrStatsDetailData
 * rows and hands them, with the class name, to PrStatsDetailsAdapter. The starting screen must
 * fill Helper before this one opens.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.PrStatsDetailsAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.PrStatsDetailData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subjects of the class PrStatsAdapter_New stored in Helper (getStd_Map_Div_Id, getMy_Class).
 * A subject opens its past homework, or its past remarks (PrRemarksDetails), as
 * PrStatsDetailsAdapter decides from Helper.getPri_title().
 */
public class PrHomeworkDetails extends Activity {

    /**
     * Gets its adapter only after the loader returns, and has none if the request never runs.
     */
    private RecyclerView subjects_rcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_homework_details);
        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getMy_Class());
            toolbar_title.setTypeface(text_font);

            subjects_rcv = (RecyclerView) findViewById(R.id.subjects_rcv);
            subjects_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // With no network, the thrown message becomes the toast below, no request is made and
            // the list stays empty.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The class is selected only by Helper.getStd_Map_Div_Id(), so this screen shows
            // whichever class Helper last held.
            String url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool)
                    + getResources().getString(R.string.my_school_get_class_subjects) + "?standivid=" + Helper.getStd_Map_Div_Id();
            new SubjectLoader().execute(url);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** An array of {SubjectId, SubjectName}. */
    private void displayData(String response) {
        try {
            // An empty reply from a failed request is not a JSON array, so it lands in the
            // no-internet toast, as does JSON that is not an array.
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<PrStatsDetailData> subjects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PrStatsDetailData subject = new PrStatsDetailData();
                // optString gives an empty string for a missing field instead of failing the row.
                subject.setSubject_id(jsonObject.optString("SubjectId"));
                subject.setSubject_name(jsonObject.optString("SubjectName"));
                subjects.add(subject);
            }
            // The empty case still sets the adapter below, so the list is shown empty under the
            // toast.
            if (subjects.isEmpty()) {
                Toast.makeText(this, "No subjects found", Toast.LENGTH_SHORT).show();
            }
            subjects_rcv.setAdapter(new PrStatsDetailsAdapter(this, subjects, Helper.getMy_Class()));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class SubjectLoader extends AsyncTask<String, Void, String> {

        /**
         * One dialog per task; dismissing it, for example with back, cancels the task, so
         * onPostExecute does not run.
         */
        private Dialog dialog = new SchoolStuffDialog(PrHomeworkDetails.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        /**
         * Runs off the main thread. On any error, the cause is printed and the text read so far,
         * often empty, is returned, and displayData then reports it.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuffer response = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                get.setURI(new URI(params[0]));
                HttpResponse responseGet = client.execute(get);
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    // Closes the reader even when reading fails partway.
                    reader.close();
                }
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so the dialog is closed and the list filled here rather
            // than in doInBackground.
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }
}
