/*
 * Supplies advertisement pages to a ViewPager. Each page is a prebuilt ImageView taken by position
 * from imageViewList and filled from the advertisement at the same position, so advertisementList
 * needs at least as many entries as imageViewList. instantiateItem returns the view itself as the
 * page key, which is why isViewFromObject compares by identity.
 */
package com.torvevo.hebtv.view.house.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.view.house.bean.Advertisement;

import java.util.List;

public class ImageAdapter extends PagerAdapter{

	private List<ImageView> imageViewList;
	private List<Advertisement> advertisementList;
	private ImageLoader loader;
	
	public ImageAdapter(ImageLoader loader ,List<Advertisement> advertisementList,
			List<ImageView> imageViewList) {
		this.loader = loader;
		this.advertisementList = advertisementList;
		this.imageViewList = imageViewList;
	}
	
	@Override
	public int getCount() {
		return (imageViewList != null) ? imageViewList.size() : 0;
	}
	
	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v==o;
	}
	
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViewList.get(position);
		Advertisement advertisement = advertisementList.get(position);
		loader.DisplayImage(advertisement.getAdvertisement_image_URL(), null, imageView);
		
		container.addView(imageView);
		return imageView;
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bounds check skips positions past the current list. Clearing the bitmap before
		// removal drops the image the page held while it is off screen.
		if(imageViewList != null && position < imageViewList.size()){
			imageViewList.get(position).setImageBitmap(null);
			container.removeView(imageViewList.get(position));
		}
	};
	

}
