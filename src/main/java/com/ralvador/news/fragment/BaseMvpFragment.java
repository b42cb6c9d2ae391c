/*
 * Base for MVP fragments that records how a page was reached and groups its network requests under
 * one tag. The entry data comes from the arguments, read in onCreate and onCreateView: a pose, a
 * previous refer and a list of front pages. When no list is passed, the host activity's list is
 * used. getHeader turns this state into request headers. startActivity and startActivityForResult
 * pass this page's name onward, so the next page sees it as its last front page. Requests added
 * through addRequest share mRequestTag, which onDestroy cancels.
 */
package com.ralvador.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley2.Request;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.library.util.GlobalScheme;
import com.ralvador.mvpframework.fragment.AbstractMvpFragment;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;
import com.ralvador.news.IStatPage;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.ArrayList;
import java.util.Map;

/** BaseMvpFragment是MVP模式的BaseFragment。
 */
public abstract class BaseMvpFragment<V extends IMvpView, P extends BasePresenter<V>>
        extends AbstractMvpFragment<V, P>  implements IStatPage {
    protected String TAG = getClass().getSimpleName();
    public String mScheme;
    /**
     * Static, so one Handler is shared by every instance of every subclass; it is created on the
     * first onAttach and bound to the looper of the thread making that call.
     */
    protected static Handler mMainHandler;
    /**
     * Set in onCreate from initRequestTag; by default it is the class name, so instances of one
     * subclass share it, and cancelling by it touches all of their requests.
     */
    protected String mRequestTag;
    /**
     * Read from the msg_refer argument in onCreate and sent as the Referer header.
     */
    public String mPreRefer;
    public String mPreRefer2;
    protected String mTabId;
    /**
     * Set in onCreateView and cleared by onShow and onDestroyView, so onFirstShow runs at most
     * once per created view.
     */
    private boolean isFirstShow = false;
    private PageEntryPoseModel mPose;
    private String mBusinessId = "";
    private ArrayList<String> mFrontPages;

    /** fragment生命周期*/
    @Override
    public void onAttach(Activity activity) {
        // Creates the shared handler only when none exists yet, so later attaches reuse it.
        super.onAttach(activity);
        Logger2.log(TAG, "onAttach");
        if (mMainHandler == null) {
            mMainHandler = new Handler();
        }
    }

    /**
     * Falls back lazily to an auto pose, so callers such as getHeader get a pose even before
     * onCreate has run.
     */
    public PageEntryPoseModel getPose() {
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }
        return mPose;
    }

    /**
     * The request tag must be set here, before any addRequest call; the pose argument replaces any
     * earlier pose, with auto used when the argument is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestTag = initRequestTag();
        mPose = (PageEntryPoseModel) Lang.getArgument(getArguments(), "pose");
        if(mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }
        if (getArguments() != null) {
            mPreRefer = getArguments().getString("msg_refer");
        }
    }

    /**
     * Prefers the multi_refer list that startActivity puts into the intent; when it is empty and
     * the host is an IStatPage, the host's list is used, e.g. nothing passed and a host list [/a]
     * gives front pages [/a].
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> refers = (ArrayList<String>) Lang.getArgument(getArguments(), "multi_refer");
        setFrontPages(Lang.isEmpty(refers) && getActivity() instanceof IStatPage
                ? ((IStatPage) getActivity()).getFrontPages() : refers);
        isFirstShow = true;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Replaces the pose; a non-empty pageId also replaces the whole front-page list with that
     * single entry, while an empty one keeps the current list.
     */
    public void setPose(PageEntryPoseModel pose, String pageId) {
        mPose = pose;
        if (!TextUtils.isEmpty(pageId)) {
            ArrayList<String> refers = new ArrayList<>();
            refers.add(pageId);
            setFrontPages(refers);
        }
    }


    /*
 * onActivityCreated在Activity中的onCreate方法执行完后调用
 */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView. When no list was set there and the host is an IStatPage, the
        // host's list is used.
        if (Lang.isEmpty(getFrontPages()) && getActivity() instanceof IStatPage) {
            setFrontPages(((IStatPage) getActivity()).getFrontPages());
        }
        Logger2.log(TAG, "onActivityCreated");
    }

    /*
       * onStart在onActivityCreated方法执行完后调用
       */
    @Override
    public void onStart() {
        super.onStart();
        Logger2.log(TAG, "onStart");
    }

    /*
      * onResume在onStart方法执行完后调用
      */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(TAG, "onResume");
    }

    /*
       * onPause在onResume方法执行完后调用
       */
    @Override
    public void onPause() {
        super.onPause();
        Logger2.log(TAG, "onPause");
    }

    /*
    * onStop在onPause方法执行完后调用
    */
    public void onStop() {
        super.onStop();
        Logger2.log(TAG, "onStop");
    }

    /*
    * onDestroyView在onStop方法执行完后调用
    */
    public void onDestroyView() {
        // Cleared before the view goes, so the flag is only set again by the next onCreateView.
        isFirstShow = false;
        super.onDestroyView();
        Logger2.log(TAG, "onDestroyView");
    }

    /*
     * onDestroy在onDestroyView方法执行完后调用
     */
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(TAG, "onDestroy");
        // Cancels whatever is still queued under this fragment's tag; an empty tag skips it.
        if (!TextUtils.isEmpty(mRequestTag)) {
            HttpTools.getInstance().cancelAll(mRequestTag);
        }
    }

    /*
     * onDetach在onDestroy方法执行完后调用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Logger2.log(TAG, "onDetach");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger2.log(TAG, "onSaveInstanceState");
    }

    /*
        * onViewStateRestored在onActivityCreated方法执行完后调用
    */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger2.log(TAG, "onViewStateRestored");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log(TAG, "onHiddenChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger2.log(TAG, "onLowMemory");
    }

    /**
     * 在Fragment创建时，会依次调用onAttach(),onCreate(),onCreateView(),
     * onActivityCreated(),在Fragment可见时，会依次调用onStart(),onResume()；
     * 当Fragment不可见时，会依次调用onPause(),onStop();
     * 当Fragment被销毁时，会依次调用onPause(),onStop(),onDestoryView(),onDestory(),onDetach();
     */
    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        Logger2.log(TAG, "onInflate");
    }

    /**
     * Fragment显示时调用，首次显示时会先调用{@link #onFirstShow()}
     *
     * @see #onFirstShow()
     * @see #isFirstShow
     */
    public void onShow() {
        // The flag is set again by each onCreateView, so after every new view the first onShow
        // also runs onFirstShow and later calls only keep the flag false.
        if (isFirstShow) {
            onFirstShow();
        }
        isFirstShow = false;
    }

    /** 事件响应 */
    public void onFirstShow() {

    }

    public void handleMessage(Message msg) {
    }

    /** Volley request */
    public void addRequest(Request request) {
        // Queues under mRequestTag so that onDestroy and cancelRequests() can cancel it; use the
        // two-argument form to keep a request out of that group.
        HttpTools.getInstance().add(request, mRequestTag);
    }

    public void addRequest(Request request, String tag) {
        HttpTools.getInstance().add(request, tag);
    }

    public void cancelRequests() {
        cancelRequests(mRequestTag);
    }

    public void cancelRequests(String requestTag) {
        if (!TextUtils.isEmpty(requestTag)) {
            HttpTools.getInstance().cancelAll(requestTag);
        }
    }

    public String initRequestTag() {
        return getRequestTag();
    }

    public String getRequestTag() {
        return getClass().getName();
    }

    /**
     * Appends the current time in milliseconds to the class name, e.g. Foo and 1234 give Foo1234,
     * so calls made a millisecond apart get different tags.
     */
    public String getUniqueRequestTag() {
        return getClass().getName() + System.currentTimeMillis();
    }

    /** 页面跳转统计 */
    public String getScheme()
    {
        // Null by default; startActivity sends this value as msg_refer, so subclasses that want a
        // refer must override it.
        return null;
    }

    public String getScheme(String uriParam, String channel) {
        return GlobalScheme.buildScheme(uriParam, channel);
    }

    public String getPreRefer() {
        return mPreRefer;
    }

    public void setPreRefer(String preRefer) {
        mPreRefer = preRefer;
    }

    /**
     * 填充请求头统计数据
     */
    public Map<String, String> getHeader() {
        // Each call builds a new map from the application headers and adds the stat values, so
        // changes to the refer, the front pages or the business id show up in the next request.
        Map<String,String > map = AppUtils.getRequestHeaders(AppCore.getApplication());

        //本页面的Refer是上一个页面的PageId
        map.put("Referer", getPreRefer());
        //dqd_referer是在多级跳转中获取的referlist
        map.put("dqd_referer", getMultiReferer());

        //本页面的PageId
        map.put("page", getPageSpecificName());

        //获取当前页面打开的姿势
        PageEntryPoseModel pose = getPose();
        PageEntryPoseModel.addToMap(pose, map);
        Logger2.print("stat-pose", "Open page by pose：" + AppUtils.toLogString(pose));

        return map;
    }

    public void setBusinessId(String id) {
        mBusinessId = id;
    }

    /**
     * Example: a generic name of /home with business id 42 gives /home/42; an empty id gives
     * /home.
     */
    @Override
    public String getPageSpecificName() {
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : getPageGenericName() + '/' + mBusinessId;
    }

    @Override
    public String getPageGenericName() {
        return "";
    }

    @Override
    public void setFrontPages(ArrayList<String> referlist) {
        mFrontPages = referlist;
    }

    @Override
    public ArrayList<String> getFrontPages() {
        return mFrontPages;
    }

    /**
     * The last entry of the front-page list, or an empty string when there is none, e.g. [/a, /b]
     * gives /b.
     */
    @Override
    public String getFrontPage() {
        return Lang.stringOrDefault(Lang.getLast(mFrontPages), "");
    }

    /**
     * Final, so every page fills the dqd_referer header the same way: the front page, with null
     * turned into an empty string.
     */
    final public String getMultiReferer() {
        ArrayList<String> referlist = getFrontPages();
        //获取上一级Refer, 用于多级跳转统计
        String dqdReferer = getFrontPage();
        if (TextUtils.isEmpty(dqdReferer)) {
            dqdReferer = "";
        }
        return dqdReferer;
    }

    public IStatPage getMyself() {
        return this;
    }

    /**
     * Passes the chain onward. This page's name is added to a copy, so the fragment's own list is
     * left unchanged. For example, front pages [/a] on page /home send [/a, /home], which the next
     * page reads as multi_refer.
     */
    @Override
    public void startActivity(Intent intent) {
        ArrayList<String> referlist = getFrontPages();
        if (referlist == null) {
            referlist = new ArrayList<>();
        } else {
            referlist = new ArrayList<>(referlist);
        }
        referlist.add(getPageSpecificName());
        intent.putExtra("multi_refer", referlist);
        // A msg_refer already set by the caller is kept; otherwise getScheme is used.
        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ArrayList<String> referlist = getFrontPages();
        if (referlist == null) {
            referlist = new ArrayList<>();
        } else {
            referlist = new ArrayList<>(referlist);
        }
        referlist.add(getPageSpecificName());
        intent.putExtra("multi_refer", referlist);
        // Unlike startActivity, this always overwrites any msg_refer set by the caller with
        // getScheme.
        intent.putExtra("msg_refer", getScheme());
        super.startActivityForResult(intent, requestCode);
    }
}
