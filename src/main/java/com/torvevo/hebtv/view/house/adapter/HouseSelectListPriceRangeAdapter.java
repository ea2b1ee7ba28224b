/*
 * Lists price ranges as two text fields per row: the range start followed by a dash, and the range
 * end with a yuan unit, or a fixed "and above" label for an open range. The range list is supplied
 * at construction and read by position. It must not be null, because getCount calls size on it
 * directly.
 */
package com.torvevo.hebtv.view.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.house.modle.PricerangeModle;

import java.util.List;

public class HouseSelectListPriceRangeAdapter extends BaseAdapter {

	class ViewHolder {
		TextView tv_price_a;
		TextView tv_price_b;
	}

	private List<PricerangeModle> prmList = null;
	private LayoutInflater inflater;
	private Context context;
	private PricerangeModle prm;
	private String s_line = "";
	private String s_yuana = "";
	private String s_yuan = "";


	public HouseSelectListPriceRangeAdapter(Context mContext,
			List<PricerangeModle> prmList) {
		this.context = mContext;
		this.prmList = prmList;
		this.inflater = LayoutInflater.from(context);
		this.s_yuana = "元以下";
		this.s_line = "-";
		this.s_yuan = "元";
		prm = new PricerangeModle();
	}

	@Override
	public int getCount() {
		return prmList.size();
	}

	@Override
	public Object getItem(int position) {
		return prmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.house_list_price_item, null);
			holder.tv_price_a = (TextView) view
					.findViewById(R.id.tv_price_start);
			holder.tv_price_b = (TextView) view.findViewById(R.id.tv_price_end);
			// The holder is kept as the row's tag so recycled rows can reuse the two text views.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_price_a.setText(prmList.get(position).getRangStart()
				+ s_line);

		String ss_end = "";
		// An end of 0 marks an open-ended range. Example: start 3000 and end 5000 show "3000-" and
		// "5000元"; start 8000 and end 0 show "8000-" and "元以上".
		if (prmList.get(position).getRangEnd() != 0) {
			ss_end = prmList.get(position).getRangEnd() + s_yuan;
		} else {
			ss_end = "元以上";
		}
		holder.tv_price_b.setText(ss_end);

		return view;
	}

}
