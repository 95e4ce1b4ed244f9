/*
 * Shows one upcoming event passed in the "upcoming_event" intent extra as an EventsData: its
 * category name as the title, the description, and the start and end dates in italics. All of
 * onCreate, layout inflation included, runs inside one try block, so a failure there shows a toast
 * instead of a filled screen. ImageAdapter is an adapter for an AbsListView over image file names.
 * It loads each image from the backend gallery folder and, on a tap, opens GalleryDialog at the
 * tapped index.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.EventsData;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpcomingEventDetails extends Activity {

    private TextView toolbar_back,toolbar_title,event_title,event_msg,starts_tv,ends_tv;
    EventsData eventsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.upcomingevent_details);

            toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            toolbar_back = (TextView) findViewById(R.id.back_btn);

            event_title = (TextView) findViewById(R.id.event_title);
            event_msg = (TextView) findViewById(R.id.event_message);
            starts_tv = (TextView) findViewById(R.id.start_date_txt);
            ends_tv = (TextView) findViewById(R.id.event_date_txt);

            eventsData = (EventsData) getIntent().getExtras().get("upcoming_event");

            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            toolbar_back.setTypeface(font);
            toolbar_title.setText("Upcoming Event Details");
            toolbar_title.setTypeface(text_font);

            toolbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            event_title.setText(eventsData.getCategoryName());
            event_title.setTypeface(text_font, Typeface.BOLD);
            event_msg.setText(eventsData.getEventsDescription());
            event_msg.setTypeface(text_font);
            starts_tv.setText(eventsData.getStartDate());
            starts_tv.setTypeface(text_font, Typeface.ITALIC);
            ends_tv.setText(eventsData.getEndDate());
            ends_tv.setTypeface(text_font, Typeface.ITALIC);


        }catch (Exception e){
            Toast.makeText(UpcomingEventDetails.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds a context and the list of image file names; each position maps to one file name, and
     * the count is the list size.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> images;

        public ImageAdapter(Context c, ArrayList<String> images) {
            mContext = c;
            this.images = images;
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public Object getItem(int position) {
            return this.images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0, so the ids do not tell items apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new cell is made only when no recycled view is passed in. It fills the width, is
            // 200 pixels high and is cropped to fill, with a one-pixel accent-colour border formed
            // by the padding over the background.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 200));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(1, 1, 1, 1);
                imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                imageView = (ImageView) convertView;
            }
            // set image


            String path = (SchoolHelper.backend_path +
                    mContext.getResources().getString(R.string.gallery_path) + images.get(position)).replace(" ", "%20");
            // Loading into a recycled ImageView replaces any earlier Picasso request for that
            // view, so a fast scroll does not leave a stale image.
            Picasso.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.loading_image)
                    .into(imageView);

            // The listener is set again on every bind, so it captures the current position even
            // for a recycled view.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, GalleryDialog.class);
                    // The title is read from the activity's event_title view at tap time and sent
                    // with the full list and the tapped index, so GalleryDialog can open at that
                    // image.
                    i.putExtra("event_name", event_title.getText().toString());
                    i.putExtra("image_list", images);
                    i.putExtra("img_index", position);
                    mContext.startActivity(i);
                }
            });
            return imageView;
        }
    }
}
