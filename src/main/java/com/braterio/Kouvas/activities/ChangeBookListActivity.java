/*
 * Lets the user tick bookmakers from a fixed list of twelve checkbox rows and passes the choices
 * on to ChangeFirstBookActivity as named boolean extras. onCreate sets up the toolbar, builds the
 * list and adapter, and wires the Next button. Each checkbox click writes its state straight into
 * the Book object bound to that row. The Next handler then reads those Books back by position into
 * the twelve boolean fields. It moves on, finishing this screen, only when at least one bookmaker
 * is selected.
 */
package com.braterio.Kouvas.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.braterio.Kouvas.R;
import com.braterio.Kouvas.otherClasses.Book;

import java.util.ArrayList;

public class ChangeBookListActivity extends AppCompatActivity {

    //values for checking the selected bookmakers
    private boolean stoiximan;
    private boolean bet365;
    private boolean sportingbet;
    private boolean vistabet;
    private boolean interwetten;
    private boolean novibet;
    private boolean betshop;
    private boolean netbet;
    private boolean goalbet;
    private boolean magicbet;
    private boolean meridianbet;
    private boolean betrebels;

    /** Global Reference */
    MyCustomAdapter dataAdapter = null;

    /**
     * Counts the bookmakers found selected by the Next handler, which increments it once per
     * checked row and requires it to be above zero before leaving. As a field, its value is kept
     * between clicks rather than living only inside one click.
     */
    private int bookActives = 0;

    //OnClick Listener of Next Button
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //initialize all values to false
            stoiximan = bet365 = sportingbet = vistabet =
                    interwetten = novibet = betshop = netbet =
                            goalbet = magicbet = meridianbet = betrebels = false;

            //get the books of the adapter
            ArrayList<Book> bookList = dataAdapter.bookList;

