/*
 * Only shows quiz_new_layout, the layout Quiz_DetailsNew uses, with no text, fonts or listeners
 * attached.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sellanex.abclittlepreschool.R;

public class Quiz_details_New extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_new_layout);

    }
}
