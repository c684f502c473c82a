/*
 * Holds app-wide constants: base addresses, string keys, integer type codes, and a few mutable
 * globals. Const values are inlined into callers at compile time. netWorkType, isWifi and carrier
 * are lateinit and throw UninitializedPropertyAccessException if read before being assigned.
 */
package com.melvavel.common

object Constant {
    /**
     * BASE_URL2 and BASE_URL end with a slash while BASE_URLWeb and COUPON_URL do not, so relative
     * paths need an added separator only for the latter two.
     */
    const val BASE_URL2 = "https://napi.shop.example/"
    const val BASE_URLWeb="https://sms-h5.shop.example"
        const val BASE_URL =         "http://oss-cdn.shop.example/"
    const val COUPON_URL = "https://freshapp.shop.example/shopapp/prod/pages"


    const val HEADER_IMAGE_TMP_PATH = ""
    const val GOTO_APPOINT_FRAGMENT = "goto_appoint_fragment"
    //阿里OSS地址
    const val ALIYUN_ENDPOINT = "oss-cdn.shop.example"
    const val APPID = "YOUR_APP_ID"
    const val KILL_TYPE = "kill"
    const val SHOP_JSON="shop_json"
    const val VISITOR_SHOP_JSON="visitor_shop_json"
    const val PAGE_TYPE = "page_type"
    const val PRODUCT_TYPE = "product_type"
    const val SHOP_CITY = "shop_city"
    const val SHOP_LATITUDE = "latitude"
    const val SHOP_LONGITUDE = "longitude"

    const val CUSTOMER = "newcustomer"
    const val REDUCE = "reduce"
    const val NEWCUSTOM = "new_custom"

    const val SHOP_NOTE = "SHOP_NOTE"
    const val CLASSFILYID = "classifyId"
    const val GOODID = "goodId"
    const val ADD = "add"
    const val NEXT = "next"
    const val UP = "up"
    //区域点（附近，部分区域，全部 ）
    const val NEAR = "near"

    const val SUCCESS = "success"
    const val FAILURE = "failure"
    const val RESULT = "result"
    /**
     * TIME_KILL and KAN_JIA take 4 and 5, sitting between SALE (3) and CART_PAST (6). Together
     * with the cart codes, every integer code here from 0 to 7 is distinct.
     */
    const val TIME_KILL = 4
    const val KAN_JIA = 5
    const val GOODTYPE = "goodType"

    const val TOKEN = "token_my"
    const val UID = "uid"
    const val PHONE = "phone"
    const val SHOPCODE = "shopcode"
    const val ISFIRSTOPEN = "isfirstopen"
    const val CARTLIST = "cartlist"            //将购物车记录存入本地
    /**
     * CART_COMMON, CART_NEW_PEOPLE, CART_KILL and SALE are the integers 0 to 3.
     */
    const val CART_COMMON = 0
    const val CART_NEW_PEOPLE = 1
    const val CART_KILL = 2
    const val SALE = 3
    const val MODIFY_NAME = "modify_name"
    const val MODIFY_SEX = "modify_sex"
    const val BECAUSE = "because"
    const val ACTID = "actid"
    const val SHOPID = "shopId"
    const val ACTIVITY_ID = "activity_id"
    const val CURRENTTAB = "currentTab"
    const val BALANCE = "balance"
    const val PINPRO = "pinpro"
    const val CART_PAST = 6 //从回收站过来的
    const val CART_FROM = 7 //从我的中心过来的的订单
    const val CATORYDATA = "catorydata"
    const val ORDERTYPE = "ordertype"
    const val SHOP_NAME = "shop_name"
    @JvmField
    var isOpenMainActivity = false
    const val INTENT_URL = "intent_url"
    const val private_title = "private_title"
    const val private_url = "private_url"
    const val ORDER_STATUS = "order_status"
    const val ORDER_ID = "order_id"
    const val ORDER_ISGENERATION = "order_isgeneration"
    const val TAKE_TIME = "take_time"
    const val ORDER_SEND_TYPE = "order_send_type"
    const val NEWPEOPLE_ID = "new_people_id"
    const val ORDER_XIYI = "order_xiyi"
    const val OFTEN_ORDER = "often_order"
    const val SETTING_TYPE = "setting_type"
    var isHaveLocation = false//是否开启定位权限
    @JvmField
    var cid: String = ""
    const val CATEGORY_SIZE = 10


    const val Catory = "catory"
    const val COUPONID = "couponid"

    //网络类型
    lateinit var netWorkType: String

    //是否wifi
    lateinit var isWifi: String

    //手机运营商
    lateinit var carrier: String

    //渠道码
    const val APP_MARK = "appShop"
    const val UUID = "UUID"
   }
