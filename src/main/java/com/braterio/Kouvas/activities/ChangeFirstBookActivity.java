/*
 * Lets the user choose one main bookmaker from the set enabled on the previous screen, then saves
 * that set and returns to the main screen. Twelve boolean extras from the starting Intent are
 * copied into fields by getBookList. createRadioButton then adds one radio button for each true
 * flag, so getBookList must run first. Checking a button stores its label under "mainBook" in
 * "firstBookPref" and sets radioChecked. The next button only proceeds when radioChecked is true:
 * it writes all twelve flags to "bookListPref", reads them back to list the enabled bookmakers in
 * a dialog, and that dialog's positive button restarts MainActivity.
 */
package com.braterio.Kouvas.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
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

/**
 * Screen for picking the main bookmaker. Both the toolbar navigation and the back key return to
 * ChangeBookListActivity rather than popping the back stack.
 */
public class ChangeFirstBookActivity extends AppCompatActivity {

    /**
     * There are twelve flags, one per bookmaker, filled from Intent extras. Each decides whether a
     * radio button is shown for that bookmaker and what value its "...Active" key gets in
     * "bookListPref".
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
    /**
     * Becomes true only when the checked button's label matches one of the twelve known labels.
     * The next button refuses to continue while it is false.
     */
    private boolean radioChecked;

    /**
     * Holds the buttons generated in createRadioButton. The selection listener reads the checked
     * id back from it.
     */
    private RadioGroup radioGrp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared before the buttons exist, so a new instance always needs a fresh selection
        // before the next button does anything.
        radioChecked = false;

        setContentView(R.layout.activity_change_first_book);
        initToolBar();
        // Must come before createRadioButton, because button creation reads the flags this call
        // sets.
        getBookList();
        createRadioButton();

        Button mButton = findViewById(R.id.next);

