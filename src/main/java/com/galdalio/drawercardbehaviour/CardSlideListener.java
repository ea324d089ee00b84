/*
 * On every slide step, records which drawer view moved and hands it with the offset to
 * CardDrawerLayout.applyCardStyle. Open, close and state events do nothing.
 */
package com.galdalio.drawercardbehaviour;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Keeps the layout's drawerView current and styles the content card for each slide offset.
 */
public class CardSlideListener implements DrawerLayout.DrawerListener {
    public final CardDrawerLayout layout;

    public CardSlideListener(CardDrawerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Stored first, so the layout's drawerView names the drawer of this slide when the style
        // is applied.
        layout.drawerView = drawerView;
        CardDrawerLayout.applyCardStyle(layout, drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
