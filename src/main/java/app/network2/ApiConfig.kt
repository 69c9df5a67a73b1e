package app.network2

/**
 * The server address is a setting: the system property solviria.api.baseUrl, read on each client
 * build, so runs and tests point it at a server on this machine.
 */
object ApiConfig {

    val baseUrl: String
        get() = System.getProperty("solviria.api.baseUrl", "http://127.0.0.1:8080/")
}
