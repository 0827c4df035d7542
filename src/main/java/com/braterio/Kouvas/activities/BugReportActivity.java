/*
 * Collects a free-text problem description and hands it, with device details appended, to an email
 * app. onCreate wires the send button. Its listener rejects an empty description with a toast;
 * otherwise it builds a mailto SENDTO intent addressed to a fixed inbox and finishes the activity
 * once an app is launched for it. The toolbar arrow closes the screen without sending.
 */
package com.braterio.Kouvas.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braterio.Kouvas.R;

public class BugReportActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private EditText mEmailBody;
    private Button mButton;

    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Device details are read at click time and appended below the user's text.
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String androidVersion = Build.VERSION.RELEASE;
            int androidAPI = Build.VERSION.SDK_INT;

            // Only a zero-length description is refused; text made only of spaces still passes.
            if (mEmailBody.getText().toString() != null && !mEmailBody.getText().toString().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with mailto: data limits the handlers to email apps; the recipient
                // itself comes from EXTRA_EMAIL.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugreports@app.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");
                // Example: the text "crash on start" on a device reporting API 28 becomes that
                // text, two blank lines, a dashes line, then lines for Kouvas version 4.6,
                // manufacturer, model, Android release and "Android API: 28".
                intent.putExtra(Intent.EXTRA_TEXT, mEmailBody.getText().toString() + "\n\n" +
                        "\n-------\nKouvas Version: 4.6" + "\nManufacturer: " + manufacturer +
                        "\nModel: " + model + "\nAndroid Version: " + androidVersion + "\nAndroid API: " + androidAPI);

                // If no app can handle the intent, nothing happens: no email is started, the
                // activity stays open and no message is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    finish();
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Η περιγραφή δεν πρέπει να είναι κενή!", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_report);

        initToolBar();
        mEmailBody = findViewById(R.id.email);
        mButton = findViewById(R.id.send);
        mButton.setOnClickListener(mButtonClickListener);
    }

    private void initToolBar() {
        mToolbar = findViewById(R.id.app_bar);
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null);
        mToolbar.setNavigationIcon(drawable);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitle("Αναφορά Σφάλματος");
        mButton = findViewById(R.id.send);
        mButton.setOnClickListener(mButtonClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        return (id == R.id.action_settings) || super.onOptionsItemSelected(item);
    }
}
