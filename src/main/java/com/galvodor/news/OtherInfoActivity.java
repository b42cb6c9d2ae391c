/*
 * Shows one tagged player's page, keyed by the playerId from the routed intent. onCreate reads the
 * id, wires the views, then starts two requests through the base class addRequest: one loads the
 * profile and one checks the follow state. The profile response fills the header and stores name,
 * English name and info, and only then builds the two-page pager, because the adapter's fragments
 * read those fields when it is constructed. The followed field holds the follow state: the state
 * request seeds it, and each successful follow or unfollow request flips it and redraws the
 * button.
 */
package com.galvodor.news;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.fresco.FrescoBitmapCallback;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.data.fragment.NormalFeedFragment;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.OtherInfoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mzule.activityrouter.annotation.Router;
import com.galvodor.news.fragment.OtherPlayerInfoFragment;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 球员详情
 */
@Router("v1/customtag/:playerId")
public class OtherInfoActivity extends BaseFragmentActivity {

    private final static String tag = "OtherInfoActivity";

    /**
     * Two-page adapter: page 0 is the feed for this tag id and page 1 the player profile. The
     * array is filled when the adapter is built, so it captures personId, info, name and name_dec
     * at that moment, and later changes to those fields do not reach the fragments.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        Fragment[] fragments = new Fragment[]{
                NormalFeedFragment.newInstance("customtag", personId),
                OtherPlayerInfoFragment.newInstance(info, name, name_dec),
        };

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the fragment array and the two tab titles set up in onCreate.
            return 2;
        }
    }

    private OtherInfoModel model;

    private String info;// 球员资料
    private String name;
    private String name_dec;

    private Button mFollowBtn;        // 关注、取消关注

    private FlingLeftViewPager mViewPager;      // 页面容器

    private SimpleDraweeView mHead;
    private TextView mPlayerName;       // 球员名字
    private TextView mPlayerDesc;       // 球员英文名称
    private TabItemLayout mTabLayout;

    private String personId;
    /**
     * Starts false. It is set from the follow-state response and inverted after each successful
     * follow request, and it picks which endpoint requestFollow calls.
     */
    private boolean followed;      // 是否已经关注
    private FloatingTextView floatTextView;

    private Toolbar toolbar;

