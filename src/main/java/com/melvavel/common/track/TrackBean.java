/*
 * Defines the payloads for analytics events: a base class whose constructor captures device,
 * network, login, store and location context, and one nested subclass per event type that adds
 * that event's own fields. Creating any subclass with new runs the base constructor first, so the
 * common fields describe the moment of construction, not the moment of sending. Each subclass
 * presets event_name to its event type and offers getters plus setters that return this, so an
 * event can be built in one chained expression. No field is validated, and the snake_case field
 * names become JSON keys under Gson's default settings.
 */
package com.melvavel.common.track;

import android.os.Build;

import com.melvavel.common.Constant;
import com.melvavel.common.utils.LoginStatusUtils;
import com.melvavel.common.utils.ShopInfoUtils;
import com.mitetra.base.utils.date.DateUtils;

import app.info.PreferenceHelper;

import java.util.UUID;

/**
 * @description 埋点bean
 */
public class TrackBean {

    /**
     * Read once from ShopInfoUtils in the constructor; changing the selected store later does not
     * update a bean that already exists.
     */
    private String selected_store;//门店ID（已选门店ID）
    /**
     * Both coordinates are kept as the text stored in preferences; no parsing or range check is
     * applied.
     */
    private String longitude;//地理位置 经度
    private String latitude;//地理位置 纬度

    //公共
    private int visit_mode;//访问模式
    /**
     * Set to the fixed value APP-Android by the constructor, and no setter exists, so every bean
     * built here carries that value.
     */
    private String platform;//事件发生系统平台
    /**
     * Taken from LoginStatusUtils at construction; a bean built before login keeps whatever that
     * call returned then, even after the user logs in.
     */
    private String uid;//uid,登录后获取的uid
    private String device_id;//设备id
    /**
     * Filled from DateUtils.getCurrentTime() when the bean is created, so a bean held and sent
     * later still reports its creation time.
     */
    private String create_time;//事件发生时间
    /**
     * Each new bean calls NetworkUtil once in its constructor to fill this value.
     */
    private String ip;//用户ip
    private String os;//操作系统
    private String os_version;//操作系统版本号,例如 基于Android 9.0则为 9.0
    private String manufacturer;//手机品牌，例如HUAWEI
    private String model;//手机型号,例如 Redmi Note 7

    /**
     * Copied from the shared Constant.netWorkType value, so it holds whatever that field contained
     * at construction time.
     */
    private String network_type;//网络类型
    /**
     * Kept as the text "true" or "false" rather than a boolean; the constructor derives it from
     * network_type.
     */
    private String is_wifi;//是否为WiFi

    /**
     * Copied from Constant.carrier at construction and serialized as given.
     */
    private String carrier;

    private String promotion_channel;//应用渠道

    /**
     * A random UUID in its 36-character hyphenated text form, created during class initialisation,
     * before any bean exists.
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    /**
     * Runs before every subclass's own field initialisers, so each event bean starts with this
     * common context filled. The order of the assignments has no effect, as none of them reads
     * another instance field.
     */
    public TrackBean() {
        // The int from isVisit() is stored unchanged; visit_mode is the only non-String instance
        // field of the base class.
        visit_mode = LoginStatusUtils.Companion.getInStance().isVisit();
        uid = LoginStatusUtils.Companion.getInStance().getUid();
        create_time = DateUtils.getCurrentTime();
        ip = NetworkUtil.getNetExtraNetIpAddress();
        // Build.BRAND and Build.MODEL are platform constants, so these two values are identical in
        // every bean on one device.
        manufacturer = Build.BRAND;
        model = Build.MODEL;
        os = "android";
        os_version = Build.VERSION.RELEASE;
        network_type = Constant.netWorkType;
        // Concatenating with an empty string turns the boolean into "true" or "false". The match
        // is exact and case-sensitive: "WiFi" gives "true", while "wifi" or "4G" gives "false".
        // Constant.netWorkType must be non-null here, since equals is called on it.
        is_wifi = "" + Constant.netWorkType.equals("WiFi");
        carrier = Constant.carrier;
        // One random UUID is made per process and shared by every bean, so events from the same
        // run carry the same device_id value.
        device_id = DEVICE_ID;
        selected_store = ShopInfoUtils.INSTANCE.getShopId();
        platform = "APP-Android";
        // Both lookups pass an empty default, so a device with no saved coordinates reports empty
        // strings rather than null.
        longitude = PreferenceHelper.getInstance().getString("longitude", "");
        latitude = PreferenceHelper.getInstance().getString("latitude", "");
    }


