/*
 * Feeds a ListView of NavigationBean categories, one inflated item_catagory row each, with rows
 * recycled through a ViewHolder. The caller's list is kept, not copied. setSelectPostion redraws
 * every visible row, so only the row at the chosen index shows its activated state.
 */
package com.a1.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a1.market.model.NavigationBean;
import com.fenrelia.amarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list of the market: each row shows the category's background and name. The
 * focus frame (img_navigation_focus) is shown and hidden by the activity. The chosen category
 * (setSelectPostion, -1 for none) has its image and name in the activated state.
 */
public class CatagoryListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NavigationBean> list;
	private int selectPosition = -1;

	public CatagoryListAdapter(Context context, List<NavigationBean> list) {
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
		// list is used as given, so later changes to it show after notifyDataSetChanged.
		this.list = list == null ? new ArrayList<NavigationBean>() : list;
	}

	public void setSelectPostion(int position) {
		this.selectPosition = position;
		// Redraws the visible rows, so the old chosen row loses its activated state and the new
		// one gains it. -1, or any index outside the list, marks no row.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its children; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_catagory, parent, false);
			holder = new ViewHolder();
			holder.imageNavigation = convertView.findViewById(R.id.image_navigation);
			holder.txtNavigation = (TextView) convertView.findViewById(R.id.txt_navigation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NavigationBean bean = list.get(position);
		holder.imageNavigation.setBackgroundResource(bean.getBg());
		holder.txtNavigation.setText(bean.getName());
		// The row's own selected/activated states are set by the ListView, so the chosen state
		// goes on its children.
		boolean chosen = position == selectPosition;
		// Both children are set on every call, true or false, so a recycled row that was chosen
		// earlier is cleared. Example: with selectPosition 2, row 2 gets true and rows 0, 1 and 3
		// get false.
		holder.imageNavigation.setActivated(chosen);
		holder.txtNavigation.setActivated(chosen);
		return convertView;
	}

	private static class ViewHolder {
		View imageNavigation;
		TextView txtNavigation;
	}
}
