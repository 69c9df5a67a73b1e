/*
 * Stores a growable sequence of bits as a chain of 64-bit blocks, where each method handles
 * indices below 64 itself and passes larger ones to next with 64 subtracted. insertAt and removeAt
 * shift the bits of a block and carry the top or bottom bit across the chain, so every later
 * position moves by one. setBit, isSet, insertAt and removeAt create missing blocks when an index
 * reaches past the chain, while clearBit, clearAll and cardinalityBefore stop at its end. The
 * no-argument constructor always sets kind to 0, the case toString prints in binary.
 */
package app.ui

import java.io.EOFException

/**
 * Shared holder: kind 0 is a bit set chained in blocks of 64 bits, kind 1 reads
 * header lines from a source, kind 2 keeps a checked value.
 */
class LayeredBitSet {
    @JvmField
    val kind: Int
    @JvmField
    var bits: Long = 0L
    /**
     * Following block holding positions 64 and up relative to this one, or null at the end of the
     * chain; it is cast to LayeredBitSet wherever it is used.
     */
    @JvmField
    var next: Any? = null

    constructor() {
        kind = 0
        bits = 0L
        next = null
    }

    fun clearBit(i: Int) {
        if (i >= 64) {
            // Clearing past the end of the chain does nothing, since missing blocks read as zero.
            val layeredBitSet = next as LayeredBitSet?
            layeredBitSet?.clearBit(i - 64)
        } else {
            bits = bits and (1L shl i).inv()
        }
    }

    /**
     * Counts set bits at positions below i across the chain; e.g. 5 bits set here and next bits
     * 0b101 with i = 66 gives 5 + count(0b101 and 0b11) = 6.
     */
    fun cardinalityBefore(i: Int): Int {
        val layeredBitSet = next as LayeredBitSet?
        if (layeredBitSet == null) {
            return if (i >= 64) {
                bits.countOneBits()
            } else {
                (bits and ((1L shl i) - 1L)).countOneBits()
            }
        }
        return if (i < 64) {
            (bits and ((1L shl i) - 1L)).countOneBits()
        } else {
            val cardinalityBefore = layeredBitSet.cardinalityBefore(i - 64)
            bits.countOneBits() + cardinalityBefore
        }
    }

    fun ensureNext() {
        if (next == null) {
            next = LayeredBitSet()
        }
    }

    fun isSet(i: Int): Boolean {
        if (i >= 64) {
            // Even a read past the end appends an empty block.
            ensureNext()
            return (next as LayeredBitSet).isSet(i - 64)
        }
        return (bits and (1L shl i)) != 0L
    }

    fun insertAt(i: Int, value: Boolean) {
        if (i >= 64) {
            ensureNext()
            return (next as LayeredBitSet).insertAt(i - 64, value)
        }
        val oldBits = bits
        val isLeadingOne = (oldBits and java.lang.Long.MIN_VALUE) != 0L
        val lowMask = (1L shl i) - 1L
        // Bits from i up move one place higher, e.g. bits 0b1011 with i = 2 becomes 0b10011, then
        // setting bit 2 gives 0b10111.
        bits = ((oldBits and lowMask.inv()) shl 1) or (oldBits and lowMask)
        if (value) {
            setBit(i)
        } else {
            clearBit(i)
        }
        // The bit shifted out of the top moves into the next block
        if (isLeadingOne || next != null) {
            ensureNext()
            (next as LayeredBitSet).insertAt(0, isLeadingOne)
        }
    }

    fun removeAt(i: Int): Boolean {
        if (i >= 64) {
            ensureNext()
            return (next as LayeredBitSet).removeAt(i - 64)
        }
        val mask = 1L shl i
        val lowMask = mask - 1L
        val isLeadingOne = (bits and mask) != 0L
        bits = bits and mask.inv()
        // Bit i is already cleared, so the rotation only moves the bits above i down one place,
        // e.g. 0b10111 with i = 2 becomes 0b1011 with top bit 0.
        bits = (bits and lowMask) or java.lang.Long.rotateRight(bits and lowMask.inv(), 1)
        // Pull the lowest bit of the next block into the top of this one
        val layeredBitSet = this.next as LayeredBitSet?
        if (layeredBitSet != null) {
            if (layeredBitSet.isSet(0)) {
                setBit(63)
            }
            (this.next as LayeredBitSet).removeAt(0)
        }
        // Returns the value of the removed bit.
        return isLeadingOne
    }

    fun clearAll() {
        bits = 0L
        val layeredBitSet = next as LayeredBitSet?
        if (layeredBitSet != null) {
            layeredBitSet.clearAll()
        }
    }

    fun setBit(i: Int) {
        if (i >= 64) {
            ensureNext()
            return (next as LayeredBitSet).setBit(i - 64)
        }
        bits = bits or (1L shl i)
    }

    override fun toString(): String {
        return when (kind) {
            0 -> {
                if (next == null) {
                    // Leading zeros are dropped, and later blocks print to the left of "xx" and
                    // this block.
                    java.lang.Long.toBinaryString(this.bits)
                } else {
                    "${next}xx${java.lang.Long.toBinaryString(this.bits)}"
                }
            }
            else -> super.toString()
        }
    }
}
