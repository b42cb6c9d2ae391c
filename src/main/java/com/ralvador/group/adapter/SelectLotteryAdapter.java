/*
 * Lists lottery apps as logo-and-name rows and reacts to a tap according to whether the app's
 * package is installed. Installed apps are checked against a minimum version taken from
 * client_scheme and either passed to OnClickMyListener.onClickMy or met with a download dialog.
 * Missing apps open a shared confirm dialog, and its confirm callback forwards the app's download
 * URL to onDownload. The app being prompted for is held in mDownloadAppModel between the tap and
 * the dialog's answer.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.group.R;
import com.ralvador.news.model.LotteryAppModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SelectLotteryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LotteryAppModel> mList;
    private Context mContext;
    /**
     * One dialog is created per adapter and reused for every "not installed" prompt.
     * mDownloadAppModel records which app it was opened for.
     */
    private NewConfirmDialog mConfirmDialog;
    private OnClickMyListener mListener;
    private LotteryAppModel mDownloadAppModel;
    /**
     * Confirm forwards android_url only when a pending model with a non-empty URL exists. Both
     * confirm and cancel clear the pending model, so a later answer cannot act on an old app.
     */
    private NewConfirmDialog.ConfirmDialogListener mConfirmDialogListener = new NewConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(View view) {
            if (null != mDownloadAppModel && !TextUtils.isEmpty(mDownloadAppModel.android_url)) {
                mListener.onDownload(mDownloadAppModel.android_url);
            }
            mDownloadAppModel = null;
        }

        @Override
        public void onCancel(View view) {
            mDownloadAppModel = null;
        }
    };

    public SelectLotteryAdapter(Context context) {
        mContext = context;
        mConfirmDialog = new NewConfirmDialog(context, mConfirmDialogListener);
    }

    public void setData(List<LotteryAppModel> list, OnClickMyListener listener) {
        // The listener and the list are assigned together. Rows exist only after this call, so
        // clicks and the confirm callback use whichever listener was passed here.
        mListener = listener;
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        LotteryAppModel model = mList.get(position);
        // A null entry reports type 0. onCreateViewHolder ignores viewType, so every type gets the
        // same layout.
        return model == null ? 0 : model.item_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_lottery_item, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LotteryAppModel model = mList.get(position);
        // Null models are not bound here.
        if (model != null && holder instanceof ItemViewHolder) {
            ItemViewHolder lotteryViewHolder = (ItemViewHolder) holder;
            lotteryViewHolder.setData(model, position);
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mAppLogo;
        TextView mAppName;

        public ItemViewHolder(View item) {
            super(item);
            mAppLogo = item.findViewById(R.id.logo);
            mAppName = item.findViewById(R.id.name);
        }

        /**
         * Bound on each onBindViewHolder. The final parameters are captured by the click listener,
         * so the tracked index and the callback position are those of this bind.
         */
        public void setData(final LotteryAppModel model, final int position) {
            if (model != null) {
                mAppLogo.setImageURI(AppUtils.getImageUri(model.logo));
                mAppName.setText(model.name);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        if (PackageUtils.isPackageInstalled(mContext, model.android_bid)) {
                            // The same click event is tracked in both branches, with the package
                            // id and the position as a string.
                            SensorsTracker.trackWithIds(StatEvent.fromContext(mContext).markClick().withIndex(position), "community_click", "xzcpyy", "qxz",model.android_bid,position+"","");
                            // Without client_scheme there is no version to compare, so the tap
                            // ends after tracking. The exit instrumentation call is repeated here
                            // because the early return skips the one at the end.
                            if (TextUtils.isEmpty(model.client_scheme)) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // client_scheme is parsed with Integer.valueOf, so "5" becomes 5,
                            // while a non-numeric value throws NumberFormatException. A supported
                            // version goes to onClickMy; otherwise a download dialog opens with
                            // android_url.
                            if (AppUtils.isAppVersionSupported(mContext, model.android_bid, Integer.valueOf(model.client_scheme))) {
                                mListener.onClickMy(model, position);
                            } else {
                                DownloadUtil.showDownloadDialog(mContext, mContext.getString(R.string.if_download_least_apk), model.android_url);
                            }
                        } else {
                            SensorsTracker.trackWithIds(StatEvent.fromContext(mContext).markClick().withIndex(position), "community_click", "xzcpyy", "qxz",model.android_bid,position+"","");
                            // A missing app is prompted for only when both the download URL and
                            // the name are present. The model is stored before the dialog opens so
                            // that the confirm callback knows what to download.
                            if (!TextUtils.isEmpty(model.android_url) && !TextUtils.isEmpty(model.name)) {
                                mDownloadAppModel = model;
                                mConfirmDialog.show();
                                // The title, content and confirm label are set right after show()
                                // on the shared dialog, so each prompt carries the same texts.
                                mConfirmDialog.setTitle(mContext.getString(R.string.not_install_application)).setContent(mContext.getString(R.string.install_share_application_tip)).setConfirm(mContext.getString(R.string.immediately_download));
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else {
                // When the model is null, the logo, the name and the click listener are all
                // cleared, so a reused row keeps no earlier tap action.
                mAppLogo.setImageURI(AppUtils.getImageUri(""));
                mAppName.setText("");
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Implemented by the caller. onClickMy receives an installed app whose version passed the
     * check, and onDownload receives a URL confirmed in the dialog.
     */
    public interface OnClickMyListener {
        void onClickMy(LotteryAppModel model, int position);

        void onDownload(String url);
    }

}
