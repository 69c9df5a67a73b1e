package com.solviria.offscreen.newStatistic

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.newstatistic.ui.NewStatisticActivity
import app.newstatistic.ui.NewStatisticPresenter
import binding.ChooseTimerBinding

/*
 * The names under which the statistic screens built on NewStatisticActivity read its views
 * (ChooseTimerBinding, kind 3) and its presenter.
 */

/** The page pager. */
val ChooseTimerBinding.viewPager: ViewPager2 get() = pager as ViewPager2

/** The screen title. */
val ChooseTimerBinding.titleView: TextView get() = title as TextView
val ChooseTimerBinding.titleText: View get() = title

val NewStatisticActivity.statisticPresenter: NewStatisticPresenter get() = getStatisticPresenter()
