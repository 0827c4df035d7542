/*
 * Displays a message delivered through intent extras: a toolbar title, three text lines and one
 * button whose label and action also come from the extras. Each init method re-reads the extras
 * and takes values only when the message key is present. Otherwise the fields stay null and the
 * views receive null text. Tapping the button opens WebViewActivity with a title and address when
 * the button type is URL, or MainActivity in any other case, and this screen finishes either way.
 */
package com.braterio.Kouvas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braterio.Kouvas.R;

public class PushNotificationActivity extends AppCompatActivity {

    private String pushMsg;
    private String pushTextView1;
    private String pushTextView2;
    private String pushTextView3;
    private String pushButtonText;
    private String pushWebViewTitle;
    private String pushWebViewUrl;
    private String pushToolbarTitle;
    private String pushButtonType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);

        initToolBar();
        initTextViews();
        initButton();
    }

    private void initToolBar(){

        Toolbar mToolbar= this.findViewById(R.id.app_bar);

        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);

        Bundle extras = getIntent().getExtras();
        // The presence of the message key marks extras meant for this screen; without it the title
        // stays null.
        if(extras !=null && getIntent().getExtras().containsKey("message")){
            // intent contains a message extra.
            pushToolbarTitle = extras.getString("toolbarTitle");
        }

        setTitle(pushToolbarTitle);
    }

    private void initTextViews()
    {

        Bundle extras = getIntent().getExtras();
        // Only this method reads the message value itself; the three text lines come from separate
        // keys in the same extras.
        if(extras !=null && getIntent().getExtras().containsKey("message")){
            // intent contains a message extra.
            pushMsg = extras.getString("message");
            pushTextView1 = extras.getString("pushTextView1");
            pushTextView2 = extras.getString("pushTextView2");
            pushTextView3 = extras.getString("pushTextView3");
        }

        TextView mTextView1= this.findViewById(R.id.push_text_1);
        mTextView1.setText(pushTextView1);

        TextView mTextView2 = this.findViewById(R.id.push_text_2);
        mTextView2.setText(pushTextView2);

        TextView mTextView3 = this.findViewById(R.id.push_text_3);
        mTextView3.setText(pushTextView3);


    }

    private void initButton()
    {

        Bundle extras = getIntent().getExtras();
        if(extras !=null && getIntent().getExtras().containsKey("message")){
            // intent contains a message extra.
            pushButtonText = extras.getString("pushButtonText");
            // The button type is stored here and decides at click time which screen opens next.
            pushButtonType = extras.getString("pushButtonType");

        }

        Button mButton = findViewById(R.id.push_button);
        mButton.setText(pushButtonText);
        mButton.setOnClickListener(mButtonClickListener);

    }

    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The web view title and address are read only when the button is tapped, from the
            // same extras and under the same message-key condition.
            Bundle extras = getIntent().getExtras();
            if(extras !=null && getIntent().getExtras().containsKey("message")){
                // intent contains a message extra.
                pushWebViewTitle = extras.getString("pushWebViewTitle");
                pushWebViewUrl = extras.getString("pushWebViewUrl");

            }


            // Calling equals on the literal means a null or missing button type takes the else
            // branch to MainActivity instead of throwing.
            if("URL".equals(pushButtonType)){


                Intent intent = new Intent(PushNotificationActivity.this, WebViewActivity.class);
                Bundle b = new Bundle();
                // The title and address are passed on under the mToolbarTitle and mUrl keys and
                // may be null when the extras lacked them.
                b.putString("mToolbarTitle", pushWebViewTitle); //Your Title
                b.putString("mUrl", pushWebViewUrl); //Your link
                intent.putExtras(b); // pass title and link to the web view
                startActivity(intent);
                // Finishing after either launch removes this message screen, so back does not
                // return to it.
                finish();


            }else {
                Intent intent = new Intent(PushNotificationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    };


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
}
