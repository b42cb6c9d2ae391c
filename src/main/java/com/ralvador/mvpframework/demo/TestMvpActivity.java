/*
 * A demo screen for the MVP framework: it hosts a TestMvpFragment in its frame layout and, on a
 * button tap, asks its presenter for a test request. The presenter type comes from the contract
 * and the CreatePresenter annotation, while test is the view callback that shows a title as a long
 * toast.
 */
package com.ralvador.mvpframework.demo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralvador.mvpframework.activity.AbstractMvpActivity;
import com.ralvador.mvpframework.factory.CreatePresenter;
import com.football.core.R;

@CreatePresenter(TestMvpPresenter.class)
public class TestMvpActivity extends AbstractMvpActivity<TestMvpContract.ITestMvpView,
        TestMvpContract.TestMvpPresenter> implements TestMvpContract.ITestMvpView {

    private Button mBtn;
    private FrameLayout mLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_testmvp_activity);
        mBtn = findViewById(R.id.activity_btn);
        mLayout = findViewById(R.id.fragment_layout);
        // The fragment is attached only after setContentView, because the fragment_layout
        // container must already exist when the transaction runs.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout,new TestMvpFragment()).commitAllowingStateLoss();
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMvpPresenter is only valid after super.onCreate, which this listener's tap
                // always follows.
                getMvpPresenter().requestTest();
            }
        });
    }

    @Override
    public void test(String title){
        Toast.makeText(TestMvpActivity.this, title, Toast.LENGTH_LONG).show();
    }
}
