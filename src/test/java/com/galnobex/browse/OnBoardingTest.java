/*
 * Robolectric tests of the onboarding slides and of PrefManager. The slides are reached by
 * starting SitesGridHome with fresh preferences. They count as done once the default preferences
 * hold "isOnBoardingComplete" as true, which both the last slide's button and skip set before
 * starting SitesGridHome again. PrefManager keeps a separate first-launch flag in its own
 * preferences file.
 */
package com.galnobex.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.color.MaterialColors;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first start's onboarding slides, and PrefManager.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    private static int dotColor(OnBoarding onBoarding, int index) {
        // Each dot is a TextView in layoutDots, and the current slide's dot differs from the
        // others only by its text color.
        return ((TextView) ((LinearLayout) onBoarding.findViewById(R.id.layoutDots)).getChildAt(index)).getCurrentTextColor();
    }

    private static boolean onboardingComplete() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("isOnBoardingComplete", false);
    }

    @Test
    public void firstStartWalksThroughTheSlidesToTheGrid() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        SitesGridHome home = Robolectric.buildActivity(SitesGridHome.class).setup().get();
        // With onboarding not yet recorded, the home screen finishes at once and hands over to the
        // slides.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OnBoarding.class.getName(), next.getComponent().getClassName());

        OnBoarding onBoarding = Robolectric.buildActivity(OnBoarding.class, next).setup().get();
        LinearLayout dots = onBoarding.findViewById(R.id.layoutDots);
        Button nextButton = onBoarding.findViewById(R.id.btn_next);
        Button skip = onBoarding.findViewById(R.id.btn_skip);
        // The primary color is resolved from the dots' theme; it is the color expected on the
        // current slide's dot.
        int primary = MaterialColors.getColor(dots, androidx.appcompat.R.attr.colorPrimary);
        assertEquals(3, dots.getChildCount());
        assertEquals(primary, dotColor(onBoarding, 0));
        nextButton.performClick();
        // Runs the main looper's pending work so the slide change and its dot update are finished
        // before the colors are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(primary, dotColor(onBoarding, 1));
        assertTrue(dotColor(onBoarding, 0) != primary);
        nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the third and last slide, next reads as the start text and skip is hidden.
        assertEquals(onBoarding.getString(R.string.start), nextButton.getText().toString());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        // Reaching the last slide does not record completion; the final click does.
        assertFalse(onboardingComplete());
        nextButton.performClick();
        assertTrue(onboardingComplete());
        assertTrue(onBoarding.isFinishing());
        next = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(SitesGridHome.class.getName(), next.getComponent().getClassName());

        home = Robolectric.buildActivity(SitesGridHome.class, next).setup().get();
        // Once completion is recorded, the home screen stays open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void skipOnTheFirstSlideRecordsOnboardingAsDone() {
        OnBoarding onBoarding = Robolectric.buildActivity(OnBoarding.class).setup().get();
        onBoarding.findViewById(R.id.btn_skip).performClick();
        assertTrue(onboardingComplete());
        assertEquals(SitesGridHome.class.getName(),
                shadowOf(onBoarding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void prefManagerKeepsTheFirstLaunchInItsOwnFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new PrefManager(context).isFirstTimeLaunch());
        new PrefManager(context).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(context).isFirstTimeLaunch());
        // The flag is stored under "IsFirstTimeLaunch" in the "androidhive-welcome" file, with
        // true as its default.
        assertFalse(context.getSharedPreferences("androidhive-welcome", Context.MODE_PRIVATE)
                .getBoolean("IsFirstTimeLaunch", true));
        // A null context fails in the constructor itself.
        assertThrows(NullPointerException.class, () -> new PrefManager(null));
    }
}
