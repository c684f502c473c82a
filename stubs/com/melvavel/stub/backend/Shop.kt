// Stand-in for the shop's back-end: shops, page configs, catalogue, search, flash sales, group buys, newcomer gifts and coupons.
package com.melvavel.stub.backend

import com.melvavel.stub.backend.Account.str
import com.melvavel.stub.backend.Store.Companion.day
import com.melvavel.stub.backend.Store.Companion.time
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Registers route handlers on a BackendServer that answer from the in-memory Store: shops, page
 * configs, the goods catalogue and search, flash-sale sessions, group buys, newcomer gifts and
 * coupons. Each handler reads query or body values through Call, filters seed rows or the store's
 * live goods, orders and users, and returns maps built with m, or throws Fail with code 1 when a
 * lookup finds nothing. Shops are ranked by km, a great-circle distance in kilometres, after
 * latLng swaps a pair whose latitude is beyond ±90. The routes that change state (shop selection,
 * flash-sale notices, the newcomer unlock and exchange, coupon-centre exchange) write straight to
 * the User, and claimNewCustomer grants its coupons only once per user. Coupon lists rely on
 * usable, which keeps unused, unexpired coupons whose counted amount is above zero and reaches the
 * coupon's usePrice, sorted by largest reduction first; makeUp puts every other valid coupon in a
 * second list.
 */
object Shop {
    const val ACT_ID = 1

