/*
 * Shows the long duas from the bundled SQLite database as a list, where each row's star toggles
 * its favorite state and tapping its text opens DuaPage. onCreate first makes sure the database
 * file exists by copying it from assets, then runs four queries with length 0 and joins their
 * results into ListItem objects for the inner adapter. The adapter's click handlers write favorite
 * changes to DatabaseHelper and keep the in-memory ListItem in step. A SharedPreferences flag
 * shared with ShortDuaList and MainActivity limits the interstitial ad to the first dua opened
 * until MainActivity.onStop clears it.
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

public class LongDuaList extends AppCompatActivity {

    ArrayList<ListItem> listLongDua;
    ListView listView;
    /**
     * Built in the field initializer with this activity as its context, before onCreate runs;
     * every query and favorite change on this screen goes through it.
     */
    DatabaseHelper db = new DatabaseHelper(this);
    AdView mAdView;
    View view;
    EuConsent euConsent;
    /**
     * Mirrors the "isInterstitialAdShown" preference; showInterstitial reloads it from
     * SharedPreferences on each call, so this field alone decides nothing.
     */
    private boolean isInterstitialAdShown = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_dua_list);
        // Throws if the theme provides no action bar; the up arrow enabled here arrives as
        // android.R.id.home in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mAdView = findViewById(R.id.adView);
        // Consent and the banner are set up before the database step, so they still run when the
        // copy below fails.
        euConsent = new EuConsent(this, view, mAdView);
        euConsent.euConsentFunc(this, true, view, true, true);



        // Runs only when no database file is present: the helper is opened first, then the asset
        // copy writes over that path. If copying fails, onCreate returns without setting an
        // adapter and the list stays empty.
        if (!(getApplicationContext().getDatabasePath("database.db").exists())){
        db.getReadableDatabase();
        if (!copyDatabase(this)){
            return;
        }}

        // Argument 0 picks this list's rows. The four lists must line up by index, because row i
        // takes its id, text, favorite and length from position i of each, while the loop bound
        // comes from dua_id alone.
        ArrayList<Integer> dua_id = db.get_All_ids_by_length(0);
        ArrayList<String> dua_dua = db.get_All_duas_by_length(0);
        ArrayList<Integer> dua_favorite = db.get_All_favorite_by_length(0);
        ArrayList<Integer> dua_length = db.get_All_length_by_length(0);


        ListView entire_list = findViewById(R.id.listview_item_global);
        listLongDua = new ArrayList<ListItem>();

        for(int i =0 ; i < dua_id.size(); i++){
            listLongDua.add(new ListItem(dua_id.get(i), dua_dua.get(i), dua_favorite.get(i), dua_length.get(i)));
        }

        ListAdaper adaptor = new ListAdaper(listLongDua);
        entire_list.setAdapter(adaptor);

    }

    /**
     * Copies the asset in 1024-byte chunks until read returns no more bytes; any exception while
     * opening, reading or writing yields false.
     */
    private boolean copyDatabase(Context context){
        try {
            InputStream inputStream = context.getAssets().open("database.db");
            String outFileName = context.getDatabasePath("database.db").getPath();
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length = 0;
            while((length = inputStream.read(buff)) > 0){
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Holds the same list built in onCreate, so favorite changes stored in its items last as long
     * as the activity.
     */
    class ListAdaper extends BaseAdapter{

        ArrayList<ListItem> listItem= new ArrayList<ListItem>();

        ListAdaper(ArrayList<ListItem> listItem){
            this.listItem = listItem;
        }

        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the dua's database id rather than the ListItem, while getItemId returns the
            // row position.
            return listItem.get(i).id;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Inflates a fresh row on each call; the favorite and length fields are drawable
            // resource ids, passed straight to setImageResource.
            view = getLayoutInflater().inflate(R.layout.row_longshort_list, null);

            final TextView dua = view.findViewById(R.id.textview_row_global_list_dua);
            final ImageView imageView_row_global_list_favorite = view.findViewById(R.id.imageView_row_global_list_favorite);
            final ImageView imageView_row_global_list_length = view.findViewById(R.id.imageView_row_global_list_length);

            dua.setText(listItem.get(position).dua);
            imageView_row_global_list_favorite.setImageResource(listItem.get(position).favorite);
            imageView_row_global_list_length.setImageResource(listItem.get(position).length);

            imageView_row_global_list_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // check_favorite picks the direction: 0 marks the dua as favorite with the
                    // filled star, 1 unmarks it with the empty star, and any other value changes
                    // nothing. Storing the new icon in the ListItem keeps the star correct when
                    // the row is rebuilt after scrolling.
                    int check = db.check_favorite(listItem.get(position).id);
                    if (check == 0){
                        imageView_row_global_list_favorite.setImageResource(R.drawable.ic_star_white_24dp);
                        listItem.get(position).favorite = R.drawable.ic_star_white_24dp;
                        db.add_favorite(listItem.get(position).id);

                    }
                    if (check == 1){
                        imageView_row_global_list_favorite.setImageResource(R.drawable.ic_star_white_24dp_none);
                        listItem.get(position).favorite = R.drawable.ic_star_white_24dp_none;
                        db.remove_favorite(listItem.get(position).id);
                    }
                }
            });

            dua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // DuaPage receives the dua id, the category "long", this row's index within
                    // the long list and a text size of 0.
                    Intent goDua = new Intent(getApplicationContext(), DuaPage.class);
                    goDua.putExtra("duaID", listItem.get(position).id);
                    goDua.putExtra("category","long");
                    goDua.putExtra("position", position);
                    goDua.putExtra("txtsize",0);
                    startActivity(goDua);
                    showInterstitial();
                }
            });

            return view;
        }
    }



    /**
     * Each go*List method takes a View, suiting an onClick handler in a layout; it starts the
     * target screen and finishes this one so list screens don't pile up on the back stack, and
     * goLongList restarts this same screen.
     */
    public void goFavoriteList(View view){
        Intent goFav = new Intent(getApplicationContext(), FavoriteList.class);
        startActivity(goFav);
        finish();
    }

    public void goLongList(View view){
        Intent goLong = new Intent(getApplicationContext(), LongDuaList.class);
        startActivity(goLong);
        finish();
    }

    public void goShortList(View view){
        Intent goShort = new Intent(getApplicationContext(), ShortDuaList.class);
        startActivity(goShort);
        finish();
    }

    public void goGlobalList(View view){
        Intent goGlob = new Intent(getApplicationContext(), GlobalList.class);
        startActivity(goGlob);
        finish();
    }



    /**
     * When the shared flag is false, asks EuConsent to show a loaded interstitial and saves true,
     * so later dua taps skip the ad until MainActivity.onStop resets the flag.
     */
    private void showInterstitial() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Check if the interstitial ad has been shown in this app session
        isInterstitialAdShown = prefs.getBoolean("isInterstitialAdShown", false);

        if (!isInterstitialAdShown) {
            euConsent.showInterstitialIfLoaded();
            isInterstitialAdShown = true;

            // Save the flag in SharedPreferences to remember it for this session
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isInterstitialAdShown", true);
            editor.apply();
        }
    }

//GDPR CONSENT ALL APP
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle item selection
        switch (item.getItemId()) {
            case R.id.gdpr:
                // Reopens the consent flow with the same call as onCreate, except the second
                // argument is false.
                euConsent.euConsentFunc(this, false, view, true, true);
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
