/*
 * Fetches the details of one house by its id from the "housesContent" web service and fills a
 * fixed set of TextViews with them. The constructor stores the id and the views. doInBackground
 * runs the request and XML parse on a worker thread and stores the parsed records in infoList.
 * onPostExecute then reads infoList on the UI thread, and initTextViews copies the first record
 * into the views, turning numeric type codes into labels and appending units to the planning
 * figures.
 */
package com.torvevo.hebtv.view.house.tasy;

import android.os.AsyncTask;
import android.widget.TextView;

import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.house.modle.HouseInfoModle;
import com.torvevo.hebtv.view.house.xml.HouseInfoHandle;

import java.util.ArrayList;
import java.util.List;

public class HouseInfoTask extends AsyncTask<Void, Void, TaskResult>{
	private TextView tv_info_state,tv_info_shoujia,tv_info_tel,
	tv_info_project_address,tv_info_zhou_peitao,tv_info_jiao_zhuangkuang,
	tv_info_kaipan_time,tv_info_kaifashang,tv_info_touzishang,
	tv_info_wuyegongsi,tv_info_wuye_type,tv_info_jianzhu_type,
	tv_zhuangxiu_type,tv_info_jiaofang_time,tv_zhandi_areas,
	tv_jianzhu_areas,tv_guihua_num,tv_car_num,tv_info_rongji_lv;
	private int sid; 
	private List<HouseInfoModle> infoList;
	/**
	 * tv_info_jiaofang_time comes right after tv_info_kaipan_time in this signature, not where the
	 * field list puts it, so callers must pass the arguments in this signature's order.
	 */
	public HouseInfoTask(int id,
			TextView tv_info_state,TextView tv_info_shoujia,
			TextView tv_info_tel,TextView tv_info_project_address,
			TextView tv_info_zhou_peitao, TextView tv_info_jiao_zhuangkuang,
			TextView tv_info_kaipan_time, TextView tv_info_jiaofang_time,
			TextView tv_info_kaifashang, TextView tv_info_touzishang,
			TextView tv_info_wuyegongsi, TextView tv_info_wuye_type,
			TextView tv_info_jianzhu_type, TextView tv_zhuangxiu_type,
			TextView tv_zhandi_areas, TextView tv_jianzhu_areas,
			TextView tv_guihua_num, TextView tv_car_num, TextView tv_info_rongji_lv) {
		this.sid=id;
		// Starts as an empty list. doInBackground replaces it with the parser's list, which may be
		// null, which is why onPostExecute checks for null.
		infoList = new ArrayList<HouseInfoModle>();
		//基本信息
		this.tv_info_state=tv_info_state;
		this.tv_info_shoujia=tv_info_shoujia;
		this.tv_info_tel=tv_info_tel;
		this.tv_info_project_address=tv_info_project_address;
		this.tv_info_zhou_peitao=tv_info_zhou_peitao;
		this.tv_info_jiao_zhuangkuang=tv_info_jiao_zhuangkuang;
		this.tv_info_kaipan_time=tv_info_kaipan_time;
		this.tv_info_kaifashang=tv_info_kaifashang;
		this.tv_info_touzishang=tv_info_touzishang;
		this.tv_info_wuyegongsi=tv_info_wuyegongsi;
		this.tv_info_wuye_type=tv_info_wuye_type;
		this.tv_info_jianzhu_type=tv_info_jianzhu_type;
		this.tv_zhuangxiu_type=tv_zhuangxiu_type;
		this.tv_info_jiaofang_time=tv_info_jiaofang_time;
		//规划设计信息
		this.tv_zhandi_areas=tv_zhandi_areas;
		this.tv_jianzhu_areas=tv_jianzhu_areas;
		this.tv_guihua_num=tv_guihua_num;
		this.tv_car_num=tv_car_num;
		this.tv_info_rongji_lv=tv_info_rongji_lv;
		
	}
	@Override
	protected TaskResult doInBackground(Void... params) {
		TaskResult result;
		try {
			// Cancellation is checked only once, before the request, so a cancel during the web
			// call does not interrupt it.
			if (isCancelled()) {
				result = TaskResult.CANCEL;
			} else {
				
				// The id is wrapped in SID inside TORVEVO. For example, id 42 is sent as
				// "<TORVEVO><SID>42</SID></TORVEVO>".
				String houseListXmlData = WebServiceUtils.invoke("housesContent",
						"<SHINYV><SID>"+sid+"</SID></SHINYV>");
				// 解析xml
				HouseInfoHandle handlerInfo = new HouseInfoHandle();
				// The parse runs on the worker thread, and HouseInfoHandle collects the records
				// that the next line reads back into infoList.
				SAXParserUtils.parser(handlerInfo, houseListXmlData);
				// 获取service中返回的list
				infoList = handlerInfo.getInfoList();
				System.out.println("===============\t// 存放集合=================="+infoList);
				result = TaskResult.OK;
			}
		} catch (Exception e) {
			// Any exception from the web call or the parser yields FAILED, and onPostExecute then
			// leaves every view unchanged.
			e.printStackTrace();
			result = TaskResult.FAILED;
		}
		return result;
	}
	@Override
	protected void onPostExecute(TaskResult result) {
		switch (result) {
		case OK:
			// Views are filled only on OK with at least one record. CANCEL, FAILED, a null list or
			// an empty list leave the views as they were.
			if (infoList != null && infoList.size()>0) {
				initTextViews(infoList);
			}
			break;

		default:
			break;
		}
		super.onPostExecute(result);
	}
	//初始化控件

