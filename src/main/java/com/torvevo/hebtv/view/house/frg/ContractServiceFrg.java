/*
 * Shows the sales phone and the address of one property and lets the user dial that phone.
 * onCreateView disables the call button and starts ContractTask with the id from the arguments.
 * The task calls the housesContent web service, parses the XML reply and keeps only the first
 * record. On success the phone goes into the telephone field, which onClick reads to open the
 * dialer. The button is enabled only when that phone is non-empty.
 */
package com.torvevo.hebtv.view.house.frg;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.house.modle.HouseInfoModle;
import com.torvevo.hebtv.view.house.xml.HouseInfoHandle;

import java.util.List;

/**
 * 联系我们：按楼盘id加载 housesContent，显示售楼电话和地址，点击拨号
 */
public class ContractServiceFrg extends Fragment implements View.OnClickListener {
	/**
	 * The fragment must be created with arguments that hold this key, because getArguments is read
	 * without a null check.
	 */
	public static final String EXTRA_ID = "id";

	private TextView tv_tel, tv_address;
	private Button btn_call;
	private String telephone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.house_contract_service_frg, null);
		tv_tel = (TextView) view.findViewById(R.id.tv_contract_tel);
		tv_address = (TextView) view.findViewById(R.id.tv_contract_address);
		btn_call = (Button) view.findViewById(R.id.btn_contract_call);
		btn_call.setOnClickListener(this);
		// Stays off until a phone number has loaded.
		btn_call.setEnabled(false);
		new ContractTask().execute(getArguments().getString(EXTRA_ID));
		return view;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in; nothing is called until the
		// user confirms there.
		if (!TextUtils.isEmpty(telephone)) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + telephone));
			startActivity(intent);
		}
	}

	class ContractTask extends AsyncTask<String, Void, TaskResult> {
		private HouseInfoModle info;

		@Override
		protected TaskResult doInBackground(String... params) {
			try {
				String xml = WebServiceUtils.invoke("housesContent",
						"<SHINYV><SID>" + params[0] + "</SID></SHINYV>");
				HouseInfoHandle handler = new HouseInfoHandle();
				SAXParserUtils.parser(handler, xml);
				List<HouseInfoModle> list = handler.getInfoList();
				if (list != null && list.size() > 0) {
					info = list.get(0);
				}
				// An empty reply still returns OK; info stays null, so onPostExecute shows the
				// failure text.
				return TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			// The fragment may have been detached while the request ran; if so, its views are left
			// alone.
			if (getActivity() == null) {
				return;
			}
			if (result == TaskResult.OK && info != null) {
				telephone = info.getTelephone();
				tv_tel.setText("售楼电话：" + (telephone != null ? telephone : ""));
				tv_address.setText("楼盘地址：" + (info.getAddress() != null ? info.getAddress() : ""));
				btn_call.setEnabled(!TextUtils.isEmpty(telephone));
			} else {
				tv_tel.setText("联系方式加载失败");
			}
		}
	}
}
