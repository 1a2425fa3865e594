/*
 * Mutable start and end int pair; both start at -1 until set, and only classes in this package can
 * construct one.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

public class Range {
    private int start;
    private int end;

    Range() {
        this.start = -1;
        this.end = -1;
    }

    public int getStart()
    {
        return this.start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getEnd()
    {
        return this.end;
    }

    public void setEnd(int end)
    {
        this.end = end;
    }
}
