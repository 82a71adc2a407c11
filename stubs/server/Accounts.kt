// Stand-in for the app's API server, for local runs and tests: accounts, passwords, login tokens,
// devices, verification codes and captchas.
package stubs.server

import java.util.Base64
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun now() = System.currentTimeMillis()

private val emailPattern = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

internal fun emailKey(email: String) = email.trim().lowercase().takeIf { emailPattern.matches(it) }?.let { "email:$it" }

/** A mobile number as digits with an optional leading "+", whatever spacing the app's template adds. */
internal fun phoneKey(phone: String) = phone.filter { it.isDigit() || it == '+' }.takeIf { p -> p.count { it.isDigit() } >= 6 }?.let { "phone:$it" }

private fun String.shown() = substringAfter(':')

/** The login the request names: its email when given, else its phone. */
private fun Req.identity(): String {
    str("email")?.let { return emailKey(it) ?: throw ApiError(Code.BAD_ACCOUNT, "Invalid email address") }
    str("phone")?.let { return phoneKey(it) ?: throw ApiError(Code.BAD_ACCOUNT, "Invalid mobile number") }
    throw ApiError(Code.BAD_REQUEST, "Email or mobile number required")
}

private fun Account.matches(password: String?) = this.password != null && password != null && sha256(salt + password) == this.password

private fun Account.setPassword(password: String?) {
    if (password == null || password.length < 8) throw ApiError(Code.WEAK_PASSWORD, "Passwords need at least 8 characters")
    this.password = sha256(salt + password)
}

private fun Api.addLogin(a: Account, key: String) {
    val (kind, value) = key.split(':', limit = 2)
    a.ids.put(kind, value)?.let { logins.remove("$kind:$it") }
    logins[key] = a
}

private fun Api.checkFree(key: String, a: Account?) {
    if (logins[key].let { it != null && it !== a }) throw ApiError(Code.ACCOUNT_EXISTS, "${key.shown()} is already registered")
}

private fun Api.usePasscode(key: String, code: String?, now: Long) {
    val pending = passcodes[key]
    if (pending == null || pending.expiresAt < now || pending.code != code?.trim()) {
        throw ApiError(Code.WRONG_PASSCODE, "Wrong or expired verification code")
    }
    passcodes.remove(key)
}

/** Ends the account's sessions (all, or those of one device); a device counts while it holds a session. */
private fun Api.endSessions(a: Account, keep: Session? = null, device: String? = null) {
    sessions.values.removeAll { it.account === a && it !== keep && (device == null || it.device == device) }
    a.pushTokens.keys.retainAll(devicesOf(a))
}

internal fun Api.devicesOf(a: Account) = sessions.values.filter { it.account === a }.map { it.device }.toSet()

/** A new token for this login on the caller's device, within the account's device limit. */
private fun Api.signIn(a: Account, r: Req, now: Long): JsonElement {
    val devices = devicesOf(a)
    if (r.device !in devices && devices.size >= data.settings.maxDevices) {
        throw ApiError(Code.DEVICE_LIMIT, "This account is already in use on ${devices.size} devices; unbind one to log in here")
    }
    sessions.values.removeAll { it.account === a && it.device == r.device }
    val session = Session(randomHex(16), a, r.device).also { sessions[it.token] = it }
    a.updatedAt = now
    log("${a.label} logged in on device ${r.device}")
    return ok(userOf(session))
}

private fun Api.welcome(a: Account, now: Long) {
    notify(a, "Welcome! Your account ${a.label} is ready.", now)
    log("created account ${a.label} (uid ${a.uid})")
}

internal fun Api.loginUser(r: Req): JsonElement {
    val key = r.identity()
    val a = logins[key] ?: throw ApiError(Code.NO_ACCOUNT, "No account for ${key.shown()}, please sign up")
    if (!a.matches(r.str("password"))) throw ApiError(Code.WRONG_PASSWORD, "Wrong password")
    return signIn(a, r, now())
}

internal fun Api.createUser(r: Req): JsonElement {
    val now = now()
    val key = r.identity()
    checkFree(key, null)
    val password = r.str("password")
    if (password == null || password.length < 8) throw ApiError(Code.WEAK_PASSWORD, "Passwords need at least 8 characters")
    val referrer = r.str("referCode")?.trim()?.uppercase()?.let { code ->
        accounts.values.find { it.referCode == code } ?: throw ApiError(Code.BAD_REFER_CODE, "Unknown invitation code")
    }
    usePasscode(key, r.str("passcode"), now)
    val a = newAccount(now)
    addLogin(a, key)
    a.setPassword(password)
    referrer?.let { notify(it, "${key.shown()} joined with your invitation code", now) }
    welcome(a, now)
    return signIn(a, r, now)
}

