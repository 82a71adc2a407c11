// Stand-in for the app's API server, for local runs and tests: remote config, apps and their routes,
// notifications, push tokens and uploaded support files.
package stubs.server

import java.io.File
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartReader

internal fun Api.getConfig(r: Req): JsonElement {
    val s = optionalAuth(r)
    val settings = data.settings
    s?.let { session -> r.long("lastSeen")?.let { session.account.lastSeen = it } }
    val modes = settings.modes.filter { r.bool("supportFreeMode") != false || it.id != "free" }
        .let { list -> if (list.any { it.default }) list else list.mapIndexed { i, mode -> mode.copy(default = i == 0) } }
        // Modes other than free need TURBO: locked (usable false) for a signed-in user without it.
        .map { if (s != null && it.id != "free" && currentPlan(s.account) < PlanId.TURBO) it.copy(usable = false) else it }
    return ok(
        RemoteConfig(
            hasNotification = s?.let { unread(it.account) } ?: 0,
            modes = modes,
            campaign = settings.campaign,
            user = s?.let { userOf(it) },
            appRules = settings.appRules,
            geoip = GeoipInfo(settings.geoipVersion, "$base/geoip/${settings.geoipVersion}.mmdb", geoipHash),
            mobileADStatus = s == null || currentPlan(s.account) == PlanId.FREE,
        )
    )
}

/** globalRegion false asks for the mainland-region apps only. */
internal fun Api.getApps(r: Req): JsonElement =
    ok(data.apps.filter { r.bool("globalRegion") != false || !it.globalRegion }.mapIndexed { i, app -> app.copy(position = i) })

/** Games need GAME, other apps TURBO, except in the free mode. */
private fun requiredPlan(type: String, mode: String?) = when {
    type == "game" -> PlanId.GAME
    mode == "free" -> PlanId.FREE
    else -> PlanId.TURBO
}

private fun Api.bindStatus(a: Account, required: PlanId, now: Long) = when {
    required == PlanId.FREE || currentPlan(a, now) >= required -> BindStatus.OK
    required !in a.trialsUsed -> if (required == PlanId.GAME) BindStatus.TRIAL_GAME else BindStatus.TRIAL_TURBO
    else -> if (required == PlanId.GAME) BindStatus.UPGRADE_GAME else BindStatus.UPGRADE_TURBO
}

/** Until when the account may use a route needing [required]. */
private fun Api.accessUntil(a: Account, required: PlanId, now: Long): Long {
    val paid = maxOf(
        if (a.planId >= required) a.planExpiredAt else 0L,
        if (a.trialPlanId >= required) a.trialExpiredAt else 0L,
    )
    return if (required == PlanId.FREE) maxOf(paid, now + data.settings.freeSessionMinutes * 60_000) else paid
}

private fun Api.routesOf(id: String) = data.routes.games[id] ?: throw ApiError(Code.UNKNOWN_APP, "No routes for $id")

private fun Api.typeOf(id: String, fallback: String?) = data.apps.find { it.id == id }?.type ?: fallback ?: "game"

/** The engine's ad-mode input: adInfo is the app's route list as RouteConfig JSON, first route first. */
private fun Api.adInfo(a: Account, game: GameRoutes, required: PlanId, now: Long): AdInfo {
    val status = bindStatus(a, required, now)
    val routes = game.routes.map { Route(it.name, it.title, status) }
    return AdInfo(randomHex(16), data.routes.adType, json.encodeToString(RouteConfig.serializer(), RouteConfig(routes, routes.first())))
}

internal fun Api.getAdList(r: Req): JsonElement {
    val a = auth(r).account
    val id = r.need("appid")
    return ok(adInfo(a, routesOf(id), requiredPlan(typeOf(id, null), null), now()))
}

/** The tunnel config for one app: the chosen route's server when the plan allows it, none otherwise. */
internal fun Api.getProxyConfig(r: Req): JsonElement {
    val now = now()
    val a = auth(r).account
    val id = r.need("id")
    val game = routesOf(id)
    val required = requiredPlan(typeOf(id, r.str("type")), r.str("mode"))
    val route = game.routes.find { it.name == r.str("serverName") } ?: game.routes.first()
    val status = bindStatus(a, required, now)
    val ad = adInfo(a, game, required, now)
    val servers = if (status != BindStatus.OK) emptyList() else {
        val port = if (route.port == 0) base.substringAfterLast(':').toInt() else route.port
        listOf(ProxyServer(route.name, route.protocol, route.host, port, route.udpRelay, route.auth))
    }
    return ok(
        TunnelConfig(
            hosts = game.hosts,
            servers = servers,
            version = data.routes.version,
            rules = game.rules,
            dns = data.routes.dns,
            route = Route(route.name, route.title, status),
            expiredAt = if (status == BindStatus.OK) accessUntil(a, required, now) else now,
            adToken = ad.adToken,
            adType = ad.adType,
            adInfo = ad.adInfo,
        )
    )
}

/** Notifications come from the account's own events (sign-up, trial, card, exchange, bindings). */
internal fun Api.getNotifications(r: Req): JsonElement = ok(auth(r).account.notifications.sortedByDescending { it.createdAt })

internal fun Api.bindPushToken(r: Req): JsonElement {
    val s = auth(r)
    s.account.pushTokens[s.device] = r.need("token")
    log("${s.account.label} push token for device ${s.device}: ${s.account.pushTokens[s.device]}")
    return ok(JsonObject(emptyMap()))
}

internal fun Api.unbindPushToken(r: Req): JsonElement {
    val s = auth(r)
    s.account.pushTokens.remove(s.device)
    return ok(JsonObject(emptyMap()))
}

/** Stores the "attachments" parts under one id and answers the URL that lists them. */
internal fun Api.postSupportFile(r: Req): JsonElement {
    val s = optionalAuth(r)
    val boundary = Regex("boundary=\"?([^\";]+)").find(r.headers["Content-Type"] ?: "")?.groupValues?.get(1)
        ?: throw ApiError(Code.BAD_REQUEST, "Expected multipart/form-data")
    val id = randomHex(8)
    val dir = File(uploads, id).apply { mkdirs() }
    MultipartReader(r.raw, boundary).use { reader ->
        while (true) {
            val part = reader.nextPart() ?: break
            val disposition = part.headers["Content-Disposition"] ?: ""
            if (Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) != "attachments") continue
            val name = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                ?.replace(Regex("[^A-Za-z0-9._-]"), "_")?.trimStart('.')?.ifEmpty { null } ?: "attachment"
            File(dir, name).outputStream().use { part.body.inputStream().copyTo(it) }
        }
    }
    val names = dir.list().orEmpty()
    if (names.isEmpty()) {
        dir.delete()
        throw ApiError(Code.BAD_REQUEST, "No attachments")
    }
    log("support files from ${s?.account?.label ?: "a guest"}: ${names.sorted().joinToString()} in $dir")
    return ok("$base/support/$id/")
}
