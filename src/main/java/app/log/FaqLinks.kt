/*
 * Reads the FAQ URL string from resources once, when the object initializes.
 */
package app.log

import app.core.ResourceUtils
import app.res2.StringResources

object FaqLinks {

    val FAQ_URL: String = ResourceUtils.getString2(StringResources.url_config_faq_url)
}
