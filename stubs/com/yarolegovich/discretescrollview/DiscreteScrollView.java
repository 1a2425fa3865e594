package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

/**
 * Stand-in for the DiscreteScrollView library, which no registry here serves: a RecyclerView that
 * shows its adapter's items in one row, snaps the nearest item to the centre, scales the items by
 * their distance from it and reports the centred item's position.
 */
public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private ScaleTransformer transformer;
    private int currentItem;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    /**
     * Keeps this many items on each side laid out beyond the visible ones.
     */
    public void setOffscreenItems(int items) {
        setItemViewCacheSize(items * 2);
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        currentItem = 0;
        super.setAdapter(adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View centre = findCentreChild();
        if (state == SCROLL_STATE_IDLE && centre != null) {
            currentItem = getChildAdapterPosition(centre);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
    }

    private View findCentreChild() {
        View best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(distanceFromCentre(child));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private float distanceFromCentre(View child) {
        if (layoutManager.getOrientation() == HORIZONTAL) {
            return (child.getLeft() + child.getRight()) / 2f - getWidth() / 2f;
        }
        return (child.getTop() + child.getBottom()) / 2f - getHeight() / 2f;
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        float size = layoutManager.getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = size == 0 ? 0 : distanceFromCentre(child) / size;
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
