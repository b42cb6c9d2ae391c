/*
 * Shows a bottom-anchored share sheet that leaves to subclasses what each share choice does.
 * onCreate inflates the layout, wires three buttons to this listener, stretches the window to the
 * display width and hides share rows whose apps are not installed. onClick sends each choice to
 * its abstract callback, then cancels the dialog.
 */
package com.ralvador.usercenter.ui.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.usercenter.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public abstract class RecommendDialog extends BaseDialog implements View.OnClickListener {

    protected RecommendDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle uState) {
        super.onCreate(uState);

        // The layout must be set before the findViewById calls below, or they would find no views.
        this.setContentView(R.layout.dialog_recommend);

        super.findViewById(R.id.news_share_friend).setOnClickListener(this);
        super.findViewById(R.id.news_share_weixin).setOnClickListener(this);
        super.findViewById(R.id.cancel).setOnClickListener(this);

        super.setCanceledOnTouchOutside(true);

        super.getWindow().setGravity(Gravity.BOTTOM);
        super.getWindow().setWindowAnimations(R.style.popup_anim_style);

        Display d = ((WindowManager)super.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = super.getWindow().getAttributes();
        // Taking the display's pixel width makes the sheet span the full screen width.
        p.width = d.getWidth();
        super.getWindow().setAttributes(p);

        // Each row stays visible only when the package named in its check is installed.
        if (!PackageUtils.isPackageInstalled(super.getContext(), "com.tencent.mm")){
            super.findViewById(R.id.weixin_layout).setVisibility(View.GONE);
        }

        if (!PackageUtils.isPackageInstalled(super.getContext(), "com.tencent.mobileqq")){
            super.findViewById(R.id.qq_layout).setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // The enter and exit calls bracket the whole handler, so the exit call runs after every
        // branch, including unmatched ids.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        final int id = v.getId();
        if (id == R.id.news_share_weixin) {
            // The callback runs before cancel, so it receives the dialog while it is still
            // showing.
            this.onWechatClicked(this, v);
            super.cancel();
        } else if (id == R.id.news_share_friend) {
            // The news_share_friend button is routed to onQQClicked.
            this.onQQClicked(this, v);
            super.cancel();
        } else if (id == R.id.cancel) {
            super.cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public abstract void onWechatClicked(Dialog dialog, View v);

    public abstract void onQQClicked(Dialog dialog, View v);

}
