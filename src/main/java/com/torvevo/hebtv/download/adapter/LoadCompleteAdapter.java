/*
 * Backs a list of finished downloads. Each row shows the name, the total size taken from
 * getEndPos, a thumbnail, and an operate button tagged with its DownloadInfo for the shared click
 * listener. setInfos appends to a list created on first use and does not notify the list.
 * removeItem and removeAll change the list and then call notifyDataSetChanged.
 */
package com.torvevo.hebtv.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.download.DownloadInfo;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadCompleteAdapter extends BaseAdapter implements
		ImageLoaderInterface {

	private List<DownloadInfo> infos;
	protected LayoutInflater inflater;
	private View.OnClickListener OnOperatClickListener;

	/**
	 * Appends, so repeated calls add duplicate rows; null input is ignored.
	 */
	public void setInfos(List<DownloadInfo> infos) {
		if (infos != null) {
			if (this.infos == null) {
				this.infos = new ArrayList<DownloadInfo>();
			}
			this.infos.addAll(infos);
		}
	}

	protected Context context;

	public LoadCompleteAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos != null ? infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return infos != null ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadInfo dInfo = (DownloadInfo) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.downloadcomplete_item, null);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.loadcomplete_item_txt_title);
			holder.txtInfo = (TextView) convertView
					.findViewById(R.id.loadcomplete_item_txt_info);
			holder.btnOperating = (Button) convertView
					.findViewById(R.id.loadcomplete_item_btn_operating);
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.loadcomplete_item_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(dInfo.getName());
		// The end position serves as the file's total byte count, formatted by Utils.byteToKbOrMb.
		holder.txtInfo.setText("文件大小：" + Utils.byteToKbOrMb(dInfo.getEndPos()));
		holder.btnOperating.setTag(dInfo);
		// The listener is read at bind time, so it has to be set before rows are drawn.
		holder.btnOperating.setOnClickListener(OnOperatClickListener);
		imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);
		return convertView;
	}

	public class ViewHolder {
		TextView txtTitle;
		Button btnOperating;
		TextView txtInfo;
		ImageView imgView;

	}

	/**
	 * Removes by List.remove(Object), which matches with equals, rather than by task id; the list
	 * is refreshed even when nothing was removed.
	 */
	public void removeItem(DownloadInfo info) {

		if (infos != null) {
			infos.remove(info);

		}
		notifyDataSetChanged();

	}
	
	/**
	 * Clears the list but keeps the same instance, so a later setInfos appends to an empty list.
	 */
	public void removeAll() {

		if (infos != null) {
			infos.clear();
		}
		notifyDataSetChanged();

	}

	public void setOnOperatClickListener(
			View.OnClickListener onOperatClickListener) {

		OnOperatClickListener = onOperatClickListener;
	}

}
