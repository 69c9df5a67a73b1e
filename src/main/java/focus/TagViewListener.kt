package focus

/** What a tag row's holder keeps to reach the list it belongs to. */
interface TagViewListener
