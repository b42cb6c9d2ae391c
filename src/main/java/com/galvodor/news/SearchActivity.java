/*
 * Runs the search page. An empty keyword shows the saved search history from the content provider,
 * newest first, with a trailing "clear" row. A non-empty keyword fires a search request whose
 * results replace the list. Text changes from SearchFieldView call search directly. The field's
 * action button, finishSelf, also records the keyword in history, or closes the page when the
 * field is empty. Row clicks branch on itemType: history rows copy their keyword into the field,
 * the clear row wipes history, and result rows jump by their scheme.
 */
package com.galvodor.news;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.adapter.SearchAdapter;
import com.galvodor.news.jump.ActivityJumper;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.search.SearchFieldView;
import com.ralvador.search.SearchHistoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：输入框为SearchFieldView，先列出搜索历史，输入后请求搜索接口，结果由SearchAdapter显示
 */
@Route(path = "/app/Search")
public class SearchActivity extends BaseActivity implements SearchFieldView.OnEditChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * This is the text field inside SearchFieldView. Its trimmed text is the current keyword,
     * which is also used to discard stale responses.
     */
    private EditText mSearchEdit;
    private SearchAdapter mAdapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        SearchFieldView fieldView = findViewById(R.id.search_field);
        fieldView.setOnEditChangeListener(this);
        mSearchEdit = findViewById(R.id.search_edit);
        ListView listView = findViewById(R.id.search_list);
        mAdapter = new SearchAdapter(this, new ArrayList<SearchModel>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        showHistory();
    }

    /**
     * 搜索历史按时间倒序，末尾加一行“清除历史”
     */
    private void showHistory() {
        Cursor cursor = getContentResolver().query(AppContentProvider.SearchHistory.CONTENT_URI,
                null, null, null, AppContentProvider.SearchHistory.COLUMNS.TIME + " desc");
        List<SearchModel> history = SearchHistoryUtils.parseSearchHistory(cursor);
        // The query can return a null cursor. A non-null cursor is closed as soon as it has been
        // parsed.
        if (cursor != null) {
            cursor.close();
        }
        List<SearchModel> list = new ArrayList<>();
        // No history means no rows at all, not a lone clear row.
        if (history != null && !history.isEmpty()) {
            list.addAll(history);
            SearchModel clear = new SearchModel();
            clear.itemType = "clear";
            list.add(clear);
        }
        mAdapter.setList(list);
    }

    @Override
    public void onTextChanged(String text) {
        search(text.trim());
    }

    /**
     * 点击输入框右侧按钮：按当前关键词搜索并记入历史
     */
    @Override
    public void finishSelf() {
        String keyword = mSearchEdit.getText().toString().trim();
        // With an empty field the button acts as close, and nothing is saved.
        if (TextUtils.isEmpty(keyword)) {
            finish();
            return;
        }
        // History is written before searching, so the keyword is kept even if the request fails.
        saveHistory(keyword);
        search(keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchModel model = mAdapter.getList().get(position);
        if ("search".equals(model.itemType)) {
            mSearchEdit.setText(model.keyword);
            // The cursor is placed after the keyword; for example, keyword "abc" puts the
            // selection at 3.
            mSearchEdit.setSelection(model.keyword.length());
        } else if ("clear".equals(model.itemType)) {
            // A null selection and null arguments delete every history row. The adapter then drops
            // its history rows without a new query.
            SearchHistoryUtils.deleteSearchHistory(this, null, null);
            mAdapter.removeHistoryData();
        } else {
            ActivityJumper.jump(this, ActivityJumper.parse(this, model.scheme), getScheme());
        }
    }

    private void saveHistory(String keyword) {
        ContentValues values = new ContentValues();
        values.put(AppContentProvider.SearchHistory.COLUMNS.KEYWORD, keyword);
        values.put(AppContentProvider.SearchHistory.COLUMNS.TIME, System.currentTimeMillis());
        values.put(AppContentProvider.SearchHistory.COLUMNS.IS_PRODUCT, 0);
        getContentResolver().insert(AppContentProvider.SearchHistory.CONTENT_URI, values);
    }

    private void search(final String keyword) {
        // Clearing the field returns to the history list instead of searching for an empty string.
        if (TextUtils.isEmpty(keyword)) {
            showHistory();
            return;
        }
        // 新的关键词到来时丢弃上一次还未返回的搜索
        cancelRequest();
        // Uri.encode escapes spaces and characters outside ASCII, so the keyword "a b" is sent as
        // "a%20b".
        String url = ApiConfig.ApiUrls.apiUrl + "/search?keyword=" + Uri.encode(keyword);
        GsonRequest<List<SearchModel>> request = new GsonRequest<>(url, new TypeReference<List<SearchModel>>() {
        }, new Response.Listener<List<SearchModel>>() {
            @Override
            public void onResponse(List<SearchModel> result) {
                // A response for a keyword that no longer matches the field is ignored, so a slow
                // older search cannot overwrite newer results.
                if (!keyword.equals(mSearchEdit.getText().toString().trim())) {
                    return;
                }
                // The adapter gets a copy of the result list, and a null result shows an empty
                // list.
                mAdapter.setList(result == null ? new ArrayList<SearchModel>() : new ArrayList<>(result));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is cleared rather than keeping the history or earlier
                // results on screen.
                mAdapter.setList(new ArrayList<SearchModel>());
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }
}
