/*
 * Shows a single free-text note that is saved on every edit into the default shared preferences
 * under autoSave and restored when the screen opens. The save button only confirms with a toast
 * and closes, because the text is already stored. The menu's delete item asks for confirmation
 * before clearing the field, and the text watcher then saves the note as empty.
 */
package com.braterio.Kouvas.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braterio.Kouvas.R;

public class NotesActivity extends AppCompatActivity {

    private EditText mNotes;
    private static final String NOTES_TITLE = "Σημειώσεις";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        initToolBar();
        initNotes();
    }

    private void initToolBar() {

        Toolbar mToolbar = findViewById(R.id.app_bar);

        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitle(NOTES_TITLE);

        // The save button is wired inside the toolbar setup, so it depends on initToolBar running
        // from onCreate.
        Button mButton = findViewById(R.id.save);
        mButton.setOnClickListener(mButtonClickListener);
    }

    // confirm that notes are saved and close the screen
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is written here; the watcher set up in initNotes has already stored each
            // change.
            Toast.makeText(getApplicationContext(), "Οι σημειώσεις αποθηκεύτηκαν!", Toast.LENGTH_LONG).show();
            finish();
        }
    };

    // this method autosave our notes
    private void initNotes() {

        //EditText
        mNotes = findViewById(R.id.notes);
        // Retrieves a prefs instance for your Activity
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Apply the current prefs value to the EditText
        mNotes.setText(prefs.getString("autoSave", ""));

        // The stored note is put into the field before this watcher is added, so restoring it does
        // not cause a write back to preferences.
        mNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing here
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing here

            }
            // When the text changes, we retrieve an prefs Editor, set the param, key value and apply the change.
            @Override
            public void afterTextChanged(Editable s) {
                // Each change writes the whole current text, so the stored note always matches the
                // field, including the empty string after a delete.
                prefs.edit().putString("autoSave", s.toString()).apply();
            }
        });
    }

    // Menu to delete notes command
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notes, menu);
        return true;
    }

    // handle menu item click event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The delete item opens the confirmation dialog, and the item is still passed on to the
        // base class afterwards.
        if(item.getItemId() == R.id.delete_notes){
            showDeleteNotesDialog();
        }

        return super.onOptionsItemSelected(item);
    }


    // handle ui back button event
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // dialog for handle delete execution
    public void showDeleteNotesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        builder.setTitle("Διαγραφή Σημειώσεων");
        builder.setMessage("Είστε σίγουροι πως θέλετε να διαγράψετε τις σημειώσεις;");
        builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the field fires afterTextChanged, which saves the empty text, so no
                // separate preference removal is needed.
                mNotes.setText("");
            }
        });

        // A null listener on the negative button just dismisses the dialog and keeps the note.
        builder.setNegativeButton("ΟΧΙ", null);
        builder.show();
    }

}
