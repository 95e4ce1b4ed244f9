/*
 * Collects a from date, a to date and a reason for the selected child, checks them on the apply
 * tap and posts them as JSON through ApplyLeave. pickDate writes the dates into the fields as
 * d/M/yyyy text, which the click handler parses with DateUtility both to compare them and to
 * convert them for the request body. On a "Success" reply the form is cleared; any other reply
 * shows the no-internet message.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Apply for leave for the selected child: from date, to date and reason, posted to the school,
 * where the class teacher's leave list shows it.
 */
public class Fragment_LeaveApplication extends Fragment {

    private TextView from_date_tv, to_date_tv;
    private EditText reason_edt;
    private Button apply_btn;
    /**
     * Built once in onCreateView and reused by every apply.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_application, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            // Hides the activity's name title so this plain title shows in its place.
            getActivity().findViewById(R.id.toolbar_title_name).setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_title.setText("Apply for leave");
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);

            from_date_tv = (TextView) view.findViewById(R.id.from_date_tv);
            to_date_tv = (TextView) view.findViewById(R.id.to_date_tv);
            reason_edt = (EditText) view.findViewById(R.id.reason_edt);
            apply_btn = (Button) view.findViewById(R.id.apply_btn);
            from_date_tv.setTypeface(text_font);
            to_date_tv.setTypeface(text_font);
            reason_edt.setTypeface(text_font);
            apply_btn.setTypeface(text_font, Typeface.BOLD);

            from_date_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDate(from_date_tv);
                }
            });
            to_date_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDate(to_date_tv);
                }
            });

            // Resolved here once, so the click handler does not look up resources on each tap.
            url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptleave) + getResources().getString(R.string.leave_apply_url);
            apply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String from = from_date_tv.getText().toString();
                        String to = to_date_tv.getText().toString();
                        // Empty until a date is picked, and again after a successful apply clears
                        // the fields.
                        if (from.isEmpty()) {
                            throw new Exception("Please select the from date");
                        }
                        if (to.isEmpty()) {
                            throw new Exception("Please select the to date");
                        }
                        // A reason made only of spaces is rejected; the trimmed text is what gets
                        // sent.
                        if (reason_edt.getText().toString().trim().isEmpty()) {
                            throw new Exception("Please provide the reason");
                        }
                        // Both dates on the same day pass, because equal times are not less than
                        // each other.
                        if (DateUtility.getDateFromString(to, "/").getTime() < DateUtility.getDateFromString(from, "/").getTime()) {
                            throw new Exception("'To date' can not be before 'from date'");
                        }
                        // The checks run in order and only the first one that fails is shown as a
                        // toast.
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // Parameter order matters: doInBackground reads [0] as the URL, [1] as
                        // from, [2] as to and [3] as the reason.
                        new ApplyLeave().execute(url, DateUtility.getDateForSQL(from, "/"), DateUtility.getDateForSQL(to, "/"), reason_edt.getText().toString().trim());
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

    /** Opens a date picker at today and writes the picked day into the field as d/M/yyyy. */
    private void pickDate(final TextView field) {
        // The picker opens on today's date, not on the date already in the field.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence +1; nothing is padded, so day 5 with month
                // index 2 gives "5/3/" followed by the year.
                field.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private class ApplyLeave extends AsyncTask<String, Void, String> {
        final Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String msg;
            try {
                JSONObject leave = new JSONObject();
                // Uses the child selected at the moment the request runs, read from ParentDetails
                // by its selected index.
                leave.put("StdDivRollId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                leave.put("FromDate", params[1]);
                leave.put("ToDate", params[2]);
                leave.put("Reason", params[3]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                httppost.setEntity(new StringEntity(leave.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    // Only the first line of the reply is read.
                    msg = in.readLine();
                } finally {
                    in.close();
                }
                // Strips the surrounding quotes; a null or empty line throws here and the result
                // becomes "Failed".
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                msg = "Failed";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Any other value, including "Failed" or a server message, produces the generic
            // no-internet toast.
            if (s.equals("Success")) {
                // After clearing, the next apply fails validation until new dates and a new reason
                // are entered.
                from_date_tv.setText("");
                to_date_tv.setText("");
                reason_edt.setText("");
                Toast.makeText(getContext(), "Leave applied successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
