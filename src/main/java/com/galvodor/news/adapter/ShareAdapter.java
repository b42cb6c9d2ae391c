/*
 * Keeps the base ShareAdapter's behaviour under this package; the constructor only forwards its
 * arguments.
 */
package com.galvodor.news.adapter;

import android.content.Context;

import com.ralvador.news.model.ShareItemModel;

import java.util.List;

/**
 * 分享页的渠道格子，与 com.ralvador.news.adapter.ShareAdapter 相同。
 */
public class ShareAdapter extends com.ralvador.news.adapter.ShareAdapter {

    public ShareAdapter(Context context, List<ShareItemModel> list) {
        super(context, list);
    }
}
