/*
 * Holds the app's fixed composable lambdas as fields of one object. Each field is created once and
 * read again on every use, so callers get the same instance rather than a new lambda. The root
 * content wraps BasketballApp in BusketballTheme. The rest supply tab icons and labels, loading
 * and empty list rows, a back icon, and a news-feed preview.
 */
package com.galvodor.news

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.SportsBasketball
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvodor.news.data.NewsPageUiModel
import com.galvodor.news.ui.theme.BusketballTheme

internal object ComposableSingletonsMainActivityKt {
  val appContent: @Composable () -> Unit = @Composable {
    BasketballApp()
  }

  /**
   * Passes appContent as the theme's content, so BasketballApp draws inside BusketballTheme.
   */
  val themedAppContent: @Composable () -> Unit = @Composable {
    BusketballTheme(content = appContent)
  }

  val newsTabIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.AutoMirrored.Outlined.Article,
      contentDescription = "资讯"
    )
  }

  val newsTabLabel: @Composable () -> Unit = @Composable {
    Text(text = "资讯")
  }

  val matchesTabIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Outlined.SportsBasketball,
      contentDescription = "比赛"
    )
  }

  /**
   * The LazyItemScope receiver lets these four row lambdas be used directly as item content in a
   * lazy list.
   */
  val newsLoadingItem: @Composable LazyItemScope.() -> Unit = @Composable {
    LoadingCard("正在加载篮球资讯")
  }

  val newsEmptyItem: @Composable LazyItemScope.() -> Unit = @Composable {
    EmptyCard("暂无资讯")
  }

  val matchesLoadingItem: @Composable LazyItemScope.() -> Unit = @Composable {
    LoadingCard("正在加载比赛列表")
  }

  val matchesEmptyItem: @Composable LazyItemScope.() -> Unit = @Composable {
    EmptyCard("暂无比赛")
  }

  val matchesTabLabel: @Composable () -> Unit = @Composable {
    Text(text = "比赛")
  }

  /**
   * Unlike the tab icons, this one sets its tint explicitly to the theme's onSurface color.
   */
  val backIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Outlined.ChevronLeft,
      contentDescription = "返回",
      tint = MaterialTheme.colorScheme.onSurface
    )
  }

  // News feed with sample items and no-op callbacks, used for previews.
  val newsFeedPreview: @Composable () -> Unit = @Composable {
    // A ready Success state with sample items and three page addresses lets the feed render at
    // once, with no loading step.
    val loadState: LoadState<NewsPageUiModel> = LoadState.Success<NewsPageUiModel>(
      NewsPageUiModel(previewNewsItems,
          "https://api.ralvador.com/prev",
          "https://api.ralvador.com/fresh",
          "https://api.ralvador.com/next"))
    // Remembered, so the scroll position survives recomposition of the preview.
    val listState: LazyListState = rememberLazyListState()
    // The three false flags and four empty lambdas fill NewsFeed's remaining parameters by
    // position, so no callback does anything.
    NewsFeed(
      loadState,
      listState,
      false,
      false,
      false,
      {
      },
      {
      },
      {
      },
      { }
    )
  }
}
