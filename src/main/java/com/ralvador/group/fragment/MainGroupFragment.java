/*
 * Loads a list of group sections from the leagues/show endpoint and shows them in a 20-column
 * grid, with a search row on top. requestData sends a cached Gson request; the cached copy and the
 * network copy both go through handleData. handleData flattens every section into one list of
 * MainGroupUIModel rows whose type codes decide span width and click handling. Clicking an expand
 * placeholder calls openList or closeList, which change that list in place. Logging in, logging
 * out and follow-change events reload everything, and pull-to-refresh does the same.
 */
package com.ralvador.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.UserCenter;
import com.ralvador.group.CoterieChatActivity;
import com.ralvador.group.GroupInviteActivity;
import com.ralvador.group.R;
import com.ralvador.group.adapter.MainGroupAdapter;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.event.FollowChangeEvent;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.model.gson.MainGroupGsonModel;
import com.ralvador.news.model.gson.MainGroupUIModel;
import com.ralvador.news.util.ApiConfig.ApiUrls;
import com.ralvador.news.util.ApmTracker;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.StatsReporter.EventTracker;
import com.ralvador.news.util.StatsReporter.ReportBuilder;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.usercenter.ui.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as a login listener in onCreate and removed in onDestroy, so login changes reach this
 * fragment even while its view is gone; onLogin and onLogout check for that case.
 */
public class MainGroupFragment extends BaseFragment implements UserCenter.OnLoginStatusChangeListener {

    /**
     * Built in initView and handed each new row list through setData; expand and collapse only
     * call notifyDataSetChanged, because they change the same list object.
     */
    private MainGroupAdapter mAdapter;
    /**
     * Flat row list that click positions index into. It is null until the first response with data
     * arrives, and it is replaced by a new list on each later load.
     */
    private List<MainGroupUIModel> mList;
    private SwipeRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;
    private MyRecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Last loaded response, kept so openList can find a section's full entry list, including
     * entries handleData left out.
     */
    private MainGroupGsonModel mResponseModel;
    /**
     * Read once in onCreate; a width below 1080 gives 4 entries per row, otherwise 5, for every
     * section that is not "fav".
     */
    private int mScreenWidth;


