package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import moxy.MvpView

/**
 * The bonus program's rules are static text in the layout, so the view has no commands.
 */
interface BonusInfoView : MvpView
