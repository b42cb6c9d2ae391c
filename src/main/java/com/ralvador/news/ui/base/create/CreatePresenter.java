/*
 * Starting a post calls the inherited compress step, and cancelling calls the inherited
 * cancelUpload; neither method adds any logic of its own.
 */
package com.ralvador.news.ui.base.create;

import android.content.Context;

/**
 * 发布页的Presenter：开始发布时先压缩图片再连同内容上传，取消时停止上传
 */
public class CreatePresenter extends CreatePresenter2 {

    public CreatePresenter(Context context, ICreateActivityUI view) {
        super(context, view);
    }

    /**
     * 没有图片时直接上传内容
     */
    public void startCreate() {
        compress();
    }

    public void cancelCreate() {
        cancelUpload();
    }
}
