/*
 * Same saved-remarks list as the other remarks adapter, but it uses the fav_remarks_item_new row,
 * an OpenSans typeface for the text and a different delete icon. getView fills the row, hides the
 * delete icon when one remark remains, and on a tap clears the remark through DbHandler, removes
 * it from the shared backing list and redraws. Errors inside the try are shown as toasts.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;

import java.util.List;

public class FavRemarksAdapterNew extends ArrayAdapter<String> {

    List<String> favRemarks;
    Context context;

    public FavRemarksAdapterNew(Context context, int resource, List<String> objects) {
        super(context, 0, objects);
        this.favRemarks = objects;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The font is read from the app assets on every getView call and outside the try, so a
        // missing font file throws out of getView instead of producing a toast.
        Typeface text_font= Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
        try {
            if (v == null) {
                LayoutInflater vi;
                vi = ((Activity) context).getLayoutInflater();
                v = vi.inflate(R.layout.fav_remarks_item_new, parent, false);
            }
            TextView remark_tv = (TextView) v.findViewById(R.id.remark_tv);
            // This layout names its delete icon delete_icon, not delete as in the other row
            // layout.
            ImageView delete = (ImageView) v.findViewById(R.id.delete_icon);
            // A single remaining remark has no visible delete icon, so at least one remark always
            // stays in the list.
            if (favRemarks.size() == 1) {
                delete.setVisibility(View.GONE);
            }
            remark_tv.setText(favRemarks.get(position));
            remark_tv.setTypeface(text_font);
            delete.setBackground(context.getResources().getDrawable(R.drawable.new_delete));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DbHandler db = new DbHandler(context);
                    // The database entry is cleared by text before the list entry is removed by
                    // index, so both refer to the same remark.
                    db.clearFavRemarks(favRemarks.get(position));
                    favRemarks.remove(position);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }
}
