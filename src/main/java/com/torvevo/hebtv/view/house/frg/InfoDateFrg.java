/*
 * Shows the detail fields of one property. onCreateView reads the property id from the arguments
 * and looks up nineteen text views in the layout. It passes the id and those views to a
 * HouseInfoTask and starts it. The view is returned right away, before the task finishes.
 */
package com.torvevo.hebtv.view.house.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.house.tasy.HouseInfoTask;

/**
 * 楼盘详细数据：按楼盘id加载 housesContent，由 HouseInfoTask 填入各项
 */
public class InfoDateFrg extends Fragment {
	public static final String EXTRA_ID = "id";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.house_info_date_frg, null);
		// The id is stored as a string but must parse as an int. A missing or non-numeric id
		// throws NumberFormatException here.
		int sid = Integer.parseInt(getArguments().getString(EXTRA_ID));
		// The views are passed by position. All of them are TextViews, so a swapped pair still
		// compiles but fills the wrong field; keep this order in step with the HouseInfoTask
		// constructor.
		new HouseInfoTask(sid, text(view, R.id.tv_info_state),
				text(view, R.id.tv_info_shoujia), text(view, R.id.tv_info_tel),
				text(view, R.id.tv_info_project_address),
				text(view, R.id.tv_info_zhou_peitao),
				text(view, R.id.tv_info_jiao_zhuangkuang),
				text(view, R.id.tv_info_kaipan_time),
				text(view, R.id.tv_info_jiaofang_time),
				text(view, R.id.tv_info_kaifashang),
				text(view, R.id.tv_info_touzishang),
				text(view, R.id.tv_info_wuyegongsi),
				text(view, R.id.tv_info_wuye_type),
				text(view, R.id.tv_info_jianzhu_type),
				text(view, R.id.tv_zhuangxiu_type),
				text(view, R.id.tv_zhandi_areas),
				text(view, R.id.tv_jianzhu_areas),
				text(view, R.id.tv_guihua_num), text(view, R.id.tv_car_num),
				text(view, R.id.tv_info_rongji_lv)).execute();
		return view;
	}

	/**
	 * Wraps findViewById and the cast so the long argument list above stays readable.
	 */
	private static TextView text(View view, int id) {
		return (TextView) view.findViewById(id);
	}
}
