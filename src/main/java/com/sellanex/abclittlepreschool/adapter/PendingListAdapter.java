/*
 * Shows a searchable RecyclerView list of students with pending fees. When a student's name is
 * tapped, it loads that student's monthly pending fees over HTTP and shows them in a dialog.
 * onCreateViewHolder reads the API base path from DbHandler and builds the shared fee dialog. The
 * name click stores the student id and calls findComponents, which starts getMonthlyPendingFee;
 * its onPostExecute fills the dialog's list and total through the lv and totalamt fields that the
 * same click set, then shows the dialog. filter rebuilds filterList from listItems on a worker
 * thread and swaps it in on the UI thread.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.StudentsFeePendingList;
import com.sellanex.abclittlepreschool.network.NetworkDetails;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PendingListAdapter extends RecyclerView.Adapter<PendingListAdapter.MyViewHolder> {
    /**
     * Full source list; filter always searches this list, never filterList.
     */
    private List<StudentsFeePendingList> listItems;

    Context context;
    /**
     * Rows actually shown; it starts as a copy of listItems and filter replaces it as a whole.
     */
    private List<StudentsFeePendingList> filterList;
    private String search_key;
    TextView totalamt;
    String mainurl;
    ArrayList arraylist = new ArrayList();
    ListView lv;
    Dialog dialog;
    /**
     * Id of the most recently tapped student, read by getMonthlyPendingFee when it builds its
     * query string.
     */
    int StudentId = 0;
    /**
     * Shared by every getMonthlyPendingFee run; each successful parse replaces it.
     */
    JSONArray arrayParent = new JSONArray();
    public PendingListAdapter(Context context, List<StudentsFeePendingList> rootlistItem) {
        this.context = context;

        this.listItems = rootlistItem;
        // The rows are copied into a separate list so filter can change what is shown while
        // listItems stays complete.
        filterList = new ArrayList<StudentsFeePendingList>();
        filterList.addAll(this.listItems);

    }
    String TeacherApiPath;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_studentlist, parent, false);
        // This runs for every new view holder, so TeacherApiPath and dialog are set again each
        // time; the fields keep the last ones created, and every row's click uses that one dialog.
        DbHandler dbHandler = new DbHandler(v.getContext());
        TeacherApiPath = dbHandler.getTeacherApiPath();

        dialog = new Dialog(v.getContext());
        // The title bar is removed and the window made transparent so only the
        // fragment_studentfee_dialog layout is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fragment_studentfee_dialog);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Positions index filterList, not listItems, so they match what filter last published.
        final StudentsFeePendingList studentsFeePendingList = filterList.get(position);
        holder.student_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseInt throws NumberFormatException if the mapping id is not a whole number,
                // and the click then ends before any request starts.
                StudentId = Integer.parseInt(studentsFeePendingList.getStudent_Mapping_StandardDivisionRollNoId());
                // The request starts before the dialog views are looked up below. This works
                // because onPostExecute runs later on the UI thread, after this handler has set
                // totalamt and lv.
                findComponents(v);
                TextView txtname = (TextView) dialog.findViewById(R.id.txtname);
                 totalamt = (TextView) dialog.findViewById(R.id.totalamt);
                // The header is built from the row's own text views, e.g. roll 12 gives "12 | "
                // followed by the name.
                txtname.setText(holder.student_rollno.getText()+" | "+holder.student_name.getText());
                lv = (ListView) dialog.findViewById(R.id.listv);
            }
        });

        holder.student_rollno.setText(studentsFeePendingList.RollNo);
        holder.student_name.setText(studentsFeePendingList.Name);
        holder.Student_fee.setText(studentsFeePendingList.Totalamt);

    }


    @Override
    public int getItemCount() {
        // Counts the filtered rows; zero when filterList is null.
        return (filterList != null) ? filterList.size() : 0;
    }

    /**
     * The search runs on a new thread and its result is published on the UI thread; context must
     * be an Activity or the cast below throws ClassCastException.
     */
    public void filter(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Searching could be complex.. so we will dispatch it to a different thread...
                final List<StudentsFeePendingList> result = new ArrayList<StudentsFeePendingList>();

                // Null or empty text restores the full list.
                if (TextUtils.isEmpty(text)) {

                    result.addAll(listItems);

                } else {
                    // Iterate in the original List and add it to filterList...
                    for (StudentsFeePendingList item : listItems) {
                        // The name match ignores case, but the roll number is tested against the
                        // lowercased query as stored, e.g. "ann" matches the name "Joanna" and
                        // "12" matches roll "112".
                        if (item.Name.toLowerCase().contains(text.toLowerCase()) || item.RollNo.contains(text.toLowerCase())) {
                            // Adding the Item that is included to filter list.
                            result.add(item);
                        }
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced only on the UI thread, the same thread on which
                        // RecyclerView reads it, and notifyDataSetChanged then rebinds every row.
                        filterList = result;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Caches the row's views so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView student_rollno;
        TextView student_name;
        TextView Student_fee,Rupee;

        public MyViewHolder(View itemView) {
            super(itemView);
            student_rollno = (TextView) itemView.findViewById(R.id.student_rollno);
            student_name = (TextView) itemView.findViewById(R.id.student_name);
            Rupee = (TextView) itemView.findViewById(R.id.Rupee);
            Student_fee = (TextView) itemView.findViewById(R.id.Student_fee);
        }
    }
    /**
     * Connectivity is checked first. The offline case throws an Exception carrying the no-internet
     * message, so one catch block shows either that message or any other failure as a toast.
     */
    private void findComponents(View v) {
        try {
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(v.getContext().getString(R.string.no_working_internet_msg));
            } else {
                // The URL is the base path followed by two string resources; doInBackground
                // rebuilds the same value before adding the query parameters.
                mainurl = TeacherApiPath + context.getResources().getString(R.string.fee_url) + context.getResources().getString(R.string.monthly_pending_fee);
                new getMonthlyPendingFee().execute();

            }
        } catch (Exception e) {
            Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * One instance per tap; its lists hold the rows parsed from one response, in server order and
     * aligned by index.
     */
    public class getMonthlyPendingFee extends AsyncTask<String, String, String> {

        /**
         * Progress dialog shown while the request runs.
         */
        Dialog dialogSellanex = new SchoolStuffDialog(context);
        ArrayList<Double> Amount = new ArrayList<>();
        ArrayList<String> MonthName = new ArrayList<String>();
        ArrayList<Double> Fine = new ArrayList<>();
        ArrayList<Double> Totalamt = new ArrayList<>();
        String[] installments = new String[]{"1st", "2nd", "3rd", "4th", "5th"};

        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response =null;
        BufferedReader bufferedReader = null;
        String line = null;
        StringBuilder builder = new StringBuilder();
        JSONArray arraymonth;
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogSellanex.show();
            // Dismissing the progress dialog, by the user or by onPostExecute, cancels the task.
            dialogSellanex.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getMonthlyPendingFee.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                client = new DefaultHttpClient();
                get = new HttpGet();
                mainurl = TeacherApiPath + context.getResources().getString(R.string.fee_url) + context.getResources().getString(R.string.monthly_pending_fee);
                // The query carries the tapped student's id and the month from
                // StudentsFeePendingList.getMonthlyInstall(), e.g.
                // "?stadDivRollNoId=42&monthId=3".
                String temp=mainurl+"?stadDivRollNoId="+StudentId+"&monthId="+StudentsFeePendingList.getMonthlyInstall();
                get.setURI(new URI(temp));
                response=client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // The body is joined into one string with its line breaks dropped, which JSON
                // parsing tolerates.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                // Expects a JSON array of objects, each with Amount, MonthName and Fine; a missing
                // key or bad JSON throws and sets failed.
                arrayParent=new JSONArray(builder.toString());
                for (int i = 0; i <arrayParent.length() ; i++){
                    JSONObject jsonObject = arrayParent.getJSONObject(i);
                    Amount.add(jsonObject.getDouble("Amount"));
                    MonthName.add(jsonObject.getString("MonthName"));
                    Fine.add(jsonObject.getDouble("Fine"));
                    // Index i lines up across the lists because each object adds exactly one entry
                    // to each, e.g. Amount 1500 and Fine 50 give a Totalamt of 1550.0.
                    Totalamt.add(Amount.get(i)+ Fine.get(i));
                }
            } catch (Exception e) {
                // On any failure the lists may be partly filled and arrayParent keeps its earlier
                // value. The dialog is not shown and the user is told instead.
                failed = true;
                e.printStackTrace();
            } finally {
                // The reader is closed and the connection manager shut down on success and failure
                // alike.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
            // The returned text reaches onPostExecute, which reads the task's own lists instead.
            return arrayParent.toString();
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (failed) {
                dialogSellanex.dismiss();
                Toast.makeText(context, "Unable to fetch pending fees", Toast.LENGTH_SHORT).show();
                return;
            }
            PerStudentFeeAdapter perStudentFeeAdapter = new PerStudentFeeAdapter(context, MonthName, installments, Totalamt);
            // The grand total adds each row's Amount plus Fine, e.g. 1550.0 and 1500.0 show as "
            // 3050.0".
            Double ans = 0.0;
            for (int i=0;i<Totalamt.size();i++){
                ans= ans+Totalamt.get(i);
            }
            totalamt.setText(" "+ans);
            lv.setAdapter(perStudentFeeAdapter);
            dialogSellanex.dismiss();
            // The second assignment replaces the first, so PauseDialogAnimation is the animation
            // in effect.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.show();

        }
    }

}
