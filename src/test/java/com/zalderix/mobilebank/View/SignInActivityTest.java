package com.zalderix.mobilebank.View;

import android.widget.TextView;

import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignInActivityTest extends AppTestCase {

    @Test
    public void passwordAndSmsCodeSignInReachTheHomeScreen() throws Exception {
        MainActivity main = signIn();
        assertEquals("علی رضایی", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
    }
}
