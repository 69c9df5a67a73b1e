package event

import com.solviria.offscreen.data.db.module.Tag

// 单选标签事件
data class SingleSelectTagEvent(val tag: Tag,val fragmentTag: String)
