/*
 * Binds one match row of a RecyclerView list. The public constructor sizes the row's columns from
 * a given width and stores the refer tag. setupView then fills team names, logos, time and score
 * from the RoundsUIModel's DataModel and wires the touch and click handlers. The refer tag is read
 * by the team touch listeners and by the row click that opens the match detail by its parsed match
 * id, so the public constructor must be used before any bind.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.ViewSizes;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.text.MessageFormat;

public class DataMatchViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public TextView time;
    public TextView fs;
    public LinearLayout back;
    private TextView fsAName;
    private TextView fsBName;
    private ImageView fsAIco;
    private ImageView fsBIco;
    /**
     * Passed unchanged to every TeamOnTouchListener and to RouterNavigator on row click.
     */
    private String mRefer;

    /**
     * Only looks up child views; column widths are applied by the public constructor.
     */
    private DataMatchViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        time = itemView.findViewById(R.id.time);
        fsAName = itemView.findViewById(R.id.fs_a_name);
        fsAIco = itemView.findViewById(R.id.fs_a_ico);
        fs = itemView.findViewById(R.id.fs);
        fsBIco = itemView.findViewById(R.id.fs_b_ico);
        fsBName = itemView.findViewById(R.id.fs_b_name);
        back = itemView.findViewById(R.id.back);
    }

    public DataMatchViewHolder(View itemView, int width, String refer) {
        this(itemView);
        mRefer = refer;
        resetLayoutParams(width);
    }

    /**
     * Three text columns get width/6 each and the two icons width/18 each; time takes the rest,
     * including any integer-division remainder. Example width 1080: 180*3 = 540, 60*2 = 120, time
     * = 1080 - 660 = 420.
     */
    private void resetLayoutParams(int width) {
        final int teamWidth = width / 6;
        fsAName.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int name_b_width = width / 6;
        fsBName.setLayoutParams(new LinearLayout.LayoutParams(name_b_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int fs_width = width / 6;
        fs.setLayoutParams(new LinearLayout.LayoutParams(fs_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int ico_width = width / 18;
        fsAIco.setLayoutParams(new LinearLayout.LayoutParams(ico_width, ViewSizes.Icon.height));
        final int ico_b_width = width / 18;
        fsBIco.setLayoutParams(new LinearLayout.LayoutParams(ico_b_width, ViewSizes.Icon.height));
        time.setLayoutParams(new LinearLayout.LayoutParams(width - teamWidth - name_b_width - fs_width - ico_width - ico_b_width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setupView(Context context, RoundsUIModel uiModel) {
        final DataModel dataModel = uiModel.mDataModel;
        fsAName.setText(dataModel.getTeam_A_name());
        fsBName.setText(dataModel.getTeam_B_name());
        // An empty logo falls back to a PNG URL built from the team id, so every row requests some
        // image.
        if (!TextUtils.isEmpty(dataModel.getTeam_A_logo())) {
            fsAIco.setImageURI(AppUtils.parseUri(dataModel.getTeam_A_logo()));
        } else {
            fsAIco.setImageURI(AppUtils.parseUri("http://img1.example/data/pic/" + dataModel.getTeam_A_id() + ".png"));
        }
        if (!TextUtils.isEmpty(dataModel.getTeam_B_logo())) {
            fsBIco.setImageURI(AppUtils.parseUri(dataModel.getTeam_B_logo()));
        } else {
            fsBIco.setImageURI(AppUtils.parseUri("http://img1.example/data/pic/" + dataModel.getTeam_B_id() + ".png"));
        }
        // matchType 0 shows the start time or live status with a score or status word; any other
        // value shows the ranking_total label and the two scores joined by ':'.
        if (uiModel.matchType == 0) {
            // With no start time the time and score texts are cleared.
            if (dataModel.getStart_play() != null && !dataModel.getStart_play().equals("")) {
                // A live match colors both time and score with font1, while other matches reset
                // them to gray and black, so recycled rows don't keep a live color.
                if (dataModel.isPlaying()) {
                    time.setText(context.getString(R.string.doing));
                    time.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
                    fs.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
                } else {
                    fs.setTextColor(context.getResources().getColor(R.color.font_black));
                    time.setTextColor(context.getResources().getColor(R.color.font_gray2));
                    // When getSuretime() is "0", only the local month and day from date_utc plus
                    // the uncertain text is shown; otherwise the month, day and time come from
                    // start_play.
                    time.setText("0".equals(dataModel.getSuretime()) ? DateUtil.toLocalMonthDay(dataModel.getDate_utc()) + context.getString(R.string.uncertain) : DateUtil.toLocalMonthDayTime(dataModel.getStart_play()));
                }

                // If either score is empty, the score slot shows a status word instead. Cancelled
                // is checked before postponed and postponed before suspended, so the first true
                // flag wins; with none set it stays "VS".
                if (TextUtils.isEmpty(dataModel.getFs_A()) || TextUtils.isEmpty(dataModel.getFs_B())) {
                    String vs = "VS";
                    if (dataModel.isCancelled()) {
                        vs = context.getString(R.string.match_canceled);
                    } else if (dataModel.isPostponed()) {
                        vs = context.getString(R.string.match_postponed);
                    } else if (dataModel.isSuspended()) {
                        vs = context.getString(R.string.match_suspended2);
                    }
                    fs.setText(vs);
                } else {
                    // Example: scores "2" and "1" give "2 : 1".
                    fs.setText(MessageFormat.format("{0} : {1}", dataModel.getFs_A(), dataModel.getFs_B()));
                }
            } else {
                time.setText("");
                fs.setText("");
            }
        } else {
            time.setText(context.getString(R.string.ranking_total));

            final String score = MessageFormat.format("{0}:{1}", dataModel.getFs_A(), dataModel.getFs_B());
            fs.setText(score);
        }
        if (uiModel.matchColorType == 1) {
            back.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg1));
        } else {
            back.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg1));
        }
        fsAName.setText(dataModel.getTeam_A_name());
        // Listeners are replaced on every bind so a recycled row never opens the previous team.
        fsAName.setOnTouchListener(new TeamOnTouchListener(dataModel.getTeam_A_id(), mRefer));
        fsBName.setText(dataModel.getTeam_B_name());
        fsBName.setOnTouchListener(new TeamOnTouchListener(dataModel.getTeam_B_id(), mRefer));

        // Any exception from parsing the match id or from navigation is caught and printed, so the
        // tap then does nothing further.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final long matchId = Lang.parseLong(dataModel.getMatch_id());
                    RouterNavigator.openTournamentDetailById(context, matchId, mRefer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
