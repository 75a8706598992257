package com.galnobex.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;


import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SitesGridHomeTest {

    @Before
    public void onboardingDone() {
        // Android starts the manifest's providers before the app; Robolectric leaves that to tests.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isOnBoardingComplete", true).commit();
    }

    @Test
    public void listShowsTheEightDefaultBookmarks() {
        SitesGridHome home = Robolectric.buildActivity(SitesGridHome.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.sitesRecyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, grid.getAdapter().getItemCount());
        TextView name = grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.name);
        assertEquals("Wordle", name.getText().toString());
    }
}
