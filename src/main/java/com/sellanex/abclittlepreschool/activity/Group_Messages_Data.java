/*
 * Shows the text of a single group message passed in the intent, with a back button that finishes
 * the activity. The message body comes from the GroupMessages extra. The attachment count and file
 * name are set to fixed text that does not depend on the message.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.GroupMessages;

public class Group_Messages_Data extends Activity {


    TextView toolbar_title,toolbar_back;
    TextView message_data;
    TextView attachment_icon;
    TextView attachemnt_count;
    TextView attachment_sign;
    TextView attachment_data,attachment_txt;

    GroupMessages groupMessages;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupmessage_details);

        Bundle bundle = getIntent().getExtras();
        // message_details is expected to hold a GroupMessages instance; if it is missing,
        // groupMessages is null and the getMessage call below throws.
        groupMessages = (GroupMessages) bundle.get("message_details");



        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font=Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");

        toolbar_title = (TextView)findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView)findViewById(R.id.back_btn);

        // The back button and the attachment icons use the icon font so their text renders as
        // glyphs, while readable text uses OpenSans.
        toolbar_back.setTypeface(font);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


        toolbar_title.setText("Group Message Details");
        toolbar_title.setTypeface(text_font);





        message_data = (TextView)findViewById(R.id.description_txt);
        attachment_icon = (TextView)findViewById(R.id.attachment_icon_new);
        attachment_txt = (TextView)findViewById(R.id.attachment_text);
        attachemnt_count = (TextView)findViewById(R.id.attachment_count);
        attachment_data = (TextView)findViewById(R.id.attachment_name);
        attachment_sign = (TextView)findViewById(R.id.delete);

        message_data.setText(groupMessages.getMessage());
        message_data.setTypeface(text_font);
        // The count and attachment name do not depend on groupMessages, so every message shows the
        // same attachment row.
        attachemnt_count.setText("1");
        attachemnt_count.setTypeface(text_font);
        attachment_icon.setTypeface(font);
        attachment_sign.setTypeface(font);
        attachment_data.setText("Sample.pdf");
        attachment_data.setTypeface(text_font);

    }
}
