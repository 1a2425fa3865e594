/*
 * String helpers: null-safe emptiness checks, joining of arrays or collections with a separator
 * and an optional trailing separator, and hashing of text into a zero-padded lowercase hex digest
 * using a named MessageDigest algorithm, such as the MD5 and SHA1 constants.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public class Strings {
    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA-1";

    public Strings() {
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static <T> String join(Collection<T> data, String separator) {
        return join(data, separator, null);
    }

    public static String join(Object[] data, String separator) {
        return join(data, separator, null);
    }

    public static <T> String join(Collection<T> data, String separator, String lastSeparator) {
        // The collection is copied into an array, so both overloads share one joining loop.
        return join(data.toArray(new Object[data.size()]), separator, lastSeparator);
    }

    /**
     * separator goes between items, and lastSeparator, when not null, goes after the last item:
     * join([a, b], ",", ";") gives "a,b;". An empty array gives "", and a null item is appended as
     * "null".
     */
    public static String join(Object[] data, String separator, String lastSeparator) {
        StringBuilder sb = new StringBuilder(data.length * 2);

        for(int i = 0; i < data.length; ++i) {
            sb.append(data[i]);
            if(i < data.length - 1) {
                sb.append(separator);
            } else if(lastSeparator != null && data.length > 0) {
                sb.append(lastSeparator);
            }
        }

        return sb.toString();
    }

    public static String getHash(String input, String hashAlgorithm, int padToLength) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] inputBytes = input.getBytes("utf-8");
        MessageDigest shaAlgorithm = MessageDigest.getInstance(hashAlgorithm);
        byte[] hashBytes = shaAlgorithm.digest(inputBytes);
        // Signum 1 reads the digest as a positive number, and toString(16) drops leading zeros, so
        // a digest starting 0x0a comes out as "a..."; the loop pads back, so pass 32 for MD5 or 40
        // for SHA-1. A shorter padToLength leaves the hex unchanged.
        String hash = (new BigInteger(1, hashBytes)).toString(16);

        while(hash.length() < padToLength) {
            hash = "0" + hash;
        }

        return hash;
    }
}
