/*
 * One news item for display: typed id, comment count and top flag, plus text fields and tags.
 */
package com.galvodor.news.data

data class NewsUiModel(
    val id: Long,
    val title: String,
    val category: String,
    val source: String,
    val publishedAt: String,
    val comments: Int,
    val top: Boolean,
    val topicTags: List<String>,
    val thumbUrl: String,
    val h5Url: String,
)
