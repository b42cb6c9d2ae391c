/*
 * Closed set of screens the app shows: home, or one news or match detail.
 */
package com.galvodor.news

import com.galvodor.news.data.MatchUiModel
import com.galvodor.news.data.NewsUiModel

sealed interface AppScreen {
    data object Home : AppScreen
    data class NewsDetail(val news: NewsUiModel) : AppScreen
    data class MatchDetail(val match: MatchUiModel) : AppScreen
}
