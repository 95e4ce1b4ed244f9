/*
 * Lets a user write a bug report or suggestion and send it to the server. onCreateView sets the
 * activity's toolbar title, styles the text field and the send button, and builds the endpoint URL
 * once. A click checks the text and the network and then starts SendSuggestion. SendSuggestion
 * posts the text together with the user and role names from shared preferences while a progress
 * dialog shows, then reports the outcome in a toast.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * A bug report or suggestion sent to the school by the logged-in user (parent or principal
 * drawer), through the account API that change password also uses for every role.
 */
public class Fragment_Bugs_Suggesstion extends Fragment {

    private EditText suggestion_edt;
    private Button send_suggestion_btn;
    /**
     * Assigned in onCreateView and read later on SendSuggestion's background thread for user_name
     * and role_name, so it has to be set before the button can be clicked.
     */
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bugs_suggesstion, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            getActivity().findViewById(R.id.toolbar_title_name).setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_title.setText("Bugs / Suggestions");
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);
            sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
            suggestion_edt = (EditText) view.findViewById(R.id.suggestion_edt);
            send_suggestion_btn = (Button) view.findViewById(R.id.send_suggestion_btn);
            suggestion_edt.setTypeface(text_font);
            send_suggestion_btn.setTypeface(text_font, Typeface.BOLD);
            // Joins the parent API base path with the account API and bugs-suggestion resources;
            // it is final so the click listener can capture it.
            final String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_bugs_suggestion_url);
            send_suggestion_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation works through exceptions: each check throws with the message to
                    // show, and the catch below turns that message into a toast, so a failed check
                    // never starts the task.
                    try {
                        if (suggestion_edt.getText().toString().trim().isEmpty()) {
                            throw new Exception("Please write your bug or suggestion");
                        }
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // The text is trimmed again here, so leading and trailing spaces are never
                        // sent. Each click creates a new task because an AsyncTask can run only
                        // once.
                        new SendSuggestion().execute(url, suggestion_edt.getText().toString().trim());
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private class SendSuggestion extends AsyncTask<String, Void, String> {
        /**
         * Created along with the task, so each send gets its own progress dialog built on the
         * fragment's context at that moment.
         */
        final Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String msg;
            try {
                JSONObject suggestion = new JSONObject();
                suggestion.put("UserName", sPref.getString("user_name", ""));
                suggestion.put("RoleName", sPref.getString("role_name", ""));
                suggestion.put("Suggestion", params[1]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                httppost.setEntity(new StringEntity(suggestion.toString(), "UTF-8"));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    msg = in.readLine();
                } finally {
                    in.close();
                }
                // Only the first line of the body is read, and it is expected to be a JSON string,
                // so its first and last characters, the quotes, are dropped: a reply of "Success"
                // in quotes becomes Success. If readLine returns null on an empty body, the
                // NullPointerException from substring ends in the catch, the same as any network
                // or JSON error, and the result is Failed.
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                msg = "Failed";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            // Stops when the fragment is no longer attached, because getContext and getString need
            // an attached fragment.
            if (!isAdded())
                return;
            super.onPostExecute(s);
            dialog.dismiss();
            // Only the exact reply Success counts. Any other text, including Failed, shows the
            // no-internet message and leaves the typed text in place for another try.
            if (s.equals("Success")) {
                suggestion_edt.setText("");
                Toast.makeText(getContext(), "Thank you, your message has been sent", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
