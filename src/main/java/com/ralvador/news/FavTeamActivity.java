/*
 * A screen that downloads the teams the user can follow, hands them to a FavTeamFragment, and
 * follows whichever team the fragment reports. Each pick sends the team id through
 * AppServiceStarter and sets RESULT_OK. The page closes after a pick only when it was launched
 * with finishWhenChosen true.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.news.callback.FavTeamCallBack;
import com.ralvador.news.entity.FavTeamEntity;
import com.ralvador.news.fragment.FavTeamFragment;
import com.ralvador.news.util.ApiConfig;

/**
 * 关注球队：列出可关注的球队（FavTeamFragment），点选的球队加入关注，返回时结果为RESULT_OK
 */
public class FavTeamActivity extends BaseActivity implements FavTeamCallBack {

    private static final String EXTRA_FINISH_WHEN_CHOSEN = "finish_when_chosen";

    /**
     * @param finishWhenChosen 为true时选中一支球队后即返回
     */
    public static Intent getIntent(Context context, boolean finishWhenChosen) {
        Intent intent = new Intent(context, FavTeamActivity.class);
        intent.putExtra(EXTRA_FINISH_WHEN_CHOSEN, finishWhenChosen);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_team);
        // The fragment is added only when the list arrives. A failed request is ignored and leaves
        // the container empty.
        addRequest(new GsonRequest<>(ApiConfig.ApiUrls.baseUrl + "/v2/team/fav_list", FavTeamEntity.class, getHeader(),
                new Response.Listener<FavTeamEntity>() {
                    @Override
                    public void onResponse(FavTeamEntity response) {
                        // Skips the fragment when the activity is closing, since there is no
                        // screen left to show it on.
                        if (response == null || isFinishing()) {
                            return;
                        }
                        FavTeamFragment fragment = FavTeamFragment.newInstance(response);
                        fragment.setFavTeamCallBack(FavTeamActivity.this);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fav_team_container, fragment)
                                .commitAllowingStateLoss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }

    /**
     * 选中的球队交给AppService关注
     */
    @Override
    public void favTeamCallBack(FavTeamEntity team) {
        // Runs once per pick, so repeated picks each send their team id to the service.
        AppServiceStarter.startDealFollow(this, team.getId(), 0);
        setResult(RESULT_OK);
        if (getIntent().getBooleanExtra(EXTRA_FINISH_WHEN_CHOSEN, false)) {
            finish();
        }
    }
}
