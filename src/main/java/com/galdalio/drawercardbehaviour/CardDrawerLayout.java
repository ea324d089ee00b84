/*
 * Wraps every child that is not a NavigationView in a CardView inside one FrameLayout container,
 * and restyles those cards as a drawer slides. Styles are looked up in cardStyles by the drawer's
 * absolute side. For a side with a style, updateCardStyle scales the card's radius, elevation,
 * vertical margins and horizontal shift by the slide offset and applies the style's scrim and
 * drawer elevation. A side without a style gets back the base values that the overridden setters
 * record.
 */
package com.galdalio.drawercardbehaviour;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.navigation.NavigationView;

import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

public class CardDrawerLayout extends DrawerLayout {
    public int scrimColor = 0x99000000;
    public float baseElevation;

    public HashMap<Integer, CardDrawerLayout.CardStyle> cardStyles = new HashMap<>();
    public View drawerView;
    public FrameLayout cardContainer;

    public CardDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardContainer(context);
    }

    /**
     * Resolves START or END against the layout direction and keeps only the horizontal bits; for
     * example, START in a right-to-left layout becomes RIGHT.
     */
    public int absoluteGravity(int gravity) {
        int layoutDirection = ViewCompat.getLayoutDirection(this);
        int absGrav = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        return absGrav & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    public final void initCardContainer(Context context) {
        baseElevation = getDrawerElevation();

        // register the drawer listener
        addDrawerListener(new CardSlideListener(this));

        // super.addView skips the wrapping override below, and the field is assigned before the
        // call, so later addView calls find the container.
        super.addView(cardContainer = new FrameLayout(context));
    }

    public static void applyCardStyle(CardDrawerLayout layout, View drawerView, float slideOffset) {
        layout.updateCardStyle(drawerView, slideOffset);
    }

    public final void updateCardStyle(View drawerView, float slideOffset) {
        int absStartGravity = absoluteGravity(Gravity.START);
        int drawerGravity = getDrawerGravity(drawerView);
        for (int i = 0; i < cardContainer.getChildCount(); i++) {
            CardView card = (CardView) cardContainer.getChildAt(i);
            // Keys must be absolute horizontal gravities such as Gravity.LEFT or Gravity.RIGHT,
            // because getDrawerGravity() never returns START or END.
            CardDrawerLayout.CardStyle cardStyle = cardStyles.get(drawerGravity);
            if (cardStyle != null) {
                // Radius, card elevation and shift grow linearly from 0 at slideOffset 0 to the
                // full style values at 1; the radius is cut to a whole number.
                card.setRadius((int) (cardStyle.radius * slideOffset));
                // The super setters are used so that the remembered base scrimColor and
                // baseElevation are not overwritten by style values.
                super.setScrimColor(cardStyle.scrimColor);
                super.setDrawerElevation(cardStyle.drawerElevation);

                // Example: with height 1000, offsetFactor 0.8 and slideOffset 1, offsetHeight is
                // 200 and the top and bottom margins are 100 each, leaving the card 800 tall; at
                // slideOffset 0.5 each margin is 50, and the default offsetFactor of 1 gives no
                // margins.
                float offsetHeight = (1f - cardStyle.offsetFactor) * getHeight();
                int topMargin = (int)((offsetHeight * slideOffset) / 2f);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)card.getLayoutParams();
                layoutParams.bottomMargin = layoutParams.topMargin = topMargin;
                card.setLayoutParams(layoutParams);

                card.setCardElevation(slideOffset * cardStyle.cardElevation);
                float elevation = cardStyle.cardElevation;
                int width = drawerView.getWidth();
                // With a drawer 300 wide, cardElevation 8 and slideOffset 1, a start-side drawer
                // sets X to 308 and any other side sets it to -308.
                card.setX(slideOffset * (drawerGravity == absStartGravity ? (width + elevation) : (-width - elevation)));
            } else {
                super.setScrimColor(scrimColor);
                super.setDrawerElevation(baseElevation);
            }
        }
    }

    public int getDrawerGravity(View drawerView) {
        // The drawer must carry DrawerLayout.LayoutParams, or this cast throws.
        return absoluteGravity(((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerView != null) {
            updateCardStyle(drawerView, isDrawerOpen(drawerView) ? 1f : 0f);
        }
    }

    @Override
    public void setDrawerElevation(float elevation) {
        baseElevation = elevation;
        super.setDrawerElevation(elevation);
    }

    @Override
    public void setScrimColor(int color) {
        scrimColor = color;
        super.setScrimColor(color);
    }

    @Override
    public void addView(View child) {
        // A NavigationView goes straight to DrawerLayout; every other child is placed in a new
        // CardView with zero radius and zero elevation inside the container.
        if (child instanceof NavigationView) {
            super.addView(child);
        } else {
            CardView card = new CardView(getContext(), null);
            card.setRadius(0);
            card.addView(child);
            card.setCardElevation(0);
            cardContainer.addView(card);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        child.setLayoutParams(params);
        addView(child);
    }

    @Override
    public void openDrawer(final View drawerView, boolean animate) {
        super.openDrawer(drawerView, animate);
        // Posted, so the style is applied on a later pass of the UI thread's message loop, and
        // isDrawerOpen is read at that time.
        post(new Runnable() {
            @Override
            public void run() {
                CardDrawerLayout.applyCardStyle(CardDrawerLayout.this, drawerView, isDrawerOpen(drawerView) ? 1f : 0f);
            }
        });
    }

    public class CardStyle {
        /**
         * Card radius.
         */
        public float radius;

        /**
         * Card elevation.
         */
        public float cardElevation;

        /**
         * Scrim color.
         */
        public int scrimColor;

        /**
         * Drawer elevation.
         */
        public float drawerElevation;

        /**
         * Fraction of the layout height the card keeps when the drawer is fully open.
         */
        public float offsetFactor = 1f;

        public CardStyle() {
            // Copies the layout's current scrim color and base elevation when created, so later
            // setter calls do not change an existing style; as an inner class it needs an outer
            // instance, as in layout.new CardStyle().
            scrimColor = CardDrawerLayout.this.scrimColor;
            this.cardElevation = 0;
            this.drawerElevation = baseElevation;
        }
    }

}
