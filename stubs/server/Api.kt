// Stand-in for the app's API server, for local runs and tests: request routing, the envelope, the
// in-memory state and the data files it starts from.
package stubs.server

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.Headers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

internal const val DAY = 86_400_000L

/** The app's brand header prefix: X-Acme-Token, X-Acme-Device, ... */
private const val HEADER = "X-Acme-"

/** Codes other than 0 the app reads: 10001 (log out), 11085/11086/11088 (device limit), 11138 (captcha). */
internal object Code {
    const val BAD_REQUEST = 10000
    const val NOT_LOGGED_IN = 10001
    const val NO_ACCOUNT = 11001
    const val WRONG_PASSWORD = 11002
    const val ACCOUNT_EXISTS = 11003
    const val WRONG_PASSCODE = 11004
    const val WEAK_PASSWORD = 11005
    const val BAD_ACCOUNT = 11006
    const val BAD_REFER_CODE = 11007
    const val PASSWORD_SET = 11008
    const val DEVICE_LIMIT = 11085
    const val CAPTCHA = 11138
    const val TRIAL_USED = 11201
    const val BAD_PLAN = 11202
    const val BAD_CARD = 11301
    const val CARD_USED = 11302
    const val NO_EXCHANGE = 11401
    const val BAD_ORDER = 11402
    const val NOT_PAID = 11403
    const val UNKNOWN_APP = 11601
    const val NOT_FOUND = 404
}

internal class ApiError(val code: Int, override val message: String, val data: JsonElement? = null) : Exception(message)

internal fun log(message: String) = println("[api stand-in] $message")

private val random = SecureRandom()

internal fun randomHex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

internal fun randomDigits(count: Int) = (1..count).joinToString("") { random.nextInt(10).toString() }

internal fun randomFrom(alphabet: String, count: Int) = (1..count).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")

internal fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

internal fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

internal inline fun <reified T> ok(value: T): JsonElement = json.encodeToJsonElement(value)

/** One API call: its JSON body (or multipart body) and the app's headers. */
internal class Req(val headers: Headers, val body: JsonObject, val raw: Buffer) {
    val token get() = headers[HEADER + "Token"]?.takeIf { it.isNotBlank() }
    val device get() = listOfNotNull(headers[HEADER + "Device"], headers[HEADER + "UUID"]).firstOrNull { it.isNotBlank() } ?: "unknown"

