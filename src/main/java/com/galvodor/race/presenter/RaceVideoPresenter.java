/*
 * Concrete video presenter that adds nothing to the contract's abstract presenter.
 */
package com.galvodor.race.presenter;

import com.galvodor.race.contract.RaceVideoContract;

public class RaceVideoPresenter extends RaceVideoContract.Presenter {
}
