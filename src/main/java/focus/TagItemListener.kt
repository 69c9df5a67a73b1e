package focus

/** Hands a tag row the adapter that holds its selection state. */
class TagItemListener(val adapter: TagListAdapter) : TagViewListener
