// Stand-in for the shop's back-end: the signed-in user's cart.
package com.melvavel.stub.backend

import com.google.gson.JsonElement

/**
 * Cart lines are keyed by goods id and type: 0 ordinary goods, 1 newcomer goods, 2 flash-sale goods
 * that go through the cart (priced from the running session).
 */
object Cart {
    class Terms(val price: Double, val stock: Int, val limit: Int, val valid: Boolean)

    fun register(server: BackendServer) {
        server.route("GET", "order-app/ordercart/list") { call -> call.user().cart.map { lineJson(call.store, it) } }
        server.route("GET", "order-app/ordercart/v2/list") { call ->
            val user = call.user()
            m("cartGoodsList" to user.cart.map { lineJson(call.store, it) },
                "promotion" to if (call.qInt("needCoupon") == 1) listOf(Shop.makeUp(call.store, user, selectedAmounts(call.store, user))) else listOf())
        }
        server.route("POST", "order-app/ordercart/save") { call ->
            val user = call.user()
            val type = if (call.qInt("newCustomerGoods") == 1) 1 else 0
            val goodsId = call.qInt("goodsId") ?: throw Fail(1, "缺少商品")
            set(call.store, user, goodsId, type, (find(user, goodsId, type)?.number ?: 0) + 1)
            null
        }
        server.route("POST", "order-app/ordercart/update") { call ->
            val type = if (call.qInt("newCustomerGoods") == 1) 1 else 0
            set(call.store, call.user(), call.qInt("goodsId") ?: throw Fail(1, "缺少商品"), type, call.qInt("number") ?: 0)
            null
        }
        server.route("POST", "order-app/ordercart/delete") { call ->
            val type = if (call.qInt("newCustomerGoods") == 1) 1 else 0
            val goodsId = call.qInt("goodsId")
            call.user().cart.removeAll { it.goodsId == goodsId && it.type == type }
            null
        }
        server.route("POST", "order-app/ordercart/v2/update/batch") { call ->
            val user = call.user()
            call.obj().getAsJsonArray("goodsList")?.forEach {
                val line = it.asJsonObject
                set(call.store, user, line.get("goodsId").asInt, line.get("type")?.asInt ?: 0, line.get("number")?.asInt ?: 0)
            }
            null
        }
        server.route("POST", "order-app/ordercart/v2/delete/batch") { call ->
            val user = call.user()
            keys(call.json()).forEach { (goodsId, type) -> user.cart.removeAll { it.goodsId == goodsId && it.type == type } }
            null
        }
        server.route("POST", "order-app/ordercart/v2/selectBatch") { call ->
            val user = call.user()
            val select = if (call.qInt("select") == 0) 0 else 1
            keys(call.json()).forEach { (goodsId, type) -> find(user, goodsId, type)?.selection = select }
            null
        }
        // buy again: adds the numbers to what is in the cart
        server.route("POST", "order-app/ordercart/batch/save") { call ->
            val user = call.user()
            call.json().takeIf { it.isJsonArray }?.asJsonArray?.forEach {
                val line = it.asJsonObject
                val goodsId = line.get("goodsId").asInt
                set(call.store, user, goodsId, 0, (find(user, goodsId, 0)?.number ?: 0) + (line.get("number")?.asInt ?: 1))
            }
            null
        }
    }

    private fun keys(body: JsonElement): List<Pair<Int, Int>> =
        if (!body.isJsonArray) emptyList() else body.asJsonArray.map { it.asJsonObject.let { o -> o.get("goodsId").asInt to (o.get("type")?.asInt ?: 0) } }

    fun find(user: User, goodsId: Int, type: Int): CartItem? = user.cart.firstOrNull { it.goodsId == goodsId && it.type == type }

    /** Price, stock and limit of a line of this type; invalid when it can't be bought now. */
    fun terms(store: Store, goodsId: Int, type: Int): Terms {
        val goods = store.goods[goodsId] ?: throw Fail(1, "商品不存在")
        return when (type) {
            1 -> store.seed.newcomer.goods.firstOrNull { it.goodsId == goodsId }?.let { Terms(it.price, goods.stock, it.limit, goods.stock > 0) }
                ?: Terms(goods.price, goods.stock, goods.limitNum, false)
            2 -> Shop.runningSeckill(store, goodsId)?.let { Terms(it.price, it.stock, it.personLimit, it.stock > 0) }
                ?: Terms(goods.price, 0, 0, false)
            else -> Terms(goods.price, goods.stock, goods.limitNum, goods.stock > 0)
        }
    }

    /** Sets a line's quantity; 0 or less removes it. */
    fun set(store: Store, user: User, goodsId: Int, type: Int, number: Int) {
        if (number <= 0) {
            user.cart.removeAll { it.goodsId == goodsId && it.type == type }
            return
        }
        val terms = terms(store, goodsId, type)
        if (!terms.valid) throw Fail(1, "商品暂不可购买")
        if (number > terms.stock) throw Fail(1, "库存不足")
        if (terms.limit > 0 && number > terms.limit) throw Fail(1, "该商品限购${terms.limit}件")
        val item = find(user, goodsId, type) ?: CartItem(goodsId, type).also { user.cart.add(it) }
        item.number = number
    }

    /** (classifyId, amount) of the selected valid ordinary lines, which coupons count. */
    fun selectedAmounts(store: Store, user: User): List<Pair<String, Double>> =
        user.cart.filter { it.selection == 1 && it.type == 0 }.mapNotNull { item ->
            val terms = terms(store, item.goodsId, item.type)
            if (terms.valid) store.goods.getValue(item.goodsId).classifyId to terms.price * item.number else null
        }

    fun lineJson(store: Store, item: CartItem): LinkedHashMap<String, Any?> {
        val goods = store.goods.getValue(item.goodsId)
        val terms = terms(store, item.goodsId, item.type)
        return m(
            "id" to item.goodsId, "goodsId" to item.goodsId, "number" to item.number, "type" to item.type, "selection" to item.selection,
            "valid" to if (terms.valid) 1 else 0, "stock" to terms.stock, "limitNum" to terms.limit, "personLimit" to terms.limit,
            "price" to terms.price, "markingPrice" to goods.markingPrice, "goodsWeights" to goods.goodsWeights, "coverImg" to "goods/${goods.id}.png",
            "goodsName" to goods.saleName, "saleName" to goods.saleName, "skuName" to goods.skuName, "classifyId" to goods.classifyId.toInt(),
            "lableImgs" to "",
        )
    }
}
