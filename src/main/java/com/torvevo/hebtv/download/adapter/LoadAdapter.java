/*
 * Backs a list of downloads still in progress. setInfos appends DownloadInfo items to a list the
 * adapter creates itself. getView binds each row through a ViewHolder cached in the row's tag, and
 * updateView lets a caller refresh one holder in place as a download advances. Each operate button
 * carries its DownloadInfo as its tag, so the single shared click listener can tell which task was
 * tapped. Tasks leave the list through updateView's done case or through removeItem, and both then
 * call notifyDataSetChanged.
 */
package com.torvevo.hebtv.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.download.DownloadInfo;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadAdapter extends BaseAdapter implements ImageLoaderInterface{

	private List<DownloadInfo> infos;
	private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener OnOperatClickListener;
	/**
	 * Appends rather than replaces, so passing the same list twice doubles the rows. Null is
	 * ignored, and the backing list is only created on the first non-null call, so getCount is 0
	 * until then. Nothing here calls notifyDataSetChanged, so an attached list is not told of the
	 * new rows.
	 */
	public void setInfos(List<DownloadInfo> infos){
		if(infos != null){
			if(this.infos == null){
				this.infos = new ArrayList<DownloadInfo>();
			}
			this.infos.addAll(infos);
		}
		
	}

	public LoadAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos != null ? infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only the list itself is null-checked; a position outside the list throws from List.get.
		return infos != null ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Any exception while binding is printed and the row is returned as it stands, possibly
		// only partly filled.
		try {
			DownloadInfo dInfo = (DownloadInfo) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.download_item, null);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.load_item_txt_title);
				holder.barSchedule = (ProgressBar) convertView.findViewById(R.id.load_item_progressbar);
				holder.txtSize = (TextView) convertView.findViewById(R.id.load_item_txt_size);
				holder.txtPercentage = (TextView) convertView.findViewById(R.id.load_item_txt_percentage);
				holder.btnOperating = (Button) convertView.findViewById(R.id.load_item_btn_operating);
				holder.imgView = (ImageView) convertView.findViewById(R.id.load_item_imageview);
				convertView.setTag(holder);
		
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtTitle.setText(dInfo.getName());
			// The bar's max is the end position and its progress is the start position, so
			// startPos 512000 with endPos 1024000 shows half a bar. Values above Integer.MAX_VALUE
			// wrap when cast to int.
			holder.barSchedule.setMax((int)dInfo.getEndPos());
			holder.barSchedule.setProgress((int)dInfo.getStartPos());
			holder.btnOperating.setTag(dInfo);
			// For a state other than these five, a recycled row keeps whatever label it showed
			// before.
			switch (dInfo.getState()) {
				case DownloadInfo.STATE_ERROR:
					holder.txtPercentage.setText("发生错误");
					break;
				case DownloadInfo.STATE_PAUSED:
					holder.txtPercentage.setText("已暂停");
					break;
				case DownloadInfo.STATE_WAITING:
					holder.txtPercentage.setText("等待下载...");
					break;
				case DownloadInfo.STATE_DONE:
					holder.txtPercentage.setText("已完成下载");
					break;
				case DownloadInfo.STATE_DOWNLOADING:
					holder.txtPercentage.setText("已下载"+dInfo.getProgress()+"%");
					break;
				default:
						break;
			
			}
			// Rows take whatever listener the field holds when they are bound, so
			// setOnOperatClickListener has to be called before the list is shown.
			holder.btnOperating.setOnClickListener(OnOperatClickListener);
			
			if(dInfo.getState() == DownloadInfo.STATE_DOWNLOADING){
				
				holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_pause_selector));
			}else{
				
				holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_selector));
			}
			imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	/**
	 * The label and text colour follow the status argument, while the button drawable follows
	 * dInfo.getState(), so the two can disagree. Unlike getView, this also fills the size text as
	 * downloaded/total, formatted by Utils.byteToKbOrMb.
	 */
	public void updateView(ViewHolder holder ,DownloadInfo dInfo ,int status , int postion) {
		int progress = (int) dInfo.getStartPos();
		int total = (int) dInfo.getEndPos();
		holder.barSchedule.setMax(total);
		holder.txtTitle.setText(dInfo.getName());
		holder.barSchedule.setMax((int)dInfo.getEndPos());
		holder.barSchedule.setProgress((int)dInfo.getStartPos());
		holder.btnOperating.setTag(dInfo);
		holder.btnOperating.setOnClickListener(OnOperatClickListener);
		holder.txtSize.setText(Utils.byteToKbOrMb(dInfo.getStartPos())+"/"+Utils.byteToKbOrMb(dInfo.getEndPos()));
		switch (status) {
			case DownloadInfo.STATE_ERROR:
				holder.txtPercentage.setText("发生错误");
				holder.barSchedule.setProgress(progress);
				break;
			case DownloadInfo.STATE_WAITING:
				holder.txtPercentage.setText("等待下载...");
				break;
			case DownloadInfo.STATE_DOWNLOADING:
				holder.barSchedule.setProgress(progress);
				holder.txtPercentage.setText("已下载"+dInfo.getProgress()+"%");
				break;
			case DownloadInfo.STATE_PAUSED:
				holder.txtPercentage.setText("已暂停");
				break;
			case DownloadInfo.STATE_DONE:
				holder.txtPercentage.setText("已经完成下载");
				
				// In the done case, the item at postion is dropped only when the index is in
				// range; the list is refreshed either way. infos must already have been set by
				// this point.
				if(postion <infos.size()){
					
					infos.remove(postion);
				}
				
				notifyDataSetChanged();
				break;
			default:
				
				break;
		}
		
		// Error text is shown in pink_text and every other status in grey3.
		if(status == DownloadInfo.STATE_ERROR){
			
			holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.pink_text));
		}else{
			
			holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.grey3));
		}
		if(dInfo.getState() == DownloadInfo.STATE_DOWNLOADING){
			
			holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_pause_selector));
		}else{
			
			holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_selector));
		}
	}
	public void removeItem(DownloadInfo dInfo){
		
		if(infos != null){
			// Walks from the end, so removing an entry doesn't shift indices that have not been
			// visited yet. Every entry whose task id matches is removed.
			for(int i = infos.size() - 1 ; i >= 0 ;i--){
				if(infos.get(i).getTaskId() == dInfo.getTaskId()){
					infos.remove(i);
				}
			}
		}
		notifyDataSetChanged();
		
	}
	
	/**
	 * Holds one row's views. getView stores it as the row's tag, and a holder for updateView can
	 * be read back from there.
	 */
	public class ViewHolder {
		TextView txtTitle;
		ProgressBar barSchedule;
		Button btnOperating;
		TextView txtSize;
		TextView txtPercentage;
		ImageView imgView;

	}
	
	public void setOnOperatClickListener(View.OnClickListener onOperatClickListener){
		
		this.OnOperatClickListener = onOperatClickListener;
	}

}
