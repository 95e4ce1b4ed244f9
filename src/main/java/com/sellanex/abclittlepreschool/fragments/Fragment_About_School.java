/*
 * Shows school contact details taken from SchoolHelper's static fields and turns four icons into
 * shortcuts for a map, email, the dialer and a browser. onCreateView reports the screen view to
 * the analytics helper. It then calls findComponents, which binds the views and sets the
 * activity's toolbar title, and setText, which fills them in. setText writes to the fields that
 * findComponents assigns, so it must run second. Each tap in onClick builds an intent from the
 * text currently displayed in the matching view, so the shortcuts use whatever setText put there.
 * Failures at each stage appear as a short toast rather than being propagated.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

public class Fragment_About_School extends Fragment implements View.OnClickListener {
    private TextView school_name, principal_name, address, email_id, contact,
            web_address;
    private ImageView school_logo, map, call, mail, web;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_about_school, container,
                false);

        try {
            // Report the screen view.
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_about_school));
            findComponents(v);
            setText();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }

        return v;
    }

    private void findComponents(View v) {
        // The title view lives in the hosting activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
        toolbar_title.setText("About School");
        toolbar_title.setTypeface(text_font);
        toolbar_title.setGravity(Gravity.CENTER);

        school_name = (TextView) v.findViewById(R.id.school_name);
        principal_name = (TextView) v.findViewById(R.id.principal_name);
        address = (TextView) v.findViewById(R.id.address);
        email_id = (TextView) v.findViewById(R.id.email_id);
        contact = (TextView) v.findViewById(R.id.contact);
        school_logo = (ImageView) v.findViewById(R.id.school_logo);
        web_address = (TextView) v.findViewById(R.id.web_address);

        map = (ImageView) v.findViewById(R.id.map);
        // This fragment is the single click listener for all four icons; onClick tells them apart
        // by view id.
        map.setOnClickListener(this);

        call = (ImageView) v.findViewById(R.id.call);
        call.setOnClickListener(this);

        mail = (ImageView) v.findViewById(R.id.mail);
        mail.setOnClickListener(this);

        web = (ImageView) v.findViewById(R.id.web);
        web.setOnClickListener(this);
    }

    private void setText() {
        try{
            // The logo URL is the configured base path followed by the file name stored in
            // SchoolHelper; each space becomes %20, so a name "my logo.png" ends as
            // "my%20logo.png".
            String path = getResources().getString(R.string.school_logo_path)+SchoolHelper.school_logo;
            String url = path.replace(" ","%20");
            Log.e("testschool",""+url);
            // Picasso is skipped only when the whole URL string is empty; otherwise the
            // placeholder drawable shows until the image arrives.
            if(!url.equalsIgnoreCase(""))
                Picasso.with(getContext()).load(url).placeholder(R.drawable.school).into(school_logo);

            school_name.setText(SchoolHelper.school_name);
            principal_name.setText(SchoolHelper.principal_name);
            address.setText(SchoolHelper.address);
            contact.setText(SchoolHelper.phone_no);
            email_id.setText(SchoolHelper.email_id);
            web_address.setText(SchoolHelper.website);

        }
        catch(Exception ex){
            // Errors while filling the views are reported here and do not reach the catch in
            // onCreateView.
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        try
        {
            switch(v.getId())
            {
                case R.id.map:
                    // The displayed address text becomes the q query of a maps search URL, opened
                    // with ACTION_VIEW.
                    String url = "http://maps.google.com/?q="+address.getText().toString();

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    getContext().startActivity(i);
                    break;
                case R.id.mail:
                    // ACTION_SENDTO with a mailto URI restricts handlers to email apps; subject
                    // and body start empty, and the chooser titled "Send Email" lets the user pick
                    // an app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + email_id.getText().toString()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    getContext().startActivity(Intent.createChooser(intent, "Send Email"));
                    break;
                case R.id.call:
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent i1 = new Intent(
                            Intent.ACTION_DIAL);
                    i1.setData(Uri
                            .parse("tel:" + contact.getText().toString()));
                    getContext().startActivity(i1);
                    break;
                case R.id.web:
                    Intent i2 = new Intent(Intent.ACTION_VIEW);
                    // getURL supplies a scheme when one is missing, so Uri.parse yields a URI a
                    // browser can open.
                    i2.setData(Uri.parse(getURL(web_address.getText().toString())));
                    getContext().startActivity(i2);
                    break;
            }
        }
        catch (Exception e)
        {
            // startActivity throws ActivityNotFoundException when no app handles the intent; it is
            // caught here and shown as a toast.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String getURL(String url)
    {
        if(!url.contains("http"))
            return "http://" + url;
        else
            return url;
    }
}