    fun register(server: BackendServer) {
        // shops
        server.route("GET", "shop-app/shop/getNearWithLong") { call -> nearby(call, latLng(call.qDouble("y"), call.qDouble("x"))) }
        server.route("GET", "shop-app/shop/getNear") { call -> nearby(call, latLng(call.qDouble("y"), call.qDouble("x"))) }
        server.route("GET", "shop-app/shop/getShopById") { call ->
            val point = latLng(call.qDouble("y"), call.qDouble("x"))
            val shop = call.store.shop(call.qInt("shopId")) ?: nearest(call.store, point) ?: throw Fail(1, "门店不存在")
            shopJson(shop, point)
        }
        server.route("GET", "shop-app/customershop/MyShop") { call ->
            val point = latLng(call.qDouble("latitude"), call.qDouble("longitude"))
            val shop = call.store.shop(call.userOrNull()?.selectedShopId) ?: nearest(call.store, point) ?: throw Fail(1, "附近没有门店")
            shopJson(shop, point)
        }
        server.route("GET", "shop-app/customershop/select") { call ->
            val shop = call.store.shop(call.qInt("shopId")) ?: throw Fail(1, "门店不存在")
            call.userOrNull()?.selectedShopId = shop.id
            null
        }
        server.route("POST", "shop-app/customershop/bindCustomer") { call ->
            val user = call.user()
            call.obj().str("name")?.let { user.takeName = it }
            call.obj().str("phone")?.let { user.takePhone = it }
            null
        }
        server.route("GET", "shop-app/shop/getlistByCityName") { call ->
            val city = call.q("city") ?: ""
            val name = call.q("shopName") ?: ""
            call.store.seed.shops.filter { (city.isEmpty() || it.city.contains(city) || city.contains(it.city)) && it.shopName.contains(name) }
                .map { shopJson(it, null) }
        }
        // places for the map search stand-in: the shops' names, addresses and points
        server.route("GET", "stub/place/suggestion") { call ->
            val keyword = call.q("keyword") ?: ""
            val region = call.q("region") ?: ""
            val point = latLng(call.qDouble("lat"), call.qDouble("lng"))
            fun inRegion(shop: ShopRow) = region.isEmpty() || listOf(shop.city, shop.province).any { it.contains(region) || region.contains(it) }
            call.store.seed.shops.filter { (it.shopName.contains(keyword) || placeAddress(it).contains(keyword)) && (call.q("regionFix") != "true" || inRegion(it)) }
                .sortedWith(compareBy({ !inRegion(it) }, { if (point == null) 0.0 else km(point, it.latitude, it.longitude) })).map { placeJson(it) }
        }
        server.route("GET", "stub/place/geo2address") { call ->
            val point = latLng(call.qDouble("lat"), call.qDouble("lng")) ?: throw Fail(1, "请提供坐标")
            call.store.seed.shops.sortedBy { km(point, it.latitude, it.longitude) }.map { placeJson(it) }
        }
        server.route("GET", "shop-app/staff/getStaff") { call ->
            val shop = call.store.shop(call.qInt("shopId")) ?: throw Fail(1, "门店不存在")
            m("staffName" to shop.name, "staffPhone" to shop.phone, "latitude" to shop.latitude, "longitude" to shop.longitude,
                "shopName" to shop.shopName, "shopAddress" to shop.address)
        }
        // page configs and portal
        server.route("GET", "portal-app/newpageconfig/getPageConfig") { call -> pageConfig(call, call.q("pageKey") ?: "") }
        server.route("GET", "h5") { call ->
            val key = call.path.substringAfter("h5/", "")
            Account.html(call.store.seed.pageConfigs[key]?.pageName ?: key, "<h1>${Account.esc(call.store.seed.pageConfigs[key]?.pageName ?: key)}</h1>")
        }
        server.route("GET", "portal-app/portalconfig/page") { call -> m("component" to "[]", "id" to (call.qInt("id") ?: 0)) }
        server.route("GET", "portal-app/portalconfig/taketime") { call -> takeTime(call.store) }
        server.route("GET", "portal-app/portalconfig/sys") { call ->
            val now = time(call.store.startTime)
            m("actEndTime" to "23:59:59", "afterSaleDays" to 7, "createTime" to now, "customerRights" to "新鲜品质 售后无忧",
                "goodsDetailDefault" to "goods/detail_default.png", "id" to 1, "leaderSettleDays" to 7, "repeatConfirm" to 0,
                "seckillEndTime" to "23:59:59", "shopManageRate" to 0.0, "updateTime" to now)
        }
        server.route("GET", "portal-app/booking/config/page") { call ->
            m("banners" to listOf(m("effTimeEnd" to time(call.store.startTime + 30 * 86_400_000L), "effTimeStart" to time(call.store.startTime),
                "pageUrl" to "banner/pin1.png", "redictUrl" to call.h5("mkh002"), "sort" to 1)))
        }
        // catalogue
        server.route("GET", "goods-app/classify/getClassify") { call ->
            // one flat list: the app builds the tree from parentId ("0" for the top level)
            call.store.seed.classifies.flatMapIndexed { index, row ->
                listOf(classifyJson(row, "0", index)) + row.children.mapIndexed { i, child -> classifyJson(child, row.id, i) }
            }
        }
        server.route("GET", "goods-app/good/getPage") { call ->
            val classifyId = call.q("classifyId")
            val list = call.store.goods.values.filter {
                if (classifyId != null) classifyId == "0" || it.classifyId == classifyId || parentOf(call.store, it.classifyId) == classifyId
                else call.q("homePageRecommand") != "true" || it.recommend
            }
            actPage(call, list)
        }
        server.route("GET", "goods-app/good/getMakeUpPage") { call -> actPage(call, call.store.goods.values.filter { it.price <= 10 && it.stock > 0 }.sortedBy { it.price }) }
        server.route("GET", "goods-app/good/getGoodsSaleList") { call ->
            val user = call.userOrNull()
            page(call.store.goods.values.sortedByDescending { it.sales }, call.qInt("current"), call.qInt("size")) { goodsJson(call.store, it, user) }
                .apply { this["canBuy"] = 1 }
        }
        server.route("GET", "goods-app/good/getMyBuyList") { call ->
            val user = call.user()
            val counts = LinkedHashMap<Int, Int>()
            call.store.orders.values.filter { it.uid == user.uid }.forEach { order -> order.lines.forEach { counts[it.goodsId] = (counts[it.goodsId] ?: 0) + it.number } }
            counts.mapNotNull { (id, count) -> call.store.goods[id]?.let { goodsJson(call.store, it, user).apply { this["id"] = it.id; this["ubuyCount"] = count } } }
        }
        server.route("POST", "goods-app/good/getCartRecommandGoods") { call ->
            val bought = call.obj().getAsJsonArray("buyGoodsIds")?.map { it.asInt }?.toSet() ?: emptySet()
            call.store.goods.values.filter { it.id !in bought && it.stock > 0 }.sortedByDescending { it.sales }.take(6).map { goodsJson(call.store, it, call.userOrNull()) }
        }
        server.route("GET", "goods-app/good/getGoodsInfoRecommand") { call ->
            val goods = call.store.goods[call.qInt("goodsId")]
            val parent = goods?.let { parentOf(call.store, it.classifyId) }
            call.store.goods.values.filter { it.id != goods?.id && (parent == null || parentOf(call.store, it.classifyId) == parent) }
                .map { goodsJson(call.store, it, call.userOrNull()) }
        }
        server.route("GET", "goods-app/good/getActBaseInfo") { call ->
            goodsJson(call.store, call.store.goods[call.qInt("goodId")] ?: throw Fail(1, "商品不存在"), call.userOrNull())
        }
        server.route("GET", "goods-app/good/getCurrentAct") { call -> actJson(call.store).apply { this["page"] = "" } }
        server.route("GET", "goods-app/good/getParams") { call ->
            val goods = call.store.goods[call.qInt("goodId")] ?: throw Fail(1, "商品不存在")
            JSON.toJson(listOf(m("key" to "规格", "value" to goods.skuName), m("key" to "重量", "value" to "${goods.goodsWeights}kg"),
                m("key" to "储存方式", "value" to "冷藏"), m("key" to "商品编码", "value" to goods.goodsCode)))
        }
        server.route("GET", "goods-app/good/getContent") { call ->
            val goods = call.store.goods[call.qInt("goodId")] ?: throw Fail(1, "商品不存在")
            "<p>${Account.esc(goods.saleName)}：${Account.esc(goods.saleInfo)}</p><img src=\"goods/${goods.id}_detail.png\"/>"
        }
        server.route("GET", "goods-app/good/getPageByName") { call ->
            actJson(call.store).apply { this["page"] = page(search(call.store, call.q("saleName")), call.qInt("current"), call.qInt("size")) { goodsJson(call.store, it, call.userOrNull()) } }
        }
        server.route("POST", "ldc-goods-app/ldcStoreGoods/getStorePage") { call ->
            val body = call.obj()
            val classifyId = body.str("classifyId")
            val list = search(call.store, body.str("goodsName")).filter { classifyId.isNullOrEmpty() || it.classifyId == classifyId || parentOf(call.store, it.classifyId) == classifyId }
            page(list, body.get("current")?.asInt, body.get("size")?.asInt) { goodsJson(call.store, it, call.userOrNull()) }
        }
        // search
        server.route("GET", "goods-search/goods-search/mtd-goods-search") { call ->
            val content = call.q("content")
            page(search(call.store, content), call.qInt("current"), call.qInt("size")) { goodsJson(call.store, it, call.userOrNull()) }.apply {
                val (cart, direct) = seckillMatches(call.store, content).partition { it.second.cart }
                this["seckillGoods"] = direct.map { (session, sg) -> actGoods(call.store, session, sg, call.userOrNull()) }
                this["cartSeckillGoods"] = cart.map { (session, sg) -> actGoods(call.store, session, sg, call.userOrNull()) }
            }
        }
        server.route("GET", "goods-search/goods-search/seckill-goods-search") { call ->
            val (cart, direct) = seckillMatches(call.store, call.q("content")).partition { it.second.cart }
            m("seckillGoods" to direct.map { (session, sg) -> actGoods(call.store, session, sg, call.userOrNull()) },
                "cartSeckillGoods" to cart.map { (session, sg) -> actGoods(call.store, session, sg, call.userOrNull()) },
                "serverTime" to time(System.currentTimeMillis()))
        }
        server.route("GET", "goods-search/goods-search/booking-goods-search") { call ->
            val content = call.q("content") ?: ""
            call.store.seed.booking.filter { call.store.goods[it.goodsId]?.saleName?.contains(content) == true }.map { bookJson(call.store, it) }
        }
        // flash sales
        server.route("GET", "seckill-app/seckill/list/info") { call ->
            val sessions = call.store.seed.seckill.filter { it.end > System.currentTimeMillis() }
            m("seckillActivityList" to sessions.map { sessionJson(call.store, it, false, call.userOrNull()) },
                "cartSeckillActivityList" to sessions.map { sessionJson(call.store, it, true, call.userOrNull()) },
                "serverTime" to time(System.currentTimeMillis()))
        }
        server.route("GET", "seckill-app/seckill/component/info") { call ->
            val session = call.store.seed.seckill.filter { it.end > System.currentTimeMillis() }.minByOrNull { it.start } ?: throw Fail(1, "暂无秒杀活动")
            m("cartSeckillActivity" to sessionJson(call.store, session, true, call.userOrNull()), "id" to session.id,
                "seckillActivity" to sessionJson(call.store, session, false, call.userOrNull()), "serverTime" to time(System.currentTimeMillis()))
        }
        server.route("GET", "seckill-app/seckill/goods/info") { call ->
            val (session, sg) = seckillGoods(call.store, call.qInt("seckillActivityGoodsId")) ?: throw Fail(1, "秒杀商品不存在")
            seckillDetail(call.store, session, sg, call.userOrNull())
        }
        server.route("GET", "seckill-app/seckill/goods/infoById") { call ->
            val goodsId = call.qInt("goodsId")
            val found = call.store.seed.seckill.flatMap { s -> s.goods.map { s to it } }
                .sortedByDescending { it.first.id == call.qInt("summaryId") }.firstOrNull { it.second.goodsId == goodsId || it.second.id == goodsId }
                ?: throw Fail(1, "秒杀商品不存在")
            seckillDetail(call.store, found.first, found.second, call.userOrNull())
        }
        server.route("GET", "seckill-app/seckillnotice/select") { call ->
            val user = call.user()
            user.notices.filter { it.activityDate == call.q("activityData") }.map { noticeJson(it) }
        }
        server.route("POST", "seckill-app/seckillnotice") { call ->
            val user = call.user()
            val body = call.obj()
            val goodsId = body.get("seckillActivityGoodsId")?.asInt ?: throw Fail(1, "缺少秒杀商品")
            val date = body.str("activityDate") ?: day(System.currentTimeMillis())
            if (user.notices.none { it.activityDate == date && it.seckillActivityGoodsId == goodsId }) {
                user.notices.add(SeckillNoticeRow(user.uid, date, goodsId, body.get("seckillActivityId")?.asInt ?: 0)
                    .apply { id = call.store.newId(); createTime = time(System.currentTimeMillis()) })
            }
            true
        }
        // group buys / pre-sales
        server.route("GET", "booking-app/bookinggoods/list") { call -> call.store.seed.booking.map { bookJson(call.store, it) } }
        server.route("GET", "booking-app/bookinggoods/info") { call ->
            bookJson(call.store, call.store.seed.booking.firstOrNull { it.id == call.qInt("bookingGoodsId") } ?: throw Fail(1, "商品不存在"))
        }
        // newcomer gifts
        server.route("GET", "newcomer-app/newcomer") { call ->
            val row = call.store.seed.newcomer
            m("coupons" to call.store.seed.newCustomerAct.coupons.mapNotNull { call.store.template(it) }
                .map { m("couponId" to it.id.toInt(), "couponName" to it.couponName, "reducePrice" to it.reducePrice, "usePrice" to it.usePrice) },
                "endTime" to time(call.store.startTime + 30 * 86_400_000L), "goods" to row.goods.mapNotNull { goodJson(call.store, it, call.userOrNull()) },
                "goodsRule" to 1, "id" to row.id, "name" to row.name, "regetCouponDays" to 30, "shopType" to 0,
                "shops" to call.store.seed.shops.map { m("shopCode" to it.shopCode, "shopId" to it.id, "shopName" to it.shopName) },
                "startTime" to time(call.store.startTime), "type" to 1, "version" to 2)
        }
        server.route("GET", "newcomer-app/newcomer/good/v2") { call ->
            val row = call.store.seed.newcomer.goods.firstOrNull { it.goodsId == call.qInt("goodId") } ?: throw Fail(1, "商品不存在")
            goodJson(call.store, row, call.userOrNull())
        }
        server.route("GET", "activity-app/actnewcustomer/getAct") { call ->
            val act = call.store.seed.newCustomerAct
            val user = call.userOrNull()
            m("actBegin" to time(call.store.startTime), "actEnd" to time(call.store.startTime + 30 * 86_400_000L), "actName" to act.actName,
                "actType" to 1, "id" to act.id, "shopWay" to 0, "unlock" to if (user?.newcomerUnlocked == true) 1 else 0,
                "shops" to call.store.seed.shops.map { m("shopCode" to it.shopCode, "shopId" to it.id, "shopName" to it.shopName) },
                "newCustomerDetails" to listOf(m("actId" to act.id, "behaviorType" to 10, "receiveType" to 1, "ruleName" to "注册即领",
                    "coupons" to act.coupons.mapNotNull { call.store.template(it) }.map { templateCoupon(call.store, it) })))
        }
        server.route("GET", "activity-app/actnewcustomer/getLog") { call ->
            val user = call.user()
            val mine = user.myCoupons.filter { it.templateId in call.store.seed.newCustomerAct.coupons }
            m("firstCoupons" to mine.map { newComersCoupon(call.store, it) }, "secondCoupons" to listOf<Any>(), "thirdCoupons" to listOf<Any>())
        }
        server.route("POST", "activity-app/actnewcustomer/unlock") { call ->
            val user = call.user()
            if (!user.newcomerUnlocked) {
                user.newcomerUnlocked = true
                claimNewCustomer(call.store, user)
            }
            true
        }
        server.route("GET", "selsalor/newCustomer/getAct") { call ->
            val act = call.store.seed.newCustomerAct
            m("actBegin" to time(call.store.startTime), "actEnd" to time(call.store.startTime + 30 * 86_400_000L), "actName" to act.actName, "id" to act.id,
                "coupons" to act.coupons.mapNotNull { call.store.template(it) }.map { couponNew(call.store, it) })
        }
        server.route("POST", "selsalor/newCustomer/exchange/*") { call ->
            val user = call.user()
            if (call.path.substringAfterLast('/').toIntOrNull() != call.store.seed.newCustomerAct.id) throw Fail(1, "活动不存在")
            if (user.newCustomerClaimed) throw Fail(1, "您已领取过新人礼包")
            claimNewCustomer(call.store, user)
            null
        }
        // coupons
        server.route("GET", "coupon-app/couponinfoV3/getCouponByChannel") { call -> call.store.seed.couponTemplates.map { couponInfo(call.store, it) } }
        server.route("GET", "selsalor/couponcenter/getCouponList") { call -> call.store.seed.couponCenter.map { centreJson(call.store, it, call.userOrNull()) } }
        server.route("GET", "selsalor/couponcenter/getGoodsCouponList") { call ->
            val parent = parentOf(call.store, call.q("classifyCode") ?: "") ?: call.q("classifyCode")
            call.store.seed.couponCenter.filter { it.classifyId == null || it.classifyId == parent }.map { centreJson(call.store, it, call.userOrNull()) }
        }
        server.route("POST", "selsalor/couponcenter/exchange/*") { call ->
            val user = call.user()
            val row = call.store.seed.couponCenter.firstOrNull { it.actId == call.path.substringAfterLast('/').toIntOrNull() } ?: throw Fail(1, "活动不存在")
            if (user.myCoupons.count { it.templateId == row.couponId } >= row.limitNum) throw Fail(1, "已达领取上限")
            call.store.grantCoupon(user, row.couponId)
            null
        }
        server.route("GET", "selsalor/mycoupon/getNotUsed") { call ->
            val user = call.user()
            user.myCoupons.filter { !it.used && it.endTime > System.currentTimeMillis() }.map { couponJson(call.store, it) }
        }
        server.route("POST", "selsalor/mycoupon/getOrderCoupons") { call ->
            val lines = proInfo(call)
            usable(call.store, call.user(), lines).map { couponJson(call.store, it).apply { this["isShow"] = true } }
        }
        server.route("POST", "vipfresh/mycoupon/makeUpCouponV3") { call -> makeUp(call.store, call.user(), proInfo(call)) }
    }

