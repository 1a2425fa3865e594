/*
 * Runs under Robolectric and checks three things: encrypt gives the same output for the same
 * input, that output differs from the input, and decrypt undoes encrypt for non-ASCII Persian
 * text.
 */
package com.zalderix.mobilebank.Assistant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilityMethodsTest {

    @Test
    public void encryptIsStableAndDecryptGivesPersianTextBack() {
        String name = "علی رضایی";
        assertEquals(UtilityMethods.encrypt("CIF"), UtilityMethods.encrypt("CIF"));
        assertNotEquals("CIF", UtilityMethods.encrypt("CIF"));
        assertEquals(name, UtilityMethods.decrypt(UtilityMethods.encrypt(name)));
    }
}
