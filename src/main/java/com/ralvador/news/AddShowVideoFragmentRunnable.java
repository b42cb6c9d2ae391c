/*
 * Builds a ShowVideoFragment from the activity's entity, status and comment bar height, then adds
 * and shows it in the video container in one committed transaction, reporting both the add and the
 * show to VdsAgent.
 */
package com.ralvador.news;

import android.support.v4.app.FragmentTransaction;

import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.fragment.ShowVideoFragment;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

class AddShowVideoFragmentRunnable implements Runnable {
    final /* synthetic */ ShowVideoActivity val$activity;
    final /* synthetic */ VideoInfoEntity val$entity;

    AddShowVideoFragmentRunnable(ShowVideoActivity activity, VideoInfoEntity videoInfoEntity) {
        this.val$activity = activity;
        this.val$entity = videoInfoEntity;
    }

    @Override
    public void run() {
        FragmentTransaction transaction = this.val$activity.getSupportFragmentManager().beginTransaction();
        // The comment bar height is read when run() executes, not when this object is built; a
        // view that has not been laid out yet reports 0.
        ShowVideoFragment fragment = ShowVideoFragment.newInstance(this.val$entity, this.val$activity.mStatus, this.val$activity.mCommentBottomView.getHeight());
        // transaction.add is evaluated as an argument before VdsAgent is called, so the fragment
        // is added to the transaction whatever VdsAgent does with it.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.video_container, fragment, transaction.add(R.id.video_container, fragment));
        VdsAgent.onFragmentShow(transaction, fragment, transaction.show(fragment));
        transaction.commit();
    }
}
