/*
 * Shows picked pictures or videos as thumbnails in a three-column grid and keeps the list the user
 * is building. The list `models` is handed to the adapter at construction, and each change to it
 * is followed by a notify call so the grid redraws. While more items may be added, the list ends
 * with a placeholder whose id is -1. Clicking the placeholder calls AddPictureListener.onAdd, and
 * the add methods insert before it or replace it, so it stays last and the count stays within
 * mImageLimit. Clicking a real item removes it at once, or after a confirm dialog when its type is
 * 1.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.core.view.recyclerview.SpaceItemDecoration5;
import com.ralvador.news.adapter.CreateImageGridAdapter;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.BitmapUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.FileSizeUtil;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PictureHorizontalView extends RecyclerView {
    static class ViewHolder {
        SimpleDraweeView mThumb;
        ImageView mDel;
        TextView mDuration;

        public ViewHolder(View view) {
            mThumb = view.findViewById(R.id.thumb);
            mDel = view.findViewById(R.id.del);
            mDuration = view.findViewById(R.id.video_duration);
        }
    }

    /**
     * The list the adapter draws; the add methods here keep the id -1 placeholder as its last
     * element whenever it is present.
     */
    private List<ThumbModel> models = new ArrayList<ThumbModel>();
    private CreateImageGridAdapter adapter;
    private Context mContext;
    /**
     * Notified when the placeholder item is clicked.
     */
    private AddPictureListener mAddListener;
    /**
     * Replaced by setDataWithNotify. addData(ThumbModel) checks against this limit as well.
     */
    private int mImageLimit = 9;//限制图片数量,默认9张

    /**
     * Sets up a three-column grid and routes item clicks to itemClick. The spacing decoration is
     * handed models.size() while the list is still empty, so it receives 0.
     */
    public PictureHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        adapter = new CreateImageGridAdapter(models);
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        setAdapter(adapter);
        addItemDecoration(new SpaceItemDecoration5(getContext(), 3, 3, models.size()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                PictureHorizontalView.this.itemClick(i);
            }
        });
    }

    /**
     * Asks the user to confirm before removing model. On confirm, the first list entry whose
     * non-empty path equals model's path causes model itself to be removed and the grid to be
     * redrawn; cancel does nothing.
     */
    private void showDialog(final ThumbModel model) {
        FavConfirmDialog dialog = new FavConfirmDialog(mContext, new FavConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                if (models != null && models.size() > 0) {
                    for (ThumbModel temp : models) {
                        if (temp == null
                                || TextUtils.isEmpty(temp.getPath())
                                ||!temp.getPath().equals(model.getPath())) {
                            continue;
                        }
                        // The loop breaks right after the removal, since continuing a for-each
                        // over the list it just changed would throw
                        // ConcurrentModificationException.
                        models.remove(model);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onCancel(View view) {

            }
        });
        dialog.show();
        dialog.setContent(mContext.getString(R.string.dialog_delete_video));
        dialog.setConfirm(mContext.getString(R.string.ok));
    }

    /**
     * Handles a grid click at position; positions at or past the end of the list are ignored.
     */
    public void itemClick(int position) {
        if (models != null && models.size() > position) {
            ThumbModel model = models.get(position);
            if (model.getId() == -1 && mAddListener != null) {
                mAddListener.onAdd();
            } else {
                // Items whose type is not 1 are removed without asking; type 1 goes through the
                // confirm dialog.
                if (model.getType() != 1) {
                    adapter.remove(position);
                    // If only the placeholder remains after removal, the list is emptied entirely.
                    // If instead the list is one below the limit with no placeholder, a
                    // placeholder is appended: with mImageLimit 9 and nine real items, removing
                    // one leaves 8 and the add tile returns.
                    if (models.size() == 1 && hasAddModel()) {
                        clearData();
                    } else if (models.size() == mImageLimit - 1 && !hasAddModel()) {
                        addAddItem();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showDialog(model);
                }
            }
        }
    }

    /**
     * 添加空白图片Item，用来点击添加
     */
    private void addAddItem() {
        // id -1 is the marker that hasAddModel and itemClick look for; no path is set on this
        // model.
        ThumbModel model = new ThumbModel();
        model.setId(-1);
        models.add(model);
    }

    /**
     * Decodes the image at path, downsampled so its width is close to width pixels. The first
     * decode only reads the dimensions into bmOptions; the second decodes the pixels using
     * inSampleSize. Example: a 3000-pixel-wide photo with width 1000 gives scale 3000 / 1001 = 2,
     * and a photo no wider than width keeps scale 1. With width 0, a wider photo gets a scale
     * equal to its own width.
     */
    private Bitmap getScaledBitmap(String path, int width) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(path, bmOptions);

        int photoW = bmOptions.outWidth;

        // Determine how much to scale down the image
        int scale = 1;
        if (photoW > width) {
            scale = photoW / (width + 1);
        }

        // Decode the image file with the computed sample size
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scale;
        bmp = NBSBitmapFactoryInstrumentation.decodeFile(path, bmOptions);
        return bmp;
    }

    /**
     * Adds one model and redraws. A model with a path is added only if its image decodes to a
     * non-null bitmap scaled to the view's current width. When DeviceUtils.isSamsung() is true,
     * that bitmap also goes through BitmapUtils.compress with a thumb path, and the compressed
     * result must be non-null instead. A model without a path is added with no check.
     */
    public void addDataWithNotify(ThumbModel model) {
        if (!TextUtils.isEmpty(model.path)) {
            Bitmap bitmap = getScaledBitmap(model.path, getWidth());
            Bitmap compress_bitmap = bitmap;
            if (DeviceUtils.isSamsung()) {
                compress_bitmap = BitmapUtils.compress(bitmap, BitmapUtils.getThumbPath(model.path));
            }
            if (compress_bitmap != null) {
                addData(model);
                adapter.notifyDataSetChanged();
            }
        } else {
            addData(model);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a batch. The placeholder is taken off first so the new items follow the real ones,
     * then put back when the batch is shorter than mImageLimit. The test compares the batch size,
     * not the whole list, with the limit: with limit 9, a batch of 3 ends with a placeholder and a
     * batch of 9 does not.
     */
    private void addData(List<ThumbModel> modelList) {
        if (hasAddModel()) {
            models.remove(models.size() - 1);
        }
        this.models.addAll(modelList);
        if (modelList.size() < mImageLimit && !hasAddModel()) {
            addAddItem();
        }
    }

    private void addData(ThumbModel model) {
        // When the last allowed slot holds the placeholder, the new model replaces it. Otherwise the model
        // goes in before the placeholder, so the placeholder stays last.
        if (models.size() == mImageLimit && hasAddModel()) {
            // Example: limit 9 with eight items and the placeholder at index 8; the placeholder is
            // removed, the new model becomes the ninth item, and no placeholder is left.
            models.remove(mImageLimit - 1);
            models.add(model);
        } else if (hasAddModel()) {
            models.add(models.size() - 1, model);
        } else {
            models.add(model);
        }
    }

    public void addDataWithNotify(List<ThumbModel> modelList) {
        addData(modelList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the contents and sets a new limit. The limit must be stored before addData runs,
     * because addData reads it to decide on the placeholder. A null or empty list leaves the grid
     * empty with no placeholder.
     */
    public void setDataWithNotify(List<ThumbModel> modelList, int imageLimit) {
        mImageLimit = imageLimit;
        models.clear();
        if (modelList != null && !modelList.isEmpty()) {
            addData(modelList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the field itself, placeholder included when present, so any change a caller makes
     * goes straight into what the adapter shows.
     */
    public List<ThumbModel> getData() {
        return models;
    }

    public void clearData() {
        models.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts real items only: eight items plus the placeholder returns 8.
     */
    public int getDataSize() {
        if (hasAddModel()) {
            return models.size() - 1;
        }
        return models == null ? 0 : models.size();
    }

    /**
     * True when the last element has id -1; an empty list counts as having no placeholder.
     */
    public boolean hasAddModel() {
        return models.size() == 0 ? false : models.get(models.size() - 1).getId() == -1;
    }

    public void cleanAddModel() {
        if (hasAddModel()) {
            models.remove(models.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a prompt when the selected pictures exceed the allowed size.
     */
    public void checkPicturesSize() {
        // getData includes the placeholder; it and any entry without a path are skipped below.
        if (Lang.isEmpty(getData())) {
            return;
        }

        ArrayList<String> pictures = new ArrayList<>();
        for (ThumbModel picture : getData()) {
            if (picture == null || TextUtils.isEmpty(picture.path)) {
                continue;
            }
            pictures.add(picture.path);
        }

        // The collected paths go to FileSizeUtil.isWithinCacheLimit. When it returns false a
        // prompt is shown; otherwise nothing happens.
        if(!FileSizeUtil.isWithinCacheLimit(getContext(),pictures)){
            PromptUtils.showPrompt(getContext(), getResources().getString(R.string.add_pic_over_limit_show));
        }
    }

    public interface AddPictureListener {
        void onAdd();
    }

    public void setAddListener(AddPictureListener addPictureListener) {
        mAddListener = addPictureListener;
    }
}
