// Stand-in for the shop's back-end: sign-in, account, messages, feedback and app-wide endpoints.
package com.melvavel.stub.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Random
import java.util.UUID

object Account {
    private val random = Random()

    fun register(server: BackendServer) {
        server.route("GET", "admin/mobile/sendVerificationCode") { call ->
            val mobile = call.q("mobile")?.trim() ?: ""
            if (!Regex("1\\d{10}").matches(mobile)) throw Fail(1, "请输入正确的手机号")
            // Unlike the real service, which sends this code to the phone as a text message, the
            // stub only stores it and prints it on the console; setting the backend.smsCode system
            // property gives every phone that same fixed code instead of a random six-digit one.
            val code = System.getProperty("backend.smsCode") ?: (100000 + random.nextInt(900000)).toString()
            call.store.smsCodes[mobile] = code
            println("backend: SMS code for $mobile (${call.q("type")}): $code")
            null
        }
        server.route("GET", "admin/mobile/validVerificationCode") { call ->
            // a check only: the code stays good for the change that follows
            checkCode(call, call.q("mobile") ?: call.user().phone, call.q("code"), false)
            null
        }
        server.route("POST", "auth/mobile/token/social") { call -> Raw("application/json", JSON.toJson(signIn(call)).toByteArray()) }
        server.route("DELETE", "auth/token/logout") { call ->
            val user = call.user()
            call.store.tokens.values.removeAll { it == user.uid }
            null
        }
        server.route("GET", "customer-app/customer/getCustomerBaseInfo") { call -> userInfo(call.store, call.user()) }
        server.route("POST", "selsalor/vcustomer/fixCustomerInfo") { call ->
            val user = call.user()
            val body = call.obj()
            body.str("name")?.let { user.nickName = it }
            body.str("birthday")?.let { user.birthday = it }
            body.str("province")?.let { user.province = it }
            body.str("city")?.let { user.city = it }
            body.str("area")?.let { user.area = it }
            body.str("address")?.let { user.address = it }
            body.get("gender")?.takeIf { it.isJsonPrimitive }?.let { user.gender = it.asInt }
            null
        }
        server.route("POST", "selsalor/vcustomer/changePhone") { call ->
            val user = call.user()
            val phone = call.obj().str("phone") ?: ""
            checkCode(call, phone, call.obj().str("checkCode"))
            if (call.store.userByPhone(phone)?.let { it.uid != user.uid } == true) throw Fail(1, "该手机号已注册")
            user.phone = phone
            call.store.message(user, "SYSTEM", "手机号已更换", "您的账号已绑定新手机号 $phone")
            null
        }
        server.route("POST", "selsalor/vcustomer/appLogOff") { call ->
            val user = call.user()
            checkCode(call, call.obj().str("phone") ?: user.phone, call.obj().str("verificationCode"))
            user.deleted = true
            call.store.tokens.values.removeAll { it == user.uid }
            null
        }
        server.route("GET", "selsalor/vcustomer/getBingList") { call ->
            call.user().bindings.map { m("bindCode" to it.bindCode, "bindFrom" to it.bindFrom) }
        }
        server.route("POST", "selsalor/vcustomer/delCustomerBing") { call ->
            val user = call.user()
            val bindCode = call.obj().str("bindCode")
            if (!user.bindings.removeAll { it.bindCode == bindCode }) throw Fail(1, "未找到该绑定")
            null
        }
        server.route("GET", "selsalor/vcustomer/getNotes") { call ->
            val key = call.q("key") ?: ""
            m("actKey" to key, "actName" to "活动说明", "params" to JSON.toJson(m("key" to key, "text" to "活动规则以页面说明为准")),
                "showBegin" to Store.time(call.store.startTime), "showEnd" to Store.time(call.store.startTime + 30 * 86_400_000L))
        }
        server.route("GET", "selsalor/sign/getSign") { call ->
            val user = call.user()
            m("customerNo" to user.customerNo, "signDate" to user.signDate, "signDays" to user.signDays)
        }
        server.route("POST", "customer-app/customer/homePageRecommand/open") { call -> call.user().homePageRecommand = 1; null }
        server.route("POST", "customer-app/customer/homePageRecommand/close") { call -> call.user().homePageRecommand = 0; null }
        server.route("POST", "selsalor/orderEvaluation/customerFeedBack") { call ->
            val user = call.user()
            val remark = call.obj().str("remark") ?: ""
            if (remark.isBlank()) throw Fail(1, "请填写反馈内容")
            user.feedback.add(remark)
            call.store.message(user, "SYSTEM", "反馈已收到", "感谢您的反馈，我们会尽快处理")
            null
        }
        server.route("GET", "portal-app/appconfig/getAppConfig") { call ->
            val version = call.store.seed.appVersion
            val time = Store.time(call.store.startTime)
            m("appAddress" to call.h5("app"), "appName" to version.appName, "appStoreAddress" to "", "clientType" to (call.qInt("clientType") ?: 11),
                "appCode" to version.appCode, "createPerson" to "admin", "createTime" to time, "id" to version.id, "releaseTime" to time,
                "updatePerson" to "admin", "updateTime" to time, "upgradePrompt" to version.upgradePrompt, "upgradeType" to version.upgradeType,
                "versionNo" to version.versionNo)
        }
        // push client id upload, under three hosts
        server.route("POST", "base-message/channel/app/uploadUser") { null }
        server.route("GET", "base-message/ecommerce/businessAndMsgNum") { call ->
            val user = call.user()
            call.store.seed.messageTypes.map { type ->
                m("businessTypeCode" to type.code, "businessTypeName" to type.name,
                    "notReadNum" to user.messages.count { it.type == type.kind && !it.read }.toString())
            }
        }
        server.route("POST", "base-message/ecommerce/allRead/appClient") { call ->
            val user = call.store.tokens[call.obj().str("token")]?.let { call.store.users[it] } ?: call.user()
            user.messages.forEach { it.read = true }
            null
        }
        // the message H5 page: lists one type's messages and marks them read
        server.route("GET", "") { call ->
            val user = call.user()
            val kind = call.store.seed.messageTypes.firstOrNull { it.code == call.q("type") }?.kind
            val list = user.messages.filter { it.type == kind }.asReversed()
            list.forEach { it.read = true }
            html("消息", list.joinToString("") { "<div><h3>${esc(it.title)}</h3><p>${esc(it.content)}</p><small>${it.time}</small></div>" }
                .ifEmpty { "<p>暂无消息</p>" })
        }
        server.route("POST", "bi-app/bi/event") { call -> call.store.trackedEvents++; null }
    }