        // The listener is a field built when the activity is constructed. It is attached only
        // after the radio buttons exist.
        mButton.setOnClickListener(mButtonClickListener);

    }

    /**
     * Sets up the app bar with a logo, a left-arrow navigation icon and the settings title.
     */
    private void initToolBar() {
        Toolbar mToolbar = findViewById(R.id.app_bar);

        mToolbar.setLogo(R.mipmap.ic_toolbar);

        // Makes the toolbar the action bar, so setTitle and the options menu callbacks apply to
        // it.
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null));

        // Behaves the same as onBackPressed: it opens the list screen and finishes this one, so
        // pressing back there does not lead back here.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ChangeFirstBookActivity.this, ChangeBookListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        setTitle(R.string.book_settings);
    }

    /**
     * Expects the starting Intent to carry extras. Any key that is absent reads as false, because
     * Bundle.getBoolean(key) defaults to false. Only the flags set to true here get a radio button
     * and an "...Active" value of true.
     */
    private void getBookList() {


        //SETTING TO FALSE
        goalbetEnabled = false;
        netbetEnabled = false;
        betshopEnabled = false;
        novibetEnabled = false;
        interwettenEnabled = false;
        vistabetEnabled = false;
        sportingbetEnabled = false;
        bet365Enabled = false;
        stoiximanEnabled = false;

        //EXTRACTING DATA FROM INTENT EXTRAS
        Bundle bundle = getIntent().getExtras();
        // The extra keys are lowercase bookmaker names without the "Enabled" suffix. They must
        // match what the list screen puts into the Intent.
        stoiximanEnabled = bundle.getBoolean("stoiximan");
        bet365Enabled = bundle.getBoolean("bet365");
        sportingbetEnabled = bundle.getBoolean("sportingbet");
        vistabetEnabled = bundle.getBoolean("vistabet");
        interwettenEnabled = bundle.getBoolean("interwetten");
        novibetEnabled = bundle.getBoolean("novibet");
        betshopEnabled = bundle.getBoolean("betshop");
        netbetEnabled = bundle.getBoolean("netbet");
        goalbetEnabled = bundle.getBoolean("goalbet");
        magicbetEnabled = bundle.getBoolean("magicbet");
        meridianbetEnabled = bundle.getBoolean("meridianbet");
        betrebelsEnabled = bundle.getBoolean("betrebels");
    }

    /**
     * Builds the radio list from the flags. Loop index i stands for a fixed bookmaker and also
     * becomes the view id. For example, if only the flags for indexes 1 and 4 are true, exactly
     * two buttons are added, with ids 1 and 4, in that order.
     */
    private void createRadioButton(){
        //GET RADIOGROUP
        radioGrp = findViewById(R.id.radio_group);
        //create radioButtons
        RadioButton radioButton;
        // Display order follows the index order 0 to 11, not the order the user enabled the
        // bookmakers.
        for(int i=0;i<12;i++){
            // A button is created on every pass, but it is only added to the group when that
            // index's flag is true. Buttons for disabled bookmakers are simply dropped.
            radioButton = new RadioButton(this);
            //add radio buttons
            if(i==0) {
                if (stoiximanEnabled) {
                    radioButton.setText("Stoiximan");
                    // The id equals the loop index, which lets findViewById in the listener
                    // resolve the checked id to this generated button.
                    radioButton.setId(i);
                    // Every generated button uses the same 17sp text and 20px vertical padding.
                    // Change all twelve branches together to keep the list uniform.
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==1){
                if(bet365Enabled) {
                    radioButton.setText("BET365");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==2){
                if(sportingbetEnabled) {
                    radioButton.setText("SportingBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==3){
                if(vistabetEnabled) {
                    radioButton.setText("VistaBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==4){
                if(interwettenEnabled) {
                    radioButton.setText("InterWetten");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==5){
                if(novibetEnabled) {
                    radioButton.setText("NoviBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==6){
                if(betshopEnabled) {
                    radioButton.setText("BetShop");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==7){
                if(netbetEnabled) {
                    radioButton.setText("NetBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==8){
                if(goalbetEnabled) {
                    radioButton.setText("GoalBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==9){
                if(magicbetEnabled) {
                    radioButton.setText("MagicBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==10){
                if(meridianbetEnabled) {
                    radioButton.setText("MeridianBet");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
            else if(i==11){
                if(betrebelsEnabled) {
                    radioButton.setText("BetRebels");
                    radioButton.setId(i);
                    radioButton.setTextSize(17);
                    radioButton.setPadding(3, 20, 3, 20);
                    radioGrp.addView(radioButton);
                }
            }
        }
        // Runs on every change of selection. Each branch compares the label text with one of the
        // twelve labels used above. On a match it saves that exact label as "mainBook" and marks
        // the selection valid, so a later selection overwrites the earlier one.
        radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This is a separate preference file from "bookListPref". The main-book choice is
                // saved right away, even if the user never presses next.
                SharedPreferences settings = getSharedPreferences("firstBookPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                //get selected radio button from radioGroup
                int selectedId = radioGrp.getCheckedRadioButtonId();

                //find the radiobutton by returned id
                RadioButton radioBtn = findViewById(selectedId);
                // The labels compared here must stay identical to those passed to setText above,
                // or the selection is never saved and radioChecked stays false.
                if(radioBtn.getText().equals("Stoiximan")){
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("BET365")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("SportingBet")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("VistaBet")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("InterWetten")){
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("NoviBet")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("BetShop")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("NetBet")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("GoalBet")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("MagicBet")){
                    editor.putString("mainBook", (String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("MeridianBet")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
                else if(radioBtn.getText().equals("BetRebels")){
                    editor.putString("mainBook",(String) radioBtn.getText());
                    editor.apply();
                    radioChecked = true;
                }
            }
        });
    }

    /**
     * Returning true lets the menu be displayed, but nothing is inflated, so it has no items of
     * its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings item is consumed with no action. Any other item, including the toolbar's home
     * item, goes to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_settings){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back behaviour. It starts the list screen explicitly and finishes this
     * one, matching the toolbar arrow.
     */
    @Override
    public void onBackPressed(){
        Intent intent=new Intent(this,ChangeBookListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the next button. It requires a valid selection, persists the enabled set, then shows
     * a confirmation dialog.
     */
    private View.OnClickListener mButtonClickListener=new View.OnClickListener() {
        public void onClick(View v) {

            if(radioChecked){

                // The twelve if/else pairs write each flag's current value as "<name>Active".
                // Every key is written on each press, so a bookmaker disabled now overwrites an
                // earlier true value with false.
                SharedPreferences settings = getSharedPreferences("bookListPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                if(stoiximanEnabled){
                    editor.putBoolean("stoiximanActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("stoiximanActive", false);
                    editor.apply();
                }

                if(bet365Enabled){
                    editor.putBoolean("bet365Active", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("bet365Active", false);
                    editor.apply();
                }

                if(sportingbetEnabled){
                    editor.putBoolean("sportingbetActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("sportingbetActive", false);
                    editor.apply();
                }

                if(vistabetEnabled){
                    editor.putBoolean("vistabetActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("vistabetActive", false);
                    editor.apply();
                }

                if(interwettenEnabled){
                    editor.putBoolean("interwettenActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("interwettenActive", false);
                    editor.apply();
                }

                if(novibetEnabled){
                    editor.putBoolean("novibetActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("novibetActive", false);
                    editor.apply();
                }

                if(betshopEnabled){
                    editor.putBoolean("betshopActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("betshopActive", false);
                    editor.apply();
                }

                if(netbetEnabled){
                    editor.putBoolean("netbetActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("netbetActive", false);
                    editor.apply();
                }

                if(goalbetEnabled){
                    editor.putBoolean("goalbetActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("goalbetActive", false);
                    editor.apply();
                }

                if(magicbetEnabled){
                    editor.putBoolean("magicbetActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("magicbetActive", false);
                    editor.apply();
                }

                if(meridianbetEnabled){
                    editor.putBoolean("meridianbetActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("meridianbetActive", false);
                    editor.apply();
                }

                if(betrebelsEnabled){
                    editor.putBoolean("betrebelsActive", true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("betrebelsActive", false);
                    editor.apply();
                }

                // This is the same file just edited. apply() updates the in-memory values
                // immediately, so the reads below see the values written above even before they
                // reach disk.
                SharedPreferences bookList = getSharedPreferences("bookListPref", Context.MODE_PRIVATE);

                AlertDialog.Builder builder = new AlertDialog.Builder(ChangeFirstBookActivity.this, R.style.AppCompatAlertDialogStyle);

                builder.setIcon(getApplicationInfo().loadIcon(getPackageManager()));
                // The dialog uses the app's own launcher icon. The title text is kept as it
                // stands.
                builder.setTitle("Επιλεγμένες εταιρίες");

                //create a string to show the selected bookmakers
                StringBuilder stringBuilder = new StringBuilder();

                if(bookList.getBoolean("stoiximanActive",false)){stringBuilder.append("STOIXIMAN\n" );}
                if(bookList.getBoolean("bet365Active",false)){stringBuilder.append("BET365\n" );}
                if(bookList.getBoolean("sportingbetActive",false)){stringBuilder.append("SportingBet\n" );}
                if(bookList.getBoolean("vistabetActive",false)){stringBuilder.append("VistaBet\n" );}
                if(bookList.getBoolean("interwettenActive",false)){stringBuilder.append("InterWetten\n" );}
                if(bookList.getBoolean("novibetActive",false)){stringBuilder.append("NoviBet\n" );}
                if(bookList.getBoolean("betshopActive",false)){stringBuilder.append("BetShop\n" );}
                if(bookList.getBoolean("netbetActive",false)){stringBuilder.append("NetBet\n" );}
                if(bookList.getBoolean("goalbetActive",false)){stringBuilder.append("GoalBet\n" );}
                if(bookList.getBoolean("magicbetActive",false)){stringBuilder.append("MagicBet\n" );}
                if(bookList.getBoolean("meridianbetActive",false)){stringBuilder.append("MeridianBet\n" );}
                if(bookList.getBoolean("betrebelsActive",false)){stringBuilder.append("BetRebels\n" );}

                builder.setMessage(stringBuilder.toString());

                // This is the only button the dialog has. Dismissing the dialog another way leaves
                // the user on this screen, but the preferences above have already been saved.
                builder.setPositiveButton("\u039f\u039a", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // The steps run in this order: start MainActivity, finish this screen,
                        // then System.exit(0) ends the app process. Any statement placed after the
                        // exit call would never run.
                        MainActivity.ma.finish();
                        Intent intent = new Intent(ChangeFirstBookActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        System.exit(0);

                    }
                });

                // show() builds and displays the dialog in one call. The click handler above runs
                // later, on the UI thread, only if the positive button is pressed.
                builder.show();
            }
            else{
                // With no valid selection, nothing is written to "bookListPref" and no dialog
                // appears. The user only sees a long toast and stays on this screen.
                Toast.makeText(getApplicationContext(),"Πρέπει να επιλέξεις μία στοιχηματική εταιρία!",Toast.LENGTH_LONG).show();
            }

        }

    };
}
