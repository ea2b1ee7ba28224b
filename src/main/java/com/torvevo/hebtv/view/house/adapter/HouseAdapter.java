/*
 * Binds a list of House items to rows showing a title, an image, a price with a unit suffix and a
 * sale-state label. Callers grow or shrink the list in place through the add and remove methods,
 * and getHouselist hands out that same list object. getView reads the list by position and reuses
 * recycled rows through a ViewHolder kept as the row's tag.
 */
package com.torvevo.hebtv.view.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.view.house.bean.House;

import java.util.ArrayList;
import java.util.List;

public class HouseAdapter extends BaseAdapter {

	class ViewHolder {
		ImageView imageView;
		TextView textView;
		TextView tv_price;
		TextView tv_state;
	}

	private LayoutInflater inflater;
	private List<House> houseList;
	public ImageLoader loader;
	/**
	 * Overwritten on every getView call, so it only holds the suffix of the row bound most
	 * recently.
	 */
	private String priceSuffix = "";

	public void addHouse(House house) {
		if (houseList != null) {
			houseList.add(house);
		}
	}

	public void addHouseList(List<House> houselist) {
		if (houseList != null) {
			houseList.addAll(houselist);
		}
	}

	public void removeHouse(House house) {
		if (houseList != null) {
			houseList.remove(house);
		}
	}

	public void removeHouseList() {
		if (houseList != null) {
			houseList.clear();
		}
	}

	public List<House> getHouselist() {
		return houseList;
	}

	public HouseAdapter(Context context) {
		// The list is created here and never reassigned in this class, so adapters built through
		// this constructor always pass the null checks in the mutators and getCount.
		this.houseList = new ArrayList<House>();
		loader = new ImageLoader(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (houseList != null) ? houseList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (houseList != null) ? houseList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		// Any exception while inflating or binding is caught and the row is returned as it stands,
		// possibly only partly filled.
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					view = inflater.inflate(R.layout.house_list_item_select,
							null);
					holder.textView = (TextView) view
							.findViewById(R.id.tv_house_list_name);
					holder.tv_price = (TextView) view
							.findViewById(R.id.tv_list_item_price);
					holder.tv_state = (TextView) view
							.findViewById(R.id.tv_list_item_state);
					holder.imageView = (ImageView) view
							.findViewById(R.id.iv_house_title);

					// Storing the holder on the row lets a recycled convertView skip the
					// findViewById lookups.
					view.setTag(holder);
				} catch (Exception e) {
					return view;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			House house = houseList.get(position);
			holder.textView.setText(house.getTitle());
			holder.imageView.setTag(house.getImg());
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			loader.DisplayImage(house.getImg(), null, holder.imageView);
			String str_price = house.getPrice();
			// Example: a price of "12000" shows "12000元/平方", while a null or empty price shows
			// only "暂无报价".
			if (str_price != null && !str_price.equals("")) {
				priceSuffix = "元/平方";
			} else {
				priceSuffix = "暂无报价";
			}
			holder.tv_price.setText((str_price != null ? str_price : "") + priceSuffix);
			// A state other than 1, 2 or 3 leaves the state text untouched, so a recycled row
			// keeps the label it showed before.
			if (house.getState() == 1) {
				holder.tv_state.setText("在售");
			} else if (house.getState() == 2) {
				holder.tv_state.setText("未售");
			} else if (house.getState() == 3) {
				holder.tv_state.setText("售完");
			}
		} catch (Exception e) {
		}
		return view;
	}

}
