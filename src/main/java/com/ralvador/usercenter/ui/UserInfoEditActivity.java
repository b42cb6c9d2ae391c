/*
 * Lets the signed-in user view and change their profile: avatar, gender, region, phone, social
 * account bindings and favourite team, and log out. onResume reloads the current user from
 * UserCenter and fills the views, or sends the user to LoginActivity when there is no username. An
 * avatar change runs changeHead, then the camera or gallery, then a crop activity via
 * onActivityResult, then submit, which uploads the cropped thumb file. Gender and region changes
 * go through requestUpdate. A social binding runs ShareManager.login, then the shared callback,
 * then requestSocialBind and the updateUserFor* methods, which patch and save the cached user.
 * EventBus registration between onCreate and onDestroy delivers MajorTeamEvent to refresh the
 * favourite-team row.
 */
package com.ralvador.usercenter.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.IgnoredEvent;
import com.ralvador.event.FollowChangedEvent;
import com.ralvador.event.MajorTeamEvent;
import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.social.callback.BaseShareCallback;
import com.ralvador.core.social.callback.ShareCallback;
import com.ralvador.core.social.ShareManager;
import com.ralvador.core.social.model.SocialInfo;
import com.ralvador.core.social.utils.SocialUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.SocialsEntity;
import com.ralvador.news.entity.SocialsListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.GalleryPicker;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.view.ComplexRadioGroup;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.UserCenterModule;
import com.ralvador.usercenter.data.region.RegionData;
import com.ralvador.usercenter.model.TakePhoto;
import com.ralvador.usercenter.ui.prompt.LocationSettingDialog;
import com.ralvador.usercenter.ui.prompt.SelectPicAlerDialog;
import com.alvoro.core.FileHelper;
import com.alvoro.core.Logger;
import com.alvoro.kit.BitmapUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoEditActivity extends BaseDqdActivity implements View.OnClickListener {
    /**
     * Log tag passed to Logger.
     */
    private static final String tag = "UserInfoEditActivity";

    /**
     * Snapshot of the signed-in user, re-read on every onResume; the click handlers read its
     * binding flags and the updateUserFor* methods change it and save it back.
     */
    private UserEntity user;
    private SimpleDraweeView mHeadImg;
    /**
     * One ProgressDialog shared by all requestUpdate calls: created on first use, shown after each
     * request is queued and cancelled by both the success and the error listener.
     */
    private ProgressDialog dialog;
    private TextView weiboMsg, qqMsg, mPhone, mLocation, mUsername, mTvWeiChat;

    private ComplexRadioGroup mGenderRadio;
    /**
     * Set when the camera option is chosen; the PHOTO and PHOTO_CUT results read its file name to
     * find the captured image and its cropped thumb.
     */
    private TakePhoto photoTaker;
    /**
     * Set when the gallery option is chosen; the ALBU and ALBU_CUT results use its file path and
     * name for the copied image and its thumb.
     */
    private GalleryPicker galleryPicker; // 相册选图
    private SimpleDraweeView mFavTeamIconView;
    private TextView mFavTeamNameView;
    private LinearLayout mRenameLayout;

    /**
     * Request code for the SmsVerifyActivity phone binding; onActivityResult has no case for it,
     * so its result reaches only the default branch and the ShareManager forwarding.
     */
    private final static int BIND_CODE = 88;

    /**
     * The pickers start with PHOTO or ALBU; their results launch the crop activity under PHOTO_CUT
     * or ALBU_CUT, whose results upload the avatar.
     */
    private final int PHOTO = 1, ALBU = 2, PHOTO_CUT = 3, ALBU_CUT = 4;
    /*
 按钮防抖动
  */
    boolean mIsClicked = false;
    /**
     * Created when the activity is constructed, so the reset posted by startTiming runs on that
     * thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * 启动用户资料编辑页
     *
     * @param context
     */
    public static void start(Context context) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 清除 WebView 的 cookie
     *
     * @param context
     */
    public static void logoutSina(Context context) {
        // createInstance must run before getInstance; removeAllCookie then clears every WebView
        // cookie, not only those of one site.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);

        mHeadImg = findViewById(R.id.head_img);
        weiboMsg = findViewById(R.id.user_info_sina_btn);
        qqMsg = findViewById(R.id.user_info_qq_btn);
        mPhone = findViewById(R.id.user_info_phone);
        mLocation = findViewById(R.id.location);
        mUsername = findViewById(R.id.username);
        mTvWeiChat = findViewById(R.id.user_info_weichat_btn);

        mGenderRadio = findViewById(R.id.gender_radio);
        mRenameLayout = findViewById(R.id.rename_layout);
        mFavTeamIconView = findViewById(R.id.fav_team_icon);
        mFavTeamNameView = findViewById(R.id.fav_team_name);
        // All clickable rows share this activity as listener; onClick tells them apart by view id.
        mHeadImg.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        findViewById(R.id.apply_layout).setOnClickListener(this);
        findViewById(R.id.phonelayout).setOnClickListener(this);
        findViewById(R.id.qqlayout).setOnClickListener(this);
        findViewById(R.id.sinalayout).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
        findViewById(R.id.rl_weichat).setOnClickListener(this);
        findViewById(R.id.location_layout).setOnClickListener(this);
        findViewById(R.id.apply_fav_team).setOnClickListener(this);

        mRenameLayout.setOnClickListener(this);
        // The rename row stays hidden unless a rename scheme is stored; its click opens that same
        // scheme.
        if (!TextUtils.isEmpty(PreferenceHelper.getRenameScheme(context))) {
            mRenameLayout.setVisibility(View.VISIBLE);
        }

        // Registers for MajorTeamEvent; onDestroy unregisters, so the pair must stay balanced.
        EventBus.getDefault().register(this);

        // Clears the shared cache field, as requestUpdate and submit also do before sending.
        ApiConfig.AppConfig.cache = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so changes saved while another screen was on top show here.
        user = UserCenter.getInstance().getCurrentUser();
        // A null user or a null or empty username counts as signed out: a toast is shown and
        // LoginActivity started, while this activity itself stays open.
        if (user == null || user.getUsername() == null || user.getUsername().equals("")) {
            ToastUtils.show(getApplicationContext(), getString(R.string.re_login));
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The group's buttons use ids 0, 1 and 2 for male, female and anything else;
            // onCheckedChangeListener maps taps back with the same ids.
            mGenderRadio.setOnCheckedChangeListener(firstOnCheckedChangeListener);
            if ("female".equals(user.getGender())) {
                ((RadioButton) mGenderRadio.findViewById(0)).setChecked(false);
                ((RadioButton) mGenderRadio.findViewById(1)).setChecked(true);
                ((RadioButton) mGenderRadio.findViewById(2)).setChecked(false);
                // Gives the female button its pressed icon and the male button its normal one; the
                // three branches differ only in which id they pass.
                updateRadioGroup(1);
            } else if ("male".equals(user.getGender())) {
                ((RadioButton) mGenderRadio.findViewById(0)).setChecked(true);
                ((RadioButton) mGenderRadio.findViewById(1)).setChecked(false);
                ((RadioButton) mGenderRadio.findViewById(2)).setChecked(false);
                updateRadioGroup(0);
            } else {
                ((RadioButton) mGenderRadio.findViewById(0)).setChecked(false);
                ((RadioButton) mGenderRadio.findViewById(1)).setChecked(false);
                ((RadioButton) mGenderRadio.findViewById(2)).setChecked(true);
                updateRadioGroup(2);
            }
            // A button that was already checked fires no change, so the real listener is set here too.
            mGenderRadio.setOnCheckedChangeListener(onCheckedChangeListener);

            // With no region the location text keeps its layout default.
            if (user.getRegion() != null) {
                updateLocation(user.getRegion().phrase);
            }

            UserCenterModule.init(getApplicationContext());
            mTitleView.setTitle(getString(R.string.user_info_edit));
            mTitleView.setLeftButton(R.drawable.return_btn_style);
            mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
                @Override
                public void onLeftClicked() {
                    finish();
                }
            });

            // Fills name and avatar from the snapshot; buildController is given the avatar string
            // as stored on the user.
            if (user != null) {
                mUsername.setText(user.getUsername());
                mHeadImg.setController(AppUtils.buildController(user.getAvatar()));
            }

            // QQ counts as bound only when a non-empty nickname is stored; the row text and colour
            // change and its image is hidden. Weibo below uses the same test.
            if (user.getSocials() != null && user.getSocials().getQq() != null && user.getSocials().getQq().getNickname() != null
                    && !user.getSocials().getQq().getNickname().equals("")) {
                qqMsg.setText(getString(R.string.bindqq));
                qqMsg.setTextColor(getResources().getColor(R.color.lib_color_font4));
                getImageView(R.id.image_qq).setVisibility(View.GONE);
            }
            if (user.getSocials() != null && user.getSocials().getWeibo() != null && user.getSocials().getWeibo().getNickname() != null
                    && !user.getSocials().getWeibo().getNickname().equals("")) {
                weiboMsg.setText(getString(R.string.bindweibo));
                weiboMsg.setTextColor(getResources().getColor(R.color.lib_color_font4));
                getImageView(R.id.image_blog).setVisibility(View.GONE);
            }
            // WeChat binding is read from the user's flag rather than from a nickname.
            if (user.isWeiChatSocialBinding()) {
                mTvWeiChat.setText(R.string.weichat_binded);
                mTvWeiChat.setTextColor(getResources().getColor(R.color.lib_color_font4));
                getImageView(R.id.image_wechat).setVisibility(View.GONE);
            }

            // The favourite team shows only with a non-empty name, and its icon only with a
            // non-empty avatar too; views hidden here are made visible again only by the
            // MajorTeamEvent handler.
            MajorTeamGsonModel gsonModel = PreferenceHelper.getMajorTeam(AppCore.getContext());
            if (gsonModel != null) {
                if (!TextUtils.isEmpty(gsonModel.name)) {
                    mFavTeamNameView.setText(gsonModel.name);
                    if (!TextUtils.isEmpty(gsonModel.avatar)) {
                        mFavTeamIconView.setImageURI(AppUtils.parseUri(gsonModel.avatar));
                    } else {
                        mFavTeamIconView.setVisibility(View.GONE);
                    }
                } else {
                    mFavTeamNameView.setVisibility(View.GONE);
                    mFavTeamIconView.setVisibility(View.GONE);
                }
            } else {
                mFavTeamNameView.setVisibility(View.GONE);
                mFavTeamIconView.setVisibility(View.GONE);
            }

            // A null or empty phone number shows as blank text.
            mPhone.setText(TextUtils.isEmpty(user.getPhone_number()) ? "" : user.getPhone_number());

            // Clears the debounce flag so a social row can be tapped at once after returning from
            // a login screen.
            mIsClicked = false;
        }
    }

    /**
     *  @param requestCode The integer request code originally supplied to
     *                     startActivityForResult(), allowing you to identify who this
     *                     result came from.
     * @param resultCode      The integer result code returned by the child activity
     *                     through its setResult().
     * @param data         An Intent, which can return result data to the caller
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case handles one step of the avatar flow; after the switch every result, whatever
        // its code, is also passed to ShareManager.
        switch (requestCode) {
            case PHOTO:
                // If photoTaker is null, a new one is built on the same avatar directory before
                // its file name is read.
                if (photoTaker == null) {
                    photoTaker = new TakePhoto(PHOTO);
                    photoTaker.setIntent(FileUtils.getAppDir(context) +
                            "avatar/");
                }
                File thumbFile = new File(photoTaker.getFileName());
                // Whether the captured file exists decides what happens, not resultCode; with no
                // file nothing happens.
                if (thumbFile.exists()) {
                    // Crops the captured photo into avatar/thumb_<name>, the path the PHOTO_CUT
                    // case later reads.
                    Intent intent = getCropImageIntent(Uri.fromFile(new File(
                                    photoTaker.getFileName())),
                            Uri.fromFile(new File(FileUtils.getAppDir(context) +
                                    "avatar/" + "thumb_" + photoTaker.getName())));
                    // Starts the crop only when some activity can handle the intent; otherwise a
                    // toast is shown and no upload follows.
                    if (AppUtils.isIntentAvailable(this, intent)) {
                        startActivityForResult(intent, PHOTO_CUT);
                        break;
                    }
                    ToastUtils.show(this, getString(R.string.gallery_unable));
                }
                break;
            case ALBU:
                // The gallery result gives a content Uri; its "_data" column is queried to get a
                // file path for the image.
                if (data != null) {
                    ContentResolver cr = context.getContentResolver();
                    Uri currUri = AppUtils.getDataUri(getApplicationContext(), data);
                    if (currUri != null) {
                        Cursor thumbCursor = cr.query(currUri, new String[]{
                                "_data"}, null,
                                null, null);
                        if (thumbCursor != null) {
                            thumbCursor.moveToFirst();
                            final int index = thumbCursor.getColumnIndexOrThrow("_data");
                            thumbCursor.moveToFirst();
                            final String imgPath = thumbCursor.getString(index);
                            if (imgPath != null) {
                                // If galleryPicker is null, one is built on the avatar directory
                                // so it has a file path to copy into.
                                if (galleryPicker == null) {
                                    galleryPicker = new GalleryPicker();
                                    galleryPicker.createPickIntent(FileUtils.getAppDir(context) + "avatar/", "image/jpeg");
                                }
                                // Copies the picked image to galleryPicker's own path, so the crop
                                // reads a file in the app directory and writes avatar/thumb_<name>
                                // beside it.
                                FileHelper.copyFile(imgPath, galleryPicker.getFilePath(), false);
                                Intent intent = getCropImageIntent(Uri.fromFile(new File(
                                                galleryPicker.getFilePath())),
                                        Uri.fromFile(new File(FileUtils.getAppDir(context) +
                                                "avatar/" + "thumb_" + galleryPicker.getName())));
                                startActivityForResult(intent, ALBU_CUT);
                            } else {
                                ToastUtils.show(context, getString(R.string.unaccess_pic));
                            }
                            // The cursor is closed on both the found and the not-found path
                            // branch.
                            thumbCursor.close();
                        } else {
                            ToastUtils.show(context, getString(R.string.unaccess_pic));
                        }
                    }
                }
                break;
            // Shows the cropped thumb, then uploads only when the photo's attachment has a
            // non-empty URL, which submit opens as a local file path.
            case PHOTO_CUT:
                getImageView(R.id.head_img).setImageBitmap(photoTaker.getThumbPhoto(FileUtils.getAppDir(context) +
                        "avatar/", "thumb_" + photoTaker.getName()));
                AttachmentEntity entity = photoTaker.getAttachment();
                if (entity != null && entity.getUrl() != null && !entity.getUrl().equals("")) {
                    submit(entity.getUrl());
                }
                break;
            case ALBU_CUT:
                // A cancelled crop leaves the avatar as it was; otherwise the thumb is shown and
                // that same file is uploaded.
                if (resultCode != RESULT_CANCELED) {
                    getImageView(R.id.head_img).setImageBitmap(BitmapUtils.decodeFile(FileUtils.getAppDir(context)
                            + "avatar/" + "thumb_" + galleryPicker.getName()));
                    submit(FileUtils.getAppDir(context) + "avatar/" + "thumb_" + galleryPicker.getName());
                }
                break;
            default:
                break;
        }

        // Forwards every result so a social login started through ShareManager can finish; QQ
        // results also go to onLoginActivityResult below.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // QQ 登录回调的请求码
        if (requestCode == 11101) {
            ShareManager.getInstance().onLoginActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The crop intent is built only to test whether any app can crop and is never started;
        // without a cropper no picker is offered, and the toast appears only when the user has no
        // avatar.
        if (id == R.id.head_img) {
            Intent intent = getCropImageIntent(Uri.fromFile(new File(FileUtils.getAppDir(context)
                            + "avatar/")),
                    Uri.fromFile(new File(FileUtils.getAppDir(context)
                            + "avatar/")));

            if (AppUtils.isIntentAvailable(context, intent)) {
                changeHead(view);
            } else {
                if (user.getAvatar() == null || user.getAvatar().equals("")) {
                    ToastUtils.show(context, getString(R.string.bindqqweibo));
                }
            }

        } else if (id == R.id.location_layout) {
            // A confirmed choice passes its region id to requestUpdate with a null gender, so only
            // region_id is sent and the toasts name the location.
            LocationSettingDialog dialog = new LocationSettingDialog(context, RegionData.getRegions(context)) {
                @Override
                public void onConfirm(String text, int id) {
                    requestUpdate(null, String.valueOf(id));
                }
            };
            dialog.show();
        } else if (id == R.id.apply_layout) {
            // Opens a fixed article by its id.
            AppUtils.openArticle(this, "52578", true);
        } else if (id == R.id.phonelayout) {
            // The SMS screen gets "type" 2 and returns under BIND_CODE.
            Intent i = new Intent(this, SmsVerifyActivity.class);
            i.putExtra("type", 2);
            startActivityForResult(i, BIND_CODE);

        } else if (id == R.id.qqlayout) {
            // A login starts only while the platform is unbound and outside the debounce window;
            // startTiming then blocks repeat taps for 2 seconds.
            if (!user.isQqSocialBinding() && !mIsClicked) {
                tencentLogin();
                startTiming();
            }
        } else if (id == R.id.sinalayout) {
            if (!user.isWeiboSocialBinding() && !mIsClicked) {
                sinaWeiBoLogin();
                startTiming();
            }
        } else if (id == R.id.rl_weichat) {
            if (!user.isWeiChatSocialBinding() && !mIsClicked) {
                weiChatBind();
                mIsClicked = true;
                startTiming();
            }
        } else if (id == R.id.bt_logout) {
            requestLogout();
        } else if (id == R.id.rename_layout) {
            // Opens the stored rename scheme through the app router, passing the referrer from
            // getPreRefer.
            AppCore.getInstance().getRouterProxy().tryToOpenScheme(context, PreferenceHelper.getRenameScheme(context), getPreRefer());
        } else if (id == R.id.apply_fav_team) {
            // Opens a fixed page through an ACTION_VIEW intent on the app's own scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("shanglan://url/https://n.game.example/webapp/my-team.html")));
        }
    }

    /**
     * 设置防抖动业务需求
     */
    private void startTiming() {
        // Blocks the social rows until the posted runnable clears the flag 2000 ms later; onResume
        // also clears it.
        mIsClicked = true;

        //设置一段时间,可刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsClicked = false;
            }
        }, 2000L);
    }

    /**
     * Only buttons 0 and 1 get icons: the checked one gets its pressed drawable, the other its
     * normal one, and button 2 is left alone.
     */
    private void updateRadioGroup(int checkedId) {
        // Converts 15 dp to pixels, about 30 px at density 2.0; setCompoundDrawables draws with
        // the bounds set below, so they must be set or the icons draw at zero size.
        int dimency = DensityUtils.dip2px(context, 15.0F);
        Drawable drawableMale = context.getResources().getDrawable(checkedId == 0 ? R.drawable.male_pressed : R.drawable.male_normal);
        drawableMale.setBounds(new Rect(0, 0, dimency, dimency));
        ((RadioButton) mGenderRadio.findViewById(0)).setCompoundDrawables(drawableMale, null, null, null);

        Drawable drawableFeMale = context.getResources().getDrawable(checkedId == 1 ? R.drawable.female_pressed : R.drawable.female_normal);
        drawableFeMale.setBounds(new Rect(0, 0, dimency, dimency));
        ((RadioButton) mGenderRadio.findViewById(1)).setCompoundDrawables(drawableFeMale, null, null, null);
    }

    private void updateLocation(String phrase) {
        // A null or empty phrase shows the unknown-location text instead.
        mLocation.setText(TextUtils.isEmpty(phrase) ? getString(R.string.location_unknow) : phrase);
    }

    public void changeHead(View view) {
        // Sets the shared Toaster.maxCount field before the dialog opens.
        ApiConfig.Toaster.maxCount = 20;
        // Each option builds a new TakePhoto or GalleryPicker, replacing any earlier one, and
        // starts its picker under PHOTO or ALBU.
        SelectPicAlerDialog dialog = new SelectPicAlerDialog(UserInfoEditActivity.this, getString(R.string.set_avt)) {
            @Override
            public void takePhoto() {
                photoTaker = new TakePhoto(PHOTO);
                Intent intent = photoTaker.setIntent(FileUtils.getAppDir(UserInfoEditActivity.this.context) + "avatar/");
                UserInfoEditActivity.this.startActivityForResult(intent, PHOTO);
            }

            @Override
            public void useNativeGalley() {
                galleryPicker = new GalleryPicker();
                Intent intent = galleryPicker.createPickIntent(FileUtils.getAppDir(UserInfoEditActivity.this.context) + "avatar/", "image/jpeg");
                UserInfoEditActivity.this.startActivityForResult(intent, ALBU);
            }
        };
        dialog.show();
    }

    private Intent getCropImageIntent(Uri sourceUri, Uri outputUri) {
        // Asks for a square crop scaled to 300 by 300; with return-data false the result is
        // written to outputUri instead of returned in the Intent, which is why the result cases
        // read the thumb file from disk.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("output", outputUri);
        return intent;
    }

    /**
     * Method code 1 is POST in Volley's numbering. Empty arguments are left out of the body, so a
     * call updates gender or region: requestUpdate("female", null) sends only gender=female, and
     * its toasts name the gender.
     */
    private void requestUpdate(final String gender, final String region_id) {
        ApiConfig.AppConfig.cache = null;
        GsonRequest<UserEntity> request = new GsonRequest<>(1,
                ApiConfig.ApiUrls.baseUrl + "/users/update", UserEntity.class, this.getHeader(),
                new HashMap<String, String>() {
                    {
                        if (!TextUtils.isEmpty(gender)) {
                            put("gender", gender);
                        }
                        if (!TextUtils.isEmpty(region_id)) {
                            put("region_id", region_id);
                        }
                    }
                }, new Response.Listener<UserEntity>() {
            @Override
            public void onResponse(UserEntity response) {
                if (dialog != null) {
                    dialog.cancel();
                }
                // A non-null response is saved through LoginStateHelper; the region text changes
                // only when the response carries a region.
                if (response != null) {
                    if (response.getRegion() != null) {
                        updateLocation(response.getRegion().phrase);
                    }
                    LoginStateHelper.updateUser(context, response);
                    ToastUtils.show(context, getString(TextUtils.isEmpty(gender) ? R.string.location : R.string.gender) + getString(R.string.user_info_change_success));
                } else {
                    ToastUtils.show(context, getString(TextUtils.isEmpty(gender) ? R.string.location : R.string.gender) + getString(R.string.user_info_change_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.cancel();
                }
                ToastUtils.show(context, getString(TextUtils.isEmpty(gender) ? R.string.location : R.string.gender) + getString(R.string.user_info_change_failed));
            }
        });
        // The request is queued before the dialog is shown, so a fast response may cancel it
        // before show.
        this.addRequest(request);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.show();
    }

    /**
     * Each of the three login methods starts a ShareManager login for one platform with the shared
     * callback; a successful login reaches requestSocialBind.
     */
    private void tencentLogin() {
        Logger.log(tag, "tencentLogin");
        ShareManager.getInstance().login(ShareManager.PLATFORM_QQ, this, callback);
    }

    private void weiChatBind() {
        ShareManager.getInstance().login(ShareManager.PLATFORM_WECHAT, this, callback);
    }

    private void sinaWeiBoLogin() {
        ShareManager.getInstance().login(ShareManager.PLATFORM_WEIBO, this, callback);
    }

    /**
     * 用用户三方授权请求服务器，获得用户详情
     *
     * @param socialInfo
     */
    private void requestSocialBind(SocialInfo socialInfo) {
        // Sends the platform token to the server; qq and wechat also send open_id, expire_in and
        // the app name, while weibo sends only token and platform.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", socialInfo.accessToken);
        final String platform = ShareManager.getInstance().getPlatformName(socialInfo.platform);
        params.put("platform", platform);
        if (platform.equals("qq") || platform.equals("wechat")) {
            params.put("open_id", socialInfo.openId);
            params.put("expire_in", socialInfo.expiresIn);
            params.put("app", AppUtils.getAppName(this));
        }
        GsonRequest<UserEntity> gsonRequest = new GsonRequest<>(1, ApiConfig.ApiUrls.baseUrl + "/users/social_bind", UserEntity.class,
                this.getHeader(),
                params, new Response.Listener<UserEntity>() {
            @Override
            public void onResponse(UserEntity response) {
                if (response != null) {
                    // An error object with a non-zero code counts as failure even in a successful
                    // response: for qq or weibo the WebView cookies are cleared, and the server's
                    // message is shown.
                    if (response.getError() != null && response.getError().getErrCode() != 0) {
                        if (platform.equals("qq")) {
                            logoutSina(context);
                        } else if (platform.equals("weibo")) {
                            logoutSina(context);
                        }
                        ToastUtils.show(UserInfoEditActivity.this, response.getError().getMessage());
                    } else {
                        // The UI and the cached user change only when the response has a non-empty
                        // avatar; that avatar also replaces the head image.
                        if (response.getAvatar() != null && !response.getAvatar().equals("")) {
                            mHeadImg.setImageURI(response.getAvatar());
                            switch (platform) {
                                case "qq":
                                    qqMsg.setText(getString(R.string.bindqq));
                                    updateUserForQq(response);
                                    break;
                                case "weibo":
                                    weiboMsg.setText(getString(R.string.bindweibo));
                                    updateUserForWeibo(response);
                                    break;
                                case "wechat":
                                    mTvWeiChat.setText(getString(R.string.weichat_binded));
                                    updateUserForWeiChat(response);
                                    break;
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the parsed message only when it is non-empty; otherwise
                // nothing is shown.
                ErrorEntity err = AppUtils.parseError(error);
                if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                    ToastUtils.show(getApplicationContext(), err.getMessage());
                }
            }
        });
        this.addRequest(gsonRequest);
    }


    /**
     * 根据服务器返回的用户更新应用内QQ绑定信息
     *
     * @param response
     */
    public void updateUserForQq(UserEntity response) {

        // Builds a QQ entry from the response's avatar and username; an existing socials list
        // keeps its other entries and only QQ is replaced, otherwise a new list holding just QQ is
        // set. The user is then saved.
        SocialsListEntity socials = new SocialsListEntity();
        SocialsEntity qq = new SocialsEntity();
        qq.setAvatar(response.getAvatar());
        qq.setNickname(response.getUsername());
        socials.setQq(qq);

        if (user.getSocials() != null) {
            user.getSocials().setQq(qq);
        } else {
            user.setSocials(socials);
        }
        LoginStateHelper.saveUser(getApplicationContext(), user);
    }

    /**
     * 根据服务器返回的用户更新应用内微博绑定信息
     *
     * @param response
     */
    public void updateUserForWeibo(UserEntity response) {


        // Same merge as updateUserForQq, applied to the Weibo entry.
        SocialsListEntity socials = new SocialsListEntity();
        SocialsEntity weibo = new SocialsEntity();
        weibo.setAvatar(response.getAvatar());
        weibo.setNickname(response.getUsername());
        socials.setWeibo(weibo);

        if (user.getSocials() != null) {
            user.getSocials().setWeibo(weibo);
        } else {
            user.setSocials(socials);
        }
        LoginStateHelper.saveUser(getApplicationContext(), user);
    }

    /**
     * 根据服务器返回的用户更新应用内微信绑定信息
     *
     * @param response
     */
    public void updateUserForWeiChat(UserEntity response) {

        // Same merge as updateUserForQq, applied to the WeChat entry.
        SocialsListEntity socials = new SocialsListEntity();
        SocialsEntity weiChat = new SocialsEntity();
        weiChat.setAvatar(response.getAvatar());
        weiChat.setNickname(response.getUsername());
        socials.setWechat(weiChat);

        if (user.getSocials() != null) {
            user.getSocials().setWechat(weiChat);
        } else {
            user.setSocials(socials);
        }
        LoginStateHelper.saveUser(getApplicationContext(), user);
    }

    /**
     * Each user tap repaints the icons and sends one update: id 0 sends "male", 1 "female", any
     * other id "secret".
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            updateRadioGroup(checkedId);
            String gender = "secret";
            if (checkedId == 0) {
                gender = "male";
            } else if (checkedId == 1) {
                gender = "female";
            }
            requestUpdate(gender, null);
        }
    };

    /**
     * Set during the restore in onResume: the restore checks the stored gender's button, and that
     * programmatic change lands here, so no update request is sent for it. onResume then sets
     * onCheckedChangeListener, so later taps reach the real listener.
     */
    private RadioGroup.OnCheckedChangeListener firstOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            mGenderRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    };

    /**
     * Uploads the image file under the "avatar" field to the same update endpoint; a failure shows
     * the error message, a success goes to onSubmitOk.
     */
    private void submit(String formPic) {
        ApiConfig.AppConfig.cache = null;
        String url = ApiConfig.ApiUrls.baseUrl + "/users/update";
        HttpTools.RequestParams request = HttpTools.RequestParams.forActivity(this);
        Map<String, File> biFile = new HashMap<String, File>();
        biFile.put("avatar", new File(formPic));
        HttpTools.request(url, request, biFile,
                UserEntity.class, new HttpTools.EmptyCallback<UserEntity>() {
                    @Override
                    public void onFinish(boolean success, UserEntity parseObject, ErrorEntity error) {
                        onSubmitResult(success, parseObject, error);
                    }

                    public void onSubmitResult(boolean success, UserEntity parseObject, ErrorEntity error) {
                        if (success) {
                            onSubmitOk(parseObject);
                        } else {
                            ToastUtils.show(error.getMessage());
                        }
                    }

                });

    }

    /**
     * A success with a null body counts as failure; otherwise the returned user is saved and its
     * avatar URL replaces the local thumb.
     */
    private void onSubmitOk(UserEntity parseObject) {
        if (parseObject != null) {
            LoginStateHelper.updateUser(getApplicationContext(),
                    parseObject);
            mHeadImg.setImageURI(AppUtils.parseUri(parseObject
                    .getAvatar()));
        } else {
            ToastUtils.show(context, getString(R.string.request_fail));
        }
    }

    private void requestLogout() {
        // The dialog stays up until the server replies; the success listener clears the local
        // session only after the server accepts the logout.
        final ProgressDialog progress = new ProgressDialog(context, false);
        progress.show();
        StringRequest request = new StringRequest(ApiConfig.ApiUrls.baseUrl + "/v2/user/logout", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // After the social SDK logout and the UserCenter logout, a
                        // FollowChangedEvent is posted and the admin, encrypted id and home-team
                        // preferences are reset before closing.
                        progress.cancel();
                        SocialUtils.logout(getActivity());
                        UserCenter.getInstance().logout(UserCenter.getInstance().getCurrentUser());
                        EventBus.getDefault().post(new FollowChangedEvent(false, true));
                        PreferenceHelper.putString("user_is_admin", "0");
                        PreferenceHelper.putString("user_encrypt_id", null);
                        PreferenceHelper.putValue("worldcup_hometeam", null);
                        finish();
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the activity is finishing or destroyed nothing is shown; isDestroyed exists
                // only from API 17, hence the version check.
                if (isFinishing()) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) return;
                }
                progress.cancel();
                ErrorEntity err = AppUtils.parseError(error);
                if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                    ToastUtils.show(getApplicationContext(), err.getMessage());
                } else {
                    ToastUtils.show(getApplicationContext(),
                            getString(R.string.logout_failed));
                }
            }
        });
        // Sends the same headers as the other requests.
        request.addHeaders(getHeader());
        addRequest(request);
    }


    /**
     * Shared by all three platform logins; success moves to the server bind, while cancel and
     * failure show a toast and send nothing.
     */
    private ShareCallback callback = new BaseShareCallback() {

        @Override
        public void onLoginSuccess(SocialInfo data) {
            super.onLoginSuccess(data);
            requestSocialBind(data);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            ToastUtils.show(context, getString(R.string.login_cancel));
        }

        @Override
        public void onFail(@Nullable Exception e, String msg) {
            super.onFail(e, msg);
            ToastUtils.show(context, getString(R.string.login_exception));
        }
    };

    @SuppressWarnings({"UnusedDeclaration"})
    public void onEventMainThread(MajorTeamEvent event) {
        // Shows the team only when both avatar and name are non-empty, making visible the views
        // onResume may have hidden.
        if (event.team != null) {
            if (!TextUtils.isEmpty(event.team.avatar) && !TextUtils.isEmpty(event.team.name)) {
                mFavTeamIconView.setImageURI(AppUtils.parseUri(event.team.avatar));
                mFavTeamIconView.setVisibility(View.VISIBLE);

                mFavTeamNameView.setText(event.team.name);
                mFavTeamNameView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void onEventMainThread(IgnoredEvent event) {
    }
}
