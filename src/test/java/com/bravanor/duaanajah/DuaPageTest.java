/*
 * Checks the single-dua screen reached from each list: its text and reference, paging forward and
 * back within the list it came from, the up button, the text size carried to the next page, and
 * the share chooser. Each page is built from the intent that a list or the previous page started,
 * so every turn finishes the old activity and sets up a new one from that intent. The dua text and
 * reference are checked against DatabaseHelper rather than fixed strings.
 */
package com.bravanor.duaanajah;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuaPageTest {

    /**
     * setup runs the page through create, start and resume, so its views are filled in when this
     * returns.
     */
    static DuaPage page(Intent intent) {
        return Robolectric.buildActivity(DuaPage.class, intent).setup().get();
    }

    static DuaPage firstPageOf(Class<? extends Activity> listClass) {
        Activity list = ListsTest.open(listClass);
        ListsTest.openFirstDua(list);
        return page(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Returns the page built from the intent the click started, so anything carried in that
     * intent, such as the text size, is seen by the next page.
     */
    static DuaPage turn(DuaPage page, int button) {
        page.findViewById(button).performClick();
        assertTrue(page.isFinishing());
        return page(shadowOf(page).getNextStartedActivity());
    }

    /**
     * The back button must be hidden only on a list's first dua and the forward button only on its
     * last.
     */
    static void assertShows(DuaPage page, int id, boolean first, boolean last) {
        DatabaseHelper db = new DatabaseHelper(page);
        assertEquals(db.get_full_dua(id), ((TextView) page.findViewById(R.id.duatext)).getText().toString());
        assertEquals(db.get_full_ref(id), ((TextView) page.findViewById(R.id.reftext)).getText().toString());
        assertEquals(first ? View.GONE : View.VISIBLE, page.findViewById(R.id.goback).getVisibility());
        assertEquals(last ? View.GONE : View.VISIBLE, page.findViewById(R.id.gofarward).getVisibility());
    }

    @Test
    public void duaFromEachListOpensAndPagesWithinThatList() {
        // Expected ids per list, in the same order as the classes below.
        List<List<Integer>> ids = asList(ListsTest.ALL, asList(2, 5), asList(1, 3, 5, 7), asList(2, 4, 6));
        List<Class<? extends Activity>> lists = asList(GlobalList.class, FavoriteList.class, ShortDuaList.class, LongDuaList.class);
        for (int l = 0; l < lists.size(); l++) {
            List<Integer> expected = ids.get(l);
            int last = expected.size() - 1;
            DuaPage page = firstPageOf(lists.get(l));
            // Walks forward to the last id; for favorites [2, 5] last is 1, so one turn: dua 2
            // with back hidden, then dua 5 with forward hidden.
            for (int i = 0; i < last; i++) {
                assertShows(page, expected.get(i), i == 0, false);
                page = turn(page, R.id.gofarward);
            }
            assertShows(page, expected.get(last), false, true);
            page = turn(page, R.id.goback);
            // After one step back the page is the first only when the list holds two duas, hence
            // last == 1; for favorites this is dua 2 with back hidden.
            assertShows(page, expected.get(last - 1), last == 1, false);
            // The up button is expected to finish the page.
            shadowOf(page).clickMenuItem(android.R.id.home);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void chosenTextSizeCarriesToTheNextPage() {
        DuaPage page = firstPageOf(GlobalList.class);
        // Two taps on big and one on small leave a net step up, which must come to 22sp.
        page.findViewById(R.id.text_big).performClick();
        page.findViewById(R.id.text_big).performClick();
        page.findViewById(R.id.text_small).performClick();
        // Sizes are floats in pixels, so they are compared with a small tolerance.
        assertEquals(sp(page, 22), ((TextView) page.findViewById(R.id.duatext)).getTextSize(), 0.01);
        DuaPage next = turn(page, R.id.gofarward);
        assertEquals(sp(next, 22), ((TextView) next.findViewById(R.id.duatext)).getTextSize(), 0.01);
    }

    /**
     * Converts sp to pixels with this activity's display metrics, because getTextSize reports
     * pixels.
     */
    static float sp(Activity activity, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void shareStartsAChooserOfTheDuaText() {
        DuaPage page = firstPageOf(ShortDuaList.class);
        shadowOf(page).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String title = page.getString(R.string.share_dua_title);
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with dua 1's full text, a blank line and the share title;
        // what follows the title is not checked.
        assertTrue(text.startsWith(new DatabaseHelper(page).get_full_dua(1) + "\n\n" + title));
    }
}
