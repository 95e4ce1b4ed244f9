/*
 * Lets a user type a topic name and a message, then pushes that message to devices subscribed to
 * the topic. The send button's handler validates the input and starts SendNotification. That task
 * builds the JSON payload, POSTs it with the key header on a background thread and returns either
 * the reply body or an error text. onPostExecute passes that string to checkResult, which judges
 * success by whether it parses as JSON and clears the form on success. A progress dialog spans the
 * request, and dismissing it cancels the task.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a text message to a push topic through the push service's send endpoint
 * (R.string.push_send_url). The server key comes from the string resources.
 */
public class PushNotificationSender extends AppCompatActivity {

    private Button send_btn;
    private EditText channel_name;
    private EditText message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification_sender);

        try{

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_push_notification_sender));
            findComponents();
            // getSupportActionBar returns null when the theme has no action bar; the resulting
            // exception is caught below and toasted.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        }
        catch (Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void findComponents(){

        try{

            channel_name = (EditText) findViewById(R.id.channel_name);
            message = (EditText) findViewById(R.id.message);
            send_btn = (Button) findViewById(R.id.send_btn);
            send_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{

                        // Checks run in order and only the first failure is toasted: no network,
                        // then an empty channel, then an empty message.
                        if(!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }

                        // Only an empty field is rejected; a field of spaces passes and becomes
                        // part of the topic name.
                        if(channel_name.getText().toString().equalsIgnoreCase("")){
                            throw new Exception("Please specify the channel name");
                        }

                        if(message.getText().toString().equalsIgnoreCase("")){
                            throw new Exception("Please specify the message");
                        }

                        // The values are read at this moment, so edits made while the request runs
                        // do not change what is sent.
                        new SendNotification().execute(channel_name.getText().toString(), message.getText().toString());

                    }
                    catch (Exception ex){
                        Toast.makeText(PushNotificationSender.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        catch (Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private class SendNotification extends AsyncTask<String, Void, String>{

        private Dialog dialog=new SchoolStuffDialog(PushNotificationSender.this);

        @Override
        protected void onPreExecute() {

            dialog.show();
            // Cancelling makes AsyncTask skip onPostExecute, so if the user dismisses the dialog,
            // checkResult never runs and the fields are not cleared.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SendNotification.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            HttpURLConnection conn = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;

            try{

                JSONObject jGcmData = new JSONObject();
                JSONObject jData = new JSONObject();
                // Lowercased before use, so the topic sent is lowercase whatever case was typed.
                String channel_name = params[0].toLowerCase();

                // The data type is "abclittlepreschool" only for that exact channel name and
                // "school" for any other. For example, channel "Class5A" gives to
                // "/topics/class5a", data {"type":"school","message":...} and priority "high".
                if(channel_name.equalsIgnoreCase("abclittlepreschool")) {
                    jData.put("type", "abclittlepreschool");
                }
                else {
                    jData.put("type", "school");
                }

                jData.put("message", params[1]);
                jGcmData.put("to", "/topics/" + channel_name);
                jGcmData.put("data", jData);
                jGcmData.put("priority", "high");

                URL url = new URL(getResources().getString(R.string.push_send_url));
                conn = (HttpURLConnection) url.openConnection();

                String api_key = getResources().getString(R.string.gcm_api_key);

                conn.setRequestProperty("Authorization", "key=" + api_key);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestMethod("POST");
                // Output must be enabled before getOutputStream is called, so the JSON can be
                // written as the request body.
                conn.setDoOutput(true);

                outputStream =  conn.getOutputStream();
                outputStream.write(jGcmData.toString().getBytes());

                // An HTTP error status becomes a message naming the status. Any other failure
                // leaves the exception message as the result.
                if (conn.getResponseCode() >= 400) {
                    result = "Server returned HTTP " + conn.getResponseCode();
                } else {
                    inputStream = conn.getInputStream();
                    result = IOUtils.toString(inputStream);
                }

            }
            catch (Exception ex){
                result = ex.getMessage();
            }
            finally {
                // closeQuietly accepts the null streams left when the request fails early, so
                // cleanup does not throw.
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
                if (conn != null) conn.disconnect();
                // Returning inside finally makes the result string the only outcome; no exception
                // reaches onPostExecute.
                return result;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing here fires the dismiss listener too, but cancelling an already finished
            // task does nothing.
            dialog.dismiss();
            checkResult(s);
        }
    }

    /**
     * Any reply that parses as a JSON object counts as success. An exception message is not JSON,
     * so it lands in the JSONException branch and shows that message. The channel named in
     * the toast is whatever the field holds now.
     */
    private void checkResult(String str){

        try{

            JSONObject response = new JSONObject(str);
            Toast.makeText(getApplicationContext(), "Notification sent successfully to channel " + channel_name.getText().toString(), Toast.LENGTH_SHORT).show();
            // The fields are cleared only on success, so a failed send leaves the input in place
            // for another try.
            channel_name.setText("");
            message.setText("");

        }
        catch (JSONException ex){
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


}
