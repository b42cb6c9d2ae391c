/*
 * Lets the user post a scored remark on a player: one of ten score points, text, and at most one
 * kind of attachment, which can be pictures, one local video or one parsed external video link.
 * create() checks the score, the network, any pending link parse and any video compression, then
 * picks a path. Pictures are compressed and sent as a multipart upload. A video gets an upload
 * token and is sent to cloud storage. A link already carries its remote data. Each path ends in
 * createComment(), which posts to the player comment endpoint and finishes with result 1. The
 * flags isCompress, mAutoCreate, mIsParseBy, isCancelled and mIsDialogShow coordinate the
 * callbacks from the compressors, the network requests and the dialogs.
 */
package com.ralvador.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.android.volley2.request.VolleyMultipartRequest;
import com.ralvador.core.AppCore;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.entity.VideoCacheEntity;
import com.ralvador.news.lib.messenger.CompressListener;
import com.ralvador.news.lib.messenger.VideoCompressor;
import com.ralvador.news.listener.ImageCompressListener;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.ui.base.create.CreatePresenter;
import com.ralvador.news.ui.base.create.article.CreateCommentPresenter;
import com.ralvador.news.ui.base.create.article.ICreateCommentUI;
import com.ralvador.news.ui.photo.VideoListActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.VideoCacheUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ImageCompressor;
import com.ralvador.news.util.HashUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.CreateThreadDialog;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.OutLinkView;
import com.ralvador.news.view.PictureHorizontalView;
import com.ralvador.news.view.UploadProgressDialog;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePlayerRemarkActivity extends AbsCreateActivity implements
        View.OnClickListener, CompressListener, ICreateCommentUI, CommentVideoView.OnCompressListener, OutLinkView.OnParseListener {
    public static final String COMMENT_COMMON_KEY = "comment_common";
    /**
     * Extra key for the maximum number of pictures. getIntentValue falls back to 3 when it is
     * absent, and getIntent below never sets it.
     */
    public static final String PHOTO_NUM_KEY = "photo_num_key";
    private long articleId;
    private String commentId;
    private String username;
    private EditText contentEditText;
    private String mParentId;
    private String mOptionId;
    private String mOptionName;
    private String mPlayerId;
    private String mPlayerName;
    private PictureHorizontalView mPicturesView;
    private EnterControlView mEnterToolsView;
    /**
     * True from compressStart until compressSuccess or compressError. While it is set, create()
     * only shows a progress dialog and defers the actual send.
     */
    private boolean isCompress;
    /**
     * Set when the user presses send during compression, so that compressSuccess calls create()
     * again. It is cleared on compression error, on dialog cancel and when the video upload
     * starts.
     */
    private boolean mAutoCreate;
    private ImageView mPhotoToolView;
    private ImageView mVideoToolView;
    private CommentVideoView mVideoView;
    /**
     * Holds the upload token from the token endpoint. It is replaced in place by its decoded form
     * before being handed to the uploader.
     */
    private String mToken;
    /**
     * The delayed dialog task that create() posted, or null. ShowDialogRunnable clears it when it
     * runs.
     */
    private Runnable mDialogShowRunnable;
    private OutLinkView mOutLinkView;
    private ImageView mCover;
    private ImageView mLinkToolView;
    /**
     * True while a link parse request is in flight. create() refuses to send until the response or
     * error resets it.
     */
    private boolean mIsParseBy = false;
    /**
     * Picture limit read from the launching intent. It is used by onResume, openPhotoList,
     * startPickActivity and getUploadPictureLimit.
     */
    private int mPhotoNum;
    /**
     * The latest picture upload request, kept so that tapping the upload progress dialog can
     * cancel it.
     */
    VolleyMultipartRequest req;
    private VideoCompressor mCompress;
    private ImageCompressor mImageCompress;


    /**
     * 显示进度条
     */
    private UploadProgressDialog uploadProgressDialog;

    /**
     * Builds the launch intent with the four extras that getIntentValue reads back: player id,
     * option id, player name and option name. The photo limit is not set here, so it defaults to
     * 3.
     */
    public static Intent getIntent(Context context, String playerId, String optionId, String optionName, String playerName) {
        Intent intent = new Intent(context, CreatePlayerRemarkActivity.class);
        intent.putExtra("player_id", playerId);
        intent.putExtra("option_id", optionId);
        intent.putExtra("player_name", playerName);
        intent.putExtra("option_name", optionName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupView() {
        setContentView(R.layout.activity_create_player_remark);
        // getIntentValue must run before initEditView. It looks up the edit text and sets its
        // hint, and it fills mPhotoNum and mPlayerId, which the later setup and the requests rely
        // on.
        if (!getIntentValue()) {
            finish();
            return;
        }
        initPoint();
        initToolBar();
        initEditView();
        // Prepares the compressed-video cache that onReady queries, so a video already compressed
        // earlier can be reused.
        VideoCacheUtils.init();
    }

    public void initEditView() {
        contentEditText = findViewById(R.id.comment_content);
        contentEditText.setOnClickListener(this);

        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        // A long press closes the expression picker and shows its toggle icon. Returning false
        // lets the normal long-press text handling still run.
        contentEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mEnterToolsView.showExpressionSelectView(false);
                mEnterToolsView.showExpressionImageView(true);
                return false;
            }
        });
    }

    /**
     * 如果sp中有缓存，取出来填上
     *
     * @param comment_id
     */
    public void initHintContent(String comment_id) {
        String content = PreferenceHelper.getPreferences(getApplicationContext()).getString(comment_id, "");
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            PreferenceHelper.getPreferences(getApplicationContext()).edit().remove(comment_id).apply();
        }
    }

    /**
     * The ten score views in display order. The position of the selected view plus one is the
     * score.
     */
    private List<LinearLayout> mPoints = new ArrayList<>();

    private void initPoint() {
        LinearLayout linearLayout1= findViewById(R.id.point_a);
        LinearLayout linearLayout2= findViewById(R.id.point_b);
        LinearLayout linearLayout3= findViewById(R.id.point_c);
        LinearLayout linearLayout4= findViewById(R.id.point_d);
        LinearLayout linearLayout5= findViewById(R.id.point_e);
        LinearLayout linearLayout6= findViewById(R.id.point_f);
        LinearLayout linearLayout7= findViewById(R.id.point_g);
        LinearLayout linearLayout8= findViewById(R.id.point_h);
        LinearLayout linearLayout9= findViewById(R.id.point_i);
        LinearLayout linearLayout10= findViewById(R.id.point_j);
        mPoints.add(linearLayout1);
        mPoints.add(linearLayout2);
        mPoints.add(linearLayout3);
        mPoints.add(linearLayout4);
        mPoints.add(linearLayout5);
        mPoints.add(linearLayout6);
        mPoints.add(linearLayout7);
        mPoints.add(linearLayout8);
        mPoints.add(linearLayout9);
        mPoints.add(linearLayout10);
        linearLayout1.setOnClickListener(mPointClickListener);
        linearLayout2.setOnClickListener(mPointClickListener);
        linearLayout3.setOnClickListener(mPointClickListener);
        linearLayout4.setOnClickListener(mPointClickListener);
        linearLayout5.setOnClickListener(mPointClickListener);
        linearLayout6.setOnClickListener(mPointClickListener);
        linearLayout7.setOnClickListener(mPointClickListener);
        linearLayout8.setOnClickListener(mPointClickListener);
        linearLayout9.setOnClickListener(mPointClickListener);
        linearLayout10.setOnClickListener(mPointClickListener);
    }

    /**
     * Works as single selection. Tapping an unselected point clears all the others first. Tapping
     * the selected point again does nothing, so a score can be changed but not removed.
     */
    private View.OnClickListener mPointClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!v.isSelected()) {
                clearSelected();
                v.setSelected(true);
            }
        }
    };

    private void clearSelected() {
        for (LinearLayout pointV : mPoints) {
            pointV.setSelected(false);
        }
    }

    /**
     * Returns the score from 1 to 10, or -1 when nothing is selected. For example, with point_c
     * selected the loop stops at index 2 and returns 3. A result of -1 makes create() show the
     * missing-score toast.
     */
    private int getPoint() {
        for (int i =0;i<mPoints.size();i++){
            if (mPoints.get(i).isSelected()){
                return i+1;
            }
        }
        return -1;
    }

    /**
     * Wires the tools bar. The photo tool is added only when the stored user info allows comment
     * pictures, while the video and link tools are always added. Attachment type changes come back
     * through onClick and the parse and compress listeners.
     */
    public void initToolBar() {
        mEnterToolsView = findViewById(R.id.tools);
        mPicturesView = findViewById(R.id.horizontalListView);
        mPicturesView.setAddListener(new PictureHorizontalView.AddPictureListener() {
            @Override
            public void onAdd() {
                openPhotoList();
            }
        });
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setCompressOnListener(this);
        mOutLinkView = findViewById(R.id.out_link_view);
        mCover = findViewById(R.id.iv_cover);
        mEnterToolsView.setOnClickListener(this);
        mOutLinkView.setOnParseListener(this);
        mCover.setOnClickListener(this);
        UserEntity userInfo = AppUtils.getUserInfo(this);
        //是否可以发图片
        if (userInfo != null && userInfo.can_comment_pic) {
            mPhotoToolView = (ImageView) mEnterToolsView.addPhotoToolType();
            mPhotoToolView.setOnClickListener(this);
        }
        mVideoToolView = (ImageView) mEnterToolsView.addVideoToolType();
        mVideoToolView.setOnClickListener(this);
        mLinkToolView = (ImageView) mEnterToolsView.addLinkToolType();
        mLinkToolView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentEditText.requestFocus();
        // Puts back the placeholder "add" tile, a thumb with id -1, when some pictures exist but
        // fewer than the limit and no placeholder is present. For example, with a limit of 3 and 2
        // pictures the tile is appended. startPickActivity and the video and link tools remove it
        // first.
        if (mPicturesView != null && mPicturesView.getVisibility() == View.VISIBLE && mPicturesView.getDataSize() > 0
                && mPicturesView.getDataSize() < mPhotoNum && !mPicturesView.hasAddModel()) {
            ThumbModel addModel = new ThumbModel();
            addModel.setId(-1);
            mPicturesView.addDataWithNotify(addModel);
        }
        // The title is the remark string, then the player name, then the option name; a missing
        // part is left out.
        mTTTTitleView.setText(new StringBuilder().append(getString(R.string.remark)).append(TextUtils.isEmpty(mPlayerName)?"":mPlayerName).append(TextUtils.isEmpty(mOptionName)?"":mOptionName).toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.hideSoftInput(this, contentEditText);
    }

    @Override
    public void create() {
        // Checks run in a fixed order: score selected, network up, no link parse pending, no video
        // compression running. Only then is the attachment path chosen.
        if (getPoint()<0){
            ToastUtils.showToast(this, getString(R.string.non_star_tip));
        }else if (!NetworkUtils.isNetworkConnectedQuietly(this)) {
            ToastUtils.showToast(this, getString(R.string.network_disable));
        }else if (mIsParseBy) {
            ToastUtils.showToast(this, getString(R.string.video_parse_tip));
        } else if (isCompress) {
            // During compression the dialog is posted at once with 0%. mAutoCreate lets
            // compressSuccess re-enter this method, which is then no longer compressing and takes
            // the upload path.
            mDialogShowRunnable = new ShowDialogRunnable(getString(R.string.video_compress, 0));
            mHandler.post(mDialogShowRunnable);
            mAutoCreate = true;
        } else {
            if (isCreateReady()) {
                List<String> images = getPicturePaths();
                List<String> videos = getVideoPaths();
                // The video branch applies only when the video view holds a real video and not a
                // parsed link, because a link's data is sent without any upload.
                if (videos != null && !hasLink() && !videos.isEmpty() ) {
                    if (hasVideo()) {
                        // On the automatic re-entry after compression, the dialog already showing
                        // is reused and switched to "upload 0%", instead of posting a second
                        // dialog.
                        if (mAutoCreate && mDialog != null && mDialog.isShowing()) {
                            mDialog.setContent(getString(R.string.video_upload, 0));
                            mDialogShowRunnable = null;
                        } else {
                            mDialogShowRunnable = new ShowDialogRunnable(
                                    getString(R.string.video_upload, 0));
                        }
                        mAutoCreate = false;
                    }

                } else {
                    // Pictures, links and plain text first schedule a generic "sending" dialog.
                    // The picture branch below removes it again.
                    mDialogShowRunnable = new ShowDialogRunnable(getResources().getString(R.string.sending));
                }

                if (mDialogShowRunnable != null) {
                    // The dialog appears only after one second.
                    mHandler.postDelayed(mDialogShowRunnable, 1000);
                }
                if (images != null && !images.isEmpty() ) {
                    // Pictures use the separate upload progress dialog instead. Compression
                    // reports the first half of the bar (progress / 2, so 60 becomes 30), and
                    // uploadPicture reports 50 to 99.
                    mHandler.removeCallbacks(mDialogShowRunnable);
                    mImageCompress = new ImageCompressor(context, new ImageCompressListener() {
                        @Override
                        public void ImageCompressStart() {
                            mHandler.postDelayed(mUploadDialogRunnable, 1000);
                        }

                        @Override
                        public void ImageCompressProgress(int progress) {
                            if (uploadProgressDialog != null) {
                                uploadProgressDialog.setProgress(progress / 2);
                            }
                        }

                        @Override
                        public void ImageCompressResult(List<File> fileList) {
                            uploadPicture(fileList);
                        }
                    });
                    mImageCompress.compress(images);
                } else if (videos != null && !videos.isEmpty() && hasVideo()) {
                    // The token fetch, and with it the upload, starts only when compression is
                    // finished. isCancelled is reset first so that a cancel left over from an
                    // earlier attempt does not abort this upload.
                    if (!isCompress) {
                        isCancelled = false;
                        getQiNiuToken();
                    }
                }else if (hasLink()){
                    createComment(null,(mVideoView).getVideoData());
                }else {
                    createComment();
                }
            } else if (!TextUtils.isEmpty(getNotReadyToast())) {
                ToastUtils.showToast(context, getNotReadyToast());
            }
        }
    }

    /**
     * Shows the generic progress dialog. A dialog that is already showing is cancelled first. When
     * mIsDialogShow is false, which the error handlers set after a failure, one run only resets
     * the flag and shows nothing. Otherwise a new dialog is created whose cancel button stops the
     * requests and, when not compressing, flags the video upload as cancelled.
     */
    private class ShowDialogRunnable implements Runnable {

        private String content;

        public ShowDialogRunnable(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            // Cleared first so that create() can tell that no dialog task is pending any more.
            mDialogShowRunnable = null;
            if (!isFinishing()) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                if (!mIsDialogShow) {
                    mIsDialogShow = true;
                } else {
                    mDialog = new CreateThreadDialog(CreatePlayerRemarkActivity.this, new CreateThreadDialog.DialogListener() {
                        @Override
                        public void onCancel(View v) {
                            cancelRequest();
                            if (!isCompress) {
                                uploadVideoCancel();
                            }
                            mAutoCreate = false;
                        }
                    });
                    mDialog.show();
                    if (mDialog != null) {
                        mDialog.setContent(content);
                        mDialog.showProgress(true);
                    }
                }
            }

        }
    }

    /**
     * Posted when image compression starts. It tears down any existing upload dialog state through
     * uploadDialogDismiss, then applies the same one-shot suppression as ShowDialogRunnable before
     * calling showDialog.
     */
    private Runnable mUploadDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                uploadDialogDismiss();
                if (!mIsDialogShow) {
                    mIsDialogShow = true;
                } else {
                    showDialog();
                }
            }
        }
    };
    /**
     * Starts true. The error handlers set it to false, and the next dialog runnable consumes that
     * by setting it back to true without showing a dialog.
     */
    private boolean mIsDialogShow = true;
    @Override
    public void showDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        uploadProgressDialog = new UploadProgressDialog(context);
        uploadProgressDialog.setClickListener(onClickListener);
        uploadProgressDialog.setProgress(0);
        uploadProgressDialog.setTitle(getString(R.string.sending_picture));
        uploadProgressDialog.show();
    }

    @Override
    public void uploadDialogDismiss() {
        if (mImageCompress != null) {
            mImageCompress.cancel();
        }
        mHandler.removeCallbacks(mUploadDialogRunnable);
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }

    }

    /**
     * Cancels the picture upload request, if any, and closes the upload dialog along with any
     * compression.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (req != null) req.cancel(null);
            uploadDialogDismiss();
        }
    };

    /**
     * 上传图片
     *
     * @param mFileList
     */
    private void uploadPicture(final List<File> mFileList) {
        req = new VolleyMultipartRequest(1, ApiConfig.ApiUrls.UPLOAD_HOST + "/v2/up_image", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                uploadDialogDismiss();
                // The raw response bytes are turned into a string with the platform default
                // charset before JSON parsing.
                String value = new String(response.data);
                List<AttachmentEntity> attachmentEntities = null;
                try {
                    attachmentEntities = JSON.parseArray(value, AttachmentEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (attachmentEntities != null && !attachmentEntities.isEmpty()) {
                    createComment(attachmentEntities);
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.error_upload_picture));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                uploadDialogDismiss();
                ErrorEntity err = AppUtils.parseError(error);
                String msg = null;
                if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                    msg = err.getMessage();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.publish_comment_failure);
                }
                ToastUtils.showToast(getApplicationContext(), msg);
                // The next dialog task, such as the one posted by a retry, is shown only after
                // this flag is consumed once.
                mIsDialogShow = false;
            }
        }, new Response.ProgressListener() {

            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                if (uploadProgressDialog != null) {
                    // Maps upload progress into the range 50 to 99. For example, with 500 of 1000
                    // bytes sent, 0.5 × 49 = 24.5 is truncated to 24, plus 50 gives 74.
                    uploadProgressDialog.setProgressNotInUiThread((int) ((double) transferredBytes / totalSize * 49) + 50);
                }
            }
        }) {

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                int i = 1;
                Map<String, VolleyMultipartRequest.DataPart> params = new LinkedHashMap<>();
                for (File file : mFileList) {
                    try {
                        String type = AppUtils.getFileExtension(file.getAbsolutePath());
                        if (TextUtils.isEmpty(type)) {
                            type = "jpg";
                        }
                        params.put("p" + i, new VolleyMultipartRequest.DataPart(
                                "p" + i++ + "." + type,
                                com.facebook.common.internal.Files.toByteArray(file), "image/" + type));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return params;
            }
        };
        Map<String, String> params = new LinkedHashMap<>();
        // Only an empty "type" field is sent alongside the files, and the auth header comes from
        // getHeader.
        params.put("type", "");
        req.setParams(params);
        req.addHeaders(getHeader());
        addRequest(req);
    }

    private void getQiNiuToken() {
        // Fetches a storage token, reads its "token" field and passes the value through Decoder
        // before uploading. A missing token or missing video data closes the dialog and shows the
        // video upload error.
        StringRequest request = new StringRequest(ApiConfig.ApiUrls.API_HOST + "/v2/qiniu/comment/token", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        mToken = JSON.parseObject(s).getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ThumbModel video = (mVideoView).getVideoData();
                if (video != null && !TextUtils.isEmpty(mToken)) {
                    try {
                        com.alvoro.core.Decoder decoder = new com.alvoro.core.Decoder();
                        mToken = decoder.decode(mToken);
                        // The storage key is a time-based folder path
                        // (year/month/day/hour/minute/second), a slash, and a hash of the file
                        // name joined with the current milliseconds. Because of the milliseconds,
                        // two uploads of the same file get different keys.
                        String dateDir = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss",
                                Locale.getDefault()).format(new Date());
                        String filePath = video.fileName + System.currentTimeMillis();
                        // The source field is preferred over the path when it is set.
                        uploadVideo(mToken, TextUtils.isEmpty(video.getSource()) ? video.getPath() : video.getSource(), dateDir + '/'
                                + HashUtils.hash(filePath));
                    } catch (Exception e) {
                        dialogDismiss();
                        e.printStackTrace();
                    }
                } else {
                    dialogDismiss();
                    ToastUtils.showToast(context, getResources().getString(R.string.error_upload_video));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorEntity err = AppUtils.parseError(volleyError);
                String msg = null;
                if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                    msg = err.getMessage();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.error_upload_video);
                    // When the server gives no message, the expression toggle is also restored
                    // along with the default error.
                    getEnterToolsView().showExpressionSelectView(false);
                    getEnterToolsView().showExpressionImageView(true);
                }
                dialogDismiss();
                ToastUtils.showToast(msg);
                mIsDialogShow = false;
            }
        });
        addRequest(request);

    }

    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Written on the UI thread by the dialog cancel and by create(). It is polled by the uploader
     * through UpCancellationSignal, and volatile makes those writes visible to any thread doing
     * the reads.
     */
    private volatile boolean isCancelled = false;

    /**
     * Uploads the file under the given key with the token. Progress updates the generic dialog's
     * text, and completion either posts the comment with the uploaded key as the video path or
     * shows the upload error.
     */
    public void uploadVideo(String mTokenQN, String filePathQN, String mqQnKey) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(filePathQN, mqQnKey, mTokenQN, new UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                // After a cancel the completion is ignored, and the flag is reset so the next
                // upload is not treated as cancelled.
                if (isCancelled) {
                    isCancelled = false;
                    return;
                }
                // Only a successful upload with a non-empty key leads to creating the comment. The
                // uploaded key replaces the local path in the video data.
                if (info != null && info.isOK() && !TextUtils.isEmpty(key)) {
                    ThumbModel thumbModel = (mVideoView).getVideoData();
                    thumbModel.setPath(key);
                    createComment(null,thumbModel);
                } else {
                    dialogDismiss();
                    ToastUtils.showToast(context, getResources().getString(R.string.error_upload_video));
                }

            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // The uploader reports a fraction. For example, 0.37 becomes 37%, which is shown
                // in the dialog text.
                double value = percent *100;
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.setContent(getResources().getString(R.string.video_upload,  (int) value));
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        }));
    }

    private void uploadVideoCancel() {
        isCancelled = true;
    }

    /**
     * Plain-text comment with no attachments and no video.
     */
    private void createComment() {
        createComment(null);
    }

    private void createComment(final List<AttachmentEntity> attachmentEntities) {
        createComment(attachmentEntities,null);
    }

    /**
     * Posts the remark to /players/create_comment/<player id>. The form starts from
     * getRequestParams and adds the image ids, the video info, the option id and the score. A
     * success finishes the activity with result code 1. A failure cancels the dialog, shows the
     * server message or a default one, and sets mIsDialogShow to false.
     */
    private void createComment(final List<AttachmentEntity> attachmentEntities,ThumbModel videoData) {

        if (!NetworkUtils.isNetworkConnectedQuietly(this)) {
            ToastUtils.showToast(this, getString(R.string.not_network));
            return;
        }

        String url ="/players/create_comment/"+mPlayerId;
        StringRequest request = new StringRequest(1, ApiConfig.ApiUrls.API_HOST + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dialogCancel();
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.publish_comment_failure));
                } else {
                    // After a picture upload, the returned comment gets the uploaded attachments
                    // and their count. It is then serialized again so the caller receives them in
                    // the result.
                    if (attachmentEntities != null && !attachmentEntities.isEmpty()) {
                        CommentEntity commentEntity = null;
                        try {
                            commentEntity = JSON.parseObject(s, CommentEntity.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (commentEntity != null) {
                            commentEntity.setAttachments(attachmentEntities);
                            commentEntity.setAttachments_total(attachmentEntities.size());
                            try {
                                s = JSON.toJSONString(commentEntity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Intent intent = new Intent();
                    // getExtraResponse may turn the body into a Parcelable. When it returns null,
                    // the raw string is put under the same CREATE_RESPONSE key instead.
                    Parcelable response = getExtraResponse(s);
                    if (response != null) {
                        intent.putExtra("CREATE_RESPONSE", response);
                    } else {
                        intent.putExtra("CREATE_RESPONSE", s);
                    }

                    setResult(1, intent);
                    clearViewsContent();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("VolleyMultipartRequest:", error);
                ErrorEntity err = AppUtils.parseError(error);
                String msg = null;
                if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                    msg = err.getMessage();
                }
                dialogCancel();
                ToastUtils.showToast(TextUtils.isEmpty(msg) ? getString(R.string.publish_comment_failure) : msg);
                mIsDialogShow = false;
            }
        });

        Map<String, String> params = getRequestParams();
        if (params == null) {
            params = new HashMap<>();
        }

        if (attachmentEntities != null && !attachmentEntities.isEmpty()) {
            // Ids are joined with a trailing comma, for example ids 11 and 12 become "11,12,".
            // Null entries are skipped, and the field is omitted when nothing was appended.
            StringBuilder imageIds = new StringBuilder();
            for (AttachmentEntity entity : attachmentEntities) {
                if (entity != null) {
                    imageIds.append(entity.image_id).append(",");
                }
            }
            if (!TextUtils.isEmpty(imageIds.toString()))
                params.put("image_id", imageIds.toString());
        }
        // video_info is a JSON array with one object. The url and mime entries are added only when
        // non-empty; width, height, size and length are always added. The source and image entries
        // are added only for a parsed link.
        if(videoData!=null){
            JSONArray jsonArray =new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                if(!TextUtils.isEmpty(videoData.getPath()))
                    jsonObject.put("url",videoData.getPath());
                if(!TextUtils.isEmpty(videoData.getVideoType()))
                    jsonObject.put("mime",videoData.getVideoType());
                jsonObject.put("width",videoData.getVideoWidth());
                jsonObject.put("height",videoData.getVideoHeight());
                jsonObject.put("size",videoData.getVideoSize());
                jsonObject.put("length",videoData.getDuration());
                if(hasLink())
                jsonObject.put("source",videoData.getSource());
                if(hasLink())
                    jsonObject.put("image",videoData.getThumb());
                jsonArray.put(jsonObject);
                params.put("video_info",jsonArray.toString());
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        // The option id and the score are added last. The score is sent as text, for example "7"
        // for the seventh point.
        params.put("option_id",mOptionId);
        params.put("score",""+getPoint());
        request.setParams(params);
        request.addHeaders(getHeader());
        addRequest(request);

    }

    public void dialogCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    public int getUploadPictureLimit() {
        return mPhotoNum;
    }

    /**
     * Reads the extras and sets the hint on the edit text. A missing reviewId becomes the quote id
     * "0", and a missing photo limit becomes 3. The hint becomes a reply prompt naming reviewName
     * when it is present, and the generic player remark prompt otherwise.
     */
    public boolean getIntentValue() {
        contentEditText = findViewById(R.id.comment_content);
        Intent intent = getIntent();
        articleId = intent.getLongExtra("NEWS_ID_KEY", 0L);
        mParentId = intent.getStringExtra("parent_id");
        mOptionId = intent.getStringExtra("option_id");

        if (!TextUtils.isEmpty(intent.getStringExtra("reviewId"))) {
            commentId = intent.getStringExtra("reviewId");
        } else {
            commentId = "0";
        }
        mPhotoNum = intent.getIntExtra(PHOTO_NUM_KEY, 3);

        if (!TextUtils.isEmpty(intent.getStringExtra("reviewName"))) {
            username = intent.getStringExtra("reviewName");
            contentEditText.setHint(getResources().getString(R.string.reply) + username + getResources().getString(R.string.discuss));
        } else {
            contentEditText.setHint(getResources().getString(R.string.remark_player_hint_tip));
        }

        mOptionId = intent.getStringExtra("option_id");
        mOptionName = intent.getStringExtra("option_name");
        mPlayerId=intent.getStringExtra("player_id");
        mPlayerName=intent.getStringExtra("player_name");
        return true;
    }

    @Override
    public void finish() {
        AppUtils.hideSoftInput(this, contentEditText);
        super.finish();
        overridePendingTransition(0, R.anim.activity_down);
        if (isCompress) {
            if (mVideoView != null) mVideoView.setCancel(true);
            onCancel();
        }
    }

    /**
     * 保存输入内容到sp 缓存, 以commentid为key
     *
     * @param comment_id
     */
    public void saveHintContent(String comment_id) {
        if (contentEditText != null) {
            String content = contentEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                PreferenceHelper.getPreferences(getApplicationContext()).edit().putString(comment_id, content).apply();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_enter_tool_at) {
            startAtActivity();
        } else if (v.getId() == R.id.comment_content) {
            mEnterToolsView.hideExpressionSelect();
        } else if (v.getId() == R.id.item_enter_tool_photo) {
            openPhotoList();
        } else if (v.getId() == R.id.item_enter_tool_video) {
            if (mPicturesView.getDataSize() > 0) {
                ToastUtils.showToast(context, getResources().getString(R.string.video_repel_pic));
            } else if (hasLink()) {
                ToastUtils.showToast(context, getResources().getString(R.string.video_repel_link));
            } else if (hasVideo()) {
                ToastUtils.showToast(context, getResources().getString(R.string.at_most_video,1));
            } else {
                startActivity(new Intent(this, VideoListActivity.class));
                mPicturesView.cleanAddModel();
                if (mVideoView != null) mVideoView.setCancel(false);
                MobclickAgent.onEvent(AppCore.getContext(), "comment_toolsbar_video_click");
            }
        } else if (v.getId() == R.id.item_enter_tool_link) {
            openOutLink();
        } else if (v.getId() == R.id.iv_cover) {

        }
    }

    /**
     * A link cannot be combined with pictures, a video or another link. When allowed, the link
     * input is prepared and the cover is shown while the tools bar is hidden. onParsing or
     * onParseClose restores them.
     */
    public void openOutLink() {
        if (mPicturesView.getDataSize() > 0) {
            ToastUtils.showToast(context, getResources().getString(R.string.pic_repel_link));
        } else if (hasVideo()) {
            ToastUtils.showToast(context, getResources().getString(R.string.video_repel_link));
        } else if (hasLink()) {
            ToastUtils.showToast(context, getResources().getString(R.string.at_most_parse));
        } else {
            if (mOutLinkView != null) {
                mPicturesView.cleanAddModel();
                mOutLinkView.onParseReady();
                mCover.setVisibility(View.VISIBLE);
                mEnterToolsView.setVisibility(View.GONE);
                MobclickAgent.onEvent(AppCore.getContext(), "comment_toolsbar_link_click");
            }

        }
    }

    /**
     * Picture picking is refused when a video or a link is present, and when the picture count
     * already reaches the limit. For example, with a limit of 3 and 3 pictures a toast reports the
     * maximum.
     */
    public void openPhotoList() {

        if (hasVideo()) {
            ToastUtils.showToast(context, getResources().getString(R.string.video_repel_pic));
        } else if (hasLink()) {
            ToastUtils.showToast(context, getResources().getString(R.string.pic_repel_link));
        } else if (mPicturesView.getDataSize() < mPhotoNum) {
            AppUtils.hideSoftInput(this, contentEditText);
            startPickActivity();
            MobclickAgent.onEvent(AppCore.getContext(), "new_post_album_click");
        } else {
            ToastUtils.showToast(context, getResources().getString(R.string.at_most_pic, mPhotoNum));
        }
    }

    public boolean hasVideo() {
        return mVideoView != null && mVideoView.hasVideo();
    }

    public boolean hasLink() {
        return mVideoView != null && mVideoView.hasLink();
    }

    @Override
    public boolean isFlingEnable() {
        return false;
    }



    @Override
    public boolean isCreateReady() {
        return true;
    }

    @Override
    public CreatePresenter getPresenter() {
        return new CreateCommentPresenter(getApplicationContext(), this);
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return contentEditText;
    }

    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return mPicturesView;
    }

    @Override
    public CommentVideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public EditText getEnterEditTextView() {
        return contentEditText;
    }
    /**
     * The base form: id is the article id (0 when the extra is missing), quote_id is the review id
     * or "0", parent_comment_id is added only when set, and content is the trimmed text.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(articleId));
        params.put("quote_id", commentId);
        if (!TextUtils.isEmpty(mParentId)) {
            params.put("parent_comment_id", mParentId);
        }
        params.put("content", contentEditText.getText().toString().trim());
        return params;
    }

    @Override
    public List<String> getPicturePaths() {
        List<String> images = null;
        if (mPicturesView != null) {
            List<ThumbModel> thumbs = mPicturesView.getData();
            if (thumbs != null && !thumbs.isEmpty()) {
                images = new ArrayList<>();
                for (ThumbModel thumb: thumbs) {
                    if (thumb.getId() != -1) {//去掉添加的view
                        images.add(thumb.path);
                    }
                }
            }
        }
        return images;
    }

    /**
     * Returns a one-element list holding the video path, or null when the video view has no data.
     */
    public List<String> getVideoPaths() {
        List<String> videos = null;
        if (mVideoView != null) {
            ThumbModel thumb = mVideoView.getVideoData();
            if (thumb != null) {
                videos = new ArrayList<>();
                videos.add(thumb.path);
            }
        }
        return videos;
    }

    /** 发布内容的类型：球员点评 */
    @Override
    public String getActivityType() {
        return "player";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_player_remark;
    }

    /** 球员点评的发布地址 */
    @Override
    public String getPublishAddress() {
        return ApiConfig.ApiUrls.API_HOST + "/players/create_comment/" + mPlayerId;
    }

    @Override
    public String getUrl() {
        return ApiConfig.ApiUrls.UPLOAD_HOST + "/v2/up_image";
    }

    @Override
    public void clearViewsContent() {
        contentEditText.setText("");
        if (mPicturesView != null) {
            mPicturesView.clearData();
        }
    }

    @Override
    public String getNotReadyToast() {
        return getResources().getString(R.string.create_evaluate_empty_tip);
    }

    @Override
    public void onParsing(String path) {
        mEnterToolsView.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.GONE);
        ThumbModel thumb = new ThumbModel();
        thumb.setPath(path);
        thumb.setType(2);
        mVideoView.setParse(true, thumb);
    }

    @Override
    public void onParseClose() {
        mEnterToolsView.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.GONE);
    }

    /**
     * Asks the server to parse the link (form field "url"). While the request runs, mIsParseBy
     * blocks sending. With errCode 0 and data, the video view receives a thumb holding the remote
     * URL, source, image and length. The other outcomes go to parserFail, except a nonzero errCode
     * without errMsg, and JSON errors, which are only logged.
     */
    private void parseLink(final String path) {
        mIsParseBy = true;
        String parseUrl = ApiConfig.ApiUrls.API_HOST + "/v2/video/parse";
        StringRequest request = new StringRequest(1, parseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mIsParseBy = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("errCode")) {
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) {
                            if (jsonObject.has("data")) {
                                Thumb2Model videoUrlEntityOld = JSON.parseObject(jsonObject.getJSONObject("data").toString(), Thumb2Model.class);
                                ThumbModel thumb = new ThumbModel();
                                thumb.setThumb(videoUrlEntityOld.getImage());
                                // The parsed length is converted with Lang.toInt to the thumb's
                                // integer duration.
                                thumb.setDuration(Lang.toInt(videoUrlEntityOld.getLength()));
                                thumb.setSource(videoUrlEntityOld.getSource());
                                thumb.setPath(videoUrlEntityOld.getUrl());
                                thumb.setType(2);
                                mVideoView.setParse(false, thumb);

                            } else {
                                parserFail(null);
                            }
                        } else {
                            if (jsonObject.has("errMsg")) {
                                String errMsg = jsonObject.getString("errMsg");
                                parserFail(errMsg);
                            }
                        }
                    } else {
                        parserFail(null);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                parserFail(null);
                mIsParseBy = false;
            }
        });
        request.addHeaders(getHeader());
        request.setParams(new HashMap<String, String>() {{ put("url", path); }});
        addRequest(request);
    }

    /**
     * Shows the server message, or the default parse failure text, then hides and clears the video
     * view so that hasLink() is false again.
     */
    public void parserFail(String msg) {
        ToastUtils.showToast(TextUtils.isEmpty(msg) ? getString(R.string.parse_fail) : msg);
        mVideoView.setVisibility(View.GONE);
        mVideoView.clearData();
    }

    @Override
    public void startPickActivity() {
        mPicturesView.cleanAddModel();
        Intent atlasIntent = new Intent(Intent.ACTION_PICK);
        atlasIntent.putExtra("pic_total", mPhotoNum);
        atlasIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
        startActivityForResult(atlasIntent, 4097);
    }

    @Override
    public void compressStart() {
        isCompress = true;
    }

    @Override
    public void compressProgress(long countLength, final long currentLength) {
        if (countLength <= 0 || currentLength < 0 || currentLength > countLength) {
            return;
        }
        final long total = countLength;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoView.setCompressProgress((int) (currentLength * 100 / total));
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.setContent(getResources().getString(R.string.video_compress, (int) (currentLength * 100 / total)));
                }
            }
        });
    }

    @Override
    public void compressSuccess(final String path) {
        isCompress = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView.isCancel()) {
                    mVideoView.setCancel(false);
                    return;
                }
                mVideoView.setCompressed(path);
                if (mAutoCreate) create();
            }
        });
    }

    @Override
    public void compressError(String msg) {
        isCompress = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVisibility(View.GONE);
                mVideoView.clearData();
                if (mAutoCreate) {
                    mAutoCreate = false;
                    dialogDismiss();
                }
                ToastUtils.showToast(getString(R.string.video_compress_fail));
            }
        });
    }

    @Override
    public void onReady(ThumbModel thumb) {
        if (thumb != null) {
            if (hasVideo()) {
                VideoCacheEntity videoCacheEntity = VideoCacheUtils.getCache(thumb.getPath());
                if (videoCacheEntity != null && !TextUtils.isEmpty(videoCacheEntity.getCachePath())) {
                    compressSuccess(videoCacheEntity.getCachePath());
                } else {
                    mCompress = new VideoCompressor();
                    mCompress.prepare(TextUtils.isEmpty(thumb.getSource()) ? thumb.getPath() : thumb.getSource(),
                            this, thumb.duration).start();
                }
            } else {
                parseLink(thumb.getPath());
            }
        }
    }

    @Override
    public void onCancel() {
        if (mCompress != null) {
            mCompress.cancel(isCompress);
        }
    }
}
