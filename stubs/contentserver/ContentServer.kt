// Stand-in for the app's content and service servers (not to be had here): appkeys, the video category tree,
// paged video lists, feedback, update, and placeholder images and videos, all computed from catalogue.json.
package contentserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import javax.imageio.ImageIO

object ContentServer {
    const val PORT = 8097
    private val gson = Gson()
    private var server: HttpServer? = null
    val feedbacks = mutableListOf<JsonObject>()

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull() ?: "stubs/contentserver/catalogue.json")
        println("content server on 127.0.0.1:$PORT")
    }

    @Synchronized
    fun start(catalogueFile: String = "stubs/contentserver/catalogue.json") {
        if (server != null) return
        val catalogue = gson.fromJson(File(catalogueFile).readText(), JsonObject::class.java)
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(catalogue, exchange)
                } catch (e: Exception) {
                    send(exchange, 500, "text/plain", e.toString().toByteArray())
                }
            }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun appkey(account: String) = MessageDigest.getInstance("SHA-256")
        .digest("symphony:$account".toByteArray()).joinToString("") { "%02x".format(it) }.take(32)

    private fun handle(catalogue: JsonObject, exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val host = "http://" + exchange.requestHeaders.getFirst("Host") + "/"
        val accounts = catalogue.getAsJsonArray("accounts").map { it.asJsonObject }
        val issued = accounts.map { appkey(it["account"].asString) }
        when {
            path == "/account" -> {
                val account = accounts.find { it["account"].asString == query["account"] && it["secret"].asString == query["secret"] }
                if (account == null) send(exchange, 403, "text/plain", "unknown account".toByteArray())
                else json(exchange, mapOf("appkey" to appkey(account["account"].asString)))
            }
            path.startsWith("/video/") && query["a"] !in issued -> send(exchange, 403, "text/plain", "bad appkey".toByteArray())
            path == "/video/sub" -> {
                val cols = if (query["id"] == catalogue["root"].asString) catalogue.getAsJsonArray("categories") else null
                json(exchange, mapOf("data" to mapOf("cols" to (cols ?: emptyList<Any>()))))
            }
            path == "/video/list" -> {
                val all = catalogue.getAsJsonArray("categories").flatMap { listOf(it) + (it.asJsonObject.getAsJsonArray("cols") ?: emptyList()) }
                val category = all.map { it.asJsonObject }.find { it["id"].asString == query["id"] }
                val count = category?.get("videos")?.asInt ?: 0
                val size = query["ps"]!!.toInt()
                // The client's first page is px 4.
                val from = (query["px"]!!.toInt() - 4) * size
                val videos = (from until minOf(count, from + size)).filter { it >= 0 }.map {
                    val id = "${category!!["id"].asString}-${it + 1}"
                    mapOf("id" to id, "title" to "${category["name"].asString} ${it + 1}",
                        "cover" to "${host}cover/$id.jpg", "url" to "${host}media/$id.mp4")
                }
                json(exchange, mapOf("data" to videos))
            }
            path == "/feedback" -> {
                val feedback = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
                if (feedback?.get("content")?.asString.isNullOrBlank()) {
                    json(exchange, mapOf("code" to 400, "message" to "empty feedback"))
                } else {
                    synchronized(feedbacks) { feedbacks.add(feedback) }
                    json(exchange, mapOf("code" to 200, "message" to "ok", "data" to "received"))
                }
            }
            path == "/update" -> {
                val versionCode = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)["versionCode"].asInt
                val newest = catalogue.getAsJsonObject("update").deepCopy()
                newest.addProperty("downloadUrl", host + newest["downloadUrl"].asString)
                if (newest["versionCode"].asInt > versionCode) json(exchange, mapOf("code" to 200, "message" to "new version", "data" to newest))
                else json(exchange, mapOf("code" to 200, "message" to "up to date"))
            }
            path.endsWith(".jpg") -> send(exchange, 200, "image/jpeg", image(path))
            // A placeholder video: an MP4 file type box with no tracks.
            path.endsWith(".mp4") -> send(exchange, 200, "video/mp4",
                byteArrayOf(0, 0, 0, 16) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0))
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    /** A plain placeholder: a solid picture in a colour taken from its path. */
    private fun image(path: String): ByteArray {
        val picture = BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB)
        val graphics = picture.createGraphics()
        graphics.color = Color.getHSBColor((path.hashCode() and 0xff) / 255f, 0.6f, 0.8f)
        graphics.fillRect(0, 0, 720, 1280)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(picture, "jpg", it) }.toByteArray()
    }

    private fun json(exchange: HttpExchange, body: Any) = send(exchange, 200, "application/json", gson.toJson(body).toByteArray())

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
