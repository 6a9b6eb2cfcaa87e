/*
 * Shows one dua and its reference, chosen by the duaID extra, and lets the reader step to the
 * neighbouring dua in the list that opened it. onCreate reads duaID, category, position and
 * txtsize from the intent and loads the text through DatabaseHelper. It then rebuilds the
 * category's id list so that position can be mapped to the next or previous id. Each step starts a
 * new DuaPage with the new id, position and current text size, and finishes this one. The menu
 * shares the dua text or goes up.
 */
package com.bravanor.duaanajah;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class DuaPage extends AppCompatActivity {
    DatabaseHelper db = new DatabaseHelper(this);
    TextView duatext, reftext;
    String dua_text, ref_text;
    Button btnGoFarward,btnGoBack;
    int txtsize;
    /**
     * Stays 1 when category matches none of the four names, so with position 0 both buttons are
     * hidden.
     */
    int sizeOfArray = 1;
    /**
     * Ids of the category that opened this page, in its list order; paging walks these.
     */
    ArrayList<Integer> categoryIds = new ArrayList<>();
    /**
     * Size in sp that the size buttons change and the paging intents pass on. It is 20 unless a
     * nonzero txtsize extra overrides it.
     */
    int currentTextSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua_page);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        duatext = findViewById(R.id.duatext);
        reftext = findViewById(R.id.reftext);
        btnGoBack = findViewById(R.id.goback);
        btnGoFarward = findViewById(R.id.gofarward);
        // Pixel size from the layout; the branch that reads the extras replaces it with the
        // txtsize extra.
        txtsize = (int) duatext.getTextSize();
        Bundle b = getIntent().getExtras();
        Intent i = this.getIntent();
        if (i == null) {
            i.getIntExtra("duaID", 1);
            duatext.setText("\u0644\u0627 \u064a\u0648\u062c\u062f \u0623\u064a \u062f\u0639\u0627\u0621 \u0628\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0645\u0637\u0644\u0648\u0628");
            reftext.setText(ref_text);
            btnGoFarward.setVisibility(View.GONE);
            btnGoBack.setVisibility(View.GONE);
        } else {
            int value = b.getInt("duaID");
            // getInt returns 0 when txtsize is absent, and 0 leaves the layout size and
            // currentTextSize at their defaults.
            txtsize = b.getInt("txtsize");
            if (txtsize != 0) {
                duatext.setTextSize(txtsize);
                currentTextSize = txtsize;
            }
            dua_text = db.get_full_dua(value);
            ref_text = db.get_full_ref(value);
            duatext.setText(dua_text);
            reftext.setText(ref_text);
            final String category = b.getString("category");
            final int position = b.getInt("position");
            // Each category maps to one id query: global to all rows, favorite to favorite = 1,
            // long to length 0 and short to length 1.
            if (category.equals("global")) {
                categoryIds = db.get_All_ids();
                sizeOfArray = categoryIds.size();
            }
            if (category.equals("favorite")) {
                categoryIds = db.get_All_ids_fav();
                sizeOfArray = categoryIds.size();
            }
            if (category.equals("long")) {
                categoryIds = db.get_All_ids_by_length(0);
                sizeOfArray = categoryIds.size();
            }
            if (category.equals("short")) {
                categoryIds = db.get_All_ids_by_length(1);
                sizeOfArray = categoryIds.size();
            }
            // position is the index in categoryIds. With 5 ids, position 4 hides forward and
            // position 0 hides back, so position + 1 and position - 1 below stay inside the list.
            if (position + 1 == sizeOfArray) {
                btnGoFarward.setVisibility(View.GONE);
            }
            if (position == 0) {
                btnGoBack.setVisibility(View.GONE);
            }
            btnGoFarward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((position + 1) != sizeOfArray) {
                        Intent intent = new Intent(getApplicationContext(), DuaPage.class);
                        intent.putExtra("duaID", categoryIds.get(position + 1));
                        intent.putExtra("category", category);
                        intent.putExtra("position", position + 1);
                        intent.putExtra("txtsize", currentTextSize);
                        // The current page is finished after starting the next one, so paging does
                        // not grow the back stack. Passing currentTextSize keeps the chosen size.
                        startActivity(intent);
                        finish();
                    }
                }
            });
            btnGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != 0) {
                        Intent intent = new Intent(getApplicationContext(), DuaPage.class);
                        // Reads the previous id in the category list; position is at least 1 here
                        // because of the check above.
                        intent.putExtra("duaID", categoryIds.get(position - 1));
                        intent.putExtra("category", category);
                        intent.putExtra("position", position - 1);
                        intent.putExtra("txtsize", currentTextSize);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.duapagemenu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes this page and returns to whatever started it.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        Bundle b = getIntent().getExtras();
        Intent i = this.getIntent();
        if (i == null) {
            i.getIntExtra("duaID", 1);
        } else {
            // The shared text is reloaded from the database by id rather than taken from dua_text,
            // and is followed by the share title and a store link.
            int value = b.getInt("duaID");
            if (id == R.id.menu_share){
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.share_dua_title));
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        db.get_full_dua(value) + "\n\n" +
                                getResources().getString(R.string.share_dua_title) +
                                "\nhttps://play.google.com/store/apps/details?id=com.bravanor.duaanajah");
                // createChooser makes the user pick the receiving app each time.
                startActivity(Intent.createChooser(sendIntent,"\u0634\u0627\u0631\u0643 \u0627\u0644\u062a\u0637\u0628\u064a\u0642"));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void makeTextSmall(View v) {
        // Shrinks by 2 sp per tap, and currentTextSize follows so the next page opens at the same
        // size.
        duatext.setTextSize(currentTextSize - 2);
        currentTextSize = currentTextSize - 2;
    }

    /**
     * Grows by 2 sp per tap, for example from 20 to 22, keeping currentTextSize in step as
     * makeTextSmall does.
     */
    public void makeTextBig(View v) {
        duatext.setTextSize(currentTextSize + 2);
        currentTextSize = currentTextSize + 2;
    }
}
