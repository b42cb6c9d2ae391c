/*
 * A placeholder panel for lists that switches between loading, empty, failed, network-error,
 * custom-status and chat-message states. Its child views are looked up in onFinishInflate, so
 * every state method assumes inflation from XML has finished. The network and chat panels are
 * ViewStubs: each is inflated once, on first use, and then only toggled, with isInflate and a
 * non-null mChatView recording that. show() resets to the plain empty layout, and the status
 * methods build on it. bgRes, when non-zero, replaces the default bg2 background color.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.chat.ReceiverChatTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class EmptyView extends LinearLayout implements ListEmptyView {

  private TextView mTextView;
  /**
   * A background resource id, where 0 means none was set and the default bg2 color is used
   * instead.
   */
  private int bgRes;
  private ImageView mProgressBar, mIconImage;
  private ViewStub netWork;
  private LinearLayout empty_layout;
  private ViewStub mChatViewStub;
  private ReceiverChatTextView mChatView;
  /**
   * Records that the network stub was inflated, because ViewStub.inflate fails on a second call
   * once the stub has left its parent.
   */
  private boolean isInflate;
  public EmptyView(Context context) {
    super(context);
  }

  public EmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    mTextView = findViewById(R.id.view_list_empty_text);
    mProgressBar = findViewById(R.id.view_list_empty_progress);
    mIconImage = findViewById(R.id.icon);
    empty_layout = findViewById(R.id.empty_layout);
    netWork = findViewById(R.id.newtwork);
    mChatViewStub = findViewById(R.id.chat_view);
    super.onFinishInflate();
  }

  /**
   * Shows icon and spinner and hides the text, but leaves this view's own visibility unchanged.
   */
  @Override public void onLoading() {
    setImageIconVisible(View.VISIBLE);
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.VISIBLE);
    }
    if (mTextView != null) {
      mTextView.setVisibility(View.GONE);
    }
    if (bgRes != 0) {
      setBackgroundResource(bgRes);
    } else {
      setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
    }
  }

  /**
   * Unlike onLoading(), this hides the icon and shows the message next to the spinner.
   */
  public void onLoading(String msg) {
    setImageIconVisible(View.GONE);
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.VISIBLE);
    }

    if (mTextView != null) {
      if (mTextView.getVisibility() != View.VISIBLE)
        mTextView.setVisibility(View.VISIBLE);
      mTextView.setText(msg);
    }

    if (bgRes != 0) {
      setBackgroundResource(bgRes);
    } else {
      setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
    }
  }

  @Override public void onEmpty() {
    show(true);
    setImageIconVisible(View.GONE);
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
    if (mTextView != null) {
      mTextView.setVisibility(View.VISIBLE);
      mTextView.setText(getContext().getString(R.string.no_data));
    }
    if (bgRes != 0) {
      setBackgroundResource(bgRes);
    } else {
      setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
    }
  }

  /**
   * Clears the text and uses res as the text view's background, so the image alone stands for the
   * empty state.
   */
  public void onEmptyWithBackgroud(int res) {
    setImageIconVisible(View.GONE);
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
    if (mTextView != null) {
      mTextView.setVisibility(View.VISIBLE);
      mTextView.setText("");
      mTextView.setBackgroundResource(res);
    }
    if (bgRes != 0) {
      setBackgroundResource(bgRes);
    } else {
      setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
    }
  }

  public void setTextViewColor(int color) {
    mTextView.setTextColor(getResources().getColor(color));
  }

  /**
   * Accepts and ignores the flag.
   */
  public void showBottom(boolean show) {
  }

  public void onEmpty(String msg) {
    // onEmpty() first makes the view visible with the default no-data text, which msg then
    // replaces.
    onEmpty();
    if (mTextView != null) {
      mTextView.setText(msg);
    }
    if (bgRes != 0) {
      setBackgroundResource(bgRes);
    } else {
      setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
    }
  }

  /**
   * Changes neither this view's visibility nor its background, so a caller must show the view
   * separately; mIconImage must be non-null here.
   */
  public void onFailed(String message) {
    mIconImage.setVisibility(GONE);
    setImageIconVisible(View.GONE);
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
    if (mTextView != null) {
      mTextView.setVisibility(View.VISIBLE);
      mTextView.setText(message);
    }
  }

  public void setEmptyBackground(int backgroundId) {
    bgRes = backgroundId;
  }

  /**
   * Hides both stubs and restores the plain layout before setting visibility. The background is
   * touched only when bgRes is set: the resource when shown, the default color when hidden.
   */
  public void show(boolean show) {
    if (netWork != null) {
      netWork.setVisibility(View.GONE);
    }
    if (mChatViewStub != null) {
      mChatViewStub.setVisibility(View.GONE);
    }
    empty_layout.setVisibility(View.VISIBLE);
    setVisibility(show ? View.VISIBLE : View.GONE);
    if (bgRes != 0) {
      if (show) {
        setBackgroundResource(bgRes);
      } else {
        setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
      }
    }
  }

  public void showLoading(boolean show) {
    setVisibility(show ? View.VISIBLE : View.GONE);
    if (show) {
      // With bgRes 0, setBackgroundResource removes the background. This path needs progress, text
      // and icon views to be present.
      setBackgroundResource(bgRes);
      empty_layout.setVisibility(View.VISIBLE);
      mProgressBar.setVisibility(View.VISIBLE);
      mTextView.setVisibility(View.GONE);
      mIconImage.setVisibility(View.VISIBLE);
    } else {
      setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
    }
  }

  public void showNetworkNotGoodStatus(boolean show) {
    show(true);
    if (show) {
      if (!isInflate) {
        netWork.inflate();
        isInflate = true;
      }
      // After inflation, ViewStub.setVisibility is forwarded to the inflated view, so the same
      // stub reference keeps toggling the panel.
      netWork.setVisibility(View.VISIBLE);
      empty_layout.setVisibility(View.GONE);
      findViewById(R.id.refresh).setVisibility(VISIBLE);
    } else {
      netWork.setVisibility(View.GONE);
      empty_layout.setVisibility(View.VISIBLE);
      setImageIconVisible(View.VISIBLE);
      if (mProgressBar != null) {
        mProgressBar.setVisibility(View.VISIBLE);
      }
      if (mTextView != null) {
        mTextView.setVisibility(View.GONE);
      }
      if (bgRes != 0) {
        setBackgroundResource(bgRes);
      }
    }
  }

  private void setImageIconVisible(int visible) {
    // Skips the call when the visibility already matches; mIconImage must exist.
    if (mIconImage.getVisibility() != visible) {
      mIconImage.setVisibility(visible);
    }
  }

  public void showNetworkNotGoodStatus(String message, int resId) {
    show(true);
    if (!isInflate) {
      netWork.inflate();
      isInflate = true;
    }
    netWork.setVisibility(View.VISIBLE);
    empty_layout.setVisibility(View.GONE);
    TextView messageView = findViewById(R.id.message);
    messageView.setVisibility(VISIBLE);
    messageView.setText(message);
    ImageView image = findViewById(R.id.image);
    image.setVisibility(VISIBLE);
    image.setImageResource(resId);
    findViewById(R.id.refresh).setVisibility(VISIBLE);
  }

  /**
   * Unlike showNetworkNotGoodStatus, this hides the refresh button, hides the message when empty
   * and hides the image when resId is 0 or below.
   */
  public void showCustomStatus(String message, int resId) {
    show(true);
    if (!isInflate) {
      netWork.inflate();
      isInflate = true;
    }
    netWork.setVisibility(View.VISIBLE);
    empty_layout.setVisibility(View.GONE);
    TextView messageView = findViewById(R.id.message);
    if (TextUtils.isEmpty(message)) {
      messageView.setVisibility(GONE);
    } else {
      messageView.setVisibility(VISIBLE);
      messageView.setText(message);
    }
    ImageView image = findViewById(R.id.image);
    if (resId <= 0) {
      image.setVisibility(GONE);
    } else {
      image.setVisibility(VISIBLE);
      image.setImageResource(resId);
    }
    View refresh = findViewById(R.id.refresh);
    refresh.setVisibility(GONE);
  }

  public void showChatMessageStatus(Context context, String message) {
    // An empty message leaves the view untouched.
    if (!TextUtils.isEmpty(message)) {
      show(true);
      if (mChatView == null) {
        // Kept as a field so the stub is inflated only once; later calls reuse the inflated chat
        // view.
        mChatView = (ReceiverChatTextView) mChatViewStub.inflate();
      }
      mChatViewStub.setVisibility(View.VISIBLE);
      empty_layout.setVisibility(View.GONE);
      netWork.setVisibility(View.GONE);
      SimpleDraweeView head = mChatView.findViewById(R.id.head);
      MarkTextView userName = mChatView.findViewById(R.id.name);
      TextView content = mChatView.findViewById(R.id.message_content);
      content.setTextColor(Color.parseColor("#ff333333"));
      head.setImageURI(AppUtils.parseUri("res://" + context.getPackageName() + "/" + R.drawable.icon_only_live));
      userName.setUsername(content.getResources().getString(R.string.top_toolbar_small_live), null);
      content.setText(message);
    }
  }

  public void showNothingData(String message, int resId) {
    // Reuses the network-error panel with its own message and image, then hides refresh, since no
    // retry applies.
    showNetworkNotGoodStatus(message, resId);
    View refresh = findViewById(R.id.refresh);
    refresh.setVisibility(GONE);
  }

  public void showChatMessage(Context context, String coontent) {
    showChatMessageStatus(context, coontent);
  }

  public boolean isShowing() {
    return getVisibility() == View.VISIBLE;
  }
}
