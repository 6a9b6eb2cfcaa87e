/*
 * Entry screen whose two buttons open the favorites list and the full list, after onCreate checks
 * the running package name. onStop clears the "isInterstitialAdShown" flag that the list screens
 * set, so the next dua opened from a list may show an interstitial again.
 */
package com.bravanor.duaanajah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        secureMyApp();
    }

    public void btnGofavorite(View view){
        Intent goFav = new Intent(getApplicationContext(), FavoriteList.class);
        startActivity(goFav);
    }

    public void btnGoList(View view){
        Intent goList = new Intent(getApplicationContext(), GlobalList.class);
        startActivity(goList);
    }

    /**
     * Compares the runtime package name with a fixed string; on a mismatch it logs, finishes and
     * ends the whole process with System.exit(0), otherwise it only logs.
     */
    private void secureMyApp(){
        String mpkg = this.getPackageName().toString();
        String myPackage = "com.bravanor.duaanajah";

        if (mpkg.equals(myPackage)){
        //ALL GOOD
        Log.v("secure", "worked");
        Log.v("c1", mpkg + "");
        Log.v("c2", myPackage);

        } else {
            Log.v("secure", "not worked");
            Log.v("c1", mpkg + "");
            Log.v("c2", myPackage);
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same preferences file and key that showInterstitial reads in the list screens.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isInterstitialAdShown", false);
        editor.apply();

    }
}