    // --- places ---

    /** Latitude first; a pair given the other way round (longitude beyond ±90) is swapped. */
    fun latLng(lat: Double?, lng: Double?): Pair<Double, Double>? {
        if (lat == null || lng == null) return null
        return if (kotlin.math.abs(lat) > 90) lng to lat else lat to lng
    }

    fun km(point: Pair<Double, Double>, lat: Double, lng: Double): Double {
        val rad = Math.PI / 180
        val a = sin((lat - point.first) * rad / 2).pow(2) + cos(point.first * rad) * cos(lat * rad) * sin((lng - point.second) * rad / 2).pow(2)
        return 12742 * asin(sqrt(a))
    }

    private fun nearest(store: Store, point: Pair<Double, Double>?): ShopRow? =
        if (point == null) store.seed.shops.firstOrNull() else store.seed.shops.minByOrNull { km(point, it.latitude, it.longitude) }

    private fun nearby(call: Call, point: Pair<Double, Double>?): List<Any> =
        call.store.seed.shops.sortedBy { if (point == null) 0.0 else km(point, it.latitude, it.longitude) }.map { shopJson(it, point) }

    fun shopJson(shop: ShopRow, point: Pair<Double, Double>?): LinkedHashMap<String, Any?> = m(
        "address" to shop.address, "area" to shop.area, "bookingDeliverFlag" to 1, "busDate" to "", "city" to shop.city,
        "closeTime" to shop.closeTime, "deliveryFlag" to 1, "distance" to if (point == null) "0" else String.format("%.2f", km(point, shop.latitude, shop.longitude)),
        "enabled" to 1, "name" to shop.name, "phone" to shop.phone, "shopId" to shop.id, "id" to shop.id, "isShow" to 1, "latitude" to shop.latitude,
        "ldcDeliveryFlag" to 1, "ldcEnabled" to 1, "longitude" to shop.longitude, "mtdEnabled" to 1, "notesImg" to shop.notesImg,
        "openTime" to shop.openTime, "orgCode" to shop.shopCode, "orgGid" to shop.id, "province" to shop.province, "qwImg" to shop.qwImg,
        "regionId" to 1, "shopCode" to shop.shopCode, "shopName" to shop.shopName, "statCode" to "", "statName" to "", "type" to "1",
    )

