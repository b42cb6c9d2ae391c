/*
 * Demo fragment showing how a view plugs into the MVP base: the @CreatePresenter annotation names
 * the presenter class, the base fragment creates it and attaches this fragment as its view, a
 * button click asks the presenter for data, and the presenter answers through the test callback,
 * which shows the text in a toast.
 */
package com.ralvador.mvpframework.demo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.mvpframework.fragment.AbstractMvpFragment;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * MVP Fragment封装demo
 */
@CreatePresenter(TestMvpPresenter.class)
public class TestMvpFragment extends AbstractMvpFragment<TestMvpContract.ITestMvpView, TestMvpContract.TestMvpPresenterBase>
        implements TestMvpContract.ITestMvpView {

    Button mBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is attached by the fragment manager, not
        // here.
        View inflate = inflater.inflate(R.layout.a_testmvp_fragment, null);
        initView(inflate);
        return inflate;
    }

    public void initView(View view) {
        mBtn = view.findViewById(R.id.fragment_btn);
        // Each click goes through the presenter, which later calls back into test(String) on this
        // fragment.
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the click work so it is
                // recorded as one action.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                //presenter 包含view实例，View操作 -> presenter
                getMvpPresenter().requestTest();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void test(String info) {
        // Shown for Toast.LENGTH_LONG and then passed to the analytics agent after show().
        Toast toast = Toast.makeText(getContext(), info, Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
