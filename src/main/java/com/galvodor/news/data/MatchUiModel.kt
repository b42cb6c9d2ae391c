/*
 * Carries one match's display values as plain text, with only the status held as a MatchStatus.
 */
package com.galvodor.news.data

/**
 * Being a data class, two instances with equal field values compare equal.
 */
data class MatchUiModel(
    val id: String,
    val competition: String,
    val round: String,
    val homeName: String,
    val awayName: String,
    val homeRank: String,
    val awayRank: String,
    val homeLogoUrl: String,
    val awayLogoUrl: String,
    val homeScore: String,
    val awayScore: String,
    val halfScore: String,
    val dateKey: String,
    val dateLabel: String,
    val startTime: String,
    val timeOnly: String,
    val status: MatchStatus,
    val liveEntry: String,
)
