/*
 * Holds a tag row's binding and its bound TagItem, and provides the slide-back animation that
 * TagSwipeCallback runs after a swipe.
 */
package focus

import binding.TagListItemViewBinding
import android.animation.ObjectAnimator
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AnimatorCallbackAdapter

class TagViewHolder(val binding: TagListItemViewBinding, viewListener: TagItemListener) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be assigned when the row is bound; reading it earlier throws.
     */
    lateinit var tagItem: TagItem

    val viewListener: TagViewListener = viewListener

    init {
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun animateSwipeReset(endCallback: () -> Unit) {
        // Animates the content layout from its current offset back to 0 over 200 ms, then runs
        // endCallback through the listener.
        val animator = ObjectAnimator.ofFloat(binding.tagListItemViewContentLayout, "translationX", 0f)
        animator.duration = 200
        animator.addListener(AnimatorCallbackAdapter(endCallback, 5))
        animator.start()
    }
}
