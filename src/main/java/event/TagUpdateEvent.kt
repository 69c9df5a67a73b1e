/*
 * Event carrying an updated Tag and whether it is new.
 */
package event

import com.solviria.offscreen.data.db.module.Tag

data class TagUpdateEvent(val tag: Tag,val isNewTag:Boolean)
