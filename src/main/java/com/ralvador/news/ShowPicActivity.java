/*
 * Full-screen picture viewer. showPictures packs URLs, optional thumbnails and a start index into
 * an intent, and onCreate feeds them to a ViewPager whose adapter builds one Fresco view per page.
 * Thumbnails pair with URLs by index and load as the low-resolution image. A text view shows the
 * current position; it is updated by the pager's page-change callback and set once for the
 * starting page.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galvodor.news.R;

/**
 * 大图浏览：左右滑动查看一组图片，有缩略图时先显示缩略图
 */
public class ShowPicActivity extends BaseActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_THUMBS = "thumbs";
    private static final String EXTRA_INDEX = "index";

    private String[] mUrls;
    private String[] mThumbs;
    private TextView mIndexView;

    /**
     * Single-image shortcut: one URL, no thumbnail, index 0.
     */
    public static void showPictures(Context context, String url) {
        showPictures(context, new String[]{url}, null, 0);
    }

    public static void showPictures(Context context, String[] urls, int index) {
        showPictures(context, urls, null, index);
    }

    public static void showPictures(Context context, String[] urls, String[] thumbs, int index) {
        // A missing context or an empty URL array opens nothing.
        if (context == null || urls == null || urls.length == 0) {
            return;
        }
        Intent intent = new Intent(context, ShowPicActivity.class);
        intent.putExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_THUMBS, thumbs);
        intent.putExtra(EXTRA_INDEX, index);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        mUrls = getIntent().getStringArrayExtra(EXTRA_URLS);
        mThumbs = getIntent().getStringArrayExtra(EXTRA_THUMBS);
        // A launch without the URL extra gets an empty array, and the pager then has no pages.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        mIndexView = findViewById(R.id.show_pic_index);
        ViewPager pager = findViewById(R.id.show_pic_pager);
        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested index into range. With 3 URLs, index 5 becomes 2 and -1 becomes 0;
        // with no URLs, min gives -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), mUrls.length - 1));
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shows the one-based position over the total, so page index 1 of 3 reads "2/3". A single
        // picture shows no counter.
        mIndexView.setText(mUrls.length > 1 ? (position + 1) + "/" + mUrls.length : "");
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // The thumbnail array may be missing or shorter than the URL array. A page without a
            // thumbnail, or with an empty one, loads only the full image.
            String thumb = mThumbs != null && position < mThumbs.length ? mThumbs[position] : null;
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(TextUtils.isEmpty(thumb) ? null : ImageRequest.fromUri(Uri.parse(thumb)))
                    .setImageRequest(ImageRequest.fromUri(Uri.parse(mUrls[position])))
                    .setOldController(imageView.getController())
                    .build());
            // 点击图片关闭
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view is added to the container here and removed in destroyItem, as PagerAdapter
            // requires for the pages it creates.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