    /**
     * @description 页面浏览
     */
    public static class PageViewBrowse extends TrackBean {

        //页面
        private String url_path;//页面url
        /**
         * Each subclass declares its own event_name with a default, since the base class has none;
         * if TrackBean ever gained a field of the same name, Gson would refuse to serialize the
         * subclass for declaring that JSON key twice.
         */
        private String event_name = "PageView";//行为事件名称
        private String parameter;//页面参数
        /**
         * Nothing checks that the two referrer fields are filled together; either may be set
         * alone.
         */
        private String referrer_url_path;//浏览上一页页面URL，格式和url_path一样
        private String referrer_parameter;//浏览上一页页面参数

        /**
         * Getters return the stored value, or null when it was never set; getEvent_name is the one
         * getter that returns a default, PageView, before any setter call.
         */
        public String getUrl_path() {
            return url_path;
        }

        /**
         * Setters store the argument as given, null included, and return this bean so calls chain,
         * for example new TrackBean.PageViewBrowse().setUrl_path(path).setParameter(args).
         */
        public TrackBean.PageViewBrowse setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public String getEvent_name() {
            return event_name;
        }

        /**
         * Overrides the PageView default; passing null drops the key from the JSON, because Gson
         * skips null fields unless configured otherwise.
         */
        public TrackBean.PageViewBrowse setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }


        public String getParameter() {
            return parameter;
        }

        public TrackBean.PageViewBrowse setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public String getReferrer_url_path() {
            return referrer_url_path;
        }

        public TrackBean.PageViewBrowse setReferrer_url_path(String referrer_url_path) {
            this.referrer_url_path = referrer_url_path;
            return this;
        }

        public String getReferrer_parameter() {
            return referrer_parameter;
        }

