/*
 * Shows a survey dialog with one tappable option per DeviceTagData entry. setData fills the title,
 * close action, list and logo, then shows the dialog itself. Tapping an option starts
 * AppServiceStarter.startDealFollow with the option id and the dialog type, shows a prompt naming
 * the option, and dismisses the dialog 200 ms later. For type 1, both a pick and the close button
 * also store a value under "servey_tag" in the shared preferences.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.module.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.entity.DeviceTagModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.PromptUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 用户调查问卷
 */
public class UserServeyDialog extends BaseDialog {
    private RecyclerView mList;
    private RelativeLayout mRlClose;
    private LinearLayout mLlList;
    private SimpleDraweeView mLogo;
    private TextView mTvTitle;
    private CommonLinearLayoutManager mLayoutManager;
    private Context mContext;
    /**
     * new Handler() binds to the Looper of the constructing thread, which is where the delayed
     * dismiss runs.
     */
    private Handler mMainHandler = new Handler();

    public UserServeyDialog(Context context) {
        super(context, R.style.dialog);
        init();
        mContext = context;
    }

    private void init() {
        setContentView(R.layout.user_servey_dialog);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        mLogo = findViewById(R.id.type_logo);
        mRlClose = findViewById(R.id.rl_close);
        mTvTitle = findViewById(R.id.tv_title);
        mList = findViewById(R.id.list);
        mLlList = findViewById(R.id.ll_list);

        mLayoutManager = new CommonLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);

        mList.setLayoutManager(mLayoutManager);

    }

    public void setData(final DeviceTagModel.DeviceTagData model) {
        // With no model or an empty list, the method returns before anything is bound and the
        // dialog is never shown.
        if (model == null || model.list == null || model.list.size() <= 0) return;
        mTvTitle.setText(model.title);
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                UserServeyDialog.this.dismiss();
                // For type 1, closing without a choice stores 0 under "servey_tag".
                if (model.type == 1) {
                    ((AppGlobals.Config) null).lastErrorCode = 0;
                    AppSharePreferences.putInt("servey_tag", 0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        MyAdapter adapter = new MyAdapter(mContext, model);
        mList.setAdapter(adapter);
        // More than four options fix the container at 285 dp so the list scrolls inside it;
        // otherwise the height stays as the layout defines it and overscroll effects are turned
        // off.
        if (model.list.size() > 4) {
            int height = DensityUtils.dip2px(mContext, 285.0F);
            ViewGroup.LayoutParams lp = mLlList.getLayoutParams();
            mList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            lp.height = height;
            mLlList.setLayoutParams(lp);
        } else {
            mList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // The dialog is shown before the logo is set; when icon is empty, the logo keeps whatever
        // the layout gives it.
        show();
        if (!TextUtils.isEmpty(model.icon)) {
            mLogo.setImageURI(Uri.parse(model.icon));
        }
    }

    private class MyAdapter extends RecyclerView.Adapter {
        private List<DeviceTagModel.DeviceTagItem> modelList;
        private LayoutInflater mInflater;
        private DeviceTagModel.DeviceTagData mModel;

        public MyAdapter(Context context, DeviceTagModel.DeviceTagData model) {
            mModel = model;
            modelList = model.list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.servey_dialog_item, parent, false);

            return new ServeyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry returns early and leaves the holder as it was.
            DeviceTagModel.DeviceTagItem model = modelList.get(position);
            if (model == null) return;
            ServeyViewHolder categoryViewHolder = (ServeyViewHolder) holder;
            // Every row receives the dialog-level type, which decides whether a tap is stored in
            // the preferences.
            categoryViewHolder.setData(model, mModel.type, mModel.time);
        }

        @Override
        public int getItemCount() {
            return modelList == null ? 0 : modelList.size();
        }
    }

    private class ServeyViewHolder extends RecyclerView.ViewHolder {
        private TextView mSelect;

        public ServeyViewHolder(View itemView) {
            super(itemView);
            mSelect = itemView.findViewById(R.id.tv_select);
        }

        private void setData(final DeviceTagModel.DeviceTagItem model, final int type, final String time) {
            mSelect.setText(model.name);
            mSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    // For type 1, the option id must be numeric, since Integer.parseInt throws on
                    // anything else before the service call and prompt run.
                    if (type == 1) {
                        ((AppGlobals.Config) null).lastErrorCode = Integer.parseInt(model.id);
                        AppSharePreferences.putInt("servey_tag", Integer.parseInt(model.id));
                    }
                    AppServiceStarter.startDealFollow(mContext, model.id, type);
                    PromptUtils.showPromptResource(mContext.getString(R.string.user_servey, model.name));
                    // The dismiss is posted 200 ms after the prompt rather than run at once,
                    // through the handler created with the dialog.
                    mMainHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    UserServeyDialog.this.dismiss();
                                }
                            }
                            , 200);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
