/*
 * Flattens every list in a map result into one list and passes a uniformly random element to
 * callback. An empty total makes Random.nextInt throw IllegalArgumentException.
 */
package app.log

import kotlin.random.Random

class RandomItemCallback(val callback: (Any?) -> Unit) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val topCategoryList = ArrayList<Any>()
        val resultMap = result as HashMap<String, List<Any>>
        for (key in resultMap.keys) {
            val list = resultMap[key]
            list?.let {
                topCategoryList.addAll(it)
            }
        }
        callback(topCategoryList[Random.nextInt(topCategoryList.size)])
    }
}
