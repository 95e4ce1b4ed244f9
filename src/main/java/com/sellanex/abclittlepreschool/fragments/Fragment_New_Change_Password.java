/*
 * Lets a signed-in user change their password. The toolbar's done action checks the three input
 * fields against each other and against the password saved in shared preferences, then starts a
 * background task. That task posts the user name, old password and new password as JSON to the
 * change-password endpoint. On a "Success" reply it marks the user as logged out in preferences
 * and, after 1.5 seconds, closes the host activity and opens the login screen. The input fields
 * are cleared and focus returns to the current-password field whatever the reply.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Login;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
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

public class Fragment_New_Change_Password extends Fragment {


    /**
     * Built once in onCreateView from the parent API base and two string resources, then handed to
     * the task as its first parameter.
     */
    String url;
    private EditText current_password_edt;
    private EditText new_password_edt;
    private EditText retype_password_edt;
    private TextView toolbar_title;
    private TextView toolbar_done;
    private LinearLayout assign_layout;
    private LinearLayout toolbar_icon_layout;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private LinearLayout current_layout;
    private LinearLayout new_pass_layout;
    private LinearLayout retype_layout;
    private View view_currentpass;
    private View view_newpass;
    private View view_retype_pass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password_new, container, false);


        try {

            current_password_edt = (EditText) view.findViewById(R.id.current_password);
            new_password_edt = (EditText) view.findViewById(R.id.new_password);
            retype_password_edt = (EditText) view.findViewById(R.id.new_retype_password);
            view_currentpass = view.findViewById(R.id.current_pass_view);
            view_newpass = view.findViewById(R.id.new_pass_view);

            // These toolbar views come from the host activity's layout, not this fragment's. If an
            // id is missing, the lookup yields null and the later setText throws, which the outer
            // catch turns into a toast.
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_done = (TextView) getActivity().findViewById(R.id.toolbar_done);
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            current_layout = (LinearLayout) view.findViewById(R.id.current_password_lay);
            new_pass_layout = (LinearLayout) view.findViewById(R.id.new_password_lay);
            retype_layout = (LinearLayout) view.findViewById(R.id.retype_password_lay);

            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");


            // Teacher-only toolbar setup: show the icon bar, hide the assign layout and
            // right-align the title.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
                toolbar_icon_layout.setVisibility(View.VISIBLE);
                assign_layout.setVisibility(View.GONE);

                toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                toolbar_title.setText("Change Password");
                toolbar_title.setTypeface(text_font);
            }

            // Runs for every role, so the title text and font are set even when the teacher branch
            // is skipped.
            toolbar_title.setText("Change Password");
            toolbar_title.setTypeface(text_font);
            toolbar_done.setTypeface(text_font);
            current_password_edt.setTypeface(text_font);
            new_password_edt.setTypeface(text_font);
            retype_password_edt.setTypeface(text_font);
            view_currentpass.setVisibility(View.VISIBLE);
            view_newpass.setVisibility(View.VISIBLE);

            url = SchoolHelper.parent_api_path + getContext().getResources().getString(R.string.api_ptaccount) + getContext().getResources().getString(R.string.account_change_password);

            toolbar_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The empty-field checks only show a toast and fall through. What stops
                        // the request when a field is empty is the all-fields-filled test further
                        // down.
                        if (current_password_edt.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Please provide the current password", Toast.LENGTH_SHORT).show();
                        }
                        // Compares case-sensitively with the "password" value kept in preferences.
                        // A mismatch returns before the network is checked.
                        if ((!current_password_edt.getText().toString().isEmpty() && !current_password_edt.getText().toString().equals(sPref.getString("password", "")))) {
                            Toast.makeText(getContext(), "Invalid current password", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (new_password_edt.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Please provide the new password", Toast.LENGTH_SHORT).show();
                        }
                        // The thrown message reaches the user through the inner catch's toast. For
                        // example, "abc12" (5 characters) stops here, while "abc123" passes.
                        if (!new_password_edt.getText().toString().isEmpty() && new_password_edt.getText().length() < 6)
                            throw new Exception("New password can not be less than 6 character");
                        if (retype_password_edt.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Retype New Password is Empty", Toast.LENGTH_SHORT).show();
                        }
                        // This check compares the retyped value with the stored password ignoring
                        // case. So "Secret1" is rejected when "secret1" is stored.
                        if (!retype_password_edt.getText().toString().isEmpty() && retype_password_edt.getText().toString().equalsIgnoreCase(sPref.getString("password", ""))) {
                            Toast.makeText(getContext(), "Current and new password can not be same", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only warns here. The actual return for a mismatch happens inside the
                        // all-fields block below.
                        if (!retype_password_edt.getText().toString().isEmpty() && !retype_password_edt.getText().toString().isEmpty() && !new_password_edt.getText().toString().equals(retype_password_edt.getText().toString()))
                            Toast.makeText(getContext(), "New and retype password does not match", Toast.LENGTH_SHORT).show();
                        // Checked before the all-fields test, so even partly filled input reports
                        // the missing connection.
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }

                        // Only when all three fields are non-empty and the new and retyped values
                        // match exactly does the task start.
                        if ((current_password_edt.getText().toString().length() != 0) && (new_password_edt.getText().toString().length() != 0) && (retype_password_edt.getText().toString().length() != 0)) {
                            if (!new_password_edt.getText().toString().equals(retype_password_edt.getText().toString()))
                                return;

                            // execute the async task
                            new ChangePassword().execute(url, sPref.getString("user_name", ""), current_password_edt.getText().toString(), new_password_edt.getText().toString());

                        }
                    } catch (Exception e) {
                        // Catches the length rule, the no-network exception and any lookup
                        // failure, and shows the message as a toast.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Expects parameters in the order URL, user name, current password, new password;
     * doInBackground reads them by index.
     */
    private class ChangePassword extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is built inside onClick on the UI thread, so getContext()
         * is the attached fragment's context.
         */
        final Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Stays empty on any failure, which sends onPostExecute down the failure branch.
            String msg = "";
            try {

                JSONObject userObject = new JSONObject();
                userObject.put("UserName", urls[1]);
                userObject.put("oldPassword", urls[2]);
                userObject.put("newPassword", urls[3]);

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);


                httppost.setEntity(new StringEntity(userObject.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");

                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                try {
                    // Only the first line of the response body is read.
                    msg = in.readLine();
                } finally {
                    in.close();
                }
                // Drops the first and last character, so a quoted reply "Success" becomes Success.
                // If the reply is null or too short, this throws and the catch below returns the
                // empty string.
                msg = msg.substring(1, msg.length() - 1);

            } catch (final Exception e) {
                msg = "";
                // The toast is posted to the main looper because doInBackground runs on a worker
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Needs an exact, case-sensitive match. Any other reply, including the empty failure
            // value, counts as failure.
            if (s.equals("Success")) {
                sPref = getContext().getSharedPreferences(getContext().getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                editor = sPref.edit();
                // commit writes synchronously, so the logged-out flag is stored before the delayed
                // switch to the login screen.
                editor.putString("isLogin", getResources().getString(R.string.bool_false));
                editor.commit();
                Toast.makeText(getContext(), "Password changed successfully", Toast.LENGTH_SHORT).show();

                Handler handler = new Handler();
                // The 1500 ms delay leaves time for the success toast. The runnable calls
                // getActivity() and getContext(), so the fragment must still be attached when it
                // fires.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        getActivity().finish();
                        Intent i = new Intent(getContext(), Login.class);
                        getContext().startActivity(i);
                        GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login), getResources().getString(R.string.eve_pwd_changed));
                    }
                }, 1500);
            } else {
                Toast.makeText(getContext(), "Invalid current or new password", Toast.LENGTH_SHORT).show();
            }
            // Runs after both branches, clearing all three fields.
            new_password_edt.setText("");
            retype_password_edt.setText("");
            current_password_edt.setText("");
            current_password_edt.requestFocus();
        }
    }
}
