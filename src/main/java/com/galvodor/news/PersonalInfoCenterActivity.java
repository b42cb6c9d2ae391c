/*
 * Shows one user's profile page. The header holds the avatar, name, pendant, region, gender and
 * medal text, plus a follow button, and below it a four-tab pager lists posts, replies, followed
 * users and followers. onCreate resolves the user from a serialized ProfileUser extra or a
 * "user_id" string extra and URL-encodes the id. It then builds the views and the pager, renders
 * whatever profile data it already has, and fetches the full profile to render again. The
 * mProfileEntity field is shared state: the profile request replaces it, follow toggles and
 * FollowCountEvent change its counters, and every tab-label refresh reads from it.
 */
package com.galvodor.news;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.ProfileEntity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.PendantUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.FollowButton;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mzule.activityrouter.annotation.Router;
import com.galvodor.news.navigation.ActivityJumper;
import com.galvodor.news.fragment.PersonalFollowedFragment;
import com.galvodor.news.fragment.PersonalFollowerFragment;
import com.galvodor.news.fragment.PersonalNewsFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页
 */
@Route(path = "/app/PersonalInfoCenter")
@Router({"user/:user_id", "v1/user/index/:user_id"})
public class PersonalInfoCenterActivity extends BaseFragmentActivity {

	private TextView mIntroduction;
	private FlingLeftViewPager mViewPager;
	private MyAdapter mAdapter;
	private TabItemLayout mTabLayout;