            //go through every bookmaker
            for(int i=0; i<12; i++){

                // Position i must match the insertion order in displayListView, where index 0 is
                // Stoiximan and 11 is BetRebels. The fixed bound of 12 assumes the adapter holds
                // exactly twelve books; a shorter list would throw IndexOutOfBoundsException here.
                Book mBook = bookList.get(i);

                //check which bookmakers are selected and update variables
                if (mBook.isSelected()){
                    // For example, with Bet365 and NetBet checked, i=1 and i=7 set their flags to
                    // true and bookActives rises from 0 to 2.
                    switch (i){
                        case 0: stoiximan = true; bookActives++; break;
                        case 1: bet365 = true; bookActives++; break;
                        case 2: sportingbet = true; bookActives++; break;
                        case 3: vistabet = true; bookActives++; break;
                        case 4: interwetten = true; bookActives++; break;
                        case 5: novibet = true; bookActives++; break;
                        case 6: betshop = true; bookActives++; break;
                        case 7: netbet = true; bookActives++; break;
                        case 8: goalbet = true; bookActives++; break;
                        case 9: magicbet = true; bookActives++; break;
                        case 10: meridianbet = true; bookActives++; break;
                        case 11: betrebels = true; bookActives++; break;
                        default: Toast.makeText(getApplicationContext(),
                                "Switch Error: TRUE",
                                Toast.LENGTH_LONG).show();
                    }
                }else{
                    switch (i){
                        case 0: stoiximan = false; break;
                        case 1: bet365 = false; break;
                        case 2: sportingbet = false; break;
                        case 3: vistabet = false; break;
                        case 4: interwetten = false; break;
                        case 5: novibet = false; break;
                        case 6: betshop = false; break;
                        case 7: netbet = false; break;
                        case 8: goalbet = false; break;
                        case 9: magicbet = false; break;
                        case 10: meridianbet = false; break;
                        case 11: betrebels = false; break;
                        default: Toast.makeText(getApplicationContext(),
                                "Switch Error: FALSE",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            // With no selection the toast is shown and the user stays on this screen to pick
            // again.
            if (bookActives > 0){
                Intent intent = new Intent(ChangeBookListActivity.this, ChangeFirstBookActivity.class);

                //bundle the intent with the values and handle in the first book screen
                Bundle b = new Bundle();
                // Every flag is written, false ones included, so the next screen receives all
                // twelve keys, each named after its bookmaker in lowercase.
                b.putBoolean("stoiximan", stoiximan);
                b.putBoolean("bet365", bet365);
                b.putBoolean("sportingbet", sportingbet);
                b.putBoolean("vistabet", vistabet);
                b.putBoolean("interwetten", interwetten);
                b.putBoolean("novibet", novibet);
                b.putBoolean("betshop", betshop);
                b.putBoolean("netbet", netbet);
                b.putBoolean("goalbet", goalbet);
                b.putBoolean("magicbet", magicbet);
                b.putBoolean("meridianbet", meridianbet);
                b.putBoolean("betrebels", betrebels);

                intent.putExtras(b);

                startActivity(intent);

                // Finishing here removes this screen from the back stack, so pressing back on the
                // next screen does not return to it.
                finish();
            }else{
                Toast.makeText(getApplicationContext(),
                        "Πρέπει να επιλέξεις τουλάχιστον μία στοιχηματική εταιρία!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    //main method for creating the activity and all other methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar, list and Next button looked up below by id all come from this layout.
        setContentView(R.layout.activity_change_book_list);

        initToolBar();
        displayListView();

        //reference activities next button
        Button mButton = findViewById(R.id.next);
        //set on click listener to handle the click
        mButton.setOnClickListener(mButtonClickListener);
    }

    //method for initializing the toolbar
    private void initToolBar(){
        //initialize app toolbar
        Toolbar mToolbar = findViewById(R.id.app_bar);
        //explicitly set app logo
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        //set the custom toolbar as default
        setSupportActionBar(mToolbar);
        //style the toolbar with the back button and onClickListener
        mToolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null));
        // The navigation arrow closes the screen without reading or forwarding any selection.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle(R.string.book_settings);
    }

    //method to display the listView of the bookmakers
    private void displayListView() {
        //initiate an array of Books
        ArrayList<Book> bookList = new ArrayList<>();
        // The order of these additions fixes the positions that the Next handler's switch relies
        // on. Every Book starts unselected, so each time this screen opens nothing is checked.
        Book mBook = new Book("Stoiximan", false);
        bookList.add(mBook);
        mBook = new Book("BET365", false);
        bookList.add(mBook);
        mBook = new Book("SportingBet", false);
        bookList.add(mBook);
        mBook = new Book("VistaBet", false);
        bookList.add(mBook);
        mBook = new Book("InterWetten", false);
        bookList.add(mBook);
        mBook = new Book("NoviBet", false);
        bookList.add(mBook);
        mBook = new Book("BetShop", false);
        bookList.add(mBook);
        mBook = new Book("NetBet", false);
        bookList.add(mBook);
        mBook = new Book("GoalBet", false);
        bookList.add(mBook);
        mBook = new Book("MagicBet", false);
        bookList.add(mBook);
        mBook = new Book("MeridianBet", false);
        bookList.add(mBook);
        mBook = new Book("BetRebels", false);
        bookList.add(mBook);

        //create an ArrayAdaptor from the Book Array and display it in the ListView
        dataAdapter = new MyCustomAdapter(this,
                R.layout.book_info, bookList);
        ListView listView = findViewById(R.id.listView1);
        //assign adapter to the listview
        listView.setAdapter(dataAdapter);
    }

    // Custom Adaptor for the ListView
    private class MyCustomAdapter extends ArrayAdapter<Book> {

        /**
         * The constructor fills this list with addAll, which copies references, so it holds the
         * same Book objects given to the superclass. The Next handler reads this field directly.
         */
        private ArrayList<Book> bookList = new ArrayList<>();

        //initiate the adaptor
        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Book> bookList) {
            super(context, textViewResourceId, bookList);
            this.bookList.addAll(bookList);
        }

        // for each row
        private class ViewHolder {
            CheckBox name;
        }

        /**
         * Inflates a row only when no recycled view is offered, storing a ViewHolder in the view's
         * tag so later calls skip the findViewById lookup. Either way the row is then rebound to
         * the Book at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.book_info, null);

                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                // The listener is attached once per inflated row and finds its Book through the
                // checkbox tag at click time. When the row is recycled for another position,
                // clicks therefore update whichever Book is currently bound.
                holder.name.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        Book mBook = (Book) cb.getTag();
                        mBook.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            Book mBook = this.bookList.get(position);
            holder.name.setText(mBook.getName());
            // setChecked does not fire an OnClickListener, so restoring the state from the Book
            // does not write anything back. This restore is needed because a recycled row would
            // otherwise keep the tick of the position it showed before.
            holder.name.setChecked(mBook.isSelected());
            // Rebinding the tag on every call keeps the click listener pointing at the Book for
            // this position rather than a previous one.
            holder.name.setTag(mBook);

            return convertView;
        }
    }


    //method for the top menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource.
        return true;
    }

    //method to handle menu clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //the exit item is consumed here
        if (id == R.id.action_exit) {
            // The exit item is reported as handled but takes no other action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //method to handle back button press
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling.
        finish();
    }
}
