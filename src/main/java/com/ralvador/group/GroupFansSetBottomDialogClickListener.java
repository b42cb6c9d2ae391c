package com.ralvador.group;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.a_2;

/**
 * Every click opens the activity's bottom dialog. The a_2.a calls before and after bracket that
 * call as a pair.
 */
@NBSInstrumented
class GroupFansSetBottomDialogClickListener implements View.OnClickListener {
    final GroupFansSetActivity activity;

    GroupFansSetBottomDialogClickListener(GroupFansSetActivity activity) {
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
