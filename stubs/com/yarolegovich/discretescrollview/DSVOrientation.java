package com.yarolegovich.discretescrollview;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the DiscreteScrollView library, which no registry here serves: the scroll
 * direction of a DiscreteScrollView.
 */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
