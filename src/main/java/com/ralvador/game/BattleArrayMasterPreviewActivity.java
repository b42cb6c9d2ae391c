/*
 * Shows a saved image file passed in the battle extra and reports back to the caller. Back just
 * finishes, while the complete button sets RESULT_OK with isFinish true and the same path.
 */
package com.ralvador.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.football.core.R;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.BaseActivity;

/**
 * 阵容预览：显示编辑页保存的阵容图（extra "battle" 为图片路径），点"完成"把
 * isFinish 和图片路径 path 交回编辑页。
 */
public class BattleArrayMasterPreviewActivity extends BaseActivity {

    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_array_preview);
        mPath = getIntent().getStringExtra("battle");
        ImageView image = findViewById(R.id.image);
        // A missing path or a file that fails to decode leaves the ImageView empty instead of
        // crashing.
        Bitmap bitmap = mPath == null ? null : BitmapFactory.decodeFile(mPath);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        DeprecatedTitleView titleView = findViewById(R.id.titlebar_layout);
        titleView.setLeftButton(R.drawable.return_btn_style);
        titleView.setRightButton(getString(R.string.complete));
        titleView.setTitleViewListener(new DeprecatedTitleView.SimpleTitleViewListener() {
            @Override
            public void onLeftClicked() {
                // No result is set here, so the caller receives the default canceled result.
                finish();
            }

            @Override
            public void onRightClicked() {
                // 编辑页收到 isFinish 后结束，来自圈子时把图片路径交给发帖页
                setResult(RESULT_OK, new Intent().putExtra("isFinish", true).putExtra("path", mPath));
                finish();
            }
        });
    }
}
