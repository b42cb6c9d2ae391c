/*
 * Groups one page of news items with three URL strings for paging.
 */
package com.galvodor.news.data

data class NewsPageUiModel(
    val items: List<NewsUiModel>,
    val prevUrl: String,
    val freshUrl: String,
    val nextUrl: String,
)
