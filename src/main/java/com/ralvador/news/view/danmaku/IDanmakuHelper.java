/*
 * Contract that DanmakuHelper implements for a comment overlay: playback lifecycle, adding single
 * or batched comments, visibility, access to the underlying view, and holding a CommentDanmakuRepo
 * for the caller.
 */
package com.ralvador.news.view.danmaku;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public interface IDanmakuHelper {
    void start();

    void seekTo(long ms);

    void pause();

    void resume();

    void addDanmuku(CommentDanmakuListModel.DanmakuModel model, boolean border);

    void addDanmukuList(List<CommentDanmakuListModel.DanmakuModel> models);

    void show();

    void hide();

    void release();

    DanmakuView getDanmakuView();

    void attachCommentDanmakuRepo(CommentDanmakuRepo repo);

    CommentDanmakuRepo getCommentDanmakuRepo();
}
