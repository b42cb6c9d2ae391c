/*
 * Shows the user's topics from the /users/topics endpoint as a pull-to-refresh, page-by-page list,
 * and opens a topic's detail screen when a row is tapped. Refresh resets the page counter to 1 and
 * load-more increments it; both call requestThreadList. A response for page 1 replaces the
 * adapter's data, and a response for a later page appends to it. The page counter, the adapter and
 * the list view's refresh and load-more states are shared between these callbacks. The empty view
 * is shown whenever a response or an error leaves the adapter with no rows.
 */
package com.galvodor.news.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.ParseText;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.news.entity.TopicEntity;
import com.ralvador.news.entity.TopicListEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.DensityUtils;
import com.galvodor.news.R;
import com.galvodor.news.adapter.UserinfoThreadAdapter;

import java.util.LinkedList;
import java.util.List;

public class MyPostsListFrament extends BaseListFragment
{
	private UserinfoThreadAdapter mAdapter;
	private LinkedList mCommentDatas;
	private int pageNumber;

	private final String REFRESH_TIME = "comment_refresh_time";

	public static MyPostsListFrament newInstance()
	{
		Bundle args = new Bundle();
		MyPostsListFrament fragment = new MyPostsListFrament();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The adapter is built once here, before the view exists, so onCreateView and every later
		// response use the same instance.
		mCommentDatas = new LinkedList();
		mAdapter = new UserinfoThreadAdapter(mContext, mCommentDatas);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mXListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lib_color_divider)));
		mXListView.setDividerHeight(DensityUtils.dip2px(getActivity(), 7.0F));
		return view;
	}

	@Override
	protected BaseAdapter setAdapter()
	{
		return mAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// List positions are one ahead of the adapter's data, so position 0 opens nothing and
		// position 3 opens the topic at index 2.
		if (position > 0)
		{
			Intent intent = new Intent(mContext, ThreadInfoActivity.class);
			intent.putExtra("tid", ((TopicEntity) mAdapter.getListCommentDatas().get(position - 1)).getId());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh()
	{

		// Load-more is set to 2 while the first page is fetched; the response sets it again from
		// the page numbers it reports.
		mXListView.setPullLoadEnable(2);
		pageNumber = 1;
		new ParseText().setRefreshTime(mXListView, REFRESH_TIME);
		requestThreadList(pageNumber);
	}

	@Override
	public void onLoadMore()
	{
		// The counter moves forward before the request, and the error handler moves it back if
		// that page fails.
		pageNumber++;
		requestThreadList(pageNumber);
	}

	private void requestThreadList(final int page)
	{

		GsonRequest request = new GsonRequest<>(ApiConfig.ApiUrls.BASE_URL + "/users/topics?page=" + page, TopicListEntity.class, getHeader(), new Response.Listener<TopicListEntity>()
		{
			@Override
			public void onResponse(TopicListEntity threadListEntity)
			{

				handleTopicList(threadListEntity);
			}

			private void handleTopicList(TopicListEntity threadListEntity)
			{
				if (threadListEntity != null && threadListEntity.getData() != null)
				{
					List<TopicEntity> resultData = threadListEntity.getData();
					// The check uses the page that was requested, so only a page-one response
					// replaces the list.
					if (page == 1)
					{
						mAdapter.setListCommentDatas(resultData);
						mAdapter.notifyDataSetChanged();
						mXListView.stopRefresh();
						mRefresh.setRefreshing(false);

					}
					else
					{
						mAdapter.getListCommentDatas().addAll(resultData);
						mAdapter.notifyDataSetChanged();
						mXListView.stopLoadMore();
					}
					// While the reported current page differs from the last page, load-more is set
					// to 1; on the last page it is set to 2, so page 4 of 4 gives 2.
					if (!threadListEntity.getCurrent_page().equals(threadListEntity.getLast_page()))
					{
						mXListView.setPullLoadEnable(1);
					}
					else
					{
						mXListView.setPullLoadEnable(2);

					}
				}
				else
				{
					// A null body or a null data list ends the refresh and sets load-more to 2
					// without changing the rows already shown.
					mXListView.stopRefresh();
					mXListView.setPullLoadEnable(2);
					mRefresh.setRefreshing(false);
				}
				if (mAdapter.getCount() < 1)
				{
					mEmptyView.showNothingData(getResources().getString(R.string.error_empty_your_content), R.drawable.lib_icon_empty_my);
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				if (page == 1)
				{
					mXListView.stopRefresh();
					mRefresh.setRefreshing(false);
				}
				else
				{
					// The counter is rolled back only if no later request has moved it since. If
					// page 3 fails while the counter is still 3, it drops to 2, so the next
					// load-more asks for page 3 again.
					if (pageNumber == page)
					{
						pageNumber = page - 1;
					}
					mXListView.stopLoadMore();
				}
				if (mAdapter.getCount() < 1)
				{
					mEmptyView.showNothingData(getResources().getString(R.string.error_empty_your_content), R.drawable.lib_icon_empty_my);
				}
			}
		});
		addRequest(request);
	}
}
