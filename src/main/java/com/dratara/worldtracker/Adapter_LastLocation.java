/*
 * Shows each Result vehicle as one row_vehicle row, whose root must be a TextView because getView
 * casts the inherited row view to one; the row text is set to the display name instead of the
 * item's toString.
 */
package com.dratara.worldtracker;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratara.worldtracker.model.Result;

/** Lists vehicles by display name; each row carries its Result as tag. */
public class Adapter_LastLocation extends ArrayAdapter<Result> {

	public Adapter_LastLocation(Context context, ArrayList<Result> list) {
		super(context, R.layout.row_vehicle, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getDisplayName());
		// The tag lets a click handler get the Result back from the row view alone.
		view.setTag(getItem(position));
		return view;
	}
}
