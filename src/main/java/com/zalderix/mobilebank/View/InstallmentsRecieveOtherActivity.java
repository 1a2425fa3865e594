package com.zalderix.mobilebank.View;

import android.support.v7.app.AppCompatActivity;

// PLACEHOLDER: written for real by its issue.
public class InstallmentsRecieveOtherActivity extends AppCompatActivity {
}