    /**
     * Pull-to-refresh reloads the whole page; the spinner is turned off by the network or error
     * callback in requestData.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestData();
        }
    };

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter is expected to tag each item view with its Integer position. A missing
            // or non-integer tag throws during the cast, is caught, and leaves -1, which the range
            // check below rejects.
            int position = -1;
            try {
                position = (int) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mList == null || mList.isEmpty()) return;
            if (position < 0 || position >= mList.size()) return;
            MainGroupUIModel mainUIModel = mList.get(position);

            if (mainUIModel == null) return;

            // Type 7 is the search row that handleData always places at index 0.
            if (mainUIModel.getType() == 7) {
                PageEntryPoseModel pose = PageEntryPoseModel.fromClick();
                ARouter.getInstance().build("/app/Search").withString("from", "group").withSerializable("pose",pose).navigation();
                EventTracker.reportEvent(ReportBuilder.from(MainGroupFragment.this).build(), "community_click", "circle_all_tab_page", "search_click", null);
            } else {
                CoterieModel coterieModel = mainUIModel.getModel();
                if (coterieModel != null) {
                    // isEmpty marks the expand placeholder handleData adds to long sections; each
                    // click flips its open flag and then inserts or removes that section's hidden
                    // entries.
                    if (coterieModel.isEmpty) {
                        if (!coterieModel.isOpen()) {
                            //点击展开
                            coterieModel.setOpen(true);
                            openList(mainUIModel, position);
                        } else {
                            coterieModel.setOpen(false);
                            closeList(mainUIModel);
                        }
                    } else {
                        // An "invite" status, in any letter case, goes to the invite screen, or to
                        // the login screen when no user is logged in.
                        if (!TextUtils.isEmpty(coterieModel.status) && coterieModel.status.toLowerCase().equals("invite")) {
                            if (LoginStateHelper.getLoginUser(getActivity()) == null) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                SchemeUtils.startWithScheme(getActivity(), intent, getScheme());
                            } else {
                                Intent intent = new Intent(getContext(), GroupInviteActivity.class);
                                intent.putExtra("extra_entity", (java.io.Serializable) coterieModel); // GroupInviteActivity reads it with getSerializableExtra
                                SchemeUtils.startWithScheme(getActivity(), intent, getScheme());
                            }
                        } else {
                            // Entries that are not invites open a chat, a PK detail or a group
                            // detail, chosen by the type string without regard to case; the click
                            // report and unread reset below apply only to this branch.
                            if ("chat".equalsIgnoreCase(coterieModel.type)) {
                                Intent intent = CoterieChatActivity.getIntent(getActivity(), coterieModel.title, coterieModel.id, coterieModel.following);
                                SchemeUtils.startWithScheme(getActivity(), intent, getScheme());
                            } else if ("pk".equalsIgnoreCase(coterieModel.type)) {
                                ShareUtils.openPkDetail(getActivity(), coterieModel.getId() + "", getScheme());
                            } else {
                                PageEntryPoseModel pose = PageEntryPoseModel.fromClick();
                                ShareUtils.openGroupDetail(getActivity(), coterieModel.getId() + "", coterieModel.getType(), "", pose);
                            }
                            //统计
                            EventTracker.reportItemEvent(ReportBuilder.from(MainGroupFragment.this.getMyself()).build().setPosition(position), "community_click", "circle_all_tab_page", null, "circle_click", String.valueOf(coterieModel.getId()), position);
                            // Clears the unread badge locally only, so the next load shows the
                            // server's count again.
                            coterieModel.unread_count = "0";
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    public static MainGroupFragment newInstance() {
        return new MainGroupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the page start for timing; requestData's callbacks record elapsed times against
        // its own start value.
        ApmTracker.getInstance().recordPageStart("dqd_apm_page_time", getScheme(), System.currentTimeMillis());
        UserCenter.getInstance().addLoginListener(this);
        mScreenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public String getScheme() {
        return "ralvador://v1/main/group/index";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a parent container are not applied to
        // the root.
        View view = inflater.inflate(R.layout.fragment_main_group, null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so the EventBus subscription follows the
        // view's lifecycle, not the fragment's.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserCenter.getInstance().removeLoginListener(this);
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // With 20 columns, span 5 fits 4 cells per row and span 4 fits 5 cells per row, because
        // both divide 20 evenly.
        mLayoutManager = new GridLayoutManager(getContext(), 20);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 4 entries take 5 spans, so 4 per row; type 5 entries take 4 spans, so 5 per
                // row. Titles, headers, footers and the search row take all 20.
                int type = mAdapter.getItemViewType(position);
                int spanSize = 20;
                switch (type) {
                    case 4:
                        spanSize = 5;
                        break;
                    case 5:
                        spanSize = 4;
                        break;
                    default:
                        spanSize = 20;
                        break;
                }

                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);

        // mList is still null here on the first creation; rows arrive later through handleData and
        // setData.
        mAdapter = new MainGroupAdapter(getContext(), onItemClickListener, mList);
        mRecyclerView.setAdapter(mAdapter);

        // Registration happens before the first request, so follow events that arrive during
        // loading also trigger a reload.
        EventBus.getDefault().register(this);

        requestData();
    }

    private void requestData() {
        // One start time is shared by the cache, network and error callbacks of this request.
        final long startTime = System.currentTimeMillis();

        String URL = ApiUrls.BASE_URL + "/leagues/show";

        GsonRequest<MainGroupGsonModel> request = new GsonRequest<>(URL, MainGroupGsonModel.class,
                AppUtils.getRequestHeaders(getContext()),
                new Response.Listener<MainGroupGsonModel>() {

                    @Override
                    public void onResponse(MainGroupGsonModel response) {
                        // A response without data leaves the current rows as they are, but the
                        // spinner is still stopped below.
                        if (response != null) {
                            if (response.getData() != null) {
                                handleData(response);
                                mEmptyView.show(false);
                            }
                        }
                        mRefreshLayout.setRefreshing(false);
                        ApmTracker.getInstance().recordPageTime("1", getScheme(), startTime, System.currentTimeMillis());
                    }
                },
                new Response.OnCacheListener<MainGroupGsonModel>() {
                    @Override
                    public void onResponse(MainGroupGsonModel response) {
                        if (response != null) {
                            if (response.getData() != null) {
                                handleData(response);
                                mEmptyView.show(false);
                                mRefreshLayout.setRefreshing(true);
                                ApmTracker.getInstance().recordPageTime("1", getScheme(), startTime, System.currentTimeMillis());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Records "0" where the success paths record "1", with the same start
                        // time.
                        ApmTracker.getInstance().recordPageTime("0", getScheme(), startTime, System.currentTimeMillis());
                        ToastUtils.show(getString(R.string.request_fail));
                        mRefreshLayout.setRefreshing(false);
                    }
                });
        request.setShouldRefresh(true);
        request.setShouldCache(true);
        addRequest(request);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Row layout per section: a title row (1 plain, 2 "fav", 3 "hot"), a top header (8), entry
     * cells (4 or 5), an optional expand placeholder, then a bottom row (6). The whole list is
     * rebuilt each time, so any open sections are collapsed again.
     */
    private void handleData(MainGroupGsonModel model) {
        mResponseModel = model;
        mList = new ArrayList<MainGroupUIModel>();

        MainGroupUIModel searchBar = new MainGroupUIModel(7);
        mList.add(searchBar);

        List<MainGroupGsonModel.TypeModel> list = model.getData();
        for (MainGroupGsonModel.TypeModel typeModel : list) {
            if (typeModel == null) continue;
            MainGroupUIModel titleMode;
            int groupItemSize;
            // "fav" sections always use 4 entries per row; "hot" and all other sections use 4 or
            // 5, depending on screen width.
            if ("fav".equals(typeModel.getShow_type())) {
                titleMode = new MainGroupUIModel(2);
                groupItemSize = 4;
            } else if ("hot".equals(typeModel.getShow_type())) {
                titleMode = new MainGroupUIModel(3);
                groupItemSize = mScreenWidth < 1080 ? 4 : 5;
            } else {
                titleMode = new MainGroupUIModel(1);
                groupItemSize = mScreenWidth < 1080 ? 4 : 5;
            }

            titleMode.setType_icon(typeModel.getType_icon());
            titleMode.setTitleName(typeModel.getType_name());
            // The title's count is the section's full size, even when some of its entries are held
            // back behind the placeholder.
            titleMode.setGroupCount(typeModel.getList() == null ? 0 : typeModel.getList().size());
            mList.add(titleMode);

            MainGroupUIModel topHeader = new MainGroupUIModel(8);
            mList.add(topHeader);

            List<CoterieModel> groupList = typeModel.getList();
            if (groupList != null && !groupList.isEmpty()) {
                for (int i = 0; i < groupList.size(); i++) {
                    CoterieModel coterieModel = groupList.get(i);

                    // The row type mirrors the per-row count, which lets the span lookup size each
                    // cell without knowing which section it belongs to.
                    MainGroupUIModel groupModel = new MainGroupUIModel(groupItemSize == 4 ? 4 : 5);
                    groupModel.setModel(coterieModel);
                    groupModel.setDetail_group_name(typeModel.getType_name());
                    groupModel.setShowType(typeModel.getShow_type());
                    if ("hot".equals(typeModel.getShow_type())) {
                        // Entries in "hot" sections get a 1-based rank from their index in the
                        // full list, which openList reproduces.
                        groupModel.setRange(i + 1);
                    }
                    mList.add(groupModel);

                    // Collapse long groups behind an expand placeholder after two rows
                    if ((groupItemSize == 4 && groupList.size() > 8 && i == 6) || (groupItemSize == 5 && groupList.size() > 10 && i == 8)) {
                        groupModel = new MainGroupUIModel(groupItemSize == 4 ? 4 : 5);
                        CoterieModel emptyModel = new CoterieModel();
                        emptyModel.setEmpty(true);
                        groupModel.setModel(emptyModel);
                        groupModel.setDetail_group_name(typeModel.getType_name());
                        groupModel.setShowType(typeModel.getShow_type());
                        mList.add(groupModel);
                        // Entries after the placeholder are skipped here; openList later reads
                        // them from mResponseModel.
                        break;
                    }
                }
            }

            MainGroupUIModel bottomHeader = new MainGroupUIModel(6);
            mList.add(bottomHeader);


        }
        mAdapter.setData(mList);
    }

