/*
 * Hosts three event tabs, Past, Ongoing and Upcoming, each a fragment page in a ViewPager linked
 * to a TabLayout. The back button opens a home screen chosen by the "role_name" value stored in
 * shared preferences.
 */
package com.sellanex.abclittlepreschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.fragments.Fragment_Ongoing;
import com.sellanex.abclittlepreschool.fragments.Fragment_Past;
import com.sellanex.abclittlepreschool.fragments.Fragment_Upcoming;

public class Events_New extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter eca;
    /**
     * Read only by the back button, for the user's role.
     */
    private SharedPreferences sPref;
    private TextView back,toolbar_title;
    private Resources resources;
    private String[] events_status_array;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_events);

        back = (TextView) findViewById(R.id.back_btn);
        sPref=getSharedPreferences(getString(R.string.spref_name),MODE_PRIVATE);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        tabLayout = (TabLayout) findViewById(R.id.event_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.event_pager);

        resources = getResources();
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        events_status_array = resources.getStringArray(R.array.events_status_options);


        back.setTypeface(font);
        toolbar_title.setTypeface(text_font);

        // Compares role_name case-insensitively with the teacher, parent and principal strings,
        // and the first match starts that home screen. Teacher and parent also get reminder_flag
        // set to the false string. A missing role (default "") or any other value does nothing.
        // This activity is not finished, so it stays in the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    Intent i = new Intent(getApplicationContext(), MainActivityTeacher.class);
                    i.putExtra("reminder_flag",getResources().getString(R.string.bool_false));
                    startActivity(i);
                }
                else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    Intent i = new Intent(getApplicationContext(), MainActivity_Parent.class);
                    i.putExtra("reminder_flag",getResources().getString(R.string.bool_false));
                    startActivity(i);
                }
                else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal)))
                {
                    Intent i=new Intent(getApplicationContext(),MainActivityPrincipal.class);
                    startActivity(i);
                }
            }
        });

        // GRAVITY_FILL spreads the tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        eca = new ViewPagerAdapter(getSupportFragmentManager());

        // Insertion order fixes the page and tab order, so Past, at index 0, is the first page
        // shown.
        eca.addFragment(new Fragment_Past(),"Past");
        eca.addFragment(new Fragment_Ongoing(),"Ongoing");
        eca.addFragment(new Fragment_Upcoming(),"Upcoming");
        viewPager.setAdapter(eca);
        // Tabs are built from the adapter's pages, so this must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still created ahead
        // of time.
        viewPager.setOffscreenPageLimit(0);

    }


}
