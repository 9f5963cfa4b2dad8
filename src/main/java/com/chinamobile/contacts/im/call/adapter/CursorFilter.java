package com.chinamobile.contacts.im.call.adapter;

import java.util.List;

/**
 * <p>
 * This class can be used by external clients of an adapter to enable
 * filtering of its data source.
 * </p>
 * 
 */
public class CursorFilter extends Filter {
	CursorFilterClient mClient;

	/**
	 * <p>
	 * The client interface that allows CursorFilter to talk with the Adapter
	 * that is using CursorFilter.
	 * <p>
	 */
	public interface CursorFilterClient {
		/**
		 * 返回数据来源的接口，以使Adapter可以操作
		 * 
		 * @return
		 */
		List getDataSource();

		/**
		 * 重置数据的接口，以免原始数据无法获得
		 * 
		 * @param datas
		 */
		void changeDataSource(List datas);

		/**
		 * 过滤数据的接口
		 * 
		 * @param constraint
		 * @return
		 */
		List runQueryOnBackgroundThread(CharSequence constraint);
	}

	/**
	 * While true, publishResults leaves the client's data source untouched, so a filter pass
	 * computes results but the adapter keeps showing its current list.
	 */
	private boolean no2update = false;

	public CursorFilter(CursorFilterClient client) {
		mClient = client;
	}

	@Override
	public boolean isNo2update() {
		return no2update;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// The client does the query on the filter's worker thread; a null result becomes a count
		// of 0 and null values rather than an error.
		List newlist = mClient.runQueryOnBackgroundThread(constraint);
		FilterResults results = new FilterResults();

		if (newlist != null) {
			results.count = newlist.size();
			results.values = newlist;
		} else {
			results.count = 0;
			results.values = null;
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		// Read before the swap so the new results can be compared by identity with the list they
		// replace.
		List oldDataSource = mClient.getDataSource();
		if (!isNo2update()) {
			mClient.changeDataSource((List) results.values);
			if (results.values != null && results.values != oldDataSource) {
			}
		}
	}

	@Override
	public void setNo2update(boolean no2update) {
		this.no2update = no2update;
	}
}
