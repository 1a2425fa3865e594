/*
 * Puts a drawer toggle button on the end side of a Toolbar and keeps its DrawerArrowDrawable icon
 * in step with the end-gravity drawer of a DrawerLayout. The constructor adds the image button to
 * the toolbar, and clicks on it call toggle(), which opens or closes the end drawer. As a
 * DrawerListener it turns slide, open and close events into setPosition calls, which move the icon
 * between its menu and arrow shapes and update the accessibility label. The constructor does not
 * register the listener, so callbacks arrive only after the caller adds it to the DrawerLayout;
 * syncState sets the icon from the drawer's current state.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zalderix.mobilebank.R;

public class EndDrawerToggle implements DrawerLayout.DrawerListener
{
    private DrawerArrowDrawable       arrowDrawable;
    private DrawerLayout              drawerLayout;
    private AppCompatImageButton      navButton;
    /**
     * Accessibility labels read from the constructor's string ids: openDescription is used while
     * the drawer is closed, closeDescription while it is open.
     */
    private String openDescription;
    private String closeDescription;

    //---------------------------------------------------------------------------------------------------------------------------------
    public EndDrawerToggle(Activity activity, DrawerLayout lockableDrawer, Toolbar nav, int openResId, int closeResId)
    {
        this.drawerLayout = lockableDrawer;
        this.openDescription = activity.getString(openResId);
        this.closeDescription = activity.getString(closeResId);

        // Built from the toolbar's context, so the drawable's style attributes come from the
        // toolbar's theme; ARROW_DIRECTION_END points the arrow toward the end side.
        arrowDrawable = new DrawerArrowDrawable(nav.getContext());
        arrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END);

        // Styled as the toolbar navigation button but added with END gravity, so it sits at the
        // end of the toolbar rather than in the usual start slot.
        navButton = new AppCompatImageButton(nav.getContext(), null, R.attr.toolbarNavigationButtonStyle);
        nav.addView(navButton, new Toolbar.LayoutParams(GravityCompat.END));

        navButton.setImageDrawable(arrowDrawable);
        navButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                toggle();
            }
        });

    }
    //---------------------------------------------------------------------------------------------------------------------------------
    public void syncState()
    {
        // Checks only whether the end drawer is open, so the icon jumps to 0 or 1 with no
        // in-between value; this is the way to match the icon to a drawer that was already open
        // before any callback arrived.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.END))
        {
            setPosition(1.0F);
            return;
        }
        setPosition(0.0F);
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    public void toggle()
    {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.END))
        {
            this.drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        this.drawerLayout.openDrawer(GravityCompat.END);
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    public void setPosition(float position)
    {
        // Only the exact values 1 and 0 switch the vertical mirror and the label; values in
        // between only move the progress, so while sliding the label keeps whatever the last end
        // value set.
        if (position == 1.0F)
        {
            this.arrowDrawable.setVerticalMirror(true);
            this.navButton.setContentDescription(this.closeDescription);
        }
        else if (position == 0.0F)
        {
            this.arrowDrawable.setVerticalMirror(false);
            this.navButton.setContentDescription(this.openDescription);
        }
        this.arrowDrawable.setProgress(position);
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onDrawerClosed(View drawerView)
    {
        setPosition(0.0F);
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onDrawerOpened(View drawerView)
    {
        setPosition(1.0F);
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onDrawerSlide(View drawerView, float position)
    {
        // Clamps the offset to 0..1, so an offset of 1.02 becomes 1.0 and still triggers
        // setPosition's exact end check.
        setPosition(Math.min(1.0F, Math.max(0.0F, position)));
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
