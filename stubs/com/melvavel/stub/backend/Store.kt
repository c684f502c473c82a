// Stand-in for the shop's back-end: its in-memory store, seeded from seed.json on the class path.
package com.melvavel.stub.backend

import com.google.gson.Gson
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date

class ShopRow {
    var id = 0; var shopCode = ""; var shopName = ""; var name = ""; var phone = ""
    var province = ""; var city = ""; var area = ""; var address = ""
    var latitude = 0.0; var longitude = 0.0; var openTime = ""; var closeTime = ""
    var notesImg = ""; var qwImg = ""
}

class ClassifyRow {
    var id = ""; var classifyName = ""; var coverImg = ""
    var children = ArrayList<ClassifyRow>()
}

class GoodsRow {
    var id = 0; var classifyId = ""; var goodsCode = ""; var saleName = ""; var saleInfo = ""; var skuName = ""
    var price = 0.0; var markingPrice = 0.0; var stock = 0; var sales = 0; var limitNum = 0
    var goodsWeights = 0.0; var recommend = false
}

class SeckillGoodsRow {
    var id = 0; var goodsId = 0; var price = 0.0; var stock = 0; var personLimit = 0; var cart = false; var sold = 0
}

class SeckillRow {
    var id = 0; var startOffsetHours = 0; var durationHours = 1
    var goods = ArrayList<SeckillGoodsRow>()
    var start = 0L; var end = 0L
}

class BookingRow {
    var id = 0; var goodsId = 0; var price = 0.0; var stock = 0; var personLimit = 0; var takeDays = 1; var isGeneration = 0; var sales = 0
}

class NewcomerGoodsRow { var goodsId = 0; var price = 0.0; var limit = 1 }

class NewcomerRow { var id = 0; var name = ""; var goods = ArrayList<NewcomerGoodsRow>() }

class CouponTemplate {
    var id = ""; var couponName = ""; var reducePrice = 0.0; var usePrice = 0.0; var notes = ""; var days = 30
    var classifyId: String? = null
}

class CouponCenterRow { var actId = 0; var actName = ""; var couponId = ""; var limitNum = 1; var classifyId: String? = null }

class NewCustomerActRow { var id = 0; var actName = ""; var coupons = ArrayList<String>() }

class AmountSetRow { var actId = ""; var amount = 0.0; var notes = ""; var points = 0; var coupons = ArrayList<String>() }

class RechargeCard { var cardNum = ""; var cardPassWord = ""; var amount = 0.0; var used = false }

class AppVersionRow { var id = 1; var appName = ""; var versionNo = ""; var appCode = 1; var upgradeType = 0; var upgradePrompt = "" }

class DeliveryRule { var basicFee = 5.0; var freeOver = 39.0; var feeReduced = 5.0; var maxMeters = 5000 }

/** [code] is the business type the app lists; [kind] the type its messages are stored under. */
class MessageType { var code = ""; var name = ""; var kind = "" }

class PageConfigRow {
    var pageName = ""; var android = ""
    var banner = ArrayList<String>(); var nav = ArrayList<String>(); var notice = ArrayList<String>()
}

/** bindFrom as the app reads it: 10 WeChat, 20 Alipay. */
class Binding { var bindCode = ""; var bindFrom = 10 }

class Address {
    var id = 0; var uid = 0; var receiverName = ""; var receiverPhone = ""; var province = ""; var city = ""; var area = ""
    var address = ""; var tencentName = ""; var tencentAddress = ""; var latitude = 0.0; var longitude = 0.0
    var isDefault = 0; var createTime = ""; var updateTime = ""
}

class MyCoupon(val id: String, val templateId: String, val getTime: Long, val endTime: Long) {
    var used = false
}

class CartItem(val goodsId: Int, val type: Int) {
    var number = 0; var selection = 1
}

class FrozenRecord { var orderNo = ""; var deposit = 0.0; var depositType = 1; var unFrozen = 0; var createTime = "" }

