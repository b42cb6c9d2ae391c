/*
 * Adds request tagging and request-header statistics to the fragments built on it. onCreate fixes
 * the request tag and reads the entry pose and msg_refer from the arguments. onActivityCreated
 * adopts the host activity's front-page list, and onDestroy cancels requests under the tag.
 * getHeader turns the previous page, the last front page, this page's name and the pose into
 * headers. Both startActivity overrides pass the front pages plus this page on to the next screen.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley2.Request;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.library.util.GlobalScheme;
import com.ralvador.news.IStatPage;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 应用内Fragment的基类：在presenter.BaseFragment的生命周期之上加入请求标签、
 * 请求头统计（Referer、来源页列表、打开姿势）和页面名称
 */
public abstract class BaseFragment extends com.galvodor.news.presenter.BaseFragment implements IStatPage {

    public String mScheme;
    protected String mRequestTag;
    protected String mTabId;
    protected String mPreRefer;
    private PageEntryPoseModel mPose;
    private String mBusinessId = "";
    private ArrayList<String> mFrontPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once and reused by addRequest and cancelRequests. If it is null or empty,
        // cancelRequests does nothing.
        mRequestTag = initRequestTag();
        mPose = (PageEntryPoseModel) Lang.getArgument(getArguments(), "pose");
        // A missing pose argument falls back to the "auto" action. getPose repeats this fallback
        // for calls made before onCreate.
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }
        if (getArguments() != null) {
            mPreRefer = getArguments().getString("msg_refer");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 宿主页面的来源列表即本页面的来源列表
        if (getActivity() instanceof IStatPage) {
            // Uses the activity's list instance without copying. putRefer copies it before
            // appending, so the shared list is not changed there.
            setFrontPages(((IStatPage) getActivity()).getFrontPages());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面销毁时取消本页面标签下还未完成的请求
        cancelRequests();
    }

    /**
     * Fragment已脱离Activity（或尚未添加）时返回true，网络回调据此放弃更新界面
     */
    public boolean isFragmentDetached() {
        return getActivity() == null || isDetached() || !isAdded();
    }

    public PageEntryPoseModel getPose() {
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }
        return mPose;
    }

    /** Volley request */
    public void addRequest(Request request) {
        HttpTools.getInstance().add(request, mRequestTag);
    }

    public void addRequest(Request request, String tag) {
        HttpTools.getInstance().add(request, tag);
    }

    public void cancelRequests() {
        cancelRequests(mRequestTag);
    }

    public void cancelRequests(String requestTag) {
        // A null or empty tag is skipped, so cancelling never targets a blank tag.
        if (!TextUtils.isEmpty(requestTag)) {
            HttpTools.getInstance().cancelAll(requestTag);
        }
    }

    /**
     * 在onCreate中调用一次，默认同一个类的实例共用一个标签
     */
    public String initRequestTag() {
        return getRequestTag();
    }

    public String getRequestTag() {
        return getClass().getName();
    }

    /** 每个实例一个标签：同一毫秒创建的两个页面不会互相取消请求 */
    public String getUniqueRequestTag() {
        return getClass().getName() + System.identityHashCode(this);
    }

    /** 页面跳转统计 */
    public String getScheme() {
        // Returns null unless overridden; putRefer sends this value as msg_refer when the caller
        // set none.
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
        Map<String, String> map = AppUtils.getRequestHeaders(AppCore.getApplication());
        //本页面的Refer是上一个页面的PageId
        map.put("Referer", getPreRefer());
        //dqd_referer是在多级跳转中获取的上一级页面
        String referer = getFrontPage();
        map.put("dqd_referer", TextUtils.isEmpty(referer) ? "" : referer);
        //本页面的PageId
        map.put("page", getPageSpecificName());
        PageEntryPoseModel.addToMap(getPose(), map);
        return map;
    }

    public void setBusinessId(String id) {
        mBusinessId = id;
    }

    @Override
    public String getPageSpecificName() {
        // Example: generic name "news" with business id "42" gives "news/42"; with an empty id it
        // is just "news". The base generic name is "".
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : getPageGenericName() + '/' + mBusinessId;
    }

    public String getPageGenericName() {
        return "";
    }

    public void setFrontPages(ArrayList<String> frontPages) {
        mFrontPages = frontPages;
    }

    @Override
    public ArrayList<String> getFrontPages() {
        return mFrontPages;
    }

    @Override
    public String getFrontPage() {
        return Lang.stringOrDefault(Lang.getLast(mFrontPages), "");
    }

    public IStatPage getMyself() {
        return this;
    }

    /**
     * 把本页面加到来源页列表末尾后传给下一个页面
     */
    @Override
    public void startActivity(Intent intent) {
        putRefer(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        putRefer(intent);
        super.startActivityForResult(intent, requestCode);
    }

    private void putRefer(Intent intent) {
        // Copies the list so that appending this page leaves the host's list unchanged. Example:
        // front pages [A, B] on page C send [A, B, C] as multi_refer.
        ArrayList<String> referlist = getFrontPages() == null ? new ArrayList<String>() : new ArrayList<>(getFrontPages());
        referlist.add(getPageSpecificName());
        intent.putExtra("multi_refer", referlist);
        // A msg_refer already set by the caller wins. Otherwise this page's scheme is sent, which
        // is null unless getScheme is overridden.
        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }
    }
}
