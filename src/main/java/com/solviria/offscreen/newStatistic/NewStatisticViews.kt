package com.solviria.offscreen.newStatistic

import android.widget.TextView
import app.newstatistic.ui.NewStatisticActivity
import app.newstatistic.ui.NewStatisticPresenter
import binding.ChooseTimerBinding

/*
 * The names under which the statistic screens built on NewStatisticActivity read its views
 * (ChooseTimerBinding, kind 3) and its presenter.
 */

/** The screen title. */
val ChooseTimerBinding.titleView: TextView get() = title as TextView

val NewStatisticActivity.statisticPresenter: NewStatisticPresenter get() = getStatisticPresenter()
