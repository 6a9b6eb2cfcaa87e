/*
 * Lists the duas the user has marked as favorites. onCreate starts the consent and ad flow, copies
 * the database from assets if it is missing, then joins four parallel query results into ListItem
 * rows for the inner adapter. Tapping a star toggles the favorite in the database and in the row.
 * Tapping the text opens DuaPage and tries a one-time interstitial. That one-time gate uses the
 * same SharedPreferences key as GlobalList, so an ad shown from either screen stops it on both.
 */
package com.bravanor.duaanajah;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class FavoriteList extends AppCompatActivity {

    View view;
    EuConsent euConsent;
    AdView mAdView;
    /**
     * Built during field initialization with this Activity as its context, before onCreate runs.
     */
    DatabaseHelper db = new DatabaseHelper(this);
    ArrayList<ListItem> listFavoriteDua;
    ListView listView;
    /**
     * Reloaded from SharedPreferences on every showInterstitial call, so the stored preference,
     * not this field, decides whether an ad is shown.
     */
    private boolean isInterstitialAdShown = false; // Flag to track if the interstitial ad has been shown

    //On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        //Back btn
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mAdView = findViewById(R.id.adView);
        euConsent = new EuConsent(this, view, mAdView);
        // firstTime is true, so a user who has already decided goes straight to ads. Banner and
        // interstitial loading start asynchronously, before the database is read.
        euConsent.euConsentFunc(this, true, view, true, true);

        //Get DB
        if (!getApplicationContext().getDatabasePath("database.db").exists()) {
            // The database is opened before the asset copy, and the copy then writes over that same
            // file at getDatabasePath("database.db").
            db.getReadableDatabase();
            // If the copy fails, onCreate returns early and no adapter is set, leaving the list
            // empty.
            if (!copyDatabase(this)) {
                return;
            }
        }

        //Data from DB
        ArrayList<Integer> listDuaID = db.get_All_ids_fav();
        ArrayList<String> listDuaText = db.get_All_duas_fav();
        ArrayList<Integer> listDuaFav = db.get_All_favorite_fav();
        ArrayList<Integer> listDuaLength = db.get_All_length_fav();

        //Set Listview
        listView = findViewById(R.id.listview_item_global);

        //Adaper
        listFavoriteDua = new ArrayList<>();
        for(int i=0; i<listDuaID.size(); i++){
            // favorite and length hold drawable resource ids, which getView passes straight to
            // setImageResource.
            listFavoriteDua.add(new ListItem(listDuaID.get(i),listDuaText.get(i), listDuaFav.get(i), listDuaLength.get(i)));
        }
        listView.setAdapter(new ListAdaper(listFavoriteDua));
    }

    //Copy Database
    private boolean copyDatabase(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("database.db");
            String outFileName = context.getDatabasePath("database.db").getPath();
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, so the > 0 test stops the loop there.
            while ((length = inputStream.read(buff))>0){
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return true;
        }catch (Exception e)
        {
            return false;
        }
    }

    //Banner listener
    public void goFavoriteList(View v) {
        // The banner buttons open the chosen screen and finish this one so list screens do not
        // pile up. Opening this same screen rebuilds it and re-reads favorites from the database.
        Intent intent = new Intent(getApplicationContext(), FavoriteList.class);
        startActivity(intent);
        finish();
    }
    public void goLongList(View v) {
        Intent intent = new Intent(getApplicationContext(), LongDuaList.class);
        startActivity(intent);
        finish();
    }
    public void goShortList(View v) {
        Intent intent = new Intent(getApplicationContext(), ShortDuaList.class);
        startActivity(intent);
        finish();
    }
    public void goGlobalList(View v) {
        Intent intent = new Intent(getApplicationContext(), GlobalList.class);
        startActivity(intent);
        finish();
    }

    //Adaper class
    class ListAdaper extends BaseAdapter {

        /**
         * Holds the list passed in by onCreate; star taps change its entries in place.
         */
        ArrayList<ListItem> listItem = new ArrayList<>();

        ListAdaper(ArrayList<ListItem> listItem){
            this.listItem = listItem;
        }

        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the dua id (boxed), not the ListItem.
            return listItem.get(position).id;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every call, using the same row layout as GlobalList.
            View view = getLayoutInflater().inflate(R.layout.row_global_list, null);

            TextView dua = view.findViewById(R.id.textview_row_global_list_dua);
            final ImageView star = view.findViewById(R.id.imageView_row_global_list_favorite);
            ImageView lengthImage = view.findViewById(R.id.imageView_row_global_list_length);

            dua.setText(listItem.get(position).dua);
            star.setImageResource(listItem.get(position).favorite);
            lengthImage.setImageResource(listItem.get(position).length);

            star.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 0 means not a favorite, so it is added; 1 means it is one, so it is removed;
                    // any other value changes nothing. Example: tapping the star of a favorited
                    // row sets the empty star and deletes the favorite. The row stays in this list
                    // until the screen reloads.
                    int checkFavorite = db.check_favorite(listItem.get(position).id);
                    if (checkFavorite == 0){
                        star.setImageResource(R.drawable.ic_star_white_24dp);
                        // Updating the ListItem as well as the icon keeps the star correct when
                        // the ListView calls getView again after scrolling.
                        listItem.get(position).favorite = R.drawable.ic_star_white_24dp;
                        db.add_favorite(listItem.get(position).id);
                    }
                    if (checkFavorite == 1){
                        star.setImageResource(R.drawable.ic_star_white_24dp_none);
                        listItem.get(position).favorite = R.drawable.ic_star_white_24dp_none;
                        db.remove_favorite(listItem.get(position).id);
                    }
                }
            });

            dua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), DuaPage.class);
                    intent.putExtra("duaID", listItem.get(position).id);
                    // DuaPage receives the id, this list's category, the row position and a
                    // txtsize of 0.
                    intent.putExtra("category", "favorite");
                    intent.putExtra("position", position);
                    intent.putExtra("txtsize", 0);
                    startActivity(intent);
                    // DuaPage is started first; the interstitial attempt follows.
                    showInterstitial();
                }
            });
            return view;
        }
    }

    //Show Interstial AD
    private void showInterstitial() {
        // Example: on a first tap after a fresh install the preference is false, so an ad is
        // requested and true is stored. Every later tap on either list screen skips the ad. The
        // flag is written whether or not an ad was ready.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        isInterstitialAdShown = prefs.getBoolean("isInterstitialAdShown", false);

        if (!isInterstitialAdShown) {
            // This block is executed only the first time a dua is opened
            // Show the interstitial ad
            euConsent.showInterstitialIfLoaded();

            // Set the flag to true
            isInterstitialAdShown = true;

            // Store the flag value in SharedPreferences
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isInterstitialAdShown", true);
            // apply writes the preference in the background; the in-memory value is visible at
            // once.
            editor.apply();
        }
    }

    //Menu
    //Show menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    //Menu selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Passes firstTime false, so an EEA user who has already decided sees the consent form
        // again.
        if (id == R.id.gdpr) {
            euConsent.euConsentFunc(this, false, view, true, true);
            return true;
        } else if (id == android.R.id.home) {
            // Answers the up arrow enabled in onCreate by closing this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