    private View mTitleLayout;
    private TextView title;
    private AppBarLayout mAppBarLayout;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_info);
        mPlayerDesc = findViewById(R.id.player_desc);
        mFollowBtn = findViewById(R.id.follow_btn);
        title = findViewById(R.id.toolbar_title);
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
        mHead = findViewById(R.id.head);
        mPlayerName = findViewById(R.id.player_name);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        // Titles are in page order, so tab 0 is the feed and tab 1 the profile, matching
        // MyAdapter. The trailing 0 selects the first tab.
        mTabLayout.setupData(new ArrayList<String>() {
            {
                add(getString(R.string.dynamic));
                add(getString(R.string.material));
            }
        }, 0);
        // When the id is missing, getIntentValue has already backed out, so no listeners are
        // attached and no requests are sent.
        if (getIntentValue()) {
            setupView();
            request();
            requestFollowState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked before every touch: slide-out is enabled only while the first page shows, so on
        // the profile page horizontal swipes stay with the pager.
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取intnet中传递的值 ,
     *
     * @return false representation,something error, need finish
     */
    public boolean getIntentValue() {
        // Null and empty ids are both rejected. For example, playerId "" shows the not-found
        // toast, backs out and returns false, so onCreate skips setup.
        if (getIntent().getStringExtra("playerId") != null && !getIntent().getStringExtra("playerId").equals("")) {
            personId = getIntent().getStringExtra("playerId");
            return true;
        } else {
            ToastUtils.showToast(context, getString(R.string.notfind_playerinfo));
            OtherInfoActivity.this.onBackPressed();
            return false;
        }
    }

    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            // A left fling past the pager's edge closes the page.
            finish();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step when the page changes by swiping.
            mTabLayout.setItemSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnClickListener mFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Signed-out users are sent to the login screen with jump_when_success false. The
            // follow request is sent only when already logged in, and nothing here resends it
            // after login.
            if (!AppUtils.isLogin(getApplicationContext())) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("jump_when_success", false);
                startActivity(intent);
            } else {
                requestFollow();
            }
        }
    };

    /**
     * 设置页面视图， 设置监听器
     */
    public void setupView() {
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mFollowBtn.setOnClickListener(mFollowOnClickListener);
        // The listener reports whether the title area is visible. When it is, the toolbar shows
        // the player name on the title colour; otherwise it shows the generic player string on a
        // half-transparent background.
        floatTextView = findViewById(R.id.title);
        floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onTitleVisibleChanged(boolean visible) {
                if (visible) {
                    // The name is used only once the profile has loaded with a non-empty name;
                    // otherwise the previous title text stays.
                    if (model != null && !TextUtils.isEmpty(model.getName())) {
                        titleTextView.setText(model.getName());
                    }
                    toolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    titleTextView.setText(getString(R.string.player));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                }
            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {
            }

            @Override
            public void onPaddingChanged(int value) {
            }
        });

        titleTextView = findViewById(R.id.toolbar_title);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Posted so it runs after layout, when mTitleLayout (assigned at the end of this method)
        // has a measured height. On KitKat and later the toolbar grows by the status-bar height
        // and is padded down by it: a 48px title bar and a 24px status bar give a 72px toolbar
        // with 24px top padding. That height becomes the float threshold.
        toolbar.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight() + AppUtils.getStatusBarHeight(context);
                    toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                } else {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight();
                }
                floatTextView.setThreshold(toolbar.getLayoutParams().height);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OtherInfoActivity.this.finish();
            }
        });
        mAppBarLayout = findViewById(R.id.appbar);
        mTitleLayout = findViewById(R.id.title_bar);
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    /**
     * A tab tap moves the pager and marks the tab directly, so the highlight does not wait for
     * onPageSelected.
     */
    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int item) {
            mViewPager.setCurrentItem(item);
            mTabLayout.setItemSelected(item);
        }
    };

    /**
     * 请求球员资料
     */
    private void request() {
        // Loads the profile from BASE_URL/customtag/<personId>, parsed into OtherInfoModel; for
        // example, id 42 gives .../customtag/42. Headers come from getHeader().
        GsonRequest<OtherInfoModel> personRequest = new GsonRequest<>(ApiConfig.ApiUrls.BASE_URL + "/customtag/" + personId, OtherInfoModel.class,
                getHeader(), new Response.Listener<OtherInfoModel>() {
            @Override
            public void onResponse(OtherInfoModel response) {
                if (response == null) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.failed_request_player_info));
                } else {
                    // These fields must be set before the adapter below is created, because
                    // MyAdapter copies them into its fragments on construction.
                    model = response;
                    info = response.getInfo();
                    name = response.getName();
                    name_dec = response.getEn_name();
                    // The pager has no pages until this succeeds; a null or failed response leaves
                    // it empty.
                    mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                    // Each header field is updated only when the server sent a non-empty value, so
                    // the layout's defaults remain otherwise.
                    if (!TextUtils.isEmpty(response.getPage_title())) {
                        title.setText(response.getPage_title());
                    }
                    if (!TextUtils.isEmpty(response.getName())) {
                        mPlayerName.setText(response.getName());
                    }
                    if (!TextUtils.isEmpty(response.getEn_name())) {
                        mPlayerDesc.setText(response.getEn_name());
                    }
                    if (!TextUtils.isEmpty(response.getAvatar())) {
                        FrescoUtils.loadImage(mHead, response.getAvatar());
                    }
                    if (!TextUtils.isEmpty(response.getNationality_img())) {
                        // The flag is fetched as a bitmap and attached as an icon to the name
                        // view. On failure or cancel the name is left without a flag.
                        FrescoUtils.fetchBitmap(Uri.parse(response.getNationality_img()), new FrescoBitmapCallback() {
                            @Override
                            public void onFailure(Uri uri, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(Uri uri) {

                            }

                            @Override
                            public void onSuccess(Uri uri, Object uriObject) {
                                showNationalityFlag(uri, (Bitmap) uriObject);
                            }

                            public void showNationalityFlag(Uri playerAvatarUri, Bitmap bitmap) {
                                if (mPlayerName != null) {
                                    AppUtils.setTextViewIcon(getApplicationContext(), mPlayerName, bitmap);
                                }
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.failed_request_player_info));
            }
        });
        addRequest(personRequest);
    }


    /**
     * 请求关注状态
     */
    private void requestFollowState() {
        // Asks BASE_URL/customtag/followed/<personId> whether the user follows this tag. Headers
        // are added after construction, before queuing.
        StringRequest stateRequest = new StringRequest(
                ApiConfig.ApiUrls.BASE_URL + "/customtag/followed/" + personId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null body draws nothing. Any other body ends with the button drawn
                        // once, either from the parsed value or from the current one.
                        if (response != null) {
                            Logger.log(tag, "requestFollowState:" + response);
                            try {
                                // Expects a JSON object with a boolean followed. A body without
                                // that key, or one that fails to parse, falls through to drawing
                                // the button from the current value, which is false unless set
                                // earlier.
                                JSONObject json = new JSONObject(response);
                                if (json.has("followed")) {
                                    followed = json.getBoolean("followed");
                                    AppUtils.setFollowButtonState(context, mFollowBtn, followed);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppUtils.setFollowButtonState(context, mFollowBtn, followed);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the button still reflects the current value, so it is drawn
                // either way.
                AppUtils.setFollowButtonState(context, mFollowBtn, followed);
            }
        });
        stateRequest.addHeaders(getHeader());
        addRequest(stateRequest);
    }

    /**
     * 发送关注或者取消关注请求
     */
    private void requestFollow() {
        // The path picks unfollow when followed is true and follow otherwise; for example,
        // .../customtag/follow/42 for a tag not yet followed.
        StringRequest followRequest = new StringRequest(
                0,
                ApiConfig.ApiUrls.BASE_URL + "/customtag/" + (followed ? "unfollow" : "follow") + "/" + personId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.log(tag, "requestFollow:" + response);
                        // Uses followed before it is inverted below, so the argument is 1 after an
                        // unfollow and 0 after a follow. When updateFollowCount returns true, a
                        // service run re-checks the follow list. The inversion must stay after
                        // this call.
                        if (AppUtils.updateFollowCount(getApplicationContext(), followed ? 1 : 0)) {
                            // 重新检查关注列表
                            AppService.startCheckUserFollow(getApplicationContext());
                        }
                        followed = !followed;
                        AppUtils.setFollowButtonState(context, mFollowBtn, followed);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Starts with a generic failure text and replaces it with the message field of the
                // server's error body when present; unparsable bodies keep the generic text.
                // followed is not changed on failure.
                String message = context.getString(R.string.threadl_failed);
                try {
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        ErrorEntity entity = JSON.parseObject(new String(error.networkResponse.data), ErrorEntity.class);
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                            message = entity.getMessage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showToast(context, message);
            }
        });
        followRequest.addHeaders(getHeader());
        addRequest(followRequest);
    }

}
