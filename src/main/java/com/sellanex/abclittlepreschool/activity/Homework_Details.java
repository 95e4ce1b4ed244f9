/*
 * Fills the fields the parent homework screen displays from the bundled homework and the selected
 * child, then acknowledges an unacknowledged homework through a background GET. The
 * acknowledgement is sent with the child's roll id and the homework id each time readHomework runs
 * for such a homework, and its reply and any failure are dropped.
 */
package com.sellanex.abclittlepreschool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.PastHomeworkData;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One homework of the selected child (extra "homework_data"), shown as ViewHomeworkDetails shows
 * it to a parent. A homework not yet acknowledged is acknowledged for the child (typeId 1), as
 * PastRemarksAdapterNew does for remarks (2) and Notice_Circulars_Details for notices (3).
 */
public class Homework_Details extends ViewHomeworkDetails {

    @Override
    protected void readHomework(Bundle bundle) {
        // The extra must be present, since isAcknowledged is called on it below.
        pastHomeworkData = (PastHomeworkData) bundle.get("homework_data");
        // Uses the static child list and selected index in ParentDetails, so the index must point
        // into that list when this screen opens.
        ChildData child = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index());
        // The inherited subject_name field gets the child's name here, and std_details the child's
        // class-division name.
        subject_name = child.getStudent_name();
        std_details = child.getStd_div_name();
        if (!pastHomeworkData.isAcknowledged()) {
            // Argument order matters: doInBackground reads the roll id as params[0] and the
            // homework id as params[1].
            new UpdateHomeworkSeen().execute(child.getStd_div_roll_id(), pastHomeworkData.getHomework_id());
        }
    }

    private class UpdateHomeworkSeen extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the request fails, so an empty string is then the result.
            StringBuffer sb = new StringBuffer("");
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet get = new HttpGet();
                String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_acknowledge)
                        + getResources().getString(R.string.post_parent_acknowledge)
                        + "?StudDivRollId=" + params[0] + "&typeMappingId=" + params[1] + "&typeId=1";
                Log.e("ack_post", "" + url);
                get.setURI(new URI(url));
                HttpResponse response = httpClient.execute(get);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Only the cause is printed; the task still returns whatever was read before the
                // failure.
                System.out.println(e.getCause());
            } finally {
                // Runs whether or not the request succeeded, so the client's connections are
                // always released.
                httpClient.getConnectionManager().shutdown();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is ignored: the list shows the acknowledgement on its next load.
            super.onPostExecute(result);
        }
    }
}
