/*
 * Builds a lineup screen in which players are picked from grids and placed into the slots of a
 * BattleArrayEditView, and then a snapshot of the result is handed to a preview screen. The
 * team-and-player list is loaded from the JSON cache first and then refreshed from the server.
 * Three grids show hot players, teams and retired players. A team can be opened into its player
 * list, with a back entry at position 0. The shared field mTabState decides the item count, the
 * item views and the click handling for all three adapters, so it must be set before any adapter
 * is notified. Selections are kept in mSelectedPlayerList, and each entity's checked flag is
 * synced to that list after every placement.
 */
package com.ralvador.game;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import android.os.AsyncTask;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.prompt.ProgressContentDialog;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.TeamAndPlayerListModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.BattleArrayEditView;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.FlyView;
import com.ralvador.news.view.towwaygridview.TwoWayGridView;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.github.mzule.activityrouter.annotation.Router;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through the activity router under this path as well as through start(). The
 * "isFromCircle" extra decides whether the snapshot path is passed back when the preview finishes.
 */
@Router("v1/other/tacticsmanager")
public class BattleArrayMasterEditActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Values for mTabState. TAB_TEAM_PLAYER is the drill-down into one team's players, and it is
     * shown in the team grid rather than in a grid of its own.
     */
    public static final int TAB_PLAYER = 1;
    public static final int TAB_TEAM = 2;
    public static final int TAB_TEAM_PLAYER = 3;
    public static final int TAB_PLAYER_QUIT = 4;

    private static final String TAG = "BattleArrayMaster";
    /**
     * Read by every MyAdapter instance and by mOnClickListener. A hidden grid's adapter also
     * counts and draws the current tab's data, not the data of the grid it belongs to.
     */
    private int mTabState = TAB_PLAYER;
    private DeprecatedTitleView mTitleView;
    private TwoWayGridView mGridViewHot;
    private TwoWayGridView mGridViewTeam;
    private TwoWayGridView mGridViewPlayerQuit;
    private TextView mTvHot;
    private TextView mTvPlayerQuit;
    private TextView mTvTeam;
    private TextView mTvPrompt;
    private BattleArrayEditView mBattleEditView;

    private TeamAndPlayerListModel mTeamAndPlayerListModel;
    /**
     * Players of the most recently opened team. Each team request replaces this list, and the
     * adapter reads it at offset position - 1.
     */
    private List<TeamAndPlayerListModel.PlayersEntity> mPlayerList;
    /**
     * Set when a team's players are on screen, so that returning to the team tab restores the
     * drill-down instead of the team list.
     */
    private boolean mIsTeamPlayer = false;
    /**
     * First-tap flags. Each hint prompt is shown once, and later taps hide the prompt instead.
     */
    private boolean isTeamFirstClick = true;
    private boolean isTeamPlayerFirstClick = true;
    private boolean isHotPlayerFirstClick = true;
    /**
     * onStart hides the prompt on every start except the first, so a hint that is still showing
     * disappears after coming back from the preview.
     */
    private boolean isFirstRun = true;
    private EmptyView mEmptyView;
    private FlyView mFlyView;
    /**
     * Players currently placed in the edit view. Membership uses contains()/equals(), which is how
     * a player already placed is rejected.
     */
    private ArrayList<TeamAndPlayerListModel.PlayersEntity> mSelectedPlayerList = new ArrayList<>();
    private MyAdapter mMyAdapterHot;
    private MyAdapter mMyAdapterTeam;
    private MyAdapter mMyAdapterPlayerQuit;
    private boolean isFromCircle;
    /**
     * Cache-file name for the snapshot. It has a millisecond timestamp, and onDestroy deletes the
     * file.
     */
    private String tempName;
    private ProgressContentDialog mDialog;

    /**
     * Launches the editor. isFromCircle controls whether the snapshot path is returned through
     * setResult when the flow finishes.
     */
    public static void start(Context ctx, boolean isFromCircle) {
        Intent it = new Intent(ctx, BattleArrayMasterEditActivity.class);
        it.putExtra("isFromCircle", isFromCircle);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_battle_array_edit);

        mTvTeam = findViewById(R.id.tv_team);
        mFlyView = findViewById(R.id.fly_view);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mBattleEditView = findViewById(R.id.battle_edit_view);
        mTitleView = findViewById(R.id.titlebar_layout);
        mTvHot = findViewById(R.id.tv_hot);
        mTvPlayerQuit = findViewById(R.id.tv_player_quit);
        mGridViewTeam = findViewById(R.id.gv_list_team);
        mGridViewPlayerQuit = findViewById(R.id.gv_list_player_quit);
        mTvPrompt = findViewById(R.id.tv_prompt);

        mGridViewHot = findViewById(R.id.gv_list_hot);
        mSlideOutEnable = false;
        init();
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    /**
     * Wires the tabs and the title bar, gives each grid its own MyAdapter instance, and starts
     * loading the list. The hot tab begins selected to match the initial mTabState of TAB_PLAYER.
     */
    private void init() {
        isFromCircle = getIntent().getBooleanExtra("isFromCircle", false);
        // Unique per instance down to the millisecond. Repeated taps on Next in the same instance
        // overwrite the same file.
        tempName = "battle" + System.currentTimeMillis();
        mTvHot.setOnClickListener(this);
        mTvTeam.setOnClickListener(this);
        mTvPlayerQuit.setOnClickListener(this);
        mTvHot.setSelected(true);
        mMyAdapterHot = new MyAdapter();
        mMyAdapterTeam = new MyAdapter();
        mMyAdapterPlayerQuit = new MyAdapter();
        mGridViewHot.setAdapter(mMyAdapterHot);
        mGridViewTeam.setAdapter(mMyAdapterTeam);
        mGridViewPlayerQuit.setAdapter(mMyAdapterPlayerQuit);
        // Without the drawing cache, getDrawingCache() in the task's onPreExecute could return
        // null, and Next would then do nothing after the dialog closes.
        mBattleEditView.setDrawingCacheEnabled(true);
        mTitleView.showTitleImage(true);
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setRightButton(getString(R.string.next));
        mTitleView.setTitleViewListener(new DeprecatedTitleView.SimpleTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                super.onRightClicked();
                // The checked state is cleared before the drawing cache is read when the task
                // below starts.
                mBattleEditView.clearCheckedState();
                // Built before the task so that saveBitmap can add or remove the "battle" path
                // extra. The launch in onPostExecute is gated on that extra.
                final Intent intent = new Intent(BattleArrayMasterEditActivity.this,BattleArrayMasterPreviewActivity.class);
                intent.putExtra("isFromCircle",getIntent().getBooleanExtra("isFromCircle",false));
                // onPreExecute runs on the UI thread and copies the view's cache into a separate
                // ARGB_8888 bitmap, so the background compress works on its own copy rather than
                // the view's cache.
                new AsyncTask<Void, Void, Void>(){
                    private Bitmap mSnapshot;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showDialog();
                        Bitmap cache = mBattleEditView.getDrawingCache();
                        // A null cache leaves mSnapshot null. No file is written, the intent gets
                        // no "battle" extra, and the preview is not started.
                        mSnapshot = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        if (mSnapshot != null) {
                            saveBitmap(mSnapshot,intent);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        dismissDialog();
                        // The extra is present only if saveBitmap got through without removing it.
                        // After any failure the dialog closes and the user stays here.
                        if (intent.hasExtra("battle")) {
                            // Request code 0; onActivityResult does not check the request code.
                            startActivityForResult(intent,0);
                        }
                    }
                }.execute();
            }
        });
        requestTeamAndPlayerList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!isFirstRun) {
            mTvPrompt.setVisibility(View.INVISIBLE);
        }
        isFirstRun = false;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_hot) {
            if(isHotPlayerFirstClick) {
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(R.string.battle_prompt_select);
                isHotPlayerFirstClick = false;
            } else {
                mTvPrompt.setVisibility(View.INVISIBLE);
            }
            mTvHot.setSelected(true);
            mTvTeam.setSelected(false);
            mTvPlayerQuit.setSelected(false);
            mTabState = TAB_PLAYER;
            if(mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getPlayers()!=null) {
                mEmptyView.show(false);
            }
            mGridViewHot.setVisibility(View.VISIBLE);
            mGridViewTeam.setVisibility(View.GONE);
            mGridViewPlayerQuit.setVisibility(View.GONE);
            mMyAdapterHot.notifyDataSetChanged();
        } else if(view.getId() == R.id.tv_team) {
            if(isTeamFirstClick) {
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(R.string.battle_prompt_team_select);
                isTeamFirstClick = false;
                // Also clears the hot-player flag, so the player-selection hint is not shown after
                // the team hint has already appeared.
                isHotPlayerFirstClick  = false;
            } else {
                mTvPrompt.setVisibility(View.INVISIBLE);
            }
            mTvHot.setSelected(false);
            mTvTeam.setSelected(true);
            mTvPlayerQuit.setSelected(false);
            if(mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getTeams()!=null){
                mEmptyView.show(false);
            }
            mGridViewHot.setVisibility(View.GONE);
            mGridViewTeam.setVisibility(View.VISIBLE);
            mGridViewPlayerQuit.setVisibility(View.GONE);
            // Both branches notify the team adapter. The only difference is whether it renders the
            // opened team's players or the team list.
            if (mIsTeamPlayer&&mPlayerList!=null) {
                mTabState = TAB_TEAM_PLAYER;
                mMyAdapterTeam.notifyDataSetChanged();
            } else {
                mTabState = TAB_TEAM;
                mMyAdapterTeam.notifyDataSetChanged();
            }
        } else if(view.getId() == R.id.tv_player_quit) {
            // Retired players share the hot tab's first-tap flag, so the selection hint appears
            // once across both player tabs.
            if(isHotPlayerFirstClick) {
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(R.string.battle_prompt_select);
                isHotPlayerFirstClick = false;
            } else {
                mTvPrompt.setVisibility(View.INVISIBLE);
            }
            mTvHot.setSelected(false);
            mTvTeam.setSelected(false);
            mTvPlayerQuit.setSelected(true);
            mTabState = TAB_PLAYER_QUIT;
            if(mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getRetire_players()!=null) {
                mEmptyView.show(false);
            }
            mGridViewHot.setVisibility(View.GONE);
            mGridViewTeam.setVisibility(View.GONE);
            mGridViewPlayerQuit.setVisibility(View.VISIBLE);
            mMyAdapterPlayerQuit.notifyDataSetChanged();
        }
    }

    /**
     * Cache-first load. The empty view shows while loading, and a cached copy is parsed and
     * displayed at once. The network response replaces the model and the cache only when its text
     * differs from the cached text; for example, an identical response causes no re-parse and no
     * redraw.
     */
    private void requestTeamAndPlayerList() {
        mEmptyView.show(true);
        final String url = ApiConfig.ApiUrls.BASE_URL + "/data/lineup/all";
        final String cachedJson = com.alvoro.core.JsonCache.getInstance(getApplication()).get(url);
        if (!TextUtils.isEmpty(cachedJson)) {
            mEmptyView.show(false);
            mTeamAndPlayerListModel = JSON.parseObject(cachedJson, TeamAndPlayerListModel.class);
            notifyDataSetChanged();
        }

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    mEmptyView.show(false);
                    if (!response.equals(cachedJson)) {
                        com.alvoro.core.JsonCache.getInstance(getApplication()).put(url, response);
                        mTeamAndPlayerListModel = JSON.parseObject(response, TeamAndPlayerListModel.class);
                        notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are surfaced, with a refresh that repeats this request, only when nothing
                // was cached. If stale data is already on screen, failures are silent.
                if (TextUtils.isEmpty(cachedJson)) {
                    AppUtils.handleVolleyError(getApplicationContext(), error, new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            requestTeamAndPlayerList();
                        }
                    });
                }
            }
        });
        request.addHeaders(getHeader());
        // Volley's own cache is turned off; JsonCache is the only cache used here.
        request.setShouldCache(false);
        addRequest(request);
    }

    /**
     * Notifies all three adapters. Because they share mTabState, this redraws the visible grid
     * with the current model.
     */
    private void notifyDataSetChanged() {
        mMyAdapterHot.notifyDataSetChanged();
        mMyAdapterTeam.notifyDataSetChanged();
        mMyAdapterPlayerQuit.notifyDataSetChanged();
    }

    /**
     * One adapter class serves all three grids. The rows it produces depend on mTabState, not on
     * the adapter instance.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if(mTabState == TAB_PLAYER) {
                if(mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getPlayers()!=null) {
                    count = mTeamAndPlayerListModel.getPlayers().size();
                }
            } else if(mTabState == TAB_TEAM) {
                if (mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getTeams()!=null) {
                    count = mTeamAndPlayerListModel.getTeams().size();
                }
            } else if(mTabState == TAB_TEAM_PLAYER){
                // one extra item at position 0 for the "back" entry
                if(mPlayerList!=null) {
                    // The extra row is the back entry at position 0. For example, a team of 11
                    // players gives 12 rows, with player i at position i + 1.
                    count = mPlayerList.size() + 1;
                }
            } else if(mTabState == TAB_PLAYER_QUIT) {
                if(mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getRetire_players()!=null) {
                    count = mTeamAndPlayerListModel.getRetire_players().size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed. Clicks recover the index from the row view's id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so holders are never
            // reused and every row starts from the layout's default visibility.
            View view = View.inflate(BattleArrayMasterEditActivity.this,R.layout.item_battle_player, null);
            view.setTag(new ViewHolder(view));
            ViewHolder holder = (ViewHolder)view.getTag();

            // Even positions align to the bottom of the cell and odd positions to the top.
            if(position%2 == 0) {
                holder.rootLayout.setGravity(Gravity.BOTTOM);
            } else {
                holder.rootLayout.setGravity(Gravity.TOP);
            }
            // Each branch checks the bounds against the live list. A stale position from an older
            // count falls through and leaves a blank row.
            if(mTabState == TAB_PLAYER&&mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getPlayers()!=null&&position < mTeamAndPlayerListModel.getPlayers().size()&&position >=0) {
                holder.playerImage.setVisibility(View.VISIBLE);
                holder.playerImage.setImageURI(AppUtils.toUri(mTeamAndPlayerListModel.getPlayers().get(position).getPerson_img()));
                holder.teamImage.setVisibility(View.GONE);
                // The cache is enabled and then destroyed so that the next getDrawingCache() call
                // rebuilds it from this row's current image. The fly animation and
                // setPlayerHeadImageAndName use that rebuilt cache.
                holder.iconLayout.setDrawingCacheEnabled(true);
                holder.iconLayout.destroyDrawingCache();
                holder.markImage.setVisibility(View.VISIBLE);
                if (mTeamAndPlayerListModel.getPlayers().get(position).isChecked()) {
                    holder.markImage.setImageResource(R.drawable.battle_player_state_checked);
                } else {
                    holder.markImage.setImageResource(R.drawable.battle_player_state_unchecked);
                }
                holder.nameText.setText(mTeamAndPlayerListModel.getPlayers().get(position).getName());
            } else if(mTabState == TAB_TEAM&&mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getTeams()!=null&&position < mTeamAndPlayerListModel.getTeams().size()&&position >=0) {
                holder.teamImage.setVisibility(View.VISIBLE);
                holder.teamImage.setImageURI(AppUtils.toUri(mTeamAndPlayerListModel.getTeams().get(position).getTeam_img()));
                holder.playerImage.setVisibility(View.GONE);
                holder.iconLayout.setDrawingCacheEnabled(true);
                holder.iconLayout.destroyDrawingCache();
                holder.markImage.setVisibility(View.INVISIBLE);
                holder.nameText.setText(mTeamAndPlayerListModel.getTeams().get(position).getTeam_name());
            } else if(mTabState == TAB_TEAM_PLAYER){
                if(position == 0) {
                    holder.playerImage.setVisibility(View.VISIBLE);
                    holder.playerImage.setImageURI(AppUtils.toUri("res://" + getPackageName() + "/" + R.drawable.battle_back));
                    holder.teamImage.setVisibility(View.GONE);
                    holder.playerImage.setDrawingCacheEnabled(true);
                    holder.nameText.setText(getString(R.string.goback));
                    holder.markImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.playerImage.setVisibility(View.VISIBLE);
                    holder.teamImage.setVisibility(View.GONE);
                    holder.markImage.setVisibility(View.VISIBLE);
                    // Guards against rows rendered after mPlayerList was replaced by a shorter
                    // list. An out-of-range row keeps the default image and an empty name.
                    if(position - 1<mPlayerList.size()) {
                        if(mPlayerList.get(position - 1).isChecked()) {
                            holder.markImage.setImageResource(R.drawable.battle_player_state_checked);
                        } else {
                            holder.markImage.setImageResource(R.drawable.battle_player_state_unchecked);
                        }
                        holder.playerImage.setImageURI(AppUtils.toUri(mPlayerList.get(position - 1).getPerson_img()));
                        holder.nameText.setText(mPlayerList.get(position - 1).getName());
                    }
                    holder.playerImage.setDrawingCacheEnabled(true);
                }
            } else if(mTabState == TAB_PLAYER_QUIT&&mTeamAndPlayerListModel!=null&&mTeamAndPlayerListModel.getRetire_players()!=null&&position < mTeamAndPlayerListModel.getRetire_players().size()&&position >=0) {
                holder.playerImage.setVisibility(View.VISIBLE);
                holder.playerImage.setImageURI(AppUtils.toUri(mTeamAndPlayerListModel.getRetire_players().get(position).getPerson_img()));
                holder.teamImage.setVisibility(View.GONE);
                holder.iconLayout.setDrawingCacheEnabled(true);
                holder.iconLayout.destroyDrawingCache();
                holder.markImage.setVisibility(View.VISIBLE);
                if (mTeamAndPlayerListModel.getRetire_players().get(position).isChecked()) {
                    holder.markImage.setImageResource(R.drawable.battle_player_state_checked);
                } else {
                    holder.markImage.setImageResource(R.drawable.battle_player_state_unchecked);
                }
                holder.nameText.setText(mTeamAndPlayerListModel.getRetire_players().get(position).getName());
            }
            holder.position = position;
            // The view id carries the adapter position, and mOnClickListener uses it as the list
            // index; holder.position is not read in the click paths shown here.
            view.setId(position);
            view.setOnClickListener(mOnClickListener);
            return view;
        }
    }

    /**
     * Holds a row's subviews. Its tag is read back on click to reach iconLayout, whose drawing
     * cache becomes the head image.
     */
    class ViewHolder{
        SimpleDraweeView playerImage;
        SimpleDraweeView teamImage;
        ImageView markImage;
        TextView nameText;
        RelativeLayout iconLayout;
        RelativeLayout rootLayout;

        int position;
        ViewHolder(View view) {
            playerImage = view.findViewById(R.id.player);
            teamImage = view.findViewById(R.id.team);
            markImage = view.findViewById(R.id.mark);
            nameText = view.findViewById(R.id.name);
            iconLayout = view.findViewById(R.id.icon_layout);
            rootLayout = view.findViewById(R.id.rl_root);
        }
    }

    /**
     * Dispatches row clicks by the current tab. Both player tabs share one handler, the drill-down
     * has its own handler, and a team tap shows the move hint on the first tap and then loads that
     * team's players.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mTabState == TAB_PLAYER||mTabState == TAB_PLAYER_QUIT){
                onHotItemPlayerClick(view,view.getId());
            } else if(mTabState == TAB_TEAM_PLAYER) {
                onTeamPlayerItemClick(view,view.getId());
            } else if(mTabState == TAB_TEAM) {
                final ViewHolder holder = (ViewHolder)view.getTag();
                holder.iconLayout.destroyDrawingCache();
                if(isTeamPlayerFirstClick) {
                    mTvPrompt.setVisibility(View.VISIBLE);
                    mTvPrompt.setText(R.string.battle_prompt_move);
                    isTeamPlayerFirstClick = false;
                } else {
                    mTvPrompt.setVisibility(View.INVISIBLE);
                }
                // The view id is the team's index in getTeams(), so the team list must not change
                // between rendering and the tap.
                requestPlayerListByTeamId(mTeamAndPlayerListModel.getTeams().get(view.getId()).getTeam_id());
            }
        }
    };

    /**
     * Resyncs the checked flags against mSelectedPlayerList, first on the given list and then on
     * mPlayerList. For example, selected {A, B} and list [A, C] gives A checked and C unchecked.
     */
    private void setPlayerCheckedState(List<TeamAndPlayerListModel.PlayersEntity> list) {
        // Runs only when both lists are non-empty. With no selection the given list's flags are
        // left as they are, while mPlayerList is still cleared by the second block.
        if(!mSelectedPlayerList.isEmpty()&&!list.isEmpty()) {
            for(int i = 0;i<list.size();i++) {
                list.get(i).setIsChecked(false);
            }
            for(int i = 0; i < mSelectedPlayerList.size();i++) {
                for(int j = 0;j<list.size();j++) {
                    if(mSelectedPlayerList.get(i).equals(list.get(j))) {
                        list.get(j).setIsChecked(true);
                    }
                }
            }
        }
        // The second pass covers the opened team's players. Because the entities are compared with
        // equals(), those rows show as checked even when the player was picked from another tab.
        if(mPlayerList!=null&&mSelectedPlayerList!=null) {
            for(int i = 0;i<mPlayerList.size();i++) {
                mPlayerList.get(i).setIsChecked(false);
            }
            for(int i = 0; i < mSelectedPlayerList.size();i++) {
                for(int j = 0;j<mPlayerList.size();j++) {
                    if(mSelectedPlayerList.get(i).equals(mPlayerList.get(j))) {
                        mPlayerList.get(j).setIsChecked(true);
                    }
                }
            }
        }
    }


    /**
     * The position argument is the row view's id. Placing a player requires an element in the edit
     * view to be checked; otherwise a prompt asks the user to pick one. The icon then flies to
     * that element, and the player is committed only when the animation ends.
     */
    private void onHotItemPlayerClick(final View view,final int position) {
        final ViewHolder holder;
        List<TeamAndPlayerListModel.PlayersEntity> players = null;
        if(mTabState == TAB_PLAYER) {
            players = mTeamAndPlayerListModel.getPlayers();
        } else {
            players = mTeamAndPlayerListModel.getRetire_players();
        }

        if(mBattleEditView.isCheckElement()) {
            holder = (ViewHolder)view.getTag();
            holder.iconLayout.setDrawingCacheEnabled(true);

            // A player who is already placed anywhere is rejected with a toast. The same player
            // cannot fill two slots.
            if(mSelectedPlayerList.contains(players.get(position))) {
                toast(getString(R.string.battle_prompt_checked));
            } else {
                // Returns before any state changes, so a tap during an animation neither replaces
                // the slot nor starts a second flight.
                if(mFlyView.isFlying()) return;
                // If the target slot already holds a player, that player is unchecked and removed
                // from the selection at once, so they can be picked again.
                if(mBattleEditView.getCurrentElementPlayerEntity()!=null) {
                    mBattleEditView.getCurrentElementPlayerEntity().setIsChecked(false);
                    mSelectedPlayerList.remove(mBattleEditView.getCurrentElementPlayerEntity());
                }
                final List<TeamAndPlayerListModel.PlayersEntity> finalPlayers = players;
                // Flies the row's icon to the top-left corner of the current element, scaled to
                // the head-image width. The element is locked while the animation runs.
                mFlyView.fly(holder.iconLayout, mBattleEditView.getCurrentElement().getTop(), mBattleEditView.getCurrentElement().getLeft(), mBattleEditView.getHeadImageWidth(), new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mBattleEditView.lockCurrentElement(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Logger.d(TAG, "onAnimationEnd ~~~" + position);
                        mBattleEditView.lockCurrentElement(false);
                        // Uses the icon layout's drawing cache, which was enabled above, as the
                        // head image, and the row's visible text as the name.
                        mBattleEditView.setPlayerHeadImageAndName(holder.iconLayout.getDrawingCache(), holder.nameText.getText() + "", finalPlayers.get(position));

                        finalPlayers.get(position).setIsChecked(true);
                        mSelectedPlayerList.add(finalPlayers.get(position));
                        // Re-marks the flags of the source list and of the opened team's list so
                        // that the checkmarks match the new selection.
                        setPlayerCheckedState(finalPlayers);
                        holder.iconLayout.destroyDrawingCache();
                        // Shows the finish hint once five or more players are placed. For example,
                        // the fifth placement, which takes the count from 4 to 5, shows it.
                        if(mSelectedPlayerList.size() >= 5) {
                            mTvPrompt.setVisibility(View.VISIBLE);
                            mTvPrompt.setText(R.string.battle_prompt_finish);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled flight only unlocks the element. Nothing is added to the
                        // selection, but a player already removed from the slot stays removed.
                        mBattleEditView.lockCurrentElement(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        } else {
            toast(getString(R.string.battle_prompt_select2));
        }
    }

    /**
     * Position 0 leaves the drill-down and returns to the team list. Other positions follow the
     * same checked-element, duplicate and fly rules as the hot list, using
     * mPlayerList.get(position - 1).
     */
    private void onTeamPlayerItemClick(final View view, final int position) {
        final ViewHolder holder;
        // position 0 is the "back" item; players start at position 1
        if(position == 0) {
            // Leaving is blocked during a flight, so the animation's end callback still finds the
            // same mPlayerList rows.
            if(mFlyView.isFlying()) return;
            mTabState = TAB_TEAM;
            // mPlayerList is kept but no longer restored, so the next team-tab tap shows teams.
            mIsTeamPlayer = false;
            mMyAdapterTeam.notifyDataSetChanged();
        } else {
            // Taps on rows beyond the current list size are ignored.
            if(position - 1 <mPlayerList.size()) {
                if(mBattleEditView.isCheckElement()) {
                    if(mSelectedPlayerList.contains(mPlayerList.get(position - 1))) {
                        toast(getString(R.string.battle_prompt_checked));
                    } else {
                        if(mFlyView.isFlying()) return;
                        if(mBattleEditView.getCurrentElementPlayerEntity()!=null) {
                            mBattleEditView.getCurrentElementPlayerEntity().setIsChecked(false);
                            mSelectedPlayerList.remove(mBattleEditView.getCurrentElementPlayerEntity());
                        }
                        holder = (ViewHolder)view.getTag();
                        holder.iconLayout.setDrawingCacheEnabled(true);
                        mFlyView.fly(holder.iconLayout, mBattleEditView.getCurrentElement().getTop(), mBattleEditView.getCurrentElement().getLeft(), mBattleEditView.getHeadImageWidth(), new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                mBattleEditView.lockCurrentElement(true);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mBattleEditView.lockCurrentElement(false);
                                mBattleEditView.setPlayerHeadImageAndName(holder.iconLayout.getDrawingCache(), holder.nameText.getText() + "", mPlayerList.get(position - 1));

                                mPlayerList.get(position - 1).setIsChecked(true);
                                mSelectedPlayerList.add(mPlayerList.get(position - 1));
                                setPlayerCheckedState(mPlayerList);
                                holder.iconLayout.destroyDrawingCache();
                                if (mSelectedPlayerList.size() >= 5) {
                                    mTvPrompt.setVisibility(View.VISIBLE);
                                    mTvPrompt.setText(R.string.battle_prompt_finish);
                                }
                                // Only the team and hot adapters are notified. The retired grid
                                // picks up the changes the next time its tab calls
                                // notifyDataSetChanged.
                                mMyAdapterTeam.notifyDataSetChanged();
                                mMyAdapterHot.notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                mBattleEditView.lockCurrentElement(false);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                } else {
                    toast(getString(R.string.battle_prompt_select2));
                }
            }
        }
    }

    /**
     * Same cache-first pattern as the full list. Valid data replaces mPlayerList, syncs the
     * checkmarks, switches to TAB_TEAM_PLAYER and sets mIsTeamPlayer. The cached copy and a
     * different network copy can therefore each apply in turn.
     */
    private void requestPlayerListByTeamId(final int teamId) {
        mEmptyView.show(true);
        final String url = ApiConfig.ApiUrls.BASE_URL +"/data/lineup/player/"+teamId;
        final String cachedJson =  com.alvoro.core.JsonCache.getInstance(getApplication()).get(url);
        if(!TextUtils.isEmpty(cachedJson)) {
            mEmptyView.show(false);
            TeamAndPlayerListModel model = JSON.parseObject(cachedJson,TeamAndPlayerListModel.class);
            // A model with no players leaves the current tab and the current list unchanged, apart
            // from hiding the empty view.
            if(model!=null&&model.getPlayers()!=null) {
                mPlayerList = model.getPlayers();
                setPlayerCheckedState(mPlayerList);
                mTabState = TAB_TEAM_PLAYER;
                mGridViewTeam.fullScroll(33);
                mIsTeamPlayer = true;
                mMyAdapterTeam.notifyDataSetChanged();
            }
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(!TextUtils.isEmpty(response)) {
                    mEmptyView.show(false);
                    if(!response.equals(cachedJson)) {
                        com.alvoro.core.JsonCache.getInstance(getApplication()).put(url,response);
                        TeamAndPlayerListModel model = JSON.parseObject(response,TeamAndPlayerListModel.class);
                        if(model!=null&&model.getPlayers()!=null) {
                            mPlayerList = model.getPlayers();
                            setPlayerCheckedState(mPlayerList);
                            mTabState = TAB_TEAM_PLAYER;
                            mGridViewTeam.fullScroll(33);
                            mIsTeamPlayer = true;
                            mMyAdapterTeam.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the main list, errors are shown only when no cached copy exists. The
                // refresh retries the same team id.
                if(TextUtils.isEmpty(cachedJson)) {
                    AppUtils.handleVolleyError(getApplicationContext(), error, new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            requestPlayerListByTeamId(teamId);
                        }
                    });
                }
            }
        });
        request.addHeaders(getHeader());
        request.setShouldCache(false);
        addRequest(request);
    }

    /**
     * Writes the bitmap to the cache dir as a JPEG at quality 70. The path is put into the intent
     * before writing and removed again if writing fails. Failures are printed, never thrown.
     */
    public void saveBitmap(Bitmap bitmap,Intent intent) {
        // Deletes any earlier snapshot with the same name before writing, so a failed write cannot
        // leave the old image behind under the path.
        File f = new File(getCacheDir(), tempName);
        intent.putExtra("battle",f.getAbsolutePath());
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // compress() returning false counts as a failure in the same way as an exception.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                intent.removeExtra("battle");
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            intent.removeExtra("battle");
        } catch (IOException e) {
            e.printStackTrace();
            intent.removeExtra("battle");
        } finally {
            if(fos!=null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    intent.removeExtra("battle");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The snapshot lives for as long as this activity does. The preview is given only its
        // path, so the file must stay until this screen is destroyed.
        File f = new File(getCacheDir(), tempName);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Creates the dialog once, not cancelable by touching outside it, and reuses it on later taps
     * of Next.
     */
    private void showDialog() {
        if (null == mDialog) {
            mDialog = new ProgressContentDialog(this, getString(R.string.create_battle_prompt));
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (null != mDialog) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * Only the preview's "isFinish" extra matters; the request and result codes are ignored. When
     * it is set, this screen closes, first passing the returned "path" back with result code 0 if
     * it was opened from a circle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {
            boolean isFinish = data.getBooleanExtra("isFinish",false);
            if(isFinish) {
                if(isFromCircle) {
                    setResult(0,new Intent().putExtra("path",data.getStringExtra("path")));
                }
                finish();
            }
        }
    }

    /**
     * All prompts here go through ToastUtils with the same second argument.
     */
    private void toast(String msg) {
        ToastUtils.show(msg, true);
    }
}
