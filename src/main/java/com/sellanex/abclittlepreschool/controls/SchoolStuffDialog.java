/*
 * A translucent, untitled dialog that loads asset dialog.html into the layout's WebView.
 * requestWindowFeature must come before setContentView, because features cannot be requested once
 * content exists.
 */
package com.sellanex.abclittlepreschool.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;

import com.sellanex.abclittlepreschool.R;

public class SchoolStuffDialog extends Dialog {

    public SchoolStuffDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);

        WebView myWebView = (WebView) findViewById(R.id.ss_wv);
        myWebView.loadUrl("file:///android_asset/dialog.html");

    }
}
