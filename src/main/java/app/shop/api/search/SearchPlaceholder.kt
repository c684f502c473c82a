package app.shop.api.search

// 搜索模块：空占位类。
class SearchPlaceholder
