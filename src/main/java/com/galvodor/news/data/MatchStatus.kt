/*
 * Enumerates the three states a match can take: Played, Live and Upcoming.
 */
package com.galvodor.news.data

enum class MatchStatus { Played, Live, Upcoming }
