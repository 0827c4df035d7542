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

/**
 * Screen with a fixed list of tipster sites. Tapping a row opens that site's address in
 * WebViewActivity, with the row's name as the toolbar title.
 */
public class TipstersActivity extends AppCompatActivity {

    private static final String KOUVAS_TIPSTERS = "Προγνωστικά";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initToolBar and displayListView. Both look views up with
        // findViewById, which returns null until a layout is set, so the calls that follow would
        // throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipsters);
        initToolBar();
        displayListView();
    }

    private void initToolBar() {
        Toolbar mToolbar = findViewById(R.id.app_bar);
        mToolbar.setLogo(R.mipmap.ic_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null ));
        // The back arrow simply finishes this activity, returning to whatever screen started it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set after setSupportActionBar so the title lands on this toolbar, now acting as the
        // action bar.
        setTitle(KOUVAS_TIPSTERS);
    }

    private void displayListView() {

        // Rows appear in the order entries are added here. The list is built fresh on every
        // onCreate.
        ArrayList<Tipster> tipsterList = new ArrayList<Tipster>();

        Tipster mTipster = new Tipster("Angrybet", "http://www.angrybet.gr/");
        tipsterList.add(mTipster);
        // This address carries an already percent-encoded path. Pass it on as it stands; encoding
        // it again would change the URL.
        Tipster mTipster1 = new Tipster("ArxondasBet", "http://www.arxondasbet.com/%CF%80%CF%81%CE%BF%CE%B3%CE%BD%CF%89%CF%83%CF%84%CE%B9%CE%BA%CE%B1");
        tipsterList.add(mTipster1);
        Tipster mTipster2 = new Tipster("Bet3", "http://www.bet3.gr/stoixima-prognostika/");
        tipsterList.add(mTipster2);
        Tipster mTipster3 = new Tipster("Bet-on-arme", "http://www.bet-on-arme.com/prognostika-stoixima/");
        tipsterList.add(mTipster3);
        Tipster mTipster4 = new Tipster("Bet-Planet", "http://www.bet-planet.gr/");
        tipsterList.add(mTipster4);
        Tipster mTipster5 = new Tipster("Betakides", "http://www.betakides.com/");
        tipsterList.add(mTipster5);
        Tipster mTipster6 = new Tipster("Betarades", "http://www.betarades.gr/");
        tipsterList.add(mTipster6);
        Tipster mTipster7 = new Tipster("Betblog", "http://www.betblog.gr/");
        tipsterList.add(mTipster7);
        Tipster mTipster8 = new Tipster("Betcosmos", "http://www.betcosmos.com/");
        tipsterList.add(mTipster8);
        Tipster mTipster9 = new Tipster("Bethome", "http://www.bethome.gr/");
        tipsterList.add(mTipster9);
        Tipster mTipster10 = new Tipster("Betmasters", "http://betmasters.gr/");
        tipsterList.add(mTipster10);
        Tipster mTipster11 = new Tipster("BetPrognostika", "http://bet-prognostika.com/");
        tipsterList.add(mTipster11);
        Tipster mTipster12 = new Tipster("BetSeir", "http://betseir.com/");
        tipsterList.add(mTipster12);
        Tipster mTipster13 = new Tipster("BetShow", "http://www.betshow.com/");
        tipsterList.add(mTipster13);
        Tipster mTipster14 = new Tipster("BetSellers", "http://www.betsellers.com/");
        tipsterList.add(mTipster14);
        Tipster mTipster15 = new Tipster("Bookenemy", "http://www.bookenemy.com/");
        tipsterList.add(mTipster15);
        Tipster mTipster16 = new Tipster("BxbBet", "http://www.bxpbet.com/articles.php");
        tipsterList.add(mTipster16);
        Tipster mTipster17 = new Tipster("CleverBet", "http://www.cleverbet.eu/prognostika-stoiximatos");
        tipsterList.add(mTipster17);
        Tipster mTipster18 = new Tipster("Diavolakos", "http://www.diavolakos.net/");
        tipsterList.add(mTipster18);
        Tipster mTipster19 = new Tipster("DumspiroBet", "http://www.dumspirobet.net/");
        tipsterList.add(mTipster19);
        Tipster mTipster20 = new Tipster("FootballBet", "http://www.footballbet.gr/");
        tipsterList.add(mTipster20);
        Tipster mTipster21 = new Tipster("Foxbet", "http://www.foxbet.gr/");
        tipsterList.add(mTipster21);
        Tipster mTipster22 = new Tipster("GoldenBet", "http://www.goldenbet.com/el/");
        tipsterList.add(mTipster22);
        Tipster mTipster23 = new Tipster("HellasBet", "http://hellasbet.com/");
        tipsterList.add(mTipster23);
        Tipster mTipster24 = new Tipster("InfoBeto", "http://www.infobeto.com/");
        tipsterList.add(mTipster24);
        Tipster mTipster25 = new Tipster("Income Paradise", "http://www.income-paradise.com/");
        tipsterList.add(mTipster25);
        Tipster mTipster26 = new Tipster("KingBet", "http://www.kingbet.net/prognwstika");
        tipsterList.add(mTipster26);
        Tipster mTipster27 = new Tipster("MatchMoney", "http://www.matchmoney.com.gr/news");
        tipsterList.add(mTipster27);
        Tipster mTipster28 = new Tipster("MatsoGatos", "http://matsomenosgatos.gr/");
        tipsterList.add(mTipster28);
        Tipster mTipster29 = new Tipster("MetroBet", "http://www.metrosport.gr/article/tag/Metrobet");
        tipsterList.add(mTipster29);
        Tipster mTipster30 = new Tipster("MonoLiveBet", "http://monolivebet.gr/");
        tipsterList.add(mTipster30);
        Tipster mTipster31 = new Tipster("Prognostika.net", "http://prognostika.net/all-tips");
        tipsterList.add(mTipster31);
        Tipster mTipster32 = new Tipster("Stoiximatakias24", "http://www.stoiximatakias24.gr/");
        tipsterList.add(mTipster32);
        Tipster mTipster33 = new Tipster("Stoiximatizoume", "http://stoiximatizoume.gr/");
        tipsterList.add(mTipster33);
        Tipster mTipster34 = new Tipster("Stoiximaview", "http://stoiximaview.gr/category/prognostika-stoiximatos/");
        tipsterList.add(mTipster34);
        Tipster mTipster35 = new Tipster("Surfbet", "http://www.surfbet.net/");
        tipsterList.add(mTipster35);
        Tipster mTipster36 = new Tipster("UfoBet", "http://www.ufobet.com/?id=prediction");
        tipsterList.add(mTipster36);

        // The adapter is backed by this list, so each Tipster added above becomes one row.
        TipsterAdapter tipsterAdapter = new TipsterAdapter(this, tipsterList);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(tipsterAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from TipsterAdapter, so each one is a Tipster and the cast holds.
                Tipster mTipster = (Tipster) parent.getItemAtPosition(position);
                Intent tipsterIntent = new Intent(TipstersActivity.this, WebViewActivity.class);
                Bundle b = new Bundle();
                // The extras are keyed by "mToolbarTitle" and "mUrl". WebViewActivity must read
                // the same keys, so renaming either side alone loses the value.
                b.putString("mToolbarTitle", mTipster.getName());
                b.putString("mUrl", mTipster.getUrl());
                tipsterIntent.putExtras(b);
                startActivity(tipsterIntent);
            }
        });
    }
}
