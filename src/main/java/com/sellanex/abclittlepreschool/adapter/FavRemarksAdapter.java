/*
 * Shows a list of saved remark strings, one row per entry, each with a delete icon. getView reuses
 * or inflates a row, sets its text, and wires the icon to remove that remark from the database
 * through DbHandler and then from the backing list before redrawing. ArrayAdapter keeps the list
 * given to the constructor, and favRemarks refers to that same list, so removing from favRemarks
 * changes what the adapter shows. An error while building a row is shown as a toast instead of
 * being thrown.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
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

public class FavRemarksAdapter extends ArrayAdapter<String> {
    List<String> favRemarks;
    Context context;
    /**
     * The resource argument is ignored and 0 is passed on, because getView inflates
     * fav_remarks_item itself.
     */
    public FavRemarksAdapter(Context context, int resource, List<String> objects) {
        super(context, 0, objects);
        this.favRemarks=objects;
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try{
            if (v == null)
            {
                LayoutInflater vi;
                // The context must be an Activity for this cast to succeed, since its layout
                // inflater is used.
                vi = ((Activity)context).getLayoutInflater();
                v = vi.inflate(R.layout.fav_remarks_item, parent, false);
            }
            TextView remark_tv=(TextView)v.findViewById(R.id.remark_tv);
            ImageView delete=(ImageView)v.findViewById(R.id.delete);
            // With only one remark left the delete icon is hidden, so the last entry cannot be
            // removed from this row.
            if(favRemarks.size()==1){
                delete.setVisibility(View.GONE);
            }
            remark_tv.setText(favRemarks.get(position));
            delete.setBackground(context.getResources().getDrawable(R.drawable.delete));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remark text is read before the list removal, because after
                    // favRemarks.remove(position) that index holds the next entry.
                    DbHandler db=new DbHandler(context);
                    db.clearFavRemarks(favRemarks.get(position));
                    favRemarks.remove(position);
                    // Redrawing binds every row again, so each row gets a listener for its new
                    // position after the shift.
                    notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            Toast.makeText(context.getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return v;
    }
}