    /**
     * position is the placeholder's index. Each hidden entry is inserted at that index, and the
     * placeholder moves down behind them.
     */
    private void openList(MainGroupUIModel mainGroupUIModel, int position) {
        String groupName = mainGroupUIModel.getDetail_group_name();
        int groupItemSize;
        if ("fav".equals(mainGroupUIModel.getShowType())) {
            groupItemSize = 4;
        } else {
            // The per-row count must match the one handleData used, or lastShownIndex would not
            // line up with the entries already shown.
            groupItemSize = mScreenWidth < 1080 ? 4 : 5;
        }
        List<MainGroupGsonModel.TypeModel> list = mResponseModel.getData();
        for (MainGroupGsonModel.TypeModel typeModel : list) {
            // Sections are matched by type name, and the first match wins, so two sections with
            // the same name would both expand the first one's entries.
            if (!typeModel.getType_name().equals(groupName)) continue;
            // Entries up to this index are already shown. With 4 per row lastShownIndex is 6, so entries from
            // index 7 onward are added.
            int lastShownIndex = groupItemSize * 2 - 2;
            List<CoterieModel> groupList = typeModel.getList();
            // Inserting from the last index down at the same position leaves the entries in
            // ascending order. Example: 12 entries at 4 per row gives 7, 8, 9, 10, 11, then the
            // placeholder.
            for (int i = typeModel.getList().size() - 1; i >= 0; i--) {
                if (i > lastShownIndex) {
                    CoterieModel coterieModel = groupList.get(i);
                    MainGroupUIModel groupModel = new MainGroupUIModel(groupItemSize == 4 ? 4 : 5);
                    groupModel.setModel(coterieModel);
                    groupModel.setDetail_group_name(mainGroupUIModel.getDetail_group_name());
                    groupModel.setShowType(mainGroupUIModel.getShowType());
                    if ("hot".equals(mainGroupUIModel.getShowType())) {
                        groupModel.setRange(i + 1);
                    }
                    mList.add(position, groupModel);
                }
            }
            break;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Walks rows from the start and counts item cells of this section. Once more than two full
     * rows are counted, each further row is removed until the placeholder is reached.
     */
    private void closeList(MainGroupUIModel mainGroupUIModel) {
        int groupItemSize;
        if ("fav".equals(mainGroupUIModel.getShowType())) {
            groupItemSize = 4;
        } else {
            groupItemSize = mScreenWidth < 1080 ? 4 : 5;
        }

        int count = 0;
        Iterator<MainGroupUIModel> iter = mList.iterator();
        while (iter.hasNext()) {
            MainGroupUIModel model = iter.next();
            if (mainGroupUIModel.getDetail_group_name().equals(model.getDetail_group_name()) && (model.getType() == 4 || model.getType() == 5)) {
                count++;
            }
            // The identity check runs before the removal check, so the placeholder itself is kept.
            // Example at 4 per row: the first 7 entries stay, and the 8th counted item and
            // everything after it up to the placeholder are removed.
            if (model == mainGroupUIModel) {
                break;
            } else if (count > groupItemSize * 2 - 1) {
                iter.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLogin(UserEntity entity) {
        // A null refresh layout means no view has been created yet; initView will request data
        // anyway when one is.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
            requestData();
        }
    }

    @Override
    public void onLogout(UserEntity entity) {
        if (null != mRefreshLayout) {
            mRefreshLayout.setRefreshing(true);
            requestData();
        }
    }

    /**
     * Delivered by EventBus through the onEvent naming convention; events with no target or a zero
     * state are ignored, and any other follow change reloads the page.
     */
    public void onEvent(FollowChangeEvent event) {
        if (null == event || null == event.target || event.state == 0) return;
        requestData();
    }
}
