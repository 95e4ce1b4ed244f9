/*
 * Declares an activity that adds nothing to the base Activity class.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;

public class Teacher_Syllabus_Details extends Activity {
}
