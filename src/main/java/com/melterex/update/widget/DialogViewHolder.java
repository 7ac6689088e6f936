/*
 * Inflates a dialog layout once, measures its natural size and records the screen width, then lets
 * callers fill in child views by id through setters that return the same holder so calls can be
 * chained. Each child lookup is cached after the first call. Instances come only from the static
 * get factory.
 */
package com.melterex.update.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import app.util.ScreenUtil;

/**
 * 弹出框的ViewHolder,采用链式调用
 */
public class DialogViewHolder {

	/**
	 * Keyed by view id; an id not found stores null, so each later lookup for it searches the
	 * layout again.
	 */
	private final SparseArray<View> mViews;
	private View mDialogView;
	private int screenWidth;
	private int width;
	private int height;

	private DialogViewHolder(Context context, int layoutId) {
		mViews = new SparseArray<View>();
		mDialogView = View.inflate(context, layoutId, null);
		screenWidth = ScreenUtil.getScreenWidth(context);
		// UNSPECIFIED lets the layout report its natural size with no parent limit.
		// Width and height are read once here and do not follow later text changes.
		mDialogView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		width = mDialogView.getMeasuredWidth();
		height = mDialogView.getMeasuredHeight();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {

		View view = mViews.get(viewId);
		if (view == null) {
			view = mDialogView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// where the caller uses the result.
		return (T) view;
	}

	

	public DialogViewHolder setOnClick(int id,
			View.OnClickListener onClickListener) {
		getView(id).setOnClickListener(onClickListener);
		return this;
	}

	public DialogViewHolder setText(int id, CharSequence s) {
		((TextView) getView(id)).setText(s);
		return this;
	}

	/**
	 * The visibility setters cast to TextView, so the id must name a TextView or subclass.
	 */
	public DialogViewHolder setViewGone(int id) {
		((TextView) getView(id)).setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * 占用空间，并不显示
	 */
	public DialogViewHolder setViewInViSible(int id) {
		((TextView) getView(id)).setVisibility(View.INVISIBLE);
		return this;
	}
	
	public DialogViewHolder setViewViSible(int id) {
		((TextView) getView(id)).setVisibility(View.VISIBLE);
		return this;
	}
	
	public DialogViewHolder setText(int viewId, int resId) {
		((TextView) getView(viewId)).setText(resId);
		return this;
	}
	
	/**
	 * Each call inflates and measures a new layout.
	 */
	public static DialogViewHolder get(Context context, int LayoutId) {
		return new DialogViewHolder(context, LayoutId);
	}

	public View getConvertView() {
		return mDialogView;
	}

	public int getHeight() {
		return height;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getWidth() {
		return width;
	}


}
