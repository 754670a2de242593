/*
 * Checks that starting the app from the package's launch intent creates the manifest's Application
 * and opens MainActivity with the standard deck in its grid. The activity is built from that same
 * intent and settled. Its grid's adapter count and first cell are then compared with the
 * deck_standard string array.
 */
package br.com.quatazo.poker.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.MainActivity;
import br.com.quatazo.poker.app.application.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** the manifest's Application starts, the launcher shows the default deck as a grid. */
    @Test
    public void launcherShowsTheStandardDeckAsAGrid() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("br.com.quatazo.poker");
        // The launch intent must name MainActivity, so the activity built below is the one a tap
        // on the launcher icon would start.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.cof_grid_view1);
        String[] standard = activity.getResources().getStringArray(R.array.deck_standard);
        // One adapter item per entry of deck_standard: a 13-entry array must give 13 items.
        assertEquals(standard.length, grid.getAdapter().getItemCount());
        // The first laid-out child is taken as item 0, so this check expects the grid to be
        // unscrolled.
        TextView first = (TextView) grid.getChildAt(0).findViewById(R.id.ct_card);
        assertEquals(standard[0], first.getText().toString());
    }
}
