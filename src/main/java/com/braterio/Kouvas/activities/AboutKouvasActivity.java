/*
 * Shows a static about screen in an AppCompat activity whose toolbar carries the app logo, a
 * left-arrow navigation icon and a Greek title. The arrow only finishes the activity, which
 * returns to whatever screen launched it. The options menu gets no items, and only the settings id
 * is reported as handled.
 */
package com.braterio.Kouvas.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.braterio.Kouvas.R;

public class AboutKouvasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_kouvas);

        initToolBar();
    }

    private void initToolBar() {
        Toolbar mToolbar = findViewById(R.id.app_bar);
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);


        // Passing null as the theme loads the drawable without resolving theme attributes.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null);
        mToolbar.setNavigationIcon(drawable);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitle("Σχετικά");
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
