/*
 * Adapts AbsCreateActivity to a single rich text editor: the current edit text inside
 * RichTextEditorView stands in for the text field, and the separate video and picture views are
 * reported as absent. Pictures arrive either through addThumbModel, which posts to mHandler before
 * inserting, or through an ImageBucket event, and both insert only while the editor's picture
 * count is below getUploadPictureLimit. startVideoActivity and startBattleActivity launch the
 * video picker and the lineup editor.
 */
package com.ralvador.news.ui.base.create;

import android.content.Intent;
import android.widget.EditText;

import com.football.core.R;
import com.ralvador.core.gallery.ImageBucket;
import com.ralvador.game.BattleArrayMasterEditActivity;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.photo.VideoListActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.PictureHorizontalView;
import com.ralvador.news.view.RichTextEditorView;

/**
 * 图文混排的发布页：文字、图片和视频按顺序排在 RichTextEditorView 里，
 * 拍照、相册、阵容图和视频选好后插到当前输入框之后；上传同 AbsCreateActivity
 */
public abstract class AbsCreateActivityRichText<K extends CreatePresenter> extends AbsCreateActivity<K> {

    /**
     * 获取图文编辑区域
     *
     * @return 编辑区域
     */
    public abstract RichTextEditorView getRichTextEditorView();

    @Override
    public String getActivityType() {
        return ActivityType.TYPE_GROUP.name();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_rich_comment;
    }

    @Override
    public EditText getEnterEditTextView() {
        // Guarded so that callers get null rather than an exception while the subclass has no
        // editor.
        return getRichTextEditorView() == null ? null : getRichTextEditorView().getCurrentEditText();
    }

    /**
     * 视频在编辑区域里，没有单独的视频区域
     */
    @Override
    public CommentVideoView getVideoView() {
        return null;
    }

    /**
     * 图片在编辑区域里，没有单独的图片栏
     */
    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return null;
    }

    @Override
    public String getPublishAddress() {
        return getUrl();
    }

    /**
     * 拍照、相册、阵容图的结果：扫描回调不在主线程，切回主线程再插入编辑区域
     */
    @Override
    protected void addThumbModel(final ThumbModel model) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The limit is checked when the posted runnable runs, not when the model arrives,
                // so each queued insert sees the count left by earlier ones; pictures beyond the
                // limit are dropped without notice.
                if (getRichTextEditorView().getPicDataSize() < getUploadPictureLimit()) {
                    getRichTextEditorView().insertImage(model);
                }
            }
        });
    }

    /**
     * 选好的视频（type为1）带缩略图插入，图片按上限插入；发布成功时发出的事件不带图片，忽略
     */
    @Override
    public void onEventMainThread(ImageBucket event) {
        if (event == null || event.thumbs == null) {
            return;
        }
        for (ThumbModel thumb : event.thumbs) {
            // Videos are not counted against the picture limit: type 1 entries are marked isVideo
            // and inserted with the result of AppUtils.getVideoThumbnail for their path.
            if (thumb.getType() == 1) {
                thumb.isVideo = true;
                getRichTextEditorView().insertVideoImage(thumb, AppUtils.getVideoThumbnail(thumb.path));
            } else if (getRichTextEditorView().getPicDataSize() < getUploadPictureLimit()) {
                getRichTextEditorView().insertImage(thumb);
            }
        }
    }

    /**
     * 选择本机视频，选中后以ImageBucket事件交回
     */
    public void startVideoActivity() {
        startActivity(new Intent(context, VideoListActivity.class));
    }

    /**
     * 编辑阵容，生成的阵容图路径由AbsCreateActivity的onActivityResult收下
     */
    public void startBattleActivity() {
        Intent intent = new Intent(context, BattleArrayMasterEditActivity.class);
        intent.putExtra("isFromCircle", true);
        // The lineup editor's result comes back through onActivityResult under request code
        // RESULT_CODE_BATTLE.
        startActivityForResult(intent, RESULT_CODE_BATTLE);
    }
}
