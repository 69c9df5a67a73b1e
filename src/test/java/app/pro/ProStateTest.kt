/*
 * Checks that ProState reports not Pro before any test changes it.
 */
package app.pro

import org.junit.Assert.assertFalse
import org.junit.Test

class ProStateTest {

    @Test
    fun startsAsNotPro() {
        assertFalse(ProState.isPro)
    }
}
