/*
 * Holds a page of matches with prevDate and nextDate; rawCount defaults to items.size.
 */
package com.galvodor.news.data

data class MatchPageUiModel(
    val items: List<MatchUiModel>,
    val prevDate: String,
    val nextDate: String,
    val rawCount: Int = items.size,
    val requestUrl: String = "",
    val debugMessage: String = "",
)
