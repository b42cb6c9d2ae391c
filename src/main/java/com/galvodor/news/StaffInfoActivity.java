/*
 * Shows a staff member's profile screen, with a header, a follow button and a two-page pager
 * holding a feed and an info page. onCreate first checks the "playerId" extra; only when it is
 * present does it wire the views and start two requests in parallel, one for the profile details
 * and one for the follow state. The details response fills mPersonName, mNameDec and mInfo and
 * then builds the pager adapter, whose fragments read those fields. mFollowed is shared by the
 * follow-state response, the follow button's request and its success handler, which flips it.
 */
package com.galvodor.news;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.ralvador.news.model.PlayerDetailInfoModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mzule.activityrouter.annotation.Router;
import com.galvodor.news.fragment.OtherPlayerInfoFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The route placeholder has the same name as the "playerId" extra that getIntentValue reads.
 */
@Router("v1/data/staff/:playerId")
public class StaffInfoActivity extends BaseFragmentActivity {
    /**
     * Log tag passed to Logger for the follow requests.
     */
    private static final String tag        = "StaffInfoActivity";
    TextView mPlayerDesc;
    Button mFollowBtn;
    TextView                               mToolBarTitle;
    FlingLeftViewPager                     mViewPager;
    TabItemLayout                          mTabLayout;

    SimpleDraweeView mHead;
    TextView mPlayerName;

    /**
     * Set only by getIntentValue; it goes into both request URLs and into the feed fragment.
     */
    String            mPersonId;
    /**
     * mPersonName, mNameDec and mInfo stay null until a successful details response fills them.
     */
    private String     mPersonName;
    private String     mNameDec;
    private String  mInfo;

    /**
     * Starts false and stays false if the follow-state request fails; requestFollow reads it to
     * choose between follow and unfollow.
     */
    private boolean mFollowed;

    private FloatingTextView mFloatTextView;
    private TextView mTitleTextView;
    private View    mTitleLayout;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;

    /**
     * A static helper that builds a launch intent carrying the id under the same "playerId" key
     * that getIntentValue reads.
     */
    public static Intent getIntent(Context context, String playerId) {
        Intent i = new Intent(context, StaffInfoActivity.class);
        i.putExtra("playerId", playerId);
        return i;
    }

