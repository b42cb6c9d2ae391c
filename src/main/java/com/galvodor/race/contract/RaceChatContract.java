/*
 * Groups the chat screen's MVP types: an abstract presenter typed on the chat view interface,
 * alongside empty view and model interfaces.
 */
package com.galvodor.race.contract;

import com.ralvador.mvpframework.model.IMvpModel;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

public interface RaceChatContract {

    abstract class Presenter extends BasePresenter<IRaceChatView> {

    }

    interface IRaceChatView extends IMvpView {

    }

    interface IRaceChatModel extends IMvpModel {

    }

}
