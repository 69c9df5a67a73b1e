/*
 * Makes a RecyclerView item fill its parent and its progress view a square three quarters of the
 * screen width. The width is measured once from the real display metrics and kept in
 * Logger.screenWidth, so later holders reuse the cached value.
 */
package app.home

import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import binding.AppOperationBinding
import app.core.PageManager
import app.log.Logger
import androidx.recyclerview.widget.RecyclerView

class CircularProgressViewHolder(val binding: AppOperationBinding)
    : RecyclerView.ViewHolder(binding.root) {

    init {

        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val pv = binding.progressView
        val lp = pv.layoutParams

        //一次性计算
        if (Logger.screenWidth < 0) {
            val dm = DisplayMetrics()
            (PageManager.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay
                    .getRealMetrics(dm)

            Logger.screenWidth = dm.widthPixels
        }

        // For example, a 1080-pixel-wide screen gives an 810-pixel square.
        val size = (Logger.screenWidth.toDouble() * 0.75).toInt()
        lp.height = size
        lp.width = size

        pv.layoutParams = lp

    }

}