    private fun placeAddress(shop: ShopRow) = (if (shop.province == shop.city) "" else shop.province) + shop.city + shop.area + shop.address

    private fun placeJson(shop: ShopRow) = m("id" to "place-${shop.id}", "title" to shop.shopName, "address" to placeAddress(shop),
        "province" to shop.province, "city" to shop.city, "district" to shop.area, "latitude" to shop.latitude, "longitude" to shop.longitude)

    fun takeTime(store: Store): LinkedHashMap<String, Any?> {
        val now = time(store.startTime)
        return m("takeDate" to day(System.currentTimeMillis() + 86_400_000L), "takeTimeList" to store.seed.takeTimes.mapIndexed { i, slot ->
            m("createTime" to now, "defalutTime" to if (i == 0) 1 else 0, "id" to i + 1, "time" to slot, "updateTime" to now)
        })
    }

    private fun pageConfig(call: Call, key: String): LinkedHashMap<String, Any?> {
        val row = call.store.seed.pageConfigs[key] ?: PageConfigRow().apply { pageName = key }
        val keys = call.store.seed.pageConfigs.keys.toList()
        val now = time(call.store.startTime)
        val later = time(call.store.startTime + 30 * 86_400_000L)
        fun path(target: String) = m("h5" to call.h5(target), "mini" to "", "pageKey" to target, "pageName" to (call.store.seed.pageConfigs[target]?.pageName ?: target), "params" to null)
        val value = m(
            "app" to m("normalShare" to m("imgUrl" to row.banner, "title" to row.pageName), "goodsShare" to m("pathType" to "h5"),
                "orderShare" to m("pathType" to "h5", "title" to row.pageName), "seckillShare" to m("pathType" to "h5")),
            "common" to m(
                "banner" to row.banner.map { m("bgColor" to "#FFFFFF", "endTime" to later, "imgUrl" to listOf(it), "path" to path("hy007"), "startTime" to now) },
                "breakingNews" to listOf<Any>(),
                "nav" to row.nav.map { m("endTime" to later, "imgUrl" to listOf("nav/$it.png"), "path" to path("mkh006"), "startTime" to now, "title" to it) },
                "notice" to row.notice.map { m("title" to it) },
                "position1" to listOf<Any>(),
            ),
        )
        val gson = JSON
        return m("classifyKey" to "", "createPerson" to "admin", "createTime" to now, "id" to keys.indexOf(key) + 1, "pageKey" to key,
            "pageName" to row.pageName, "pageUrl" to gson.toJson(m("mini" to "", "h5" to call.h5(key), "android" to row.android)),
            "pageValue" to gson.toJson(value), "releaseTime" to now, "updatePerson" to "admin", "updateTime" to now, "mini" to "", "h5" to call.h5(key))
    }