	// Keeps the tab strip in step when the user swipes the pager to another page; the scroll
	// callbacks are left empty.
	private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			mTabLayout.setItemSelected(position);
		}
		
		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int position) {
			
		}
	};
	
	// Tab clicks move the pager and mark the tab, so the two stay in sync whichever side starts
	// the change.
	private TabItemLayout.TabItemLayoutListener tabItemLayoutListener=new TabItemLayout.TabItemLayoutListener() {
		
		@Override
		public void onItemClicked(int index) {
			mViewPager.setCurrentItem(index);
			mTabLayout.setItemSelected(index);
		}
	};

	private android.support.v7.widget.Toolbar toolbar;
	private TextView mUsername;
	private ImageView genderImageView;
	private TextView mLocation;
	private ImageView mHeadImg;
	private FollowButton mFollowBtn;
	private View mEmptyView;
	private TextView mEmptyText;
	private View mEmptyIcon;
	private TextView mUserUp;
	private TextView mUserMark;
	private TextView titleTextView;
	private FloatingTextView floatTextView;
	private SimpleDraweeView mHeaderBg;
	private SimpleDraweeView mMemberName;
	private LinearLayout mContainerPendant,mContainerPendant2;
	public static final String EXTRA_PROFILE_USER = "profile_user";

	// Swiping past the left edge of the pager closes the page, which works as a swipe-back
	// gesture.
	private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
		@Override
		public void onFlingLeft() {
		    finish();
		}
	};

	// Starts as the intent's entity or a stub that holds only an id. request() replaces it with
	// the server's user once the profile arrives.
	private ProfileUser mProfileEntity;
	// Guests go to LoginActivity with jump_when_success false, and this page's scheme is passed
	// along. Logged-in users toggle the follow state through requestFollow().
	private View.OnClickListener followOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            if(!AppUtils.isLogin(getApplicationContext())){
                Intent intoLogin = new Intent(context ,LoginActivity.class);
                intoLogin.putExtra("jump_when_success", false);
                ActivityJumper.jump(context, intoLogin, getScheme());
            }else {
                requestFollow();
            }
        }
	};

	private ImageView mProgressBar;
	// Largest tab-strip bottom seen so far, in screen coordinates. It is passed to the list
	// fragments only when it grows.
	private int listRectTop;

	// Opens the picture viewer only when a large avatar URL exists.
	private View.OnClickListener mHeadOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(mProfileEntity.avatar_large)) {
				ShowPicActivity.showPictures(PersonalInfoCenterActivity.this,mProfileEntity.avatar_large);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A full entity in the extras wins. Otherwise a stub is built from the "user_id" extra,
		// and the page finishes when that is empty too. These early exits return before
		// setContentView, so no view field is assigned on those paths.
		mProfileEntity = (ProfileUser) getIntent().getSerializableExtra(EXTRA_PROFILE_USER);

		if (mProfileEntity == null) {
			String userId = getIntent().getStringExtra("user_id");

			if (TextUtils.isEmpty(userId)) {
				this.finish();
				return;
			}else {
				mProfileEntity = new ProfileUser();
				mProfileEntity.setId(userId);
			}
		}
		// 用户 id 为 "0" 时提示后关闭页面
		if ("0".equals(mProfileEntity.getId())){
			ToastUtils.show(this,getString(R.string.noname_nopage));
			this.finish();
			return;
		}
		if (mProfileEntity.id == null) {
			this.finish();
			return;
		}

		// 请求前对 userId 进行 URL 编码
		try {
			// The encoded id is what the profile URL, the follow URL and the fragments use; for
			// example "a b" becomes "a+b". UTF-8 is always available in Java, so the catch only
			// satisfies the checked exception.
			mProfileEntity.setId(URLEncoder.encode(mProfileEntity.id, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.activity_personal_info_center);

		mIntroduction = findViewById(R.id.introduction);
		mViewPager = findViewById(R.id.view_pager);
		mUserUp = findViewById(R.id.user_up);
		mProgressBar = findViewById(R.id.view_list_empty_progress);
		mUsername = findViewById(R.id.username);
		mTabLayout = findViewById(R.id.tab_layout);
		genderImageView = findViewById(R.id.gender);
		mUserMark = findViewById(R.id.user_mark);
		mEmptyIcon = findViewById(R.id.icon);
		mLocation = findViewById(R.id.location);
		mEmptyView = findViewById(R.id.empty_layout);
		mHeadImg = findViewById(R.id.head_img);
		mEmptyText = findViewById(R.id.view_list_empty_text);
		mFollowBtn = findViewById(R.id.follow_btn);
		mFollowBtn.setMode(2);
		mHeaderBg = findViewById(R.id.header_bg);
		mMemberName = findViewById(R.id.member_name);
		mContainerPendant = findViewById(R.id.container_pendant);
		mContainerPendant2 = findViewById(R.id.container_pendant2);

		// MyAdapter's constructor reads mProfileEntity, so it has to be created after the id is
		// resolved and encoded.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
		// A limit of three with four pages keeps every page alive whichever tab is current, so the
		// lists are not rebuilt when switching tabs.
		mViewPager.setOffscreenPageLimit(3);

		mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);

		mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);

		// The first labels carry no counts and select index 0. updateTabNames adds the counts once
		// profile data arrives.
		mTabLayout.setupData(new ArrayList<String>() {
			{
				add(getString(R.string.comment));
				add(getString(R.string.perinfo_reply));
				add(getString(R.string.follow));
				add(getString(R.string.fans));
			}
		}, 0);

		floatTextView = findViewById(R.id.title);
		// Shows the toolbar title when the listener reports the title visible and hides it
		// otherwise. The state checks skip redundant setVisibility calls.
		floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
			@Override
			public void onTitleVisibleChanged(boolean isVisible) {
				if (isVisible && titleTextView.getVisibility() != View.VISIBLE) {
					titleTextView.setVisibility(View.VISIBLE);
				} else if (!isVisible && titleTextView.getVisibility() != View.GONE) {
					titleTextView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPaddingChanged(int dif) {
			}

			@Override
			public void onButtonVisibleChanged(boolean mVisible) {
				
			}
		});

		titleTextView = findViewById(R.id.toolbar_title);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Posted so it runs after layout, when toolbar_layout has a measured height. On KitKat and
		// above the toolbar grows by the status bar height and is padded down by it. For example,
		// a 56px layout with a 24px status bar gives height 80 and top padding 24, header padding
		// 40, and a floating threshold of 80.
		toolbar.post(new Runnable() {

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					ViewGroup.LayoutParams linearParams = toolbar.getLayoutParams();
					linearParams.height = findViewById(R.id.toolbar_layout).getHeight() + AppUtils.getStatusBarHeight(context);
					toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
				}else {
					ViewGroup.LayoutParams linearParams = toolbar.getLayoutParams();
					linearParams.height = findViewById(R.id.toolbar_layout).getHeight();
				}
				((View) findViewById(R.id.header_info)).setPadding(0, toolbar.getLayoutParams().height/2, 0, 0);
				floatTextView.setThreshold(toolbar.getLayoutParams().height);
			}
		});

		// The first render uses the intent's data, possibly just the id. request() then fills in
		// the rest when the response arrives.
		setupView();
		request();

		mEmptyView.setVisibility(View.GONE);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		MobclickAgent.onEvent(AppCore.getContext(), "user_home_page_show");
	}
	
	// Builds this page's deep-link scheme from the current, already encoded id. It falls back to
	// an empty id when there is no profile.
	public String getScheme() {
		return super.getScheme("user/index", mProfileEntity!=null?mProfileEntity.id:"");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The registration is paired with onPause, so FollowCountEvent only updates the page while
		// it is in the foreground.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Every way of closing the page goes through here, including swipe-back and the back
		// button, so all of them use the slide-right exit.
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Slide-out is allowed only on the first tab; on the other tabs horizontal swipes page the
		// pager instead. The null check covers touches that arrive before or without the pager
		// being set.
		if(mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
		return super.dispatchTouchEvent(ev);
	}

	// Runs from onCreate and again from the profile response. Username, introduction and avatar
	// click are only set when present, so an empty value keeps the earlier render.
	private void setupView() {
		// 头部主页背景 默认背景为“绿茵场”
		if ( mProfileEntity.isBlocked()){
			mHeaderBg.setSelected(mProfileEntity.isBlocked());
		}else if(mProfileEntity.is_member()){
			mHeaderBg.setImageURI(AppUtils.toUri(mProfileEntity.getMember_bg_url()));
			AppUtils.setImageUrl(mMemberName,mProfileEntity.getMember_team_url());
		}else{
			mHeaderBg.setBackgroundResource(R.drawable.green_user_back);
		}

		if (!TextUtils.isEmpty(mProfileEntity.username)) {
			mUsername.setText(mProfileEntity.username);
			titleTextView.setText(mProfileEntity.username);
		}
		// Posted so mUsername has been measured with its new text. The pendant sits beside the
		// name only if name width plus pendant width stays under the screen width minus 24dp. With
		// 1008px available, a 700px name and a 320px pendant (1020) overflow, so the pendant goes
		// into the second container.
		mUsername.post(new Runnable() {
		    @Override
		    public void run() {
			    if (Lang.isNotEmpty(mProfileEntity.pendant)) {
				    int pendantWidth = PendantUtils.getPendantWidth(mProfileEntity.pendant);
				    int availableWidth = Lang.getScreenWidth() - Lang.dip2px(24);
				    int usernameWidth = mUsername.getMeasuredWidth();
				    LinearLayout layout = mContainerPendant;
				    if (pendantWidth + usernameWidth >= availableWidth) {
					    layout = mContainerPendant2;
				    } else {
					    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
					    layoutParams.width = pendantWidth;
					    layout.setLayoutParams(layoutParams);
				    }
				    layout.setVisibility(View.VISIBLE);
				    // setupView runs twice, so old pendant views are cleared before new ones are
				    // added.
				    layout.removeAllViews();
				    PendantUtils.addPendantViews(PersonalInfoCenterActivity.this, getActivity(), layout, mProfileEntity.pendant, "user_info_page", true, -1, false);
			    }
		    }
		});

		if (!TextUtils.isEmpty(mProfileEntity.introduction)) {
			mIntroduction.setText(mProfileEntity.introduction);
		}

		// The up-vote total is formatted into the user_introduction string resource.
		mUserUp.setText(getString(R.string.user_introduction, String.valueOf(mProfileEntity.getUp_total())));

		if (!TextUtils.isEmpty(mProfileEntity.getMedal_desc())) {
			mUserMark.setVisibility(View.VISIBLE);
			mUserMark.setText(mProfileEntity.getMedal_desc());
		}else {
			mUserMark.setVisibility(View.GONE);
		}

		FrescoUtils.displayImage(mHeadImg, mProfileEntity.avatar);
		if (!TextUtils.isEmpty(mProfileEntity.avatar)) {
			mHeadImg.setOnClickListener(mHeadOnClickListener);
		}

		mFollowBtn.setOnClickListener(followOnClickListener);

		// Region phrases longer than 8 characters are cut to their first 8 plus "...", so a
		// 10-character phrase shows 8 characters and the dots. A missing region or phrase shows
		// the unknown-location text.
		if (mProfileEntity.getRegion()!=null && !TextUtils.isEmpty(mProfileEntity.getRegion().phrase)) {
			if (mProfileEntity.getRegion().phrase.length()>8) {
				mLocation.setText(mProfileEntity.getRegion().phrase.substring(0, 8)+"...");
			}else{
				mLocation.setText(mProfileEntity.getRegion().phrase);
			}
		}else {
			mLocation.setText(getString(R.string.location_unknow));
		}

		// Only the exact values "male" and "female" show a gender icon; any other value hides it.
		if ("male".equals(mProfileEntity.gender)) {
			genderImageView.setVisibility(View.VISIBLE);
			genderImageView.setBackgroundResource(R.drawable.gender_male);
		} else if ("female".equals(mProfileEntity.gender)) {
			genderImageView.setVisibility(View.VISIBLE);
			genderImageView.setBackgroundResource(R.drawable.gender_female);
		} else {
			genderImageView.setVisibility(View.GONE);
		}

		// The follow button's look comes from the relation string.
		AppUtils.updateFollowButton(context, mFollowBtn, mProfileEntity.relation);
	}

	// One dialog is reused across follow requests and is cancelled by either the response or the
	// error callback.
	private ProgressDialog dialog;

	// Posted after a successful follow toggle and carries the encoded id of the user that was
	// toggled.
	public static final class UserIdEvent {
		public UserIdEvent(String userId) {
			this.userId = userId;
		}
		public String userId;
	}

	// The path uses "unfollow" when the current relation counts as following and "follow"
	// otherwise. The non-cancelable dialog is shown right after the request is queued and blocks
	// the page until a callback cancels it.
	private void requestFollow() {
		StringRequest request = new StringRequest(0, ApiConfig.Urls.API_HOST + "/user/"
				+ (AppUtils.isFollowing(mProfileEntity.relation) ? "unfollow" : "follow")+ "/"
				+ mProfileEntity.getId(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (dialog != null) {
					dialog.cancel();
				}

				// Success needs a non-empty "relation" in the JSON. An empty body returns
				// silently, and any other outcome falls through to the failure toast.
				JSONObject jsonObject;
				String relation = null;
				try {
					if (TextUtils.isEmpty(response)) {
						return;
					}
					jsonObject = new JSONObject(response);
					if (jsonObject.has("relation")) {
						relation = jsonObject.getString("relation");
					}

					if (!TextUtils.isEmpty(relation)) {
						// The relation has not been updated yet at this point, so this passes 1
						// when the user was following before the toggle.
						if (AppUtils.shouldCheckUserFollow(getApplicationContext(),
								AppUtils.isFollowing(mProfileEntity.relation) ? 1 : 0)) {
							AppService.startCheckUserFollow(getApplicationContext());
						}
						mProfileEntity.setRelation(relation);

						// Both counters move by one. For example, a stored following total of 10
						// and a profile follower count of 5 become 11 and 6 after following, and 9
						// and 4 after unfollowing.
						UserEntity userEntity = AppUtils.getUserInfo(context);
						if (userEntity != null) {
							int following_total = userEntity.following_total;
							if (AppUtils.isFollowing(mProfileEntity.relation)) {
								following_total ++;
								mProfileEntity.followers_total ++ ;
							} else if (!AppUtils.isFollowing(relation)){
								following_total --;
								mProfileEntity.followers_total -- ;
							}
							LoginStateHelper.updateFollowingTotal(context, following_total);
						}
						// Relabels the tabs so the fans count reflects the change just made.
						mTabLayout.updateTabNames(new ArrayList<String>() {
							{
							    add(getString(R.string.comment));
								add(getString(R.string.perinfo_reply));
								add(getString(R.string.follow));
								add(getString(R.string.fans));
							}
						},new ArrayList<String>() {
							{
								add(mProfileEntity.post_total+"");
								add(mProfileEntity.reply_total+"");
								add(mProfileEntity.following_total+"");
								add(mProfileEntity.followers_total+"");
							}
						});
						
						AppUtils.updateFollowButton(getApplicationContext(), mFollowBtn, mProfileEntity.relation);
						// Lets other screens know this user's follow state changed.
						EventBus.getDefault().post(new UserIdEvent(mProfileEntity.getId()));
						return;
					}
				} catch (JSONException e) {
                    e.printStackTrace();
                }

				ToastUtils.show(PersonalInfoCenterActivity.this.context,
						PersonalInfoCenterActivity.this.context
								.getString(R.string.threadl_failed));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null) {
					dialog.cancel();
				}
				// Starts with the generic failure text and swaps in the server's message when the
				// error body parses as an ErrorEntity with a message. A parse failure keeps the
				// generic text.
				String text = PersonalInfoCenterActivity.this.context.getString(R.string.threadl_failed);
				if (error.networkResponse!=null && error.networkResponse.data!=null) {
					try {
						ErrorEntity localEntity=JSON.parseObject(new String(error.networkResponse.data), ErrorEntity.class);
						if (localEntity!=null && !TextUtils.isEmpty(localEntity.getMessage())) {
							text = localEntity.getMessage();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ToastUtils.show(PersonalInfoCenterActivity.this.context, text);
			}
		});
		request.addHeaders(getHeader());
		addRequest(request);

		if (dialog == null)
			dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	// Fetches the full profile. A non-null user always replaces mProfileEntity, but the header,
	// tab counts and news fragments are only refreshed when created_at is present.
	private void request() {

		GsonRequest<ProfileEntity> request = new GsonRequest<ProfileEntity>(
				ApiConfig.Urls.API_HOST + "/users/profile/" + mProfileEntity.id,
				ProfileEntity.class, getHeader(), new Response.Listener<ProfileEntity>() {

					@Override
					public void onResponse(ProfileEntity result) {
						if (result != null && result.user != null) {

							mProfileEntity = result.user;
							if (mProfileEntity.created_at != null) {
								setupView();
								mTabLayout.updateTabNames(new ArrayList<String>() {
									{
										add(getString(R.string.comment));
										add(getString(R.string.perinfo_reply));
										add(getString(R.string.follow));
										add(getString(R.string.fans));
									}
								},new ArrayList<String>() {
									{
										add(mProfileEntity.post_total+"");
										add(mProfileEntity.reply_total+"");
										add(mProfileEntity.following_total+"");
										add(mProfileEntity.followers_total+"");
									}
								});
								
								// Passes the new profile to the post and reply fragments once both
								// exist.
								if (mAdapter.fragments!= null && mAdapter.fragments.length>1 && mAdapter.fragments[0] != null && mAdapter.fragments[1] != null) {
									((PersonalNewsFragment)mAdapter.fragments[0]).updateProfileUser(mProfileEntity);
									((PersonalNewsFragment)mAdapter.fragments[1]).updateProfileUser(mProfileEntity);
								}
							}

							// Reads the tab strip's bottom on screen and forwards it to all four
							// fragments only when it has grown. If the adapter does not hold
							// exactly four fragments, the early return also skips hiding the empty
							// view.
							Rect rect = new Rect();
							mTabLayout.getGlobalVisibleRect(rect);
							if (rect.bottom > listRectTop) {
								listRectTop = rect.bottom;
								if (mAdapter == null || mAdapter.fragments == null || mAdapter.fragments.length != 4) {
									return;
								}
								((PersonalNewsFragment)mAdapter.fragments[0]).setListRectTop(listRectTop);
								((PersonalNewsFragment)mAdapter.fragments[1]).setListRectTop(listRectTop);
								((PersonalFollowedFragment)mAdapter.fragments[2]).setListRectTop(listRectTop);
								((PersonalFollowerFragment)mAdapter.fragments[3]).setListRectTop(listRectTop);
							}
							mEmptyView.setVisibility(View.GONE);
						} else {
							// A null result or null user shows the same empty state as a network
							// error: text and icon visible, progress hidden.
							mEmptyView.setVisibility(View.VISIBLE);
							mProgressBar.setVisibility(View.GONE);
							mEmptyText.setVisibility(View.VISIBLE);
							mEmptyIcon.setVisibility(View.VISIBLE);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mEmptyView.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.GONE);
						mEmptyText.setVisibility(View.VISIBLE);
						mEmptyIcon.setVisibility(View.VISIBLE);
					}
				});

		addRequest(request);
	}

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
	 * fragment adapter
	 *
	 */
	class MyAdapter extends FragmentStatePagerAdapter{

		/**
		 * Created once in the constructor in a fixed order: posts, replies, followed users,
		 * followers. getItem returns these same instances, so request() can reach them by index.
		 */
		Fragment[] fragments;
		
		MyAdapter(FragmentManager fragmentManager){
			super(fragmentManager);
			
			fragments = new Fragment[4];
			fragments[0] = PersonalNewsFragment.newInstance(mProfileEntity,"post", getPreRefer());
			fragments[1] = PersonalNewsFragment.newInstance(mProfileEntity,"reply", getPreRefer());
			fragments[2] = PersonalFollowedFragment.newInstance(mProfileEntity.id, getPreRefer());
			fragments[3] = PersonalFollowerFragment.newInstance(mProfileEntity.id, getPreRefer());
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}
		
		@Override
		public int getCount() {
			// Fixed at four to match the fragments array and the four tab labels.
			return 4;
		}
	}

	// Type 0 changes the following count; any other type changes the follower count.
	public static final class FollowCountEvent {
		public FollowCountEvent(int type,int count) {
			this.type = type;
			this.count = count;
		}
		public int type;
		public int count;
	}
	/**
	 * 关注或者粉丝数量发生变化
	 * @param followCountEvent
	 */
	public void onEventMainThread(FollowCountEvent followCountEvent){
		if (followCountEvent.type  ==  0) {
			mProfileEntity.following_total = followCountEvent.count;
		}else {
			mProfileEntity.followers_total = followCountEvent.count;
		}
		// Rebuilds all four labels, keeping the post and reply counts from mProfileEntity.
		mTabLayout.updateTabNames(new ArrayList<String>() {
			{
				add(getString(R.string.comment));
				add(getString(R.string.perinfo_reply));
				add(getString(R.string.follow));
				add(getString(R.string.fans));
			}
		},new ArrayList<String>() {
			{
				add(mProfileEntity.post_total+"");
				add(mProfileEntity.reply_total+"");
				add(mProfileEntity.following_total+"");
				add(mProfileEntity.followers_total+"");
			}
		});
	}

	@Override
	public boolean needTitleTransparent() {
		// A transparent title is requested on KitKat and above, the same versions for which
		// onCreate pads the toolbar by the status bar height.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
