package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;

/**
 * Plays a topic's video page: extras "url" (the page) and "subject_name" (the title).
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Bundle bundle = getIntent().getExtras();
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        TextView back_btn = (TextView) findViewById(R.id.back_btn);
        toolbar_title.setText(bundle.getString("subject_name"));
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"));
        back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView video_web = (WebView) findViewById(R.id.video_web);
        video_web.getSettings().setJavaScriptEnabled(true);
        // Links inside the page stay in this screen.
        video_web.setWebViewClient(new WebViewClient());
        video_web.loadUrl(bundle.getString("url"));
    }
}
