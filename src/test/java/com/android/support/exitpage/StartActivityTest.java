/*
 * Robolectric tests of StartActivity, which builds its entries from AppDataStore's static parallel
 * lists. The first test fills five complete entries and checks the list rows, the grid, the card,
 * the share intent and the result code of each of the three buttons. The second test checks that
 * uneven lists give only the entries found in every list. clearLists runs first because the static
 * lists outlive each activity.
 */
package com.android.support.exitpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.TextView;

import com.mibenex.auto.background.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.AppDataStore;
import unnamed.EventLogger;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Consumes the next intent the activity started and returns its data URI, for example the
     * store link a click opened.
     */
    static String store(Activity a) {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    static void clearLists() {
        AppDataStore.packageNames = new ArrayList<>();
        AppDataStore.appNames = new ArrayList<>();
        AppDataStore.iconUrls = new ArrayList<>();
        AppDataStore.descriptions = new ArrayList<>();
        AppDataStore.bannerUrls = new ArrayList<>();
    }

    @Test
    public void showsRowsGridCardAndGivesResults() {
        clearLists();
        for (String x : new String[]{"a", "b", "c", "d", "e"}) {
            AppDataStore.packageNames.add("com.example." + x);
            AppDataStore.appNames.add("App " + x);
            AppDataStore.iconUrls.add("https://example.com/" + x + ".png");
            AppDataStore.descriptions.add("About " + x);
            AppDataStore.bannerUrls.add("https://example.com/banner_" + x + ".png");
        }
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.app_list);
        // Measuring and laying out by hand gives the RecyclerView a 480 by 5000 size, so it can
        // create view holders for all seven positions; unbound positions would give null holders.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        // header, three medal rows, grid, two more rows
        assertEquals(7, list.getAdapter().getItemCount());
        // Visits positions 1, 2, 3 and then 5, skipping the grid at 4: after i = 3 the step is 2.
        for (int i = 1; i <= 5; i += (i == 3 ? 2 : 1)) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView rank = (TextView) row.findViewById(R.id.app_rank);
            // Rows 1 to 3 carry a left drawable and empty rank text. The row at position 5 has no
            // drawable and reads "5".
            assertEquals(i <= 3, rank.getCompoundDrawables()[0] != null);
            assertEquals(i <= 3 ? "" : "5", rank.getText().toString());
        }
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("App a", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        assertEquals("7.5 MB", ((TextView) first.findViewById(R.id.app_size)).getText().toString());
        first.performClick();
        assertEquals("market://details?id=com.example.a", store(page));

        // Position 4 holds the grid, with one cell per app, five here. Clicking the last cell
        // opens app e's store page and logs "Start Click App e", so StartActivity passes "Start"
        // as the grid's prefix.
        GridView grid = (GridView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.gv);
        assertEquals(5, grid.getChildCount());
        grid.getChildAt(4).performClick();
        assertEquals("market://details?id=com.example.e", store(page));
        assertEquals("Start Click App e", EventLogger.getInstance().events.get(EventLogger.getInstance().events.size() - 1).contentName);

        // The card shows the first entry. Its share button sends an ACTION_SEND whose text ends
        // with that app's store query.
        View card = page.findViewById(R.id.card_container);
        assertEquals("App a", ((TextView) card.findViewById(R.id.app_name)).getText().toString());
        assertEquals("About a", ((TextView) card.findViewById(R.id.app_desc_text)).getText().toString());
        card.findViewById(R.id.share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.a"));

        int[] buttons = {R.id.btn_start, R.id.btn_rate, R.id.btn_exit};
        int[] results = {Activity.RESULT_OK, 39999, 29999};
        // Each button gets a fresh activity because every click finishes the page. The start
        // button gives RESULT_OK, and the rate and exit buttons give 39999 and 29999.
        for (int i = 0; i < 3; i++) {
            StartActivity p = Robolectric.buildActivity(StartActivity.class).setup().get();
            p.findViewById(buttons[i]).performClick();
            assertTrue(p.isFinishing());
            assertEquals(results[i], shadowOf(p).getResultCode());
        }
    }

    @Test
    public void unevenListsGiveOnlyTheCompleteEntries() {
        clearLists();
        for (String x : new String[]{"a", "b", "c"}) {
            AppDataStore.packageNames.add("com.example." + x);
            AppDataStore.appNames.add("App " + x);
            AppDataStore.iconUrls.add("https://example.com/" + x + ".png");
        }
        // the third entry ended at its missing app_desc
        AppDataStore.descriptions.add("About a");
        AppDataStore.descriptions.add("About b");
        AppDataStore.bannerUrls.add("https://example.com/banner_a.png");
        AppDataStore.bannerUrls.add("https://example.com/banner_b.png");
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Three names but only two descriptions and banners, so two entries are built and the
        // second keeps its own description.
        assertEquals(2, page.apps.size());
        assertEquals("About b", page.apps.get(1).getDescription());
    }
}
