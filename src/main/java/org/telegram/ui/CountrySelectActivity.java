/*
 * Builds a list of countries and shows one text row per country. The list comes from the
 * constructor or, when none is given, from a semicolon-separated asset file chosen by the current
 * language. Rows are built in the same order as the countries list, so a tapped position indexes
 * straight into it. The tapped country goes to the delegate and then the screen closes. With
 * needPhoneCode each row also shows the dialing code.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The country list (the given one, else the assets list for the app's language), one row each;
 * a tap hands the country to the delegate and closes the screen.
 */
public class CountrySelectActivity extends BaseFragment {

    /**
     * Filled from the three asset columns: code, shortname and name.
     */
    public static class Country {
        public String name;
        public String code;
        public String shortname;
    }

    public interface CountrySelectActivityDelegate {
        void didSelectCountry(Country country);
    }

    private final boolean needPhoneCode;
    private final ArrayList<Country> countries = new ArrayList<>();
    private CountrySelectActivityDelegate delegate;

    public CountrySelectActivity(boolean needPhoneCode) {
        this(needPhoneCode, null);
    }

    /**
     * The given countries are copied into this screen's own list, so later changes to the caller's
     * list don't change the rows; null means load from assets.
     */
    public CountrySelectActivity(boolean needPhoneCode, ArrayList<Country> countries) {
        this.needPhoneCode = needPhoneCode;
        if (countries != null) {
            this.countries.addAll(countries);
        }
    }

    public void setCountrySelectActivityDelegate(CountrySelectActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button set just above.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        // Assets are read only when no list was given; a later createView reads them again only if
        // nothing was loaded.
        if (countries.isEmpty()) {
            loadCountries(context);
        }
        ArrayList<String> rows = new ArrayList<>();
        for (Country country : countries) {
            // With needPhoneCode, name "Chile" and code "56" show as "Chile  +56".
            rows.add(needPhoneCode ? country.name + "  +" + country.code : country.name);
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (delegate != null) {
                // The delegate is optional; the screen closes even without one.
                delegate.didSelectCountry(countries.get(position));
            }
            finishFragment();
        });
        fragmentView = listView;
        return fragmentView;
    }

    private void loadCountries(Context context) {
        String shortName = LocaleController.getInstance().currentLocaleInfo.shortName;
        // zh_cn and zh_tw get their own files; every other language reads countries.txt.
        String file = "zh_cn".equals(shortName) ? "countries_zh.txt" : "zh_tw".equals(shortName) ? "countries_zh_rTW.txt" : "countries.txt";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is code;shortname;name, e.g. "56;CL;Chile"; fields after the third are
                // ignored.
                String[] args = line.split(";");
                Country country = new Country();
                country.code = args[0];
                country.shortname = args[1];
                country.name = args[2];
                countries.add(country);
            }
        } catch (Exception e) {
            // A missing file, or a line with fewer than three fields, ends the reading here;
            // countries read before it stay in the list.
            FileLog.e(e);
        }
    }
}
