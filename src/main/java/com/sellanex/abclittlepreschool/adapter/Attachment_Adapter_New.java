package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.R;

import java.util.ArrayList;

/**
 * Rows of the files attached to a message being written: number, file name and a delete button
 * that takes the file out of the list it was given (the composing screen's static list).
 */
public class Attachment_Adapter_New extends ArrayAdapter<AttachmentData> {

    private Context context;
    private int resource;

    public Attachment_Adapter_New(Context context, int resource, ArrayList<AttachmentData> attachments) {
        super(context, resource, attachments);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        final AttachmentData attachmentData = getItem(position);
        String path = attachmentData.getAttachment_path();
        ((TextView) view.findViewById(R.id.attachment_count)).setText((position + 1) + ".");
        ((TextView) view.findViewById(R.id.attachment_name)).setText(path.substring(path.lastIndexOf("/") + 1));
        TextView delete = (TextView) view.findViewById(R.id.delete);
        delete.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove() also tells the observers, so ViewAttachments closes once the list is empty.
                remove(attachmentData);
            }
        });
        return view;
    }
}
