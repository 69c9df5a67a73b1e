package app.offscreen.auth

/** A source whose flag is read through queryFlag. */
interface ReportSource {
    fun queryFlag(): Any
}
