/*
 * Loads one page of house listings that match a search word from the "likeList" web service and
 * shows them in a ListView through a HouseAdapter. onPreExecute shows the loading layout.
 * doInBackground builds the request XML from the parameter passed to execute plus the word, then
 * parses the reply with HouseHandler into mhouse. onPostExecute hides the loading layout and ends
 * any pull-to-refresh in progress. On page 1 it replaces the adapter's rows, on later pages it
 * appends, and on failure it rolls the page back in the constructor's parameter.
 */
package com.torvevo.hebtv.view.house.tasy;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.house.adapter.HouseAdapter;
import com.torvevo.hebtv.view.house.bean.House;
import com.torvevo.hebtv.view.house.bean.HouseListRequestParameter;
import com.torvevo.hebtv.view.house.widget.HousePullToRefreshView;
import com.torvevo.hebtv.view.house.xml.HouseHandler;

import java.util.List;

public class HouseTask extends AsyncTask<HouseListRequestParameter, Void, TaskResult>{
	private Context mcontext;
	private LinearLayout loadingLayout;
	private HousePullToRefreshView pullToRefreshView;
	/**
	 * Holds the caller's list until doInBackground replaces it with the parsed result, which
	 * onPostExecute then adds to the adapter.
	 */
	private List<House> mhouse;
	/**
	 * Paging decisions after the load read this object, while the request itself is built from the
	 * parameter passed to execute.
	 */
	private HouseListRequestParameter mparam;
	private ListView listView;
	private HouseAdapter adapter;
	String name = "";

	public HouseTask(Context mComtext,List<House> house,HouseListRequestParameter param,
			LinearLayout loadingLayout,ListView listView,HousePullToRefreshView pullToRefreshView,HouseAdapter adapter, String word) {
		this.mcontext=mComtext;
		this.mhouse =house;
		this.mparam=param;
		this.loadingLayout=loadingLayout;
		this.listView=listView;
		this.pullToRefreshView=pullToRefreshView;
		this.adapter = adapter;
		this.name = word;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected TaskResult doInBackground(HouseListRequestParameter... params) {
		TaskResult result;
		try {
			if (isCancelled()) {
				result = TaskResult.CANCEL;
			} else {
				// execute needs at least one parameter. With none, params[0] throws, and the catch
				// turns that into FAILED.
				HouseListRequestParameter p = params[0];
				
				String requestXmlContent = p.toXmlHouseLike(name);
				String houseListXmlData = WebServiceUtils.invoke("likeList", requestXmlContent);
				// 解析xml
				HouseHandler handler = new HouseHandler();
				SAXParserUtils.parser(handler, houseListXmlData);
				// 获取service中返回的list
				mhouse = handler.getHouselist();
				result = TaskResult.OK;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = TaskResult.FAILED;
		}
		return result;
	}
	@Override
	protected void onPostExecute(TaskResult result) {
		
			try {
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				// Both the header and footer refresh are completed whatever the result, so
				// whichever gesture started the load is ended even when the load fails.
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				if (!isCancelled()) {
					switch (result) {
					case OK:
							if (mhouse != null) {
								// Page 1, such as a pull-down refresh, clears the old rows before
								// adding. Later pages append to the existing rows.
								if (mparam.getCurrentPage() == 1) {
									adapter.removeHouseList();
								}
								adapter.addHouseList(mhouse);
								// The adapter is attached on page 1 or when the list has no
								// adapter yet. Otherwise notifyDataSetChanged alone refreshes the
								// rows.
								if (mparam.getCurrentPage() == 1 || listView.getAdapter() == null) {
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							} else {
								System.out.println("===============mhouse=========="+mhouse);
								// A null list shows a no-results toast. An empty non-null list
								// takes the branch above and adds nothing.
								Toast.makeText(mcontext, "暂无房产查询信息", Toast.LENGTH_SHORT).show();
							}
						break;
					case FAILED:
						Toast.makeText(mcontext, "加载失败!", Toast.LENGTH_SHORT).show();
						// Only the FAILED path rolls the page back, and OK and CANCEL leave
						// mparam's page as it is.
						mparam.rollBackPage();
						break;
					default:
						break;
					}
					super.onPostExecute(result);
				}
			} catch (Exception e) {
				// Exceptions raised while updating the views are printed and otherwise ignored.
				e.printStackTrace();
			}
		}

}
