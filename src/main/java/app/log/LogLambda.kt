/*
 * Wraps one message as a deferred log call. The two-argument constructor logs at level 3 under the
 * given tag, and the one-argument constructor logs at level 4 under the fixed tag
 * UsageEventsHelper. invoke builds a fresh printer each time and writes only when the level is at
 * least its minLevel; for example, minLevel 4 drops level-3 messages.
 */
package app.log

import logging.LogBuilder
import logconfig.LogConfig

class LogLambda : () -> Unit {
    val level: Int
    val tag: String
    val message: String

    constructor(tag: String, message: String) {
        level = 0
        this.tag = tag
        this.message = message
    }

    constructor(message: String) {
        level = 1
        tag = "UsageEventsHelper"
        this.message = message
    }

    override fun invoke() {
        when (level) {
            0 -> {
                val builder = LogBuilder()
                builder.tag = tag
                val printer = builder.build()
                if (3 >= (printer.config as LogConfig).minLevel) {
                    printer.log(3, message)
                }
            }
            else -> {
                val builder = LogBuilder()
                builder.tag = tag
                val printer = builder.build()
                if (4 >= (printer.config as LogConfig).minLevel) {
                    printer.log(4, message)
                }
            }
        }
    }
}
