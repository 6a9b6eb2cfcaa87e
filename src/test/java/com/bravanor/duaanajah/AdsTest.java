/*
 * Drives the list screens through Robolectric to check that the choice made in the consent dialog
 * decides the banner text and whether an interstitial dialog appears, and that the choice is kept
 * across later screens. The helpers pick an item from the latest alert dialog, read the banner's
 * text and count every dialog shown so far. Because that count only grows within a test, each
 * check compares it with a running total.
 */
package com.bravanor.duaanajah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Item positions in the consent dialog, in the order the form adds personalized,
     * non-personalized and ad-free when all three are enabled.
     */
    static final int PERSONALIZED = 0, NON_PERSONALIZED = 1, AD_FREE = 2;

    static void choose(int option) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Three items means all three options were enabled, so the positions above line up with
        // the choices.
        assertEquals(3, form.getListView().getCount());
        shadowOf(form).clickOnItem(option);
    }

    static String banner(Activity list) {
        return ((TextView) list.findViewById(R.id.adView)).getText().toString();
    }

    static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void consentChoiceDecidesTheAdsAndIsKept() {
        GlobalList global = ListsTest.open(GlobalList.class);
        assertEquals(1, dialogs());
        choose(AD_FREE);
        assertEquals("", banner(global));
        global.euConsent.showInterstitialIfLoaded();
        // Ad-free leaves the banner empty, and the interstitial call adds no dialog: the count
        // stays at the one consent dialog.
        assertEquals(1, dialogs());

        FavoriteList favorites = ListsTest.open(FavoriteList.class);
        // The next list asks again because ad-free stored UNKNOWN as the consent status.
        assertEquals(2, dialogs());
        choose(NON_PERSONALIZED);
        assertEquals("Ad (non-personalized)", banner(favorites));
        favorites.euConsent.showInterstitialIfLoaded();
        assertEquals(3, dialogs());

        ShortDuaList shortList = ListsTest.open(ShortDuaList.class);
        // A stored non-personalized choice is reused, so no new dialog appears and the banner
        // keeps that kind.
        assertEquals(3, dialogs());
        assertEquals("Ad (non-personalized)", banner(shortList));

        // The gdpr menu item reopens the form, and the new choice reaches a list opened afterwards
        // as well.
        shadowOf(shortList).clickMenuItem(R.id.gdpr);
        assertEquals(4, dialogs());
        choose(PERSONALIZED);
        assertEquals("Ad (personalized)", banner(shortList));
        assertEquals("Ad (personalized)", banner(ListsTest.open(LongDuaList.class)));
    }

    @Test
    public void interstitialShowsOnTheFirstDuaAfterMainActivityStops() {
        // MainActivity is stopped before any list opens; the test expects only the first dua
        // opened after that stop to bring an interstitial, until MainActivity is restarted and
        // stopped again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        GlobalList global = ListsTest.open(GlobalList.class);
        choose(PERSONALIZED);
        // Taken after the consent dialog is answered, so later differences count interstitials
        // only.
        int before = dialogs();
        ListsTest.openFirstDua(global);
        assertEquals(before + 1, dialogs());
        ListsTest.openFirstDua(global);
        ListsTest.openFirstDua(ListsTest.open(GlobalList.class));
        assertEquals(before + 1, dialogs());

        main.restart().resume().pause().stop();
        ListsTest.openFirstDua(global);
        assertEquals(before + 2, dialogs());
    }
}
