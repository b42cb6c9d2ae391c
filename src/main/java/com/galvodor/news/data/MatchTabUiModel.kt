/*
 * Describes one match tab by four strings: title, type, url and tab.
 */
package com.galvodor.news.data

data class MatchTabUiModel(
    val title: String,
    val type: String,
    val url: String,
    val tab: String,
)
