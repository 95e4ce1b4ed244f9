/*
 * A full-screen, untitled dialog on a translucent theme that shows the custom_animate_dialog
 * layout. The title must be removed before the content is set.
 */
package com.sellanex.abclittlepreschool.controls;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import com.sellanex.abclittlepreschool.R;

public class AnimateDialog extends Dialog {

    public AnimateDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_animate_dialog);

    }
}
