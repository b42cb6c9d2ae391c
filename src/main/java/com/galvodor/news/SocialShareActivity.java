/*
 * Presents a bottom share sheet that sends the current article, image or product link to WeChat
 * chat or Moments, QQ, Qzone or Weibo, or copies the link. onCreate reads the share data from
 * Intent extras, builds the platform grid from the installed apps and the content type, and can
 * show up to four product group tiles. A grid tap either calls startShareContent at once or, when
 * an image must be saved first, shows a progress dialog and waits for a ShareImageEvent on
 * EventBus, which then resumes the same share. startShareContent fills a ShareFeedbackModel, hands
 * off to the platform helpers, and reports feedback and finishes, either directly or from a
 * thumbnail download or SDK callback.
 */
package com.galvodor.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.FileDownloadRequest;
import com.ralvador.event.ContentHolder;
import com.ralvador.event.ShareImageEvent;
import com.ralvador.ads.sdk.AdsVideoCache;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.service.AppService;
import com.ralvador.core.service.ShareFeedbackService;
import com.ralvador.core.social.callback.ShareCallbackManager;
import com.ralvador.mall.model.GoodsDetailModel;
import com.ralvador.news.FollowHelper;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.model.ShareItemModel;
import com.ralvador.news.ui.base.create.thread.CreateThreadActivity;
import com.ralvador.news.util.ApiConfig.ApiUrls;
import com.ralvador.news.util.AppInstallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.adapter.ShareAdapter;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached through the router path as well as through startShare; every input arrives as an Intent
 * extra, and onCreate reads them all before it builds the grid.
 */
