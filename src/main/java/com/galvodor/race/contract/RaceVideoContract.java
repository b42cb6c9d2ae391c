/*
 * Groups the video screen's MVP types: an abstract presenter typed on the video view interface,
 * alongside empty view and model interfaces.
 */
package com.galvodor.race.contract;

import com.ralvador.mvpframework.model.IMvpModel;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

public interface RaceVideoContract {

    abstract class Presenter extends BasePresenter<IRaceVideoView> {

    }

    interface IRaceVideoView extends IMvpView {

    }

    interface IRaceVideoModel extends IMvpModel {

    }

}
