/*
 * Concrete chat presenter that adds nothing to the contract's abstract presenter.
 */
package com.galvodor.race.presenter;

import com.galvodor.race.contract.RaceChatContract;

public class RaceChatPresenter extends RaceChatContract.Presenter {
}
