// Stand-in for play-services-measurement's internal flag holders (not served on Maven Central); their names were lost.
// Each flag reads as off.
package com.google.android.gms.internal.measurement

import java.util.function.Supplier

interface D3_2 {
    fun a(): Any = false

    companion object {
        @JvmField
        val b: D3_2 = object : E3_2 {}
    }
}

interface E3_2 : D3_2

object B3_2 {
    @JvmField
    val b: Supplier<Any> = Supplier { D3_2.b }
}

interface Y2_2 {
    fun a(): Any = false

    companion object {
        @JvmField
        val a: Y2_2 = object : V2_2 {}
    }
}

interface V2_2 : Y2_2

object W2_2 {
    @JvmField
    val b: Supplier<Any> = Supplier { Y2_2.a }
}
