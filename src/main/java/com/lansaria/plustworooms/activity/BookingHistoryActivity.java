/*
 * Shows the user's bookings in two tabs, Upcoming and Past & On-Going, each backed by a ViewPager
 * page from BookingHistoryPagerAdater. onCreate styles the tab strip, adds the tabs, then builds
 * the pager adapter from the tab count, so the tabs must exist before the adapter is made. The
 * pager and the tab layout are linked both ways: swiping moves the selected tab, and selecting a
 * tab moves the page and calls setCustomFontAndStyle. That method gives the selected tab a
 * medium-weight font and every other tab the regular one.
 */
package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.BookingHistoryPagerAdater;

public class BookingHistoryActivity extends AppCompatActivity {

    TextView textView;
    private ImageView backArrowIv;
    private TabLayout tabLayout;

    /**
     * Reloaded from assets on every setCustomFontAndStyle call, and read only by that method.
     */
    private Typeface mTypeface;
    private Typeface mTypefaceBold;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking_history);

        textView=findViewById(R.id.title);
        textView.setText("My Bookings");
        backArrowIv=findViewById(R.id.back_arrow);
        tabLayout=findViewById(R.id.tab_layout);
        // Back goes to UserProfileActivity and finishes this screen, so it is not left on the back
        // stack.
        backArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BookingHistoryActivity.this, UserProfileActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // A TabLayout's first child is its strip of tab views. Everything below runs only when
        // that child is a LinearLayout, including adding the tabs and wiring the pager; otherwise
        // the screen shows no tabs.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) tabStrip;
                linearLayout.setShowDividers(linearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(this, R.color.view_line));
                // A 2 by 1 pixel drawable makes a thin divider between tabs, inset 20 pixels at
                // each end by the divider padding.
                drawable.setSize(2,1);
                linearLayout.setDividerPadding(20);
                linearLayout.setDividerDrawable(drawable);


            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
            tabLayout.addTab(tabLayout.newTab().setText("Past & On-Going"));


            //change all tab font
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            // Tab views sit two levels deep: the strip, then each tab's own children. Only
            // TextView children get the font.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(face, Typeface.NORMAL);
                    }
                }
            }
            // Tab 0 is marked selected here because the selection listener is attached later, so
            // selecting the first tab when it was added did not restyle it.
            setCustomFontAndStyle(tabLayout, 0);

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            final ViewPager viewPager = findViewById(R.id.pager);
            // The adapter is sized from getTabCount(), which is 2 here because both tabs were
            // added above.
            final BookingHistoryPagerAdater adapter = new BookingHistoryPagerAdater
                    (getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages are
            // still kept alive.
            viewPager.setOffscreenPageLimit(0);
            // Swiping selects the matching tab, and that selection also reaches the listener
            // below, which restyles the tabs.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    setCustomFontAndStyle(tabLayout, tab.getPosition());

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }


    /**
     * Walks the same tab-view tree as onCreate and compares each tab's index j with
     * selectedPosition. For example, with position 1, tab 1's text gets Roboto-Medium and tab 0's
     * gets Roboto-Regular. The Integer argument is unboxed for the comparison.
     */
    private void setCustomFontAndStyle(TabLayout tabLayout, Integer selectedPosition) {
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        mTypefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    if (j == selectedPosition) {
                        ((TextView) tabViewChild).setTypeface(mTypefaceBold, Typeface.NORMAL);

                    } else {
                        ((TextView) tabViewChild).setTypeface(mTypeface, Typeface.NORMAL);
                    }
                }
            }
        }

    }


}
