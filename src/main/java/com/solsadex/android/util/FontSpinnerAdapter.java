/*
 * Wraps another SpinnerAdapter so the spinner shows its items in a given typeface. The two view
 * getters pass the wrapped adapter's view through applyFont. Every other call, including data-set
 * observer registration, goes straight to the wrapped adapter, so counts, ids and change notices
 * stay its own.
 */
package com.solsadex.android.util;

import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Hands every call on to a spinner adapter and sets the typeface on the text views it returns.
 */
public class FontSpinnerAdapter implements SpinnerAdapter {

	private Typeface typeface;
	private SpinnerAdapter adapter;

	public FontSpinnerAdapter(Typeface typeface, SpinnerAdapter adapter) {
		this.typeface = typeface;
		this.adapter = adapter;
	}

	private View applyFont(View view) {
		// Only a view that is itself a TextView gets the typeface; any other view, such as a
		// layout holding text, is returned untouched.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		}
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Recycled convertViews also come back through here, so the typeface is set again on every
		// call.
		return applyFont(adapter.getDropDownView(position, convertView, parent));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return applyFont(adapter.getView(position, convertView, parent));
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
