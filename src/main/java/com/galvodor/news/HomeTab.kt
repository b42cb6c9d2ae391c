/*
 * Enumerates the two tab choices, News and Matches, under HomeTab.
 */
package com.galvodor.news

enum class HomeTab { News, Matches }
