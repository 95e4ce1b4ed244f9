/*
 * Screen that lists attachments for a class and lets the user open them. The "operation" extra
 * chooses which static attachment list feeds an Attachment_Adapter_New: AssignHomeworkPage,
 * Fragment_PTC_Principal or AssignPTCMessage. A data-set observer closes the screen once the
 * adapter reports no items. Tapping an item opens its attachment path as a local file through
 * FileManager. All setup runs in onCreate inside one try, so a failure there shows a toast and
 * leaves the screen partly built.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.Attachment_Adapter_New;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.fragments.Fragment_PTC_Principal;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;

import java.io.File;

public class ViewAttachments extends Activity {
    public static boolean flag = false;
    private TextView class_name;
    private TextView back_btn;
    private TextView attachment_header;
    private ListView attachment_rcv;
    private TextView attach_icon;
    private TextView attachment_name;
    private TextView attach_icon1;
    private TextView attachment_name1;
    private ImageView delete_one;
    private ImageView delete_two;
    String standard_name;
    Attachment_Adapter_New attachment_adapter_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments_new);
        // Any failure in the setup below, such as missing extras, is caught at the end of onCreate
        // and toasted.
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attached_files));
            attachment_rcv = (ListView) findViewById(R.id.attachment_rcv);
            class_name = (TextView) findViewById(R.id.past_month);
            attachment_header = (TextView) findViewById(R.id.toolbar_title_new);
            back_btn = (TextView) findViewById(R.id.back_btn);
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            // Requires the launching intent to carry extras; with none, getExtras returns null and
            // this line throws into the outer catch.
            standard_name = getIntent().getExtras().getString("class_name");
            // A class_name of "Nursery" shows "Class - Nursery".
            class_name.setText("Class - " + standard_name);
            class_name.setTypeface(text_font);
            attachment_header.setText("Attachments");
            attachment_header.setTypeface(text_font);
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The comparison ignores case, and an absent operation defaults to "". If none of the
            // three values match, attachment_adapter_new stays null. The observer registration
            // below then throws, which the outer catch reports as a toast.
            if (getIntent().getExtras().getString("operation", "").equalsIgnoreCase("homework"))
                attachment_adapter_new = new Attachment_Adapter_New(ViewAttachments.this, R.layout.attachment_items_new, AssignHomeworkPage.attachments);
            else if (getIntent().getExtras().getString("operation", "").equalsIgnoreCase("ptconnect_principal"))
                attachment_adapter_new = new Attachment_Adapter_New(ViewAttachments.this, R.layout.attachment_items_new, Fragment_PTC_Principal.attachments);
            else if (getIntent().getExtras().getString("operation", "").equalsIgnoreCase("ptconnect_teacher"))
                attachment_adapter_new = new Attachment_Adapter_New(ViewAttachments.this, R.layout.attachment_items_new, AssignPTCMessage.attachments);
            attachment_rcv.setAdapter(attachment_adapter_new);

            // Runs after any change the adapter announces. When the count has dropped to 0 it
            // tells the user and closes the screen, so an empty list is never left showing.
            attachment_adapter_new.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (attachment_adapter_new.getCount() == 0) {
                        Toast.makeText(getApplicationContext(), "All files are removed", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                }
            });
            // The item listener below handles taps on the whole row.
            attachment_rcv.setClickable(true);
            attachment_rcv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    try {
                        // The stored attachment path is used directly as a local file path, unlike
                        // the PTConnect adapters, which first look up a local copy.
                        String file_path = attachment_adapter_new.getItem(position).getAttachment_path();
                        SchoolStuff.log("file", file_path);
                        File file = new File(file_path);
                        FileManager.openFile(ViewAttachments.this, file);
                    } catch (Exception e) {
                        // Errors from opening the file are shown as a toast and leave the screen
                        // open.
                        Toast.makeText(ViewAttachments.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            // The exception message is shown as is, and the screen stays open with whatever views
            // were set up before the failure.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }
}
