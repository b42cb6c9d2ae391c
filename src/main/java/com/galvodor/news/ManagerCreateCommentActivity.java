package com.galvodor.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.core.AppCore;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.ui.base.create.CreatePresenter;
import com.ralvador.news.ui.base.create.thread.ICreateThreadUI;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reply screen that quotes an existing item under a product. It posts the quote id and the trimmed
 * text to product/<product_id>/reply, plus any attached pictures.
 */
public class ManagerCreateCommentActivity extends AbsCreateActivity<CreatePresenter> implements View.OnClickListener, ICreateThreadUI
{
    String product_id;
    String username;
    private EditText contentEditText;
    private PictureHorizontalView mPicturesView;
    private EnterControlView mEnterToolsView;
    private String mQuoteId;

    @Override
    public void setupView()
    {
        setContentView(R.layout.activity_create_mall_comment);

        // If getIntentValue fails, the activity finishes and the setup below is skipped, so
        // mEnterToolsView and mPicturesView stay null.
        boolean result = getIntentValue();

        if (!result)
        {
            finish();
        }
        else
        {
            contentEditText = findViewById(R.id.comment_content);

            contentEditText.setFocusable(true);
            contentEditText.setFocusableInTouchMode(true);
            contentEditText.requestFocus();
            contentEditText.setOnClickListener(this);

            //初始化输入框文本内容
            String inputContent = PreferenceHelper.getPreferences(getApplicationContext()).getString("thread_comment", "");
            // A draft left under "thread_comment" by onDestroy is restored once and then removed,
            // so it does not come back on the next open.
            if (!TextUtils.isEmpty(inputContent))
            {
                contentEditText.setText(inputContent);
                contentEditText.setSelection(inputContent.length());
                PreferenceHelper.getPreferences(getApplicationContext()).edit().remove("thread_comment").commit();
            }

            //工具栏
            mEnterToolsView = (EnterControlView) findViewById(R.id.tools);
            mEnterToolsView.addAtToolType().setOnClickListener(this);
            mEnterToolsView.addPhotoToolType().setOnClickListener(this);
            mEnterToolsView.addCameraToolType().setOnClickListener(this);

            mPicturesView = findViewById(R.id.horizontalListView);

            // This runs after the "thread_comment" restore. When a text draft exists under both
            // keys, the one loaded here replaces it.
            loadCache();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mEnterToolsView.showExpressionSelectView(false);
        contentEditText.requestFocus();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AppUtils.hideKeyboard(this, contentEditText);
    }

    /**
     * Returns false only when "quote_id" is missing or empty, after showing a toast.
     * "PRODUCT_CODE" is not checked here; isCreateReady refuses to send while it is empty. The
     * edit text is looked up here because its hint is set before setupView reaches it.
     */
    public boolean getIntentValue()
    {
        contentEditText = findViewById(R.id.comment_content);
        product_id = getIntent().getStringExtra("PRODUCT_CODE");
        mQuoteId = getIntent().getStringExtra("quote_id");
        if (TextUtils.isEmpty(mQuoteId))
        {
            ToastUtils.showToast(context, getResources().getString(R.string.news_inexistence));
            return false;
        }

        // With a "reviewName" extra the hint reads reply + name + discuss; without one it is a
        // generic prompt.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("reviewName")))
        {
            username = getIntent().getStringExtra("reviewName");
            contentEditText.setHint(getResources().getString(R.string.reply) + username + getResources().getString(R.string.discuss));
        }
        else
        {
            contentEditText.setHint(getResources().getString(R.string.write_something));
        }

        return true;
    }

    @Override
    public void finish()
    {
        super.finish();
        // The screen underneath gets no enter animation (0), and this one leaves with
        // activity_down.
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onDestroy()
    {
        // Only non-empty text is written to "thread_comment". An empty box leaves any stored value
        // untouched.
        if (contentEditText != null)
        {
            String inputContent = contentEditText.getText().toString();

            if (!TextUtils.isEmpty(inputContent))
            {
                PreferenceHelper.getPreferences(getApplicationContext()).edit().putString("thread_comment", inputContent).commit();
            }
        }

        // storeCache writes the same text again under its own key, together with the attached
        // pictures.
        storeCache();
        super.onDestroy();
    }

    /**
     * Restores the text and picture list written by storeCache, then clears each key so a draft
     * comes back only once. A gallery value that fails to parse is logged and still cleared.
     */
    private void loadCache()
    {
        String content = PreferenceHelper.getPreferences(this).getString("ManagerCreateCommentActivity_content", null);
        if (!TextUtils.isEmpty(content))
        {
            contentEditText.setText(content);
            // Putting null removes the key from the preferences.
            PreferenceHelper.getPreferences(this).edit().putString("ManagerCreateCommentActivity_content", null).commit();
        }
        String galleryJSON = PreferenceHelper.getPreferences(this).getString("ManagerCreateCommentActivity_gallery", null);
        if (!TextUtils.isEmpty(galleryJSON))
        {
            try
            {
                List<ThumbModel> list = JSON.parseObject(galleryJSON, new TypeReference<List<ThumbModel>>()
                {
                }.getType());
                if (list != null && !list.isEmpty())
                {
                    addThumbModels(list);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            PreferenceHelper.getPreferences(this).edit().putString("ManagerCreateCommentActivity_gallery", null).commit();
        }
    }

    /**
     * Text is saved only when non-empty, and pictures only when at least one is attached.
     * Otherwise earlier stored values are left as they are.
     */
    private void storeCache()
    {
        String content = contentEditText.getText().toString();
        if (!TextUtils.isEmpty(content))
        {
            PreferenceHelper.getPreferences(this).edit().putString("ManagerCreateCommentActivity_content", content).commit();
        }
        // the picture view is not set up when the activity finished early for a missing quote id
        if (mPicturesView != null && mPicturesView.getDataSize() > 0)
        {
            try
            {
                String galleryJSON = JSON.toJSONString(mPicturesView.getData());
                PreferenceHelper.getPreferences(this).edit().putString("ManagerCreateCommentActivity_gallery", galleryJSON).commit();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //文本输入框
            case R.id.comment_content:
                mEnterToolsView.hideExpressionSelect();
                break;

            //at
            case R.id.item_enter_tool_at:
                startAtActivity();
                MobclickAgent.onEvent(AppCore.getAppContext(), "reply_post_at_click");
                break;

            //camera
            case R.id.item_enter_tool_camera:
                AppUtils.hideKeyboard(this, contentEditText);

                // The camera opens only while fewer than six pictures are attached; at six or more
                // the toast is shown instead. The keyboard is hidden in both cases.
                if (mPicturesView.getDataSize() < 6)
                {
                    startPhotoActivity();
                }
                else
                {
                    ToastUtils.showToast(context, getResources().getString(R.string.atlast_fivepic));
                }
                break;

            //photo
            case R.id.item_enter_tool_photo:

                // Same limit as the camera, but here the keyboard is hidden only when the picker
                // actually opens.
                if (mPicturesView.getDataSize() < 6)
                {
                    AppUtils.hideKeyboard(this, contentEditText);
                    startPickActivity();
                }
                else
                {
                    ToastUtils.showToast(context, getResources().getString(R.string.atlast_fivepic));
                }
                break;

            default:
                break;
        }
    }


    @Override
    public boolean isCreateReady()
    {
        // Needs both a product id, which getUrl puts into the path, and non-blank text. Pictures
        // alone do not make the reply ready.
        return !TextUtils.isEmpty(product_id) && !TextUtils.isEmpty(contentEditText.getText().toString().trim());
    }

    @Override
    public CreatePresenter getPresenter()
    {
        return new CreatePresenter(getApplicationContext(), this);
    }

    @Override
    public EditText getInsertAtUserNameEditText()
    {
        return contentEditText;
    }

    @Override
    public PictureHorizontalView getPictureHorizontalView()
    {
        return mPicturesView;
    }

    @Override
    public CommentVideoView getVideoView()
    {
        // This screen has no video attachment.
        return null;
    }

    @Override
    public EnterControlView getEnterToolsView()
    {
        return mEnterToolsView;
    }

    @Override
    public EditText getEnterEditTextView()
    {
        return contentEditText;
    }

    @Override
    public Map<String, String> getRequestParams()
    {
        Map<String, String> requestMap = new HashMap<>();
        // Never empty here, since setupView finishes the activity when it is missing.
        requestMap.put("quote_id", mQuoteId);
        String content = contentEditText.getText().toString().trim();
        // Text is trimmed before sending, and "content" is left out when it is blank.
        if (!TextUtils.isEmpty(content))
        {
            requestMap.put("content", content);
        }
        return requestMap;
    }

    @Override
    public List<String> getPicturePaths()
    {
        // Returns null, not an empty list, when no pictures are attached. Null entries and entries
        // without a path are skipped.
        List<String> pictureList = null;
        List<ThumbModel> list = mPicturesView.getData();
        if (list != null && !list.isEmpty())
        {
            pictureList = new ArrayList<>();
            for (ThumbModel model : list)
            {
                if (model != null && !TextUtils.isEmpty(model.path))
                {
                    pictureList.add(model.path);
                }
            }
        }
        return pictureList;
    }

    @Override
    public String getUrl()
    {
        return ApiConfig.ApiUrls.baseUrl + "/product/" + product_id + "/reply";
    }

    @Override
    public String getPublishAddress()
    {
        return getUrl();
    }

    /** 商品回复 */
    @Override
    public String getActivityType()
    {
        return "product";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_create_mall_comment;
    }

    @Override
    public void clearViewsContent()
    {
        contentEditText.setText("");
        mPicturesView.clearData();
    }

    @Override
    public String getNotReadyToast()
    {
        return getString(R.string.no_empty_content_order_manager);
    }

}
