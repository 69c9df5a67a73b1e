/*
 * A selectable list row that carries one application's serializable info, plus its selection and
 * text-hiding flags.
 */
package app.dialog

import com.solviria.offscreen.view.dialog.BottomListDialog.Companion.SerializableApplicationInfo

class ApplicationItem(val applicationInfo: SerializableApplicationInfo, isSelected: Boolean, isHideText: Boolean) :
    SelectData(isSelected, isHideText, false)
