/*
 * A base fragment that logs attach, detach, state save and restore and low-memory events, and
 * tracks whether its current view has been shown yet. The flag is raised when a view is created
 * and cleared when that view is destroyed. A pager or host then calls onShow, which fires
 * onFirstShow only on the first call after each view creation. Each instance also owns a handler
 * that holds the fragment through a SoftReference and passes its messages to the overridable
 * handleMessage.
 */
package com.galvodor.news.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvoro.core.Logger;

import org.aspectj.lang.JoinPoint;

import java.lang.ref.SoftReference;

/**
 * Basic Fragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Uses the runtime subclass's simple name, so each subclass logs under its own tag without
     * overriding this field.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * 1>设置to true, 下次onShow will call onFirstShow
     * 2>设置to false, onShow will not call onFirstShow
     */
    private boolean isFirstShow = false;


    /**
     * One handler per fragment instance, created with the fragment (a pager may call
     * setUserVisibleHint before attach), softly referencing the fragment that owns it.
     */
    protected Handler mMainHandler = new WeakHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised on every view creation, so a fragment whose view is destroyed and rebuilt gets
        // onFirstShow again on the next onShow.
        isFirstShow = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * onCreateView 的原始方法体, 供 OnCreateViewAroundClosure 在切面里调用.
     */
    static View onCreateView_aroundBody0(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Static copy of the onCreateView body that takes the fragment as an explicit argument; it
        // sets the same flag so the first-show behaviour matches the override.
        fragment.isFirstShow = true;
        // A static method cannot call super itself, so it calls the private bridge below to reach
        // the parent's onCreateView.
        return fragment.superOnCreateView(inflater, container, savedInstanceState);
    }

    /** 父类 Fragment 的 onCreateView. */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls Fragment's own onCreateView, skipping this class's override, so the flag is not
        // set a second time.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so an onShow that arrives with no view never triggers
        // onFirstShow.
        isFirstShow = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(TAG, "onDetach");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.log(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.log(TAG, "onViewStateRestored");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //当Fragment在FragmentManager中显示或隐藏时，都会将结果传递给onHiddenChanged(boolean)回调。
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log(TAG, "onLowMemory");
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    /**
     * 第一次显示（view创建后）时调用onFirstShow
     */
    public void onShow() {
        // Example: view created (flag true), onShow calls onFirstShow; a second onShow finds the
        // flag false and does nothing; after onDestroyView and a new onCreateView it fires once
        // more.
        if (isFirstShow) {
            onFirstShow();
        }
        // Cleared unconditionally, so onFirstShow runs at most once per view creation even if
        // onShow is called many times.
        isFirstShow = false;
    }

    /**
     * view创建后第一次onShow时的回调
     */
    public void onFirstShow() {
    }

    /**
     * Target for messages from this fragment's own handler; does nothing unless a subclass
     * overrides it.
     */
    public void handleMessage(Message msg) {

    }

    /**
     * 通过SoftReference持有Fragment，避免Handler泄漏Fragment
     */
    private static class WeakHandler extends Handler {
        /**
         * A soft referent may be cleared by the garbage collector under memory pressure, which is
         * the case handled in handleMessage.
         */
        public SoftReference<BaseFragment> fragmentRef;

        public WeakHandler(BaseFragment fragment) {
            fragmentRef = new SoftReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected there is nothing to deliver to, so pending
            // messages with the same what are dropped from the queue.
            if (fragmentRef == null || fragmentRef.get() == null) {
                removeMessages(msg.what);
            } else
                fragmentRef.get().handleMessage(msg);
        }
    }
}
