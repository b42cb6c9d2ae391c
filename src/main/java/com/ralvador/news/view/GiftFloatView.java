/*
 * Frame view that inflates its own gift layout when constructed and loads an image URI into the
 * gift image view inside it.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class GiftFloatView extends FrameLayout {
    private SimpleDraweeView view;
    public GiftFloatView(Context context) {
        // Both constructors share one path, so the layout is always inflated.
        this(context,null);
    }

    public GiftFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_float,this,true);
        view = findViewById(R.id.gift);
    }

    public void setImage(String image){
        // The string is parsed into a URI before loading. The image view loads it and replaces any
        // earlier image.
        view.setImageURI(AppUtils.parseUri(image));
    }
}
