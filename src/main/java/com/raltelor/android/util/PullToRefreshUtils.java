package com.raltelor.android.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beltenex.utils.Extensions;

public class PullToRefreshUtils {

	/**
	 * Determines If we will be able to pull to refresh from the next in the list or previous in the list.
	 * If we cannot support pulling from previous or next, use the opposite mode for pull to refresh.
	 * @param mPreviousSectionName Name of the previous section
	 * @param mNextSectionName Name of the next section
	 * @return The opposite mode to use as the Refresh Mode for the pull to refresh view. Or Both if both next and previous exist.
	 */
	public static PullToRefreshBase.Mode getPullToRefreshMode(String mPreviousSectionName, String mNextSectionName) {
		// A missing previous section allows pulling from the end only, and a missing next section
		// allows pulling from the start only. If both are missing, the first test wins and the
		// result is PULL_FROM_END.
		if(Extensions.IsNullOrEmpty(mPreviousSectionName) || Extensions.IsNullOrEmpty(mNextSectionName)) {
			if(Extensions.IsNullOrEmpty(mPreviousSectionName))
				return PullToRefreshBase.Mode.PULL_FROM_END;
			else if(Extensions.IsNullOrEmpty(mNextSectionName))
				return PullToRefreshBase.Mode.PULL_FROM_START;
		}
		// Reached only when both names are non-empty.
		return PullToRefreshBase.Mode.BOTH;
	}
}
