/*
 * Checks the four list screens against the seven-dua asset: which ids each shows, each row's text,
 * star and length icons, star taps toggling favorites, the buttons that switch between lists, and
 * the DB class working on the copied database. Rows are read through the ListView's adapter: its
 * items are taken as dua ids, and getView builds a row for each call. Favorite changes go to the
 * database, so within a test a later screen sees the stars tapped earlier.
 */
package com.bravanor.duaanajah;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The asset holds duas 1 to 7; 2 and 5 are favorites, 1, 3, 5 and 7 are short, the rest long.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * All ids in display order; DuaPageTest reuses it for the global list.
     */
    static final List<Integer> ALL = asList(1, 2, 3, 4, 5, 6, 7);
    static final int STAR = R.id.imageView_row_global_list_favorite;
    static final List<Class<? extends Activity>> LISTS = asList(GlobalList.class, FavoriteList.class, ShortDuaList.class, LongDuaList.class);

    /**
     * setupActivity runs the list through create, start and resume, so rows can be read as soon as
     * it returns.
     */
    static <T extends Activity> T open(Class<T> list) {
        return Robolectric.setupActivity(list);
    }

    static List<Integer> ids(Activity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listview_item_global)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        // A list with no adapter gives an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add((Integer) adapter.getItem(i));
        }
        return ids;
    }

    static View row(Activity list, int position) {
        ListView listView = list.findViewById(R.id.listview_item_global);
        // Asks for the row with no view to reuse, so the row is built from what the adapter holds
        // at this call.
        return listView.getAdapter().getView(position, null, listView);
    }

    static void openFirstDua(Activity list) {
        // Clicking the first row's dua text starts DuaPage; callers read the started intent from
        // the list's shadow.
        row(list, 0).findViewById(R.id.textview_row_global_list_dua).performClick();
    }

    static boolean shows(View row, int imageView, int drawable) {
        // Drawables are compared by constant state, because each getDrawable call returns a new
        // object.
        return ((ImageView) row.findViewById(imageView)).getDrawable().getConstantState()
                .equals(row.getContext().getDrawable(drawable).getConstantState());
    }

    static void assertRows(Activity list, List<Integer> expected) {
        assertEquals(expected, ids(list));
        DatabaseHelper db = new DatabaseHelper(list);
        for (int i = 0; i < expected.size(); i++) {
            View row = row(list, i);
            int id = expected.get(i);
            assertEquals(db.get_full_dua(id), ((TextView) row.findViewById(R.id.textview_row_global_list_dua)).getText().toString());
            assertTrue(shows(row, STAR, id == 2 || id == 5 ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_white_24dp_none));
            assertTrue(shows(row, R.id.imageView_row_global_list_length,
                    id % 2 == 1 ? R.drawable.ic_length_24dp_short : R.drawable.ic_length_24dp_long));
        }
    }

    @Test
    public void globalListShowsAllDuas() {
        assertRows(open(GlobalList.class), ALL);
    }

    @Test
    public void favoriteListShowsTheMarkedDuas() {
        assertRows(open(FavoriteList.class), asList(2, 5));
    }

    @Test
    public void shortListShowsLengthOne() {
        assertRows(open(ShortDuaList.class), asList(1, 3, 5, 7));
    }

    @Test
    public void longListShowsLengthZero() {
        assertRows(open(LongDuaList.class), asList(2, 4, 6));
    }

    @Test
    public void starFlipsTheFavoriteAndItsIcon() {
        View first = row(open(GlobalList.class), 0);
        // Tapping dua 1's star in the global list adds it, so favorites become 1, 2, 5; the second
        // favorite row is then dua 2, and tapping it leaves 1, 5.
        first.findViewById(STAR).performClick();
        assertTrue(shows(first, STAR, R.drawable.ic_star_white_24dp));
        assertEquals(asList(1, 2, 5), ids(open(FavoriteList.class)));

        View second = row(open(FavoriteList.class), 1);
        second.findViewById(STAR).performClick();
        assertTrue(shows(second, STAR, R.drawable.ic_star_white_24dp_none));
        assertEquals(asList(1, 5), ids(open(FavoriteList.class)));
    }

    @Test
    public void aRedrawnRowShowsTheStarAsTapped() {
        for (Class<? extends Activity> from : LISTS) {
            Activity list = open(from);
            // The first row differs by list and its favorite state changes as earlier iterations
            // tap it, so the expected icon is read back from the database after the tap.
            row(list, 0).findViewById(STAR).performClick();
            boolean favorite = new DatabaseHelper(list).check_favorite(ids(list).get(0)) == 1;
            assertTrue(shows(row(list, 0), STAR, favorite ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_white_24dp_none));
        }
    }

    @Test
    public void listButtonsOpenTheNamedListAndCloseTheCurrentOne() {
        int[] buttons = {R.id.btn_global, R.id.btn_favorite, R.id.btn_short, R.id.btn_long};
        for (Class<? extends Activity> from : LISTS) {
            for (int i = 0; i < buttons.length; i++) {
                // Each list is opened anew for every button because a click must finish it; the
                // started class must match the button's position in LISTS.
                Activity list = open(from);
                list.findViewById(buttons[i]).performClick();
                assertEquals(LISTS.get(i).getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
                assertTrue(list.isFinishing());
            }
        }
    }

    @Test
    public void dbCallsWorkOnTheCopiedDatabase() {
        // A star tap on a screen that did not copy the file opens it through DatabaseHelper first.
        open(GlobalList.class);
        row(open(FavoriteList.class), 0).findViewById(STAR).performClick();
        // DB opens the copied file, which holds the seven duas, so an insert returns the next id,
        // 8.
        DB db = new DB(RuntimeEnvironment.getApplication());
        assertEquals(7, db.get_All_Duas().size());
        assertEquals(8, db.dataInsert("dua", "ref"));
        // The new row comes last and reads "8) - dua by ref".
        assertTrue(db.getData().endsWith("\n0\n1\n8) - dua by ref\n0\n0\n"));
        assertEquals("dua", db.getAllDuas().get(7));
        assertEquals("8) - dua by ref\n", db.searchData("ref"));
        assertEquals(1, db.updateData("ref", "new ref"));
        // Rows are matched on the reference: after the update "ref" matches nothing, so 0 rows go;
        // "new ref" removes the one row, leaving seven.
        assertEquals(0, db.deleteData("ref"));
        assertEquals(1, db.deleteData("new ref"));
        assertEquals(ALL.size(), db.getAllDuas().size());
    }
}
