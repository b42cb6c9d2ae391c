/*
 * Enumerates three page load modes: Refresh, Append and Prepend.
 */
package com.galvodor.news

enum class PageLoadMode { Refresh, Append, Prepend }