    // --- goods ---

    fun parentOf(store: Store, classifyId: String): String? = store.seed.classifies.firstOrNull { p -> p.id == classifyId || p.children.any { it.id == classifyId } }?.id

    private fun classifyJson(row: ClassifyRow, parentId: String, index: Int) = m(
        "id" to row.id, "classifyName" to row.classifyName, "coverImg" to row.coverImg, "enabled" to 1, "classifyType" to 1,
        "parentId" to parentId, "enableStartTime" to "", "enableEndTime" to "", "sort" to index + 1,
    )

    private fun search(store: Store, content: String?): List<GoodsRow> {
        val words = content?.trim() ?: ""
        return store.goods.values.filter { words.isEmpty() || it.saleName.contains(words) || it.saleInfo.contains(words) ||
            store.seed.classifies.any { p -> (p.classifyName.contains(words) && (p.id == parentOf(store, it.classifyId))) || p.children.any { c -> c.id == it.classifyId && c.classifyName.contains(words) } } }
    }

    fun actJson(store: Store): LinkedHashMap<String, Any?> {
        val today = day(System.currentTimeMillis())
        val tomorrow = day(System.currentTimeMillis() + 86_400_000L)
        return m("nowTime" to time(System.currentTimeMillis()), "actBeginTime" to "$today 00:00:00", "actEndTime" to "$today 23:59:59",
            "id" to ACT_ID.toString(), "canBuy" to 1, "takeBeginTime" to "$tomorrow 09:00:00", "takeEndTime" to "$tomorrow 21:00:00",
            "activityTitle" to "今日鲜选")
    }

