/*
 * Shows a three-page welcome slider in a ViewPager with a row of dot indicators and Skip/Next
 * buttons, then records completion in the default shared preferences and opens SitesGridHome.
 * onCreate must fill layouts before addBottomDots and the pager adapter run, since both read its
 * length. The page-change listener keeps the dots and buttons in step with the visible page,
 * turning Next into Start and hiding Skip on the last page. Skip, or Next pressed on the last
 * page, goes through launchHomeScreen, which also finishes this activity.
 */
package com.galnobex.browse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.color.MaterialColors;

public class OnBoarding extends AppCompatActivity {

    /**
     * Slide layout resources in display order; the array length sets the page count, the dot count
     * and the last-page test.
     */
    private int[] layouts;
    private Button btnSkip, btnNext;
    private LinearLayout dotsLayout;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            // The last index is length - 1, which is 2 for the three slides.
            if (position == layouts.length - 1) {
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.INVISIBLE);
            } else {
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_slider);
        // With the window drawn edge to edge, the listener below moves the controls clear of the
        // system bars by setting their left, right and bottom margins to the bar insets, leaving
        // the top alone, and returns the insets so other views still receive them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.controls), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.rightMargin = insets.right;
            mlp.bottomMargin = insets.bottom;
            v.setLayoutParams(mlp);
            return windowInsets;
        });
        // From API 23 (M) the bars are made transparent so the slides show behind the status and
        // navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        layouts = new int[]{R.layout.welcome_slide_1,
                R.layout.welcome_slide_2, R.layout.welcome_slide_3};
        // The first page's dots are drawn here because the page-change listener only fires when
        // the page changes, not for the page shown at start.
        addBottomDots(0);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        btnSkip.setOnClickListener(view -> launchHomeScreen());
        btnNext.setOnClickListener(v -> {
            // Next moves one page forward; on the last page, index 2 plus 1 gives 3, which is not
            // below the length of 3, so the home screen is launched instead.
            int current = viewPager.getCurrentItem() + 1;
            if (current < layouts.length) {
                viewPager.setCurrentItem(current);
            } else {
                launchHomeScreen();
            }
        });
    }

    /**
     * Rebuilds all the dots on each call: each one is coloured colorOnBackground, then the current
     * page's dot is recoloured colorPrimary. currentPage must be a valid index into layouts.
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[layouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText("\u2022");
            dots[i].setTextSize(28);
            dots[i].setTextColor(MaterialColors.getColor(viewPager,
                    com.google.android.material.R.attr.colorOnBackground));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[currentPage].setTextColor(MaterialColors.getColor(viewPager,
                    androidx.appcompat.R.attr.colorPrimary));
    }

    private void launchHomeScreen() {
        // The completion flag is saved with apply, which writes in the background, before the home
        // activity starts; finish then removes this screen so Back does not return to it.
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
                .putBoolean("isOnBoardingComplete", true).apply();
        Intent intent = new Intent(OnBoarding.this,
                SitesGridHome.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Each page is inflated from its layout and added to the container, and the view itself is
         * returned as the page key, which isViewFromObject matches by identity and destroyItem
         * removes.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
