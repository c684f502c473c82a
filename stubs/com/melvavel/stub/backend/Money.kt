// Stand-in for the shop's back-end: balance, recharge (cards for real; WeChat/Alipay left unpaid), payment password, member pay code and the cashier.
package com.melvavel.stub.backend

import com.melvavel.stub.backend.Account.str
import com.melvavel.stub.backend.Store.Companion.money
import com.melvavel.stub.backend.Store.Companion.time
import java.util.Random

object Money {
    private val random = Random()

    /** How long a member pay code can be scanned. */
    private const val PAY_CODE_MILLIS = 120_000L

    fun register(server: BackendServer) {
        server.route("GET", "selsalor/balance/getBalance") { call ->
            val user = call.user()
            m("balance" to user.balance, "famount" to 0.0, "rebates" to 0.0, "recharge" to user.recharged, "success" to true)
        }
        server.route("POST", "selsalor/balance/getDetails") { call ->
            val body = call.obj()
            page(call.user().details, body.get("current")?.asInt, body.get("size")?.asInt) {
                m("action" to it.action, "balance" to it.balance, "occur" to it.occur, "orderNo" to it.orderNo,
                    "original" to money(it.balance - it.occur), "tranTime" to it.tranTime)
            }
        }
        server.route("POST", "selsalor/balance/getFrozenPage") { call ->
            val user = call.user()
            val body = call.obj()
            page(user.frozen, body.get("current")?.asInt, body.get("size")?.asInt) {
                m("createTime" to it.createTime, "customerNo" to user.customerNo, "deposit" to it.deposit, "depositType" to it.depositType,
                    "orderNo" to it.orderNo, "uid" to user.uid, "unFrozen" to it.unFrozen)
            }
        }
        server.route("GET", "selsalor/balance/getAmountSet") { call ->
            m("amountSet" to call.store.seed.amountSets.map { set ->
                m("actId" to set.actId, "amount" to set.amount, "notes" to set.notes, "points" to set.points,
                    "coupons" to set.coupons.mapNotNull { call.store.template(it) }.map { Shop.templateCoupon(call.store, it) })
            }, "banner" to "充值享好礼", "showBeginTime" to time(call.store.startTime), "showEndTime" to time(call.store.startTime + 30 * 86_400_000L))
        }
        server.route("POST", "selsalor/balance/wxRecharge") { call ->
            val user = call.user()
            val amount = call.qDouble("amount") ?: 0.0
            if (amount <= 0) throw Fail(1, "请选择充值金额")
            val id = "R" + call.store.newId()
            call.store.pendingRecharges[id] = amount
            call.store.message(user, "SYSTEM", "充值待支付", "充值${amount}元待支付")
            when (call.qInt("payType")) {
                9 -> weChatRequest(id)
                13 -> alipayRequest(id, amount)
                else -> throw Fail(1, "不支持的支付方式")
            }
        }
        server.route("POST", "selsalor/balance/imprestcard") { call ->
            val user = call.user()
            val body = call.obj()
            val card = call.store.cards[body.str("cardNum")?.trim()]
            if (card == null || card.cardPassWord != body.str("cardPassWord")?.trim()) throw Fail(1, "卡号或密码错误")
            if (card.used) throw Fail(1, "该充值卡已使用")
            card.used = true
            user.recharged = money(user.recharged + card.amount)
            call.store.changeBalance(user, card.amount, "recharge", card.cardNum)
            call.store.message(user, "SYSTEM", "充值成功", "充值卡充值${card.amount}元已到账")
            "充值成功"
        }
        server.route("POST", "selsalor/balance/updatePassWord") { call ->
            val user = call.user()
            val password = call.q("newPassWord") ?: ""
            if (!Regex("\\d{6}").matches(password)) throw Fail(1, "支付密码须为6位数字")
            user.payPassword = password
            null
        }
        server.route("GET", "selsalor/balance/paycode") { call ->
            val user = call.user()
            val now = System.currentTimeMillis()
            user.payCodes.entries.removeAll { now - it.value > PAY_CODE_MILLIS }
            val code = "68" + String.format("%06d", user.uid % 1_000_000) + String.format("%010d", (random.nextLong() and Long.MAX_VALUE) % 10_000_000_000L)
            user.payCodes[code] = now
            code
        }
        // what the shop's till sends after scanning the member code: {"code": "<phone;payCode;uid;couponId> or <payCode>", "amount": 12.5, "couponId": "..."}
        server.route("POST", "stub/cashier/pay") { call ->
            val body = call.obj()
            cashierPay(server, body.str("code") ?: throw Fail(1, "缺少付款码"), body.get("amount")?.asDouble ?: 0.0, body.str("couponId"))
        }
    }

