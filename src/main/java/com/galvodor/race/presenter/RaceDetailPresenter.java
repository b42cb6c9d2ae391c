/*
 * Concrete detail presenter that adds nothing to the contract's abstract presenter.
 */
package com.galvodor.race.presenter;

import com.galvodor.race.contract.RaceDetailContract;

public class RaceDetailPresenter extends RaceDetailContract.Presenter {


}
