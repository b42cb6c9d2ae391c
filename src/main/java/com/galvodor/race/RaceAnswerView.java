/*
 * A FrameLayout that hosts one inflated answer row. Through setData it shows a member's text and,
 * when the row is marked selected, a result bar whose fill and drawable come from the member's
 * score and state.
 */
package com.galvodor.race;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvoro.core.Lang;
import com.galvodor.news.R;
import com.galvodor.race.entity.RaceMemberEntity;

public class RaceAnswerView extends FrameLayout {


    public RaceAnswerView(@NonNull Context context) {
        super(context);
        init();
    }

    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // The row is inflated without a parent and then added, so the child gets FrameLayout's
        // default layout params rather than those declared on the layout root.
        View v = inflate(getContext(), R.layout.race_item_answer, null);
        addView(v);
        if(isInEditMode()){

        }
    }

    /**
     * The isSelected argument decides whether the result bar and score text are shown, and the
     * text colour is font2 when either argument is true and font4 otherwise. The entity's own
     * isSelected() and isEnabled() only pick the bar drawable: a selected entity gets the right
     * style, otherwise an enabled one gets wrong2 and any other gets wrong.
     */
    public void setData(RaceMemberEntity raceMemberEntity, boolean isSelected, boolean isEnabled) {

        TextView tv = findViewById(R.id.tv);
        TextView tvScore = findViewById(R.id.tv2);
        ProgressBar pb = findViewById(com.alvoro.core.R.id.progress_bar);

        tv.setTextColor(getResources().getColor( isSelected || isEnabled ? R.color.lib_color_font2 : R.color.lib_color_font4));
        tv.setText(raceMemberEntity.avatar);

        if (isSelected) {
            pb.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(raceMemberEntity.nickname + "");
            // With a max of 100 the score reads as a percentage, so a score of 35 fills 35% of the
            // bar, and ProgressBar clamps values outside 0 to 100.
            pb.setMax(100);
            pb.setProgress(raceMemberEntity.score);


            if (raceMemberEntity.isSelected()) {
                pb.setProgressDrawable(Lang.getDrawable(com.football.core.R.drawable.race_answer_progress_right));

            } else {
                if (raceMemberEntity.isEnabled()) {

                    pb.setProgressDrawable(Lang.getDrawable(com.football.core.R.drawable.race_answer_progress_wrong2));

                } else {
                    pb.setProgressDrawable(Lang.getDrawable(com.football.core.R.drawable.race_answer_progress_wrong));
                }
            }
        } else {
            pb.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
        }

    }
}
