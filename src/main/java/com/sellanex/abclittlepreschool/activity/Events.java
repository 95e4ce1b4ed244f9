/*
 * Shows the details of one event handed over in the "event_obj" intent extra: its category name as
 * the title, its description, its start and end dates, and a list of its pictures. onCreate fills
 * every view from that one EventsData object and, only when the event has pictures, builds an
 * ImageAdapter and then fixes the ListView's height with setGridViewHeightBasedOnChildren. The
 * adapter reads the title view through the event_type alias when a picture is tapped. Any
 * exception during setup is shown as a toast, leaving the screen partly filled.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.EventsData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Events extends Activity {

    private SharedPreferences sPref;
    private TextView back_btn, toolbar_title, start, starts_tv, ends_tv;
    /**
     * The event this screen shows; every view filled in onCreate reads from it.
     */
    private EventsData eventsDatas;
    private TextView event_title;
    private TextView event_msg;
    private ListView gridview;
    /**
     * Created only when the event has at least one picture.
     */
    private ImageAdapter eventsImageAdapter;
    private TextView event_ends,sent_to_tv,event_date, event_type, event_desc, event_start;
    /**
     * ends_lay is hidden for one-day events.
     */
    private LinearLayout ends_lay,sent_class_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra, a wrong extra type or a null date throws here and ends up in the toast
        // below.
        try {
            setContentView(R.layout.past_event_details);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_event_desc));
            // The cast throws ClassCastException if the extra holds another type, which the outer
            // catch turns into a toast.
            eventsDatas = (EventsData) getIntent().getExtras().get("event_obj");
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);

            toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            back_btn = (TextView) findViewById(R.id.back_btn);
            // This typeface is applied only to the back button's text.
            Typeface font = Typeface.createFromAsset( this . getAssets(), "fontawesome-webfont.ttf");

            Typeface text_font = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
            event_title = (TextView) findViewById(R.id.event_title);

            event_msg = (TextView) findViewById(R.id.event_message);
            starts_tv = (TextView) findViewById(R.id.start_date_txt);
            ends_tv = (TextView) findViewById(R.id.event_date_txt);
            start = (TextView) findViewById(R.id.start);
            ends_lay = (LinearLayout) findViewById(R.id.ends_lay);

            toolbar_title.setText("Event Details");
            toolbar_title.setTypeface(text_font);

            back_btn.setTypeface(font);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            back_btn.setTypeface(font);
            event_title.setText(eventsDatas.getCategoryName());
            event_title.setTypeface(text_font, Typeface.BOLD);

            event_msg.setText(eventsDatas.getEventsDescription());
            event_msg.setTypeface(text_font);


            // Start and end strings compared case-insensitively decide a one-day event: the label
            // becomes "date", only the start is shown and the end row is hidden.
            if(eventsDatas.getStartDate().equalsIgnoreCase(eventsDatas.getEndDate()))
            {
                start.setText("date");
                start.setTypeface(text_font,Typeface.ITALIC);
                starts_tv.setText(eventsDatas.getStartDate());
                starts_tv.setTextColor(Color.parseColor("#A9A9A9"));
                starts_tv.setTypeface(text_font,Typeface.ITALIC);
                // INVISIBLE, unlike GONE, keeps the end row's space in the layout.
                ends_lay.setVisibility(View.INVISIBLE);
            }
            else
            {
                starts_tv.setText(eventsDatas.getStartDate());
                starts_tv.setTextColor(Color.parseColor("#A9A9A9"));
                starts_tv.setTypeface(text_font,Typeface.ITALIC);
                ends_tv.setText(eventsDatas.getEndDate());
                ends_tv.setTextColor(Color.parseColor("#A9A9A9"));
                ends_tv.setTypeface(text_font,Typeface.ITALIC);
            }
            // The event's pictures, one a row; a tap opens them in GalleryDialog under the title.
            event_type = event_title;
            // The event_type alias above points at the same TextView as event_title, so a tap
            // passes the category name that is shown.
            gridview = (ListView) findViewById(R.id.event_images);
            // With a null or empty list the ListView gets no adapter, and the height fix is
            // skipped too, since it measures row 0.
            if (eventsDatas.getImages() != null && !eventsDatas.getImages().isEmpty()) {
                eventsImageAdapter = new ImageAdapter(this, eventsDatas.getImages());
                gridview.setAdapter(eventsImageAdapter);
                // One column, so the ListView gets a fixed height of one row per picture.
                setGridViewHeightBasedOnChildren(gridview, 1);
            }


        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the view's height to the first row's measured height times the row count, assuming
     * every row is as tall as the first. Called here with one column, so 4 pictures give 4 × the
     * first row's height.
     */
    private void setGridViewHeightBasedOnChildren(ListView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int items = listAdapter.getCount();
            int rows = 0;
            // Needs at least one item; an empty adapter fails at position 0.
            View listItem = listAdapter.getView(0, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports the height it wants with
            // no parent limit.
            listItem.measure(0, 0);
            int totalHeight = listItem.getMeasuredHeight();

            float x = 1;
            // With more items than columns, rows = items / columns rounded up, e.g. 7 items in
            // 3 columns gives 3 rows. Otherwise the height stays one row.
            if (items > columns) {
                // The division is done on ints before the result is stored in the float, so the
                // rounding up comes only from adding columns - 1.
                x = (items + columns - 1) / columns;
                rows = (int) x;
                totalHeight *= rows;
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // The new height takes effect through setLayoutParams, which asks for a new layout.
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }
    }

    /**
     * One full-width ImageView per picture name, loaded by Picasso and opening GalleryDialog on
     * tap.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Picture file names; the same list is passed whole to GalleryDialog.
         */
        private ArrayList<String> images;

        public ImageAdapter(Context c, ArrayList<String> img_url) {
            mContext = c;
            images = img_url;
        }

        public int getCount() {
            return images.size();
        }

        public Object getItem(int position) {
            return images.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new view is built only when no recycled one is given: full width, 200 px tall,
            // center-cropped, with a 1 px padding that lets the accent background show as a thin
            // border.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 200));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(1, 1, 1, 1);
                imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                // A recycled view gets a new image and a new click listener below, so it never
                // keeps the old position.
                imageView = (ImageView) convertView;
            }
            // URL = backend path + gallery path resource + file name.
            String img_url = SchoolHelper.backend_path + mContext.getResources().getString(R.string.gallery_path) + images.get(position);
            // Only spaces are encoded, e.g. "sports day 1.jpg" ends in "sports%20day%201.jpg";
            // other characters pass through unchanged.
            img_url = img_url.replace(" ", "%20");

            // Picasso shows loading_image until the download finishes and cancels any earlier
            // request still aimed at a recycled view.
            Picasso.with(mContext).load(img_url).placeholder(R.drawable.loading_image).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, GalleryDialog.class);
                    // The title text is read when the tap happens, not when the row is built.
                    i.putExtra("event_name", event_type.getText().toString());
                    // GalleryDialog receives the full list and the tapped index, so it can start
                    // at that picture.
                    i.putExtra("image_list", images);
                    i.putExtra("img_index", position);
                    mContext.startActivity(i);
                }
            });
            return imageView;
        }
    }
}
