/*
 * Starts MainActivity in Robolectric and checks that it stays open and that its favorite and list
 * buttons start FavoriteList and GlobalList, reading each started intent from the activity's
 * shadow.
 */
package com.bravanor.duaanajah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndItsButtonsOpenFavoritesAndTheWholeList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btn_favorite).performClick();
        Intent favorites = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteList.class.getName(), favorites.getComponent().getClassName());

        // getNextStartedActivity takes each intent off the queue, so this read sees only the list
        // button's intent.
        main.findViewById(R.id.btn_list).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(GlobalList.class.getName(), all.getComponent().getClassName());
    }
}
