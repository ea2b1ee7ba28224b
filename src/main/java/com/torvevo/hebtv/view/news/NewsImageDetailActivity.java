/*
 * Displays the picture named by the "imgURL" extra in a zoomable PhotoView, loaded through the
 * shared imageLoader with the optionsrecommed options from ImageLoaderInterface.
 */
package com.torvevo.hebtv.view.news;

import android.os.Bundle;
import android.text.TextUtils;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.base.BasePopActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * 新闻图片详情
 * */
public class NewsImageDetailActivity extends BasePopActivity implements
		ImageLoaderInterface {
	private PhotoView photoView;// photoView为图片详情
	private String imgurl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_detail_list_item);
		photoView = (PhotoView) findViewById(R.id.gallery_detail_list_item_imageview);
		init();
	}

	@Override
	public void init() {
		super.init();
		imgurl = getIntent().getStringExtra("imgURL");
		// A null or empty URL leaves the view blank and starts no load.
		if (!TextUtils.isEmpty(imgurl)) {
			imageLoader.displayImage(imgurl, photoView, optionsrecommed);
		}
	}
}
