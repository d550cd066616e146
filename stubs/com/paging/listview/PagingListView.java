// Stand-in for the PagingListView library, which no registry here serves: a ListView that asks its
// Pagingable for more items whenever the end of the list is in view.
package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

public class PagingListView extends ListView {

	public interface Pagingable {
		void onLoadMoreItems();
	}

	private boolean isLoading;
	private boolean hasMoreItems;
	private Pagingable pagingableListener;

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ListView reports a scroll after every layout too, the first one of an empty list included.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (pagingableListener != null && hasMoreItems && !isLoading
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					isLoading = true;
					pagingableListener.onLoadMoreItems();
				}
			}
		});
	}

	public void setIsLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * Shows no loading footer, unlike the library, which adds one while more items remain.
	 */
	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
	}

	public void setPagingableListener(Pagingable pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	// The app passes no new items: its own adapter already holds every row.
	public void onFinishLoading(boolean hasMoreItems, List<?> newItems) {
		setHasMoreItems(hasMoreItems);
		setIsLoading(false);
	}
}
