/*
 * Holds one match with its list of tabs, plus referee and field strings.
 */
package com.galvodor.news.data

data class MatchDetailUiModel(
    val match: MatchUiModel,
    val tabs: List<MatchTabUiModel>,
    val referee: String,
    val field: String,
)
