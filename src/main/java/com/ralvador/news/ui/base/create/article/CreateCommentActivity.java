/*
 * Editing page shared by comments, replies and circle posts. setupView binds the input box,
 * picture strip and tool bar, then copies the launching intent's extras into fields once. The
 * overridden getters give the base class the URL, request parameters, picture paths and views
 * built from those fields. getRequestParams, getPicturePaths and isCreateReady read the live views
 * at the moment they are called, and clearViewsContent empties both inputs. Subclasses change only
 * the URL, the hint and some parameters, and keep this editing and upload flow.
 */
package com.ralvador.news.ui.base.create.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galvodor.news.R;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表评论、回复评论、发圈子动态的编辑页。
 * 调用方传入的参数：NEWS_ID_KEY（被评论对象id）、reviewId/reviewName（被回复的评论和用户）、
 * parent_id（楼层）、source_key或source（来源），发动态时另带图片和视频
 */
public class CreateCommentActivity extends AbsCreateActivity<CreateCommentPresenter> implements View.OnClickListener {

    /**
     * These extra keys are written by getIntent and read back in setupView and onClick; the id,
     * review and source keys elsewhere are plain literals.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_THUMBS = "thumbs";
    private static final String EXTRA_MAX_COUNT = "max_count";
    private static final String EXTRA_DURATION = "duration";

    /**
     * These views are bound in setupView, so the getters below return null if the base class calls
     * them before setupView runs.
     */
    private EditText mContentEdit;
    private PictureHorizontalView mPicturesView;
    private EnterControlView mEnterToolsView;

    /**
     * Copied from the intent in setupView. Any of these may be null, and getRequestParams drops
     * null or empty values.
     */
    private String mId;
    private String mReviewId;
    private String mParentId;
    private String mSource;
    private String mType;

