/*
 * Shows one special's article list. On first creation it builds a TabsDbModel whose id and API URL
 * come from the special id and hosts a CommonNewsFragment with it. The same id also forms the
 * page's scheme.
 */
package com.ralvador.news;

import android.os.Bundle;

import com.alvoro.core.Lang;
import com.galvodor.news.R;
import com.ralvador.news.fragment.CommonNewsFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.ApiConfig;

/**
 * 专题页：NEWS_ID_KEY为专题id，专题下的文章列表由CommonNewsFragment显示
 */
public class SpecialActivity extends BaseActivity {

    private long mSpecialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // 路由v1/article/specials/:NEWS_ID_KEY声明为long，多数列表也传long；CommonNewsFragment传字符串
        mSpecialId = getIntent().getLongExtra("NEWS_ID_KEY", Lang.toLong(getIntent().getStringExtra("NEWS_ID_KEY")));
        if (savedInstanceState == null) {
            TabsDbModel model = new TabsDbModel();
            // The id field is an int, so the long id is narrowed here, while the API URL keeps the
            // full long value.
            model.id = (int) mSpecialId;
            model.api = ApiConfig.ApiUrls.baseUrl + "/v2/specials/" + mSpecialId;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.special_container, CommonNewsFragment.newInstance(model, -1))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public String getScheme() {
        return super.getScheme("specials", String.valueOf(mSpecialId));
    }
}
