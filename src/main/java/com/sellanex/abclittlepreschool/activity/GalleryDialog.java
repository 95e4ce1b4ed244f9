/*
 * Shows a titled, swipeable image pager opened at a chosen position, with a close button that
 * finishes the activity. The title, image list and start index come from intent extras, and any
 * failure during setup is shown as a toast.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ImageAdapter;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;

import java.util.ArrayList;

public class GalleryDialog extends Activity {

    TextView gallery_title;
    ArrayList<String> image_list;
    private Button close_btn;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Must run before setContentView, because window features are fixed once content is
            // set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.gallery_dialog);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_gallery_dialog));
            gallery_title = (TextView)findViewById(R.id.gallery_title);
            viewPager = (ViewPager)findViewById(R.id.view_pager);
            close_btn = (Button)findViewById(R.id.close_btn);

            close_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Expected extras are event_name, image_list (an ArrayList of strings) and img_index.
            // getInt gives 0 when the index is missing, so the pager then starts at the first
            // image. Without any extras b is null, and the resulting exception is reported by the
            // toast below.
            Bundle b = getIntent().getExtras();

            String title = b.getString("event_name");
            image_list = (ArrayList<String>) b.get("image_list");
            int img_index = b.getInt("img_index");

            gallery_title.setText(title);

            // The close button's label is drawn with the icon font, so its text shows as a glyph
            // rather than letters.
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            close_btn.setTypeface(font);

            ImageAdapter adapter = new ImageAdapter(this,image_list);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(img_index);

        }
        catch (Exception ex)
        {
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
}
