/*
 * Robolectric tests of MainActivity under the large-land qualifier, where the overview grid and
 * the card gallery share one screen. Each test builds the activity and calls settle, so that
 * background loads and the work they post finish before fragment views and their layout are read.
 * The first test checks that the two panes sit side by side and that tapping the fourth grid cell
 * moves the pager to index 3. The second turns on the full screen preference first, then uses
 * button to find and click the enter and leave buttons inside the gallery pane, comparing pane
 * widths before and after each click.
 */
package br.com.quatazo.poker.app;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.MainActivity;
import br.com.quatazo.poker.app.fragment.CardsGalleryFragment;
import br.com.quatazo.poker.app.fragment.CardsOverviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class TabletTest {

    /** on a large screen grid and card show side by side; a tap in the grid shows that card beside it. */
    @Test
    public void gridAndCardSideBySide() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View grid = activity.getOverviewFragment().getView();
        View card = activity.getGalleryFragment().getView();
        assertTrue(grid.isShown() && card.isShown());
        // The grid's right edge may touch the card pane's left edge but must not pass it, so the
        // panes do not overlap.
        assertTrue(grid.getRight() <= card.getLeft());

        RecyclerView gridView = (RecyclerView) activity.findViewById(R.id.cof_grid_view1);
        // getChildAt(3) is the fourth attached child, which is adapter position 3 only while the
        // grid is scrolled to its top, as it is right after launch.
        gridView.getChildAt(3).performClick();
        settle();
        assertTrue(grid.isShown() && card.isShown());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.cgf_view_pager)).getCurrentItem());
    }

    /** on a tablet with full screen on, the enter button grows its pane over the other, the leave button shrinks it back. */
    @Test
    public void fullScreenButtonsGrowOnePaneAndBack() {
        assertTrue(RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.tablet));
        // commit() writes the preference synchronously, so it is stored before the activity below
        // is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.fullscreen_key), true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        CardsOverviewFragment overview = activity.getOverviewFragment();
        CardsGalleryFragment gallery = activity.getGalleryFragment();
        View grid = overview.getView();
        View card = gallery.getView();
        // The widths are read before any click, so the last asserts can check an exact restore.
        int gridWidth = grid.getWidth();
        int cardWidth = card.getWidth();

        button(card, "Full screen").performClick();
        settle();
        assertTrue(gallery.isFullScreen());
        assertEquals(View.GONE, grid.getVisibility());
        // The card pane takes exactly the width the grid gave up, e.g. 400 plus 880 gives 1280.
        assertEquals(gridWidth + cardWidth, card.getWidth());

        button(card, "Exit full screen").performClick();
        settle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(gridWidth, grid.getWidth());
        assertEquals(cardWidth, card.getWidth());
    }

    /** The shown button of the pane whose text is exactly this one. */
    static View button(View pane, String text) {
        ArrayList<View> found = new ArrayList<>();
        pane.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches TextView text that contains the search text, ignoring case, so
        // "Full screen" also matches "Exit full screen"; the exact equals and isShown checks pick
        // out the one visible button.
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
