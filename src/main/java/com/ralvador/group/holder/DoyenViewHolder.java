/*
 * Fills a horizontal row with one avatar view per DoyenModel entry, capped at the number that fit
 * the screen width, and shows a badge on entries with a positive medal id. The constructor looks
 * up the row container and the divider views once. setupView rebuilds the row on each bind, and
 * hideDiver hides both dividers when a caller wants none.
 */
package com.ralvador.group.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvador.group.R;
import com.ralvador.news.model.DoyenModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DoyenViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout linear;
    private ImageView imgLeft;
    private RelativeLayout diverLayout;
    private View diver1;
    private View diver2;
    public DoyenViewHolder(View view) {
        super(view);
        linear=view.findViewById(R.id.linear);
        imgLeft=view.findViewById(R.id.img_left);
        diverLayout=view.findViewById(R.id.diver_layout);
        diver1=view.findViewById(R.id.diver1);
        diver2=view.findViewById(R.id.diver2);
    }
    /**
     * The context is cast to Activity to read the screen size, so callers must pass an Activity.
     * Null or empty data returns at once and leaves the previously built row on screen.
     */
    public void setupView(Context context, final List<DoyenModel> data) {
        if(data==null || data.size()==0)return;
        // number of avatars that fit into the row
        int point=(DeviceUtils.getScreenSize((Activity)context)[0]-DensityUtils.dpToPx(context, 60))/DensityUtils.dpToPx(context, 30)-2;
        if(data.size()>0){
            // Holders are reused, so the old avatars are cleared first; without this a rebind
            // would append to the previous row.
            linear.removeAllViews();
            // If point is zero or negative, length is too, and the loop adds nothing.
            int length=data.size()>point ? point : data.size();
            for(int i=0;i<length;i++) {
                View renzhengView = LayoutInflater.from(context).inflate(R.layout.thread_list_doyen, null);
                SimpleDraweeView img=renzhengView.findViewById(R.id.img);
                img.setImageURI(AppUtils.toImageUri(data.get(i).getAvatar()));
                View v=renzhengView.findViewById(R.id.v);
                v.setVisibility(data.get(i).getMedal_id()>0 ? View.VISIBLE : View.GONE);
                linear.addView(renzhengView);
            }
            imgLeft.setImageResource(R.drawable.icon_arena);
            diver1.setVisibility(View.VISIBLE);
            diver2.setVisibility(View.GONE);
        }
    }
    public void hideDiver(){
        if(diver1!=null)diver1.setVisibility(View.GONE);
        if(diver2!=null)diver2.setVisibility(View.GONE);
    }
}
