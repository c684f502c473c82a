// Stand-in for the shop's back-end: orders (save, pay, list, detail, cancel, after-sales), delivery fees and addresses.
package com.melvavel.stub.backend

import com.google.gson.JsonObject
import com.melvavel.stub.backend.Account.str
import com.melvavel.stub.backend.Store.Companion.money
import com.melvavel.stub.backend.Store.Companion.time
import java.text.SimpleDateFormat
import java.util.Random

/**
 * Order states as the app shows them: 1 unpaid, 2 paid (to ship), 3 to pick up / on the way, 4 done,
 * 11 cancelled as unpaid after five minutes, 12 cancelled by the customer.
 * Order types: 1 common, 3 group buy / pre-sale, 4 flash sale, 5 cut-off.
 */
object Orders {
    private val random = Random()

    fun register(server: BackendServer) {
        server.route("POST", "order-app/order/save/common") { call -> save(call, 1).id }
        server.route("POST", "order-app/order/save/booking") { call -> save(call, 3).id }
        server.route("POST", "order-app/order/save/cut/v2") { call -> save(call, 5).id }
        server.route("POST", "order-app/order/save/seckill") { call ->
            val order = save(call, 4)
            call.user().seckillResults[order.activityId] = order.id
            order.id
        }
        // "0" still queued, "-1" failed, else the order id
        server.route("GET", "order-app/order/save/seckill/result") { call -> call.user().seckillResults[call.qInt("seckillActivityGoodsId")] ?: "-1" }
        server.route("GET", "order-app/order/pay/payOrder") { call -> pay(call) }
        server.route("POST", "order-app/order/cancel") { call ->
            val order = mine(call, call.q("orderId"))
            if (order.state != 1 && order.state != 2) throw Fail(1, "订单当前状态不可取消")
            cancel(call.store, order, call.q("cancelRemark") ?: "")
            null
        }
        server.route("GET", "order-app/order/query/listV2") { call ->
            val user = call.user()
            val state = call.qInt("orderState")
            val words = call.q("keywords")?.trim() ?: call.q("content")?.trim() ?: ""
            val list = call.store.orders.values.filter { it.uid == user.uid }.reversed()
                .onEach { expire(call.store, it) }.filter { state == null || state == 0 || it.state == state }
                .filter { words.isEmpty() || it.id.contains(words) || it.lines.any { line -> line.goods.saleName.contains(words) } }
            page(list, call.qInt("current"), call.qInt("size")) { recordJson(it) }
        }
        server.route("GET", "order-app/order/query/detail") { call -> detailJson(call, mine(call, call.q("orderId"))) }
        server.route("GET", "order-app/order/query/userOrderNumber") { call ->
            val user = call.user()
            val mine = call.store.orders.values.filter { it.uid == user.uid }.onEach { expire(call.store, it) }
            m("afterSale" to user.afterSales.size, "deliver" to mine.count { it.state == 3 }, "unCost" to mine.count { it.state == 1 },
                "unDeliver" to mine.count { it.state == 2 })
        }
        server.route("GET", "order-app/aftersale/page") { call ->
            val user = call.user()
            page(user.afterSales.reversed(), call.qInt("current"), call.qInt("size")) {
                m("afterSaleNumber" to (call.store.orders[it.orderId]?.lines?.sumOf { line -> line.number } ?: 0).toString(),
                    "afterSalePrice" to String.format("%.2f", it.price), "afterSaleReason" to it.reason, "afterSaleState" to 3, "afterSaleTime" to (it.time / 1000).toInt(), "afterSaleType" to 1, "coverImg" to it.coverImg,
                    "orderId" to it.orderId, "saleName" to it.saleName)
            }
        }
        // a shop's hand-over of an order (for tests and manual runs): state 3 ready / on the way, 4 done
        server.route("POST", "stub/order/state") { call ->
            val order = call.store.orders[call.q("orderId")] ?: throw Fail(1, "订单不存在")
            order.state = call.qInt("state") ?: throw Fail(1, "缺少状态")
            null
        }
        // delivery fees
        server.route("GET", "delivery-app/fee/calcDeliveryFee") { call -> fee(call.store, call.qDouble("orderAmount") ?: 0.0) }
        server.route("GET", "delivery-app/activity/getActivityNow") { call ->
            val rule = call.store.seed.delivery
            val now = time(call.store.startTime)
            m("createTime" to now, "deleted" to 0, "distanceLimit" to rule.maxMeters / 1000.0, "endTime" to time(call.store.startTime + 30 * 86_400_000L),
                "feeReduced" to rule.feeReduced, "id" to 1, "levelId" to 1, "startTime" to now, "totalFeeLimit" to rule.freeOver, "type" to 1, "updateTime" to now)
        }
        server.route("GET", "delivery-app/basicFee/getActivity") { call ->
            val now = time(call.store.startTime)
            m("createTime" to now, "deleted" to 0, "fee" to call.store.seed.delivery.basicFee, "id" to 1, "levelId" to 1, "updateTime" to now)
        }
        // addresses
        server.route("GET", "delivery-app/customerAddress/orderAddress") { call ->
            call.user().addresses.sortedByDescending { it.isDefault }.map { addressJson(call.store, it, null) }
        }
        server.route("POST", "delivery-app/customerAddress/orderAddress") { call -> saveAddress(call, call.user(), call.obj()); null }
        server.route("DELETE", "delivery-app/customerAddress/orderAddress") { call ->
            val id = call.qInt("id")
            if (!call.user().addresses.removeAll { it.id == id }) throw Fail(1, "地址不存在")
            null
        }
        server.route("POST", "delivery-app/customerAddress/setDefaultAddress") { call ->
            val user = call.user()
            val body = call.obj()
            val address = user.addresses.firstOrNull { it.id == body.get("id")?.asInt } ?: throw Fail(1, "地址不存在")
            if ((body.get("isDefault")?.asInt ?: 1) == 1) user.addresses.forEach { it.isDefault = 0 }
            address.isDefault = body.get("isDefault")?.asInt ?: 1
            address.updateTime = time(System.currentTimeMillis())
            null
        }
        server.route("POST", "delivery-app/customerAddress/validDeliveryAddress") { call ->
            val user = call.user()
            val shop = call.store.shopByCode(call.obj().str("shopCode")) ?: call.store.shop(user.selectedShopId) ?: call.store.seed.shops.first()
            user.addresses.sortedByDescending { it.isDefault }.map { addressJson(call.store, it, shop) }
        }
    }

