package app.timeline

import android.content.Intent
import android.view.View
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.timeline.TimelineActivity
import app.log.DateUtils2

/**
 * Event listener class for the timeline activity:
 * Actions types:
 * 0: finish the activity
 * 1: back to prev day
 * 2: advance to next day
 * 3: start pro activity
 * 4: back to prev day
 * others:
 * advance to next day
 */
class TimelineActionListener(val activity : TimelineActivity, val actionType : Int) : View.OnClickListener{

    /**
     * A day step shifts the selected date by one calendar day, so a daylight-saving change
     * keeps the time of day. The date must be assigned before
     * loadData(true) so the reload reads the new day.
     */
    override fun onClick(v: View) {
        when(actionType){
            0->{
                activity.finish()
            }
            1->{
                val presenter = activity.getTimelinePresenter()
                presenter.date = DateUtils2.shiftDays(presenter.date, -1)
                presenter.updateView(true)
            }
            2->{
                val presenter = activity.getTimelinePresenter()
                presenter.date = DateUtils2.shiftDays(presenter.date, 1)
                presenter.updateView(true)
            }
            3->{
                activity.startActivity(Intent(activity, ProActivity::class.java))
            }
            4->{
                val presenter = activity.getTimelinePresenter()
                presenter.date = DateUtils2.shiftDays(presenter.date, -1)
                presenter.updateView(true)
            }
            else->{
                val presenter = activity.getTimelinePresenter()
                presenter.date = DateUtils2.shiftDays(presenter.date, 1)
                presenter.updateView(true)
            }
        }
    }
}
