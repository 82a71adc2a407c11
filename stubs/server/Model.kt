// Stand-in for the app's API server, for local runs and tests: the JSON shapes it reads from
// stubs/server/data and writes in the {code, message, data} envelope (field names as the app decodes).
package stubs.server

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

internal val json = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
}

internal enum class PlanId { FREE, TURBO, GAME }

internal enum class PlanMode { NONE, TRIAL, ONETIME, SUBSCRIPTION }

internal enum class BindStatus { OK, TRIAL_TURBO, TRIAL_GAME, UPGRADE_TURBO, UPGRADE_GAME }

@Serializable
internal data class User(
    val id: String,
    val uid: String,
    val email: String,
    val phone: String,
    val token: String,
    val planId: PlanId,
    val planMode: PlanMode?,
    val planExpiredAt: Long,
    val trialPlanId: PlanId,
    val trialExpiredAt: Long,
    val referCode: String?,
    val updatedAt: Long,
    val status: String,
    val displayName: String,
    val wechatName: String,
    val hasPassword: Boolean,
    val devices: Int,
    val currentDevices: Int,
    val bandwidth: Int,
    val zendesk: Int,
    val hasNotification: Int,
)

@Serializable
internal data class Captcha(val ok: Boolean, val captcha: String? = null, val captchaToken: String? = null)

@Serializable
internal data class SignupTip(val signupTips: String)

@Serializable
internal data class ProxyMode(
    val default: Boolean,
    val id: String,
    val title: String,
    val description: String,
    val img: String,
    val display: Boolean = true,
    val usable: Boolean = true,
    val canBindRoute: Boolean = true,
)

@Serializable
internal data class Banner(val btn: String, val content: String, val link: String)

@Serializable
internal data class LaunchAd(val id: Long, val interval: Long, val img: String, val link: String = "")

@Serializable
internal data class PinBanner(val type: String, val content: String, val link: String, val canClose: Boolean)

@Serializable
internal data class Campaign(
    val tips: List<String>,
    val banner: Banner? = null,
    val launchAD: LaunchAd? = null,
    val warnBar: PinBanner? = null,
)

@Serializable
internal data class SupportApp(val id: String, val name: String, val icon: String, @SerialName("package") val packageName: String)

@Serializable
internal data class GeoipInfo(val version: Long, val url: String, val hash: String)

@Serializable
internal data class RemoteConfig(
    val hasNotification: Int,
    val modes: List<ProxyMode>,
    val campaign: Campaign?,
    val user: User?,
    val appRules: List<SupportApp>,
    val geoip: GeoipInfo,
    val mobileADStatus: Boolean,
)

@Serializable
internal data class GameInfo(
    val id: String,
    val cover: String,
    val name: String,
    val description: String,
    val packageName: String,
    val type: String,
    val position: Int = 0,
    val globalRegion: Boolean,
)

@Serializable
internal data class Route(val name: String, val title: String, val bindStatus: BindStatus = BindStatus.OK)

@Serializable
internal data class RouteConfig(val servers: List<Route>, val route: Route)

@Serializable
internal data class ProxyServer(
    val name: String,
    val protocol: String,
    val host: String,
    val port: Int,
    val udpRelay: Boolean,
    val auth: Map<String, String>,
)

@Serializable
internal data class DnsConfig(val override: Boolean, val servers: List<String>, val blacklist: List<String>, val relay: Boolean)

@Serializable
internal data class TunnelConfig(
    val hosts: Map<String, String>,
    val servers: List<ProxyServer>,
    val version: Long,
    val rules: List<String>,
    val dns: DnsConfig,
    val route: Route,
    val expiredAt: Long,
    val adToken: String,
    val adType: Int,
    val adInfo: String,
)

@Serializable
internal data class AdInfo(val adToken: String, val adType: Int, val adInfo: String)

@Serializable
internal data class PlanPrice(val price: Float, val originalPrice: Float, val avgPrice: Float, val periodForAvg: String)

@Serializable
internal data class PurchasePlan(
    val id: String,
    val sku: String,
    val planId: PlanId,
    val mode: PlanMode,
    val title: String,
    val prices: Map<String, PlanPrice>,
    val tag: String? = null,
)

@Serializable
internal data class PurchasePlanList(val plans: List<PurchasePlan>, val defaultCurrency: String, val lagTips: String = "")

@Serializable
internal data class ExchangeInfo(
    val planDays: Int,
    val exchangeDays: Float,
    val planExpiredAt: Long,
    val now: Long,
    val confirmMessage: String?,
    val canExchange: Boolean,
)

@Serializable
internal data class PlayPaymentInfo(val sku: String)

@Serializable
internal data class PaymentInfo(val confirmInfo: String, val googlePlay: PlayPaymentInfo)

@Serializable
internal data class Notification(val text: String, val url: String, val createdAt: Long)

@Serializable
internal data class UpdateInfo(val updateVersion: String, val updateIntro: String, val updateUrl: String)

// Data files only (server side, never sent as such).

@Serializable
internal data class Settings(
    val signupTips: String,
    val maxDevices: Int,
    val bandwidth: Map<PlanId, Int>,
    val trialDays: Int,
    val passcodeMinutes: Long,
    val resendSeconds: Long,
    val freeSessionMinutes: Long,
    val turboDaysPerGameDay: Float,
    val geoipVersion: Long,
    val notificationLink: String,
    val modes: List<ProxyMode>,
    val campaign: Campaign,
    val appRules: List<SupportApp>,
)

@Serializable
internal data class PlanDays(val days: Map<String, Int>)

@Serializable
internal data class Card(val code: String, val planId: PlanId, val days: Int)

@Serializable
internal data class Cards(val cards: List<Card>)

@Serializable
internal data class Apps(val apps: List<GameInfo>)

@Serializable
internal data class RouteData(
    val name: String,
    val title: String,
    val protocol: String,
    val host: String,
    val port: Int,
    val udpRelay: Boolean,
    val auth: Map<String, String> = emptyMap(),
)

@Serializable
internal data class GameRoutes(val rules: List<String>, val hosts: Map<String, String> = emptyMap(), val routes: List<RouteData>)

@Serializable
internal data class RoutesData(val version: Long, val adType: Int, val dns: DnsConfig, val games: Map<String, GameRoutes>)
