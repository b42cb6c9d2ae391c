/*
 * Rich-text composer for a reply to a thread that keeps an unsent draft in shared preferences.
 * setupView reads the target id and the optional type from the intent and closes the screen when
 * the id is missing. After 200 ms, loadCache either rebuilds the editor from the JSON draft or
 * sets a hint, and onDestroy writes the editor content back through storeCache. The inherited base
 * class drives submission through the ICreateThreadCommentUI methods: isCreateReady,
 * getRequestParams, getPicturePaths and getUrl supply the post, and clearViewsContent wipes both
 * the editor and the draft. A progress dialog covers the delay while a stored draft is being
 * restored.
 */
package com.ralvador.news.ui.base.create.thread.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.core.AppCore;
import com.ralvador.news.FriendsChooseActivity;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.model.VideoModel;
import com.ralvador.news.ui.base.create.AbsCreateActivityRichText;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.RichTextEditorView;
import com.football.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateThreadCommentActivity extends AbsCreateActivityRichText<CreateThreadCommentPresenter> implements View.OnClickListener, ICreateThreadCommentUI {

	/**
	 * Preference key holding the draft as a JSON array of ThumbModel entries; getIntentValue and
	 * loadCache read it, storeCache writes it, and clearCache and storeCache remove it.
	 */
	private static final String SP_CONTENT = "create_thread_comment_content";

	private EnterControlView mEnterToolsView; // 底部输入按钮布局
	private RichTextEditorView mRichEditorView;

	private ProgressDialog dialog;

	private String mCommentId;
	private String mType;

	@Override
	public void setupView() {
		setContentView(R.layout.activity_create_rich_comment);
		// The dialog has to exist before getIntentValue runs, because that method shows it when a
		// draft is stored.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
		}
		// getIntentValue also binds mRichEditorView, so the toolbar setup below is skipped when
		// the id check fails and the screen finishes.
		if (!getIntentValue()) {
			finish();
			return;
		}

		// 添加工具栏
		mEnterToolsView = (EnterControlView) findViewById(R.id.tools);
		mEnterToolsView.addPhotoToolType().setOnClickListener(this);
		mEnterToolsView.addCameraToolType().setOnClickListener(this);
		mEnterToolsView.addAtToolType().setOnClickListener(this);
		mEnterToolsView.addBattleToolType().setOnClickListener(this);

		// A tap in the editor hides the expression panel; a long press shows the expression icon
		// and still hides the panel.
		getRichTextEditorView().setOnRichTextClickListener(new RichTextEditorView.OnRichTextClickListener() {

			@Override
			public void onEditClickListener() {
				getEnterToolsView().showExpressionSelectView(false);
			}

			@Override
			public void onEditLongClickListener() {
				getEnterToolsView().showExpressionImageView(true);
				getEnterToolsView().showExpressionSelectView(false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the expression panel starts closed and the
		// current editor field regains focus.
		mEnterToolsView.showExpressionSelectView(false);
		mTitleView.setTitle(getResources().getString(R.string.comment_on));
		getRichTextEditorView().getCurrentEditText().requestFocus();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The keyboard is hidden whenever the screen stops being visible, for example when a
		// picker activity is opened.
		AppUtils.hideKeyboard(CreateThreadCommentActivity.this, getRichTextEditorView().getCurrentEditText());
	}

	/**
	 * 获取intent将的值
	 * 
	 * @return true/false
	 */
	public boolean getIntentValue() {
		// The editor is bound here rather than in setupView, so callers must run this before using
		// mRichEditorView; "id" is required and "type" stays null when absent.
		mRichEditorView = (RichTextEditorView) findViewById(R.id.view_rich_editor);
		mRichEditorView.setOnClickListener(this);
		mCommentId = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(mCommentId)) {
			ToastUtils.show(context, getResources().getString(R.string.news_inexistence));
			return false;
		}

		if (getIntent().hasExtra("type")) {
			mType = getIntent().getStringExtra("type");
		}

		// This only checks whether a draft exists so the dialog can appear at once; parsing
		// happens later in loadCache.
		String contentStr = PreferenceHelper.getPreferences(CreateThreadCommentActivity.this).getString(SP_CONTENT, null);

		if (!TextUtils.isEmpty(contentStr)) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		// The restore runs 200 ms later on this thread's looper, after setupView has finished
		// wiring the toolbar and listeners.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadCache();
			}
		}, 200);
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// No enter animation for the screen underneath, and this screen leaves with a downward
		// slide.
		overridePendingTransition(0, R.anim.activity_down);
	}

	@Override
	protected void onDestroy() {
		// Saves before super.onDestroy while the editor views still hold their content.
		storeCache();
		super.onDestroy();
	}

	private void loadCache() {
		String contentStr = PreferenceHelper.getPreferences(CreateThreadCommentActivity.this).getString(SP_CONTENT, null);

		// With no draft, the hint names the replied-to user when a "refUserName" extra is present
		// (reply string + name + discuss string), and the generic comment hint is used otherwise.
		if (!TextUtils.isEmpty(contentStr)) {
			addViewByCache(contentStr);
		} else {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("refUserName"))) {
				String refUserName = getIntent().getStringExtra("refUserName");
				mRichEditorView.setHint(getResources().getString(R.string.reply) + refUserName + getResources().getString(R.string.discuss));
			} else {
				mRichEditorView.setHint(getString(R.string.hint_create_thread_comment));
			}
			dismiss();
		}

	}

	private void addViewByCache(String content) {
		List<ThumbModel> dataList = null;

		// A draft that fails to parse is treated the same as no draft.
		if (!TextUtils.isEmpty(content)) {
			try {
				dataList = JSON.parseObject(content, new TypeReference<List<ThumbModel>>() {
				}.getType());
			} catch (Exception e) {
				dataList = null;
			}
		}

		if (dataList == null || dataList.size() == 0) {
			return;
		}

		// Walks the entries from last to first; non-empty content becomes text, otherwise a set
		// path becomes a video (with a thumbnail read from the file) or an image, and entries with
		// neither are skipped.
		for (int i = dataList.size() - 1; i >= 0; i--) {
			if (!TextUtils.isEmpty(dataList.get(i).content)) {
				getRichTextEditorView().insertEditText4Cache(dataList.get(i).content);
			} else if (dataList.get(i).path != null) {
				if (dataList.get(i).isVideo) {
					Bitmap bitmap = AppUtils.getVideoThumbnail(dataList.get(i).path);
					getRichTextEditorView().insertVideoImage4Cache(dataList.get(i), bitmap);
				} else {
					getRichTextEditorView().insertImage4Cache(dataList.get(i));
				}
			}
		}

		getRichTextEditorView().removeViewAt();
		dismiss();
	}

	private void storeCache() {
		List<ThumbModel> list = getRichTextEditorView().saveDataStrForCache();
		if (list != null && list.size() > 0) {
			// A single entry whose current text is blank counts as an empty editor, so the key is
			// removed instead of saving a one-item array.
			if (list.size() == 1 && TextUtils.isEmpty(getRichTextEditorView().getCurrentEditText().getText().toString().trim())) {
				PreferenceHelper.getPreferences(CreateThreadCommentActivity.this).edit().remove(SP_CONTENT).commit();
			} else {
				String contentStr = null;
				try {
					// If serialization throws, contentStr stays null and that null is what gets
					// written.
					contentStr = JSON.toJSONString(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PreferenceHelper.getPreferences(CreateThreadCommentActivity.this).edit().putString(SP_CONTENT, contentStr)
						.commit();
			}
		} else {
			PreferenceHelper.getPreferences(CreateThreadCommentActivity.this).edit().remove(SP_CONTENT).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Photo, camera and battle share a limit: adding is allowed while the editor holds fewer
		// than 6 pictures, so counts 0–5 may add one more and a count of 6 shows the toast.
		if (v.getId() == R.id.item_enter_tool_photo) {
			if (mRichEditorView.getPicDataSize() < 6) {
				startPickActivity();
			} else {
				ToastUtils.show(context, getResources().getString(R.string.atlast_sixpic));
			}
		} else if (v.getId() == R.id.item_enter_tool_camera) {
			if (mRichEditorView.getPicDataSize() < 6) {
				startPhotoActivity();
			} else {
				ToastUtils.show(context, getResources().getString(R.string.atlast_sixpic));
			}
		} else if (v.getId() == R.id.item_enter_tool_video) {
			// A video can be added only when isOneVideo returns true; otherwise the count toast is
			// shown.
			if (getRichTextEditorView().isOneVideo()) {
				startVideoActivity();
			} else {
				ToastUtils.show(this, getResources().getString(R.string.toast_upload_video_count));
			}
		} else if (v.getId() == R.id.item_enter_tool_at) {
			// Opens the friend picker with request code 100 and logs an analytics click event.
			startActivityForResult(new Intent(context, FriendsChooseActivity.class), 100);
			MobclickAgent.onEvent(AppCore.getAppContext(), "reply_post_at_click");
		} else if (v.getId() == R.id.comment_content) {
			mEnterToolsView.hideExpressionSelect();
		} else if (v.getId() == R.id.item_enter_tool_battle) {
			if (mRichEditorView.getPicDataSize() < 6) {
				startBattleActivity();
			} else {
				ToastUtils.show(context, getResources().getString(R.string.atlast_sixpic));
			}
		}
	}

	@Override
	public boolean isCreateReady() {
		// Uses the same emptiness test as getRequestParams, so a ready state always yields a
		// non-null parameter map.
		if (TextUtils.isEmpty(mRichEditorView.getDataStr())) {
			return false;
		}
		return true;
	}

	@Override
	public CreateThreadCommentPresenter getPresenter() {
		return new CreateThreadCommentPresenter(getApplicationContext(), this);
	}

	@Override
	public EditText getInsertAtUserNameEditText() {
		return mRichEditorView.getCurrentEditText();
	}

	@Override
	public EnterControlView getEnterToolsView() {
		return mEnterToolsView;
	}

	@Override
	public Map<String, String> getRequestParams() {
		// Returns null for empty content; the "videos" entry is added only when the editor's video
		// cache yields a video.
		String content = mRichEditorView.getDataStr();
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		List<VideoModel> videosModel = getVideoModel(mRichEditorView.getVideoCache());
		if (videosModel != null && videosModel.size() > 0) {
			try {
				params.put("videos", JSON.toJSONString(videosModel));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	/**
	 * Wraps the single cached video thumb in a one-element list, copying size, duration,
	 * dimensions, URL and type; the list is empty when there is no thumb or it is not a video.
	 */
	private List<VideoModel> getVideoModel(ThumbModel thumb) {
		List<VideoModel> videosModel = new ArrayList<VideoModel>();
		if (thumb != null && thumb.isVideo) {
			VideoModel videoModel = new VideoModel();
			videoModel.id = "{{v1}}";
			videoModel.width = thumb.videoWidth;
			videoModel.height = thumb.videoHeight;
			videoModel.length = thumb.duration;
			videoModel.size = thumb.videoSize;
			videoModel.url = thumb.videoUrl;
			videoModel.mime = thumb.videoType;
			videosModel.add(videoModel);
		}
		return videosModel;
	}

	@Override
	public List<String> getPicturePaths() {
		// Returns null when there are no pictures; null entries or entries without a path are
		// skipped, so the list can still come back empty.
		List<ThumbModel> picData = mRichEditorView.getPicData();
		if (picData == null || picData.isEmpty()) {
			return null;
		}

		List<String> paths = new ArrayList<String>();
		for (ThumbModel thumbModel : picData) {
			if (thumbModel == null || TextUtils.isEmpty(thumbModel.path)) {
				continue;
			}

			paths.add(thumbModel.path);
		}
		return paths;
	}

	@Override
	public String getUrl() {
		// Only the exact type "/topics/" uses topicsBaseUrl; for type "/topics/" and id "42" the
		// result is topicsBaseUrl + "/topics/create_reply/42", and every other type uses baseUrl.
		if (TextUtils.equals(mType, "/topics/")) {
			return ApiConfig.ApiUrls.topicsBaseUrl + mType + "create_reply/" + mCommentId;
		}
		return ApiConfig.ApiUrls.baseUrl + mType + "create_reply/" + mCommentId;
	}

	@Override
	public void clearViewsContent() {
		// The draft is cleared together with the editor, so the storeCache call in onDestroy finds
		// nothing to keep.
		mRichEditorView.clearData();
		clearCache();
	}

	@Override
	public String getNotReadyToast() {
		return getString(R.string.no_reply_empty_content);
	}

	@Override
	public RichTextEditorView getRichTextEditorView() {
		return mRichEditorView;
	}

	private void dismiss() {
		// The dialog is closed only when it exists and is showing, so it is fine to call when no
		// draft was loaded.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void clearCache() {
		PreferenceHelper.getPreferences(CreateThreadCommentActivity.this).edit().remove(SP_CONTENT).commit();
	}

	@Override
	public String getPageGenericName() {
		return "/circle/reply_send";
	}
}
