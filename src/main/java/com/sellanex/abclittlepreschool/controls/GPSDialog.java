/*
 * A full-screen, untitled dialog on a translucent theme whose layout hosts a WebView. The WebView
 * shows the bundled asset dialog.html. The code is the same as SchoolStuffDialog.
 */
package com.sellanex.abclittlepreschool.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;

import com.sellanex.abclittlepreschool.R;

public class GPSDialog extends Dialog {

    public GPSDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);

        WebView myWebView = (WebView) findViewById(R.id.ss_wv);
        myWebView.loadUrl("file:///android_asset/dialog.html");

    }
}
