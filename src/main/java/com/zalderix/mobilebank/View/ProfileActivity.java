/*
 * Shows the signed-in user's full name and CIF, read encrypted from the UserInfo preferences and
 * decrypted for display, under a custom action bar with a tinted back arrow. If any of the three
 * values is missing it clears the task and returns to sign-in instead.
 */
package com.zalderix.mobilebank.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.R;

public class ProfileActivity extends AppCompatActivity {

    SharedPreferences userPrefs ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        setupActionBar();

        CustomTextView nametext = findViewById(R.id.txt_name);
        CustomTextView ciftext= findViewById(R.id.txt_cif);

        //bring name and cif from sharedpref----------------------------------------
        userPrefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        // "0" is the default for an absent key and is tested below as the missing marker; keys are
        // encrypted before lookup, as in OtpActivity.
        String fname = userPrefs.getString(UtilityMethods.encrypt("FNAME"),"0");
        String lname= userPrefs.getString(UtilityMethods.encrypt("LNAME"),"0");
        String cif= userPrefs.getString(UtilityMethods.encrypt("CIF"),"0");
        //-------------------------------------------------------------------------

        if (fname.equals("0") || lname.equals("0") || cif.equals("0")){
            // Any one missing value sends the user to sign-in with a cleared task, so pressing
            // back cannot return here.
            Intent intent = new Intent(ProfileActivity.this, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else {

            String dfname= UtilityMethods.decrypt(fname);
            String dlname= UtilityMethods.decrypt(lname);
            String dcif= UtilityMethods.decrypt(cif);

            // First and last name are joined with a single space after the label.
            nametext.setText("نام و نام خانوادگی: " +dfname+" "+dlname);
            ciftext.setText("کد مشتری: " +dcif);
        }

    }

    /**
     * Hides the default title and home icon, inflates custom_actionbar_main with its own title
     * text, and turns on the up arrow, tinted with colorAccent using SRC_ATOP so only the icon's
     * opaque pixels take the colour.
     */
    void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //disable existing app name/logo and over write it with our custom design
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_main, null);
        CustomTextView mTitleTextView = mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("پروفایل");
        if (actionBar != null) {
            actionBar.setCustomView(mCustomView);
        }

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrowback);
        drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupActionBar arrives as android.R.id.home and simply
            // finishes, returning to whatever activity lies beneath.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
