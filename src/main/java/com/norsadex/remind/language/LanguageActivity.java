/*
 * Shows a list of languages. The activity builds its views, then creates a LanguagePresenter and
 * fills the adapter from it. Back clicks go to the presenter's onClick by view id, and list taps
 * go to selectLanguage with the language at the tapped position. The presenter calls back through
 * the LanguageView methods, getActivity and finishScreen.
 */
package com.norsadex.remind.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.language.adapter.LanguageAdapter;
import com.norsadex.remind.language.presenter.LanguagePresenter;
import com.norsadex.remind.pro.R;

public class LanguageActivity extends BaseActivity implements LanguageView {

    private LanguagePresenter presenter;

    private ImageView backButton;
    private ListView languageListView;
    private LanguageAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the view id is forwarded; the presenter decides what the id means.
            presenter.onClick(view.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The list position is turned into the adapter's language at that index before the
            // presenter sees it.
            presenter.selectLanguage(adapter.getLanguage(i));
        }
    };

    private void setupViews() {
        // Must run before loadLanguages because the adapter it creates is filled there. The
        // listeners read the presenter field at click time, and both steps finish inside onCreate,
        // before any click can arrive.
        initViews();
        loadLanguages();
    }

    private void initViews() {
        setContentView(R.layout.activity_language);
        backButton = (ImageView) findViewById(R.id.back_view);
        backButton.setOnClickListener(backClickListener);
        languageListView = (ListView) findViewById(R.id.language_list_view);
        languageListView.setOnItemClickListener(itemClickListener);
        adapter = new LanguageAdapter(LanguageActivity.this);
        languageListView.setAdapter(adapter);
    }

    private void loadLanguages() {
        // The view hands itself to the presenter so it can reach getActivity and finishScreen.
        presenter = new LanguagePresenter(this);
        adapter.setLanguages(presenter.getLanguages());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishScreen() {
        finish();
    }

    /**
     * Launches this screen from any given context with an explicit intent.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, LanguageActivity.class));
    }
}
