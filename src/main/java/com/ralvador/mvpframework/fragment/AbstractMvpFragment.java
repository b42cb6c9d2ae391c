/*
 * Base fragment that wires a presenter into the fragment lifecycle. While the instance is being
 * built it makes a presenter proxy from the concrete subclass's @CreatePresenter annotation. The
 * three presenter-access methods delegate to that proxy. The presenter gets this fragment as its
 * view in onViewCreated and loses it in onDestroyView, so presenter callbacks only reach a
 * fragment that has a view. The remaining lifecycle overrides only add debug logging and forward
 * events to analytics and performance agents.
 */
package com.ralvador.mvpframework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvador.mvpframework.factory.IPresenterMvpFactory;
import com.ralvador.mvpframework.factory.PresenterMvpFactoryImpl;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.proxy.IPresenterProxy;
import com.ralvador.mvpframework.proxy.PresenterProxyImpl;
import com.ralvador.mvpframework.view.IMvpView;
import com.alvoro.core.Logger2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 使用方法
 * ·@CreatePresenter(xx.class) 确定正确的提供者，为GLobal Presenter
 * ·class xxFragment extend ···(xxContral.Iview, Mvp.xxContralPresenter) 绑定Mvp中声明的两个接口，M通过P得到，不实现在V中了
 */
@Instrumented
@NBSInstrumented
public abstract class AbstractMvpFragment<V extends IMvpView, P extends BasePresenter<V>> extends Fragment implements IPresenterProxy<V, P>, IMvpView {

    /**
     * 持有代理实例的对象
     */
    private PresenterProxyImpl<V, P> mPresentProxy;

    private static final String PRESENTER_SAVE_KEY = "presenter_save_key";

    public NBSTraceUnit _nbs_trace;

    ///////////////////////////////////////////////////////////////////////////
    // Presenter代理实现
    ///////////////////////////////////////////////////////////////////////////

    /**
     * mvp init 实现mvp的初始绑定
     */
    @Override
    public void setPresenterFactory(IPresenterMvpFactory<V, P> presenterFactory) {
        mPresentProxy.setPresenterFactory(presenterFactory);
    }

    @Override
    public IPresenterMvpFactory<V, P> getPresenterFactory() {
        return mPresentProxy.getPresenterFactory();
    }

    @Override
    public P getMvpPresenter() {
        return mPresentProxy.getMvpPresenter();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期管理
    ///////////////////////////////////////////////////////////////////////////

    private String TAG;

    {
        // Runs before any constructor body, and getClass() already returns the concrete subclass,
        // so the annotation is read from the subclass. Without the annotation, create() returns
        // null and the proxy gets a null factory.
        mPresentProxy = new PresenterProxyImpl<>(PresenterMvpFactoryImpl.<V, P>create(getClass()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // TAG is null until onAttach runs, and every later log call uses it.
        TAG = getClass().getSimpleName();
        Logger2.debug(TAG, "fragment onAttach()");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateBegin(getClass().getName());
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "fragment onCreate()");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug(TAG, "fragment onViewCreated()");
        // Skipped when no presenter could be made. The cast is unchecked, so the subclass must
        // implement V, as TestMvpFragment implements ITestMvpView.
        if (getMvpPresenter() != null) {
            getMvpPresenter().attachView((V) this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.debug(TAG, "fragment onActivityCreated()");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
        Logger2.debug(TAG, "fragment onStart()");
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        Logger2.debug(TAG, "fragment onResume()");
    }

    @Override
    public void onPause() {
        // The agents are told about the pause before the framework pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        VdsAgent.onFragmentPause(this);

        Logger2.debug(TAG, "fragment onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger2.debug(TAG, "fragment onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger2.debug(TAG, "fragment onDestroyView()");
        // Detaching before super.onDestroyView makes isViewAttached() false from here on, so, for
        // example, TestMvpPresenter.requestTest stops calling back into a fragment without a view.
        if (getMvpPresenter() != null) {
            getMvpPresenter().detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "fragment onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger2.debug(TAG, "fragment onDetach()");
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
