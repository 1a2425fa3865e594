/*
 * Mutable holder for three string arrays plus a key, a height and a width, each with a public
 * field and accessors. Height and width stay strings, and nothing checks them against the array
 * lengths.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestScanCard {
    public String[] R;
    public String[] G;
    public String[] B;
    public String key;
    public String Height;
    public String Width;

    public String[] getR() {
        return R;
    }

    /**
     * Stores the caller's array reference rather than a copy, so later edits to that array show
     * here; setG and setB work the same way.
     */
    public void setR(String[] r) {
        this.R = r;
    }

    public String[] getG() {
        return G;
    }

    public void setG(String[] g) {
        this.G = g;
    }

    public String[] getB() {
        return B;
    }

    public void setB(String[] b) {
        this.B = b;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }
}