    fun html(title: String, body: String): Raw =
        Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body>$body</body></html>".toByteArray())

    fun esc(text: String): String = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** The code sent to this phone must match; a right code is used up unless only checked. */
    private fun checkCode(call: Call, mobile: String, code: String?, useUp: Boolean = true) {
        val sent = call.store.smsCodes[mobile]
        if (sent == null || code == null || sent != code.trim()) throw Fail(1, "验证码错误")
        if (useUp) call.store.smsCodes.remove(mobile)
    }

    /**
     * `mobile` is `SMS@{json}` (type 1: phone + code; type 2: phone + uid picked from the account list) or
     * `WX@{json}` (type 1: openid only; type 2: phone + code + openid to bind; type 3: phone + uid + openid).
     * Answers the token body on success, or the envelope with a code on failure.
     */
    private fun signIn(call: Call): Any {
        val store = call.store
        val raw = call.q("mobile") ?: ""
        val kind = raw.substringBefore('@')
        val json = JsonParser.parseString(raw.substringAfter('@', "{}")).asJsonObject
        val type = json.str("type")?.toIntOrNull() ?: 1
        val phone = json.str("phone") ?: ""
        val openid = json.str("wxOpenid")
        val user: User = when {
            kind == "SMS" && type == 2 || kind == "WX" && type == 3 -> {
                // only right after a right code for a phone that holds several accounts
                if (!store.accountPicks.remove(phone)) throw Fail(1, "请先获取验证码")
                val picked = store.users[json.str("uid")?.toIntOrNull()]
                if (picked == null || picked.deleted || picked.phone != phone) throw Fail(1, "账号不存在")
                picked
            }
            kind == "SMS" -> {
                checkCode(call, phone, json.str("code"))
                oneAccount(store, phone) ?: store.createUser(phone)
            }
            kind == "WX" && type == 1 -> store.users.values.firstOrNull { u -> !u.deleted && u.bindings.any { it.bindCode == openid } }
                ?: throw Fail(5001, "请绑定手机号")
            kind == "WX" -> {
                checkCode(call, phone, json.str("verificationCode"))
                (oneAccount(store, phone) ?: store.createUser(phone)).also { u -> json.str("nickName")?.let { u.nickName = it } }
            }
            else -> throw Fail(1, "不支持的登录方式")
        }
        if (kind == "WX" && openid != null && user.bindings.none { it.bindCode == openid }) {
            user.bindings.add(Binding().apply { bindCode = openid; bindFrom = 10 })
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        // The token stays valid until logout or account log-off, because nothing here removes it
        // when the 43200 seconds given as expires_in run out, whereas a bearer-token server stops
        // accepting a token after that lifetime.
        store.tokens[token] = user.uid
        // the app tells this body from an error by the absence of the word "code"
        return m(
            "access_token" to token, "active" to true, "expires_in" to 43200, "license" to "stand-in",
            "refresh_token" to UUID.randomUUID().toString().replace("-", ""), "scope" to "server", "token_type" to "bearer",
            "user_info" to m(
                "accountNonExpired" to true, "accountNonLocked" to true, "authorities" to listOf<Any>(), "avatar" to user.avatar,
                "credentialsNonExpired" to true, "deptId" to 1, "enabled" to true, "id" to user.uid, "miniOpenId" to "",
                "nickName" to user.nickName, "password" to null, "phone" to user.phone, "tenantId" to 1,
                "unionId" to "union-" + user.uid, "username" to user.phone,
            ),
        )
    }

    /** The phone's account; with several, answers 5003 with them (a JSON text) for the app to pick one. */
    private fun oneAccount(store: Store, phone: String): User? {
        val accounts = store.usersByPhone(phone)
        if (accounts.size < 2) return accounts.firstOrNull()
        store.accountPicks.add(phone)
        throw Fail(5003, "该手机号有多个账号，请选择", JSON.toJson(accounts.map { u ->
            m("appLoginTime" to 0L, "createTime" to 0L, "delFlag" to "0", "gender" to u.gender, "isCompleted" to 1, "lockFlag" to "0",
                "miniOpenid" to "", "nickName" to u.nickName, "phone" to u.phone, "tenantId" to 1, "updateTime" to 0L, "userId" to u.uid,
                "username" to u.phone, "wxOpenid" to (u.bindings.firstOrNull()?.bindCode ?: ""), "wxUnionid" to "")
        }))
    }

    fun userInfo(store: Store, user: User): Map<String, Any?> {
        val created = user.createTime
        val grades = mapOf(10 to "普通会员", 20 to "白银会员", 30 to "黄金会员", 40 to "铂金会员", 50 to "钻石会员")
        val unused = user.myCoupons.count { !it.used && it.endTime > System.currentTimeMillis() }
        return m(
            "address" to user.address, "area" to user.area, "avatar" to user.avatar, "birthday" to user.birthday.ifEmpty { null }, "city" to user.city,
            "couponAvailableCount" to unused, "couponId" to 0, "couponType" to 0, "createTime" to created, "customerNo" to user.customerNo,
            "dingNo" to "", "famount" to 0.0, "fixInfo" to 1, "fpoints" to 0.0, "gender" to user.gender, "hflCompanyCode" to "",
            "hflCompanyId" to 0, "hflEnable" to 0, "hflStatus" to 0, "lastShopId" to user.selectedShopId?.toString(), "miniOpenid" to "",
            "myPoints" to 0, "nickName" to user.nickName, "payed" to if (store.orders.values.any { it.uid == user.uid && it.payType != 0 }) 1 else 0,
            "phone" to user.phone, "province" to user.province, "realName" to user.realName, "shopId" to user.selectedShopId?.toString(),
            "signDate" to user.signDate, "signDays" to user.signDays, "uid" to user.uid, "updateTime" to created, "customerMark" to 0,
            "urole" to 1, "homePageRecommand" to user.homePageRecommand, "wxUnionid" to "",
            "vcustomerWithMoreAppRt" to m(
                "addressDesc" to user.address, "aliOpenid" to "", "annualIncome" to "", "beforeStatus" to 0, "belongSiteCode" to "",
                "birthday" to user.birthday.ifEmpty { null }, "city" to user.city, "createPerson" to "app", "createTime" to created,
                "customerGrade" to user.customerGrade, "customerGradeName" to (grades[user.customerGrade] ?: ""), "customerId" to user.uid.toString(),
                "customerName" to user.nickName, "customerNo" to user.customerNo, "dcustomerNo" to user.customerNo, "district" to user.area,
                "dsId" to "", "email" to "", "familyMember" to "", "fixInfo" to 1, "frozenScore" to 0.0, "gender" to user.gender,
                "gradeChangeDate" to "", "gradeExpiryDate" to "", "growthValue" to 0.0, "identificationNo" to "", "isBlacklist" to 0,
                "mobilePhone" to user.phone, "nextGradeValue" to 0.0, "openid" to "", "photo" to user.avatar, "pno" to "", "postCode" to "",
                "province" to user.province, "registerWebsite" to 1, "remark" to "", "score" to 0, "sourceMarketingNo" to "",
                "sourceSiteCode" to "", "unionid" to "", "updatePerson" to "app", "updateTime" to created, "vstatus" to 1,
                "wxappOpenid" to "", "wxqyOpenid" to "", "xsStatus" to 0,
            ),
        )
    }
}
