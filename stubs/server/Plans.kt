// Stand-in for the app's API server, for local runs and tests: trials, cards, TURBO-to-GAME exchange
// and purchase orders (which it never confirms: no store purchase can be proven here).
package stubs.server

import java.util.Locale
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private fun paidPlan(name: String) = PlanId.entries.find { it.name == name && it != PlanId.FREE }
    ?: throw ApiError(Code.BAD_PLAN, "Unknown plan: $name")

private fun days(ms: Long) = ms / DAY.toFloat()

/** What is left of the account's paid plan, in ms. */
private fun remaining(a: Account, now: Long) = (a.planExpiredAt - now).coerceAtLeast(0)

/** Adds days of a plan; time left on the other paid plan carries over at the exchange rate. */
private fun Api.extendPlan(a: Account, plan: PlanId, days: Int, mode: PlanMode, now: Long) {
    val rate = data.settings.turboDaysPerGameDay
    val left = remaining(a, now)
    val carried = when {
        a.planId == plan -> left
        a.planId == PlanId.TURBO && plan == PlanId.GAME -> (left / rate).toLong()
        a.planId == PlanId.GAME && plan == PlanId.TURBO -> (left * rate).toLong()
        else -> 0L
    }
    a.planId = plan
    a.planMode = mode
    a.planExpiredAt = now + carried + days * DAY
    a.updatedAt = now
}

private fun Api.planSummary(a: Account) = buildJsonObject {
    put("planId", a.planId.name)
    put("planExpiredAt", a.planExpiredAt)
    put("trialPlanId", a.trialPlanId.name)
    put("trialExpiredAt", a.trialExpiredAt)
}

/** A trial, once per account and plan. */
internal fun Api.getPromotion(r: Req): JsonElement {
    val now = now()
    val a = auth(r).account
    val plan = paidPlan(r.need("planId"))
    if (plan in a.trialsUsed) throw ApiError(Code.TRIAL_USED, "The $plan trial has already been used on this account")
    if (currentPlan(a, now) >= plan) throw ApiError(Code.BAD_PLAN, "Your current plan already includes $plan")
    val days = data.settings.trialDays
    a.trialsUsed += plan
    a.trialPlanId = plan
    a.trialExpiredAt = now + days * DAY
    a.updatedAt = now
    notify(a, "Your $days-day $plan trial has started", now)
    log("${a.label} started a $plan trial")
    return planSummary(a)
}

/** Card codes come from cards.json; each works once. */
internal fun Api.activeCard(r: Req): JsonElement {
    val now = now()
    val a = auth(r).account
    val code = r.need("code").trim()
    val card = data.cards.find { it.code.equals(code, ignoreCase = true) } ?: throw ApiError(Code.BAD_CARD, "Unknown card code")
    if (card.code in usedCards) throw ApiError(Code.CARD_USED, "This card has already been used")
    usedCards += card.code
    extendPlan(a, card.planId, card.days, PlanMode.ONETIME, now)
    notify(a, "Card activated: ${card.days} days of ${card.planId}", now)
    log("${a.label} activated card ${card.code}")
    return planSummary(a)
}

/**
 * What exchanging the account's TURBO time for GAME time gives: exchangeDays of GAME, plus planDays
 * (the days of the GAME plan being bought, given as id, or the GAME days already held).
 */
internal fun Api.getExchangeInfo(r: Req): JsonElement {
    val now = now()
    val a = auth(r).account
    if (paidPlan(r.need("planId")) != PlanId.GAME) throw ApiError(Code.BAD_PLAN, "TURBO time can only be exchanged for GAME")
    val planDays = r.str("id")?.let { id ->
        val plan = data.plans.plans.find { it.id == id && it.planId == PlanId.GAME } ?: throw ApiError(Code.BAD_PLAN, "Unknown GAME plan: $id")
        data.planDays.getValue(plan.id)
    } ?: if (a.planId == PlanId.GAME) days(remaining(a, now)).toInt() else 0
    val turbo = if (a.planId == PlanId.TURBO) days(remaining(a, now)) else 0f
    val exchangeDays = turbo / data.settings.turboDaysPerGameDay
    val canExchange = turbo > 0f
    val message = if (canExchange) {
        "Your %.1f days of TURBO become %.1f days of GAME.".format(Locale.ROOT, turbo, exchangeDays)
    } else {
        "There is no TURBO time to exchange."
    }
    return ok(ExchangeInfo(planDays, exchangeDays, a.planExpiredAt, now, message, canExchange))
}

internal fun Api.exchangePlan(r: Req): JsonElement {
    val now = now()
    val s = auth(r)
    val a = s.account
    if (paidPlan(r.need("planId")) != PlanId.GAME) throw ApiError(Code.BAD_PLAN, "TURBO time can only be exchanged for GAME")
    if (a.planId != PlanId.TURBO || remaining(a, now) == 0L) throw ApiError(Code.NO_EXCHANGE, "There is no TURBO time to exchange")
    extendPlan(a, PlanId.GAME, 0, a.planMode ?: PlanMode.ONETIME, now)
    notify(a, "Your TURBO time was exchanged for GAME time", now)
    log("${a.label} exchanged TURBO for GAME")
    return ok(userOf(s))
}

/** Opens an order; its id is the confirmInfo the app hands back to confirmPayment. */
internal fun Api.startPayment(r: Req): JsonElement {
    val a = auth(r).account
    val id = r.need("id")
    val plan = data.plans.plans.find { it.id == id } ?: throw ApiError(Code.BAD_PLAN, "Unknown plan: $id")
    val mode = r.need("planMode")
    if (mode != plan.mode.name) throw ApiError(Code.BAD_PLAN, "Plan $id is ${plan.mode}, not $mode")
    val order = Order(randomHex(10), a, plan, r.need("paidType")).also { orders[it.id] = it }
    log("order ${order.id}: ${a.label} buys ${plan.id} (${order.paidType})")
    return ok(PaymentInfo(order.id, PlayPaymentInfo(plan.sku)))
}

/** Always refused: the store's answer (unpaid) is all there is. */
internal fun Api.confirmPayment(r: Req): JsonElement {
    val a = auth(r).account
    val order = r.str("confirmInfo")?.let { orders[it] }?.takeIf { it.account === a }
        ?: throw ApiError(Code.BAD_ORDER, "Unknown order")
    val token = ((r.body["googlePlay"] as? JsonObject)?.get("purchaseToken") as? JsonPrimitive)?.content
    log("order ${order.id}: purchase token $token not confirmed by any store; refused")
    throw ApiError(Code.NOT_PAID, "The store has not confirmed this purchase; order ${order.id} stays unpaid")
}
