package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UserInfoBadgeView;
import com.github.mzule.activityrouter.annotation.Router;
import com.galvodor.news.fragment.CommunityMsgFragment;

/**
 * Message centre with community and mall tabs over a pager. Also opened through the
 * "v1/systemmessage" route.
 */
@Router("v1/systemmessage")
public class MyMessageActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    protected DeprecatedTitleView mTitleView;

    protected FlingLeftViewPager mViewPager;
    private FragmentManager mFragmentManager;
    private MyMsgAdapter mMyMsgAdapter;

    /**
     * Unread counts come from the launching intent and default to 0 when an extra is missing.
     */
    private int mUnReadCountCommunityMsg;
    private int mUnReadServerMsg;

    /**
     * Not read from the intent, so it starts at 0.
     */
    private int mUnReadCountMallMsg;

    private RelativeLayout mRlCommunity;
    private RelativeLayout mRlMall;
    private TextView mTvCommunity;
    private TextView mTvMall;

    private UserInfoBadgeView mBadgeViewCommunity;
    private UserInfoBadgeView mBadgeViewMall;

    /**
     * This intent carries no unread extras, so both counts start at 0 and the community tab is
     * chosen.
     */
    public static Intent getIntent(Context context)
    {
        return new Intent(context, MyMessageActivity.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        this.mFragmentManager = this.getSupportFragmentManager();
        mUnReadCountCommunityMsg = getIntent().getIntExtra("UnReadCountCommunityMsg", 0);
        mUnReadServerMsg = getIntent().getIntExtra("UnReadServerMsg", 0);
        initView();

        //一进来 默认去决定显示那个页面（社区优先）
        if (mUnReadCountCommunityMsg == 0 && mUnReadCountMallMsg + mUnReadServerMsg > 0)
        {
            mViewPager.setCurrentItem(1);
        }
    }

    private void initView()
    {
        this.mTitleView = this.findViewById(R.id.titlebar_layout);
        mRlCommunity = findViewById(R.id.rl_community);
        mRlMall = findViewById(R.id.rl_mall);
        mTvCommunity = findViewById(R.id.tv_community);
        mTvMall = findViewById(R.id.tv_mall);

        this.mViewPager = this.findViewById(R.id.vp_container);
        this.mViewPager.setOffscreenPageLimit(1);
        this.mViewPager.setPageMargin(5);
        this.mViewPager.setOnPageChangeListener(this);
        this.mMyMsgAdapter = new MyMsgAdapter(mFragmentManager);

        this.mViewPager.setAdapter(this.mMyMsgAdapter);
        this.mViewPager.setOnFlingLeftViewPagerListener(new FlingLeftViewPager.OnFlingLeftViewPagerListener()
        {
            @Override
            public void onFlingLeft()
            {
                finish();
            }
        });

        this.mTitleView.setTitle(this.getString(R.string.message_my));
        this.mTitleView.setLeftButton(R.drawable.return_btn_style);
        this.mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener()
        {
            @Override
            public void onLeftClicked()
            {
                finish();
            }
        });

        // Badges hang on the tab text views. The mall badge shows the sum of mall and server
        // counts, e.g. 0 + 3 shows 3.
        mBadgeViewMall = new UserInfoBadgeView(this, mTvMall);
        mBadgeViewCommunity = new UserInfoBadgeView(this, mTvCommunity);
        if (mUnReadCountCommunityMsg > 0)
        {
            mBadgeViewCommunity.setText(AppUtils.formatUnreadCount(mUnReadCountCommunityMsg));
            mBadgeViewCommunity.show();
        }
        else
        {
            mBadgeViewCommunity.hide();
        }

        if (mUnReadCountMallMsg + mUnReadServerMsg > 0)
        {
            mBadgeViewMall.setText(AppUtils.formatUnreadCount(mUnReadCountMallMsg + mUnReadServerMsg));
            mBadgeViewMall.show();
        }
        else
        {
            mBadgeViewMall.hide();
        }

        mRlCommunity.setOnClickListener(this);
        mRlMall.setOnClickListener(this);
        // Community starts highlighted, matching the pager's first page.
        mRlCommunity.setSelected(true);
        mTvCommunity.setSelected(true);
        mTvMall.setSelected(false);
        mRlMall.setSelected(false);
    }

    class MyMsgAdapter extends FragmentStatePagerAdapter
    {

        public MyMsgAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i)
        {
            // Only index 0 has a fragment, and getCount is 1.
            switch (i)
            {
                case 0:return CommunityMsgFragment.newInstance();
                default:
                    return null;
            }
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            return position == 0 ? MyMessageActivity.this.getString(R.string.community_msg_title) : "";
        }
        @Override
        public int getCount()
        {
            return 1;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {

    }

    @Override
    public void onPageSelected(int position)
    {

        // Keeps the tab highlight in step with the page when it changes by swipe. Each row and its
        // text view are toggled together. Page 1 also zeroes the mall count.
        if (position == 0)
        {
            mRlCommunity.setSelected(true);
            mTvCommunity.setSelected(true);
            mTvMall.setSelected(false);
            mRlMall.setSelected(false);
        }
        else if (position == 1)
        {
            mRlCommunity.setSelected(false);
            mTvCommunity.setSelected(false);
            mTvMall.setSelected(true);
            mRlMall.setSelected(true);
            mUnReadCountMallMsg = 0;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onClick(View v)
    {
        // The highlight is set before the pager moves; onPageSelected then applies the same state.
        if (v.getId() == R.id.rl_community)
        {
            mRlCommunity.setSelected(true);
            mTvCommunity.setSelected(true);
            mTvMall.setSelected(false);
            mRlMall.setSelected(false);
            mViewPager.setCurrentItem(0);
        }
        else if (v.getId() == R.id.rl_mall)
        {
            mRlCommunity.setSelected(false);
            mTvCommunity.setSelected(false);
            mTvMall.setSelected(true);
            mRlMall.setSelected(true);
            mViewPager.setCurrentItem(1);
            mUnReadCountMallMsg = 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Slide-out is allowed only on the first page, so swipes elsewhere stay with the pager. It
        // is checked on every touch before dispatch.
        if (mViewPager != null)
        {
            if (mViewPager.getCurrentItem() != 0)
            {
                setSlideOutEnable(false);
            }
            else
            {
                setSlideOutEnable(true);


            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