    private fun actPage(call: Call, list: List<GoodsRow>): LinkedHashMap<String, Any?> =
        actJson(call.store).apply {
            this["id"] = ACT_ID
            this["page"] = page(list, call.qInt("current"), call.qInt("size")) { goodsJson(call.store, it, call.userOrNull()) }.apply { this["canBuy"] = 1 }
        }

    /** A goods record: the fields of the product beans (RecordsBean and the search and often-bought records). */
    fun goodsJson(store: Store, goods: GoodsRow, user: User?): LinkedHashMap<String, Any?> {
        val inCart = user?.cart?.firstOrNull { it.goodsId == goods.id && it.type == 0 }?.number ?: 0
        return m(
            "id" to goods.id.toString(), "goodsId" to goods.id, "cartNum" to inCart, "number" to inCart, "stock" to goods.stock,
            "limitNum" to goods.limitNum, "personLimit" to goods.limitNum, "price" to goods.price, "markingPrice" to goods.markingPrice,
            "shopPrice" to goods.price, "saleName" to goods.saleName, "saleInfo" to goods.saleInfo, "skuName" to goods.skuName,
            "goodsName" to goods.saleName, "goodsCode" to goods.goodsCode, "skuCode" to goods.goodsCode, "coverImg" to "goods/${goods.id}.png",
            "carouselImg" to "goods/${goods.id}_1.png,goods/${goods.id}_2.png", "lableImgs" to "", "actLabel" to "",
            "classifyId" to goods.classifyId, "goodsWeights" to goods.goodsWeights, "weight" to goods.goodsWeights, "baseWeight" to goods.goodsWeights,
            "sales" to goods.sales, "type" to 0, "supported" to 1, "packing" to 0, "earlyWarn" to 0, "warnStock" to 0,
            "takeTimeList" to store.seed.takeTimes.indices.map { it + 1 },
        )
    }

    private fun goodJson(store: Store, row: NewcomerGoodsRow, user: User?): LinkedHashMap<String, Any?>? {
        val goods = store.goods[row.goodsId] ?: return null
        return m("carouselImg" to "goods/${goods.id}_1.png,goods/${goods.id}_2.png", "classifyId" to goods.classifyId.toInt(), "coverImg" to "goods/${goods.id}.png",
            "goodsCode" to goods.goodsCode, "goodsId" to goods.id, "goodsName" to goods.saleName, "goodsWeights" to goods.goodsWeights,
            "limitCount" to row.limit, "linePrice" to goods.price, "saleInfo" to goods.saleInfo, "saleName" to goods.saleName, "sellCnt" to goods.sales,
            "skuName" to goods.skuName, "stock" to goods.stock, "teamPrice" to row.price, "total" to goods.stock + goods.sales,
            "cartNum" to (user?.cart?.firstOrNull { it.goodsId == goods.id && it.type == 1 }?.number ?: 0))
    }

    fun bookJson(store: Store, row: BookingRow): LinkedHashMap<String, Any?> {
        val goods = store.goods.getValue(row.goodsId)
        return m("carouselImg" to "goods/${goods.id}_1.png,goods/${goods.id}_2.png", "classifyId" to goods.classifyId.toInt(), "coverImg" to "goods/${goods.id}.png",
            "endTime" to time(store.startTime + 7 * 86_400_000L), "goodsCode" to goods.goodsCode, "goodsId" to goods.id, "goodsWeights" to goods.goodsWeights,
            "id" to row.id, "isGeneration" to row.isGeneration, "lableImgs" to "", "markingPrice" to goods.price, "personLimit" to row.personLimit,
            "price" to row.price, "saleInfo" to goods.saleInfo, "saleName" to goods.saleName, "sales" to row.sales, "shopType" to 0, "skuName" to goods.skuName,
            "sort" to row.id, "startTime" to time(store.startTime - 86_400_000L), "stock" to row.stock,
            "takeDate" to day(System.currentTimeMillis() + row.takeDays * 86_400_000L))
    }

