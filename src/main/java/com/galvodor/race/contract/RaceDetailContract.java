/*
 * Groups the detail screen's MVP types: an abstract presenter typed on the detail view interface,
 * alongside empty view and model interfaces.
 */
package com.galvodor.race.contract;

import com.ralvador.mvpframework.model.IMvpModel;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

public interface RaceDetailContract {

    abstract class Presenter extends BasePresenter<IRaceDetailView> {

    }

    interface IRaceDetailView extends IMvpView {

    }

    interface IRaceDetailModel extends IMvpModel {

    }
}
