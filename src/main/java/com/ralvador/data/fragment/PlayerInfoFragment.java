/*
 * Player data page that reuses CoachInfoFragment whole. It changes only the page name and adds the
 * tab position to the arguments.
 */
package com.ralvador.data.fragment;

/**
 * 球员资料页：球员和教练同属人物，资料接口、基本信息、履历和荣誉的显示与CoachInfoFragment相同
 */
public class PlayerInfoFragment extends CoachInfoFragment {

    /**
     * @param position 所在标签页的位置
     */
    public static PlayerInfoFragment newInstance(String playerId, int position) {
        PlayerInfoFragment fragment = new PlayerInfoFragment();
        // Takes the argument bundle built by CoachInfoFragment.newInstance, then adds position to
        // it.
        fragment.setArguments(CoachInfoFragment.newInstance(playerId).getArguments());
        fragment.getArguments().putInt("position", position);
        return fragment;
    }

    @Override
    public String getPageGenericName() {
        return "/player/data";
    }
}
