/*
 * Loads and lists the questions of one poll. onCreate reads the Polls_Data extra, titles the
 * toolbar with the poll title and starts QuestionsLoader with that title URL-encoded in the query.
 * The loader shows a progress dialog, fetches the reply off the main thread and hands it to
 * displayData. displayData parses a JSON array into Polls_Questions for Polls_Details_Adapter. Any
 * failure before the request, such as a missing extra, becomes a toast.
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
import com.sellanex.abclittlepreschool.adapter.Polls_Details_Adapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.Polls_Data;
import com.sellanex.abclittlepreschool.dlogic.Polls_Options;
import com.sellanex.abclittlepreschool.dlogic.Polls_Questions;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One poll ("polls_question"): its questions, loaded from the server by the poll's title, each
 * with options A to D (Polls_Details_Adapter).
 */
public class Polls_Details extends Activity {

    private TextView back_btn, toolbar_title;
    private RecyclerView polls_rcv;
    /**
     * Read from the polls_question extra; its title is both the toolbar text and the key the
     * server looks the poll up by.
     */
    private Polls_Data polls_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polls_details);
        try {
            polls_data = (Polls_Data) getIntent().getExtras().get("polls_question");
            back_btn = (TextView) findViewById(R.id.back_btn);
            toolbar_title = (TextView) findViewById(R.id.toolbartitle);
            polls_rcv = (RecyclerView) findViewById(R.id.polls_details_rcv);
            polls_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
            toolbar_title.setText(polls_data.getPolls_title());
            toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"));
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The title is URL-encoded, so "Sports Day" is sent as title=Sports+Day; a raw space
            // would make new URI throw, and the request would return nothing.
            new QuestionsLoader().execute(SchoolHelper.backend_path + getResources().getString(R.string.api_polls)
                    + getResources().getString(R.string.polls_get_questions_url) + "?title=" + URLEncoder.encode(polls_data.getPolls_title(), "UTF-8"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects an array of objects with Question and Options. An empty or non-JSON reply, such as
     * the empty string a failed request returns, throws and ends in the no-internet toast.
     */
    private void displayData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<Polls_Questions> questions = new ArrayList<>();
            // Polls_Details_Adapter reads row i's options at index i of the question's list, so
            // every question carries the whole list, one Polls_Options per question in order.
            ArrayList<Polls_Options> options = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString yields an empty string for a missing index, so ["Yes", "No"] gives A
                // "Yes", B "No" and empty C and D; options past the fourth are ignored.
                JSONArray texts = jsonObject.getJSONArray("Options");
                Polls_Options polls_options = new Polls_Options();
                polls_options.setOption_A(texts.optString(0));
                polls_options.setOption_B(texts.optString(1));
                polls_options.setOption_C(texts.optString(2));
                polls_options.setOption_D(texts.optString(3));
                options.add(polls_options);
                Polls_Questions polls_questions = new Polls_Questions();
                // getString throws when Question is missing, which drops the whole list, not just
                // that row.
                polls_questions.setQuestions(jsonObject.getString("Question"));
                polls_questions.setPolls_optionsArrayList(options);
                questions.add(polls_questions);
            }
            polls_rcv.setAdapter(new Polls_Details_Adapter(this, questions));
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class QuestionsLoader extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, so each execution has its own dialog.
         */
        private Dialog dialog = new SchoolStuffDialog(Polls_Details.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with back, cancels the task, and a cancelled
            // AsyncTask skips onPostExecute, so no list is shown.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        /**
         * Returns the body joined without its line breaks, or whatever was read before an error,
         * possibly empty.
         */
        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // closeQuietly covers the error paths, where in may still be null or open; after
                // the close above it has no further effect.
                IOUtils.closeQuietly(in);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so displayData can set the RecyclerView's adapter here.
            dialog.dismiss();
            displayData(s);
        }
    }
}
