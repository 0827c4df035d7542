/*
 * Lets the user tick one or more bookmakers from a fixed list of twelve and passes the choice on
 * to FirstBookActivity. displayListView builds Book objects in a set order and hands them to
 * MyCustomAdapter, whose checkboxes write each tick straight into the matching Book. When the next
 * button is pressed, the click listener reads those Books back by position, maps each index to one
 * boolean field and sends all twelve as Bundle extras. A back press asks for confirmation and, if
 * confirmed, stores a preference flag and ends the process.
 */
package com.braterio.Kouvas.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

public class BookListActivity extends AppCompatActivity {

    /**
     * One flag per bookmaker, set from the list entry at the matching index (stoiximan is index 0,
     * betrebels is index 11) and sent under a key of the same name.
     */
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

    /**
     * Assigned in displayListView before onCreate attaches the button listener, so the listener
     * finds it already set.
     */
    MyCustomAdapter dataAdapter = null;
    /**
     * Counts selected entries seen by the button listener; only a value above zero lets the screen
     * move on.
     */
    private int bookActives = 0;

    /**
     * Turns the checkbox states into the twelve flags and, when at least one is set, starts
     * FirstBookActivity and closes this screen.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //False before every operation.
            stoiximan = bet365 = sportingbet = vistabet = interwetten = novibet = betshop = netbet = goalbet = magicbet = meridianbet = betrebels = false;
            // These are the same Book objects the checkboxes update, so their isSelected values
            // reflect the user's current ticks.
            ArrayList<Book> bookList = dataAdapter.bookList;

            // The bound of 12 assumes the list built in displayListView has exactly twelve
            // entries; with fewer, get would throw IndexOutOfBoundsException, and any extra
            // entries would be ignored.
            for (int index = 0; index < 12; index++) {
                Book book = bookList.get(index);

                if (book.isSelected()) {
                    // Index order must match the add order in displayListView: for example, a tick
                    // on the fourth row, VistaBet, arrives as index 3 and sets vistabet.
                    switch (index) {
                        case 0:
                            stoiximan = true;
                            bookActives++;
                            break;

                        case 1:
                            bet365 = true;
                            bookActives++;
                            break;

                        case 2:
                            sportingbet = true;
                            bookActives++;
                            break;

                        case 3:
                            vistabet = true;
                            bookActives++;
                            break;

                        case 4:
                            interwetten = true;
                            bookActives++;
                            break;

                        case 5:
                            novibet = true;
                            bookActives++;
                            break;

                        case 6:
                            betshop = true;
                            bookActives++;
                            break;

                        case 7:
                            netbet = true;
                            bookActives++;
                            break;

                        case 8:
                            goalbet = true;
                            bookActives++;
                            break;

                        case 9:
                            magicbet = true;
                            bookActives++;
                            break;

                        case 10:
                            meridianbet = true;
                            bookActives++;
                            break;

                        case 11:
                            betrebels = true;
                            bookActives++;
                            break;

                        default:
                            Toast.makeText(getApplicationContext(), "Switch Error: TRUE", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                else {
                    // Clears the flag for an unticked entry; the flags were already reset above,
                    // so this leaves the same result.
                    switch(index) {
                        case 0:
                            stoiximan = false;
                            break;

                        case 1:
                            bet365 = false;
                            break;

                        case 2:
                            sportingbet = false;
                            break;

                        case 3:
                            vistabet = false;
                            break;

                        case 4:
                            interwetten = false;
                            break;

                        case 5:
                            novibet = false;
                            break;

                        case 6:
                            betshop = false;
                            break;

                        case 7:
                            netbet = false;
                            break;

                        case 8:
                            goalbet = false;
                            break;

                        case 9:
                            magicbet = false;
                            break;

                        case 10:
                            meridianbet = false;
                            break;

                        case 11:
                            betrebels = false;
                            break;

                        default:
                            Toast.makeText(getApplicationContext(), "Switch Error: FALSE", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }

            //pass the selected bookmakers on to FirstBookActivity.
            if (bookActives > 0) {
                // Each flag goes under a key equal to its field name, so the receiving activity
                // has to read these same twelve keys.
                Intent intent = new Intent(BookListActivity.this, FirstBookActivity.class);
                Bundle b = new Bundle();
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
                // finish removes this screen from the back stack, so going back from
                // FirstBookActivity does not return here.
                finish();
            } else {
                // Shown when no entry was counted, which keeps the user on this screen.
                Toast.makeText(getApplicationContext(), "Πρέπει να επιλέξεις τουλάχιστον μία στοιχηματική εταιρία!", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);

        initToolBar();
        displayListView();
        Button mButton = findViewById(R.id.next);
        mButton.setOnClickListener(mButtonClickListener);
    }

    private void initToolBar() {
        Toolbar mToolbar = findViewById(R.id.app_bar);
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);
        setTitle(R.string.book_settings);
    }

    /**
     * Builds the twelve entries, all unselected, in the fixed order that the button listener's
     * switch relies on, then binds them to listView1 through MyCustomAdapter.
     */
    private void displayListView() {
        ArrayList<Book> bookList = new ArrayList<>();
        Book stoiximanBook = new Book("Stoiximan", false);
        bookList.add(stoiximanBook);
        Book bet365Book = new Book("BET365", false);
        bookList.add(bet365Book);
        Book sportingBetBook = new Book("SportingBet", false);
        bookList.add(sportingBetBook);
        Book vistaBetBook = new Book("VistaBet", false);
        bookList.add(vistaBetBook);
        Book interWettenBook = new Book("InterWetten", false);
        bookList.add(interWettenBook);
        Book noviBetBook = new Book("NoviBet", false);
        bookList.add(noviBetBook);
        Book betShopBook = new Book("BetShop", false);
        bookList.add(betShopBook);
        Book netBetBook = new Book("NetBet", false);
        bookList.add(netBetBook);
        Book goalBetBook = new Book("GoalBet", false);
        bookList.add(goalBetBook);
        Book magicBetBook = new Book("MagicBet", false);
        bookList.add(magicBetBook);
        Book meridianBetBook = new Book("MeridianBet", false);
        bookList.add(meridianBetBook);
        Book betRebelsBook = new Book("BetRebels", false);
        bookList.add(betRebelsBook);

        //create the adapter from the book list.
        dataAdapter = new MyCustomAdapter(this,
                R.layout.book_info, bookList);
        ListView listView = findViewById(R.id.listView1);
        //assign adapter to ListView
        listView.setAdapter(dataAdapter);
    }

