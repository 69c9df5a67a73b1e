package app.block

import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * Fills the block grid of a statistic page.
 */
object BlockListUtils {

    /**
     * Splits [startMillis, endMillis) into blocks of [intervalMillis] and adds one block item each
     * to [blockListData]: TYPE_USE where an item overlaps the block, TYPE_NOT_USE where none does,
     * and TYPE_INVALID for blocks that have not begun yet.
     */
    fun fillBlockItems(
        intervalMillis: Long,
        startMillis: Long,
        endMillis: Long,
        items: List<IHasDateStatisticItemData>,
        blockListData: INewStatisticView.BlockListData
    ) {
        val now = System.currentTimeMillis()
        var blockStart = startMillis
        while (blockStart < endMillis) {
            val blockEnd = blockStart + intervalMillis
            val type = when {
                blockStart > now -> INewStatisticView.BlockItemData.TYPE_INVALID
                items.any { it.itemStart.time < blockEnd && it.itemEnd.time > blockStart } ->
                    INewStatisticView.BlockItemData.TYPE_USE
                else -> INewStatisticView.BlockItemData.TYPE_NOT_USE
            }
            blockListData.itemList.add(INewStatisticView.BlockItemData(type))
            blockStart = blockEnd
        }
    }
}
