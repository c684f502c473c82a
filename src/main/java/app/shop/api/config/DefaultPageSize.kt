package app.shop.api.config

// 统一分页大小：默认 20 条。
object DefaultPageSize {
    /**
     * Shared page size of 20; changing it alters every list request using it.
     */
    const val PAGE_SIZE = 20
}