	private void initTextViews(List<HouseInfoModle> infoList2) {
		// Only the first record is used, and any extra records are ignored. State codes 1, 2 and 3
		// each pick a label. Any other code skips setText, so tv_info_state keeps its previous
		// text.
		if (infoList2.get(0).getShowState() == 1) {
			tv_info_state.setText("在售");
		} else if (infoList2.get(0).getShowState() == 2) {
			tv_info_state.setText("未售");
		} else if (infoList2.get(0).getShowState() == 3) {
			tv_info_state.setText("售完");
		}
		tv_info_tel.setText(infoList2.get(0).getTelephone());
		tv_info_project_address.setText(infoList2.get(0).getAddress());
		tv_info_zhou_peitao.setText(infoList2.get(0).getVii());
		tv_info_jiao_zhuangkuang.setText(infoList2.get(0).getTraffic());
		tv_info_shoujia.setText(infoList2.get(0).getPrice());
		tv_info_kaipan_time.setText(infoList2.get(0).getOpening());
		tv_info_jiaofang_time.setText(infoList2.get(0).getPayroom());
		tv_info_kaifashang.setText(infoList2.get(0).getDevelopers());
		tv_info_touzishang.setText(infoList2.get(0).getInvestor());
		tv_info_wuyegongsi.setText(infoList2.get(0).getProperty());
		
		// Property type codes "1" to "7" are compared as strings. An unknown or absent code sets an
		// empty label, which differs from the state field above.
		String property = infoList2.get(0).getProperty_type();	String tv_property = "";
		if (property == null) property = ""; // tag absent: no label
		if (property.equals("1")) tv_property = "不限";
		else if (property.equals("2")) tv_property = "商品房";
		else if (property.equals("3")) tv_property = "经济适用房";
		else if (property.equals("4")) tv_property = "别墅";
		else if (property.equals("5")) tv_property = "写字楼";
		else if (property.equals("6")) tv_property = "商铺";
		else if (property.equals("7")) tv_property = "两限房";
		tv_info_wuye_type.setText(tv_property);
		
		
		String building = infoList2.get(0).getBuilding_type();	String tv_building = "";
		if (building == null) building = ""; // tag absent: no label
		if (building.equals("1")) tv_building = "不限";
		else if (building.equals("2")) tv_building = "多层";
		else if (building.equals("3")) tv_building = "高层";
		else if (building.equals("4")) tv_building = "塔楼";
		// Unit suffixes for the planning figures: ss_m for both areas, p_num for getFamilys and
		// c_num for getStall, all appended through withUnit.
		String ss_m = "平米"; String p_num = "户"; String c_num = "个";
		tv_info_jianzhu_type.setText(tv_building);
		String zhuangxiu = infoList2.get(0).getDecorate_type(); String tv_zhuangxiu = "";
		if (zhuangxiu == null) zhuangxiu = ""; // tag absent: no label
		if (zhuangxiu.equals("1")) tv_zhuangxiu = "不限";
		else if (zhuangxiu.equals("2")) tv_zhuangxiu = "毛坯";
		else if (zhuangxiu.equals("3")) tv_zhuangxiu = "精装修";
		else if (zhuangxiu.equals("4")) tv_zhuangxiu = "简单装修";
		System.out.println("tv_zhuangxiu==="+tv_zhuangxiu);
		tv_zhuangxiu_type.setText(tv_zhuangxiu);
		// For example, if getCover() returns 1200, the view shows "1200" followed by ss_m, and if
		// it returns null, the view shows an empty label.
		tv_zhandi_areas.setText(withUnit(infoList2.get(0).getCover(), ss_m));
		tv_jianzhu_areas.setText(withUnit(infoList2.get(0).getBuilding(), ss_m));
		tv_guihua_num.setText(withUnit(infoList2.get(0).getFamilys(), p_num));
		tv_car_num.setText(withUnit(infoList2.get(0).getStall(), c_num));
		// The volume value is shown as returned, with no unit suffix.
		tv_info_rongji_lv.setText(infoList2.get(0).getVolume());
		System.out.println("==================="+">>"+infoList2.toString());
	}

	// An absent value shows an empty label instead of a bare unit.
	private static String withUnit(Object value, String unit) {
		// String concatenation converts any non-null value through its toString, so numbers and
		// strings both work. For example, 80 with c_num gives "80" followed by c_num.
		return value == null ? "" : value + unit;
	}

}