    /**
     * A real WeChat Pay app payment carries a prepay id issued by WeChat, a package field and a
     * valid signature; this request has a made-up prepay id built from the order or recharge id,
     * no package field and an empty sign, so no payment can complete and nothing here ever marks
     * the order or recharge as paid.
     */
    fun weChatRequest(id: String): String = JSON.toJson(m(
        "appid" to "wx-stand-in", "nonceStr" to id, "partnerid" to "stand-in", "prepayid" to "prepay-$id", "sign" to "",
        "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
    ))

    /**
     * A real Alipay app order string is signed (sign and sign_type among its fields) and
     * URL-encoded; this one has only app_id, method and a raw JSON biz_content, with no signature,
     * so Alipay cannot complete a payment from it.
     */
    fun alipayRequest(id: String, amount: Double): String =
        "app_id=stand-in&method=alipay.trade.app.pay&biz_content=" + JSON.toJson(m("out_trade_no" to id, "total_amount" to String.format("%.2f", amount)))

    /**
     * Takes [amount] (less the coupon) from the member's balance and tells the member's pay-code screen:
     * QRCODE_NOTIFY status 1 (processing), then 3 (paid) or 2 (failed, with the reason); COUPON_USE_RESULT when a coupon is used.
     */
    fun cashierPay(server: BackendServer, code: String, amount: Double, couponId: String?): String {
        val store = server.store
        val parts = code.split(';')
        val payCode = if (parts.size >= 2) parts[1] else code.trim()
        val coupon = couponId?.takeIf { it.isNotEmpty() } ?: parts.getOrNull(3)?.takeIf { it.isNotEmpty() }
        val now = System.currentTimeMillis()
        val user = store.users.values.firstOrNull { u -> !u.deleted && u.payCodes[payCode]?.let { now - it <= PAY_CODE_MILLIS } == true }
            ?: throw Fail(1, "付款码无效或已过期")
        server.notifyMember(user.uid, m("type" to "QRCODE_NOTIFY", "status" to 1, "msg" to "支付处理中", "content" to payCode))
        fun fail(reason: String): Nothing {
            server.notifyMember(user.uid, m("type" to "QRCODE_NOTIFY", "status" to 2, "msg" to reason, "content" to payCode))
            throw Fail(1, reason)
        }
        val myCoupon = coupon?.let { id -> user.myCoupons.firstOrNull { it.id == id && !it.used && it.endTime > now } ?: fail("优惠券不可用") }
        val template = myCoupon?.let { store.template(it.templateId) }
        if (template != null && amount < template.usePrice) fail("未达到优惠券使用门槛")
        val due = money(maxOf(0.0, amount - (template?.reducePrice ?: 0.0)))
        if (user.balance < due) fail("余额不足")
        user.payCodes.remove(payCode)
        val receipt = "POS" + store.newId()
        store.changeBalance(user, -due, "consume", receipt)
        store.message(user, "ORDER", "门店消费", "会员码支付${due}元")
        server.notifyMember(user.uid, m("type" to "QRCODE_NOTIFY", "status" to 3, "msg" to "支付成功", "content" to due.toString()))
        if (myCoupon != null) {
            myCoupon.used = true
            server.notifyMember(user.uid, m("type" to "COUPON_USE_RESULT", "status" to 1, "msg" to "优惠券已使用", "content" to myCoupon.id))
        }
        return receipt
    }
}
