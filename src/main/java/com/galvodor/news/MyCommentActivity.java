package com.galvodor.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.view.TabPageIndicator;
import com.galvodor.news.fragment.MyReplyFragment;

/**
 * Shows the user's comments in a pager with a single tab. Flinging left or pressing the title's
 * back button closes it.
 */
public class MyCommentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener
{
    protected DeprecatedTitleView mTitleView;
    protected TabPageIndicator mTabPageIndicator;

    protected FlingLeftViewPager mViewPager;
    private FragmentManager mFragmentManager;

    private MyCommentAdapter mMyCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_common_title_tab);
        this.mFragmentManager = this.getSupportFragmentManager();
        initView();
    }

    private void initView()
    {
        this.mTitleView = this.findViewById(R.id.titlebar_layout);
        this.mViewPager = this.findViewById(R.id.vp_container);
        this.mTabPageIndicator = this.findViewById(R.id.tab_page_indicator);

        this.mViewPager.setOffscreenPageLimit(1);
        this.mViewPager.setPageMargin(5);

        this.mMyCommentAdapter = new MyCommentAdapter(mFragmentManager);
        this.mViewPager.setAdapter(this.mMyCommentAdapter);
        this.mViewPager.setOnFlingLeftViewPagerListener(new FlingLeftViewPager.OnFlingLeftViewPagerListener()
        {
            @Override
            public void onFlingLeft()
            {
                finish();
            }
        });
        this.mTabPageIndicator.setViewPager(this.mViewPager);
        this.mTabPageIndicator.setOnPageChangeListener(this);


        this.mTitleView.setTitle(this.getString(R.string.my_comment));
        this.mTitleView.setLeftButton(R.drawable.return_btn_style);
        this.mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener()
        {
            @Override
            public void onLeftClicked()
            {
                finish();
            }
        });

    }

    class MyCommentAdapter extends FragmentStatePagerAdapter
    {

        public MyCommentAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i)
        {
            // Only index 0 exists because getCount is 1, so the adapter never reaches the null
            // branch.
            switch (i)
            {
                case 0:return MyReplyFragment.newInstance();
                default:
                    return null;
            }
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            return MyCommentActivity.this.getString(R.string.my_reply_comment);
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
    public void onPageSelected(int i)
    {

    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Slide-out is allowed only on the first page, so swipes on later pages stay with the
        // pager. With one page it is always enabled. It is set on every touch, before dispatch, so
        // it matches the current page.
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
    public void finish()
    {
        super.finish();
        // Leaves with slide_right_out, and the screen underneath gets no enter animation.
        overridePendingTransition(0, R.anim.slide_right_out);
    }
}
