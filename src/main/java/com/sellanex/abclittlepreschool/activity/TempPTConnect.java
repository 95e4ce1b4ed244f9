/*
 * Shows one PTCMessages object passed in the "ptc_message" intent extra: its subject, message
 * body, date and sender, each styled with the text font. The date is highlighted when it mentions
 * today, and the sender line is picked from the message's sender type. The attachment area is
 * filled with fixed text rather than data from the message. Errors while filling the views are
 * caught and shown as a short toast.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.PTCMessages;

public class TempPTConnect extends Activity {

    private TextView toolbar_title, toolbar_back,ptc_title,assigned_date, ptc_descp,sender_txt,attachment_icon,
            attachment_text_header,attachment_data_txt,download_icon,attchmnt_count;
    private PTCMessages ptcMessagesArrayList;
    View view_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_pt_details);

        // Toolbar IDs
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView) findViewById(R.id.back_btn);

        // PTC DETAILS IDs
        ptc_title = (TextView) findViewById(R.id.ptc_subject);
        assigned_date = (TextView) findViewById(R.id.day_name);
        ptc_descp = (TextView) findViewById(R.id.description_txt);
        sender_txt = (TextView) findViewById(R.id.sender_data);
        attachment_icon = (TextView) findViewById(R.id.attachment_icon_new);
        attachment_text_header = (TextView) findViewById(R.id.attachment_text);
        attachment_data_txt = (TextView) findViewById(R.id.attachment_name);
        download_icon = (TextView) findViewById(R.id.delete);
        view_line = (View) findViewById(R.id.view_data_new);
        attchmnt_count = (TextView) findViewById(R.id.attachment_count);

        // The intent must carry a "ptc_message" extra holding a PTCMessages; the cast fails on any
        // other type.
        ptcMessagesArrayList = (PTCMessages) getIntent().getExtras().get("ptc_message");

        // The icon font goes on the back control and the attachment and download icons; the text
        // font goes on the labels and message fields.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        toolbar_title.setText("PT Connect Messages");
        toolbar_title.setTypeface(text_font);
        toolbar_back.setTypeface(font);
        attachment_icon.setTypeface(font);
        download_icon.setTypeface(font);
        attachment_text_header.setText("1 Attachment(s)");
        attachment_text_header.setTypeface(text_font);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {

            ptc_title.setText(ptcMessagesArrayList.getSubject());
            ptc_title.setTypeface(text_font, Typeface.BOLD);
            ptc_descp.setText(ptcMessagesArrayList.getMessage());
            ptc_descp.setTypeface(text_font);
            // The test is case-sensitive: a date containing "Today" is shown bold italic in green,
            // and any other date in grey with the default style.
            if (ptcMessagesArrayList.getDate().contains("Today")){
                assigned_date.setText(ptcMessagesArrayList.getDate());
                assigned_date.setTextColor(Color.parseColor("#3f863f"));
                assigned_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
            }
            else {
                assigned_date.setText(ptcMessagesArrayList.getDate());
                assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
            }
            // Sender types 1, 2 and 3 map to the principal, class teacher and admin labels, with
            // the sender name on a second line; any other type leaves the sender view as the
            // layout set it.
            if (ptcMessagesArrayList.getSender_type() == 1) {
                sender_txt.setText("From Principal" + "\n" + ptcMessagesArrayList.getSender_name());
                sender_txt.setTypeface(text_font);
            } else if (ptcMessagesArrayList.getSender_type() == 2) {
                sender_txt.setText("From Class Teacher" + "\n" + ptcMessagesArrayList.getSender_name());
                sender_txt.setTypeface(text_font);
            } else if (ptcMessagesArrayList.getSender_type() == 3) {
                sender_txt.setText("From Admin" + "\n" + ptcMessagesArrayList.getSender_name());
                sender_txt.setTypeface(text_font);
            }
            // The attachment name and the "1." count, like the "1 Attachment(s)" header above, are
            // constant strings that do not depend on the message.
            attachment_data_txt.setText("Sample_file.pdf");
            attachment_data_txt.setTypeface(text_font);
            attchmnt_count.setText("1.");
            attchmnt_count.setTypeface(text_font);
        } catch (Exception e) {
            // Any exception while filling the views, such as a null date, ends here; views set
            // before it keep their values.
            Toast.makeText(TempPTConnect.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
