package com.braterio.Kouvas.activities;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.braterio.Kouvas.R;

/**
 * Static screen telling how the app is used; its title is the manifest label and its only
 * navigation is the toolbar back arrow.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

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
    }

    protected int getLayoutId() {
        return R.layout.activity_info;
    }
}
