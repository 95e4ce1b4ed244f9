/*
 * Serves one ImageView per file name to a ViewPager. Each page's URL is built from
 * SchoolHelper.backend_path, the gallery_path string and the name, and Picasso loads it
 * asynchronously with a placeholder shown until the image arrives.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen gallery pages for GalleryDialog: one ImageView a page, loaded from the school's
 * gallery folder the way GalleryAdapter builds its thumbnails.
 */
public class ImageAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> image_list;

    public ImageAdapter(Context context, ArrayList<String> image_list) {
        this.context = context;
        this.image_list = image_list;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed in, which is kept by reference.
        return image_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only spaces are escaped: "sports day.jpg" becomes "sports%20day.jpg", and other
        // characters go in unchanged.
        String url = (SchoolHelper.backend_path + context.getResources().getString(R.string.gallery_path) + image_list.get(position)).replace(" ", "%20");
        Picasso.with(context).load(url).placeholder(R.drawable.loading_image).into(imageView);
        // Added at full size so that FIT_CENTER scales the image into the whole page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView, so removing it from the container is all the cleanup needed.
        container.removeView((View) object);
    }
}
