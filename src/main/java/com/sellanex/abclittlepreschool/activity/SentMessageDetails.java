/*
 * Shows one sent message from the PrincipalMessageData passed under "sent_msg": its subject, text,
 * date, attachments and how many students have seen it. The class label comes from the "class"
 * extra. Attachments are listed in a ListView sized to fit every row by
 * setListViewHeightBasedOnChildren, and the attachment adapter's receivers are unregistered in
 * onDestroy. Tapping the view count or the seen icon opens Viewed_By_PTC with the class label and
 * the message's student list.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.PrincipalMessageData;
import com.sellanex.abclittlepreschool.dlogic.StudentAttendanceData;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class SentMessageDetails extends Activity
{
    private TextView back_btn,sent_details,class_name,ptc_title,assigned_date,ptc_descp,views,attachment_c,
            attachment_header,attachment_icon,attachment_text;
    private ImageView seen_img;
    String standard_txt,standard_data;

    View view_line;
    ListView attachment_list;
    private TempMyClass myClass;
    LinearLayout attachment_lay;

    private PrincipalMessageData principalMessageDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sent_message_details);

        // setting typeface
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        Bundle bundle = getIntent().getExtras();
        standard_txt = bundle.getString("class");
        // Cast from the extras without a check; every later step dereferences it, so the launching
        // intent has to carry it.
        principalMessageDatas = (PrincipalMessageData) bundle.get("sent_msg");

        // initializing TextViews in Java
        class_name = (TextView) findViewById(R.id.past_month);
        sent_details = (TextView) findViewById(R.id.toolbar_title_new);
        back_btn = (TextView) findViewById(R.id.back_btn);
        ptc_title = (TextView) findViewById(R.id.hw_subject);
        assigned_date = (TextView) findViewById(R.id.day_name);
        ptc_descp = (TextView) findViewById(R.id.ptc_message);
        seen_img = (ImageView) findViewById(R.id.seen);
        views = (TextView) findViewById(R.id.views_txt);
        attachment_c = (TextView) findViewById(R.id.attachment_count);
        attachment_header = (TextView) findViewById(R.id.attachment_text);
        attachment_icon = (TextView) findViewById(R.id.attachment_icon_new);
        attachment_list = (ListView) findViewById(R.id.attachment_lv);
        attachment_lay = (LinearLayout) findViewById(R.id.attachment_layout);
        view_line = (View) findViewById(R.id.view_data_new);

        // setting typeface
        back_btn.setTypeface(font);
        attachment_icon.setTypeface(font);
        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setting texts to TextView
        sent_details.setText("Sent Details");
        sent_details.setTypeface(text_font);

        class_name.setText(standard_txt);
        class_name.setTypeface(text_font);

        ptc_title.setText(principalMessageDatas.getSubject());
        ptc_title.setTypeface(text_font, Typeface.BOLD);

        ptc_descp.setText(principalMessageDatas.getMessage());
        ptc_descp.setTypeface(text_font);

        // The stored date and the current date both go through the same DateUtility formatter and
        // are compared as strings ignoring case. A match shows a green bold-italic "Today";
        // anything else shows the stored date in grey italic.
        if(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(principalMessageDatas.getDate(), "-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date())))
        {
            assigned_date.setText("Today");
            assigned_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
            assigned_date.setTextColor(Color.parseColor("#3f863f"));
        }else
        {
            assigned_date.setText(principalMessageDatas.getDate());
            assigned_date.setTypeface(text_font, Typeface.ITALIC);
            assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }

        // INVISIBLE rather than GONE hides the attachment block and its divider line but keeps
        // their space in the layout.
        if(principalMessageDatas.getAttachmentDatas().size() == 0)
        {
            attachment_lay.setVisibility(View.INVISIBLE);
            view_line.setVisibility(View.INVISIBLE);

        }else
        {
            attachment_lay.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            attachment_icon.setTypeface(font);
            // For example, two attachments give the header " 2 Attachment(s)".
            attachment_header.setText(" "+principalMessageDatas.getAttachmentDatas().size()+" "+"Attachment(s)");
            attachment_header.setTypeface(text_font);

            ViewAttachmentAdapterPTConnectTeacher attachmentAdapter=new ViewAttachmentAdapterPTConnectTeacher(this, 0, principalMessageDatas.getAttachmentDatas());
            attachment_list.setAdapter(attachmentAdapter);
            // Has to run after setAdapter, because the helper reads the adapter back from the
            // ListView and returns without resizing when there is none.
            setListViewHeightBasedOnChildren(attachment_list);

        }

        // counting seen status of students in arrayList
        ArrayList<StudentAttendanceData> studentAttendanceData = principalMessageDatas.getStudentAttendanceDatas();
        final ArrayList<StudentAttendanceData> seen_count = new ArrayList<>();

       final ArrayList<StudentAttendanceData> seen_count_new = principalMessageDatas.getStudentAttendanceDatas();

        if (studentAttendanceData !=null)
        {
            for (int i=0;i<studentAttendanceData.size();i++)
            {
                if (studentAttendanceData.get(i).isSeen())
                {
                    StudentAttendanceData studentAttendanceData1 = new StudentAttendanceData();
                    studentAttendanceData1.setSeen(studentAttendanceData.get(i).isSeen());
                    studentAttendanceData1.setRoll_no(studentAttendanceData.get(i).getRoll_no());
                    studentAttendanceData1.setStud_name(studentAttendanceData.get(i).getStud_name());
                    seen_count.add(studentAttendanceData1);
                }
            }
        }

        //status and views
        seen_img.setVisibility(View.VISIBLE);
        // The number comes from PrincipalMessageData.getSeenCount applied to the message's student
        // list, e.g. " 5 views".
        views.setText(" "+PrincipalMessageData.getSeenCount(principalMessageDatas.getStudentAttendanceDatas())+" "+"views");
        views.setTypeface(text_font);

       // Read back from the label after it was set, so both click handlers forward exactly the
       // class text that was displayed.
       standard_data = class_name.getText().toString();

        views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SentMessageDetails.this, Viewed_By_PTC.class);

                intent.putExtra("class", standard_data);
                // Passes the message's whole student list, seen and unseen alike, for
                // Viewed_By_PTC to show.
                intent.putExtra("student_data", seen_count_new);
                startActivity(intent);
            }
        });

        seen_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SentMessageDetails.this, Viewed_By_PTC.class);

                intent.putExtra("class", standard_data);
                intent.putExtra("student_data", seen_count_new);
                startActivity(intent);
            }
        });
    }

    //Calculate Height Of listView
    private static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null)
        {
            // pre-condition
            return;
        }

        // Builds each row without a recycled view and measures it unconstrained, since a spec of 0
        // is UNSPECIFIED in both dimensions. It then adds one divider between each pair of rows.
        // For example, three rows 100 px tall with 2 px dividers give 300 + 2 × 2 = 304 px, so the
        // list lays out every row at full height.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        // An adapter is only set when the message had attachments, so the cast and
        // unregisterReceivers run just in that case, before the activity is torn down.
        if (attachment_list.getAdapter() != null)
            ((ViewAttachmentAdapterPTConnectTeacher) attachment_list.getAdapter()).unregisterReceivers();
        super.onDestroy();
    }
}
