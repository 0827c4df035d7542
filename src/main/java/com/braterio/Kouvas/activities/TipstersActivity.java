/*
 * Shows a fixed, hard-coded list of betting-tip websites in a ListView under a custom toolbar.
 * Tapping a row opens WebViewActivity with that row's name and URL. onCreate inflates the layout
 * first, then runs initToolBar and displayListView, because both helpers look up views in that
 * layout. The list is rebuilt on every creation, and TipsterAdapter draws only each entry's name.
 */
package com.braterio.Kouvas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braterio.Kouvas.R;
import com.braterio.Kouvas.adapters.TipsterAdapter;
import com.braterio.Kouvas.otherClasses.Tipster;

import java.util.ArrayList;

public class TipstersActivity extends AppCompatActivity {

    /**
     * Text handed to setTitle once the toolbar is the support action bar, so it appears on the
     * toolbar.
     */
    private static final String KOUVAS_TIPSTERS = "Προγνωστικά";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the two helpers: without the inflated layout, findViewById returns
        // null and the toolbar or list calls throw a NullPointerException.
        setContentView(R.layout.activity_tipsters);
        initToolBar();
        displayListView();
    }

    /**
     * Installs the layout's toolbar as the action bar, with a logo and a left-arrow navigation
     * icon that closes this screen.
     */
    private void initToolBar() {
        Toolbar mToolbar = findViewById(R.id.app_bar);
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);
        // The null theme argument loads the drawable without applying any theme attributes.
        mToolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null ));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing pops this activity, so the user returns to whichever screen started
                // it.
                finish();
            }
        });
        setTitle(KOUVAS_TIPSTERS);
    }

    /**
     * Builds the data, binds it to the list and wires row taps to the web view screen.
     */
    private void displayListView() {

        // Insertion order is row order: the click position indexes straight back into this list.
        // Nothing checks for repeated names, so a duplicate would simply show as two rows.
        ArrayList<Tipster> tipsterList = new ArrayList<Tipster>();

        tipsterList.add(new Tipster("Angrybet", "http://www.angrybet.gr/"));
        // The path is kept in its percent-encoded form and is passed on unchanged when the row is
        // tapped.
        tipsterList.add(new Tipster("ArxondasBet", "http://www.arxondasbet.com/%CF%80%CF%81%CE%BF%CE%B3%CE%BD%CF%89%CF%83%CF%84%CE%B9%CE%BA%CE%B1"));
        tipsterList.add(new Tipster("Bet3", "http://www.bet3.gr/stoixima-prognostika/"));
        tipsterList.add(new Tipster("Bet-on-arme", "http://www.bet-on-arme.com/prognostika-stoixima/"));
        tipsterList.add(new Tipster("Bet-Planet", "http://www.bet-planet.gr/"));
        tipsterList.add(new Tipster("Betakides", "http://www.betakides.com/"));
        tipsterList.add(new Tipster("Betarades", "http://www.betarades.gr/"));
        tipsterList.add(new Tipster("Betblog", "http://www.betblog.gr/"));
        tipsterList.add(new Tipster("Betcosmos", "http://www.betcosmos.com/"));
        tipsterList.add(new Tipster("Bethome", "http://www.bethome.gr/"));
        tipsterList.add(new Tipster("Betmasters", "http://betmasters.gr/"));
        tipsterList.add(new Tipster("BetPrognostika", "http://bet-prognostika.com/"));
        tipsterList.add(new Tipster("BetSeir", "http://betseir.com/"));
        tipsterList.add(new Tipster("BetShow", "http://www.betshow.com/"));
        tipsterList.add(new Tipster("BetSellers", "http://www.betsellers.com/"));
        tipsterList.add(new Tipster("Bookenemy", "http://www.bookenemy.com/"));
        tipsterList.add(new Tipster("BxbBet", "http://www.bxpbet.com/articles.php"));
        tipsterList.add(new Tipster("CleverBet", "http://www.cleverbet.eu/prognostika-stoiximatos"));
        tipsterList.add(new Tipster("Diavolakos", "http://www.diavolakos.net/"));
        tipsterList.add(new Tipster("DumspiroBet", "http://www.dumspirobet.net/"));
        tipsterList.add(new Tipster("FootballBet", "http://www.footballbet.gr/"));
        tipsterList.add(new Tipster("Foxbet", "http://www.foxbet.gr/"));
        tipsterList.add(new Tipster("GoldenBet", "http://www.goldenbet.com/el/"));
        tipsterList.add(new Tipster("HellasBet", "http://hellasbet.com/"));
        tipsterList.add(new Tipster("InfoBeto", "http://www.infobeto.com/"));
        tipsterList.add(new Tipster("Income Paradise", "http://www.income-paradise.com/"));
        tipsterList.add(new Tipster("KingBet", "http://www.kingbet.net/prognwstika"));
        tipsterList.add(new Tipster("MatchMoney", "http://www.matchmoney.com.gr/news"));
        tipsterList.add(new Tipster("MatsoGatos", "http://matsomenosgatos.gr/"));
        tipsterList.add(new Tipster("MetroBet", "http://www.metrosport.gr/article/tag/Metrobet"));
        tipsterList.add(new Tipster("MonoLiveBet", "http://monolivebet.gr/"));
        tipsterList.add(new Tipster("Prognostika.net", "http://prognostika.net/all-tips"));
        tipsterList.add(new Tipster("Stoiximatakias24", "http://www.stoiximatakias24.gr/"));
        tipsterList.add(new Tipster("Stoiximatizoume", "http://stoiximatizoume.gr/"));
        tipsterList.add(new Tipster("Stoiximaview", "http://stoiximaview.gr/category/prognostika-stoiximatos/"));
        tipsterList.add(new Tipster("Surfbet", "http://www.surfbet.net/"));
        tipsterList.add(new Tipster("UfoBet", "http://www.ufobet.com/?id=prediction"));

        // The adapter receives this list, and each row shows the name of the entry at its
        // position.
        TipsterAdapter tipsterAdapter = new TipsterAdapter(this, tipsterList);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(tipsterAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter only ever holds Tipster objects. For example,
                // position 0 yields the first entry added above.
                Tipster mTipster = (Tipster) parent.getItemAtPosition(position);
                Intent tipsterIntent = new Intent(TipstersActivity.this, WebViewActivity.class);
                Bundle b = new Bundle();
                // The keys are plain strings, so the receiving activity has to read exactly
                // "mToolbarTitle" and "mUrl" to get the title and address.
                b.putString("mToolbarTitle", mTipster.getName());
                b.putString("mUrl", mTipster.getUrl());
                tipsterIntent.putExtras(b);
                // This activity is not finished here, so going back from the web view returns to
                // the list.
                startActivity(tipsterIntent);
            }
        });
    }
}