class BalanceDetail(val action: String, val occur: Double, val balance: Double, val orderNo: String, val tranTime: String)

class Message(val type: String, val title: String, val content: String, val time: String) {
    var read = false
}

class SeckillNoticeRow(val uid: Int, val activityDate: String, val seckillActivityGoodsId: Int, val seckillActivityId: Int) {
    var id = 0; var createTime = ""
}

class AfterSale(val orderId: String, val saleName: String, val coverImg: String, val price: Double, val reason: String, val time: Long)

class User {
    var uid = 0; var phone = ""; var nickName = ""; var realName = ""; var gender = 0; var birthday = ""
    var customerNo = ""; var balance = 0.0; var payPassword = ""; var customerGrade = 10
    var province = ""; var city = ""; var area = ""; var address = ""; var avatar = ""
    var coupons = ArrayList<String>()
    var bindings = ArrayList<Binding>()
    var addresses = ArrayList<Address>()
    var frozen = ArrayList<FrozenRecord>()
    // state kept while the server runs (not in the seed; Gson builds User through its no-arg constructor)
    @Transient var myCoupons = ArrayList<MyCoupon>()
    @Transient var cart = ArrayList<CartItem>()
    @Transient var details = ArrayList<BalanceDetail>()
    @Transient var messages = ArrayList<Message>()
    @Transient var notices = ArrayList<SeckillNoticeRow>()
    @Transient var afterSales = ArrayList<AfterSale>()
    @Transient var feedback = ArrayList<String>()
    @Transient var payCodes = LinkedHashMap<String, Long>()
    @Transient var seckillResults = HashMap<Int, String>()
    @Transient var selectedShopId: Int? = null
    @Transient var homePageRecommand = 1
    @Transient var signDate = ""
    @Transient var signDays = 0
    @Transient var takeName = ""
    @Transient var takePhone = ""
    @Transient var recharged = 0.0
    @Transient var newcomerUnlocked = false
    @Transient var newCustomerClaimed = false
    @Transient var createTime = ""
    @Transient var deleted = false
}

class OrderLine(val goodsId: Int, val type: Int, val number: Int, val price: Double, val goods: GoodsRow)

class Order(val id: String, val uid: Int, val orderType: Int) {
    var state = 1; var shopId = 0; var shopCode = ""; var shopName = ""; var sendType = 1
    var lines = ArrayList<OrderLine>()
    var goodsTotal = 0.0; var deliveryTotal = 0.0; var deliveryPay = 0.0
    var couponId: String? = null; var couponPrice = 0.0; var payPrice = 0.0
    var payType = 0; var payTime = ""; var buyTime = ""; var cancelTime = ""; var cancelRemark: String? = null
    var remark = ""; var name = ""; var phone = ""; var province = ""; var city = ""; var area = ""; var address = ""
    var tencentName = ""; var tencentAddress = ""; var latitude = 0.0; var longitude = 0.0
    var takeName = ""; var takePhone = ""; var takeDate = ""; var takeTime = ""; var activityId = 0
    var verificationCode = ""
}

class Seed {
    var shops = ArrayList<ShopRow>()
    var classifies = ArrayList<ClassifyRow>()
    var goods = ArrayList<GoodsRow>()
    var seckill = ArrayList<SeckillRow>()
    var booking = ArrayList<BookingRow>()
    var newcomer = NewcomerRow()
    var couponTemplates = ArrayList<CouponTemplate>()
    var couponCenter = ArrayList<CouponCenterRow>()
    var newCustomerAct = NewCustomerActRow()
    var users = ArrayList<User>()
    var amountSets = ArrayList<AmountSetRow>()
    var rechargeCards = ArrayList<RechargeCard>()
    var appVersion = AppVersionRow()
    var delivery = DeliveryRule()
    var takeTimes = ArrayList<String>()
    var messageTypes = ArrayList<MessageType>()
    var pageConfigs = LinkedHashMap<String, PageConfigRow>()
}

