package com.miderel.apps.mpa.ui.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Walks a view and its descendants depth first.
 */
public abstract class ViewVisitor {

	/**
	 * Returns false to skip the view's children.
	 */
	protected abstract boolean visit(View view);

	public final void walk(View view) {
		if (visit(view) && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				walk(group.getChildAt(i));
		}
	}
}
