/*
 * Shows the teams of a FavTeamEntity in a grid and lets the user follow or unfollow each one by
 * tapping it. The entity comes from the newInstance arguments read in onCreate or from setData.
 * setData also refreshes the adapter once the view exists. onActivityCreated builds the adapter
 * from the entity's list, so an entity must be present by then. Each tap flips that item's
 * followed flag in place and passes the item to the callback given to setFavTeamCallBack.
 * getSelectedFavTeams later collects every non-null item whose flag is set.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SubscriptionItem2Adapter;
import com.ralvador.news.callback.FavTeamCallBack;
import com.ralvador.news.entity.FavTeamEntity;
import com.alvoro.core.Lang;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class FavTeamFragment extends BaseFragment {

    /**
     * Stores the entity as a Serializable under the "entity" key, which is the key onCreate reads
     * back.
     */
    public static FavTeamFragment newInstance(FavTeamEntity entity) {
        FavTeamFragment fragment = new FavTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Its list items are the same objects the adapter shows, and taps change them in place.
     */
    private FavTeamEntity mTeamEntity;
    private SubscriptionItem2Adapter mAdapter;
    private FavTeamCallBack mFavTeamCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the entity from the arguments that newInstance sets, unless setData already
        // stored one.
        Bundle arguments = getArguments();
        if (null == mTeamEntity && null != arguments) {
            mTeamEntity = (FavTeamEntity) arguments.getSerializable("entity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fav_team, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created only here, so a setData call made before this point just stores
        // the entity for this step to use.
        if (getView() != null) {
            GridView gridView = getView().findViewById(R.id.gridview);
            mAdapter = new SubscriptionItem2Adapter(getContext(), mTeamEntity.getList());
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Rejects a position outside the current list, which can happen if the list
                    // was emptied or replaced. The exit hook is called before this return and the
                    // next one so that every enter call gets a matching exit.
                    if (Lang.isEmpty(mTeamEntity.getList()) || position < 0 || position >= mTeamEntity.getList().size()) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    FavTeamEntity favTeamEntity = mTeamEntity.getList().get(position);
                    if (null == favTeamEntity) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    // Flips the flag on the shared list item, so getSelectedFavTeams sees the
                    // change without any copy. For example, an item with followed false becomes
                    // true, and the callback receives it with true.
                    favTeamEntity.setFollowed(!favTeamEntity.isFollowed());
                    if (mFavTeamCallBack != null) {
                        mFavTeamCallBack.favTeamCallBack(favTeamEntity);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null, not an empty list, when there is no entity or its list is empty. Otherwise it
     * returns a new list, possibly empty, of the followed non-null items in list order.
     */
    public List<FavTeamEntity> getSelectedFavTeams() {
        if (null == mTeamEntity || Lang.isEmpty(mTeamEntity.getList())) {
            return null;
        }

        List<FavTeamEntity> selectedEntities = new ArrayList<>();
        for (FavTeamEntity favTeamEntity : mTeamEntity.getList()) {
            if (null != favTeamEntity && favTeamEntity.isFollowed()) {
                selectedEntities.add(favTeamEntity);
            }
        }
        return selectedEntities;
    }

    public void setFavTeamCallBack(FavTeamCallBack mFavTeamCallBack) {
        this.mFavTeamCallBack = mFavTeamCallBack;
    }

    /**
     * Replaces the entity and, once the adapter exists, pushes the new list to it. Before
     * onActivityCreated only the field changes.
     */
    public void setData(FavTeamEntity entity) {
        this.mTeamEntity = entity;
        if (null != mAdapter) {
            mAdapter.setData(mTeamEntity.getList());
            mAdapter.notifyDataSetChanged();
        }
    }
}