    private fun mine(call: Call, orderId: String?): Order {
        val user = call.user()
        return call.store.orders[orderId?.trim()]?.takeIf { it.uid == user.uid }?.let { expire(call.store, it) } ?: throw Fail(1, "订单不存在")
    }

    /** An order left unpaid five minutes is cancelled (state 11), as the app tells the customer. */
    private fun expire(store: Store, order: Order): Order {
        if (order.state == 1 && System.currentTimeMillis() - SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.buyTime).time >= 300_000L) {
            cancel(store, order, "支付超时", 11)
        }
        return order
    }

    fun fee(store: Store, amount: Double): LinkedHashMap<String, Any?> {
        val rule = store.seed.delivery
        val activity = if (amount >= rule.freeOver) minOf(rule.feeReduced, rule.basicFee) else 0.0
        return m("activityFee" to activity, "activityType" to if (activity > 0) 1 else 0, "basicFee" to rule.basicFee, "basicFeeNotNull" to true,
            "extraFeeDistance" to 0.0, "extraFeeTime" to 0.0, "extraFeeWeight" to 0.0, "finalFee" to money(rule.basicFee - activity), "totalFee" to rule.basicFee)
    }

    /** Builds the order from the posted goods (or the selected cart lines), with prices, fee and coupon worked out here. */
    private fun save(call: Call, orderType: Int): Order {
        val store = call.store
        val user = call.user()
        val body = call.obj()
        val shop = store.shop(body.get("shopId")?.asInt) ?: store.shopByCode(body.str("shopCode")) ?: throw Fail(1, "请选择门店")
        val activityId = body.get("activityId")?.asInt ?: 0
        val wanted = body.getAsJsonArray("goodsList")?.map { it.asJsonObject.let { o -> Triple(o.get("goodsId").asInt, o.get("type")?.asInt ?: 0, o.get("number")?.asInt ?: 1) } }
            ?.takeIf { it.isNotEmpty() } ?: user.cart.filter { it.selection == 1 }.map { Triple(it.goodsId, it.type, it.number) }
        if (wanted.isEmpty()) throw Fail(1, "请选择商品")
        val order = Order(store.newOrderId(), user.uid, orderType)
        // price and stock of every line first, then take the stock
        val takes = ArrayList<() -> Unit>()
        wanted.forEach { (goodsId, type, number) ->
            val goods = store.goods[goodsId] ?: throw Fail(1, "商品不存在")
            if (number <= 0) throw Fail(1, "商品数量有误")
            val booking = store.seed.booking.firstOrNull { it.id == activityId && it.goodsId == goodsId } ?: store.seed.booking.firstOrNull { it.goodsId == goodsId }
            val seckill = Shop.seckillGoods(store, activityId)?.second?.takeIf { it.goodsId == goodsId } ?: Shop.runningSeckill(store, goodsId)
            val price: Double
            when {
                orderType == 3 && booking != null -> {
                    if (number > booking.stock) throw Fail(1, "${goods.saleName}库存不足")
                    if (booking.personLimit > 0 && number > booking.personLimit) throw Fail(1, "${goods.saleName}限购${booking.personLimit}件")
                    price = booking.price
                    takes.add { booking.stock -= number; booking.sales += number }
                }
                orderType == 4 || type == 2 -> {
                    val now = System.currentTimeMillis()
                    val session = store.seed.seckill.firstOrNull { it.goods.contains(seckill) }
                    if (seckill == null || session == null || now < session.start || now >= session.end) throw Fail(1, "秒杀活动未开始或已结束")
                    if (number > seckill.stock) throw Fail(1, "${goods.saleName}已抢光")
                    if (seckill.personLimit > 0 && number + Shop.bought(store, user, goodsId, 4) > seckill.personLimit) throw Fail(1, "${goods.saleName}限购${seckill.personLimit}件")
                    price = seckill.price
                    takes.add { seckill.stock -= number; seckill.sold += number }
                }
                else -> {
                    val terms = Cart.terms(store, goodsId, type)
                    if (!terms.valid || number > terms.stock) throw Fail(1, "${goods.saleName}库存不足")
                    if (terms.limit > 0 && number > terms.limit) throw Fail(1, "${goods.saleName}限购${terms.limit}件")
                    price = terms.price
                }
            }
            takes.add { goods.stock = maxOf(0, goods.stock - number); goods.sales += number }
            order.lines.add(OrderLine(goodsId, type, number, price, goods))
        }
        order.goodsTotal = money(order.lines.sumOf { it.price * it.number })
        order.sendType = body.get("sendType")?.asInt ?: 1
        if (order.sendType == 2) {
            val fee = fee(store, order.goodsTotal)
            order.deliveryTotal = fee["totalFee"] as Double
            order.deliveryPay = fee["finalFee"] as Double
        }
        val couponId = body.str("couponId")?.takeIf { it.isNotEmpty() }
        if (couponId != null) {
            val amounts = order.lines.filter { it.type == 0 }.map { it.goods.classifyId to it.price * it.number }
            val coupon = Shop.usable(store, user, amounts).firstOrNull { it.id == couponId } ?: throw Fail(1, "优惠券不可用")
            order.couponId = coupon.id
            order.couponPrice = minOf(store.template(coupon.templateId)!!.reducePrice, order.goodsTotal)
        }
        order.payPrice = money(maxOf(0.0, order.goodsTotal + order.deliveryPay - order.couponPrice))
        takes.forEach { it() }
        order.couponId?.let { id -> user.myCoupons.first { it.id == id }.used = true }
        order.activityId = activityId
        order.shopId = shop.id; order.shopCode = shop.shopCode; order.shopName = shop.shopName
        order.buyTime = time(System.currentTimeMillis())
        order.remark = body.str("remark") ?: ""
        order.name = body.str("name") ?: ""; order.phone = body.str("phone") ?: ""
        order.province = body.str("province") ?: ""; order.city = body.str("city") ?: ""; order.area = body.str("area") ?: ""
        order.address = body.str("address") ?: ""; order.tencentName = body.str("tencentName") ?: ""; order.tencentAddress = body.str("tencentAddress") ?: ""
        order.latitude = body.get("latitude")?.takeIf { it.isJsonPrimitive }?.asDouble ?: shop.latitude
        order.longitude = body.get("longitude")?.takeIf { it.isJsonPrimitive }?.asDouble ?: shop.longitude
        order.takeName = body.str("takeName") ?: user.takeName; order.takePhone = body.str("takePhone") ?: user.phone
        order.takeDate = body.str("takeDate") ?: ""; order.takeTime = body.str("takeTime") ?: ""
        order.verificationCode = (100000 + random.nextInt(900000)).toString()
        store.orders[order.id] = order
        order.lines.forEach { line -> user.cart.removeAll { it.goodsId == line.goodsId && it.type == line.type } }
        store.message(user, "ORDER", "订单已提交", "订单${order.id}已提交，应付${order.payPrice}元")
        return order
    }

    /** Balance (3) pays for real; WeChat (9) and Alipay (13) get their payment request and the order stays unpaid. */
    private fun pay(call: Call): Any? {
        val order = mine(call, call.q("orderId"))
        val user = call.user()
        if (order.state != 1) throw Fail(1, "订单已支付或已取消")
        return when (call.qInt("payType")) {
            3 -> {
                if (user.balance < order.payPrice) throw Fail(1, "余额不足，请先充值")
                call.store.changeBalance(user, -order.payPrice, "consume", order.id)
                order.state = 2; order.payType = 3; order.payTime = time(System.currentTimeMillis())
                call.store.message(user, "ORDER", "支付成功", "订单${order.id}已用余额支付${order.payPrice}元")
                null
            }
            9 -> Money.weChatRequest(order.id)
            13 -> Money.alipayRequest(order.id, order.payPrice)
            else -> throw Fail(1, "不支持的支付方式")
        }
    }

    fun cancel(store: Store, order: Order, remark: String, state: Int = 12) {
        val user = store.users.getValue(order.uid)
        if (order.state == 2 && order.payType == 3) {
            store.changeBalance(user, order.payPrice, "refund", order.id)
            val first = order.lines.first()
            user.afterSales.add(AfterSale(order.id, first.goods.saleName, "goods/${first.goodsId}.png", order.payPrice, remark.ifEmpty { "取消订单" }, System.currentTimeMillis()))
        }
        order.lines.forEach { it.goods.stock += it.number; it.goods.sales -= it.number }
        order.couponId?.let { id -> user.myCoupons.firstOrNull { it.id == id }?.used = false }
        order.state = state
        order.cancelTime = time(System.currentTimeMillis())
        order.cancelRemark = remark
        store.message(user, "ORDER", "订单已取消", "订单${order.id}已取消")
    }

    private fun lineJson(order: Order, line: OrderLine) = m(
        "goodsId" to line.goodsId, "saleName" to line.goods.saleName, "coverImg" to "goods/${line.goodsId}.png", "goodsCode" to line.goods.goodsCode,
        "skuName" to line.goods.skuName, "price" to line.price, "shopPrice" to line.price, "number" to line.number, "totalPrice" to money(line.price * line.number),
        "payPrice" to money(line.price * line.number), "uid" to order.uid, "nickName" to "", "shopId" to order.shopId, "shopCode" to order.shopCode,
        "shopName" to order.shopName, "packing" to 0, "newCustomerGoods" to if (line.type == 1) 1 else 0, "newCustomerId" to 0,
        "classifyId" to line.goods.classifyId.toInt(), "shopCommissions" to 0, "leaderCommissions" to 0, "goodsWeight" to line.goods.goodsWeights,
        "shopManagerRate" to 0, "grossProfit" to 0,
    )

    private fun recordJson(order: Order) = m(
        "activityId" to order.activityId, "buyTime" to order.buyTime, "canCancel" to if (order.state == 1 || order.state == 2) 1 else 0,
        "cancelRemark" to (order.cancelRemark ?: ""), "cancelTime" to order.cancelTime, "couponGoodsId" to "", "couponId" to (order.couponId?.filter { it.isDigit() }?.toIntOrNull() ?: 0),
        "couponPrice" to String.format("%.2f", order.couponPrice), "createTime" to order.buyTime, "deleted" to 0, "deliverTime" to "", "firstFlag" to 0,
        "freightPrice" to order.deliveryPay, "goodsListJson" to JSON.toJson(order.lines.map { lineJson(order, it) }), "grossProfit" to 0.0, "id" to order.id,
        "leaderCommissions" to 0.0, "leaderName" to "", "leaderUid" to 0, "nickName" to "", "orderState" to order.state, "orderType" to order.orderType,
        "payCenterId" to "", "payFlowId" to if (order.payTime.isEmpty()) "" else "P" + order.id, "payPrice" to order.payPrice, "payTime" to order.payTime, "payType" to order.payType, "pushFlag" to 0,
        "remark" to order.remark, "sendType" to order.sendType, "shopCode" to order.shopCode, "shopCommissions" to 0.0, "shopId" to order.shopId,
        "shopName" to order.shopName, "takeDate" to order.takeDate, "takeName" to order.takeName, "takePhone" to order.takePhone, "takeTime" to order.takeTime,
        "totalPrice" to money(order.goodsTotal + order.deliveryTotal), "uid" to order.uid, "updateTime" to order.buyTime,
        "verificationCode" to order.verificationCode, "verificationName" to "", "verificationTime" to "", "verificationUid" to 0,
    )

    private fun detailJson(call: Call, order: Order): LinkedHashMap<String, Any?> {
        val store = call.store
        val shop = store.shop(order.shopId)
        // the shop delivers itself: its manager rides; 6 on the way, 7 signed for
        val deliveryState = if (order.sendType != 2) 0 else if (order.state == 3) 6 else if (order.state == 4) 7 else 0
        return m(
            "activityId" to order.activityId.toString(), "buyTime" to order.buyTime, "canCancel" to if (order.state == 1 || order.state == 2) 1 else 2,
            "cancelRemark" to order.cancelRemark, "cancelTime" to order.cancelTime, "couponPrice" to String.format("%.2f", order.couponPrice), "creditOrder" to 0,
            "deliverTime" to "", "freightPrice" to order.deliveryPay,
            "goodsList" to order.lines.mapIndexed { i, line -> lineJson(order, line).apply {
                this["id"] = i + 1; this["orderId"] = order.id.toInt(); this["couponPrice"] = 0.0; this["createTime"] = order.buyTime; this["deleted"] = 0
                this["display"] = 1; this["goodsState"] = 1; this["goodsWeight"] = 0; this["parentGoodsId"] = 0; this["refundNumber"] = "0"; this["refundPrice"] = "0"
                this["saleInfo"] = line.goods.saleInfo; this["takeDate"] = order.takeDate; this["updateTime"] = order.buyTime
            } },
            "deliveryState" to deliveryState,
            "deliveryTotalPrice" to order.deliveryTotal, "deliveryPayPrice" to order.deliveryPay, "deliveryRefundPrice" to 0.0, "hflCompanyId" to 0,
            "id" to order.id.toBigInteger(), "isDeliver" to if (order.sendType == 2) 1 else 0, "nickName" to "",
            "orderAddress" to if (order.sendType != 2) null else m("address" to order.address, "area" to order.area, "city" to order.city,
                "latitude" to order.latitude, "longitude" to order.longitude, "orderId" to order.id, "province" to order.province, "name" to order.name,
                "phone" to order.phone, "tencentAddress" to order.tencentAddress, "tencentName" to order.tencentName),
            "orderDelivery" to if (deliveryState == 0) null else m("deliveryName" to order.shopName, "outDeliveryId" to order.id, "orderId" to order.id,
                "selfFlag" to 1, "deliveryTotalPrice" to order.deliveryTotal, "deliveryPayPrice" to order.deliveryPay),
            "riderInfoQVo" to if (deliveryState == 0) null else m("expectDeliveryTime" to order.takeDate + " " + order.takeTime, "feed" to listOf<Any>(),
                "riderName" to (shop?.name ?: ""), "riderPhone" to (shop?.phone ?: ""), "url" to call.h5("delivery-${order.id}")), "orderState" to order.state, "orderType" to order.orderType, "payCenterId" to "", "payFlowId" to if (order.payTime.isEmpty()) "" else "P" + order.id,
            "payPrice" to order.payPrice, "payTime" to order.payTime, "payType" to order.payType, "remark" to order.remark, "sendType" to order.sendType,
            "shopAddress" to (shop?.address ?: ""), "shopId" to order.shopId, "shopName" to order.shopName, "shopPhone" to (shop?.phone ?: ""),
            "takeDate" to order.takeDate, "takeName" to order.takeName, "takePhone" to order.takePhone, "takeTime" to order.takeTime,
            "totalPrice" to money(order.goodsTotal + order.deliveryTotal), "uid" to order.uid, "verificationCode" to order.verificationCode,
            "verificationName" to "", "verificationTime" to "", "verificationUid" to 0,
        )
    }

    private fun saveAddress(call: Call, user: User, body: JsonObject) {
        val name = body.str("receiverName") ?: ""
        val phone = body.str("receiverPhone") ?: ""
        if (name.isBlank()) throw Fail(1, "请填写收货人")
        if (!Regex("1\\d{10}").matches(phone)) throw Fail(1, "请填写正确的手机号")
        val id = body.get("id")?.takeIf { it.isJsonPrimitive }?.asInt
        val address = if (id == null) Address().also {
            it.id = call.store.newId(); it.uid = user.uid; it.createTime = time(System.currentTimeMillis()); user.addresses.add(it)
        } else user.addresses.firstOrNull { it.id == id } ?: throw Fail(1, "地址不存在")
        address.receiverName = name; address.receiverPhone = phone
        address.province = body.str("province") ?: ""; address.city = body.str("city") ?: ""; address.area = body.str("area") ?: ""
        address.address = body.str("address") ?: ""; address.tencentName = body.str("tencentName") ?: ""; address.tencentAddress = body.str("tencentAddress") ?: ""
        address.latitude = body.get("latitude")?.asDouble ?: 0.0; address.longitude = body.get("longitude")?.asDouble ?: 0.0
        val isDefault = body.get("isDefault")?.asInt ?: 0
        if (isDefault == 1 || user.addresses.size == 1) user.addresses.forEach { it.isDefault = 0 }
        address.isDefault = if (isDefault == 1 || user.addresses.size == 1) 1 else 0
        address.updateTime = time(System.currentTimeMillis())
    }

    /** A saved address; with a shop, whether the shop delivers there (within its range). */
    private fun addressJson(store: Store, address: Address, shop: ShopRow?): LinkedHashMap<String, Any?> {
        val meters = if (shop == null) 0 else (Shop.km(address.latitude to address.longitude, shop.latitude, shop.longitude) * 1000).toInt()
        return m("address" to address.address, "area" to address.area, "city" to address.city, "createTime" to address.createTime,
            "deliveryAble" to (shop == null || meters <= store.seed.delivery.maxMeters), "deliveryDistanceMeter" to meters, "id" to address.id,
            "isDefault" to address.isDefault, "latitude" to address.latitude, "longitude" to address.longitude, "promiseDeliveryTime" to 30,
            "province" to address.province, "receiverName" to address.receiverName, "receiverPhone" to address.receiverPhone,
            "shopCode" to (shop?.shopCode ?: ""), "shopPayPrice" to store.seed.delivery.basicFee.toInt(), "tencentAddress" to address.tencentAddress,
            "tencentName" to address.tencentName, "uid" to address.uid, "updateTime" to address.updateTime)
    }
}
