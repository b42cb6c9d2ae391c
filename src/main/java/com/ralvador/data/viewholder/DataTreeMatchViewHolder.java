/*
 * Renders a knockout bracket of fifteen slots inside one RecyclerView row: a center match plus
 * fourteen tree nodes. setupView stores the Context and passes each round's tree list to
 * setViewData. setViewData walks the views in order, filling slot 0 as the center match and the
 * rest as TreeItemNew nodes. Helper methods work out team-name backgrounds, score text and status
 * labels, and two inner listeners turn taps into navigation to a match detail screen or a team
 * info page. The Context stored by setupView is read by the helpers and listeners, so setupView
 * must run first.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DateUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.TreeItemNew;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 树状样式的赛程
 */
public class DataTreeMatchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Position in mViewList and in the model list that holds the center match rather than a tree
     * node.
     */
    private static final int CENTER_TEAM = 0;
    private TreeItemNew treeItem1;
    private TreeItemNew treeItem2;
    private TreeItemNew treeItem3;
    private TreeItemNew treeItem4;
    private TreeItemNew treeItem5;
    private TreeItemNew treeItem6;
    private TreeItemNew treeItem7;
    private TreeItemNew treeItem8;
    private TreeItemNew treeItem9;
    private TreeItemNew treeItem10;
    private TreeItemNew treeItem11;
    private TreeItemNew treeItem12;
    private TreeItemNew treeItem13;
    private TreeItemNew treeItem14;

    private ImageView mCenterLeftIcon;
    private ImageView mCenterRightIcon;
    private TextView mCenterScore;
    private TextView mCenterLeftName;
    private TextView mCenterRightName;
    private TextView mCenterLeftRankText;
    private TextView mCenterRightRankText;
    private TextView mCenterTime;
    private RelativeLayout mLlCenterLeft;
    private RelativeLayout mLlCenterRight;
    /**
     * Center slot at index 0 of mViewList; it is a RelativeLayout, not a TreeItemNew, which is why
     * setViewData handles index 0 separately instead of casting it.
     */
    private RelativeLayout treeItem0;
    private RelativeLayout mTvCenterText;
    /**
     * Set by setupView and read by the color and status helpers and by both click listeners;
     * PendingClickListener returns early while it is null.
     */
    private Context mContext;

    /**
     * Fifteen slots in tree0..tree14 order, so position i here lines up with position i in the
     * model list.
     */
    private List<View> mViewList;
    private View mItemView;
    private String mRefer;

    /**
     * Chains to the private constructor so all views are looked up before refer is stored.
     */
    public DataTreeMatchViewHolder(View itemView, String refer) {
        this(itemView);
        mRefer = refer;
    }

    private DataTreeMatchViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        initView();
    }


    /**
     * Opens the match detail screen for one match id; setViewData attaches it to the three
     * center-match views.
     */
    private class MatchClickListener implements View.OnClickListener {

        private String matchId;

        MatchClickListener(String matchId) {
            this.matchId = matchId;
        }

        @Override
        public void onClick(View view) {
            openMatch();
        }

        private void openMatch() {
            try {
                // An id of "0" means no match is linked, so the tap is ignored; a null or
                // non-numeric id makes parseLong throw, and the exception is caught and printed.
                if (!"0".equals(this.matchId)) {
                    long nMatchId = Long.parseLong(this.matchId);
                    RouterNavigator.openTournamentDetailById(mContext, nMatchId, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each round with a non-empty tree list is written into the same fifteen slots, so when
     * several rounds qualify, the last one is what stays on screen.
     */
    public void setupView(Context context, List<RoundsUIModel> list) {
        mContext = context;
        for (RoundsUIModel uiModel : list) {
            List<DataModel> modelList = uiModel.getTreeDataModel();
            if (modelList != null && modelList.size() > 0) {
                setViewData(modelList);

            }
        }
    }

    /**
     * 加载数据
     * @param textView
     * @param teamName
     */
    private void setTeamNameZone(TextView textView, String teamName, @ColorInt int nameTxt){

        // An empty name shows the placeholder text on the default background resource, and nameTxt
        // is ignored.
        if (Lang.isEmpty(teamName)){
            textView.setText(R.string.match_un_center2);
            textView.setBackgroundResource(R.color.lib_color_bg14);
        } else {
            textView.setText(teamName);
            textView.setBackgroundColor(nameTxt);
        }
    }

    /**
     * 获取球队名称的背景色
     * @param teamId
     * @param top  中心前的第一轮
     * @param closest 中心前的第二轮
     * @return
     */
    private int getTeamNameBgColor(String teamId , DataModel top, DataModel closest){

        // Default background, kept for an empty or "0" id and for a team found in neither
        // reference match.
        int bgColor = mContext.getResources().getColor(R.color.lib_color_bg14);

        if (Lang.isEmpty(teamId) || TextUtils.equals(teamId , "0" )){

        } else if (TextUtils.equals(teamId, top.getTeam_A_id()) || TextUtils.equals(teamId, top.getTeam_B_id())) {
            // top is checked first, so a team that appears in both reference matches gets this
            // color.
            bgColor =  mContext.getResources().getColor(R.color.lib_color_bg3);

        } else if (TextUtils.equals(teamId, closest.getTeam_A_id()) || TextUtils.equals(teamId, closest.getTeam_B_id())){
            // Teams from the second reference match get this fixed color.
            bgColor = Color.parseColor("#1470cc");
        }

        return bgColor ;
    }

    /**
     * 将数据依次填充到中心比赛和各个树节点
     *
     * @param modelList
     */
    private void setViewData(List<DataModel> modelList) {
        if (!Lang.isEmpty(modelList)) {
            // The loop runs over the fifteen views, not the models, so modelList must hold at
            // least fifteen entries; entries 1 and 2 are also read as the reference matches for
            // the center team colors.
            int size = mViewList.size();
            for (int i = 0; i < size; i++) {
                DataModel model = modelList.get(i);

                // Slot 0 fills the center widgets, and each center team's background is chosen by
                // comparing its id against models 1 and 2.
                if (i == CENTER_TEAM) {
                    // 设置中心球队的数据和样式
                    setTeamNameZone(mCenterLeftName,model.getTeam_A_name() , getTeamNameBgColor(model.getTeam_A_id() ,  modelList.get(1), modelList.get(2))) ;
                    setTeamNameZone(mCenterRightName,model.getTeam_B_name() , getTeamNameBgColor(model.getTeam_B_id() ,  modelList.get(1), modelList.get(2))) ;

                    setMatchScore(mCenterScore, model.getFs_A(), model.getFs_B());
                    // A special status label takes priority over the raw kickoff text;
                    // getScoreText returns null for ordinary statuses, which isEmpty treats as
                    // empty.
                    if (TextUtils.isEmpty(getScoreText(model.getStatus()))){
                        mCenterTime.setText(model.start_play);
                    } else {
                        mCenterTime.setText(getScoreText(model.getStatus()));
                    }
                    mCenterLeftIcon.setImageURI(AppUtils.parseUri(model.getTeam_A_logo()));
                    mCenterRightIcon.setImageURI(AppUtils.parseUri(model.getTeam_B_logo()));
                    mCenterLeftRankText.setText(Lang.toText(model.getTeam_A_rank() , 0));
                    mCenterRightRankText.setText(Lang.toText(model.getTeam_B_rank() , 0));

                    // 中心比赛赋值ID
                    mLlCenterLeft.setOnClickListener(new MatchClickListener(model.match_id));
                    mLlCenterRight.setOnClickListener(new MatchClickListener(model.match_id));
                    mTvCenterText.setOnClickListener(new MatchClickListener(model.match_id));

                    setAlphaForWin(model.getWinner());

                } else {
                    // 设置每一个DataModel 数据
                    View modelView = mViewList.get(i);

                    // Indices 1 to 14 are TreeItemNew views, so this cast holds for every
                    // non-center slot.
                    TreeItemNew treeItemNew = (TreeItemNew) modelView;

                    // Hidden nodes use INVISIBLE rather than GONE, so they keep their space and
                    // the bracket keeps its shape.
                    if (model.isShow()) {
                        treeItemNew.setVisibility(View.VISIBLE);
                        // New listeners are attached on every bind, and the model is passed along
                        // so taps resolve this node's team ids.
                        treeItemNew.setLeftListener(new PendingClickListener(),model)
                                          .setRightListener(new PendingClickListener(),model)
                                          .setScoreListener(new PendingClickListener(),model);
                        treeItemNew.setText(model.getTeam_A_name(), model.getTeam_B_name());
                        treeItemNew.setItemRankText(model.getTeam_A_rank(), model.getTeam_B_rank());
                        treeItemNew.setImage(model.getTeam_A_logo(), model.getTeam_B_logo());
                        treeItemNew.setWinner(model.getWinner());
                        // The slot position is passed because the score helper picks VS or the
                        // date format by slot.
                        setMatchScore(model, treeItemNew.mScoreView, i);
                    } else {
                        treeItemNew.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 决定胜负后,将败方透明度设为0.5
     *
     * @param winner
     */
    private void setAlphaForWin(String winner) {
        // The losing side is dimmed to half opacity; any other value, including null, restores
        // both sides to full opacity so a recycled holder is not left faded.
        if ("left".equals(winner)) {
            mLlCenterRight.setAlpha(0.5f);
            mLlCenterLeft.setAlpha(1.0f);
        } else if ("right".equals(winner)) {
            mLlCenterLeft.setAlpha(0.5f);
            mLlCenterRight.setAlpha(1.0f);
        } else {
            mLlCenterRight.setAlpha(1.0f);
            mLlCenterLeft.setAlpha(1.0f);
        }
    }

    /**
     * Looks up every view once; the treeN views go into mViewList in number order so list
     * positions match model positions.
     */
    private void initView() {
        treeItem0 = mItemView.findViewById(R.id.tree0);
        treeItem1 = mItemView.findViewById(R.id.tree1);
        treeItem2 = mItemView.findViewById(R.id.tree2);
        treeItem3 = mItemView.findViewById(R.id.tree3);
        treeItem4 = mItemView.findViewById(R.id.tree4);
        treeItem5 = mItemView.findViewById(R.id.tree5);
        treeItem6 = mItemView.findViewById(R.id.tree6);
        treeItem7 = mItemView.findViewById(R.id.tree7);
        treeItem8 = mItemView.findViewById(R.id.tree8);
        treeItem9 = mItemView.findViewById(R.id.tree9);
        treeItem10 = mItemView.findViewById(R.id.tree10);
        treeItem11 = mItemView.findViewById(R.id.tree11);
        treeItem12 = mItemView.findViewById(R.id.tree12);
        treeItem13 = mItemView.findViewById(R.id.tree13);
        treeItem14 = mItemView.findViewById(R.id.tree14);
        mLlCenterLeft = mItemView.findViewById(R.id.ll_center_left);
        mTvCenterText = mItemView.findViewById(R.id.ll_center_txt);
        mLlCenterRight = mItemView.findViewById(R.id.ll_center_right);

        mViewList = new ArrayList<>();
        mViewList.add(treeItem0);
        mViewList.add(treeItem1);
        mViewList.add(treeItem2);
        mViewList.add(treeItem3);
        mViewList.add(treeItem4);
        mViewList.add(treeItem5);
        mViewList.add(treeItem6);
        mViewList.add(treeItem7);
        mViewList.add(treeItem8);
        mViewList.add(treeItem9);
        mViewList.add(treeItem10);
        mViewList.add(treeItem11);
        mViewList.add(treeItem12);
        mViewList.add(treeItem13);
        mViewList.add(treeItem14);

        mCenterLeftIcon = mItemView.findViewById(R.id.center_left_icon);
        mCenterLeftName = mItemView.findViewById(R.id.center_left_name);
        mCenterRightIcon = mItemView.findViewById(R.id.center_right_icon);
        mCenterRightName = mItemView.findViewById(R.id.center_right_name);
        mCenterLeftRankText = mItemView.findViewById(R.id.center_left_rank_text);
        mCenterRightRankText = mItemView.findViewById(R.id.center_right_rank_text);
        mCenterScore = mItemView.findViewById(R.id.center_score);
        mCenterTime = mItemView.findViewById(R.id.center_time);

        // Direction type 2 is set on nodes 2, 5, 6 and 11 to 14; the other nodes keep
        // TreeItemNew's default.
        treeItem2.setDirectionType(2);
        treeItem5.setDirectionType(2);
        treeItem6.setDirectionType(2);
        treeItem11.setDirectionType(2);
        treeItem12.setDirectionType(2);
        treeItem13.setDirectionType(2);
        treeItem14.setDirectionType(2);
        // Nodes 3 to 14 get scoreByLine; nodes 1 and 2 keep the default score layout.
        treeItem3.scoreByLine();
        treeItem4.scoreByLine();
        treeItem5.scoreByLine();
        treeItem6.scoreByLine();
        treeItem7.scoreByLine();
        treeItem8.scoreByLine();
        treeItem9.scoreByLine();
        treeItem10.scoreByLine();
        treeItem11.scoreByLine();
        treeItem12.scoreByLine();
        treeItem13.scoreByLine();
        treeItem14.scoreByLine();
    }

    /**
     * 针对中心球队的比分设置
     * @param textView
     * @param scoreA
     * @param scoreB
     */
    private void setMatchScore(TextView textView, String scoreA, String scoreB) {
        // If both scores are "0" or either is missing, the view shows VS; otherwise the scores are
        // joined, for example "2 : 1".
        if (TextUtils.equals("0", scoreA) && TextUtils.equals("0", scoreB)) {
            textView.setText("VS");
        } else {
            if (null == textView || TextUtils.isEmpty(scoreA) || TextUtils.isEmpty(scoreB)) {
                textView.setText("VS");
            } else {
                textView.setText(scoreA + " : " + scoreB);
            }
        }
    }

    /**
     * 设置中上底部数据的比分
     * @param model
     * @param textView
     * @param position 位置
     */
    private void setMatchScore(DataModel model, TextView textView , int position) {
        // Fills a tree node's score view; font size and color are reset on every call because a
        // recycled view keeps its earlier styling.
        String scoreA = model.getFs_A();
        String scoreB = model.getFs_B();

        textView.setTextSize(9);
        textView.setTextColor(Color.parseColor("#888888"));

        if (TextUtils.equals("0", scoreA) && TextUtils.equals("0", scoreB)) {
            textView.setText("VS");
        } else {
            if (TextUtils.isEmpty(scoreA) || TextUtils.isEmpty(scoreB)) {
               boolean startPlayNull =  TextUtils.isEmpty(model.getStart_play());
               // With no score and no kickoff, slots 1 to 6 show VS, while slots 7 to 14 fall
               // through to the status or date path.
               if (startPlayNull && position <= 6 && position >= 1){
                   textView.setText("VS");
               } else {
                   textView.setTextSize(8);
                   textView.setTextColor(Color.parseColor("#929cad"));
                   // With no special status, the kickoff date is shown in place of a score.
                   if (TextUtils.isEmpty(getScoreText(model.getStatus()))){
                       String formatTime = "";

                       try {
                           // Slots 1 and 2 show the whole date part extracted with the yyyy-MM-dd
                           // pattern.
                           if (position == 1 || position == 2) {
                               formatTime = DateUtils.extractDatePart(model.getStart_play(),
                                       "yyyy-MM-dd");
                           } else {
                               formatTime = DateUtils.extractDatePart(model.getStart_play(),
                                       "yyyy-MM-dd");
                               if (formatTime != null){
                                   // A yyyy-MM-dd value splits on '-' into year, month and day,
                                   // and the text becomes month/day; if there are fewer than three
                                   // parts, the extracted text is kept as it is.
                                   String[] times = formatTime.split("-");
                                   if (times.length > 2){
                                       formatTime = times[1] + "/" + times[2];
                                   }
                               }

                           }
                       } catch (ParseException e) {
                           // On a parse failure formatTime stays empty, so the view shows blank
                           // text.
                           e.printStackTrace();
                       }
                       textView.setText(formatTime);
                   } else {
                       textView.setText(getScoreText(model.getStatus())); // 具体的状态
                   }
               }
            } else {
                textView.setText(scoreA + " : " + scoreB);
            }
        }
    }

    /**
     * 根据状态码返回状态文案
     * @param status
     * @return
     */
    private String getScoreText(String status){
        // Stays null for an empty or unlisted status, which callers treat as having no special
        // label.
        String showStatusMsg = null ;
        if (!TextUtils.isEmpty(status)){
            switch (status){
                case "Postponed":
                    showStatusMsg = mContext.getString(R.string.match_postponed) ;
                    break;
                case "Cancelled":
                    showStatusMsg = mContext.getString(R.string.match_canceled) ;
                    break;
                case "Suspended":
                    showStatusMsg = mContext.getString(R.string.match_suspended) ;
                    break ;
                case "Uncertain":
                    // Uncertain reuses the same placeholder text that setTeamNameZone shows for an
                    // empty team name.
                    showStatusMsg = mContext.getString(R.string.match_un_center2) ;
                    break ;
                default:
                    break;
            }
        }

        return showStatusMsg ;
    }

    /**
     * Receives taps from tree nodes: type 0 opens team A's info page, type 1 opens team B's, and
     * any other type does nothing.
     */
    private class PendingClickListener implements TreeItemNew.setPendingListener{
        @Override
        public void onClickPending(DataModel model , int type) {
            if (mContext == null || model == null) {
                return;
            }

            switch (type){

                case 0:
                    try {
                        if (!Lang.isEmpty(model.getTeam_A_id())){
                            // A missing team id skips navigation, and any exception thrown while
                            // routing is caught and printed.
                            ARouter.getInstance().build("/data/TeamInfo")
                                    .withString("teamId",model.getTeam_A_id())
                                    .withInt("locationType",1)
                                    .navigation();
                        }

                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break ;
                case 1:
                    try {
                        if (!Lang.isEmpty(model.getTeam_B_id())){
                            ARouter.getInstance().build("/data/TeamInfo")
                                    .withString("teamId",model.getTeam_B_id())
                                    .withInt("locationType",1)
                                    .navigation();
                        }

                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break ;
                default:
                    break ;
            }
        }
    }
}
