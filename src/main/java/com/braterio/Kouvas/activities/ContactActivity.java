package com.braterio.Kouvas.activities;

import com.braterio.Kouvas.R;

/**
 * Static screen with the app's contact address, built like InfoActivity.
 */
public class ContactActivity extends InfoActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }
}
