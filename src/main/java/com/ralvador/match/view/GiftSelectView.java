/*
 * A FrameLayout gift picker that shows gift categories as tabs, pages each category's gifts into
 * 4-column grids inside a ViewPager with a page indicator, and lets the user send the checked
 * gift. setData stores a GiftPackageEntity and initView builds the tabs and pages; tab clicks go
 * through selectTab, which rebuilds the pages for another category. Sending goes through onClick,
 * which checks the network and the displayed balance, then reports each send to the GiftListener.
 * After a send of a gift with no voice, a combo countdown on a Handler lets repeated taps count
 * toward the same gift until the countdown expires and onContinueFinish is called. The checked
 * state lives in the GiftEntity objects themselves, so cleanChecked, getCheckedGift and the grid
 * adapters all share it.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.match.R;
import com.ralvador.match.RechargeActivity;
import com.ralvador.match.adapter.GiftGridAdapter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.entity.GiftCategoryEntity;
import com.ralvador.news.entity.GiftEntity;
import com.ralvador.news.entity.GiftPackageEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.util.VoicePlayer;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.expression.ExpandGridView;
import com.ralvador.news.view.expression.ExpressionPagerAdapter;
import com.ralvador.news.view.expression.IndicatorView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class GiftSelectView extends FrameLayout implements View.OnClickListener {
    public static final String TYPE_MATCH = "match";
    /**
     * Gifts per grid page; with the 4 columns set in createGridView, one page shows two rows.
     */
    public static final int LIMIT_GRID_VIEW_TOTAL = 8;

    private TabCoverItemLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Pages backing the ViewPager; every ExpressionPagerAdapter built here wraps this same list,
     * so clearing or filling it changes what the pager shows once an adapter is set or notified.
     */
    private LinkedList<View> mAllGridViewList;
    /**
     * One adapter per grid page, appended in page order by createGridView; onPageSelected indexes
     * it by pager position.
     */
    private List<GiftGridAdapter> mAdapterList;
    private EmptyView mEmptyView;
    private ExpressionPagerAdapter mViewPageAdapter;
    private IndicatorView mIndicator;
    private EmptyView mGiftListEmpty;
    /**
     * Null until setData; the tab listener, cleanChecked and selectTab do nothing while it is
     * null, and sending shows a failure prompt instead.
     */
    private GiftPackageEntity mGiftPackageEntity;
    private String mType;
    private GiftListener mGiftListener;
    private Context mContext;
    private TextView mBalance;
    private NewConfirmDialog mConfirmDialog;
    private LinearLayout mDoubleHitLayout;
    private TextView mHitSecondView;
    /**
     * Countdown in ticks of 100 ms, so the starting value of 30 gives about three seconds for the
     * next combo tap.
     */
    private int mHitTimer = 30;
    private Button mSend;
    /**
     * Number of sends in the current combo; it is reset to 0 only when a new combo starts in
     * onClick.
     */
    private int mContinueCount = 0;
    private OnGiftUiVisibilityChangedListener mOnGiftUiVisiblitityChangedListener;
    public void setOnGiftUiVisibilityChangedListener(OnGiftUiVisibilityChangedListener listener) {
        mOnGiftUiVisiblitityChangedListener = listener;
    }

    public GiftSelectView(Context context) {
        this(context , null);
    }
    public GiftSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    /**
     * Gift of the running combo; null means the next send starts a new combo with a fresh hit id.
     */
    private GiftEntity mContinueGift;
    private TabCoverItemLayout.TabCoverItemLayoutListener listener = new TabCoverItemLayout.TabCoverItemLayoutListener() {

        @Override
        public void onItemClicked(final int position) {
            if (mGiftPackageEntity != null) {
                mGiftListener.onReportListener(getReportUrl("chatroom_team_button&team="+(position+1)));
                showEmpty();
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(position);
                    }
                }, 500);
                mTabLayout.setItemSelected(position);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            View view = mAllGridViewList.get(position);
            int gift = (int) view.getTag(R.id.tab_num);
            mIndicator.setCount(mGiftPackageEntity.getGift_category().get(gift).getPageCount());
            int count = (int) view.getTag(R.id.tab_index);
            mIndicator.setSelect(count);
            mAdapterList.get(position).notifyDataSetChanged();
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    private Handler handler = new Handler();
    /**
     * Each tick shows the remaining count and reposts itself after 100 ms; when the count reaches
     * 0 the combo ends, the listener gets the final count, and the send button returns.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mHitTimer > 0) {
                mHitSecondView.setText(String.valueOf(mHitTimer));
                mHitTimer--;
                handler.postDelayed(this , 100);
            } else {
                // A finished combo is reported only when it had more than one send.
                if (mContinueCount>1) {
                    mGiftListener.onReportListener(getReportUrl("hit_count&count="+mContinueCount));
                }
                mGiftListener.onContinueFinish(mContinueGift , mContinueCount);
                mSend.setVisibility(VISIBLE);
                mDoubleHitLayout.setVisibility(GONE);
                // Clearing the gift makes the next send start a new combo instead of extending
                // this one.
                mContinueGift = null;
            }
        }
    };

    /**
     * Cancels any pending countdown tick before swapping the combo layout back to the send button,
     * so no later tick can hide the button again.
     */
    private void showSendBtn() {
        handler.removeCallbacks(runnable);
        mSend.setVisibility(VISIBLE);
        mDoubleHitLayout.setVisibility(GONE);
        mHitTimer = 30;
    }

    /**
     * Wires the inflated layout; the first pager adapter wraps mAllGridViewList, and the pager
     * starts on the loading placeholder until data arrives.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_layout_gift, this, true);
        mTabLayout = findViewById(R.id.tab_item_layout);
        mViewPager = findViewById(R.id.view_pager);
        mIndicator = findViewById(R.id.indicator_view);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.bottom_layout).setOnClickListener(this);
        mEmptyView = findViewById(R.id.empty_layout);
        mBalance = findViewById(R.id.balance);
        findViewById(R.id.recharge_layout).setOnClickListener(this);
        mDoubleHitLayout = findViewById(R.id.double_hit_layout);
        mHitSecondView = findViewById(R.id.double_hit_second);
        mSend = findViewById(R.id.send);
        mSend.setOnClickListener(this);
        mDoubleHitLayout.setOnClickListener(this);
        mAllGridViewList = new LinkedList<>();
        mAdapterList = new LinkedList<>();
        mViewPageAdapter = new ExpressionPagerAdapter(mAllGridViewList);
        mViewPager.setAdapter(mViewPageAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mTabLayout.setTabItemLayoutListener(listener);
        // Inflated without a parent so it can be added as a standalone pager page by showEmpty.
        mGiftListEmpty = (EmptyView) LayoutInflater.from(mContext).inflate(R.layout.view_list_empty,null);
        mGiftListEmpty.onLoading();
        showEmpty();
    }

    public void showError(String msg) {
        mEmptyView.onEmpty(msg);
        mViewPager.setVisibility(GONE);
        mIndicator.setVisibility(GONE);
    }

    /**
     * Clears the old pages and adapters before storing the new package, since initView appends to
     * those lists.
     */
    public void setData(GiftPackageEntity data , String type) {
        mEmptyView.show(false);
        mViewPager.setVisibility(VISIBLE);
        mIndicator.setVisibility(VISIBLE);
        clearData();
        mGiftPackageEntity = data;
        mType = type;
        initView();
    }

    public void setListener(GiftListener listener) {
        mGiftListener = listener;
    }

    /**
     * Finds the category whose id equals defaultTeam as text and splits its gifts into pages of 8,
     * checking the first gift; for 19 gifts, full pages form at j=7 (page 0) and j=15 (page 1),
     * and the remaining 3 gifts become page 19/8=2.
     */
    private List<View> getGridChildViewList(int defaultTeam) {
        List<View> viewList = new LinkedList<>();
        List<GiftCategoryEntity> giftCategoryEntities = mGiftPackageEntity.getGift_category();
        for(int i = 0 ; i < giftCategoryEntities.size(); ++i){
            GiftCategoryEntity categoryEntity = giftCategoryEntities.get(i);
            if(categoryEntity.getCategory_id().equals(""+defaultTeam)) {
                List<GiftEntity> giftEntities = categoryEntity.getGift();
                List<GiftEntity> subGiftEntities = new ArrayList<>();
                for (int j=0 ; j < giftEntities.size(); ++j){
                    if (j == 0) {
                        giftEntities.get(j).setIs_checked(true);
                    }
                    subGiftEntities.add(giftEntities.get(j));
                    // A page is closed after every 8th gift, giving page index (j+1)/8-1.
                    if((j+1) % LIMIT_GRID_VIEW_TOTAL == 0){
                        int pageIndex =  (j+1) /LIMIT_GRID_VIEW_TOTAL-1;
                        viewList.add(createGridView(subGiftEntities ,i , pageIndex));
                        subGiftEntities = new ArrayList<>();
                    }
                }
                // Adds the trailing partial page; when the count is an exact multiple of 8, the
                // list is empty here and no extra page is made.
                if (!subGiftEntities.isEmpty() && subGiftEntities.size() < LIMIT_GRID_VIEW_TOTAL) {
                    int pageIndex = giftEntities.size() / LIMIT_GRID_VIEW_TOTAL;
                    viewList.add(createGridView(subGiftEntities, i , pageIndex));
                }
            }
        }
        // Tab positions are taken as the category id minus one, so the ids are expected to be
        // 1-based.
        mTabLayout.setItemSelected(defaultTeam - 1);
        return viewList;
    }

    /**
     * Builds one grid page; the tags let onPageSelected map a pager position back to its category
     * and page, and each call overwrites the category's page count, so the last page built leaves
     * the total.
     */
    private View createGridView(final List<GiftEntity> subData, int index, final int pageIndex) {
        ExpandGridView gridView = (ExpandGridView) View.inflate(mContext , R.layout.item_gift_grid,null);
        gridView.setNumColumns(4);
        final GiftGridAdapter adapter = new GiftGridAdapter(mContext, subData);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Tapping a gift ends any running combo, unchecks every gift in every category,
                // then checks only the tapped one, so at most one gift stays checked.
                mContinueGift = null;
                cleanChecked();
                showSendBtn();
                handler.removeCallbacks(runnable);
                subData.get(position).setIs_checked(true);
                mViewPageAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        gridView.setTag(R.id.tab_num , index);
        gridView.setTag(R.id.tab_index , pageIndex);
        mGiftPackageEntity.getGift_category().get(index).setPageCount(pageIndex + 1);
        mAdapterList.add(adapter);
        return gridView;
    }

    /**
     * Unchecks the gifts of all categories, not only the visible one.
     */
    private void cleanChecked() {
        if (mGiftPackageEntity != null) {
            for (GiftCategoryEntity categoryEntity : mGiftPackageEntity.getGift_category()) {
                for (GiftEntity entity : categoryEntity.getGift()) {
                    entity.setIs_checked(false);
                }
            }
        }
    }

    /**
     * Returns the first checked gift in category order and stamps it with its category id as the
     * team, or null when nothing is checked.
     */
    private GiftEntity getCheckedGift() {
        GiftEntity checkedGift = null;
        for (GiftCategoryEntity categoryEntity : mGiftPackageEntity.getGift_category()) {
            for (GiftEntity entity : categoryEntity.getGift()) {
                if (entity.is_checked()) {
                    checkedGift = entity;
                    checkedGift.setTeam(categoryEntity.getCategory_id());
                    return checkedGift;
                }
            }
        }
        return checkedGift;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Recharge opens the recharge screen; send and combo taps share one path; close hides the
        // panel.
        if (v.getId() == R.id.recharge_layout) {
            mGiftListener.onReportListener(getReportUrl("chatroom_recharge_button"));
            Intent intent = RechargeActivity.getIntent(mContext);
            AppSchemeRouter.startWithRefer(mContext, intent, null);
        } else if (v.getId() == R.id.double_hit_layout || v.getId() == R.id.send) {
            if (mGiftPackageEntity == null) {
                PromptUtils.showPrompt(mContext, mContext.getString(R.string.gift_request_fail));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A new combo takes the checked gift and a hit id made of the current time in
            // milliseconds followed by the gift id; later taps during the countdown reuse this id.
            if (mContinueGift == null) {
                mContinueCount = 0;
                mContinueGift = getCheckedGift();
                if (mContinueGift == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                String id = System.currentTimeMillis() + "" + mContinueGift.getGift_id();
                mContinueGift.setHit_id(id);
            }
            // With no connection the tap is dropped silently, but a combo already started keeps
            // its gift and hit id.
            if (!NetworkUtils.isNetworkConnectedQuietly(mContext)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Compares the displayed balance text with the gift price, both parsed to int with a
            // fallback of 0; this view changes that text only through setBalance.
            if (StringUtils.toIntOrZero(mBalance.getText().toString()) <
                    StringUtils.toIntOrZero(mContinueGift.getGift_price())) {
                // The dialog is created once and reused; its text is set after the first show.
                if(mConfirmDialog == null) {
                    mConfirmDialog = new NewConfirmDialog(mContext, new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            Intent intentGo = RechargeActivity.getIntent(mContext);
                            AppSchemeRouter.startWithRefer(mContext, intentGo, null);
                        }

                        @Override
                        public void onCancel(View view) {
                        }
                    });
                    mConfirmDialog.show();
                    mConfirmDialog.setContent(mContext.getString(R.string.balance_not_enough));
                    mConfirmDialog.setConfirm(mContext.getString(R.string.go_recharge));
                } else {
                    mConfirmDialog.show();
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            mContinueCount++;
            if (mGiftListener != null) {
                mGiftListener.onSendGiftListener(mContinueGift , mContinueCount);
            }
            // Gifts with voice end their combo at once, so each tap on them starts a new hit id
            // and no countdown runs.
            if (mContinueGift.is_voice() || !TextUtils.isEmpty(mContinueGift.getGift_voice())) {
                mContinueGift = null;
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Each tap that gets this far restarts the countdown at 30, so rapid taps keep the
            // combo open.
            initHitTimer();
            mHitTimer = 30;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable , 100);
        } else if (v.getId() == R.id.close) {
            // Cancels the countdown before hiding, so onContinueFinish is not called for a combo
            // interrupted this way.
            showSendBtn();
            setVisibility(GONE);
            mOnGiftUiVisiblitityChangedListener.onGiftUiVisibilityChanged(false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initHitTimer() {
        mHitTimer = 30;
        mSend.setVisibility(GONE);
        mDoubleHitLayout.setVisibility(VISIBLE);
    }

    public interface OnGiftUiVisibilityChangedListener {
        void onGiftUiVisibilityChanged(boolean visible);
    }

    /**
     * Empty or null input keeps the previous balance.
     */
    public void setBalance(String balance) {
        if (!TextUtils.isEmpty(balance)) {
            mBalance.setText(balance);
        }
    }

    /**
     * Removes a pending countdown tick without calling onContinueFinish or restoring the send
     * button.
     */
    public void clearRunnable() {
        handler.removeCallbacks(runnable);
    }

    //判断是比赛的礼物，还是直播间的礼物
    private boolean fromMatch(){
        return GiftSelectView.TYPE_MATCH.equals(mType);
    }

    /**
     * Builds tabs and pages from mGiftPackageEntity; it returns early with no categories and shows
     * the no-gift message when no category has gifts.
     */
    public void initView() {
        //获取礼物数据
        List<GiftCategoryEntity> categoryList = mGiftPackageEntity.getGift_category();
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }
        //比赛给出全部团队，直播间只取第一个团体
        if(!fromMatch() && categoryList.size()>0){
            // Only the tab names and voice preload use this trimmed list; page building in
            // getGridChildViewList searches the full category list by id.
            categoryList = categoryList.subList(0 , 1);
        }
        //准备礼物语音数据
        Set<String> voiceList = new HashSet<>();

        ArrayList<String> teamNameList = new ArrayList<>();
        //是否为空礼物
        boolean emptyList = true;
        for (GiftCategoryEntity categoryEntity : categoryList) {
            teamNameList.add(categoryEntity.getCategory_name());
            List<GiftEntity> giftEntities = categoryEntity.getGift();
            if (giftEntities == null || giftEntities.isEmpty()) {
                continue;
            }
            for (GiftEntity entity: giftEntities) {
                // Only gifts flagged as voice and carrying a voice path are preloaded, and
                // duplicate paths collapse in the set.
                if (entity.is_voice() && !TextUtils.isEmpty(entity.getGift_voice())) {
                    voiceList.add(entity.getGift_voice());
                }
                emptyList = false;
            }
        }

        //是否显示空礼物提示
        if (emptyList) {
            showError(mContext.getString(R.string.no_gift));
            return;
        }

        //初始化tabLayout
        mTabLayout.setViewType(fromMatch() ? 1 : 3);
        mTabLayout.setupData(teamNameList,0);

        //预加载礼物语音
        VoicePlayer.getInstance(mContext).preload(voiceList);

        mAllGridViewList.clear();
        // Pages come from the package's default team, which is matched against category ids and
        // not against list positions.
        List<View> viewList = getGridChildViewList(mGiftPackageEntity.getDefault_team());
        mAllGridViewList.addAll(viewList);

        //重新设置一个ViewAdapter
        mViewPager.setAdapter(new ExpressionPagerAdapter(mAllGridViewList));

        //拿到当前队伍的index。
        int defaultTeam = mGiftPackageEntity.getDefault_team()-1;
        // The default team is converted to a 0-based index, clamped at 0, and the indicator is set
        // only when that category has more than one page.
        if(defaultTeam < 0){
            defaultTeam = 0;
        }
        if (defaultTeam < categoryList.size() && categoryList.get(defaultTeam) != null && categoryList.get(defaultTeam).getPageCount() > 1) {
            mIndicator.setCount(categoryList.get(defaultTeam).getPageCount());
            mIndicator.setSelect(0);
        }
        if (mEmptyView != null) {
            mEmptyView.show(false);
        }
    }

    /**
     * Resets the checked state, the combo and both lists, then rebuilds the pages for the category
     * at tabPosition using its id parsed as an int.
     */
    public void selectTab(int tabPosition) {
        if (mGiftPackageEntity != null) {
            try {
                //清空data数据选中状态
                cleanChecked();
                mContinueGift = null;
                showSendBtn();
                //清空所有礼物列表数据
                mAllGridViewList.clear();
                mAdapterList.clear();
                List<GiftCategoryEntity> giftCategoryEntities = mGiftPackageEntity.getGift_category();
                if(tabPosition < giftCategoryEntities.size()) {
                    GiftCategoryEntity categoryEntity = giftCategoryEntities.get(tabPosition);
                    if (categoryEntity != null) {
                        List<View> viewList = getGridChildViewList(Integer.valueOf(categoryEntity.getCategory_id()));
                        mAllGridViewList.addAll(viewList);
                    }
                    //重新设置一个ViewAdapter
                    mViewPager.setAdapter(new ExpressionPagerAdapter(mAllGridViewList));
                    // Unlike initView, the indicator here is set even for a single page.
                    if (!giftCategoryEntities.isEmpty() && giftCategoryEntities.get(tabPosition)!=null && giftCategoryEntities.get(tabPosition).getPageCount() > 0) {
                        mIndicator.setCount(giftCategoryEntities.get(tabPosition).getPageCount());
                        mIndicator.setSelect(0);
                    }
                }
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Replaces every page with the single loading placeholder and installs a fresh adapter so the
     * pager shows it.
     */
    private void showEmpty(){
        mAllGridViewList.clear();
        mGiftListEmpty.onLoading();
        mAllGridViewList.add(mGiftListEmpty);
        mViewPager.setAdapter(new ExpressionPagerAdapter(mAllGridViewList));
    }
    /**
     * Notifies both the first adapter and the one currently installed, since initView and
     * selectTab replace the pager's adapter.
     */
    private void clearData(){
        mAllGridViewList.clear();
        mAdapterList.clear();
        mViewPageAdapter.notifyDataSetChanged();
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Callbacks for each send with its running combo count, for the end of a combo, and for
     * statistics URLs.
     */
    public interface GiftListener {
        void onSendGiftListener(GiftEntity gift, int continueCount);
        void onContinueFinish(GiftEntity gift , int continueCount);
        void onReportListener(String msg);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        //失去焦点时隐藏
        if (!gainFocus) {
            this.setVisibility(GONE);
        }
    }

    /**
     * The type may carry extra query parameters; "hit_count&count=5" yields statHost +
     * "200?type=hit_count&count=5&conv=".
     */
    private String getReportUrl(String type){
        return AppGlobals.ApiUrls.statHost+"200?type="+type+"&conv=";
    }
}
