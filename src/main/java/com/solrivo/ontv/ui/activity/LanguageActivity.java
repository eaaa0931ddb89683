/*
 * initData reads the language names and marks the row whose locale language matches the default
 * locale. It then attaches an adapter that shows a mark on that row. A click moves the mark,
 * changes the default locale and the resource configuration, starts TimeZoneActivity and finishes
 * this screen.
 */
package com.solrivo.ontv.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.boxframework.base.BaseActivity;
import com.solrivo.ontv.R;

import java.util.Locale;

/**
 * First-boot language screen. Choosing a row marks it, makes its language the app's locale and
 * goes on to the time zone screen.
 */
public class LanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** The locale of each languageNms entry, in the same order. */
    private static final Locale[] LOCALES = {
            Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, new Locale("ar"), new Locale("es"), new Locale("pt")};

    private ListView listView;
    private String[] names;
    private int selected = -1;
    private LanguageAdapter adapter;

    @Override
    public void setActivityView() {
        setContentView(R.layout.activity_language);
    }

    @Override
    public void initData() {
        // names and LOCALES are matched by index, so the array's order must follow LOCALES.
        names = getResources().getStringArray(R.array.languageNms);
        // The row of the current language starts marked.
        String current = Locale.getDefault().getLanguage();
        // Only languages are compared, and with no break the last match wins; a default locale of
        // zh_CN gives "zh", which selects row 1. If nothing matches, selected stays -1 and no row
        // is marked.
        for (int i = 0; i < LOCALES.length && i < names.length; i++) {
            if (LOCALES[i].getLanguage().equals(current)) {
                selected = i;
            }
        }
        listView = (ListView) findViewById(R.id.listView_language);
        adapter = new LanguageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (selected >= 0) {
            // Scrolls the list to the marked row.
            listView.setSelection(selected);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is always below both array lengths, since getCount returns their minimum.
        selected = position;
        adapter.notifyDataSetChanged();
        // The locale is changed before startActivity, so the next screen's resources load in the
        // chosen language.
        setLocale(LOCALES[position]);
        startActivity(new Intent(this, TimeZoneActivity.class));
        finish();
    }

    private void setLocale(Locale locale) {
        Locale.setDefault(locale);
        Resources resources = mContext.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // updateConfiguration refreshes the shared Resources, so strings loaded afterwards come
        // from the new language; views already drawn keep their text.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private class LanguageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Math.min(names.length, LOCALES.length);
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no holder, so the two children are looked up on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(LanguageActivity.this).inflate(R.layout.adapter_language, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.item_text);
            ImageView mark = (ImageView) convertView.findViewById(R.id.item_selected);
            text.setText(names[position]);
            // INVISIBLE keeps the mark's space, so the text does not shift between rows.
            mark.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
