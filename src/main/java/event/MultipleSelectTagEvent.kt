package event

import com.solviria.offscreen.data.db.module.Tag

// 多选标签事件
data class MultipleSelectTagEvent(val tagList: MutableList<Tag>,val fragmentTag: String)
