package app.log

import android.os.Build

/**
 * The help pages that show how to allow auto-start on each phone brand. The addresses are
 * placeholders on the project's example help host, one page per brand.
 */
object PhoneBrandUtils {
    const val defaultUrl = "https://help.example/auto-start"
    const val huaweiUrl = "$defaultUrl/huawei"
    const val xiaomiUrl = "$defaultUrl/xiaomi"
    const val samsungUrl = "$defaultUrl/samsung"
    const val oppoUrl = "$defaultUrl/oppo"
    const val vivoUrl = "$defaultUrl/vivo"
    const val meizuUrl = "$defaultUrl/meizu"
    const val onePlusUrl = "$defaultUrl/oneplus"
    const val smartisanUrl = "$defaultUrl/smartisan"

    /** Build.BRAND in lower case, except OnePlus, which the callers spell "onePlus". */
    fun getBrand(): String {
        val brand = (Build.BRAND ?: "").lowercase()
        return if (brand == "oneplus") "onePlus" else brand
    }
}
