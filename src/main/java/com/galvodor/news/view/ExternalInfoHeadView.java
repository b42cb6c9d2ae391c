/*
 * Fills the header of an external post from an ExternalInfoModel: author name, source and avatar,
 * creation time, original text, a bracketed translation, a relate icon and a row of image or video
 * attachments. setData stores the model and rebuilds the header through initView, which relies on
 * the views found in onFinishInflate. Tapping an image opens ShowPicActivity with the post's
 * attachment URLs, and starting a GIF or clicking a video stops the others in the row.
 * startPlayFirstVideo and recycle work on the attachment children that initView builds.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.group.view.ThreadHeadImageView;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExternalAttachmentModel;
import com.ralvador.news.model.ExternalInfoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.view.FootballVideoView;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnfocuseView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

import java.util.List;

public class ExternalInfoHeadView extends UnfocuseView {

    private static final String tag = "ThreadInfoHeadView";
    /**
     * Current post, replaced on each setData; the image click listener reads its attachments at
     * click time.
     */
    private ExternalInfoModel model;

    public ExternalInfoHeadView(Context context) {
        super(context);
    }

    public ExternalInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExternalInfoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private SimpleDraweeView mHead;
    private SimpleDraweeView mIcon;
    private MarkTextView mNameTx;
    private TextView mSource;
    private TextView mTimeTx;
    private TextView mOrigin;
    private TextView mTranslate;
    private LinearLayout mPicList;

    @Override
    protected void onFinishInflate() {
        // These lookups must run before setData, since initView uses the views without null
        // checks.
        mHead = findViewById(R.id.head);
        mIcon = findViewById(R.id.external_icon);
        mNameTx = findViewById(R.id.name);
        mSource = findViewById(R.id.type);
        mTimeTx = findViewById(R.id.time);
        mOrigin = findViewById(R.id.origin);
        mPicList = findViewById(R.id.picList);
        mTranslate = findViewById(R.id.translation);
        super.onFinishInflate();
    }

    /**
     * Requires setData to have stored a model; every branch reads it.
     */
    private void initView() {
        //姓名
        if (model.getAuthor() != null)
        {
            if (!TextUtils.isEmpty(model.getAuthor().getUsername()))
            {
                mNameTx.setUsername(model.getAuthor().getUsername(), "");
            } else
            {
                mNameTx.setUsername("", "");
            }
            //类型
            if (!TextUtils.isEmpty(model.getAuthor().getSource()))
            {
                mSource.setText(model.getAuthor().getSource());
            } else
            {
                mSource.setText("");
            }
            //头像
            if (model.getAuthor().getAvatar() != null && model.getAuthor().getAvatar().length() != 0)
            {
                mHead.setImageURI(AppUtils.getImageUri(model.getAuthor().getAvatar()));
            }
        }else {
            //姓名
            mNameTx.setUsername("", "");

            //类型
            mSource.setText("");
        }

        //时间
        if (model.created_at != null)
        {
            mTimeTx.setText(DateUtil.formatTime(model.created_at));
        } else
        {
            mTimeTx.setText("");
        }

        // The translation wrapper is always hidden here, even though mTranslate is still filled
        // below.
        View translate = findViewById(R.id.fl_translate);
        translate.setVisibility(GONE);
        String content = "";
        // A manual translation takes priority over the automatic one; with neither, the text is an
        // empty string rather than empty brackets.
        if(!Lang.isEmpty(model.getTrans_content()))
        {
            content = "["+model.getTrans_content()+"]";

        }else if(!Lang.isEmpty(model.auto_translation))
        {
            // Automatic translations get a prefix crediting Bing as the provider.
            content = "[由Bing翻译提供："+model.auto_translation+"]";
        }
        HtmlSpanHelper.setHtmlTextSafe(mTranslate, content);

        HtmlSpanHelper.setHtmlTextSafe(mOrigin, model.getContent());
        // Lets taps on links inside the HTML spans be handled.
        mTranslate.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        mOrigin.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        if((model.getAttachments() != null)&&(model.getAttachments().size()>0)){
            if (mPicList.getVisibility() == View.GONE){
                mPicList.setVisibility(View.VISIBLE);
            }
            // An equal child count is taken to mean the same attachments, so rebuilding is
            // skipped; this return also skips the relate icon step at the end. With 3 attachments
            // of which one has width 0, only 2 children are built, so every call rebuilds.
            if(mPicList.getChildCount() == model.getAttachments().size())
            {
                return;
            }
            mPicList.removeAllViews();
            List attachments = model.getAttachments();
            final int size = attachments.size();
            for (int i = 0; i < size; i++)
            {
                ExternalAttachmentModel model = (ExternalAttachmentModel) attachments.get(i);
                // Null or zero-width attachments are skipped, so child indexes can fall behind
                // attachment indexes.
                if (model == null || model.getWidth() == 0) {
                    continue;
                }
                // is_video is a string flag; only the exact text "true" selects the video player.
                if("true".equals(model.is_video))
                {
                    mPicList.addView(setVideoView(model, i));
                }else {
                    mPicList.addView(setAttachment(model, i));
                }
            }
        }else{
            mPicList.removeAllViews();
            mPicList.setVisibility(View.GONE);
        }

        if (Lang.isEmpty(model.getRelate_ico()))
        {
            mIcon.setVisibility(View.GONE);
        }
        else
        {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageURI(AppUtils.getImageUri(model.getRelate_ico()+""));
        }
    }

    public void setData(ExternalInfoModel model, String channel) {
        this.model = model;
        initView();
    }


    /**
     * Copies the external attachment into an AttachmentEntity, using its url as the normal, large
     * and static image, and inflates an image view that reports clicks and GIF starts to the
     * shared listener. flag is the attachment's index in the model list.
     */
    private View setAttachment(ExternalAttachmentModel externalAttachmentModel, int flag) {
        AttachmentEntity attachmentEntity = new AttachmentEntity();
        attachmentEntity.setUrl(externalAttachmentModel.url);
        attachmentEntity.setWidth(externalAttachmentModel.width);
        attachmentEntity.setHeight(externalAttachmentModel.height);
        attachmentEntity.setLarge(externalAttachmentModel.url);
        attachmentEntity.setStatic_url(externalAttachmentModel.url);
        ThreadHeadImageView threadHeadImageView = (ThreadHeadImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_thread_info_gif, null);
        threadHeadImageView.setupView(attachmentEntity, flag);
        threadHeadImageView.setListener(threadHeadImageViewListener);
        return threadHeadImageView;
    }

    private ThreadHeadImageView.ThreadHeadImageViewListener threadHeadImageViewListener = new ThreadHeadImageView.ThreadHeadImageViewListener() {
        @Override
        public void onViewClicked(AttachmentEntity attachmentEntity, int position) {
            // One entry per model attachment, with null attachments as empty strings, so the
            // clicked position lines up with the attachment list.
            String[] large = new String[model.getAttachments().size()];
            for (int i = 0; i < large.length; i++)
            {
                Object attachment = model.getAttachments().get(i);
                large[i] = attachment == null ? "" : ((ExternalAttachmentModel) attachment).getUrl();
            }
            String[] small = new String[model.getAttachments().size()];
            for (int i = 0; i < small.length; i++)
            {
                Object attachment = model.getAttachments().get(i);
                small[i] = attachment == null ? "" : ((ExternalAttachmentModel) attachment).url;
            }
            ShowPicActivity.showPictures(getContext(), large, small, position);
        }

        @Override
        public void onGifPlaying(AttachmentEntity attachmentEntity, int position) {
            // Keeps one GIF playing at a time by stopping every other ThreadHeadImageView child;
            // position is compared with child indexes.
            if (mPicList.getChildCount()>=2){
                int count = mPicList.getChildCount();
                for (int i = 0;i< count;i++)
                {
                    if(position != i && mPicList.getChildAt(i) instanceof ThreadHeadImageView)
                    {
                        ((ThreadHeadImageView)mPicList.getChildAt(i)).stopGifPlay();
                    }
                }
            }
        }
    };

    /**
     * Inflates a FootballVideoView and hands it the attachment's video_url, url, width and height.
     */
    private View setVideoView(ExternalAttachmentModel url, int flag) {
        final FootballVideoView footballVideoView;
        footballVideoView = (FootballVideoView) LayoutInflater.from(getContext()).inflate(R.layout.football_videoview, null);
        footballVideoView.setData(url.video_url,url.url, url.getWidth(), url.getHeight(), 24);
        footballVideoView.setVideoClickListener(new FootballVideoView.OnVideoClickListener() {
            @Override

            public void onVideoClick() {
                // Clicking this video destroys every other video in the row, so only this one
                // keeps playing.
                if (mPicList == null || mPicList.getVisibility() == View.GONE || mPicList.getChildCount() == 0) {
                    return;
                }
                int count = mPicList.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = mPicList.getChildAt(i);
                    if (view instanceof FootballVideoView && view != footballVideoView) {
                        ((FootballVideoView) view).onDestroy();
                    }
                }
            }

        });
        return footballVideoView;
    }

    /**
     * Calls playWithCheck on every FootballVideoView child in the row; does nothing when the row
     * is hidden or empty.
     */
    public void startPlayFirstVideo() {
        if (mPicList == null || mPicList.getVisibility() == View.GONE || mPicList.getChildCount() <= 0) {
            return;
        }
        int count = mPicList.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mPicList.getChildAt(i);
            if (view instanceof FootballVideoView) {
                ((FootballVideoView) view).playWithCheck();
            }
        }
    }

    /**
     * Releases attachment children: image views lose their background and videos are destroyed;
     * does nothing when the row is hidden or empty.
     */
    public void recycle() {
        if (mPicList == null || mPicList.getVisibility() == View.GONE || mPicList.getChildCount() == 0) {
            return;
        }

        int count = mPicList.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mPicList.getChildAt(i);
            if (view instanceof ImageView) {
                view.setBackgroundResource(0);
            }else if(view instanceof FootballVideoView)
            {
                ((FootballVideoView)view).onDestroy();
            }
        }
    }
}
