/*
 * Lets the user pick the app language from a single-choice list. Rows come from the language_names
 * string array and map by position to LANGUAGES. The stored language, read through UserDbHelper,
 * decides which row starts checked. Clicking a different language saves it and sets
 * LANGUAGE_CHANGE_RESULT_CODE. Any click then closes the screen.
 */
package com.galvodor.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvador.news.BaseActivity;
import com.ralvador.news.db.UserDbHelper;

/**
 * 切换应用语言：选中的语言存入数据库，返回LANGUAGE_CHANGE_RESULT_CODE，由设置页重建界面
 */
public class LanguageChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final int LANGUAGE_CHANGE_REQUEST_CODE = 0x3001;
    /**
     * Set as the result only when the stored language actually changed. Otherwise the screen
     * closes with the default result.
     */
    public static final int LANGUAGE_CHANGE_RESULT_CODE = 0x3002;

    /** 简体中文 */
    public static final int LANGUAGE_CN = 0;
    /** 繁體中文 */
    public static final int LANGUAGE_TW = 1;
    /** English */
    public static final int LANGUAGE_EN = 2;
    /** 系统语言为香港繁体，应用按繁體中文显示 */
    public static final int LANGUAGE_HK = 3;

    /**
     * The list's row order: position 0 is CN, 1 is TW and 2 is EN, so language_names must list its
     * names in this order. LANGUAGE_HK has no row.
     */
    private static final int[] LANGUAGES = {LANGUAGE_CN, LANGUAGE_TW, LANGUAGE_EN};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_change);
        ListView listView = findViewById(R.id.language_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.language_names)));
        int current = UserDbHelper.queryLanguage(this);
        // If the stored value has no row, for example LANGUAGE_HK, no row starts checked.
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i] == current) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing the language already stored only closes the screen, with no write and no result
        // code.
        if (LANGUAGES[position] != UserDbHelper.queryLanguage(this)) {
            UserDbHelper.insertLanguage(this, LANGUAGES[position]);
            setResult(LANGUAGE_CHANGE_RESULT_CODE);
        }
        finish();
    }
}
