/*
 * Builds one row per gallery event, with its title, weekday and date, and a horizontal strip of
 * thumbnails that Picasso loads from the backend. Each getView inflates a new row and a new strip
 * without using convertView. Tapping a thumbnail opens GalleryDialog with the event title, its
 * image list and the tapped index. Tapping the title area opens a dialog with the event
 * description when there is one. Errors while building the row or the dialog appear as toasts.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.activity.GalleryDialog;
import com.sellanex.abclittlepreschool.dlogic.GalleryData;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter<GalleryData> {
    /**
     * The empty list assigned here is replaced by the constructor argument.
     */
    ArrayList<GalleryData> galleryDatas = new ArrayList<>();
    Context context;

    public GalleryAdapter(Context context, int resource, ArrayList<GalleryData> imgData) {
        // The resource id goes to the superclass, but getView inflates gallery_item on its own.
        super(context, resource, imgData);
        this.context = context;
        this.galleryDatas = imgData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Typeface text_font= Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the Layout
        final View rowView = inflater.inflate(R.layout.gallery_item, parent,
                false);
        try {


            TextView event_title = (TextView) rowView.findViewById(R.id.event_title);
            TextView date_title = (TextView) rowView.findViewById(R.id.date_title);
            HorizontalScrollView images_hsv = (HorizontalScrollView) rowView.findViewById(R.id.images_hsv);
            LinearLayout title_ll=(LinearLayout)rowView.findViewById(R.id.title_ll);

            //linear layout
            final LinearLayout topLinearLayout = new LinearLayout(context);
            // The strip lays thumbnails side by side at full width and grows only as tall as they
            // are.
            topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            topLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // One thumbnail is added per image name in the event, so an empty image list leaves an
            // empty strip.
            int imgCount = galleryDatas.get(position).getImage_list().size();
            for (int i = 0; i < imgCount; i++) {
                // The index is copied into a final local so each click listener keeps its own
                // value; the third thumbnail sends img_index 2.
                final int x = i;
                ImageView image_view = (ImageView) inflater
                        .inflate(R.layout.gallery_image_item, null);
                // The full address joins the backend path, the gallery_path string resource and
                // the image name.
                String url = SchoolHelper.backend_path+context.getResources().getString(R.string.gallery_path) + galleryDatas.get(position).getImage_list().get(i);
                SchoolStuff.log("gallery","" + url);
                // Only spaces are escaped, after logging, so "annual day.jpg" becomes
                // "annual%20day.jpg" while other characters pass unchanged.
                url = url.replace(" ", "%20");

                // Each image is resized to 150 by 150 pixels, and loading_image is shown until it
                // arrives.
                Picasso.with(context)
                        .load(url)
                        .resize(150, 150)
                        .placeholder(R.drawable.loading_image)
                        .into(image_view);
                image_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), GalleryDialog.class);
                        i.putExtra("event_name", galleryDatas.get(position).getTitle());
                        i.putExtra("image_list", galleryDatas.get(position).getImage_list());
                        i.putExtra("img_index", x);
                        getContext().startActivity(i);
                    }
                });

                // Thumbnails are appended in the order of the image list, matching the indices
                // sent to GalleryDialog.
                topLinearLayout.addView(image_view);

            }
            event_title.setText(galleryDatas.get(position).getTitle());
            event_title.setTypeface(text_font,Typeface.BOLD);
            // The date line shows the weekday name and the date, separated by a space.
            date_title.setText(galleryDatas.get(position).getWeekday_name() + " "
                    + galleryDatas.get(position).getDate());


            // A HorizontalScrollView takes a single direct child, which is why every thumbnail is
            // first collected in topLinearLayout.
            images_hsv.addView(topLinearLayout);
            images_hsv.setSmoothScrollingEnabled(true);
            title_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The description must be neither empty nor the literal text "null" for
                        // the dialog to appear; a description that is null throws here, and the
                        // exception becomes a toast.
                        if (!galleryDatas.get(position).getDescription().equalsIgnoreCase("") && !galleryDatas.get(position).getDescription().equalsIgnoreCase("null")){
                            Dialog event_detail_dialog=new Dialog(context);
                            event_detail_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            event_detail_dialog.setContentView(R.layout.generic_calendar_event_dialog);
                            event_detail_dialog.setCancelable(true);
                            TextView event_category=(TextView)event_detail_dialog.findViewById(R.id.event_category);
                            TextView event_date=(TextView)event_detail_dialog.findViewById(R.id.event_date);
                            TextView title_1=(TextView)event_detail_dialog.findViewById(R.id.title_1);
                            TextView title_2=(TextView)event_detail_dialog.findViewById(R.id.title_2);
                            View view=event_detail_dialog.findViewById(R.id.view);

                            // The shared calendar-event layout is adapted here: the separator and
                            // second title are hidden, the description goes in title_1 and the
                            // event title goes in the category slot.
                            view.setVisibility(View.GONE);
                            title_2.setVisibility(View.GONE);
                            title_1.setText(galleryDatas.get(position).getDescription());
                            event_date.setText(galleryDatas.get(position).getDate());
                            event_category.setText(galleryDatas.get(position).getTitle());
                            event_detail_dialog.show();
                        }
                    }catch (Exception e){
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rowView;
    }
}