    /**
     * Returns true so the menu is shown, but inflates no items into it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Reports action_exit as handled without any other action; every other id goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return (id == R.id.action_exit) || super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back behaviour, which would finish the activity, with a confirmation
     * dialog.
     */
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Asks the user to confirm closing; the dialog icon is the app's own launcher icon, loaded
     * from its application info.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setIcon(getApplicationInfo().loadIcon(getPackageManager()));
        builder.setTitle("Έξοδος από τον Κουβά");
        builder.setMessage("Είστε σίγουροι ότι θέλετε να κλείσετε την εφαρμογή;");
        builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Stores appConfigurated as false on disk before the process ends.
                SharedPreferences prefs = getSharedPreferences("appConfiguratedPref", MODE_PRIVATE);
                // commit blocks until the write finishes, unlike apply, which queues the write in
                // the background and could be cut off by the exit below.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("appConfigurated", false);
                editor.commit();

                finish();
                // Ends the whole process right after finish instead of leaving it for the system
                // to reclaim.
                System.exit(0);
            }
        });

        // A null listener means ΟΧΙ only dismisses the dialog and leaves the activity as it was.
        builder.setNegativeButton("ΟΧΙ", null);
        builder.show();
    }

    /**
     * Array adapter that draws each Book as a checkbox row and keeps the selection state inside
     * the Book objects themselves.
     */
    private class MyCustomAdapter extends ArrayAdapter<Book> {

        /**
         * A separate list that holds the same Book references as the list passed in; the button
         * listener reads selection state from it.
         */
        private ArrayList<Book> bookList = new ArrayList<>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Book> bookList) {
            super(context, textViewResourceId, bookList);
            // addAll copies references, not Books, so ticks made through the rows change the very
            // Books the listener later reads.
            this.bookList.addAll(bookList);
        }

        /**
         * Caches the row's checkbox so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            CheckBox name;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated only when none is being recycled; the click listener is attached
            // once here and finds its Book through the checkbox tag at click time.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.book_info, null);

                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        // The tag is reassigned on every getView call, so a recycled row always
                        // updates the Book it currently shows.
                        Book book = (Book) cb.getTag();
                        book.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for both new and recycled rows; setChecked does not fire the
            // OnClickListener, so restoring the state here does not write back to the Book.
            Book book = bookList.get(position);
            holder.name.setText(book.getName());
            holder.name.setChecked(book.isSelected());
            holder.name.setTag(book);

            return convertView;
        }
    }
}
