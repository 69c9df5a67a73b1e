// Stand-in for the app's account and billing server (the real one can't be had): a small local
// HTTP server on this machine. It keeps users, codes, tokens and orders in memory, prints each
// verification code instead of sending an SMS, and never takes a payment: orders stay unpaid and
// no user gets a membership, unless a test's own call gives one (grantMembership).
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.UUID

/**
 * Serves each request through one handler that holds this instance's lock, so the maps and
 * grantMembership never run at the same time. Requests are matched as "METHOD path" strings.
 * getCode stores a code that signUp or resetPassword then spends. signUp and signIn hand out
 * tokens, and bearer turns a token back into the phone that keys orders, sign-out and memberships.
 * A handler's Fail becomes its status and message, and any other runtime error becomes a 400.
 */
class StandInServer {

    /**
     * Carries the HTTP status that answer sends with the message as plain text.
     */
    private class Fail(val code: Int, message: String) : Exception(message)

    private class Order(val id: String, val phone: String, val productId: String)

    private val gson = Gson()
    private val random = SecureRandom()
    private val passwords = HashMap<String, String>()
    /**
     * One pending code per phone; a new getCode replaces the old one.
     */
    private val codes = HashMap<String, String>()
    /**
     * Token to phone; a phone may hold several tokens at once.
     */
    private val tokens = HashMap<String, String>()
    private val orders = HashMap<String, Order>()
    private val memberships = HashMap<String, Map<String, Any>>()
    private val products = mapOf(
        "tech.solviria.offscreen_android.domestic.pro" to mapOf(
            "title" to "Pro", "productId" to "tech.solviria.offscreen_android.domestic.pro",
            "price" to "1800", "type" to "membership", "duration" to "lifetime"
        )
    )

