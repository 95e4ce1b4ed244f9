/*
 * Shows school details fetched from the server rather than from local data. onCreateView calls
 * findComponents to bind views and style the toolbar, checks connectivity, then starts
 * SchoolCodeValidator with the school API URL and the school code saved in shared preferences. The
 * task shows a progress dialog and performs an HTTP GET on a background thread. It then hands the
 * raw body to validateSchoolCode on the main thread, which parses it as JSON and fills the text
 * views and the logo. The address, email, phone and website rows, icon and text alike, act as
 * shortcuts that build map, email, dial and browser intents from the displayed text. Errors at
 * each stage surface as short toasts.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_About_School_New extends Fragment implements View.OnClickListener {
    private ImageView school_logo, web_image;
    private TextView school_name,school_details_tv,contact_details_tv;
    private TextView principal_name_header,principal_name_tv,address_header,address_tv,
            emailid_header,emailid_tv,contact_number_header,contact_number_tv,website_header,website_tv;
    private TextView address_icon,email_icon,contact_icon,principal_icon,web_icon;
    /**
     * Endpoint assembled from three string resources; the background task appends the school code
     * to it as a query parameter.
     */
    private String schoolcode_url;
    /**
     * App preferences holding the role name and the school code.
     */
    private SharedPreferences sPref;
    private LinearLayout assign_layout;
    /**
     * Both toolbar layouts belong to the hosting activity; only the teacher branch in
     * findComponents changes their visibility.
     */
    private LinearLayout toolbar_icon_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_school_new, container,
                false);
        try
        {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_about_school));
            findComponents(view);
            // Throwing here skips the request and jumps to the catch below, so the no-internet
            // message appears as a toast and the rows show only their headers.
            if(!NetworkDetails.isNetworkAvailable(getContext()))
            {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            // The URL is built from the base API URL, then the school path, then the code path,
            // and doInBackground later adds "?SC=" with the stored code.
            schoolcode_url = getResources().getString(R.string.api_main_url) + getResources().getString(R.string.api_school_url)
                    + getResources().getString(R.string.school_code_url);
            // execute passes params[0] as the URL and params[1] as the school code to
            // doInBackground; a missing code falls back to the empty default.
            new SchoolCodeValidator().execute(schoolcode_url,sPref.getString("school_code",""));
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }

        return view;
    }
    private void findComponents(View view) {
        // Toolbar views are found in the activity, so this depends on the host activity's layout
        // defining these ids.
        assign_layout = (LinearLayout)getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout =  (LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        TextView toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        TextView toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);
        ImageView send_button = (ImageView) getActivity().findViewById(R.id.send_btn);
        // Assigned here, before the role check below and before onCreateView reads the school code
        // from it.
        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The icon text views use this icon font, so the characters set in the layout draw as
        // glyphs.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        toolbar_title.setText("About School");
        toolbar_title.setTypeface(text_font);
        toolbar_title.setGravity(Gravity.CENTER);

        // Parents keep the toolbar as already styled; teachers also get the toolbar icon group
        // shown and the assign group hidden. Any other role keeps only the title set above.
        if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))){
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);
        }else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
            toolbar_title.setText("About School");
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);
        }

        school_logo = (ImageView) view.findViewById(R.id.school_logo);
        school_name = (TextView) view.findViewById(R.id.school_name);
        school_details_tv = (TextView) view.findViewById(R.id.contact_tv);
        contact_details_tv = (TextView) view.findViewById(R.id.other_details);
        principal_name_header = (TextView) view.findViewById(R.id.mobile_header);
        principal_name_tv = (TextView) view.findViewById(R.id.mobile_txt);
        address_header = (TextView) view.findViewById(R.id.address_header);
        address_tv = (TextView) view.findViewById(R.id.address_txt);
        emailid_header = (TextView) view.findViewById(R.id.email_header);
        emailid_tv = (TextView) view.findViewById(R.id.email_txt);
        contact_number_header = (TextView) view.findViewById(R.id.contact_number_header);
        contact_number_tv = (TextView) view.findViewById(R.id.contact_number_txt);
        website_header = (TextView) view.findViewById(R.id.website_header);
        website_tv = (TextView) view.findViewById(R.id.website_txt);
        address_icon = (TextView) view.findViewById(R.id.address_icon);
        email_icon = (TextView) view.findViewById(R.id.email_icon);
        contact_icon = (TextView) view.findViewById(R.id.contact_icon);
        principal_icon = (TextView) view.findViewById(R.id.mobile_icon);
        web_icon = (TextView) view.findViewById(R.id.web_icon);
        address_icon.setTypeface(font);
        contact_icon.setTypeface(font);
        email_icon.setTypeface(font);
        principal_icon.setTypeface(font);
        web_icon.setTypeface(font);



        // Section and row headers are labelled in code and set in bold; the value views stay empty
        // until validateSchoolCode fills them.
        school_details_tv.setText("School Details");
        school_details_tv.setTypeface(text_font, Typeface.BOLD);

        principal_name_header.setText("Principal Name");
        principal_name_header.setTypeface(text_font, Typeface.BOLD);

        contact_details_tv.setText("Contact Details");
        contact_details_tv.setTypeface(text_font, Typeface.BOLD);

        address_header.setText("Address");
        address_header.setTypeface(text_font, Typeface.BOLD);

        contact_number_header.setText("Office Number");
        contact_number_header.setTypeface(text_font, Typeface.BOLD);

        emailid_header.setText("Email-ID");
        emailid_header.setTypeface(text_font, Typeface.BOLD);

        website_header.setText("Website");
        website_header.setTypeface(text_font, Typeface.BOLD);
        // Each actionable row registers both its icon and its text view, and the principal row is
        // not clickable.
        address_icon.setOnClickListener(this);
        address_tv.setOnClickListener(this);

        email_icon.setOnClickListener(this);
        emailid_tv.setOnClickListener(this);

        web_icon.setOnClickListener(this);
        website_tv.setOnClickListener(this);

        contact_icon.setOnClickListener(this);
        contact_number_tv.setOnClickListener(this);
    }

    private void setText() {
    }

    @Override
    public void onClick(View v) {
        try
        {
            switch(v.getId())
            {
                // Icon and text ids fall through to one case, so either tap builds the same maps
                // search from the displayed address.
                case R.id.address_icon:
                case R.id.address_txt:

                    String url = "http://maps.google.com/?q="+address_tv.getText().toString();

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    getContext().startActivity(i);
                    break;
                case R.id.email_icon:
                case R.id.email_txt:
                    // The mailto URI uses the displayed address, and the chooser lists the apps
                    // that handle SENDTO.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + emailid_tv.getText().toString()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    getContext().startActivity(Intent.createChooser(intent, "Send Email"));
                    break;
                case R.id.contact_icon:
                case R.id.contact_number_txt:
                    // The dialer opens with the displayed office number prefilled; no call is
                    // placed.
                    Intent i1 = new Intent(
                            Intent.ACTION_DIAL);
                    i1.setData(Uri
                            .parse("tel:" + contact_number_tv.getText().toString()));
                    getContext().startActivity(i1);
                    break;
                case R.id.web_icon:
                case R.id.website_txt:
                    Intent i2 = new Intent(Intent.ACTION_VIEW);
                    // Website text without "http" gets the scheme from getURL before parsing.
                    i2.setData(Uri.parse(getURL(website_tv.getText().toString())));
                    getContext().startActivity(i2);
                    break;
            }
        }
        catch (Exception e)
        {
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

    /**
     * Built and executed once per onCreateView, since an AsyncTask instance can run only once.
     */
    private class SchoolCodeValidator extends AsyncTask<String,Void,String> {
        /**
         * Progress dialog made with the fragment's context when the task object is constructed,
         * and shown in onPreExecute on the main thread before the request starts.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Collects the response body; it stays empty if any step before reading fails.
            StringBuffer stringBuffer = new StringBuffer("");

            try {

                //making get request
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();

                // Append parameter name and value
                params[0] += "?SC=" + params[1];
                Log.e("about_code", " " + params[0]);

                request.setURI(new URI(params[0]));
                //execute request
                HttpResponse response = client.execute(request);

                //read the response body
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                } finally {
                    // Closing the reader also closes the underlying response stream, whether
                    // reading succeeded or threw.
                    bufferedReader.close();
                }
            } catch (Exception e) {
                // Failures are logged and not rethrown; validateSchoolCode then receives an empty
                // or partial body and reports it through its JSON error toast.
                Log.e("about_code", " " + e.getMessage(), e);
            } finally {
                // whatever was read is returned, even if reading failed
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // The task can finish after the user has left this screen; without this check,
            // getResources and getActivity in validateSchoolCode would fail on a detached
            // fragment.
            if (!isAdded())
                return;
            super.onPostExecute(response);
            dialog.dismiss();
            validateSchoolCode(response);
        }
    }
    /**
     * Copies response fields into the views. Key names must match the server exactly as spelled
     * here, including "Principle" and "Addrress". optString returns an empty string for an absent
     * key, so a missing field blanks its row instead of failing.
     */
    private void validateSchoolCode(String response)
    {

        try
        {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // An empty or non-JSON body throws JSONException here, before any view is changed.
            JSONObject jsonObject = new JSONObject(response);
            school_name.setText(jsonObject.optString("SchoolName").toString());
            school_name.setTypeface(text_font,Typeface.BOLD);

            principal_name_tv.setText(jsonObject.optString("Principle"));
            principal_name_tv.setTypeface(text_font);

            address_tv.setText(jsonObject.optString("Addrress"));
            address_tv.setTypeface(text_font);
            contact_number_tv.setText(jsonObject.optString("PhoneNo"));
            contact_number_tv.setTypeface(text_font);
            emailid_tv.setText(jsonObject.optString("EmailID"));
            emailid_tv.setTypeface(text_font);
            website_tv.setText(jsonObject.optString("WebSite"));
            website_tv.setTypeface(text_font);

            // The logo file name from the response is joined to the configured base path, and its
            // spaces are encoded as %20.
            String path = getResources().getString(R.string.school_logo_path)+jsonObject.optString("Logo");
            String url = path.replace(" ","%20");
            Log.e("testschool",""+url);
            // Picasso loads asynchronously into school_logo and shows the placeholder drawable
            // meanwhile.
            if(!url.equalsIgnoreCase(""))
                Picasso.with(getContext()).load(url).placeholder(R.drawable.school).into(school_logo);
        }
        catch (JSONException je)
        {
            // A failed request leaves the body empty, which fails to parse above, so the parse
            // error is reported with the no-internet message.
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
        catch(Exception ex){
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
