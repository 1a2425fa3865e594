/*
 * Shows a map page inside a WebView with pinch zoom and JavaScript turned on, but loads it only
 * when CheckNetwork reports a connection; otherwise it shows a warning dialog and leaves the view
 * blank.
 */
package com.zalderix.mobilebank.View;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.R;

public class LocationsActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // The layout must be set first, because findViewById looks the WebView up in the content
        // view set on the line above.
        webView= findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
            //pinch to zoom
        webView.getSettings().setJavaScriptEnabled(true);
            //make JS available on webpage

        if (CheckNetwork.isInternetAvailable(this)) {

            webView.loadUrl("https://www.google.com/maps/d/embed?mid=10cHGluA7A5Q_93rZ-fRAQW2MZuTRUOqP&ll=35.28047813457156%2C49.75041075624995&z=5");
                //if connected to internet open webpage

        } else {
            CustomDialogs.ShowWarningDialog(this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود. لطفا وضعیت اینترنت خود را بررسی کنید.");
        }
    }
}