    /** Binds the loopback address; port 0 takes a free port (see HttpServer.address). */
    fun start(port: Int): HttpServer {
        /**
         * A backlog of 0 leaves the queue length to the system default.
         */
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> synchronized(this) { answer(exchange) } }
        http.start()
        return http
    }

    private fun answer(exchange: HttpExchange) {
        var code = 200
        var body: Any? = null
        try {
            // Trailing slashes are trimmed, so "/users/signIn/" matches, while "/" becomes "GET "
            // and falls to the 404 branch.
            body = route(exchange.requestMethod + " " + exchange.requestURI.path.trimEnd('/'), exchange)
            // A null result, such as GET memberships for a user without one, gives 204 with no
            // body.
            if (body == null) code = 204
        } catch (e: Fail) {
            code = e.code
            body = e.message
        } catch (e: RuntimeException) {
            code = 400
            body = "bad request"
        }
        val bytes = when (body) {
            null -> null
            is String -> body.toByteArray()
            else -> gson.toJson(body).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (body is String) "text/plain; charset=utf-8" else "application/json")
        // A length of -1 tells HttpServer that the response has no body.
        exchange.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1L)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun route(request: String, exchange: HttpExchange): Any? {
        val json = if (exchange.requestMethod == "POST") {
            // An empty body parses to null and is treated as an empty object.
            gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) ?: JsonObject()
        } else JsonObject()
        // Numbers are accepted too: asString gives their text, so a phone sent as 13800000000
        // still matches.
        fun field(name: String): String = json.get(name)?.asString ?: throw Fail(400, "missing $name")
        return when (request) {
            "POST /users/getCode" -> {
                // The result always has six digits, from 100000 to 999999.
                val code = (100000 + random.nextInt(900000)).toString()
                codes[field("phone")] = code
                println("verification code for ${field("phone")}: $code")
                null
            }
            "POST /users/signUp" -> {
                val phone = field("phone")
                // The user is checked before useCode, so a 409 leaves the code unspent, but a
                // missing password fails only after the code is spent.
                if (passwords.containsKey(phone)) throw Fail(409, "user already exists")
                useCode(phone, field("code"))
                passwords[phone] = field("password")
                // Earlier tokens of the phone stay valid; each sign-in adds one more.
                mapOf("token" to newToken(phone))
            }
            "POST /users/signIn" -> {
                val phone = field("phone")
                val password = passwords[phone] ?: throw Fail(404, "unknown user")
                if (password != field("password")) throw Fail(401, "wrong password")
                mapOf("token" to newToken(phone))
            }
            "POST /users/resetPassword" -> {
                val phone = field("phone")
                if (!passwords.containsKey(phone)) throw Fail(404, "unknown user")
                useCode(phone, field("code"))
                passwords[phone] = field("password")
                // Every token of the phone is dropped, signing out all of its sessions.
                tokens.values.removeIf { it == phone }
                null
            }
            "POST /users/signOut" -> {
                // An unknown token is answered 401 by bearer before anything is removed.
                tokens.remove(bearer(exchange).first)
                null
            }
            "POST /products/info" -> products[field("productId")] ?: throw Fail(404, "unknown product")
            "POST /orders" -> {
                val phone = bearer(exchange).second
                val productId = field("productId")
                // The order is stored before the payment method is read, so an unknown method
                // still leaves an order behind.
                if (!products.containsKey(productId)) throw Fail(404, "unknown product")
                val order = Order(UUID.randomUUID().toString(), phone, productId)
                orders[order.id] = order
                when (field("paymentMethod")) {
                    "alipay" -> mapOf(
                        "orderId" to order.id,
                        "orderInfo" to mapOf("signedString" to "out_trade_no=${order.id}&product_id=$productId")
                    )
                    "tenpay" -> mapOf(
                        "orderId" to order.id,
                        "orderInfo" to mapOf(
                            "result" to mapOf(
                                "appid" to "", "partnerid" to "", "prepayid" to order.id, "package" to "Sign=WXPay",
                                "noncestr" to UUID.randomUUID().toString(),
                                "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to ""
                            )
                        )
                    )
                    else -> throw Fail(400, "unknown payment method")
                }
            }
            "POST /orders/confirm" -> {
                val phone = bearer(exchange).second
                val order = orders[field("orderId")]
                // An order of another user gets the same 404 as a missing one.
                if (order == null || order.phone != phone) throw Fail(404, "unknown order")
                mapOf("status" to "created", "membership" to null)
            }
            "GET /memberships" -> memberships[bearer(exchange).second]
            else -> throw Fail(404, "not found")
        }
    }

    /** For tests only: the phone's user gets this membership (GET memberships answers it). */
    @Synchronized
    fun grantMembership(phone: String, type: String, startDate: Long, endDate: Long) {
        val now = System.currentTimeMillis()
        // The id is one more than the number of phones granted so far: a first grant gets 1, and
        // granting the same phone again gets 2.
        memberships[phone] = mapOf(
            "createdAt" to now, "updatedAt" to now, "id" to 1L + memberships.size, "type" to type,
            "startDate" to startDate, "endDate" to endDate
        )
    }

    private fun useCode(phone: String, code: String) {
        // A missing code compares unequal, and a wrong code stays stored, so the user can try
        // again.
        if (codes[phone] != code) throw Fail(400, "wrong code")
        codes.remove(phone)
    }

    private fun newToken(phone: String): String = UUID.randomUUID().toString().also { tokens[it] = phone }

    /** The token of the Authorization header and its user's phone; 401 for a missing or stale one. */
    private fun bearer(exchange: HttpExchange): Pair<String, String> {
        // Without the header the token is "", which matches no entry and gives 401.
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: ""
        return token to (tokens[token] ?: throw Fail(401, "not signed in"))
    }

    companion object {

        /** Port from the first argument, else the property server.port, else 8080. */
        @JvmStatic
        fun main(args: Array<String>) {
            // A non-numeric argument throws NumberFormatException, and port 0 is printed as the
            // port actually bound.
            val port = args.firstOrNull()?.toInt() ?: System.getProperty("server.port", "8080").toInt()
            val http = StandInServer().start(port)
            println("stand-in server at http://127.0.0.1:${http.address.port}/")
        }
    }
}