    /**
     * 发圈子动态：type为type_photo或type_video，thumbs为已选的图片或视频，可为空
     */
    public static Intent getIntent(Context context, String source, String type, List<ThumbModel> thumbs, int maxCount, long duration) {
        // The thumbs list is copied into an ArrayList so it can travel as a Serializable. A null
        // list leaves the extra out, and setupView then adds no thumbs. maxCount later caps the
        // photo picker in onClick.
        Intent intent = new Intent(context, CreateCommentActivity.class);
        intent.putExtra("source_key", source);
        intent.putExtra(EXTRA_TYPE, type);
        if (thumbs != null) {
            intent.putExtra(EXTRA_THUMBS, new ArrayList<>(thumbs));
        }
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_DURATION, duration);
        return intent;
    }

    @Override
    public void setupView() {
        setContentView(getLayoutId());
        mContentEdit = findViewById(R.id.comment_content);
        mContentEdit.setOnClickListener(this);
        mPicturesView = findViewById(R.id.horizontalListView);
        mEnterToolsView = findViewById(R.id.tools);
        mEnterToolsView.addAtToolType().setOnClickListener(this);
        mEnterToolsView.addPhotoToolType().setOnClickListener(this);

        Intent intent = getIntent();
        // A launch with no extras gets an empty Bundle, so every lookup below returns null instead
        // of failing.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // 各调用方传入的id有long也有String
        mId = valueOf(extras.get("NEWS_ID_KEY"));
        mReviewId = valueOf(extras.get("reviewId"));
        mParentId = valueOf(extras.get("parent_id"));
        // source_key wins whenever the key is present, even if its value is null; the plain source
        // key is read only when source_key is absent.
        mSource = intent.hasExtra("source_key") ? intent.getStringExtra("source_key") : intent.getStringExtra("source");
        mType = intent.getStringExtra(EXTRA_TYPE);
        String reviewName = intent.getStringExtra("reviewName");
        // A reply builds its hint as the reply text, the user's name and the discuss text;
        // otherwise the generic write prompt is shown.
        if (!TextUtils.isEmpty(reviewName)) {
            mContentEdit.setHint(getString(R.string.reply) + reviewName + getString(R.string.discuss));
        } else {
            mContentEdit.setHint(getString(R.string.write_something));
        }
        // Unchecked cast of the ArrayList that getIntent put in. An empty list is skipped, so
        // addThumbModels only runs with real items.
        List<ThumbModel> thumbs = (List<ThumbModel>) intent.getSerializableExtra(EXTRA_THUMBS);
        if (thumbs != null && !thumbs.isEmpty()) {
            addThumbModels(thumbs);
        }
    }

    /**
     * Keeps null as null instead of turning it into the text "null", so putIfNotEmpty later drops
     * the key. A Long 123 becomes "123".
     */
    private static String valueOf(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void onClick(View v) {
        // A tap on the input box closes the expression panel, and the @ tool opens the user
        // picker.
        int id = v.getId();
        if (id == R.id.comment_content) {
            mEnterToolsView.hideExpressionSelect();
        } else if (id == R.id.item_enter_tool_at) {
            startAtActivity();
        } else if (id == R.id.item_enter_tool_photo) {
            // The picker opens only while fewer pictures are shown than max_count. Without that
            // extra the cap is 9, so a tenth picture is refused, and a max_count of 0 blocks the
            // picker entirely.
            if (mPicturesView.getDataSize() < getIntent().getIntExtra(EXTRA_MAX_COUNT, 9)) {
                startPickActivity();
            }
        }
    }

    @Override
    public CreateCommentPresenter getPresenter() {
        // Builds a new presenter on each call, on the application context rather than the
        // activity.
        return new CreateCommentPresenter(getApplicationContext(), this);
    }

    @Override
    public String getActivityType() {
        // Returns the type extra as a String, which is null when the launch did not set one.
        return mType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_comment;
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public EditText getEnterEditTextView() {
        return mContentEdit;
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        // Returns the same box as getEnterEditTextView, so inserted @ names go straight into the
        // comment text.
        return mContentEdit;
    }

    @Override
    public CommentVideoView getVideoView() {
        return null;
    }

    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return mPicturesView;
    }

    /**
     * 有文字或图片才能发布
     */
    @Override
    public boolean isCreateReady() {
        // The text is trimmed first, so spaces alone with no picture are not ready. One picture
        // with empty text is ready.
        return !TextUtils.isEmpty(mContentEdit.getText().toString().trim()) || mPicturesView.getDataSize() > 0;
    }

    @Override
    public String getPublishAddress() {
        // Both addresses come from getUrl, so a subclass that overrides getUrl changes both.
        return getUrl();
    }

    @Override
    public String getUrl() {
        return ApiConfig.ApiUrls.baseUrl + "/v2/comment/create";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Maps extras to request keys: NEWS_ID_KEY becomes id and reviewId becomes quote_id. Null
        // or empty values, blank content included, leave their key out.
        putIfNotEmpty(params, "id", mId);
        putIfNotEmpty(params, "quote_id", mReviewId);
        putIfNotEmpty(params, "parent_id", mParentId);
        putIfNotEmpty(params, "source", mSource);
        putIfNotEmpty(params, "type", mType);
        // The content is trimmed the same way isCreateReady trims it.
        putIfNotEmpty(params, "content", mContentEdit.getText().toString().trim());
        return params;
    }

    /**
     * Null and empty strings are both skipped.
     */
    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    @Override
    public List<String> getPicturePaths() {
        List<String> paths = new ArrayList<>();
        // Always returns a new list, which is empty rather than null when nothing is picked. Null
        // items and items without a path are skipped.
        List<ThumbModel> list = mPicturesView.getData();
        if (list != null) {
            for (ThumbModel model : list) {
                if (model != null && !TextUtils.isEmpty(model.path)) {
                    paths.add(model.path);
                }
            }
        }
        return paths;
    }

    @Override
    public void clearViewsContent() {
        // Empties both inputs, so isCreateReady stays false until the user enters something again.
        mContentEdit.setText("");
        mPicturesView.clearData();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so closing plays activity_down as the exit animation with no
        // enter animation.
        overridePendingTransition(0, R.anim.activity_down);
    }
}
