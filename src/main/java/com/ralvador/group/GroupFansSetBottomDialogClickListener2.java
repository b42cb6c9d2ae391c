package com.ralvador.group;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.a_2;

/**
 * Behaves exactly like GroupFansSetBottomDialogClickListener: every click opens the activity's
 * bottom dialog, bracketed by the a_2.a pair.
 */
@NBSInstrumented
class GroupFansSetBottomDialogClickListener2 implements View.OnClickListener {
    final GroupFansSetActivity activity;

    GroupFansSetBottomDialogClickListener2(GroupFansSetActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        a_2.a(view, this);
        VdsAgent.onClick(this, view);
        this.activity.bottomDialogShow();
        a_2.a();
    }
}
