/*
 * Loads the teacher's class and subject rows from the server on a background task and lists them,
 * with an Assign/View bar in the host activity's toolbar deciding what a row tap opens.
 * onCreateView swaps the toolbar's icon bar for that bar, and onDetach swaps it back. The response
 * passes through displayData into myClassDatas, which the adapter reads by position. Each tab
 * click builds a new adapter so that it captures the current tab_flag. A tap starts either the
 * assign screen or the past-homework screen, passing the row's ids as extras.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignHomeworkPage;
import com.sellanex.abclittlepreschool.activity.ViewPasthomeworkPage;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teacher's classes and subjects for homework, with the Assign/View bar borrowed from the host
 * toolbar as Fragment_Teacher_Remark does for remarks: Assign opens the homework form for the
 * row's class and subject, View its past homework.
 */
public class Fragment_Teacher_Homework extends Fragment {

    /**
     * True means Assign is selected and false means View; it starts on Assign. toggleTabs paints
     * the bar from it, and each HomeworkClassAdapter copies it once, when it is built.
     */
    public boolean tab_flag = true;
    private LinearLayout toolbar_icon_layout, assign_layout;
    private RelativeLayout assign_lay, view_lay;
    private TextView assign_btn, view_btn, title;
    private RecyclerView homework_rcv;
    /**
     * Starts empty, so an adapter set before the fetch finishes shows no rows. displayData
     * replaces the whole list rather than appending to it.
     */
    private ArrayList<MyClassData> myClassDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the title and the recycler come from this inflated layout. The bar widgets are
        // looked up in the host activity, so they must exist there; otherwise a null reaches
        // setVisibility and the catch below turns the exception into a toast.
        View view = inflater.inflate(R.layout.activity_teacher_remark, container, false);
        try {
            title = (TextView) view.findViewById(R.id.title_txt);
            homework_rcv = (RecyclerView) view.findViewById(R.id.remark_recycler);
            // These views belong to the activity, not the fragment, so the visibility changes made
            // here stay in effect until onDetach restores them.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            assign_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            assign_btn.setText("Assign");
            view_btn.setText("View");
            assign_btn.setTypeface(text_font);
            view_btn.setTypeface(text_font);
            title.setText("Homework");
            title.setTypeface(text_font, Typeface.BOLD);
            homework_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Paints the bar for the starting tab_flag (Assign) before any click.
            toggleTabs();

            assign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = true;
                    toggleTabs();
                    // A fresh adapter is needed because the adapter fixes its action when
                    // constructed. Keeping the old one would leave row taps doing the previous
                    // tab's action. The rows themselves stay the same myClassDatas.
                    homework_rcv.setAdapter(new HomeworkClassAdapter());
                }
            });
            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = false;
                    toggleTabs();
                    homework_rcv.setAdapter(new HomeworkClassAdapter());
                }
            });

            // The listeners are attached before this check, so the bar still switches when
            // offline. Throwing here skips the fetch and sends the no-internet message to the
            // toast below, leaving the list empty.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The URL is the teacher API base plus two string resources; ResponseHandler appends
            // the teacherId query.
            new ResponseHandler().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_mysubject)
                    + getResources().getString(R.string.my_subject_get_std_div_subject));
        } catch (Exception e) {
            // Every exception thrown during setup, including the offline one, ends as a short
            // toast showing its message; the view is still returned.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Each branch sets the text colour, the text background and the container drawable for both
     * buttons. The selected side gets the enabled colours, and the drawable names differ per side,
     * for example assign_btn_drawable when Assign is selected and assign_disable_drawable when it
     * is not.
     */
    public void toggleTabs() {
        if (tab_flag) {
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        } else {
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));
            assign_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Guards the case where onCreateView never reached the lookups, so the host toolbar is
        // restored only when this fragment changed it.
        if (toolbar_icon_layout != null) {
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the response as a JSON array. If the response does not parse, the exception is thrown
     * before myClassDatas is replaced, so the previous rows stay. The empty string returned after
     * a failed request takes this path and ends in the no-internet toast.
     */
    private void displayData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            myClassDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MyClassData d = new MyClassData();
                // optString yields "" for a missing key. For example, StandardName "II" and
                // DivisionName "B" give "II B", while a missing DivisionName gives "II " with a
                // trailing space.
                d.setMyclass(jsonObject.optString("StandardName") + " " + jsonObject.optString("DivisionName"));
                d.setStdMapDivId(jsonObject.optString("StadDivId"));
                d.setStandardId(jsonObject.optString("standardId"));
                d.setSubjectId(jsonObject.optString("subjectId"));
                d.setSubjectName(jsonObject.optString("SubjectName"));
                // The count is kept as text; onBindViewHolder shows it only when it is neither ""
                // nor "0".
                d.setCount(jsonObject.optString("HomeworkCount"));
                myClassDatas.add(d);
            }
            // An empty array still installs an adapter, so any old rows are cleared along with the
            // toast.
            if (myClassDatas.size() == 0) {
                Toast.makeText(getContext(), "No subjects assigned to you", Toast.LENGTH_SHORT).show();
            }
            homework_rcv.setAdapter(new HomeworkClassAdapter());
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /** Rows "std div - subject (count)"; a tap follows the tab chosen when the adapter was built. */
    private class HomeworkClassAdapter extends RecyclerView.Adapter<HomeworkClassAdapter.ViewHolder> {
        /**
         * Copied at construction, so a tab switch only takes effect through the new adapter the
         * click handlers build.
         */
        private final boolean assign = tab_flag;

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView class_name, next_btn;

            ViewHolder(View itemView) {
                super(itemView);
                class_name = (TextView) itemView.findViewById(R.id.class_name);
                next_btn = (TextView) itemView.findViewById(R.id.next_click);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_remark_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the outer field at bind time, so it indexes whatever list displayData last
            // stored.
            final MyClassData d = myClassDatas.get(position);
            String label = d.getMyclass() + " - " + d.getSubjectName();
            // For example, "II B", "Maths" and count "3" give "II B - Maths (3)"; a count of "0"
            // or a missing count gives "II B - Maths".
            if (!d.getCount().equals("") && !d.getCount().equals("0")) {
                label = label + " (" + d.getCount() + ")";
            }
            holder.class_name.setText(label);
            // Loads the icon font from assets on every bind to draw the row's arrow glyph.
            holder.next_btn.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (assign) {
                        // Only the assign path records the label in Helper and sends the class as
                        // class_name. The view path sends it as my_class instead. Both paths add
                        // the three extras below.
                        Helper.setMy_Class(d.getMyclass() + " - " + d.getSubjectName());
                        intent = new Intent(getActivity(), AssignHomeworkPage.class);
                        intent.putExtra("class_name", d.getMyclass());
                    } else {
                        intent = new Intent(getActivity(), ViewPasthomeworkPage.class);
                        intent.putExtra("my_class", d.getMyclass());
                    }
                    intent.putExtra("std_div_id", d.getStdMapDivId());
                    intent.putExtra("subject_id", d.getSubjectId());
                    intent.putExtra("subject_name", d.getSubjectName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return myClassDatas.size();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Built along with the task in onCreateView, using the fragment's context at that moment.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task. AsyncTask
            // then calls onCancelled rather than onPostExecute, so the list is not filled.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet();
                // The teacher id comes from Teacher's static getter and is the only query
                // parameter.
                request.setURI(new URI(params[0] + "?teacherId=" + Teacher.getTeacher_id()));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                try {
                    // readLine drops the line breaks, so the lines are joined without separators.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // A failure is only printed. The buffer, often empty, is still returned and
                // displayData reports it through its JSONException toast.
                System.out.println(e.getCause());
            } finally {
                // Shuts down the client's connections on success and on failure alike.
                client.getConnectionManager().shutdown();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Skips parsing once the fragment is detached (no context), since displayData needs
            // one for its toasts and resources.
            if (getContext() != null) {
                displayData(s);
            }
        }
    }
}
