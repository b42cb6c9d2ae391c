/*
 * Fragment that inflates the race video layout and keeps a reference to the RaceVideoView inside
 * it. The CreatePresenter annotation names RaceVideoPresenter, and the fragment itself acts as the
 * view side of RaceVideoContract. Its lifecycle overrides only forward to the base class.
 */
package com.galvodor.race;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.news.fragment.BaseMvpFragment;
import com.galvodor.news.R;
import com.galvodor.race.contract.RaceVideoContract;
import com.galvodor.race.presenter.RaceVideoPresenter;

@CreatePresenter(RaceVideoPresenter.class)
public class RaceVideoFragment extends BaseMvpFragment<RaceVideoContract.IRaceVideoView, RaceVideoContract.Presenter> implements RaceVideoContract.IRaceVideoView {
    private RaceVideoView mRaceVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.race_video_fragment, null);
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        // The id comes from com.football.core.R, not this module's R, so the inflated layout must
        // hold a RaceVideoView under that id or the cast fails.
        mRaceVideoView = (RaceVideoView) view.findViewById(com.football.core.R.id.race_video);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
