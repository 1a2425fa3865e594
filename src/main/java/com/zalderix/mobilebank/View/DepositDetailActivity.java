/*
 * Shows one deposit's details, read from static fields on DepositListAdapter that must be filled
 * before this activity starts. Rial labels are hidden for amounts that are exactly "0". The
 * on-screen back button finishes the running DepositListActivity and starts a fresh one. The
 * action bar's up arrow only closes this screen.
 */
package com.zalderix.mobilebank.View;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Presenter.Adapter.DepositListAdapter;
import com.zalderix.mobilebank.R;

public class DepositDetailActivity extends AppCompatActivity {
    CustomTextView codeView ;
    CustomTextView removableValueView ;
    CustomTextView remainValueView ;
    CustomTextView dateView ;
    CustomTextView titleView ;

    CustomTextView removableRialView ;
    CustomTextView remainRialView ;
    CustomButton backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_detail);
        setupActionBar();
        this.codeView = findViewById(R.id.code_detaildeposit);
        // The remaining value goes to the view with id value_detaildeposit. removableValueView
        // shows the removable value in remainvallue_detaildeposit.
        this.remainValueView = findViewById(R.id.value_detaildeposit);
        this.removableValueView = findViewById(R.id.remainvallue_detaildeposit);
        this.dateView = findViewById(R.id.date_detaildeposit);
        this.titleView = findViewById(R.id.title_detaildeposit);

        this.removableRialView = findViewById(R.id.rialRemovable_detaildeposit);
        this.remainRialView = findViewById(R.id.rialRemain_detaildeposit);
        backButton = findViewById(R.id.layout_back_detail);
        // The adapter's fields are read as they stand. A null remainValueDetail or
        // removeableValueDetail makes the compareTo checks below throw.
        codeView.setText(DepositListAdapter.codeDetail);
        remainValueView.setText(DepositListAdapter.remainValueDetail);
        titleView.setText(DepositListAdapter.titleDeposit);

        // This is an exact string match. "0" hides the rial label, which then takes no space,
        // while "0.00" or "00" keep it.
        if (DepositListAdapter.remainValueDetail.compareTo("0")==0){
            remainRialView.setVisibility(View.GONE);
        }
        if (DepositListAdapter.removeableValueDetail.compareTo("0")==0){
            removableRialView.setVisibility(View.GONE);
        }

        removableValueView.setText(DepositListAdapter.removeableValueDetail);
        dateView.setText(DepositListAdapter.dateValue);

        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // DepositListActivity.currentActivity must be non-null here. The old list is
                // finished before a new one starts, so the list is rebuilt instead of resumed.
                DepositListActivity.currentActivity.finish();
                Intent intent = new Intent(DepositDetailActivity.this, DepositListActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        final View action_bar_view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_main, null);
        CustomTextView customTextView=  action_bar_view.findViewById(R.id.title_text);
        customTextView.setText("جزئیات سپرده");

        if (actionBar !=null) {
            actionBar.setCustomView(action_bar_view);

        }

        // From here the action bar is used without a null check, so the theme must provide a
        // support action bar.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrowback);
        upArrow.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the back button, this only finishes this screen and does not recreate the
                // list.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
