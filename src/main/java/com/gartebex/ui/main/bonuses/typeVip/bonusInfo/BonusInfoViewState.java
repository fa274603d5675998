/*
 * Empty view state, as BonusInfoView declares no commands to record.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo;

import moxy.viewstate.MvpViewState;

public class BonusInfoViewState extends MvpViewState<BonusInfoView> implements BonusInfoView {
}