        public TrackBean.PageViewBrowse setReferrer_parameter(String referrer_parameter) {
            this.referrer_parameter = referrer_parameter;
            return this;
        }

    }


    /**
     * @description APP点击行为
     */
    public static class ElementClickBean extends TrackBean {
        //页面
        private String url_path;//页面url
        /**
         * Field initialisers like this one run after the TrackBean constructor, so the common
         * context is set first and this default applies afterwards.
         */
        private String event_name = "ElementClick";//行为事件名称
        private String parameter;//页面参数
        /**
         * Click events record the destination page here instead of carrying referrer fields as
         * page views do.
         */
        private String next_url;//下一个页面
        /**
         * Free-form text; any structured payload must already be turned into a String by the
         * caller before setData.
         */
        private String data;//操作数据
        private String element_content;//文本内容例如，按钮上面的文字
        private String area_name;//区域类型
        private String element_position;//元素位置
        /**
         * Uses the same key_word name as the search beans, so the same JSON key appears across
         * these event types.
         */
        private String key_word;//关键词

        public String getUrl_path() {
            return url_path;
        }

        public String getEvent_name() {
            return event_name;
        }

        public String getParameter() {
            return parameter;
        }

        public String getNext_url() {
            return next_url;
        }

        public String getData() {
            return data;
        }

        public String getElement_content() {
            return element_content;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getElement_position() {
            return element_position;
        }

        public String getKey_word() {
            return key_word;
        }

        /**
         * The nine setters below match the nine getters above one to one, each returning this for
         * chaining.
         */
        public TrackBean.ElementClickBean setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public TrackBean.ElementClickBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.ElementClickBean setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public TrackBean.ElementClickBean setNext_url(String next_url) {
            this.next_url = next_url;
            return this;
        }

        public TrackBean.ElementClickBean setData(String data) {
            this.data = data;
            return this;
        }

        public TrackBean.ElementClickBean setElement_content(String element_content) {
            this.element_content = element_content;
            return this;
        }

        public TrackBean.ElementClickBean setArea_name(String area_name) {
            this.area_name = area_name;
            return this;
        }

        public TrackBean.ElementClickBean setElement_position(String element_position) {
            this.element_position = element_position;
            return this;
        }

        public TrackBean.ElementClickBean setKey_word(String key_word) {
            this.key_word = key_word;
            return this;
        }
    }


    /**
     * @description 登录结果
     */
    public static class LoginResultBean extends TrackBean {

        /**
         * This event carries no url_path or parameter, so a login result is not tied to a page in
         * its payload.
         */
        private String event_name = "LoginResult";//行为事件名称
        private String account;//账号
        /**
         * A String, not a boolean: the caller passes text such as "true", which Gson writes as a
         * quoted JSON string.
         */
        private String is_success;//是否成功
        /**
         * Not cleared automatically on success; a reused bean keeps an earlier reason until
         * setFail_reason is called again.
         */
        private String fail_reason;//失败原因描述
        private String login_method;//登录方式

        public String getEvent_name() {
            return event_name;
        }

        public String getAccount() {
            return account;
        }

        public String getIs_success() {
            return is_success;
        }

        public String getFail_reason() {
            return fail_reason;
        }

        public String getLogin_method() {
            return login_method;
        }

        public TrackBean.LoginResultBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.LoginResultBean setAccount(String account) {
            this.account = account;
            return this;
        }

        /**
         * Setting is_success leaves fail_reason untouched; the caller keeps the two fields
         * consistent.
         */
        public TrackBean.LoginResultBean setIs_success(String is_success) {
            this.is_success = is_success;
            return this;
        }

        public TrackBean.LoginResultBean setFail_reason(String fail_reason) {
            this.fail_reason = fail_reason;
            return this;
        }

        public TrackBean.LoginResultBean setLogin_method(String login_method) {
            this.login_method = login_method;
            return this;
        }

    }


    /**
     * @description APP过程开始
     */
    public static class ProcessStartBean extends TrackBean {
        private String url_path;//页面url
        /**
         * Nothing in this class links the event to a matching ProcessEndBean; any pairing is left
         * to the caller.
         */
        private String event_name = "ProcessStart";//行为事件名称
        private String parameter;//页面参数
        /**
         * Stored as passed, like the other flag-like Strings in this file, with no conversion.
         */
        private String resume_from_background;//是否后台拉起
        private String visit_source;//来源

        public String getUrl_path() {
            return url_path;
        }

        public String getEvent_name() {
            return event_name;
        }

        public String getParameter() {
            return parameter;
        }

        public String getResume_from_background() {
            return resume_from_background;
        }

        public String getVisit_source() {
            return visit_source;
        }

        public TrackBean.ProcessStartBean setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public TrackBean.ProcessStartBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.ProcessStartBean setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public TrackBean.ProcessStartBean setResume_from_background(String resume_from_background) {
            this.resume_from_background = resume_from_background;
            return this;
        }

        public TrackBean.ProcessStartBean setVisit_source(String visit_source) {
            this.visit_source = visit_source;
            return this;
        }
    }


    /**
     * @description APP过程结束
     */
    public static class ProcessEndBean extends TrackBean {
        private String url_path;//页面url
        /**
         * The end bean gets its own create_time from its own constructor, independent of any start
         * bean.
         */
        private String event_name = "ProcessEnd";//行为事件名称
        private String parameter;//页面参数
        /**
         * Nothing computes the duration here; the caller supplies it as text in whatever unit it
         * uses.
         */
        private String event_duration;//事件持续时长

        public String getUrl_path() {
            return url_path;
        }

        public String getEvent_name() {
            return event_name;
        }

        public String getParameter() {
            return parameter;
        }

        public String getEvent_duration() {
            return event_duration;
        }

        public TrackBean.ProcessEndBean setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public TrackBean.ProcessEndBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.ProcessEndBean setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        /**
         * Accepts any String, including an empty or non-numeric one, because the value is never
         * parsed.
         */
        public TrackBean.ProcessEndBean setEvent_duration(String event_duration) {
            this.event_duration = event_duration;
            return this;
        }
    }


    /**
     * @description 一般元素暴露
     */
    public static class ElementExposeBean extends TrackBean {
        /**
         * Preset to ElementExpose; this bean adds twelve fields of its own on top of the base
         * context.
         */
        private String event_name = "ElementExpose";//行为事件名称
        private String url_path;//页面url
        private String parameter;//页面参数
        private String element_type;//元素类型
        private String element_content;//元素内容（给用户看见的内容）
        private String area_name;//区域名称
        private String element_id;//元素id
        /**
         * The two category levels are independent fields; setting the second neither requires nor
         * fills the first.
         */
        private String element_first_category;//元素一级目录
        private String element_second_category;//元素二级目录
        private String element_position;//元素位置
        /**
         * The exposure length is supplied by the caller as text; this class keeps no timer.
         */
        private String expose_time;//暴露时长
        /**
         * area_id and area_name are set separately and never checked against each other.
         */
        private String area_id;//'区域id'

        public String getEvent_name() {
            return event_name;
        }

        public String getUrl_path() {
            return url_path;
        }

        public String getParameter() {
            return parameter;
        }

        public String getElement_type() {
            return element_type;
        }

        public String getElement_content() {
            return element_content;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getElement_id() {
            return element_id;
        }

        public String getElement_first_category() {
            return element_first_category;
        }

        public String getElement_second_category() {
            return element_second_category;
        }

        public String getElement_position() {
            return element_position;
        }

        public String getExpose_time() {
            return expose_time;
        }

        public String getArea_id() {
            return area_id;
        }

        public TrackBean.ElementExposeBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.ElementExposeBean setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public TrackBean.ElementExposeBean setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public TrackBean.ElementExposeBean setElement_type(String element_type) {
            this.element_type = element_type;
            return this;
        }

        public TrackBean.ElementExposeBean setElement_content(String element_content) {
            this.element_content = element_content;
            return this;
        }

        public TrackBean.ElementExposeBean setArea_name(String area_name) {
            this.area_name = area_name;
            return this;
        }

        public TrackBean.ElementExposeBean setElement_id(String element_id) {
            this.element_id = element_id;
            return this;
        }

        public TrackBean.ElementExposeBean setElement_first_category(String element_first_category) {
            this.element_first_category = element_first_category;
            return this;
        }

        public TrackBean.ElementExposeBean setElement_second_category(String element_second_category) {
            this.element_second_category = element_second_category;
            return this;
        }

        public TrackBean.ElementExposeBean setElement_position(String element_position) {
            this.element_position = element_position;
            return this;
        }

        public TrackBean.ElementExposeBean setExpose_time(String expose_time) {
            this.expose_time = expose_time;
            return this;
        }

        /**
         * Setter calls may come in any order, since each writes only its own field.
         */
        public TrackBean.ElementExposeBean setArea_id(String area_id) {
            this.area_id = area_id;
            return this;
        }
    }


    /**
     * @description 搜索请求
     */
    public static class SearchRequestBean extends TrackBean {
        /**
         * Shares its eight field names with SearchResultBean, which adds result_number; the two
         * are separate classes, so no value is copied from one to the other.
         */
        private String event_name = "SearchRequest";
        private String url_path;//页面url
        private String parameter;//页面参数
        private String key_word;//关键词
        private String referrer_url_path;//浏览上一页页面URL，格式和url_path一样
        private String referrer_parameter;//浏览上一页页面参数
        /**
         * The history and recommendation flags are independent Strings; nothing stops a caller
         * from marking a word as both.
         */
        private String is_history_word;//是否为历史搜索词
        private String is_recommend_word;//是否为推荐搜索词

        public String getEvent_name() {
            return event_name;
        }

        public String getUrl_path() {
            return url_path;
        }

        public String getParameter() {
            return parameter;
        }

        public String getKey_word() {
            return key_word;
        }

        public String getReferrer_url_path() {
            return referrer_url_path;
        }

        public String getReferrer_parameter() {
            return referrer_parameter;
        }

        public String getIs_history_word() {
            return is_history_word;
        }

        public String getIs_recommend_word() {
            return is_recommend_word;
        }

        public TrackBean.SearchRequestBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.SearchRequestBean setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public TrackBean.SearchRequestBean setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        /**
         * Stores the keyword exactly as passed, with no trimming or case change.
         */
        public TrackBean.SearchRequestBean setKey_word(String key_word) {
            this.key_word = key_word;
            return this;
        }

        public TrackBean.SearchRequestBean setReferrer_url_path(String referrer_url_path) {
            this.referrer_url_path = referrer_url_path;
            return this;
        }

        public TrackBean.SearchRequestBean setReferrer_parameter(String referrer_parameter) {
            this.referrer_parameter = referrer_parameter;
            return this;
        }

        public TrackBean.SearchRequestBean setIs_history_word(String is_history_word) {
            this.is_history_word = is_history_word;
            return this;
        }

        public TrackBean.SearchRequestBean setIs_recommend_word(String is_recommend_word) {
            this.is_recommend_word = is_recommend_word;
            return this;
        }
    }


    /**
     * @description 搜索结果
     */
    public static class SearchResultBean extends TrackBean {
        private String event_name = "SearchResult";//行为事件名称
        private String url_path;//页面url
        private String parameter;//页面参数
        private String key_word;//关键词
        private String referrer_url_path;//浏览上一页页面URL，格式和url_path一样
        private String referrer_parameter;//浏览上一页页面参数
        /**
         * The result count is kept as text, so a count of 0 must be passed as "0"; passing null
         * would leave the key out of the Gson output.
         */
        private String result_number;//搜索结果
        private String is_history_word;//是否为历史搜索词
        private String is_recommend_word;//是否为推荐搜索词

        public String getEvent_name() {
            return event_name;
        }

        public String getUrl_path() {
            return url_path;
        }

        public String getParameter() {
            return parameter;
        }

        public String getKey_word() {
            return key_word;
        }

        public String getReferrer_url_path() {
            return referrer_url_path;
        }

        public String getReferrer_parameter() {
            return referrer_parameter;
        }

        public String getResult_number() {
            return result_number;
        }

        public String getIs_history_word() {
            return is_history_word;
        }

        public String getIs_recommend_word() {
            return is_recommend_word;
        }

        public TrackBean.SearchResultBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.SearchResultBean setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public TrackBean.SearchResultBean setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public TrackBean.SearchResultBean setKey_word(String key_word) {
            this.key_word = key_word;
            return this;
        }

        public TrackBean.SearchResultBean setReferrer_url_path(String referrer_url_path) {
            this.referrer_url_path = referrer_url_path;
            return this;
        }

        public TrackBean.SearchResultBean setReferrer_parameter(String referrer_parameter) {
            this.referrer_parameter = referrer_parameter;
            return this;
        }

        public TrackBean.SearchResultBean setResult_number(String result_number) {
            this.result_number = result_number;
            return this;
        }

        public TrackBean.SearchResultBean setIs_history_word(String is_history_word) {
            this.is_history_word = is_history_word;
            return this;
        }

        public TrackBean.SearchResultBean setIs_recommend_word(String is_recommend_word) {
            this.is_recommend_word = is_recommend_word;
            return this;
        }
    }


    /**
     * @description 加入购物车
     */
    public static class AddToShoppingCartBean extends TrackBean {
        /**
         * Preset to AddToShoppingCart; the price and quantity fields below are Strings, so values
         * like "2" or "19.90" are sent as quoted text with no numeric check.
         */
        private String event_name = "AddToShoppingCart";//行为事件名称
        private String url_path;//页面url
        private String parameter;//页面参数
        private String goods_id;//商品id
        private String goods_name;//商品名称
        private String goods_tag;//商品标签
        private String goods_quantity;//商品数量
        private String original_price;//商品原价
        /**
         * No rule ties present_price to original_price; either may be set without the other.
         */
        private String present_price;//商品加入时的促销价格（含营销）
        private String element_type;//元素类型
        private String area_name;//区域名称
        private String area_id;//'区域id'

        public String getEvent_name() {
            return event_name;
        }

        public String getUrl_path() {
            return url_path;
        }

        public String getParameter() {
            return parameter;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_tag() {
            return goods_tag;
        }

        public String getGoods_quantity() {
            return goods_quantity;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getPresent_price() {
            return present_price;
        }

        public String getElement_type() {
            return element_type;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public TrackBean.AddToShoppingCartBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setUrl_path(String url_path) {
            this.url_path = url_path;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setGoods_id(String goods_id) {
            this.goods_id = goods_id;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setGoods_name(String goods_name) {
            this.goods_name = goods_name;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setGoods_tag(String goods_tag) {
            this.goods_tag = goods_tag;
            return this;
        }

        /**
         * Accepts any text, including "0" or a negative number, because the value is never parsed.
         */
        public TrackBean.AddToShoppingCartBean setGoods_quantity(String goods_quantity) {
            this.goods_quantity = goods_quantity;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setOriginal_price(String original_price) {
            this.original_price = original_price;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setPresent_price(String present_price) {
            this.present_price = present_price;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setElement_type(String element_type) {
            this.element_type = element_type;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setArea_name(String area_name) {
            this.area_name = area_name;
            return this;
        }

        public TrackBean.AddToShoppingCartBean setArea_id(String area_id) {
            this.area_id = area_id;
            return this;
        }
    }


    /**
     * @description 订单提交
     */
    public static class OrderSubmitBean extends TrackBean {

        /**
         * Preset to OrderSubmit; unlike the page and cart events, this bean has no url_path,
         * parameter or area fields.
         */
        private String event_name = "OrderSubmit";//行为事件名称
        private String order_id;//订单id
        private String order_amount;//订单原价
        private String discount_amount;//优惠金额-营销、优惠券等抵扣金额
        private String transportation_costs;//运费
        /**
         * The class never derives pay_amount from the other amounts: with order_amount "100",
         * discount_amount "20" and transportation_costs "5", pay_amount holds only what the caller
         * sets, such as "85".
         */
        private String pay_amount;//实际支付金额
        private String business_type;//业务类型

        public String getEvent_name() {
            return event_name;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getTransportation_costs() {
            return transportation_costs;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getBusiness_type() {
            return business_type;
        }

        public TrackBean.OrderSubmitBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        /**
         * This event matches a later OrderPayBean only when the caller passes the same id to both.
         */
        public TrackBean.OrderSubmitBean setOrder_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public TrackBean.OrderSubmitBean setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
            return this;
        }

        public TrackBean.OrderSubmitBean setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
            return this;
        }

        public TrackBean.OrderSubmitBean setTransportation_costs(String transportation_costs) {
            this.transportation_costs = transportation_costs;
            return this;
        }

        public TrackBean.OrderSubmitBean setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
            return this;
        }

        public TrackBean.OrderSubmitBean setBusiness_type(String business_type) {
            this.business_type = business_type;
            return this;
        }
    }


    /**
     * @description 订单支付
     */
    public static class OrderPayBean extends TrackBean {

        /**
         * Preset to OrderPay; shares the order_id and pay_amount names with OrderSubmitBean, but
         * each bean holds its own values.
         */
        private String event_name = "OrderPay";//行为事件名称
        private String order_id;//订单id
        private String pay_amount;//实际支付金额
        private String payment_method;//支付方式
        /**
         * Like is_success in LoginResultBean, this is text such as "true" or "false", not a
         * boolean.
         */
        private String pay_success;//是否成功
        /**
         * Kept apart from pay_success; a reused bean keeps an old reason until setFail_reason is
         * called again.
         */
        private String fail_reason;//失败原因描述

        public String getEvent_name() {
            return event_name;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getPay_success() {
            return pay_success;
        }

        public String getFail_reason() {
            return fail_reason;
        }

        public TrackBean.OrderPayBean setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public TrackBean.OrderPayBean setOrder_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public TrackBean.OrderPayBean setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
            return this;
        }

        public TrackBean.OrderPayBean setPayment_method(String payment_method) {
            this.payment_method = payment_method;
            return this;
        }

        public TrackBean.OrderPayBean setPay_success(String pay_success) {
            this.pay_success = pay_success;
            return this;
        }

        /**
         * Returns this like every other setter, so a full event can read new
         * TrackBean.OrderPayBean().setOrder_id(id).setPay_success("false").setFail_reason(reason).
         */
        public TrackBean.OrderPayBean setFail_reason(String fail_reason) {
            this.fail_reason = fail_reason;
            return this;
        }
    }

}
