/*
 * Builds one home-list item view for a single Content, with one factory method per item kind; the
 * caller chooses which method to call. Each method inflates a fresh layout without attaching it to
 * a parent, then fills in the title and image and returns the view. The image loader and both
 * display option sets are not declared in this class. They come from ImageLoaderInterface.
 */
package com.torvevo.hebtv.view.home.manager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.home.handler.LayoutHandler;

public class HomeMainContentManager implements ImageLoaderInterface {
	
	private LayoutInflater inflater;
	/**
	 * Every view built by this instance shows this one item, which is fixed at construction.
	 */
	private Content content;
	
	public HomeMainContentManager(Content content, LayoutInflater inflater) {
		this.content = content;
		this.inflater = inflater;
	}
	
	public View createVideoContentView(ViewGroup parent) {
		// parent is not used for inflating, so the layout's root params are not applied. Only the
		// gallery method reads parent, and only for its width.
		View view = inflater.inflate(R.layout.home_list_video_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.home_list_video_item_imageview);
		TextView textView = (TextView) view.findViewById(R.id.home_list_video_item_titleview);
		String imgurl = content.getImg_url();
		// Video and news items hide the image when the URL is null or empty. The ad, gallery and
		// topic methods pass the URL to the loader without that check.
		if(imgurl != null && !"".equals(imgurl)) {
			imageLoader.displayImage(imgurl, imageView, options);
		} else { imageView.setVisibility(View.GONE); }
		textView.setText(content.getTitle());
		return view;
	}
	
	public View createNewsContentView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.home_list_news_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.home_list_news_item_imageview);
		TextView textView = (TextView) view.findViewById(R.id.home_list_news_item_titleview);
		TextView introView = (TextView) view.findViewById(R.id.home_list_news_item_introview);
		String imgurl = content.getImg_url();
		if(imgurl != null && !"".equals(imgurl)) {
			imageLoader.displayImage(imgurl, imageView, options);
		} else { imageView.setVisibility(View.GONE); }
		textView.setText(content.getTitle());
		// A null or empty introduction leaves the intro view at the visibility its layout
		// declares.
		if(!TextUtils.isEmpty(content.getIntroduce())) {
			introView.setVisibility(View.VISIBLE);
			introView.setText(content.getIntroduce());
		}
		// type 3 is a video item
		if(content.getType() == 3)
			view.findViewById(R.id.home_list_news_item_videoicon).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.home_list_news_item_videoicon).setVisibility(View.GONE);
		return view;
	}
	
	public View createAdContentView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.home_list_ad_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.home_list_ad_item_imageview);
		// Ad and gallery items load with optionsrecommed, while the other kinds use options.
		imageLoader.displayImage(content.getImg_url(), imageView, optionsrecommed);
		return view;
	}
	
	public View createGalleryContentView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.home_list_gallery_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.home_list_gallery_item_imageview);
		TextView textView = (TextView) view.findViewById(R.id.home_list_gallery_item_textview);
		imageLoader.displayImage(content.getImg_url(), imageView, optionsrecommed);
		textView.setText(content.getTitle());
		// The image gets a 4:3 height from half the parent width. A 720 px parent gives (720/2 -
		// 10)/4*3 - 25 = 236 px.
		LayoutHandler.setHeight(imageView, parent, 4, 3);
		return view;
	}
	
	public View createTopicContentView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.home_list_topic_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.home_list_topic_item_imageview);
		TextView textView = (TextView) view.findViewById(R.id.home_list_topic_item_textview);
		imageLoader.displayImage(content.getImg_url(), imageView, options);
		textView.setText(content.getTitle());
		return view;
	}
}
