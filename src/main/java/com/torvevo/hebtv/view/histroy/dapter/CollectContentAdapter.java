/*
 * Backs a list of saved Content rows, each showing a title and a loaded image, with a checkbox
 * that edit mode shows and hides across all tracked rows. getView records each row view it
 * inflates in viewList, and setEdit and reset walk that list to toggle the checkboxes. The remove
 * methods refresh the list themselves; addItem and removeAllItem leave notifyDataSetChanged to the
 * caller.
 */
package com.torvevo.hebtv.view.histroy.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class CollectContentAdapter extends BaseAdapter implements ImageLoaderInterface{

	private List<Content> newsList;
	private List<Content> removeList;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * Holds every row view inflated since the last setNewsList call. setNewsList replaces it, so
	 * rows inflated before that call are no longer reached by setEdit or reset.
	 */
	private ArrayList<View> viewList;
	
	/**
	 * The first list passed in becomes the backing list itself. Later calls append to it, so
	 * passing the same items twice duplicates them.
	 */
	public void setNewsList(List<Content> mnewsList) {
		viewList = new ArrayList<View>();
		if (newsList == null) {
			this.newsList = mnewsList;
		} else {
			newsList.addAll(mnewsList);
		}
	}

	public CollectContentAdapter(Context context) {
		// The field is still null here, so this call only creates viewList. newsList stays null
		// and getCount reports 0 until data is set.
		this.setNewsList(newsList);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	public Object getItem(int position) {
		return newsList.get(position);
	}

	public long getItemId(int position) {
		return newsList == null ? 0 : position;
	}

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		Content news = newsList.get(position);
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			// Only a freshly inflated row is tagged and added to viewList. A recycled convertView
			// is already tracked.
			convertView = inflater.inflate(R.layout.collect_list_item, null);
		
			holder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			holder.mSummary = (TextView) convertView.findViewById(R.id.news_summary);
			holder.mTime = (TextView) convertView.findViewById(R.id.news_time);
			holder.mNewsImg = (ImageView) convertView.findViewById(R.id.news_image_view);
			holder.cbChoose = (CheckBox) convertView.findViewById(R.id.news_checkbox);
			viewList.add(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTitle.setText(news.getTitle());
		
		// imageLoader and options are not declared in this class, so they come from
		// ImageLoaderInterface.
		imageLoader.displayImage(news.getImg_url(), holder.mNewsImg, options);
		return convertView;
	}
	
	class ViewHolder {
		public TextView mTitle;
		public TextView mSummary;
		public TextView mTime;
		public ImageView mNewsImg;
		private CheckBox cbChoose;
	}
	
	public void addItem(Content news) {
		newsList.add(news);
	}

	public void removeAllItem() {
		newsList.clear();
	}
	
	public void removeById(Content news) {
		newsList.remove(news);
		notifyDataSetChanged();
	}
	
	public void setEdit(){
		if(viewList!=null){
			// removeList starts empty each time edit mode is entered.
			removeList = new ArrayList<Content>();
			for(int i=0;i<viewList.size();i++){
				ViewHolder holder = (ViewHolder) viewList.get(i).getTag();
				holder.cbChoose.setVisibility(View.VISIBLE);
				System.out.println("=======setEdit========");
			}
		}
	}
	
	public void reset(){
		if(viewList!=null){
			for(int i=0;i<viewList.size();i++){
				ViewHolder holder = (ViewHolder) viewList.get(i).getTag();
				holder.cbChoose.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Removes every item whose type equals mType, then refreshes once. Example: types [1,2,1] with
	 * mType 1 leave [2].
	 */
	public void removeByType(int mType){
		for(int i=0;i<newsList.size();i++){
			if(newsList.get(i).getType()==mType){
				newsList.remove(newsList.get(i));
				// stay on this index, the next item has moved into it
				i--;
			}
		}
		notifyDataSetChanged();
	}
	
	public void removeByTypeId(int mTypeid){
		for(int i=0;i<newsList.size();i++){
			if(newsList.get(i).getTypeid()==mTypeid){
				newsList.remove(newsList.get(i));
				// stay on this index, the next item has moved into it
				i--;
			}
		}
		notifyDataSetChanged();
	}
}
