/*
 * Binds rows of a media image cursor to a grid of square thumbnails, four to a row. The
 * constructor works out the cell side once from the screen width. newView inflates a cell, sizes
 * its image and stores a ViewHolder in the view's tag. bindView reads the row through
 * getThumbModel, shows the selected or unselected mark as the abstract isSelected decides, and
 * loads the thumbnail through FrescoUtils from a thumbnails content URI built from the model's
 * bucket id.
 */
package com.ralvador.core.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Logger2;
import com.football.core.R;

public abstract class ImageAdapter extends CursorAdapter implements
        AbsListView.RecyclerListener {

    private final static String tag = "ImageAdapter";
    private Context ct;
    private LayoutInflater inflater;

    /**
     * Side in pixels of every square cell, shared by all cells and set only in the constructor.
     */
    private int size;

    /**
     * Decides which mark bindView shows, and is called for every row bound.
     */
    public abstract boolean isSelected(ThumbModel thumb);

    public ImageAdapter(Context ct, Cursor c) {
        // The false flag turns off auto-requery, so the adapter does not reload the cursor by
        // itself when content changes.
        super(ct, c,false);
        this.ct = ct;
        inflater = LayoutInflater.from(this.ct);
        // If dpToPx returns 9 for 3 dp on a 1080-pixel-wide screen, size is (1080 - 9) / 4 = 267
        // pixels, with integer division dropping the remainder.
        DisplayMetrics dm = ct.getResources().getDisplayMetrics();
        // four thumbnails per row
        size = (dm.widthPixels - DensityUtils.dpToPx(ct, 3)) / 4;
    }

    // Reads the fixed column layout of the image cursor
    public static ThumbModel getThumbModel(Cursor cursor){
        // The cursor's projection must keep this order: 0 bucket id, 1 path, 4 orientation, 5 file
        // name; columns 2 and 3 are not read.
        ThumbModel model = new ThumbModel();
        model.setBucketId(cursor.getInt(0));
        model.setPath(cursor.getString(1));
        model.setFileName(cursor.getString(5));
        model.setOrientation(cursor.getInt(4));
        return model;
    }

    /**
     * Recycled cells keep their holder and image; nothing is released here.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // A null parent means layout params from the item's root are not applied, which is why the
        // thumbnail's size is set by hand next.
        View view = inflater.inflate(R.layout.item_image_grid, null);
        ViewHolder holder = new ViewHolder(view);
        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(size,size));
        // bindView casts this tag back to a ViewHolder, so every view it gets must come from
        // newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ThumbModel thumbModel = getThumbModel(cursor);
        ViewHolder holder = (ViewHolder)view.getTag();
        holder.selectedMark.setImageResource(isSelected(thumbModel)?R.drawable.pictures_selected:R.drawable.pictures_unselected);

        // The model's bucket id is used as the row id appended to the thumbnails URI.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbModel.bucketId);
        Logger2.log(tag, uri.toString());
        FrescoUtils.loadImage(holder.thumb,uri.toString());
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not database ids, so they change when rows shift.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Looks up the two image views once per inflated cell so bindView can reuse them.
     */
    public class ViewHolder{
        ViewHolder(View view){
            thumb = view.findViewById(R.id.image);
            selectedMark = view.findViewById(R.id.isselected);
        }
        public ImageView thumb;
        public ImageView selectedMark;
    }

}