    // --- flash sales ---

    fun seckillGoods(store: Store, id: Int?): Pair<SeckillRow, SeckillGoodsRow>? =
        store.seed.seckill.flatMap { s -> s.goods.map { s to it } }.firstOrNull { it.second.id == id }

    /** The running session's entry for this goods (cart flash-sale lines price from it). */
    fun runningSeckill(store: Store, goodsId: Int): SeckillGoodsRow? {
        val now = System.currentTimeMillis()
        return store.seed.seckill.filter { it.start <= now && now < it.end }.flatMap { it.goods }.firstOrNull { it.goodsId == goodsId }
    }

    private fun seckillMatches(store: Store, content: String?): List<Pair<SeckillRow, SeckillGoodsRow>> {
        val found = search(store, content).map { it.id }.toSet()
        return store.seed.seckill.filter { it.end > System.currentTimeMillis() }.flatMap { s -> s.goods.map { s to it } }.filter { it.second.goodsId in found }
    }

    fun bought(store: Store, user: User?, goodsId: Int, orderType: Int): Int =
        if (user == null) 0 else store.orders.values.filter { it.uid == user.uid && it.state !in listOf(11, 12) && it.orderType == orderType }
            .sumOf { o -> o.lines.filter { it.goodsId == goodsId }.sumOf { it.number } }

    private fun actGoods(store: Store, session: SeckillRow, sg: SeckillGoodsRow, user: User?): LinkedHashMap<String, Any?> {
        val goods = store.goods.getValue(sg.goodsId)
        return m("id" to sg.id, "classifyId" to goods.classifyId.toInt(), "goodsId" to goods.id, "skuName" to goods.skuName, "saleName" to goods.saleName,
            "goodsName" to goods.saleName, "coverImg" to "goods/${goods.id}.png", "carouselImg" to "goods/${goods.id}_1.png,goods/${goods.id}_2.png",
            "startTime" to time(session.start), "endTime" to time(session.end), "price" to sg.price, "markingPrice" to goods.price, "stock" to sg.stock,
            "sort" to sg.id, "lableImgs" to "", "saleInfo" to goods.saleInfo, "goodsWeights" to goods.goodsWeights, "content" to goods.saleInfo,
            "enabled" to 1, "personLimit" to sg.personLimit, "type" to if (sg.cart) 2 else 4, "seckillActivityId" to session.id,
            "serverTime" to time(System.currentTimeMillis()), "sold" to sg.sold, "alreadyBuyNum" to bought(store, user, goods.id, 4), "displayStock" to sg.stock)
    }

    private fun sessionJson(store: Store, session: SeckillRow, cart: Boolean, user: User?) = m(
        "activityDate" to day(session.start), "activityGoods" to session.goods.filter { it.cart == cart }.map { actGoods(store, session, it, user) },
        "activityTime" to time(session.start).substring(11, 16), "endTime" to time(session.end), "id" to session.id, "startTime" to time(session.start),
    )

    private fun seckillDetail(store: Store, session: SeckillRow, sg: SeckillGoodsRow, user: User?): LinkedHashMap<String, Any?> =
        actGoods(store, session, sg, user)

    private fun noticeJson(row: SeckillNoticeRow) = m(
        "activityDate" to row.activityDate, "createTime" to row.createTime, "customerNo" to "", "id" to row.id, "openid" to "",
        "seckillActivityGoodsId" to row.seckillActivityGoodsId, "seckillActivityId" to row.seckillActivityId, "seckillNoticeFrom" to 1,
        "templateId" to "", "uid" to row.uid, "updateTime" to row.createTime,
    )

    // --- coupons ---

    private fun claimNewCustomer(store: Store, user: User) {
        if (user.newCustomerClaimed) return
        user.newCustomerClaimed = true
        store.seed.newCustomerAct.coupons.forEach { store.grantCoupon(user, it) }
        store.message(user, "ACTIVITY", "新人礼包已到账", "新人优惠券已放入您的账户")
    }

    private fun shopIds(store: Store) = store.seed.shops.map { m("shopCode" to it.shopCode, "shopName" to it.shopName) }

    fun templateCoupon(store: Store, template: CouponTemplate): LinkedHashMap<String, Any?> = m(
        "couponInfoId" to template.id, "isShow" to false, "couponAct" to 1, "couponName" to template.couponName, "couponType" to 1, "onlineType" to 1,
        "dayBeginTime" to null, "dayEndTime" to null, "effDays" to template.days, "endType" to 2, "id" to template.id, "isDivide" to 0,
        "notes" to template.notes, "receiveNum" to 1, "userGetNum" to 0, "reducePrice" to template.reducePrice, "shopIds" to shopIds(store),
        "shopWay" to 0, "stock" to 999, "stockType" to 0, "useBeginTime" to time(store.startTime), "useEndTime" to time(store.startTime + template.days * 86_400_000L),
        "usePrice" to template.usePrice, "useType" to if (template.classifyId == null) 0 else 1, "ruleName" to rule(template),
    )

    fun couponJson(store: Store, coupon: MyCoupon): LinkedHashMap<String, Any?> =
        templateCoupon(store, store.template(coupon.templateId)!!).apply {
            this["id"] = coupon.id; this["userGetNum"] = 1
            this["useBeginTime"] = time(coupon.getTime); this["useEndTime"] = time(coupon.endTime)
        }

