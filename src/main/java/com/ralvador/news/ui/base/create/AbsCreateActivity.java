/*
 * Base screen for composing and publishing a post. Subclasses supply the layout views, a presenter
 * and a readiness check. This class handles the title bar, the emoji panel, attaching pictures
 * from the camera, the gallery or another activity, @-mentions and the upload dialog. The title
 * bar's right button calls create, which starts the presenter when isCreateReady holds. The
 * ICreateActivityUI callbacks drive the dialog: onUploadStart schedules it after one second,
 * progress updates it, and response or error dismiss it. Picture lists also arrive and leave over
 * EventBus, registered in onCreate.
 */
package com.ralvador.news.ui.base.create;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvador.core.InputMethodFixHelper;
import com.ralvador.core.gallery.ImageBucket;
import com.ralvador.core.gallery.PicturesChangedEvent;
import com.ralvador.core.prompt.RemindDialog;
import com.ralvador.event.OrderCancelEvent;
import com.ralvador.event.ThumbsHolder;
import com.ralvador.library.ui.view.LRTTitleView;
import com.ralvador.library.ui.view.TTTTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.FriendsChooseActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.StorageUtils;
import com.ralvador.news.util.VideoCacheManager;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.CreateThreadDialog;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.ralvador.news.view.UploadProgressDialog;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * K is the presenter type; getPresenter is called once in onCreate and the instance is kept in
 * mPresenter for create and for upload cancelling.
 */
public abstract class AbsCreateActivity<K extends CreatePresenter> extends BaseActivity implements ICreateActivityUI {
    /**
     * These are request codes for startActivityForResult that onActivityResult dispatches on.
     */
    public static final int RESULT_CODE_PHOTO = 4096;
    public static final int RESULT_CODE_PICK_PIC = 4097;
    protected static final int RESULT_CODE_BATTLE = 4098;
    private static final int RESULT_CODE_AT = 4099;
    public static final int RESULT_SHARE_LOTTERY = 4101;

    /**
     * The minimum gap, in milliseconds, between two publish taps that are both accepted.
     */
    public final static int MIN_CLICK_DELAY_TIME = 1000;

    private K mPresenter;
    protected Handler mHandler;

    /**
     * The camera output path, set by startPhotoActivity and read back in onActivityResult when the
     * capture result arrives.
     */
    private String mFileName;
    private UploadProgressDialog uploadProgressDialog;
    /**
     * The pending delayed dialog task; it is set in onUploadStart and cleared when it runs or when
     * finish removes it.
     */
    private Runnable mDialogShowRunnable;

    public TTTTitleView mTTTTitleView;

    private LRTTitleView.EmptyLRTTitleListener mTitleListener = new LRTTitleView.EmptyLRTTitleListener() {
        // Counts title taps for the activity's lifetime; requestThreeClick fires only when the
        // count reaches exactly 3, not on later taps.
        int clickCount;

        @Override
        public void onTitleClicked() {
            super.onTitleClicked();
            clickCount++;
            if (clickCount == 3) {
                requestThreeClick();
            }
        }

        @Override
        public void onLeftClicked() {
            finish();
        }

        @Override
        public void onRightClicked() {
            // The keyboard is hidden even for ignored taps. A tap within 1000 ms of the last
            // accepted one is dropped: taps at t=0 and t=800 publish once, and a tap at t=1200
            // publishes again.
            AppUtils.hideSoftInput(getApplicationContext(), getEnterEditTextView());
            long now = System.currentTimeMillis();
            if (now - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                mLastClickTime = now;
                create();
            }
        }
    };

    /**
     * It starts at zero, so the first publish tap always passes the debounce.
     */
    private long mLastClickTime;
    private InputMethodFixHelper mMeasureInputMethod;

