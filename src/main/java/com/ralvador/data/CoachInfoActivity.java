/*
 * Shows a coach's page: a header with name, English name, an age/team/role line, portrait, team
 * logo, and a blurred nationality logo applied to the name view, above a two-tab pager of news
 * feed and coach data plus a follow button. onCreate finds the views and reads coachId from the
 * intent; only if it is present does it set up the pager and toolbar and send the coach-details
 * and follow-state requests. The field followed holds the follow state; a click sends a follow or
 * unfollow request based on it, flips it on success and posts FollowChangedEvent. Two listeners
 * keep the tabs and pager in step.
 */
package com.ralvador.data;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingTextView;
import android.support.design.widget.MyCollapsingToolbarLayout;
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
import com.ralvador.event.FollowChangedEvent;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.data.fragment.CoachInfoFragment;
import com.ralvador.data.fragment.NormalAllFeedFragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.CoachModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.mzule.activityrouter.annotation.Router;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 教练
 */
@Router("v1/data/coach/:coachId")
public class CoachInfoActivity extends BaseActivity {
    /**
     * Set only by getIntentValue; every request URL, the scheme and both pager fragments use it,
     * so it must be non-empty before setupView and the requests run.
     */
    private String coachId;

    private TextView mPlayerDesc, mPlayerExperience;
    private TextView mPlayerName;
    private TabItemLayout mTabLayout;
    private FlingLeftViewPager mViewPager;
    private SimpleDraweeView mHead,mPlayerIcon;
    private View mTitleLayout;
    private Toolbar toolbar;
    private TextView titleTextView;
    private FloatingTextView floatTextView;
    /**
     * A left fling reported by the pager closes the page.
     */
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            finish();
        }
    };
    private AppBarLayout mAppBarLayout;
    private MyCollapsingToolbarLayout mCollapsingToolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_info);
        mPlayerDesc = findViewById(R.id.player_desc);
        mFollowBtn = findViewById(R.id.follow_btn);
        mPlayerExperience = findViewById(R.id.player_experience);
        mViewPager = findViewById(R.id.view_pager);
        mPlayerIcon = findViewById(R.id.player_icon);
        mHead = findViewById(R.id.head);
        mTabLayout = findViewById(R.id.tab_layout);
        mPlayerName = findViewById(R.id.player_name);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        // Tab order must match MyAdapter's fragment order: index 0 is the news feed, index 1 the
        // coach data; tab 0 starts selected.
        mTabLayout.setupData(new ArrayList<String>() {
            {
                add(getString(R.string.top_toolbar_label_news));
                add(getString(R.string.top_toolbar_label_data));
            }
        }, 0);

        // When the id is missing, getIntentValue has already shown a toast and left the page, so
        // no pager, toolbar or requests are set up.
        if (getIntentValue()) {
            setupView();
            request();
            requestFollowState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Last coach details received; null until the details request succeeds, and read by the
     * floating-title listener for the toolbar title.
     */
    private CoachModel model;

    public void setupView() {
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        // A limit of 3 exceeds the two pages, so both fragments stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mFollowBtn.setOnClickListener(mFollowOnClickListener);

        floatTextView = findViewById(R.id.title);
        // When the floating title reports visible, the toolbar shows the coach name (once loaded)
        // on the title color; otherwise it shows the generic coach label on a half-transparent
        // background.
        floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onTitleVisibleChanged(boolean visible) {
                if(visible) {
                    if(model != null && !TextUtils.isEmpty(model.name)) {
                        titleTextView.setText(model.getName());
                    }
                    toolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    titleTextView.setText(getString(R.string.coach));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                }
            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {

            }

            @Override
            public void onPaddingChanged(int padding) {

            }
        });
        titleTextView = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar);
        // Posting waits until layout so mTitleLayout has a measured height; mTitleLayout is
        // assigned later in this method, before the runnable runs. On KitKat and later the toolbar
        // also spans the status bar: a 56 px title bar and a 24 px status bar give an 80 px
        // toolbar with 24 px top padding. The final height becomes the floating text view's
        // threshold.
        toolbar.post(new Runnable() {
            @Override
            @TargetApi(14)
            public void run() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight() + AppUtils.getStatusBarHeight(context);
                    toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0 ,0);
                } else {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight();
                }
                floatTextView.setThreshold(toolbar.getLayoutParams().height);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        mAppBarLayout = findViewById(R.id.appbar);
        mTitleLayout = findViewById(R.id.title_bar);
    }

    public boolean getIntentValue() {
        // Both a null and an empty extra count as missing.
        if (getIntent().getStringExtra("coachId") != null && !getIntent().getStringExtra("coachId").equals("")) {
            coachId = getIntent().getStringExtra("coachId");
            setBusinessId(coachId);
            return true;
        } else {
            ToastUtils.show(context, getString(R.string.notfind_coach_info));
            // The caller still receives false, so onCreate skips setup after leaving the page.
            onBackPressed();
        }
        return false;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step when the user swipes between pages.
            mTabLayout.setItemSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int position) {
            // A tab click moves the pager and marks the tab, the reverse of the page-change
            // listener.
            mViewPager.setCurrentItem(position);
            mTabLayout.setItemSelected(position);
        }
    };



    @Override
    public void finish() {
        super.finish();
        // Runs on every exit path, including the back button, the fling and the missing-id case,
        // so each one slides out to the right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Slide-out is allowed only while the first page shows; on the second page it is turned
        // off before the touch is dispatched.
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static final String tag = "CoachInfoActivity";

    /**
     * Loads coach details as a CoachModel from the person endpoint with the app version as a query
     * parameter; the request is queued through addRequest.
     */
    private void request() {
        GsonRequest<CoachModel> request = new GsonRequest<>(
                ApiConfig.ApiUrls.baseUrl + "/data/v1/sample/person/" + coachId + "?version=" + ApiConfig.AppInfo.version,
                CoachModel.class, getHeader(), new Response.Listener<CoachModel>() {
            @Override
            public void onResponse(CoachModel response) {
                bindCoachModel(response);
            }

            public void bindCoachModel(CoachModel m) {
                if (m != null) {
                    model = m;
                    if (!TextUtils.isEmpty(m.getName()))
                        mPlayerName.setText(m.getName());
                    if (!TextUtils.isEmpty(m.getEn_name()))
                        mPlayerDesc.setText(m.getEn_name());
                    // Age, team name and role are joined with "/", and one trailing "/" is
                    // trimmed: age "45" and team "Lions" with no role give "45/Lions/", shown as
                    // "45/Lions"; with all three missing the line is empty.
                    StringBuilder builder = new StringBuilder();

                    if (!TextUtils.isEmpty(m.age))
                        builder.append(m.age).append("/");

                    if (m.team_info != null && !TextUtils.isEmpty(m.team_info.team_name))
                        builder.append(m.team_info.team_name).append("/");

                    if (m.team_info != null && !TextUtils.isEmpty(m.team_info.getRole()))
                        builder.append(m.team_info.getRole());

                    mPlayerExperience.setText(builder.toString().endsWith("/") ? builder.toString().substring(0, builder.length() - 1) : builder.toString());

                    if (!TextUtils.isEmpty(m.logo))
                        mHead.setImageURI(AppUtils.toUri(m.logo));
                    // Without a team logo a placeholder drawable is shown, so a logo from an
                    // earlier bind does not stay.
                    if (m.team_info != null && !TextUtils.isEmpty(m.team_info.team_logo))
                        mPlayerIcon.setImageURI(m.team_info.team_logo);
                    else
                        mPlayerIcon.setImageResource(R.drawable.team_icon_null);

                    // The nationality logo is fetched as a decoded bitmap through Fresco, with the
                    // subscriber running on TaskExecutor's executor. The blur is posted to
                    // mPlayerName so applyBlur runs on the UI thread.
                    if (!TextUtils.isEmpty(m.nationality_logo)) {
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(m.nationality_logo)).build();
                        DataSource<CloseableReference<CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
                        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                                if (mPlayerName != null && bitmap != null) {
                                    final Bitmap blurred = Bitmap.createBitmap(bitmap);
                                    mPlayerName.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.applyBlur(getApplicationContext(), mPlayerName, blurred);
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            }
                        }, com.ralvador.core.task.TaskExecutor.getInstance().getExecutor());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears; the header keeps its layout defaults.
                ToastUtils.show(context, getString(R.string.notfind_coach_info));
            }
        });

        addRequest(request);
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    private Button mFollowBtn;

    /**
     * Fetches whether the user follows this coach. Caching is off so an old answer is not shown,
     * and the page's headers are added for the user's identity.
     */
    private void requestFollowState() {
        StringRequest request = new StringRequest(ApiConfig.ApiUrls.baseUrl + "/person/followed/" + coachId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleFollowStateResult(response);
                    }

                    public void handleFollowStateResult(String msg) {
                        if (msg != null) {
                            com.alvoro.core.Logger.debug(tag, "requestFollowState:" + msg);
                            try {
                                JSONObject jsonObject = new JSONObject(msg);
                                // A body with a "followed" key sets the field; a body without it,
                                // or one that fails to parse, keeps the current value, but the
                                // button is still refreshed. A null body changes nothing.
                                if (jsonObject.has("followed")) {
                                    boolean followed = jsonObject.getBoolean("followed");
                                    CoachInfoActivity.this.followed = followed;
                                    AppUtils.updateFollowButton(context, mFollowBtn, CoachInfoActivity.this.followed);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppUtils.updateFollowButton(context, mFollowBtn, CoachInfoActivity.this.followed);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the button shows the current value, false if no state
                        // has been loaded.
                        AppUtils.updateFollowButton(context, mFollowBtn, CoachInfoActivity.this.followed);
                    }
                });
        request.setShouldCache(false);
        request.addHeaders(getHeader());
        addRequest(request);
    }

    /**
     * False until the follow-state response says otherwise; it chooses the follow or unfollow
     * endpoint and is flipped after each successful follow request.
     */
    private boolean followed;
    private View.OnClickListener mFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-out user is sent to login with jump_when_success false and no request is
            // made, so following needs another tap after login.
            if (!AppUtils.isLoggedIn(getApplicationContext())) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("jump_when_success", false);
                startActivity(intent);
                return;
            }
            requestFollow();
        }
    };

    private void requestFollow() {
        // The path uses "follow" when followed is false and "unfollow" when it is true.
        StringRequest request = new StringRequest(0,
                ApiConfig.ApiUrls.baseUrl + "/person/" + (followed ? "unfollow" : "follow") + "/" + coachId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleFollowResult(response);
                    }

                    public void handleFollowResult(String msg) {
                        Logger.debug(tag, "requestFollow:" + msg);
                        // needFollowSync receives the state before the flip, 1 if the user was
                        // following and 0 otherwise; when it returns true, a follow check is
                        // started through AppService.
                        if (AppUtils.needFollowSync(getApplicationContext(), followed ? 1 : 0)) {
                            AppService.startCheckUserFollow(getApplicationContext());
                        }
                        followed = !followed;
                        AppUtils.updateFollowButton(context, mFollowBtn, followed);
                        // Other screens listening on EventBus learn that a follow state changed.
                        EventBus.getDefault().post(new FollowChangedEvent(true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The default failure text is replaced by the message of a JSON error body
                        // when it parses and is non-empty; parse errors keep the default.
                        String errorMsg = context.getString(R.string.threadl_failed);
                        if (error.networkResponse != null && (error.networkResponse.data != null)) {
                            try {
                                String body = new String(error.networkResponse.data);
                                ErrorEntity errorEntity = JSON.parseObject(body, ErrorEntity.class);
                                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()))
                                    errorMsg = errorEntity.getMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ToastUtils.show(context, errorMsg);
                    }
                });
        request.setShouldCache(false);
        request.addHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public String getScheme() {
        // The page's scheme combines the "coach" type with coachId.
        return super.getScheme("coach", coachId);
    }

    @Override
    public String getPageGenericName() {
        return "/rank/coach";
    }

    /**
     * Builds both fragments once per adapter with the coachId of that moment, which is why
     * setupView creates it only after getIntentValue succeeds. getCount's fixed 2 matches the
     * array length and the two tab labels.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        Fragment fragments[] = new Fragment[]{
                NormalAllFeedFragment.newInstance(coachId, "player", true, null),
                CoachInfoFragment.newInstance(coachId)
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
            return 2;
        }
    }
}