    private fun rule(template: CouponTemplate) =
        if (template.usePrice <= 0) "无门槛减${template.reducePrice}元" else "满${template.usePrice}元减${template.reducePrice}元"

    private fun couponNew(store: Store, template: CouponTemplate) = m(
        "couponAct" to 1, "couponName" to template.couponName, "couponType" to 1, "dayBeginTime" to "00:00:00", "dayEndTime" to "23:59:59",
        "effDays" to template.days, "endType" to 2, "id" to template.id.toInt(), "isDivide" to 0, "notes" to template.notes, "receiveNum" to 1,
        "reducePrice" to template.reducePrice, "refId" to listOf<Any>(), "shopIds" to shopIds(store), "shopWay" to 0, "stock" to 999, "stockType" to 0,
        "useBeginTime" to time(store.startTime), "useEndTime" to time(store.startTime + template.days * 86_400_000L), "usePrice" to template.usePrice,
        "useType" to if (template.classifyId == null) 0 else 1,
    )

    private fun newComersCoupon(store: Store, coupon: MyCoupon): LinkedHashMap<String, Any?> {
        val template = store.template(coupon.templateId)!!
        return m("couponAct" to 1, "couponId" to template.id, "couponName" to template.couponName, "couponType" to 1, "dayBeginTime" to "00:00:00",
            "dayEndTime" to "23:59:59", "enabled" to if (coupon.used) 1 else 0, "id" to coupon.id, "notes" to template.notes, "reducePrice" to template.reducePrice,
            "refId" to listOf<Any>(), "shopCanUse" to true, "shopIds" to shopIds(store), "shopWay" to 0, "useBeginTime" to time(coupon.getTime),
            "useChannel" to 1, "useEndTime" to time(coupon.endTime), "usePrice" to template.usePrice, "useType" to 0, "ruleName" to rule(template))
    }

    private fun couponInfo(store: Store, template: CouponTemplate) = m(
        "canEdit" to 0, "canUse" to 1, "couponName" to template.couponName, "createTime" to time(store.startTime), "deleted" to 0, "effDays" to template.days,
        "enabled" to 1, "endType" to 2, "id" to template.id.toInt(), "isDivide" to 0, "limitNum" to 1, "notes" to template.notes, "receiveNum" to 1,
        "reducePrice" to template.reducePrice, "refId" to listOfNotNull(template.classifyId), "shopIds" to store.seed.shops.map { it.shopCode },
        "shopWay" to 0, "showBeginTime" to time(store.startTime), "showEndTime" to time(store.startTime + template.days * 86_400_000L), "stock" to 999,
        "stockType" to 0, "updateTime" to time(store.startTime), "useBeginTime" to time(store.startTime),
        "useChannel" to 1, "useEndTime" to time(store.startTime + template.days * 86_400_000L), "usePrice" to template.usePrice,
        "useType" to if (template.classifyId == null) 0 else 1,
    )

    private fun centreJson(store: Store, row: CouponCenterRow, user: User?) = m(
        "actBegin" to time(store.startTime), "actEnd" to time(store.startTime + 30 * 86_400_000L), "actId" to row.actId, "actName" to row.actName,
        "canTakeTime" to null, "limitNum" to row.limitNum, "taked" to ((user?.myCoupons?.count { it.templateId == row.couponId } ?: 0) >= row.limitNum),
        "isFaile" to false, "takePlace" to listOf(1), "coupon" to templateCoupon(store, store.template(row.couponId)!!),
    )

    /** (classifyId, amount) lines of an OrderCouponsAppReq body. */
    private fun proInfo(call: Call): List<Pair<String, Double>> =
        call.obj().getAsJsonArray("list")?.map { it.asJsonObject.let { o -> (o.str("classifyId") ?: "") to (o.get("price")?.asDouble ?: 0.0) } } ?: emptyList()

    /** The part of the amount a coupon counts: all of it, or only its category's goods. */
    fun countedAmount(store: Store, template: CouponTemplate, lines: List<Pair<String, Double>>): Double =
        lines.filter { template.classifyId == null || it.first == template.classifyId || parentOf(store, it.first) == template.classifyId }.sumOf { it.second }

    fun usable(store: Store, user: User, lines: List<Pair<String, Double>>): List<MyCoupon> =
        user.myCoupons.filter { c ->
            val template = store.template(c.templateId)!!
            val amount = countedAmount(store, template, lines)
            !c.used && c.endTime > System.currentTimeMillis() && amount > 0 && amount >= template.usePrice
        }.sortedByDescending { store.template(it.templateId)!!.reducePrice }

    fun makeUp(store: Store, user: User, lines: List<Pair<String, Double>>): LinkedHashMap<String, Any?> {
        val canUse = usable(store, user, lines)
        val others = user.myCoupons.filter { !it.used && it.endTime > System.currentTimeMillis() && it !in canUse }
        return m("canUseList" to canUse.map { couponJson(store, it) }, "couponList" to others.map { couponJson(store, it) },
            "totalAmount" to Store.money(lines.sumOf { it.second }))
    }
}