/** Sends a code to an email or phone; asking again within resendSeconds needs the captcha answered. */
internal fun Api.sendPasscode(r: Req): JsonElement {
    val now = now()
    val from = r.need("from")
    if (from !in setOf("SIGNUP", "BIND_EMAIL", "BIND_PHONE")) throw ApiError(Code.BAD_REQUEST, "Unknown from: $from")
    val key = r.identity()
    checkFree(key, optionalAuth(r)?.account)
    val last = lastSent[key]
    if (last != null && now - last < data.settings.resendSeconds * 1000) {
        captchas.values.removeAll { it.expiresAt < now }
        val challenge = r.str("captchaToken")?.let { captchas.remove(it) }
        val answer = r.str("captcha")?.trim()
        if (challenge == null || challenge.account != key || !challenge.text.equals(answer, ignoreCase = true)) {
            val message = if (answer == null) "Too many requests, please enter the characters in the picture" else "Wrong characters, please try again"
            val text = randomFrom("ABCDEFGHJKMNPQRSTUVWXYZ23456789", 4)
            val token = randomHex(12)
            captchas[token] = CaptchaChallenge(text, key, now + 5 * 60_000)
            log("captcha for ${key.shown()}: $text")
            throw ApiError(Code.CAPTCHA, message, ok(Captcha(ok = false, captcha = Images.captcha(text), captchaToken = token)))
        }
    }
    val code = randomDigits(6)
    passcodes[key] = Passcode(code, now + data.settings.passcodeMinutes * 60_000)
    lastSent[key] = now
    log("verification code for ${key.shown()} ($from): $code")
    return ok(Captcha(ok = true))
}

/** The claims of a JWT (Google's identity token), read without a signature check: there is no Google here. */
private fun jwtClaims(token: String) = try {
    json.parseToJsonElement(String(Base64.getUrlDecoder().decode(token.split('.')[1]))) as? JsonObject
} catch (e: Exception) {
    null
}

internal fun Api.loginByOauth(r: Req): JsonElement {
    val now = now()
    val (key, email) = when (val type = r.need("type")) {
        "google" -> {
            val token = r.need("identityToken")
            val claims = jwtClaims(token)
            fun claim(name: String) = (claims?.get(name) as? JsonPrimitive)?.content
            "google:" + (claim("sub") ?: token) to claim("email")
        }
        // The code stands for the WeChat user: there is no WeChat here to turn it into an openid.
        "wechat" -> "wechat:" + r.need("authorizationCode") to null
        else -> throw ApiError(Code.BAD_REQUEST, "Unknown login type: $type")
    }
    val a = logins[key] ?: newAccount(now).also { a ->
        addLogin(a, key)
        email?.let { emailKey(it) }?.takeIf { it !in logins }?.let { addLogin(a, it) }
        if (key.startsWith("wechat:")) a.wechatName = "WeChat user ${a.uid}"
        welcome(a, now)
    }
    return signIn(a, r, now)
}

/** The bind screen sends both an email and a mobile number; the one whose code matches is bound. */
internal fun Api.bindAccount(r: Req): JsonElement {
    val now = now()
    val s = auth(r)
    val a = s.account
    val code = r.str("verifyCode")?.trim()
    val key = listOfNotNull(r.str("email")?.let(::emailKey), r.str("phone")?.let(::phoneKey))
        .firstOrNull { passcodes[it]?.let { p -> p.code == code && p.expiresAt >= now } == true }
        ?: throw ApiError(Code.WRONG_PASSCODE, "Wrong or expired verification code")
    checkFree(key, a)
    val password = r.str("password")
    if (a.password == null) a.setPassword(password) else if (!a.matches(password)) throw ApiError(Code.WRONG_PASSWORD, "Wrong password")
    usePasscode(key, code, now)
    addLogin(a, key)
    a.updatedAt = now
    notify(a, "${key.shown()} is now linked to your account", now)
    return ok(userOf(s))
}

internal fun Api.bindWechat(r: Req): JsonElement {
    val s = auth(r)
    val key = "wechat:" + r.need("authorizationCode")
    checkFree(key, s.account)
    addLogin(s.account, key)
    s.account.wechatName = "WeChat user ${s.account.uid}"
    s.account.updatedAt = now()
    return ok(userOf(s))
}

/** Changing the password ends the account's other sessions. */
internal fun Api.resetUserPassword(r: Req): JsonElement {
    val s = auth(r)
    if (!s.account.matches(r.str("password"))) throw ApiError(Code.WRONG_PASSWORD, "Wrong current password")
    s.account.setPassword(r.str("newPassword"))
    endSessions(s.account, keep = s)
    s.account.updatedAt = now()
    return ok(userOf(s))
}

/** For accounts made by Google or WeChat login, which have no password yet. */
internal fun Api.setUserPassword(r: Req): JsonElement {
    val s = auth(r)
    if (s.account.password != null) throw ApiError(Code.PASSWORD_SET, "A password is already set; change it with the current one")
    s.account.setPassword(r.str("password"))
    s.account.updatedAt = now()
    return ok(userOf(s))
}

internal fun Api.deleteUser(r: Req): JsonElement {
    val a = auth(r).account
    endSessions(a)
    a.ids.forEach { (kind, value) -> logins.remove("$kind:$value") }
    accounts.remove(a.id)
    log("deleted account ${a.label}")
    return ok(JsonObject(emptyMap()))
}

/** Frees the caller's device: its session ends and it no longer counts against the device limit. */
internal fun Api.unbindDevice(r: Req): JsonElement {
    val s = auth(r)
    endSessions(s.account, device = s.device)
    log("${s.account.label} unbound device ${s.device}")
    return ok(JsonObject(emptyMap()))
}
