/*
 * Requests a payment hash for the selected child's pending fee from the parent API. It saves the
 * returned hash, order id and amount to shared preferences, then hands the returned payment URL to
 * whatever app handles a VIEW intent. onCreate checks connectivity, opens the preferences and
 * starts the getHashKey task. The task shows a progress dialog and does the HTTP GET and JSON
 * parsing off the main thread. Its onPostExecute then either opens the URL or shows a toast. The
 * task reads and writes sPref and editor, so onCreate must assign both before calling execute.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.ParentFeeData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Fetches the FTCash payment hash for the pending fee and opens the payment page.
 **/

public class FtcashPendingPayment extends Activity
{
    View v;
    WebView ftwebview;
    /**
     * FinalUrl stays null unless a response parsed and carried an FTCashUrl key; onPostExecute
     * uses that null to choose between the toast and the view intent.
     */
    String hashkey,FinalUrl;
    int orderidval;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    double finalamount;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftcashpayment);
        try
        {
            // With no connection, the exception below carries the localized message to the catch
            // block, which shows it as a toast, so no task is started.
            if (NetworkDetails.isNetworkAvailable(this))
            {
                sPref = getSharedPreferences(getResources().getString(R.string.spref_name),MODE_PRIVATE);
                editor = sPref.edit();
                findComponent(v);

                String  getLeaveDataApi;
                // Only the endpoint path ending in the question mark is built here; the task
                // appends the query string itself.
                getLeaveDataApi = SchoolHelper.parent_api_path+getResources().getString(R.string.api_ptftcash) + "/GetHash?";
                new getHashKey().execute(getLeaveDataApi);
            }
            else
            {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    public void findComponent(View v)
    {
        ftwebview = (WebView)findViewById(R.id.ft_webview);
    }

    /**
     * Its fields hold the open client and reader so the finally block in doInBackground can
     * release whatever was opened, whether the request succeeded or not.
     */
    public class getHashKey extends AsyncTask<String, String, String>
    {

        private Dialog dialog = new SchoolStuffDialog(FtcashPendingPayment.this);
        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response = null;
        BufferedReader bufferedReader = null;
        String line = null;
        StringBuilder builder = new StringBuilder();

        @Override
        protected void onPreExecute()
        {
            dialog.show();

            // Dismissing the progress dialog, including by the user, cancels the task with
            // interruption of the background thread allowed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params)
        {

            try
            {
                client = new DefaultHttpClient();
                get = new HttpGet();
                // The query combines the selected child's roll id with the stored fee values; an
                // unset fee id falls back to 2, and an unset amount falls back to 0, which
                // concatenates as "0.0".
                params[0] += "rollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id() +
                             "&&ScheduleFeeId="+ sPref.getInt("schedulefeeidv",2)+"&&amount="+sPref.getFloat("amountv",0)+"&&fine=0.0&&discount=0.0";

                get.setURI(new URI(params[0]));
                response = client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                while ((line = bufferedReader.readLine()) != null)
                {
                    builder.append(line);
                }
                // The whole body must be a single JSON object; an array or malformed text throws
                // into the catch, leaving FinalUrl null.
                JSONObject jsonObject = new JSONObject(builder.toString());

                // Every pass reads the same top-level keys. A missing FTCashUrl makes getString
                // throw before FinalUrl is assigned, so the toast path is taken.
                for (int i = 0; i < jsonObject.length(); i++)
                {
                    ParentFeeData parentFeeData = new ParentFeeData();

                    parentFeeData.setHash(jsonObject.optString("hash").toString());
                    parentFeeData.setOrderid(Integer.parseInt(jsonObject.optString("orderid").toString()));
                    parentFeeData.setPaid_Amount(Double.valueOf(jsonObject.optString("amount").toString()));
                    parentFeeData.setFTCashUrl(jsonObject.getString("FTCashUrl").toString());

                    FinalUrl = jsonObject.getString("FTCashUrl");
                    hashkey =  jsonObject.getString("hash");
                    orderidval = jsonObject.getInt("orderid");
                    finalamount = jsonObject.getDouble("Paid_Amount");

                    // The result is saved under hash, orderid and Paid_Amount; commit writes
                    // synchronously, which runs here on the background thread rather than the main
                    // one.
                    editor.putString("hash",jsonObject.optString("hash").toString());
                    editor.putInt("orderid",Integer.parseInt(jsonObject.optString("orderid").toString()));
                    editor.putFloat("Paid_Amount",Float.parseFloat(jsonObject.optString("Paid_Amount").toString()));
                    editor.commit();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                // Cleanup runs on success and failure: the reader is closed and the client's
                // connection manager shut down so the connection is released.
                try
                {
                    if (bufferedReader != null)
                        bufferedReader.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (client != null)
                    client.getConnectionManager().shutdown();
            }
            // Returns the raw body, though onPostExecute works from the fields set above rather
            // than this string.
            return builder.toString();
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            dialog.dismiss();
            // Runs on the main thread after doInBackground has finished, so the fields written
            // there are visible here.
            if (FinalUrl == null)
            {
                Toast.makeText(FtcashPendingPayment.this, "Unable to start the payment. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = Uri.parse(FinalUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }
}
