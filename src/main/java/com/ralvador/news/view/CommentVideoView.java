/*
 * Shows a preview of one attached media item, either a local video or a parsed link, with a
 * thumbnail, a duration label, a play icon and a progress or parse-status label. The host passes a
 * ThumbModel to setVideo or setParse, reports compression progress through setCompressProgress,
 * and later hands over the compressed file through setCompressed. Those calls share mModel, and
 * they also share mOnCompressListener, which receives onReady and onCancel. The child views are
 * bound in onFinishInflate, so the view must be inflated from a layout that supplies these ids.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.DateUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.VideoCacheManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.text.ParseException;

@NBSInstrumented
public class CommentVideoView extends RelativeLayout implements View.OnClickListener {
    /**
     * Context captured at construction and used for strings, for the delete dialog and for
     * starting the viewer activities.
     */
    private Context mContext;
    private SimpleDraweeView mVideoView;
    private TextView mCompressView, mTimeView, mParseView;
    private ImageView mPlayIcon;
    /**
     * Currently attached item. When it is null nothing is attached: hasVideo and hasLink return
     * false, and play and setCompressed do nothing.
     */
    private ThumbModel mModel;
    private OnCompressListener mOnCompressListener;

    /**
     * Set to true by cancel() only when a video was attached, and read back through isCancel().
     */
    private boolean isCancel;

    /**
     * Resets the progress label to 0 before storing the flag, so a reused view does not show the
     * last progress value.
     */
    public void setCancel(boolean isCancel) {
        mCompressView.setText(getResources().getString(R.string.video_compress, 0));
        this.isCancel = isCancel;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * This is the only constructor. It exists for XML inflation, and the child views stay null
     * until onFinishInflate runs.
     */
    public CommentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mVideoView = findViewById(R.id.video);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        mPlayIcon = findViewById(R.id.video_play);
        mCompressView = findViewById(R.id.iv_video_cover);
        mTimeView = findViewById(R.id.iv_video_time);
        mParseView = findViewById(R.id.tv_parse);
        mPlayIcon.setOnClickListener(this);
    }

    /**
     * Replaces the model's source with the compressed file and caches the thumb. It then redraws
     * with setVideo(false), which shows the play icon and duration and hides the progress label.
     * Once cancel() has cleared the model, this call does nothing.
     */
    public void setCompressed(String path) {
        if (mModel != null) {
            mModel.setSource(path);
            VideoCacheManager.saveThumbCache(mModel);
            setVideo(false, mModel);
        }
    }

    /**
     * Formats the percentage into the video_compress string. The null check covers calls made
     * before inflation has finished.
     */
    @MainThread
    public void setCompressProgress(int progress) {
        if (mCompressView != null)
            mCompressView.setText(getResources().getString(R.string.video_compress, progress));
    }

    /**
     * Type 1 is treated as a video and type 2 as a link. These checks decide which label and which
     * thumbnail source setVideo uses.
     */
    public boolean hasVideo() {
        return mModel != null && 1 == mModel.getType();
    }

    public boolean hasLink() {
        return mModel != null && 2 == mModel.getType();
    }

    public void setParse(boolean isFinish, ThumbModel model) {
        setVideo(isFinish, model);
    }

    /**
     * A null model leaves the view unchanged. With isFinish true and a type-1 model, the play icon
     * and time are hidden, the compress label is shown and onReady fires. With isFinish false, the
     * play icon and time are shown and both status labels are hidden.
     */
    public void setVideo(boolean isFinish, ThumbModel thumbModel) {
        if (thumbModel != null) {
            mModel = thumbModel;
            setVisibility(View.VISIBLE);
            mPlayIcon.setVisibility(isFinish ? View.GONE : View.VISIBLE);
            mTimeView.setVisibility(isFinish ? View.GONE : View.VISIBLE);
            mCompressView.setVisibility(isFinish && hasVideo() ? View.VISIBLE : View.GONE);
            mParseView.setVisibility(isFinish && hasLink() ? View.VISIBLE : View.GONE);
            // A link shows its remote thumbnail URI, while a video shows its local path converted
            // to a file URI.
            if (hasLink()) {
                mParseView.setText(getResources().getString(R.string.video_parse_loading));
                mVideoView.setImageURI(thumbModel.getThumb());
            } else if (hasVideo()) {
                mVideoView.setImageURI(Uri.fromFile(new File(thumbModel.getPath())));
            }
            try {
                // The duration is read as seconds and multiplied into milliseconds before
                // formatting. For example, 75 becomes 75000 ms, which formats as "01:15", while 0
                // shows the unknown text.
                mTimeView.setText(thumbModel.getDuration() == 0 ? mContext.getString(R.string.un_know) : DateUtils.formatMillis(thumbModel.getDuration() * 1000L, "mm:ss"));
            } catch (ParseException e) {
                mTimeView.setText(mContext.getString(R.string.un_know));
                e.printStackTrace();
            }
            // Fires only after every view has been updated and only when isFinish is true.
            if (isFinish && mOnCompressListener != null) mOnCompressListener.onReady(thumbModel);
        }
    }

    private void showDelDialog() {
        FavConfirmDialog dialog = new FavConfirmDialog(mContext, new FavConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                cancel();
            }

            @Override
            public void onCancel(View view) {
            }
        });
        dialog.show();
        // The dialog window can be null, so the flag is applied only when it exists.
        // FLAG_ALT_FOCUSABLE_IM changes how the window interacts with the soft keyboard.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        dialog.setContent(mContext.getString(R.string.dialog_delete_video));
        dialog.setConfirm(mContext.getString(R.string.ok));
    }

    /**
     * For a video, marks the view cancelled and tells the listener. In every case it then resets
     * the label to 0, hides the view and drops the model, so later setCompressed calls have no
     * effect.
     */
    public void cancel() {
        if (hasVideo()) {
            isCancel = true;
            mOnCompressListener.onCancel();
        }
        mCompressView.setText(getResources().getString(R.string.video_compress, 0));
        setVisibility(View.GONE);
        clearData();
    }

    public ThumbModel getVideoData() {
        return mModel;
    }

    public void clearData() {
        mModel = null;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_delete) {
            showDelDialog();
        } else if (v.getId() == R.id.video_play) {
            play();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Prefers the source, which holds the compressed path or a URL, and falls back to the path. An
     * empty result does nothing.
     */
    private void play() {
        if (mModel != null) {
            String url = TextUtils.isEmpty(mModel.getSource()) ? mModel.getPath() : mModel.getSource();
            if (!TextUtils.isEmpty(url)) {
                // The prefix check matches both http and https. Such URLs are routed through
                // AppSchemeRouter, and nothing opens when it resolves no intent.
                if (url.startsWith("http")) {
                    url = "shanglan://url/" + url;
                    Intent parse = AppSchemeRouter.getInstance().resolveIntent(mContext, url);
                    if (parse != null)
                        mContext.startActivity(parse);
                } else {
                    // Opens a local file as a file URI with the model's MIME type. If no activity
                    // handles it, a prompt is shown instead.
                    Uri uri = Uri.parse("file://" + url);
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(uri, mModel.getVideoType());
                    try {
                        mContext.startActivity(it);
                    } catch (Exception e) {
                        PromptUtils.showPromptResource(mContext.getString(R.string.player_empty));
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setCompressOnListener(OnCompressListener compressOnListener) {
        mOnCompressListener = compressOnListener;
    }

    public interface OnCompressListener {
        void onReady(ThumbModel model);

        void onCancel();
    }
}
