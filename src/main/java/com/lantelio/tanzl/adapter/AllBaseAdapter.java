/*
 * Narrows BaseAdapter.getItem to return the element type T, so callers of subclasses get typed
 * items without casts.
 */
package com.lantelio.tanzl.adapter;

import android.widget.BaseAdapter;

/**
 * Common base of the list adapters; each subclass keeps its own data list.
 */
public abstract class AllBaseAdapter<T> extends BaseAdapter {

	@Override
	public abstract T getItem(int position);
}