    /**
     * A hook for subclasses, called on the third title tap; it does nothing by default.
     */
    public void requestThreeClick(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers below; finish and onDestroy unregister.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        // The presenter is created before setupView runs. initExpression is posted, so the emoji
        // panel is wired only after onCreate returns and the subclass views exist.
        mPresenter = getPresenter();
        setupView();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initExpression();
            }
        });
        // The subclass layout must provide a TTTTitleView with the id simple_title_view, or the
        // setListener call below fails.
        mTTTTitleView = (TTTTitleView) findViewById(R.id.simple_title_view);
        mTTTTitleView.setListener(mTitleListener);
        // The input-method helper is attached only on API 19 (KitKat) and detached in onDestroy.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mMeasureInputMethod = new InputMethodFixHelper(this);
            mMeasureInputMethod.attach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        AppUtils.hideSoftInput(this, getEnterEditTextView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mDialog is not assigned in this class; a subclass may set it. If it is still showing it
        // is dismissed, so its window is not left attached to a destroyed activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (null != mMeasureInputMethod) {
            mMeasureInputMethod.detach();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mFileName is the path chosen in startPhotoActivity. The file is scanned first so the
        // media store knows it before the bucket lookup; a bucket id of -1 drops the photo. The
        // scan callback runs off the main thread, so the picture is added through mHandler.
        if (requestCode == RESULT_CODE_PHOTO) {
            MediaScannerConnection.scanFile(context, new String[]{mFileName}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            int bucketId = StorageUtils.getBucketId(context, mFileName);
                            if (bucketId == -1) {
                                return;
                            }
                            final ThumbModel model = new ThumbModel();
                            model.setBucketId(bucketId);
                            model.setPath(mFileName);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    addThumbModel(model);
                                }
                            });
                        }
                    });
        } else if (requestCode == RESULT_CODE_PICK_PIC) {//选择本地
            // A cancelled pick returns no data and adds nothing.
            if (data == null) {
                return;
            }
            // The returned uri is queried for its _id and file path columns; the _id value is
            // stored as the bucket id.
            Uri originalUri = AppUtils.getImageUri(getApplicationContext(), data);
            if (originalUri != null) {
                String[] columns = {"_id", MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(originalUri, columns, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        ThumbModel model = new ThumbModel();
                        model.setBucketId(cursor.getInt(0));
                        model.setPath(cursor.getString(1));

                        // getPictureInvalidType returns 0 for an acceptable file. Code 4 gets a
                        // message that includes getMaxGifSize, code 5 gets its own message, and
                        // any other non-zero code gets a generic one.
                        int invalidType = StorageUtils.getPictureInvalidType(model.path);
                        if (invalidType == 0) {
                            addThumbModel(model);
                            return;
                        } else {
                            String message;
                            if (invalidType == 4) {
                                message = getResources().getString(R.string.not_supportupload) + StorageUtils.getMaxGifSize(getApplicationContext()) + getResources().getString(R.string.mb_gifpic);
                            } else if (invalidType == 5) {
                                message = getResources().getString(R.string.not_supportupload1280);
                            } else {
                                message = getResources().getString(R.string.useless_pic);
                            }
                            new RemindDialog(context, message, getString(R.string.reminder)).show();
                            return;
                        }
                    }
                } finally {
                    // The finally block closes the cursor on every path, including the early
                    // returns above.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else if (resultCode == 291) {
            // A non-empty name in the friends_choose_data extra is inserted as an @-mention at the
            // cursor.
            if (data != null && data.hasExtra("friends_choose_data")) {
                String userName = data.getStringExtra("friends_choose_data");
                if (!TextUtils.isEmpty(userName)) {
                    insertAtUserName(userName);
                }
            }
        } else if (requestCode == RESULT_CODE_BATTLE) {
            // The other activity returns an image path in the "path" extra; it is scanned and
            // added like a camera photo. A null data intent adds nothing.
            if (data != null) {
                final String path = data.getStringExtra("path");
                MediaScannerConnection.scanFile(context, new String[]{path}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String p, Uri uri) {
                                int bucketId = StorageUtils.getBucketId(context, path);
                                if (bucketId == -1) {
                                    return;
                                }
                                final ThumbModel model = new ThumbModel();
                                model.setBucketId(bucketId);
                                model.setPath(path);
                                // The scan callback runs off the main thread, as for the camera photo.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        addThumbModel(model);
                                    }
                                });
                            }
                        });
            }
        }
    }

    @Override
    public void finish() {
        // Unregisters from EventBus and removes the pending dialog task, so the delayed upload
        // dialog does not run after finishing.
        super.finish();
        EventBus.getDefault().unregister(this);
        if (null != mDialogShowRunnable && null != mHandler) {
            mHandler.removeCallbacks(mDialogShowRunnable);
            mDialogShowRunnable = null;
        }
    }

    /**
     * Connects the emoji panel to this activity: slide direction goes to setSlideOutEnable, and
     * the panel edits the subclass's edit text.
     */
    private EnterControlView.EnterToolsViewListener mEnterToolsViewListener = new EnterControlView.EnterToolsViewListener() {

        @Override
        public void onSlide(boolean isLeft) {
            setSlideOutEnable(isLeft);
        }

        @Override
        public EditText getEnterEditTextView() {
            return AbsCreateActivity.this.getEnterEditTextView();
        }

        @Override
        public boolean getExpressiongTotal() {
            return true;
        }
    };

    private void initExpression() {
        // This is skipped when the subclass has no emoji panel.
        if (getEnterToolsView() != null) {
            getEnterToolsView().setEnterToolsViewListener(mEnterToolsViewListener);
            getEnterToolsView().initExpression();
        }
    }

    /**
     * 创建Presenter层，处理创建逻辑
     *
     * @return Presenter
     */
    public abstract K getPresenter();

    public abstract String getActivityType();

    /**
     * 获取关于布局id
     *
     * @return layout id
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void setupView();

    /**
     * 获取表情区域
     *
     * @return 表情区域
     */
    public abstract EnterControlView getEnterToolsView();

    /**
     * 获取编辑区域
     *
     * @return 编辑区域
     */
    public abstract EditText getEnterEditTextView();

    /**
     * 获取@用户名插入的编辑区域
     *
     * @return 编辑区域
     */
    public abstract EditText getInsertAtUserNameEditText();

    /**
     * 获取视频信息
     *
     * @return 视频信息
     */
    public abstract CommentVideoView getVideoView();

    /**
     * 获取图片信息
     *
     * @return 图片信息
     */
    public abstract PictureHorizontalView getPictureHorizontalView();

    /**
     * 判断是否能够提交 true：发布
     *
     * @return comment ready
     */
    public abstract boolean isCreateReady();

    /**
     * 未准备好时的提示语
     *
     * @return Prompt
     */
    public String getNotReadyToast() {
        return getResources().getString(R.string.uncomment_nocontent);
    }

    public String getTagJson() {
        return null;
    }

    public abstract String getPublishAddress();

    public void create() {
        // Publishes only when isCreateReady is true. Otherwise it shows getNotReadyToast; a
        // subclass can suppress the toast by returning null or an empty string.
        if (isCreateReady()) {
            mPresenter.startCreate();
        } else {
            if (!TextUtils.isEmpty(getNotReadyToast())) {
                PromptUtils.showToast(context, getNotReadyToast());
            }
        }
    }

    @Override
    public void onUploadProgress(int progress) {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.setProgress(progress);
        }
    }

    /**
     * The progress dialog appears only after 1000 ms, so an upload that finishes sooner never
     * shows it; uploadDialogDismiss removes the pending task.
     */
    @Override
    public void onUploadStart() {
        mDialogShowRunnable = new ShowUploadDialogTask();
        mHandler.postDelayed(mDialogShowRunnable, 1000);
    }

    @Override
    public void onUploadError(final ErrorEntity error) {
        uploadDialogDismiss();
        // The UI work is posted to mHandler, created on the main thread in onCreate, so it runs
        // there whichever thread reported the error. The server message is preferred over the
        // generic text, and the screen finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String tips = getString(R.string.publish_comment_failure);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    tips = error.getMessage();
                }
                PromptUtils.showToast(getApplicationContext(), tips);
                finish();
            }
        });
    }

    @Override
    public void onUploadResponse(final String response) {
        uploadDialogDismiss();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSoftInput(getApplicationContext(), getEnterEditTextView());
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                // An empty response is reported as a failure but, unlike onUploadError, leaves the
                // screen open.
                if (TextUtils.isEmpty(response)) {
                    String message = getString(R.string.publish_comment_failure);
                    PromptUtils.showToast(getApplicationContext(), message);
                    return;
                } else {
                    // On success an ImageBucket built from the response is broadcast. The caller
                    // gets the result under CREATE_RESPONSE with result code 1: the subclass's
                    // Parcelable if getExtraResponse returns one, otherwise the raw string. Then
                    // an OrderCancelEvent is posted, the inputs are cleared and the screen
                    // finishes.
                    EventBus.getDefault().post(new ImageBucket(response, 10000));
                    Intent oData = new Intent();
                    Parcelable res = getExtraResponse(response);
                    if (res != null) {
                        oData.putExtra("CREATE_RESPONSE", res);
                    } else {
                        oData.putExtra("CREATE_RESPONSE", response);
                    }
                    setResult(1, oData);
                    OrderCancelEvent event = new OrderCancelEvent(4, "");
                    EventBus.getDefault().post(event);
                    clearViewsContent();
                    finish();
                }
            }
        });
    }

    /**
     * These picture helpers do nothing when the subclass has no picture strip.
     */
    protected void addThumbModel(ThumbModel model) {
        if (null != getPictureHorizontalView()) {
            getPictureHorizontalView().addDataWithNotify(model);
        }
    }

    public void addThumbModels(List<ThumbModel> models) {
        if (null != getPictureHorizontalView()) {
            getPictureHorizontalView().addDataWithNotify(models);
        }
    }

    protected void checkPicturesSize() {
        if (null != getPictureHorizontalView()) {
            getPictureHorizontalView().checkPicturesSize();
        }
    }

    public void insertAtUserName(String userName) {
        EditText editText = getInsertAtUserNameEditText();
        if (editText != null) {
            Editable editable = editText.getEditableText();
            int index = editText.getSelectionStart();
            if (index > 0 && editable.charAt(index - 1) == '@') {//如果是@了。点@插入会重复
                editable.delete(index - 1, index);
                index = editText.getSelectionStart();
            }
            if (!TextUtils.isEmpty(userName)) {
                userName = "@" + userName + " ";
                if (index < 0 || index >= editable.length()) {
                    editable.append(userName);
                } else {
                    editable.insert(index, userName);
                }
            }
        }
    }

    /**
     * The default null makes onUploadResponse return the raw response string.
     */
    public Parcelable getExtraResponse(String jsonString) {
        return null;
    }

    public abstract void clearViewsContent();

    public void onEventMainThread(ImageBucket event) {
        if (event != null) {
            // A null or empty thumbs list takes the else branch. The list is handed to the picture
            // strip with getUploadPictureLimit, followed by a size check.
            if (event.thumbs != null && event.thumbs.size() > 0 && event.thumbs.get(0).getType() == 1) { //视频
                getVideoView().setVideo(true, VideoCacheManager.resolveCachedSource(event.thumbs.get(0)));
            } else {
                getPictureHorizontalView().setDataWithNotify(event.thumbs, getUploadPictureLimit());
                checkPicturesSize();
            }
        }
    }

    public void onEventMainThread(PicturesChangedEvent event) {
        // The strip's current list is broadcast wrapped in a ThumbsHolder; an empty strip posts
        // nothing.
        if (getPictureHorizontalView().getDataSize() > 0) {
            List<ThumbModel> list = getPictureHorizontalView().getData();
            ThumbsHolder tmp = new ThumbsHolder(list);
            EventBus.getDefault().post(tmp);
        }
    }

    /**
     * The default limit of 6 is also sent to the gallery picker as pic_total; subclasses can
     * override it.
     */
    public int getUploadPictureLimit() {
        return 6;
    }

    public void startPhotoActivity() {
        // The capture file is named after the current millisecond time in Pictures/ralvador/, and
        // the folder is created if missing. For example, a time of 12345 gives
        // .../Pictures/ralvador/12345.jpg, stored in mFileName for onActivityResult.
        String real_name = Long.toString(System.currentTimeMillis()) + ".jpg";
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ralvador/";
        mFileName = path + real_name;
        File pictures = new File(path);
        if (!pictures.exists()) {
            File pictureFile = new File(path);
            pictureFile.mkdirs();
        }
        File oFile = new File(mFileName);
        Intent oCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        oCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(oFile));
        startActivityForResult(oCamera, RESULT_CODE_PHOTO);
    }

    public void startPickActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.putExtra("pic_total", getUploadPictureLimit());
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
        startActivityForResult(intent, RESULT_CODE_PICK_PIC);
    }

    public void showDialog() {
        // Any dialog still showing is cancelled first, so at most one upload dialog is open. The
        // new dialog starts at progress 0, and its button runs onClickListener.
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.cancel();
        }
        uploadProgressDialog = new UploadProgressDialog(context);
        uploadProgressDialog.setClickListener(onClickListener);
        uploadProgressDialog.setProgress(0);
        uploadProgressDialog.setTitle(getString(R.string.sending_thread));
        uploadProgressDialog.setTitle(getResources().getString(R.string.sending));
        uploadProgressDialog.show();
        VdsAgent.showDialog((Dialog) uploadProgressDialog);
    }

    public void uploadDialogDismiss() {
        // Removes a still-pending delayed show as well as dismissing a visible dialog, so a late
        // ShowUploadDialogTask cannot open one after the upload ended.
        mHandler.removeCallbacks(mDialogShowRunnable);
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // The dialog button asks the presenter to cancel the upload, then closes the dialog.
            if (mPresenter != null) {
                mPresenter.cancelCreate();
            }
            uploadProgressDialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void startAtActivity() {
        startActivityForResult(new Intent(context, FriendsChooseActivity.class), RESULT_CODE_AT);
    }

    public void doPublishResult(String postAddress) {}

    protected CreateThreadDialog mDialog;

    /**
     * Runs once after the delay. It clears its own reference, and if the screen is not finishing
     * it closes any earlier dialog and opens a fresh one.
     */
    private class ShowUploadDialogTask implements Runnable {

        @Override
        public void run() {
            mDialogShowRunnable = null;
            if (!isFinishing()) {
                uploadDialogDismiss();
                showDialog();
            }
        }
    }

    public enum ActivityType {
        TYPE_GROUP, TYPE_NEWS
    }
}
