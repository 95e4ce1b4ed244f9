/*
 * Lets the user edit a student's first, middle and last name and roll number, then posts the
 * edited values as JSON to a server. onCreate checks the network and calls findComponents.
 * findComponents reads the current values from the intent extras, fills the fields and wires the
 * back and checkmark buttons. The checkmark starts UpdateProfileData, which shows a dialog and
 * builds the JSON with getProfileUpdateData. It posts the JSON in the background and passes the
 * server's reply to checkResult on the UI thread. The fields below carry the extras and views
 * between the listeners, the task and the JSON builder.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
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

public class UpdateStudentProfile extends Activity
{
    /**
     * Editable inputs, bound in findComponents; getProfileUpdateData reads their text when the
     * request is sent.
     */
    EditText firstname_tv, middlename_tv, lastname_tv, rollno_tv;
    /**
     * Values copied from the intent extras; StadDivRollNoId is sent back unchanged as
     * StudMapStdDivId, while the other four only prefill the inputs.
     */
    String StadDivRollNoId, Roll_No, first_name, last_name, middle_name;
    /**
     * Icon labels drawn with the icon font; back_btn and checkmark also act as the screen's two
     * buttons.
     */
    TextView firstname_icon, middlename_icon, lastname_icon, rollnumber_icon, checkmark, back_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_student_profile);

        // When offline, findComponents never runs, so the fields stay empty and no listener is
        // attached; the screen shows only the layout and a toast.
        try
        {

            if (NetworkDetails.isNetworkAvailable(getApplicationContext()))
            {
                findComponents();
            }
            else
            {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }


    public void findComponents()
    {
        // Expects extras under these exact keys; the same keys feed both the prefill and the id in
        // the request.
        Bundle b = getIntent().getExtras();
        StadDivRollNoId = b.getString("StadDivRollNoId");
        Roll_No = b.getString("Roll_No");
        first_name = b.getString("first_name");
        middle_name = b.getString("middle_name");
        last_name = b.getString("last_name");
        // The font is loaded from assets so the icon TextViews render their text as glyphs.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        firstname_tv = (EditText) findViewById(R.id.firstname_tv);
        middlename_tv = (EditText) findViewById(R.id.middlename_tv);
        lastname_tv = (EditText) findViewById(R.id.lastname_tv);
        rollno_tv = (EditText) findViewById(R.id.rollno_tv);

        firstname_tv.setText(first_name);
        middlename_tv.setText(middle_name);
        lastname_tv.setText(last_name);
        rollno_tv.setText(Roll_No);

        firstname_icon = (TextView) findViewById(R.id.firstname_icon);
        middlename_icon = (TextView) findViewById(R.id.middlename_icon);
        lastname_icon = (TextView) findViewById(R.id.lastname_icon);
        rollnumber_icon = (TextView) findViewById(R.id.rollno_icon);
        back_btn = (TextView) findViewById(R.id.back_btn);
        checkmark = (TextView) findViewById(R.id.checkmark);


        firstname_icon.setTypeface(font);
        middlename_icon.setTypeface(font);
        lastname_icon.setTypeface(font);
        rollnumber_icon.setTypeface(font);
        back_btn.setTypeface(font);
        checkmark.setTypeface(font);

        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        checkmark.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // These two checks only warn and do not stop the handler; the actual gate is
                    // the length test below. For example, with an empty first name a toast
                    // appears, the network is still checked and nothing is posted.
                    if (firstname_tv.getText().toString().isEmpty())
                    {
                        Toast.makeText(UpdateStudentProfile.this, "Please Provide First Name", Toast.LENGTH_SHORT).show();
                    }

                    if (rollno_tv.getText().toString().isEmpty())
                    {
                        Toast.makeText(UpdateStudentProfile.this, "Please Provide Roll No", Toast.LENGTH_SHORT).show();
                    }


                    if (NetworkDetails.isNetworkAvailable(UpdateStudentProfile.this))
                    {
                        // Either required field being empty skips the request silently, after the
                        // warning toast shown above.
                        if (firstname_tv.getText().toString().length() == 0 || rollno_tv.getText().toString().length() == 0)
                        {

                        }
                        else
                        {

                            // The URL is the helper's base path followed by two string resources,
                            // concatenated with no separator added.
                            String posturl = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_update_studentinfo_pic);
                            new UpdateProfileData().execute(posturl);
                        }
                    }
                    else
                    {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(UpdateStudentProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * s is never null, because the task maps every failure to "Failed". Only the exact reply
     * Success counts as success; any other text, such as Failed or a server message, is shown as a
     * toast and the screen stays open for another try.
     */
    private void checkResult(String s)
    {
        if (s.equals("Success"))
        {
            SchoolStuff.log("op", "" + s);
            firstname_tv.setText("");
            middlename_tv.setText("");
            lastname_tv.setText("");
            rollno_tv.setText("");
            Toast.makeText(UpdateStudentProfile.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
            // The fields are cleared and the success toast is shown first; the activity then
            // closes half a second later.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    finish();
                }
            }, 500);


        }
        else
        {
            Toast.makeText(UpdateStudentProfile.this, s.toString(), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Uses the key names the server expects and reads whatever is in the inputs at call time, so
     * edits made after the prefill are what get sent. If a put fails, the partly filled object is
     * still returned.
     */
    private JSONObject getProfileUpdateData()
    {
        JSONObject profile = new JSONObject();
        try
        {

            profile.put("FirstName", firstname_tv.getText().toString());
            profile.put("MiddleName", middlename_tv.getText().toString());
            profile.put("LastName", lastname_tv.getText().toString());
            profile.put("RollNo", rollno_tv.getText().toString());
            profile.put("StudMapStdDivId", StadDivRollNoId);

        }
        catch (Exception e)
        {
            Toast.makeText(UpdateStudentProfile.this, "" + e.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }
        return profile;
    }

    /**
     * Takes the URL as its single parameter and yields the server's reply text as its result.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String>
    {
        private Dialog dialog = new SchoolStuffDialog(UpdateStudentProfile.this);

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task, so
            // onPostExecute and checkResult do not run. The dismiss in onPostExecute comes after
            // completion, so the cancel call has no effect there.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Preset so that the offline path and every caught exception return the same value
            // that checkResult treats as an error.
            String msg = "Failed";
            try
            {
                if (NetworkDetails.isNetworkAvailable(UpdateStudentProfile.this))
                {

                    HttpClient httpclient = new DefaultHttpClient();
                    SchoolStuff.log("post", " " + params[0]);
                    HttpPost httppost = new HttpPost(params[0]);
                    JSONObject profile = getProfileUpdateData();

                    SchoolStuff.log("postdata", " " + profile.toString());
                    httppost.setEntity(new StringEntity(profile.toString()));
                    httppost.addHeader("content-type", "application/json");
                    httppost.setHeader("accept", "application/json");
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    try
                    {
                        // Only the first line of the body is read. The server returns a quoted
                        // JSON string, so a 9-character reply of "Success" with its quotes becomes
                        // substring(1, 8), which is Success. An empty body makes readLine return
                        // null, and the substring call then fails and is caught as "Failed".
                        msg = in.readLine();
                    }
                    finally
                    {
                        in.close();
                        // Runs even if reading throws, so the reader and the connection manager
                        // are released on every path after execute returns.
                        httpclient.getConnectionManager().shutdown();
                    }
                    // strip the surrounding quotes of the JSON string reply
                    msg = msg.substring(1, msg.length() - 1);

                }
                else
                {
                    // Thrown inside the try and caught just below, so going offline after the
                    // click yields "Failed" and not this message.
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            }
            catch (Exception e)
            {
                msg = "Failed";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The dialog is closed before checkResult, so the result toast is not hidden behind
            // it.
            dialog.dismiss();
            checkResult(s);
        }
    }

}
