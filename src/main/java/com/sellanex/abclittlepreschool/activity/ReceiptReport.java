/*
 * Lists the selected child's fee records that are paid or waiting, and opens a receipt PDF when a
 * paid row is tapped. onCreate checks connectivity, builds the GetStudentFee URL and starts
 * ResponseHandler. ResponseHandler shows a progress dialog, fetches the JSON on a background
 * thread and passes the body to displayData on the UI thread. displayData fills allpaidList, the
 * list shared with the PaymentData adapter, and only then sets the adapter on listView. Failures
 * at each step are shown as short toasts.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptReport extends Activity {
    /**
     * Filled by displayData and read by position in PaymentData; it is not cleared before being
     * filled.
     */
    ArrayList<ParentFeeData> allpaidList = new ArrayList<>();
    Button back_btn;
    ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_report);
        try {
            findComponents();
            // When offline, the thrown message is shown as a toast by the catch below, and no
            // request is made.
            if (!NetworkDetails.isNetworkAvailable(this))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            // The URL ends with '?' because doInBackground appends rollId=<id> as the only query
            // parameter.
            String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptschoolfee) + "/GetStudentFee?";
            ResponseHandler responseHandler = new ResponseHandler();
            responseHandler.execute(url);
        } catch (Exception ex) {
            Toast.makeText(ReceiptReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void findComponents() {
        back_btn = (Button) findViewById(R.id.back_btn);
        listView = (ListView) findViewById(R.id.list_view);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void displayData(String result) {

        try {

            // An empty string, which doInBackground returns when the request fails, cannot be
            // parsed, so it lands in the JSONException branch and is shown as the no-internet
            // message.
            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ParentFeeData parentFeeData;
                // The inner loop runs exactly once for each object, so each JSON object adds at
                // most one record.
                for (int j = 0; j < 1; j++) {
                    // Only 'Paid' and 'Waiting' records are kept; other statuses, or a missing
                    // field (optString gives ""), are skipped.
                    if (jsonObject.optString("PaidStatus").toString().equals("Paid") || jsonObject.optString("PaidStatus").toString().equals("Waiting")) {
                        parentFeeData = new ParentFeeData();
                        parentFeeData.setStandardId(jsonObject.optString("StandardId").toString());
                        // optString returns "" for a missing key, so a missing or non-numeric
                        // RollId, ScheduleFeeId or AmountSum throws NumberFormatException. That
                        // stops the loop and reaches the generic catch, which keeps the records
                        // already added but sets no adapter.
                        parentFeeData.setRollId(Integer.parseInt(jsonObject.optString("RollId").toString()));
                        parentFeeData.setRollNo(jsonObject.optString("RollNo").toString());
                        parentFeeData.setScheduleFeeId(Integer.parseInt(jsonObject.optString("ScheduleFeeId").toString()));
                        parentFeeData.setScheduleFeeName(jsonObject.optString("ScheduleFeeName").toString());
                        parentFeeData.setOtherFeeSum(jsonObject.optString("otherFeeSum").toString());
                        parentFeeData.setPaidStatus(jsonObject.optString("PaidStatus").toString());
                        parentFeeData.setAmountSum(Float.valueOf(jsonObject.optString("AmountSum").toString()));
                        parentFeeData.setFeeDate(jsonObject.optString("FeeDate").toString());
                        parentFeeData.setReceiptNo(jsonObject.optString("ReceiptNo").toString());
                        allpaidList.add(parentFeeData);
                    }
                }
            }

            // The adapter is attached only after the whole array has been read; getCount reads
            // allpaidList directly.
            PaymentData paymentData = new PaymentData(getApplicationContext());
            listView.setAdapter(paymentData);
        } catch (JSONException jsonException) {

            Toast.makeText(ReceiptReport.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(ReceiptReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    class PaymentData extends BaseAdapter {
        public LayoutInflater layoutInflater = null;
        Context context;

        public PaymentData(Context ctx) {
            this.context = ctx;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return allpaidList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the record; the record is always read from
            // allpaidList instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view passed in is not reused.
            view = layoutInflater.inflate(R.layout.custom_row_payment, null);
            TextView sr_no = (TextView) view.findViewById(R.id.sr_no);
            TextView fee_date = (TextView) view.findViewById(R.id.fee_date);
            TextView receipt_no = (TextView) view.findViewById(R.id.receipt_no);
            TextView amount = (TextView) view.findViewById(R.id.amount);
            ImageView attachment = (ImageView) view.findViewById(R.id.attachment);
            if (allpaidList.get(i).getPaidStatus().equals("Waiting")) {
                // Concatenation runs left to right, so i + 1 is added first: position 0 shows "1".
                sr_no.setText(i + 1 + "");
                // A FeeDate whose text is "null" is shown as "-".
                if (allpaidList.get(i).getFeeDate().equals("null"))
                    fee_date.setText("-");
                else
                    fee_date.setText(allpaidList.get(i).getFeeDate());
                // Waiting rows have no receipt, so the status word fills the receipt column and
                // the attachment icon is hidden.
                receipt_no.setText(allpaidList.get(i).getPaidStatus());
                amount.setText("" + allpaidList.get(i).getAmountSum());
                attachment.setVisibility(View.GONE);
            }
            else {
                sr_no.setText(i + 1 + "");
                fee_date.setText(allpaidList.get(i).getFeeDate());
                receipt_no.setText(allpaidList.get(i).getReceiptNo());
                amount.setText("" + allpaidList.get(i).getAmountSum());

            }
            // The listener belongs to the whole list and is replaced on each getView call; every
            // replacement is identical, so the last one set handles all taps.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ParentFeeData parentFeeData = new ParentFeeData();
                    parentFeeData = allpaidList.get(i);
                    // Waiting rows have no receipt file, so tapping them does nothing.
                    if (parentFeeData.getPaidStatus().equals("Waiting"))
                        return;
                    // For receipt number R12 this gives backend_path + receipt_directory +
                    // "/R12.pdf", which ACTION_VIEW hands to whatever app handles that URL.
                    String PATH_TO_FILE = SchoolHelper.backend_path + context.getResources().getString(R.string.receipt_directory) +
                            "/" + parentFeeData.getReceiptNo() + ".pdf";
                    Log.e("path", "" + PATH_TO_FILE);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PATH_TO_FILE));
                    startActivity(browserIntent);
                }
            });

            return view;
        }
    }

    public class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, so each ResponseHandler instance has its own dialog.
         */
        private Dialog dialog = new SchoolStuffDialog(ReceiptReport.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task, and
            // AsyncTask then skips onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {

            // Starts empty so that a failed request returns "" rather than null.
            StringBuffer chaine = new StringBuffer("");
            BufferedReader rd = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Appends the roll id of the child at ParentDetails' selected index. If no child
                // is selected or the list is not loaded, the exception is caught below and an
                // empty body is returned.
                strings[0] += "rollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                Log.e("fee", "" + strings[0]);
                httpGet.setURI(new URI(strings[0]));
                HttpResponse response = httpClient.execute(httpGet);

                rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                System.out.println(chaine.toString());
                rd.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(rd);
                // Because it returns from finally, whatever was read so far is returned even after
                // an exception.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing here also fires the dismiss listener set in onPreExecute, before
            // displayData fills the list.
            dialog.dismiss();
            displayData(s);
        }
    }
}
