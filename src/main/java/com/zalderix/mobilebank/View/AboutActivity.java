/*
 * Shows the about screen and replaces the action bar's title with a custom view holding a fixed
 * Persian heading. It also adds an up arrow, tinted in the accent color, that closes the screen.
 */
package com.zalderix.mobilebank.View;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.R;

public class AboutActivity  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupActionBar();


    }
    void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The view is inflated with no parent and attached through setCustomView. It only shows
        // once setDisplayShowCustomEnabled(true) is set below.
        final View action_bar_view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_main, null);
        CustomTextView customTextView=  action_bar_view.findViewById(R.id.title_text);
        customTextView.setText("درباره");

        if (actionBar !=null)
            actionBar.setCustomView(action_bar_view);
        // From here on the action bar is used without a null check, so the activity's theme must
        // provide a support action bar.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrowback);
        // SRC_ATOP recolors the arrow's visible pixels with the accent color and keeps its
        // transparency.
        upArrow.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            // The up arrow reports android.R.id.home. Finishing returns to the previous screen,
            // and returning true marks the click as handled.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