    /**
     * Flinging left on the pager closes the screen.
     */
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener
            = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            finish();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the tab highlight in step when the user swipes between pages.
            mTabLayout.setItemSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * A null or empty extra shows a toast, calls onBackPressed and returns false, so onCreate
     * skips the view setup and both requests; any other string is stored as mPersonId.
     */
    public boolean getIntentValue() {
        if (getIntent().getStringExtra("playerId") == null || getIntent().getStringExtra("playerId").equals("")) {
            ToastUtils.show(context, getString(R.string.notfind_playerinfo));
            onBackPressed();
            return false;
        } else {
            mPersonId = getIntent().getStringExtra("playerId");
            return true;
        }
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_info);
        mPlayerDesc = findViewById(R.id.player_desc);
        mFollowBtn = findViewById(R.id.follow_btn);
        mToolBarTitle = findViewById(R.id.toolbar_title);
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
        mHead = findViewById(R.id.head);
        mPlayerName = findViewById(R.id.player_name);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        // The title order fixes the tab indexes: 0 is the feed page and 1 is the info page,
        // matching the fragment order in MyAdapter.
        List<String> titles = new ArrayList<String>() {{
            add(getString(R.string.dynamic));
            add(getString(R.string.material));
        }};
        mTabLayout.setupData(titles, 0);
        // The id must be validated and stored before setupView and the requests, because both
        // request URLs append mPersonId.
        if(getIntentValue()) {
            setupView();
            request();
            requestFollowState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The base activity's slide-out gesture is enabled only on page 0, so on page 1 horizontal
        // swipes go to the pager. This is re-evaluated on every touch before normal dispatch.
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setupView() {
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mFollowBtn.setOnClickListener(mFollowOnClickListener);

        mFloatTextView = findViewById(R.id.title);
        // When the floating title becomes visible, the toolbar shows the person's name, if it has
        // loaded, on the title colour; otherwise it shows the generic player label on a
        // half-transparent background.
        mFloatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onPaddingChanged(int paddingTop) {

            }

            @Override
            public void onTitleVisibleChanged(boolean visible) {
                if (visible) {
                    if(!TextUtils.isEmpty(mPersonName))mTitleTextView.setText(mPersonName);
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    mTitleTextView.setText(getString(R.string.player));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                }
            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {

            }
        });

        mTitleTextView = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.toolbar);
        // Posting defers the sizing until the views are laid out, so mTitleLayout (assigned at the
        // end of this method) has a measured height. On KitKat and later the status bar height is
        // added and used as top padding; for example, a 56px title bar and a 24px status bar give
        // an 80px toolbar with 24px padding.
        mToolbar.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mToolbar.getLayoutParams().height = mTitleLayout.getHeight() + AppUtils.getStatusBarHeight(context);
                    mToolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                } else {
                    mToolbar.getLayoutParams().height = mTitleLayout.getHeight();
                }
                // The final toolbar height becomes the floating title's threshold.
                mFloatTextView.setThreshold(mToolbar.getLayoutParams().height);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppBarLayout = findViewById(R.id.appbar);

        mTitleLayout = findViewById(R.id.title_bar);
    }

    private void request() {
        // Fetches the details by appending the id to the person detail path, sending the app's
        // request headers.
        GsonRequest request = new GsonRequest(ApiConfig.ApiUrls.BASE_URL + "/data/v1/detail/person/" + mPersonId, PlayerDetailInfoModel.class,
                AppUtils.getRequestHeaders(getApplicationContext()),
                new Response.Listener<PlayerDetailInfoModel>() {
                    @Override
                    public void onResponse(PlayerDetailInfoModel response) {
                        handleDetailResponse(response);
                    }

                    public void handleDetailResponse(PlayerDetailInfoModel detailInfo) {
                        // A null model or a missing base_info only shows a toast. No adapter is
                        // set in that case, so the pager stays empty.
                        if (detailInfo == null || detailInfo.base_info == null) {
                            ToastUtils.show(getApplicationContext(),
                                    getString(R.string.failed_request_player_info));
                        } else {
                            PlayerInfoModel baseInfo = detailInfo.base_info;
                            mInfo = baseInfo.getInfo();
                            mPersonName = baseInfo.getName();
                            mNameDec = baseInfo.getPerson_en_name();
                            // The adapter must be created after the three fields are assigned,
                            // because its fragment array reads them when it is constructed.
                            mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                            // Empty name or description values leave the views' existing text
                            // unchanged.
                            if (!TextUtils.isEmpty(mPersonName))
                                mPlayerName.setText(mPersonName);
                            if (!TextUtils.isEmpty(mNameDec))
                                mPlayerDesc.setText(mNameDec);
                            if (!TextUtils.isEmpty(baseInfo.getPerson_logo())) {
                                FrescoUtils.displayImage(mHead, baseInfo.getPerson_logo());
                            }
                            if (!TextUtils.isEmpty(baseInfo.getNationality_logo())) {
                                // The nationality logo is decoded to a bitmap and attached to the
                                // name text as an icon. Load failure and cancellation are ignored.
                                FrescoUtils.loadBitmap(Uri.parse(baseInfo.getNationality_logo()),
                                        new FrescoBitmapCallback() {
                                            @Override
                                            public void onSuccess(Uri uri, Object res) {
                                                applyNationalityLogo(uri, (Bitmap) res);
                                            }

                                            public void applyNationalityLogo(Uri uri, Bitmap bitmap) {
                                                if (mPlayerName != null) {
                                                    AppUtils.setTextIcon(getApplicationContext(), mPlayerName, bitmap);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Uri uri, Throwable throwable) {

                                            }

                                            @Override
                                            public void onCancel(Uri uri) {

                                            }
                                        });
                            }
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse error from the details request shows the same failure
                // toast.
                ToastUtils.show(getApplicationContext(), getString(R.string.failed_request_player_info));
            }
        });
        addRequest(request);
    }

    /**
     * Asks whether the current user follows this person; a response such as {"followed":true} sets
     * mFollowed and redraws the button.
     */
    private void requestFollowState() {
        StringRequest followStateRequest = new StringRequest(
                ApiConfig.ApiUrls.BASE_URL + "/person/followed/" + mPersonId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleFollowResponse(response);
                    }

                    public void handleFollowResponse(String result) {
                        // A null body leaves the button untouched, unlike the error path below.
                        if (result != null) {
                            Logger.d(tag, "requestFollowState:" + result);
                            try {
                                JSONObject resultJSON = new JSONObject(result);
                                if (resultJSON.has("followed")) {
                                    mFollowed = resultJSON.getBoolean("followed");
                                    AppUtils.updateFollowButton(context, mFollowBtn, mFollowed);
                                    // Returning here skips the fallback redraw below.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached when the key is missing or the JSON cannot be parsed, so the
                            // button is redrawn from the current mFollowed value.
                            AppUtils.updateFollowButton(context, mFollowBtn, mFollowed);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the button still shows the last known state, which is false
                // before any success.
                AppUtils.updateFollowButton(context, mFollowBtn, mFollowed);
            }
        });
        followStateRequest.addHeaders((AppUtils.getRequestHeaders(getApplicationContext())));
        addRequest(followStateRequest);
    }

    private void requestFollow() {
        // The path segment is chosen from the current state: when mFollowed is true the request
        // unfollows, otherwise it follows.
        StringRequest followRequest = new StringRequest(0,
                ApiConfig.ApiUrls.BASE_URL + "/person/" + (mFollowed ? "unfollow" : "follow") + "/" + mPersonId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleFollowResult(response);
                    }

                    public void handleFollowResult(String result) {
                        Logger.d(tag, "requestFollow:" + result);
                        // This runs before the flip, so 1 means the request just completed was an
                        // unfollow and 0 means it was a follow.
                        if (AppUtils.shouldCheckUserFollow(getApplicationContext(), mFollowed ? 1 : 0))
                            AppService.startCheckUserFollow(getApplicationContext());
                        // Any successful response counts as the action having taken effect; the
                        // body is only logged.
                        mFollowed = !mFollowed;
                        AppUtils.updateFollowButton(context, mFollowBtn, mFollowed);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Starts from a generic failure text. If the error carries a body that parses as
                // an ErrorEntity with a non-empty message, that message is shown instead; parse
                // failures keep the generic text.
                String msg = context.getString(R.string.threadl_failed);
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    String errinfo = new String(error.networkResponse.data);
                    try {
                        ErrorEntity errorEntity = JSON.parseObject(errinfo, ErrorEntity.class);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()))
                            msg = errorEntity.getMessage();
                    } catch (Exception e) {

                    }
                }
                ToastUtils.show(context, msg);
            }
        });
        followRequest.addHeaders((AppUtils.getRequestHeaders(getApplicationContext())));
        addRequest(followRequest);
    }

    private View.OnClickListener mFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Users who are not logged in are sent to the login screen with "jump_when_success"
            // set to false. The follow request is not sent afterwards, so the user must tap again.
            if(!AppUtils.isLogin(getApplicationContext())){
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("jump_when_success", false);
                startActivity(intent);
            }else{
                requestFollow();
            }
        }
    };

    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int index) {
            // A tab tap moves the pager and highlights the tab directly, without waiting for the
            // page-change callback.
            mViewPager.setCurrentItem(index);
            mTabLayout.setItemSelected(index);
        }
    };


    /**
     * Serves two fixed pages: the "staff" feed for this id and the info fragment. getCount is
     * hard-coded to 2 to match the array and the two tab titles.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        /**
         * The field initializer runs when the adapter is constructed, so the fragments capture the
         * id, info and names as they are at that moment. Later changes to those fields do not
         * reach them.
         */
        Fragment[] fragments = {
                NormalFeedFragment.newInstance("staff", mPersonId),
                OtherPlayerInfoFragment.newInstance(mInfo, mPersonName, mNameDec)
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