/** The whole state; callers hold its monitor while they read or change it. */
class Store(val seed: Seed) {
    val startTime = System.currentTimeMillis()
    val users = LinkedHashMap<Int, User>()
    val tokens = HashMap<String, Int>()
    val smsCodes = HashMap<String, String>()
    /** Phones whose SMS code was right but which hold several accounts: one may be picked next. */
    val accountPicks = HashSet<String>()
    val orders = LinkedHashMap<String, Order>()
    val goods = LinkedHashMap<Int, GoodsRow>()
    val cards = LinkedHashMap<String, RechargeCard>()
    val pendingRecharges = LinkedHashMap<String, Double>()
    var trackedEvents = 0
    private var nextId = 1000

    init {
        seed.goods.forEach { goods[it.id] = it }
        seed.rechargeCards.forEach { cards[it.cardNum] = it }
        // flash-sale sessions are placed around the start time: one running, one to come
        val hour = 3600_000L
        val base = startTime / hour * hour
        seed.seckill.forEach { it.start = base + it.startOffsetHours * hour; it.end = it.start + it.durationHours * hour }
        seed.users.forEach { user ->
            user.createTime = time(startTime)
            user.signDate = day(startTime - 86_400_000L); user.signDays = 3
            users[user.uid] = user
            user.coupons.forEach { grantCoupon(user, it) }
            user.addresses.forEach { it.id = newId(); it.uid = user.uid; it.createTime = time(startTime); it.updateTime = it.createTime }
            welcome(user)
        }
    }

    fun newId(): Int = ++nextId

    /** Order ids stay within Int range: the app reads them as String, BigInteger and Int. */
    fun newOrderId(): String = (10_000_000 + newId()).toString()

    fun shop(id: Int?): ShopRow? = seed.shops.firstOrNull { it.id == id }

    fun shopByCode(code: String?): ShopRow? = seed.shops.firstOrNull { it.shopCode == code }

    fun template(id: String?): CouponTemplate? = seed.couponTemplates.firstOrNull { it.id == id }

    fun grantCoupon(user: User, templateId: String): MyCoupon? {
        val template = template(templateId) ?: return null
        val now = System.currentTimeMillis()
        return MyCoupon("U" + newId(), template.id, now, now + template.days * 86_400_000L).also { user.myCoupons.add(it) }
    }

    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone && !it.deleted }

    fun usersByPhone(phone: String): List<User> = users.values.filter { it.phone == phone && !it.deleted }

    fun createUser(phone: String): User {
        val user = User()
        user.uid = newId(); user.phone = phone; user.nickName = "鲜友" + phone.takeLast(4)
        user.customerNo = "CU" + user.uid; user.createTime = time(System.currentTimeMillis())
        users[user.uid] = user
        welcome(user)
        return user
    }

    private fun welcome(user: User) {
        message(user, "SYSTEM", "欢迎", "欢迎使用生鲜到家，祝您购物愉快")
        message(user, "ACTIVITY", "新人礼包", "新人专享优惠券已为您准备好")
    }

    fun message(user: User, type: String, title: String, content: String) {
        user.messages.add(Message(type, title, content, time(System.currentTimeMillis())))
    }

    fun changeBalance(user: User, occur: Double, action: String, orderNo: String) {
        user.balance = money(user.balance + occur)
        user.details.add(0, BalanceDetail(action, money(occur), user.balance, orderNo, time(System.currentTimeMillis())))
    }

    companion object {
        fun load(): Store {
            val stream = Store::class.java.getResourceAsStream("seed.json")
                ?: error("seed.json is not on the class path next to " + Store::class.java.name)
            return Store(InputStreamReader(stream, Charsets.UTF_8).use { Gson().fromJson(it, Seed::class.java) })
        }

        fun time(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(millis))

        fun day(millis: Long): String = SimpleDateFormat("yyyy-MM-dd").format(Date(millis))

        fun money(value: Double): Double = Math.round(value * 100) / 100.0
    }
}