@Route(path = "/app/SocialShare")
public class SocialShareActivity extends Activity
        implements View.OnClickListener {

    private static final String TAG = "SocialShareActivity";

    /**
     * Created fresh in the qq and qzone branches; onActivityResult forwards results to the SDK
     * only once both this and mQQIUListener are set, so neither is set before the first QQ-family
     * share.
     */
    private Tencent tencent;
    private ShareUiListener mQQIUListener;

    /**
     * Used to post the WeChat send work as a Runnable onto this thread's queue, so the send runs
     * after the current click or download callback has returned.
     */
    private Handler mHandler = new Handler();

    /**
     * Edge length in pixels of the WeChat thumbnails; Moments thumbnails are forced square at this
     * size, while chat image thumbnails keep their aspect ratio at this width.
     */
    private static final int THUMB_SIZE = 75;
    private View contentView;
    private GridView mGridView;
    private LinearLayout mLLShareGroupLayout;
    private TextView mTvTitle;
    /**
     * The visible platform list, in display order; the grid click handler identifies each entry by
     * its icon resource id, so every entry needs a distinct icon.
     */
    private List<ShareItemModel> mShareList;
    private String mContent;
    private String mTitle;
    private String mShareTitle;
    private String mUrl;
    private String mId;
    private String type;
    private String thumb;

    private IWeiboShareAPI mWeibo;
    /**
     * Path of a local image to share; it comes from the Intent and is replaced by the path carried
     * in a ShareImageEvent.
     */
    private String imageFilePath;

    /**
     * Success record for the current share; it is rebuilt on every startShareContent call and read
     * later by the download callbacks, which check it for null before sending it.
     */
    private ShareFeedbackModel model;

    /**
     * When true, a platform tap only remembers the platform and shows the progress dialog; the
     * share runs later, once onEventMainThread receives the saved image path.
     */
    private boolean isSaveImage = false;
    private GoodsDetailModel mGoodsDetailModel;
    private ProgressDialog mProgressDialog;
    /**
     * Platform key remembered while waiting for the saved image, then passed to startShareContent
     * when the event arrives.
     */
    private String mCurrentSelectPlatform;
    private boolean mIsReportToStat;// 是否上报分享数据到统计

    /**
     * Launches the sheet with the standard extras and slides it up from the bottom. It always sets
     * needCopyUrl to true, so the copy-link item appears unless the type is article_sub, and
     * startShareContent saves the chosen platform.
     */
    public static void startShare(Activity activity, String title, String content, String url, String thumb, String type, String id, String shareTitle, boolean shareMiniprogram, String miniprogramId, String miniprogramPath, String miniprogramThumb) {
        Intent intent = new Intent(activity, SocialShareActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("thumb", thumb);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("needCopyUrl", true);
        intent.putExtra("shareMiniprogram", shareMiniprogram);
        intent.putExtra("miniprogramId", miniprogramId);
        intent.putExtra("miniprogramPath", miniprogramPath);
        intent.putExtra("miniprogramThumb", miniprogramThumb);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_up, R.anim.translate_down);
    }

    /**
     * Re-reads the product model and image path from the Intent, overwriting both fields as a side
     * effect, and is true only when a product with a non-empty group list and a non-empty image
     * path are both present.
     */
    private boolean isProductAndHasGroups() {
        mGoodsDetailModel = getIntent().getParcelableExtra("goodsDetailModel");
        imageFilePath = getIntent().getStringExtra("imageFilePath");
        return Lang.isNotEmpty(mGoodsDetailModel) && Lang.isNotEmpty(mGoodsDetailModel.getGroups()) && Lang.isNotEmpty(imageFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_news_detail_shared);

        // 注册 EventBus
        EventBus.getDefault().register(this);

        // Docks the window at the bottom and stretches it to the full display width so the layout
        // appears as a bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.width = (int) display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
        // setupView must run before the extras are read, because it creates mShareList and looks
        // up mTvTitle, and both are used just below.
        setupView();

        mContent = getIntent().getStringExtra("content");
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        thumb = getIntent().getStringExtra("thumb");
        imageFilePath = getIntent().getStringExtra("imageFilePath");

        mGoodsDetailModel = getIntent().getParcelableExtra("goodsDetailModel");
        isSaveImage = getIntent().getBooleanExtra("isSaveImage", false);
        mIsReportToStat = getIntent().getBooleanExtra("report_to_stat", false);

        // A missing type defaults to article, so the type checks below and the analytics event
        // name never get null.
        if (TextUtils.isEmpty(type)) {
            type = "article";
        }

        // The custom share title is used only when it is non-empty; otherwise the default
        // share_content string is shown.
        mShareTitle = TextUtils.isEmpty(getIntent().getStringExtra("share_title"))?getString(R.string.share_content):getIntent().getStringExtra("share_title");

        mTvTitle.setText(mShareTitle);

        // Items are added only for installed apps, in a fixed order. With all three apps installed
        // and copy enabled, the grid reads Moments, WeChat chat, Qzone, QQ, Weibo, copy.
        if (AppInstallUtils.isAppInstalled(this,"com.tencent.mm")){
            mShareList.add(new ShareItemModel(getString(R.string.share_weixin_friend), R.drawable.icon_share_friend_group_button));
            mShareList.add(new ShareItemModel(getString(R.string.share_weixin), R.drawable.icon_share_weixin_button));
        }
        if (AppInstallUtils.isAppInstalled(this,"com.tencent.mobileqq")){
            mShareList.add(new ShareItemModel(getString(R.string.share_qzone), R.drawable.icon_share_qzone_button));
            mShareList.add(new ShareItemModel(getString(R.string.share_friend), R.drawable.icon_share_qq_button));
        }
        if (AppInstallUtils.isAppInstalled(this,"com.sina.weibo")){
            mShareList.add(new ShareItemModel(getString(R.string.share_sina_weibo), R.drawable.icon_share_weibo_button));
        }

        // Remembers where the Qzone item was removed so the product-with-groups case below can put
        // it back in the same position.
        int removeQzoneIndex = -1;
        if (Lang.getBooleanExtra(getIntent(), "needCopyUrl", false) && !"article_sub".equals(type)) {
            mShareList.add(new ShareItemModel(getString(R.string.share_copy), R.drawable.icon_share_copy));
        }


        // Image-type shares (a comment that has an image, article_pic, coach, player) drop Qzone
        // from the list. The search compares display names because the list holds only names and
        // icons.
        if (("comment".equals(type) && !TextUtils.isEmpty(imageFilePath)) || "article_pic".equals(type) || "coach".equals(type) || "player".equals(type)) {
            for (int i = 0; i < mShareList.size(); i++) {
                if (getString(R.string.share_qzone).equals(mShareList.get(i).getName())) {
                    removeQzoneIndex = i;
                    break;
                }
            }
            if (removeQzoneIndex >= 0) {
                mShareList.remove(removeQzoneIndex);
            }
        }

        // 带拼团的商品详情页分享不需要保存图片，并恢复QQ空间分享
        if (isProductAndHasGroups()) {
            isSaveImage = false;
            if (removeQzoneIndex != -1) {
                mShareList.add(removeQzoneIndex, new ShareItemModel(getString(R.string.share_qzone), R.drawable.icon_share_qzone_button));
            }
        }

        mGridView.setAdapter(new ShareAdapter(this, mShareList));
        setOnItemClick();
        // The Weibo API object is created and registered once per sheet and reused by both Weibo
        // code paths in startShareContent and shareWeibo.
        mWeibo = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeibo.registerApp();

        // 显示拼团
        if (mGoodsDetailModel != null && Lang.isNotEmpty(mGoodsDetailModel.getGroups())) {
            mLLShareGroupLayout.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.share_product_other_title));

            // 最多显示4组拼团
            for (int i = 0; i < mGoodsDetailModel.getGroups().size(); i++) {
                // The getGroups() element is cast to GroupsEntity because onClick later casts the
                // view tag back to that type.
                GoodsDetailModel.GroupsEntity temp = (GoodsDetailModel.GroupsEntity) mGoodsDetailModel.getGroups().get(i);
                if (i == 0) {
                    // 显示第一个
                    findViewById(R.id.rl_group1).setVisibility(View.VISIBLE);
                    SimpleDraweeView ivGroup1 = contentView.findViewById(R.id.iv_group1);
                    TextView tvGroup1 = contentView.findViewById(R.id.tv_group1);
                    tvGroup1.setText(temp.getTitle());
                    // Each thumbnail stores its group as the view tag and routes clicks to this
                    // activity's onClick, which opens the post editor for that group.
                    ivGroup1.setOnClickListener(this);
                    ivGroup1.setImageURI(AppUtils.getImageUri(temp.getThumb()));
                    ivGroup1.setTag(temp);

                } else if (i == 1) {
                    // 显示第二个
                    findViewById(R.id.rl_group2).setVisibility(View.VISIBLE);
                    SimpleDraweeView ivGroup2 = contentView.findViewById(R.id.iv_group2);
                    TextView tvGroup2 = contentView.findViewById(R.id.tv_group2);
                    tvGroup2.setText(temp.getTitle());
                    ivGroup2.setOnClickListener(this);
                    ivGroup2.setImageURI(AppUtils.getImageUri(temp.getThumb()));
                    ivGroup2.setTag(temp);
                } else if (i == 2) {
                    // 显示第三个
                    findViewById(R.id.rl_group3).setVisibility(View.VISIBLE);
                    SimpleDraweeView ivGroup3 = contentView.findViewById(R.id.iv_group3);
                    TextView tvGroup3 = contentView.findViewById(R.id.tv_group3);
                    tvGroup3.setText(temp.getTitle());
                    ivGroup3.setOnClickListener(this);
                    ivGroup3.setImageURI(AppUtils.getImageUri(temp.getThumb()));
                    ivGroup3.setTag(temp);
                } else if (i == 3) {
                    // 显示第四个
                    findViewById(R.id.rl_group4).setVisibility(View.VISIBLE);
                    SimpleDraweeView ivGroup4 = contentView.findViewById(R.id.iv_group4);
                    TextView tvGroup4 = contentView.findViewById(R.id.tv_group4);
                    tvGroup4.setText(temp.getTitle());
                    ivGroup4.setOnClickListener(this);
                    ivGroup4.setImageURI(AppUtils.getImageUri(temp.getThumb()));
                    ivGroup4.setTag(temp);
                }
            }

        } else {
            mLLShareGroupLayout.setVisibility(View.GONE);
        }
    }


    private void setOnItemClick() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Dispatch keys on the icon resource, so adding a platform means adding an icon
                // case here and a branch in startShareContent. Each share case follows the same
                // pattern: defer behind the progress dialog when an image must be saved, otherwise
                // share now.
                switch (mShareList.get(position).getImage()) {
                    case R.drawable.icon_share_friend_group_button: {
                        if (isSaveImage) {
                            mCurrentSelectPlatform = "moments";
                            showProgressDialog();
                        } else {
                            startShareContent(type, mId, "moments");
                        }

                        break;
                    }
                    case R.drawable.icon_share_weixin_button: {
                        if (isSaveImage) {
                            mCurrentSelectPlatform = "weixin";
                            showProgressDialog();
                        } else {
                            startShareContent(type, mId, "weixin");
                        }
                        break;
                    }
                    case R.drawable.icon_share_weibo_button: {
                        if (isSaveImage) {
                            mCurrentSelectPlatform = "weibo";
                            showProgressDialog();
                        } else {
                            startShareContent(type, mId, "weibo");
                        }
                        break;
                    }
                    case R.drawable.icon_share_qq_button: {
                        if (isSaveImage) {
                            mCurrentSelectPlatform = "qq";
                            showProgressDialog();
                        } else {
                            startShareContent(type, mId, "qq");
                        }
                        break;
                    }
                    case R.drawable.icon_share_qzone_button: {
                        if (isSaveImage) {
                            mCurrentSelectPlatform = "qzone";
                            showProgressDialog();
                        } else {
                            startShareContent(type, mId, "qzone");
                        }
                        break;
                    }
                    // The copy item shares nothing: it copies the link, reports if requested, and
                    // closes the sheet whether or not the copy succeeded.
                    case R.drawable.icon_share_copy: {
                        //复制链接/商品链接
                        String url = Lang.getStringExtra(getIntent(), "url", "");
                        // Removes the device's own "&uuid=<id>" query segment from the copied
                        // text; a link without that exact segment is left as it is.
                        url = url.replace("&uuid=" + AppUtils.getUuid(SocialShareActivity.this), "");
                        boolean temp = Lang.isNotEmpty(url);
                        if (temp) {
                            Lang.copyToClipboard(url);
                            CharSequence msg = Lang.getString(R.string.copy_link_success);
                            //商品链接的提示
                            if (mGoodsDetailModel != null) {
                                msg = Lang.getString(R.string.copy_product_ok);
                            }
                            ToastUtils.show(msg);
                            MobclickAgent.onEvent(AppCore.getContext(), "share_copylink_click");
                        } else {
                            if (mGoodsDetailModel != null) {
                                ToastUtils.show(Lang.getString(R.string.no_product_copy));
                            } else {
                                ToastUtils.show(Lang.getString(R.string.copy_link_fail));
                            }
                        }
                        // Reported with the fixed platform name copy_link, using mUrl as it
                        // stands, which may already carry a type suffix from an earlier share
                        // attempt.
                        if (mIsReportToStat) {
                            reportToStat(mUrl, mTitle, "copy_link");
                        }
                        finish();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Wires the dismiss behaviour. A tap on the root layout closes the sheet, and Cancel also
     * tells ShareCallbackManager about the cancellation. It must run before onCreate reads the
     * extras, because it creates mShareList.
     */
    private void setupView() {
        contentView = findViewById(R.id.layout);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShareCallbackManager.getInstance().notifyCancel();
                finish();
            }
        });
        mGridView = contentView.findViewById(R.id.gridview);
        mLLShareGroupLayout = contentView.findViewById(R.id.share_group_layout);
        // Giving the inner panel a click listener makes it consume taps, so a tap inside the panel
        // does not reach the root layout's closing listener; onClick ignores this id.
        contentView.findViewById(R.id.share_layout).setOnClickListener(this);
        mTvTitle = findViewById(R.id.share_title);

        mShareList = new ArrayList<>();
    }

    /**
     * After the normal finish it cancels every request queued under the "SocialShareActivity" tag,
     * which the thumbnail downloads use, and swaps the exit animation to the slide-down.
     */
    @Override
    public void finish() {
        super.finish();
        HttpTools.getInstance().cancelAll("SocialShareActivity");
        overridePendingTransition(0, R.anim.translate_down);
    }

    @Override
    public void onClick(View v) {
        // Only the four group thumbnails are handled; any other id, such as the share panel, does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_group1:
            case R.id.iv_group2:
            case R.id.iv_group3:
            case R.id.iv_group4: {
                goToCreateThread((GoodsDetailModel.GroupsEntity) v.getTag());
                break;
            }
        }
    }

    /**
     * 去圈子创建发帖页面
     */
    private void goToCreateThread(GoodsDetailModel.GroupsEntity obj) {
        // A user who is not logged in goes to the login screen instead and nothing is returned
        // here. A logged-in user opens the post editor with request code 1, which onActivityResult
        // checks for.
        if (!AppUtils.isLogin(getApplicationContext())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {

            Intent intent = new Intent(this, CreateThreadActivity.class);
            intent.putExtra("groupsEntity", (Parcelable) obj);
            intent.putExtra("goodsDetailModel", mGoodsDetailModel);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Central share routine. It rebuilds mUrl, saves the platform choice, creates the success
     * record, optionally reports to stats, then runs the platform branch. Branches that finish
     * asynchronously (a thumbnail download, or the QQ and Qzone SDK listeners) return early; the
     * rest fall through to record, send feedback and finish.
     */
    private void startShareContent(final String type, final String id, String platform) {

        // The analytics event name uses the activity's type field rather than the parameter; every
        // shown caller passes that same field.
        MobclickAgent.onEvent(AppCore.getContext(), "share_way_click_" + this.type);

        final String threadId = Lang.getStringExtra(getIntent(), "id");
        //url 带 product_code 时拼接分享平台参数
        mUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("product_code")) {
                if (mUrl.contains("?")) {
                    mUrl += "&type=" + platform;
                } else {
                    mUrl += "?type=" + platform;
                }
            }
        }


        //保存用户分享到的平台
        if (getIntent().hasExtra("needCopyUrl")) {
            PreferenceHelper.saveSharePlatform(threadId, platform);
        }
        model = new ShareFeedbackModel();
        model.setType(type);
        model.setId(id);
        // The record is marked succ and api 0 before anything is sent. Failure records are built
        // only by ShareUiListener.
        model.setStatus("succ");
        model.setApi(0);

        String date = String.valueOf(System.currentTimeMillis());
        model.setTimestamp(date);
        if (mIsReportToStat) {
            reportToStat(mUrl, mTitle, platform);
        }
        // Reporting happens before this check, so an empty platform is still reported to stats but
        // then returns without recording feedback or finishing.
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        switch (platform) {
            case "weibo": {
                model.setPlatform("weibo");

                // When the title and content are identical the content is dropped, so shareWeibo
                // does not print the same text twice.
                if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent) && mTitle.equals(mContent)) {
                    mContent = null;
                }

                // The same image-type test is used for Qzone removal; these shares post only the
                // local image file. The branch then breaks and falls through to the shared record
                // and finish.
                if (("comment".equals(type) && !TextUtils.isEmpty(imageFilePath)) || "article_pic".equals(type) || "coach".equals(type) || "player".equals(type)) {
                    WeiboMultiMessage multiMsg = new WeiboMultiMessage();
                    String guid = Utility.generateGUID();

                    ImageObject imageObj = new ImageObject();
                    imageObj.imagePath = imageFilePath;
                    imageObj.identify = guid;
                    multiMsg.imageObject = imageObj;

                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = multiMsg;
                    mWeibo.sendRequest(SocialShareActivity.this, request);

                } else {
                    // Builds a thumbnail from the image cache when possible. If there is no usable
                    // cached file and thumb is a URL, it downloads the image to a file named by
                    // the current time in the app cache. If thumb is empty, it uses the bundled
                    // share icon.
                    Bitmap thumbImg = null;
                    if (AppUtils.isImageCached(AppUtils.getImageUri(thumb))) {
                        File file = AppUtils.getCachedImageFile(AppUtils.getImageUri(thumb));
                        if (file != null && file.exists()) {
                            thumbImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                        }
                    }
                    if (null == thumbImg && !TextUtils.isEmpty(thumb)) {
                        String fileName = FileUtils.getCachePath(getApplicationContext()) + "/" + System.currentTimeMillis() + ".jpg";

                        // Both download callbacks share Weibo with the downloaded image, or with
                        // the bundled icon if decoding or the download fails, then record feedback
                        // and finish themselves. That is why this path returns instead of
                        // breaking.
                        FileDownloadRequest request = new FileDownloadRequest(thumb, fileName, new com.android.volley2.Response.Listener<String>() {

                            @Override
                            public void onResponse(String result) {
                                Bitmap thumbImg = BitmapFactory.decodeFile(result);
                                if (null == thumbImg) {
                                    thumbImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_little);
                                }
                                shareWeibo(thumbImg);
                                if (null != model) {
                                    FollowHelper.recordShare(SocialShareActivity.this, model);
                                    ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                                }
                                finish();
                            }
                        }, new com.android.volley2.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                                Bitmap thumbImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_little);
                                shareWeibo(thumbImg);
                                if (null != model) {
                                    FollowHelper.recordShare(SocialShareActivity.this, model);
                                    ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                                }
                                finish();
                            }

                        });
                        HttpTools.getInstance().addRequest(request, "SocialShareActivity");
                        return;
                    } else {
                        if (null == thumbImg) {
                            thumbImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_little);
                        }
                        shareWeibo(thumbImg);
                    }
                }
                break;
            }
            case "weixin": {
                model.setPlatform("weixin");

                // An image-type share with a saved image sends the file itself. Otherwise it falls
                // back to a link card; a false result from shareWeixin means a download is pending
                // and its callback will record and finish, so this returns.
                if (("comment".equals(type) && !TextUtils.isEmpty(imageFilePath)) || "article_pic".equals(type) || "coach".equals(type) || "player".equals(type)) {
                    if (!TextUtils.isEmpty(imageFilePath)) {
                        shareWinxin(0, imageFilePath);
                    } else if (!shareWeixin("weixin", type, 0)) {
                        return;
                    }
                } else if (!shareWeixin("weixin", type, 0)) {
                    return;
                }
                break;
            }
            case "moments": {
                model.setPlatform("moments");
                // Identical to the WeChat chat branch except for scene 1, which sends the message
                // to Moments.
                if (("comment".equals(type) && !TextUtils.isEmpty(imageFilePath)) || "article_pic".equals(type) || "coach".equals(type) || "player".equals(type)) {
                    if (!TextUtils.isEmpty(imageFilePath)) {
                        shareWinxin(1, imageFilePath);
                    } else if (!shareWeixin("moments", type, 1)) {
                        return;
                    }
                } else if (!shareWeixin("moments", type, 1)) {
                    return;
                }
                break;
            }
            case "qzone": {
                model.setPlatform("qzone");
                //qzone分享内容
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                Bundle params = new Bundle();
                params.putInt("req_type", 1);//分享的类型
                params.putString("title", mTitle);//分享的标题
                params.putString("summary", (mContent == null ? "" : mContent) + getString(R.string.share_from));//分享的摘要
                params.putString("targetUrl", mUrl);
                params.putString("appName", getApplicationInfo().name);
                final ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(TextUtils.isEmpty(thumb) ? "https://img.share.example/default_share.jpg" : thumb);//QQ空间分享图片链接地址
                params.putStringArrayList("imageUrl", imageUrls);

                mQQIUListener = new ShareUiListener(type, "qzone");
                tencent.shareToQzone(this, params, mQQIUListener);


                // Success feedback is sent right after handing off to the SDK, and the method
                // returns without finishing; ShareUiListener finishes the sheet and sends its own
                // api 1 record once the SDK reports back.
                FollowHelper.recordShare(SocialShareActivity.this, model);
                ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                return;

            }
            case "qq": {
                model.setPlatform("qq");
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                final Bundle params = new Bundle();
                params.putString("title", mTitle);//分享的标题
                params.putString("summary", (mContent == null ? "" : mContent) + getString(R.string.share_from));//分享的摘要
                params.putString("targetUrl", mUrl);
                params.putString("appName", getApplicationInfo().name);
                params.putString("imageUrl", TextUtils.isEmpty(thumb) ? "https://img.share.example/default_share.jpg" : thumb);

                // Request type 5 with a local image path is used only for image-type shares that
                // have a saved file. Every other case uses type 1, the same value the ordinary
                // link share uses, with the title, summary, target URL and remote image.
                if (("comment".equals(type) && !TextUtils.isEmpty(imageFilePath)) || "article_pic".equals(type) || "coach".equals(type) || "player".equals(type)) {
                    params.putInt("req_type", 5);
                    if (!TextUtils.isEmpty(imageFilePath)) {
                        params.putString("imageLocalUrl", imageFilePath);
                    } else {
                        params.putInt("req_type", 1);
                    }
                } else {
                    params.putInt("req_type", 1);
                }
                mQQIUListener = new ShareUiListener(type, "qq");
                tencent.shareToQQ(this, params, mQQIUListener);


                FollowHelper.recordShare(SocialShareActivity.this, model);
                ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);

                return;
            }

        }
        FollowHelper.recordShare(SocialShareActivity.this, model);
        ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
        finish();
    }

    /**
     * Bridges QQ and Qzone SDK results to feedback and the global share callbacks. Each outcome
     * shows a toast. When shareType is non-null, it sends an api 1 record (fail for cancel and
     * error, succ for complete), notifies ShareCallbackManager and finishes. With a null shareType
     * only the toast appears.
     */
    public class ShareUiListener implements IUiListener {

        private String shareType;
        private String platform;

        ShareUiListener(String type, String platform) {
            this.shareType = type;
            this.platform = platform;
        }

        @Override
        public void onCancel() {
            ToastUtils.show(SocialShareActivity.this, getString(R.string.share_cancel));

            if (this.shareType != null) {
                ShareFeedbackModel model = new ShareFeedbackModel();
                model.setApi(1);
                model.setPlatform(platform);
                model.setType(shareType);
                model.setId(SocialShareActivity.this.mId);
                model.setTimestamp(String.valueOf(System.currentTimeMillis()));
                model.setStatus("fail");
                ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                ShareCallbackManager.getInstance().notifyCancel();
                finish();
            }

        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show(SocialShareActivity.this, getString(R.string.share_err) + uiError.errorMessage);
            if (this.shareType != null) {
                ShareFeedbackModel model = new ShareFeedbackModel();
                model.setApi(1);
                model.setPlatform(platform);
                model.setType(shareType);
                model.setId(SocialShareActivity.this.mId);
                model.setStatus("fail");
                model.setTimestamp(String.valueOf(System.currentTimeMillis()));
                ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                ShareCallbackManager.getInstance().notifyError();
                finish();
            }
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.show(SocialShareActivity.this, getString(R.string.share_success));
            if (this.shareType != null) {
                ShareFeedbackModel model = new ShareFeedbackModel();
                model.setApi(1);
                model.setPlatform(platform);
                model.setType(shareType);
                model.setId(SocialShareActivity.this.mId);
                model.setStatus("succ");
                model.setTimestamp(String.valueOf(System.currentTimeMillis()));
                ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                ShareCallbackManager.getInstance().notifySuccess();
                finish();
            }
        }
    }

    /**
     * Builds a Weibo message with text and image. The text is "#上篮# " plus the title and two
     * spaces, then the content. If that is longer than 100 characters it is cut to 99 characters
     * plus "...", giving 102 characters for a 150-character input. The URL and the share_from_at
     * suffix are appended after the cut, so they are never truncated.
     */
    private void shareWeibo(Bitmap thumbImg) {
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        String identifyGuid = Utility.generateGUID();

        TextObject textObject = new TextObject();
        //拼接分享的文案
        String messageContent = "";
        if (!TextUtils.isEmpty(mTitle)) {
            messageContent = "#上篮# " + mTitle + "  ";
        }
        if (!TextUtils.isEmpty(mContent)) {
            messageContent += mContent;
        }

        if (messageContent.length() > 100) {
            messageContent = messageContent.substring(0, 99) + "...";
        }

        messageContent = messageContent + " " + mUrl + getString(R.string.share_from_at);

        textObject.text = messageContent;
        textObject.actionUrl = ApiUrls.WEB_HOST + "/app?from=androidshare";
        textObject.title = mTitle;
        textObject.identify = identifyGuid;
        textObject.setThumbImage(thumbImg);
        multiMsg.textObject = textObject;

        // The same bitmap is set as the thumbnail and as the image object, along with
        // imageFilePath, which may be null here.
        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(thumbImg);
        imageObj.imagePath = imageFilePath;
        imageObj.identify = identifyGuid;
        multiMsg.imageObject = imageObj;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMsg;
        mWeibo.sendRequest(SocialShareActivity.this, request);
    }

    /**
     * 通过本地图片文件分享到微信
     *
     * @param scene 0 为会话，其他为朋友圈
     */

    private void shareWinxin(final int scene, final String imagePath) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final IWXAPI api = WXAPIFactory.createWXAPI(SocialShareActivity.this, "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");

                WXImageObject weixinObj = new WXImageObject();
                weixinObj.setImagePath(imagePath);


                WXMediaMessage weiXMsg = new WXMediaMessage();
                weiXMsg.mediaObject = weixinObj;

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // Integer arithmetic keeps the aspect ratio at THUMB_SIZE width. A 600x400 image
                // gives 400*75/600 = 50, so a 75x50 thumbnail.
                int imgHeight = bitmap.getHeight() * THUMB_SIZE / bitmap.getWidth();

                byte[] imagBytes;

                // Chat thumbnails keep their aspect ratio and are recompressed until under 32768
                // bytes. Moments thumbnails are squashed to 75x75 and encoded once at full
                // quality. In both cases the source bitmap is recycled right after scaling.
                if (scene == 0) {
                    Bitmap sharpThumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, imgHeight, true);
                    bitmap.recycle();
                    byte[] tempByte = bmpToByteArray(sharpThumb, true);
                    imagBytes = compressBitmap(tempByte, 32768);
                } else {
                    Bitmap moments = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                    bitmap.recycle();
                    imagBytes = bmpToByteArray(moments, true);
                }

                weiXMsg.thumbData = imagBytes;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = weiXMsg;
                req.scene = scene == 0 ? 0 : 1;
                api.sendReq(req);
            }
        });


    }

    /**
     * @return 需要下载缩略图时返回 false，由下载回调完成分享
     */
    private boolean shareWeixin(final String platForm, final String type, final int scene) {

        if (TextUtils.isEmpty(thumb)) {

            shareWeixinWithAppIcon(platForm, type, scene);

        } else {
            Bitmap thumbImg = null;
            if (AppUtils.isImageCached(AppUtils.getImageUri(thumb))) {
                File file = AppUtils.getCachedImageFile(AppUtils.getImageUri(thumb));
                if (file != null && file.exists()) {
                    thumbImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
            // 有缓存的图片时直接分享，否则先下载
            if (null != thumbImg) {
                shareWeixin(platForm, type, scene, thumbImg);
            } else {
                // The download target is named by the current millisecond time in the app cache
                // directory, so repeated shares write separate files.
                String fileName = FileUtils.getCachePath(getApplicationContext()) + "/" + System.currentTimeMillis() + ".jpg";
                FileDownloadRequest request = new FileDownloadRequest(thumb, fileName, new com.android.volley2.Response.Listener<String>() {
                    @Override
                    public void onResponse(String path) {
                        // 解码下载到本地的图片
                        Bitmap thumbImg = BitmapFactory.decodeFile(path);
                        if (null == thumbImg) {
                            thumbImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_little);
                        }//如果没有图片则使用默认图片
                        shareWeixin(platForm, type, scene, thumbImg);

                        if (null != model) {
                            FollowHelper.recordShare(SocialShareActivity.this, model);
                            ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                        }
                        finish();
                    }
                }, new com.android.volley2.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Bitmap thumbImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_little);
                        shareWeixin(platForm, type, scene, thumbImg);
                        if (null != model) {
                            FollowHelper.recordShare(SocialShareActivity.this, model);
                            ShareFeedbackService.sendFeedback(SocialShareActivity.this, model);
                        }
                        finish();
                    }

                });
                HttpTools.getInstance().addRequest(request, "SocialShareActivity");
                return false;
            }
        }
        return true;
    }

    /**
     * 当没有图片可以分享的时候，默认用应用图标分享
     */
    private void shareWeixinWithAppIcon(final String platForm, final String type, final int scene) {
        Bitmap thumbImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_little);
        shareWeixin(platForm, type, scene, thumbImg);
    }

    /**
     * Sends the web page card on the handler thread. The description is mContent cut to its first
     * 49 characters when longer than 50, for example 80 characters become 49, plus the share_from
     * suffix; null content becomes just the suffix.
     */
    private void shareWeixin(final String platForm, final String type, final int scene, final Bitmap thumbImg) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String content = (!TextUtils.isEmpty(mContent) && mContent.length() > 50 ? mContent.substring(0, 49) : mContent);
                content = (content == null ? "" : content) + getString(R.string.share_from);

                final IWXAPI api = WXAPIFactory.createWXAPI(SocialShareActivity.this, "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = mUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = mTitle;
                msg.description = content;
                // The thumbnail is squared to 75x75 and the source bitmap recycled, so callers
                // must not reuse the bitmap they pass in.
                if (null != thumbImg) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbImg, THUMB_SIZE, THUMB_SIZE, true);
                    thumbImg.recycle();
                    msg.setThumbImage(scaledBitmap);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene == 0 ? 0 : 1;
                api.sendReq(req);

            }
        });


    }

    /**
     * 对图片进行压缩
     *
     * @param maxSize 最大压缩到 maxSize
     */
    private byte[] compressBitmap(byte[] bytes, int maxSize) {
        // Arrays already under maxSize, or null, are returned unchanged. Otherwise it re-encodes
        // as JPEG at quality 80, 64, 51, and so on down to 10 at the tenth step, stopping at the
        // first output smaller than maxSize.
        if (bytes != null && bytes.length >= maxSize) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            int i = 1;
            boolean finished = false;
            while (!finished && i <= 10) {

                int quality = (int) (Math.pow(0.8, i) * 100);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                if (baos.size() < maxSize) {
                    finished = true;
                } else {
                    // Resetting between attempts means the stream holds only the latest attempt;
                    // if all ten attempts are too big, the final reset leaves it empty.
                    baos.reset();
                    i++;

                }
            }

            bytes = baos.toByteArray();

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // An empty result means no attempt got under the limit; the condition only logs this
            // at debug level, and the empty array is still returned.
            if (bytes != null && bytes.length <= 0) {
                Logger.debug(TAG,"### 您的原始图片太大,导致缩略图压缩过后还大于32KB,请将分享到微信的图片进行适当缩小.");
            }
        }

        return bytes;
    }

    /**
     * Encodes at JPEG quality 100 into memory and optionally recycles the bitmap afterwards. The
     * bytes are taken before the stream is closed, and a close failure is only printed.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 处理QQ分享回调及圈子发帖结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results are forwarded first, for any request code, so ShareUiListener still fires.
        // After that only request 1 with result 1 from the post editor continues, and a parsable
        // CREATE_RESPONSE thread shows success and closes the sheet.
        super.onActivityResult(requestCode, resultCode, data);
        if (tencent != null && mQQIUListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQIUListener);
        }
        if (requestCode != 1 || resultCode != 1) {
            return;
        }
        String json = data.getStringExtra("CREATE_RESPONSE");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ThreadEntity entity = null;
        // A parse failure is printed and leaves entity null, so the sheet stays open without a
        // toast.
        try {
            entity = com.alibaba.fastjson.JSON.parseObject(json, ThreadEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (entity != null) {
            ToastUtils.show(this, getString(R.string.share_success));
            finish();
        }
    }

    /**
     * Builds a GET URL for the stats endpoint. The link and title are URI-encoded, while the
     * platform, model, brand and other device fields are appended as given. The user id is added
     * only for a valid logged-in user, and the request is handed to AppService.
     */
    private void reportToStat(String link, String title, String platform) {
        String url = ApiUrls.STAT_URL + "?action=share&link=" + Uri.encode(link) + "&title=" + Uri.encode(title) + "&platform=" + platform + "&appid="
                + "1" + "&net=" + AdsVideoCache.getNetType(this) + "&apvc=" + AppUtils.getAppVersion() + "&mn=" + Build.MODEL + "&os=android&osv=" + Build.VERSION.RELEASE + "&imei=" + AdsVideoCache.getImei(this)
                + "&bn=" + Build.BRAND
                + "&mnc=" + AppUtils.getMnc(this);
        UserEntity user = AppUtils.getLoginUser(this);

        if (AppUtils.isValidUser(user)) {
            url += "&userid=" + user.getId();
        }
        AppService.startUARequestUrl(this, url);
    }

    /**
     * The dialog is created once, cannot be dismissed by an outside touch, and is reused for later
     * taps; dismissDialog hides it when the image event arrives.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Resumes a share deferred by isSaveImage. An empty path shows the save-failure toast and
     * leaves the sheet open. Otherwise it clears isSaveImage so the retried call shares directly,
     * then runs startShareContent with the platform remembered at tap time.
     */
    public void onEventMainThread(ShareImageEvent event) {
        dismissDialog();
        imageFilePath = event.filePath;
        Logger.debug(TAG,"onEventMainThread imageFilePath = " + imageFilePath);
        if (TextUtils.isEmpty(imageFilePath)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.save_image_fail), false);
        } else {
            isSaveImage = false;
            startShareContent(type, mId, mCurrentSelectPlatform);
        }
    }

    /** Screenshot and invite-picture shares (web bridge, Cordova, data page) post the saved path as a ContentHolder. */
    public void onEventMainThread(ContentHolder holder) {
        // Wraps the holder's content as a ShareImageEvent so both event types go through the same
        // dialog dismissal and resume logic.
        ShareImageEvent event = new ShareImageEvent();
        event.filePath = holder.content;
        onEventMainThread(event);
    }

    /**
     * Unregisters from EventBus, pairing with the registration in onCreate, so a finished sheet no
     * longer receives image events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消 EventBus 注册
        EventBus.getDefault().unregister(this);
    }
}