    fun str(key: String) = (body[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content?.takeIf { it.isNotBlank() }
    fun need(key: String) = str(key) ?: throw ApiError(Code.BAD_REQUEST, "Missing $key")
    fun bool(key: String) = (body[key] as? JsonPrimitive)?.booleanOrNull
    fun long(key: String) = (body[key] as? JsonPrimitive)?.longOrNull
}

/** The data files, read once at start; "{base}" in them becomes the stand-in's own https://host:port. */
internal class Data(private val dir: File, private val base: String) {
    private fun text(name: String) = File(dir, name).readText().replace("{base}", base)

    val settings = json.decodeFromString<Settings>(text("config.json"))
    val plans = json.decodeFromString<PurchasePlanList>(text("plans.json"))
    val planDays = json.decodeFromString<PlanDays>(text("plans.json")).days
    val cards = json.decodeFromString<Cards>(text("cards.json")).cards
    val apps = json.decodeFromString<Apps>(text("apps.json")).apps
    val routes = json.decodeFromString<RoutesData>(text("routes.json"))
    val update = json.decodeFromString<UpdateInfo>(text("update.json"))
    val geoip = File(dir, "geoip.txt").readBytes()

    init {
        check(settings.modes.count { it.default } == 1) { "config.json: exactly one mode must be default" }
        plans.plans.forEach { check(it.id in planDays) { "plans.json: no days for plan ${it.id}" } }
    }
}

internal class Account(val id: String, val uid: String, val referCode: String, now: Long) {
    /** Its logins by kind: "email", "phone", "google", "wechat". */
    val ids = mutableMapOf<String, String>()
    var password: String? = null
    val salt = randomHex(8)
    var wechatName = ""
    var planId = PlanId.FREE
    var planMode: PlanMode? = null
    var planExpiredAt = 0L
    var trialPlanId = PlanId.FREE
    var trialExpiredAt = 0L
    val trialsUsed = mutableSetOf<PlanId>()
    var updatedAt = now
    val pushTokens = mutableMapOf<String, String>()
    val notifications = mutableListOf<Notification>()
    var lastSeen = 0L

    val email get() = ids["email"]
    val phone get() = ids["phone"]
    val label get() = email ?: phone ?: ids.values.firstOrNull() ?: id
}

internal class Session(val token: String, val account: Account, val device: String)

internal class Passcode(val code: String, val expiresAt: Long)

internal class CaptchaChallenge(val text: String, val account: String, val expiresAt: Long)

internal class Order(val id: String, val account: Account, val plan: PurchasePlan, val paidType: String)

internal class Api(val data: Data, val base: String, val uploads: File) {
    val accounts = mutableMapOf<String, Account>()
    /** "email:a@b.c", "phone:+86...", "google:sub", "wechat:code" to the account. */
    val logins = mutableMapOf<String, Account>()
    val sessions = mutableMapOf<String, Session>()
    val passcodes = mutableMapOf<String, Passcode>()
    val lastSent = mutableMapOf<String, Long>()
    val captchas = mutableMapOf<String, CaptchaChallenge>()
    val usedCards = mutableSetOf<String>()
    val orders = mutableMapOf<String, Order>()
    val geoipHash = md5(data.geoip)
    private var nextUid = 100001

    private fun route(name: String, r: Req): JsonElement = when (name) {
        "loginUser" -> loginUser(r)
        "createUser" -> createUser(r)
        "sendPasscode" -> sendPasscode(r)
        "loginByOauth" -> loginByOauth(r)
        "bindAccount" -> bindAccount(r)
        "bindWechat" -> bindWechat(r)
        "resetUserPassword" -> resetUserPassword(r)
        "setUserPassword" -> setUserPassword(r)
        "deleteUser" -> deleteUser(r)
        "unbindDevice" -> unbindDevice(r)
        "getSignupTips" -> ok(SignupTip(data.settings.signupTips))
        "getPromotion" -> getPromotion(r)
        "getPaymentPlans" -> ok(data.plans)
        "startPayment" -> startPayment(r)
        "confirmPayment" -> confirmPayment(r)
        "getExchangeInfo" -> getExchangeInfo(r)
        "exchangePlan" -> exchangePlan(r)
        "activeCard" -> activeCard(r)
        "getConfig" -> getConfig(r)
        "getApps" -> getApps(r)
        "getProxyConfig5" -> getProxyConfig(r)
        "getAdList" -> getAdList(r)
        "getNotifications" -> getNotifications(r)
        "checkUpdate" -> ok(data.update)
        "bindPushToken" -> bindPushToken(r)
        "unbindPushToken" -> unbindPushToken(r)
        "postSupportFile" -> postSupportFile(r)
        else -> throw ApiError(Code.NOT_FOUND, "No such API: api/$name")
    }

    fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        if (!path.startsWith("/api/")) return if (request.method == "GET") file(path) else notFound()
        val envelope = try {
            val raw = request.body
            val multipart = request.getHeader("Content-Type")?.startsWith("multipart/") == true
            val body = if (multipart || raw.size == 0L) JsonObject(emptyMap()) else parse(raw.clone().readUtf8())
            val data = synchronized(this) { route(path.removePrefix("/api/"), Req(request.headers, body, raw)) }
            envelope(0, "ok", data)
        } catch (e: ApiError) {
            envelope(e.code, e.message, e.data)
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(envelope.toString())
    }

    private fun parse(text: String) = try {
        json.parseToJsonElement(text) as? JsonObject ?: throw ApiError(Code.BAD_REQUEST, "Body must be a JSON object")
    } catch (e: IllegalArgumentException) {
        throw ApiError(Code.BAD_REQUEST, "Malformed JSON body")
    }

    private fun envelope(code: Int, message: String, data: JsonElement?) = buildJsonObject {
        put("code", code)
        put("message", message)
        put("data", data ?: JsonNull)
    }

    /** Plain GETs: the geoip file, placeholder images, the update package and uploaded support files. */
    private fun file(path: String): MockResponse {
        val parts = path.trim('/').split('/')
        return when {
            parts[0] == "geoip" -> bytes(data.geoip, "application/octet-stream")
            parts[0] == "img" && parts.size == 2 -> bytes(Images.placeholder(parts[1].substringBefore('.')), "image/png")
            // the update's package (checkUpdate's updateUrl): a placeholder, nothing installs it here
            parts[0] == "download" && parts.size == 2 -> bytes("stand-in package ${parts[1]}".toByteArray(), "application/vnd.android.package-archive")
            parts[0] == "support" && parts.size == 2 -> {
                val names = File(uploads, parts[1]).list()?.sorted() ?: return notFound()
                MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(names.joinToString("\n"))
            }
            parts[0] == "support" && parts.size == 3 -> {
                val file = File(File(uploads, parts[1]), parts[2])
                if (file.isFile) bytes(file.readBytes(), "application/octet-stream") else notFound()
            }
            else -> notFound()
        }
    }

    private fun bytes(content: ByteArray, type: String) = MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(content))

    private fun notFound() = MockResponse().setResponseCode(404)

    // Shared account helpers.

    fun newAccount(now: Long): Account {
        var refer: String
        do refer = randomFrom("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6) while (accounts.values.any { it.referCode == refer })
        return Account(randomHex(12), (nextUid++).toString(), refer, now).also { accounts[it.id] = it }
    }

    /** The caller's session; a missing, unknown or revoked token is code 10001, which the app treats as logged out. */
    fun auth(r: Req): Session {
        val token = r.token ?: throw ApiError(Code.NOT_LOGGED_IN, "Please log in")
        return sessions[token] ?: throw ApiError(Code.NOT_LOGGED_IN, "Your session has ended, please log in again")
    }

    /** The caller's session when it sends a token (which must then be valid), else null. */
    fun optionalAuth(r: Req) = r.token?.let { auth(r) }

    fun currentPlan(a: Account, now: Long = System.currentTimeMillis()): PlanId {
        fun active(plan: PlanId) = (a.trialPlanId == plan && a.trialExpiredAt >= now) || (a.planId == plan && a.planExpiredAt >= now)
        return if (active(PlanId.GAME)) PlanId.GAME else if (active(PlanId.TURBO)) PlanId.TURBO else PlanId.FREE
    }

    fun unread(a: Account) = a.notifications.count { it.createdAt > a.lastSeen }

    fun notify(a: Account, text: String, now: Long) {
        a.notifications += Notification(text, data.settings.notificationLink, now)
    }

    fun userOf(s: Session): User {
        val a = s.account
        return User(
            id = a.id,
            uid = a.uid,
            email = a.email ?: "",
            phone = a.phone ?: "",
            token = s.token,
            planId = a.planId,
            planMode = a.planMode,
            planExpiredAt = a.planExpiredAt,
            trialPlanId = a.trialPlanId,
            trialExpiredAt = a.trialExpiredAt,
            referCode = a.referCode,
            updatedAt = a.updatedAt,
            status = "active",
            displayName = a.email?.substringBefore('@') ?: a.phone ?: a.wechatName.ifEmpty { "User ${a.uid}" },
            wechatName = a.wechatName,
            hasPassword = a.password != null,
            devices = data.settings.maxDevices,
            currentDevices = devicesOf(a).size,
            bandwidth = data.settings.bandwidth[currentPlan(a)] ?: 0,
            zendesk = 0,
            hasNotification = unread(a),
        )
    }
}
