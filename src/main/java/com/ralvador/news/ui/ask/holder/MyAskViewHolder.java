/*
 * Binds a row for the user's own questions and routes its clicks. The row shows the medal
 * description, the comment text and a username header. setData stores the entity, tab id and
 * position in fields that onClick reads later, so a click before the first setData finds a null
 * entity. The username width is capped from a runnable posted after layout, because the header and
 * level widths are only known once measured. Clicks on the medal icon or level area open the
 * entity's medal scheme. The right-hand area opens the ask list and records a tracking event.
 */
package com.ralvador.news.ui.ask.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.IStatPage;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.ui.ask.AskListActivity;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MyAskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    private TextView mIdView;
    private TextView mLevelView;
    private TextView mContentView;
    private ImageView mIntroduceIcon;
    private LinearLayout mLevelLayout;
    private LinearLayout mHeaderLayout;

    /**
     * These are the last bound values; onClick reads them, so they always describe the row
     * currently on screen.
     */
    private QuestionItemEntity mEntity;
    private String mTabId;
    private int mPosition;

    public MyAskViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mIdView = itemView.findViewById(R.id.id);
        mLevelView = itemView.findViewById(R.id.level);
        mContentView = itemView.findViewById(R.id.content);
        mIntroduceIcon = itemView.findViewById(R.id.introduce);
        mLevelLayout = itemView.findViewById(R.id.level_layout);
        mHeaderLayout = itemView.findViewById(R.id.header_layout);
        // All three click targets share this holder's onClick, which dispatches on the view id.
        mIntroduceIcon.setOnClickListener(this);
        mLevelLayout.setOnClickListener(this);
        itemView.findViewById(R.id.right).setOnClickListener(this);
    }

    public void setData(final QuestionItemEntity entity, String tabId, int position) {
        mEntity = entity;
        mTabId = tabId;
        mPosition = position;
        // Null or empty medal and comment text become "", so a recycled row is cleared rather than
        // keeping old text.
        String level = TextUtils.isEmpty(entity.getMedal_desc()) ? "" : entity.getMedal_desc();
        mLevelView.setText(level);
        String content = TextUtils.isEmpty(entity.getComment()) ? "" : entity.getComment();
        mContentView.setText(content);
        // Posting defers the width calculation until after the next layout pass, when getWidth
        // returns measured sizes rather than 0 for a freshly bound row.
        mLevelView.post(new Runnable() {
            @Override
            public void run() {
                int headerW = mHeaderLayout.getWidth();
                int levelW = mLevelLayout.getWidth();
                // The username width is the header width minus the level width minus a 5dp gap.
                // For example, a 300px header, a 100px level and 5dp at density 2 (10px) give a
                // maximum of 190px.
                int maxW = headerW - levelW - DensityUtils.dip2px(mContext, 5.0F);
                mIdView.setMaxWidth(maxW);
                // A non-empty username gets a trailing " ·" separator before the level text; an
                // empty one becomes "".
                String username = TextUtils.isEmpty(entity.getUsername()) ? "" : entity.getUsername() + " ·";
                mIdView.setText(username);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the handler, so every return path,
        // including the early one below, calls onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.introduce || v.getId() == R.id.level_layout) {
            // A click before setData has no entity to take a medal scheme from, so it does
            // nothing.
            if (null == mEntity) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // resolveIntent can return null, so only a non-null intent is started.
            Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext, mEntity.getMedal_scheme());
            if (null != intent) {
                mContext.startActivity(intent);
            }
        } else if (v.getId() == R.id.right) {
            Intent intent = AskListActivity.getIntent(mContext);
            mContext.startActivity(intent);

            // The tracker gets a page stat event only when the context implements IStatPage;
            // otherwise null is passed. The tab id and position come from the last setData call.
            SensorsTracker.trackWithIndex(mContext instanceof IStatPage ? StatEvent.fromPage((IStatPage) mContext).markClick() : null,
                    "community_click", "ask_tab_page", mTabId, "my_answer", null, mPosition);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
