package com.sellanex.abclittlepreschool.activity;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.DayLeaveAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.CalendarLeaveData;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.DayLeaveData;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks one class's attendance for today: every student starts present (or as already marked),
 * a tap on the mark steps it P, A, L, HD, and Submit posts the day. Below, the class's leave
 * applications with their acknowledge button. The class is the one Helper.getMy_Class() names
 * ("std div"), among the teacher's class-teacher classes. The host's Mark/View bar is borrowed:
 * View opens the class's month attendance.
 */
public class Fragment_Attendance_Teacher extends Fragment {

    private static final String[] MARKS = {"P", "A", "L", "HD"};

    private LinearLayout toolbar_icon_layout, assign_layout;
    private RelativeLayout assign_lay, view_lay;
    private TextView mark_btn, view_btn, class_name_tv, date_tv, marked_tv;
    private Button submit_btn;
    private RecyclerView attendance_rcv, leave_rcv;
    private ArrayList<RemarkStudentData> students;
    private String std_div_id, standard_name, date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attendance_teacher, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            mark_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            mark_btn.setText("Mark");
            view_btn.setText("View");
            mark_btn.setTypeface(text_font);
            view_btn.setTypeface(text_font);
            mark_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));

            class_name_tv = (TextView) v.findViewById(R.id.class_name);
            date_tv = (TextView) v.findViewById(R.id.date_tv);
            marked_tv = (TextView) v.findViewById(R.id.marked_tv);
            submit_btn = (Button) v.findViewById(R.id.submit_btn);
            attendance_rcv = (RecyclerView) v.findViewById(R.id.attendance_rcv);
            leave_rcv = (RecyclerView) v.findViewById(R.id.leave_rcv);
            attendance_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            leave_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            standard_name = Helper.getMy_Class();
            ArrayList<ClassTeacherClassData> classes = Teacher.getClassTeacherClassDatas();
            std_div_id = classes.get(0).getStd_div_id();
            for (ClassTeacherClassData c : classes) {
                if ((c.getStd_name() + " " + c.getDiv_name()).equalsIgnoreCase(standard_name)) {
                    std_div_id = c.getStd_div_id();
                }
            }
            Date today = new Date();
            date = DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(today), "/");
            class_name_tv.setText("Class - " + standard_name);
            class_name_tv.setTypeface(text_font, Typeface.BOLD);
            date_tv.setText("Date : " + DateUtility.getDateStringMMDDYYYY(today));
            date_tv.setTypeface(text_font);

            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), View_Month_Attendance.class);
                    intent.putExtra("std_div_id", std_div_id);
                    intent.putExtra("standard_name", standard_name);
                    startActivity(intent);
                }
            });

            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (students == null || students.size() == 0) {
                            throw new Exception("No students to mark.");
                        }
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        new PostAttendance().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance)
                                + getResources().getString(R.string.attendance_post_attendance_url));
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler(false).execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance)
                    + getResources().getString(R.string.attendance_get_day_attendance_url) + "?stdDivId=" + std_div_id + "&date=" + date);
            new ResponseHandler(true).execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_leave)
                    + getResources().getString(R.string.leave_get_class_leaves_url) + "?stdDivId=" + std_div_id);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands the toolbar back as Fragment_Teacher_Remark does.
        if (toolbar_icon_layout != null) {
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
        }
    }

    private void displayStudents(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            students = new ArrayList<>();
            boolean marked = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RemarkStudentData student = new RemarkStudentData();
                student.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId"));
                student.setRollNo(jsonObject.optString("RollNo"));
                student.setStudName(jsonObject.optString("StudentName").replaceAll("-", " "));
                student.setStatus(jsonObject.optString("Status"));
                marked = jsonObject.optBoolean("Marked");
                students.add(student);
            }
            if (students.size() == 0) {
                Toast.makeText(getContext(), "No students in this class", Toast.LENGTH_SHORT).show();
            }
            marked_tv.setText(marked ? "Attendance marked" : "Attendance not marked yet");
            attendance_rcv.setAdapter(new MarkAdapter(students));
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void displayLeaves(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<DayLeaveData> leaves = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DayLeaveData leave = new DayLeaveData();
                leave.setLeave_app_id(jsonObject.optString("LeaveAppId"));
                leave.setRoll_no(jsonObject.optString("RollNo"));
                leave.setFirst_name(jsonObject.optString("FirstName"));
                leave.setLast_name(jsonObject.optString("LastName"));
                leave.setFrom_date(jsonObject.optString("FromDate"));
                leave.setTo_date(jsonObject.optString("ToDate"));
                leave.setLeave_reason(jsonObject.optString("Reason"));
                leave.setAcknowledged(jsonObject.optBoolean("Acknowledge"));
                leaves.add(leave);
            }
            CalendarLeaveData day = new CalendarLeaveData();
            day.setDate(date);
            day.setDayLeaveDatas(leaves);
            ArrayList<CalendarLeaveData> days = new ArrayList<>();
            days.add(day);
            leave_rcv.setAdapter(new DayLeaveAdapter(getContext(), leaves, days));
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /** Rows of the marking list: roll number, name and the mark, which a tap steps on. */
    private class MarkAdapter extends RecyclerView.Adapter<MarkAdapter.ViewHolder> {
        private final ArrayList<RemarkStudentData> rows;

        MarkAdapter(ArrayList<RemarkStudentData> rows) {
            this.rows = rows;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView roll_no, stud_name, status;

            ViewHolder(View itemView) {
                super(itemView);
                roll_no = (TextView) itemView.findViewById(R.id.roll_no);
                stud_name = (TextView) itemView.findViewById(R.id.stud_name);
                status = (TextView) itemView.findViewById(R.id.status);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final RemarkStudentData row = rows.get(position);
            holder.roll_no.setText(row.getRollNo());
            holder.stud_name.setText(row.getStudName());
            showMark(holder.status, row.getStatus());
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int next = 0;
                    for (int i = 0; i < MARKS.length; i++) {
                        if (MARKS[i].equals(row.getStatus())) {
                            next = (i + 1) % MARKS.length;
                        }
                    }
                    row.setStatus(MARKS[next]);
                    showMark(holder.status, MARKS[next]);
                }
            });
        }

        private void showMark(TextView status, String mark) {
            int colour = mark.equals("A") ? R.color.color_atten_absent : mark.equals("L") ? R.color.color_atten_late
                    : mark.equals("HD") ? R.color.color_atten_halfday : R.color.color_atten_present;
            status.setText(mark);
            status.setTextColor(getResources().getColor(R.color.colorWhite));
            status.setBackgroundColor(getResources().getColor(colour));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private final boolean leaves;
        private Dialog dialog = new SchoolStuffDialog(getContext());

        ResponseHandler(boolean leaves) {
            this.leaves = leaves;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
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
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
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
                System.out.println(e.getCause());
            } finally {
                client.getConnectionManager().shutdown();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (getContext() == null) {
                return;
            }
            if (leaves) {
                displayLeaves(s);
            } else {
                displayStudents(s);
            }
        }
    }

    private class PostAttendance extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String msg;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                JSONArray marks = new JSONArray();
                for (RemarkStudentData student : students) {
                    marks.put(new JSONObject().put("StadDivRollNoId", student.getStd_div_roll_id()).put("Status", student.getStatus()));
                }
                JSONObject body = new JSONObject();
                body.put("StdDivId", std_div_id);
                body.put("Date", date);
                body.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                body.put("Attendance", marks);
                HttpPost httppost = new HttpPost(params[0]);
                httppost.setEntity(new StringEntity(body.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    msg = in.readLine();
                } finally {
                    in.close();
                }
                // The answer is a JSON string: its quotes are cut off.
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                msg = "";
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (getContext() == null) {
                return;
            }
            if (s.equals("Success")) {
                Toast.makeText(getContext(), "Attendance marked successfully", Toast.LENGTH_SHORT).show();
                marked_tv.setText("Attendance marked");
            } else {
                Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
