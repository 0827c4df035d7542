/*
 * Lets the user pick one main entry from the options that the launching screen enabled, then
 * records the setup and opens the main screen. onCreate reads twelve boolean extras into the flag
 * fields, builds one radio button for each true flag, and wires the next button. The radio
 * listener stores the chosen label and sets radioChecked. The next button requires that flag
 * before it copies all flags into preferences and marks the app as configured. Pressing back
 * instead clears that configured mark and returns to BookListActivity.
 */
package com.braterio.Kouvas.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.braterio.Kouvas.R;

public class FirstBookActivity extends AppCompatActivity {

    /**
     * Twelve flags, one per offered option, filled from the launching intent in getBookList. Each
     * flag pairs with one loop index in createRadioButton and one Active key in the next-button
     * handler, so the three places must stay in step when an option is added or removed.
     */
    private boolean betrebelsEnabled;
    private boolean meridianbetEnabled;
    private boolean magicbetEnabled;
    private boolean goalbetEnabled;
    private boolean netbetEnabled;
    private boolean betshopEnabled;
    private boolean novibetEnabled;
    private boolean interwettenEnabled;
    private boolean vistabetEnabled;
    private boolean sportingbetEnabled;
    private boolean bet365Enabled;
    private boolean stoiximanEnabled;
    private RadioGroup radioGrp;
    /**
     * Set to true on the first recognised radio selection and never reset to false in this class,
     * so it gates the next button only until something has been picked once.
     */
    private boolean radioChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_book);

        // getBookList must run before createRadioButton because the buttons are built from the
        // flags it sets; all three steps look up views, so they follow setContentView.
        initToolbar();
        getBookList();
        createRadioButton();

        // The next button only gets its listener here; whether it does anything depends on
        // radioChecked, which only the radio listener sets.
        Button mButton = findViewById(R.id.next);
        mButton.setOnClickListener(mButtonClickListener);


    }

    // toolbar functional and displaying methods
    // ------------------------------------------------------------------------------------------------

    private void initToolbar(){
        Toolbar mToolbar = findViewById(R.id.app_bar);
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null));
        // The toolbar arrow opens BookListActivity without finishing this screen and without
        // clearing the configured mark, unlike onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstBookActivity.this, BookListActivity.class);
                startActivity(intent);
            }
        });
        setTitle(R.string.book_settings);
    }

    // ------------------------------------------------------------------------------------------------



    // initialize all databooks that supported from bundles
    private void getBookList(){
        betrebelsEnabled = false;
        meridianbetEnabled = false;
        magicbetEnabled = false;
        goalbetEnabled = false;
        netbetEnabled = false;
        betshopEnabled = false;
        novibetEnabled = false;
        interwettenEnabled = false;
        vistabetEnabled = false;
        sportingbetEnabled = false;
        bet365Enabled = false;
        stoiximanEnabled = false;

        // The extras must come from the screen that launched this one, since every flag below is
        // read from them.
        Bundle b = getIntent().getExtras();


        // Bundle.getBoolean returns false for an absent key, so any option the caller did not send
        // stays hidden here and is later saved as inactive. The keys are lowercase names that must
        // match the caller's spelling exactly.
        stoiximanEnabled = b.getBoolean("stoiximan");
        bet365Enabled = b.getBoolean("bet365");
        sportingbetEnabled = b.getBoolean("sportingbet");
        vistabetEnabled = b.getBoolean("vistabet");
        interwettenEnabled = b.getBoolean("interwetten");
        novibetEnabled = b.getBoolean("novibet");
        betshopEnabled = b.getBoolean("betshop");
        netbetEnabled = b.getBoolean("netbet");
        goalbetEnabled = b.getBoolean("goalbet");
        magicbetEnabled = b.getBoolean("magicbet");
        meridianbetEnabled = b.getBoolean("meridianbet");
        betrebelsEnabled = b.getBoolean("betrebels");

    }

    // initialize all radioButtons from booleans refered in getBookList() method
    private void createRadioButton(){

        // All buttons are added to this group, which lets only one be checked at a time.
        radioGrp = findViewById(R.id.radio_group);

        // Walks indices 0 to 11, each tied to exactly one flag and one label. A button is added
        // only when its flag is true, and it keeps its loop index as view id. Example: with only
        // the flags at indices 1 and 4 set, the group holds two buttons with ids 1 and 4, listed
        // in index order.
        for (int i = 0; i < 12; i++) {

            // A new button is made on every pass, but only passes whose flag is true attach it to
            // the group.
            RadioButton radioButton = new RadioButton(this);

            if (i == 0) {
                if (stoiximanEnabled) {
                    radioButton.setText("Stoiximan");
                    // Using the index as id lets the checked-change listener fetch the button
                    // again through findViewById.
                    radioButton.setId(i);
                    // setTextSize with a single float uses sp units, while setPadding takes raw
                    // pixels, so the 20-pixel vertical spacing does not scale with the text size.
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            } else if (i == 1) {
                if (bet365Enabled) {

                    radioButton.setText("BET365");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 2) {
                if (sportingbetEnabled) {

                    radioButton.setText("SportingBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }

            } else if (i == 3) {
                if (vistabetEnabled) {

                    radioButton.setText("VistaBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 4) {
                if (interwettenEnabled) {

                    radioButton.setText("InterWetten");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 5) {
                if (novibetEnabled) {

                    radioButton.setText("NoviBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 6) {
                if (betshopEnabled) {

                    radioButton.setText("BetShop");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 7) {
                if (netbetEnabled) {

                    radioButton.setText("NetBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 8) {
                if (goalbetEnabled) {

                    radioButton.setText("GoalBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 9) {
                if (magicbetEnabled) {

                    radioButton.setText("MagicBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 10) {
                if (meridianbetEnabled) {

                    radioButton.setText("MeridianBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            } else if (i == 11) {
                if (betrebelsEnabled) {

                    radioButton.setText("BetRebels");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);

                }
            }
        }
        // Fires on each selection change. The chosen label is saved at once, before the next
        // button is pressed, so leaving by back still keeps the last choice in firstBookPref.
        radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                SharedPreferences settings = getSharedPreferences("firstBookPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();


                // The id is taken from the group and resolved to the button through the activity's
                // view tree. This works because each button was given its loop index as id.
                int checkedRadioButtonId = radioGrp.getCheckedRadioButtonId();

                RadioButton radioBtn = findViewById(checkedRadioButtonId);

                //hold an ID or a text of a selected radiobutton in a shared preference

                if (radioBtn.getText().equals("Stoiximan")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("BET365")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("SportingBet")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("VistaBet")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("InterWetten")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("NoviBet")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("BetShop")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("NetBet")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("GoalBet")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("MagicBet")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("MeridianBet")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }else if (radioBtn.getText().equals("BetRebels")) {
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
            }

        });
    }

    // add functionality to next button in order application to configure main data base
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a prior selection nothing is written and no screen is opened; the user only
            // sees a long toast and stays here.
            if(radioChecked) {

                // Copies every flag, true or false, into bookListPref under its name with an
                // Active suffix. A later reader therefore finds all twelve keys, including options
                // that were off.
                SharedPreferences settings = getSharedPreferences("bookListPref", MODE_PRIVATE);

                SharedPreferences.Editor editor = settings.edit();

                if (stoiximanEnabled) {
                    editor.putBoolean("stoiximanActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("stoiximanActive", false);
                    editor.apply();
                }
                if (bet365Enabled) {
                    editor.putBoolean("bet365Active", true);
                    editor.apply();
                }else{
                    editor.putBoolean("bet365Active", false);
                    editor.apply();
                }
                if (sportingbetEnabled) {
                    editor.putBoolean("sportingbetActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("sportingbetActive", false);
                    editor.apply();
                }
                if (vistabetEnabled) {
                    editor.putBoolean("vistabetActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("vistabetActive", false);
                    editor.apply();
                }
                if (interwettenEnabled) {
                    editor.putBoolean("interwettenActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("interwettenActive", false);
                    editor.apply();
                }
                if (novibetEnabled) {
                    editor.putBoolean("novibetActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("novibetActive", false);
                    editor.apply();
                }
                if (betshopEnabled) {
                    editor.putBoolean("betshopActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("betshopActive", false);
                    editor.apply();
                }
                if (netbetEnabled) {
                    editor.putBoolean("netbetActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("netbetActive", false);
                    editor.apply();
                }
                if (goalbetEnabled) {
                    editor.putBoolean("goalbetActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("goalbetActive", false);
                    editor.apply();
                }
                if (magicbetEnabled) {
                    editor.putBoolean("magicbetActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("magicbetActive", false);
                    editor.apply();
                }
                if (meridianbetEnabled) {
                    editor.putBoolean("meridianbetActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("meridianbetActive", false);
                    editor.apply();
                }
                if (betrebelsEnabled) {
                    editor.putBoolean("betrebelsActive", true);
                    editor.apply();
                }else{
                    editor.putBoolean("betrebelsActive", false);
                    editor.apply();
                }


                // The configured mark is written only on this path and after the list is saved.
                // onBackPressed writes false to the same key.
                SharedPreferences appConfiguratedPref = getSharedPreferences("appConfiguratedPref", MODE_PRIVATE);
                SharedPreferences.Editor appConfiguratedEditor = appConfiguratedPref.edit();
                appConfiguratedEditor.putBoolean("appConfigurated", true);
                appConfiguratedEditor.apply();

                // call main activity
                Intent intent = new Intent(FirstBookActivity.this, MainActivity.class);
                // MainActivity is started first so that it sits underneath the next screen.
                startActivity(intent);

                //also invoke info
                Intent intent2 = new Intent(FirstBookActivity.this, InfoActivity.class);
                // InfoActivity is started second, so it opens on top and closing it reveals the
                // main screen.
                startActivity(intent2);

                // Finishing removes this setup screen from the back stack, so back from the main
                // screen does not return here.
                finish();
            }
            else{
                Toast.makeText(getApplicationContext(), "Πρέπει να επιλέξεις μία στοιχηματική εταιρία!", Toast.LENGTH_LONG).show();
            }
        }

    };


    // -----------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating any menu resource leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The settings id is consumed with no action; any other item falls through to the base
        // class.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back replaces the default behaviour without calling super. It marks the app as not
        // configured, opens BookListActivity, and finishes this screen so it is not left behind on
        // the stack.
        SharedPreferences prefs = getSharedPreferences("appConfiguratedPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("appConfigurated", false);
        editor.apply();


        Intent intent = new Intent(this, BookListActivity.class);
        startActivity(intent);
        finish();

    }
}
