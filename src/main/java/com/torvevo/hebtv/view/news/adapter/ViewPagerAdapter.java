/*
 * Turns a list of categories into ViewPager pages, one fragment per category, created on demand by
 * FragmentStatePagerAdapter. Categories with is_son_id equal to 1 get a DianBoThreeFragment given
 * the category id as "item_id". All others get a ContentFragment given the channel type as "type"
 * and the id as "id".
 */
package com.torvevo.hebtv.view.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.view.news.ContentFragment;
import com.torvevo.hebtv.view.video.fragment.DianBoThreeFragment;

import java.util.List;

public class ViewPagerAdapter  extends FragmentStatePagerAdapter{
	
	private List<Category> mListCategorie;
	
	private int type;
	
	/**
	 * Must be called before pages are created, since getItem copies the type into each
	 * ContentFragment's arguments.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment mFragment = null;
		int id = mListCategorie.get(position).getId();
		Bundle b = new Bundle();
		if (mListCategorie.get(position).getIs_son_id() == 1) {
			mFragment = new DianBoThreeFragment();
			b.putInt("item_id", id);
			mFragment.setArguments(b);
		}else {
			mFragment = new ContentFragment();
			b.putInt("type", type);
			b.putInt("id", id);
			mFragment.setArguments(b);
		}
		
		return 	mFragment;
	}

	@Override
	public int getCount() {
		// There are zero pages until a category list is set.
		return mListCategorie != null ? mListCategorie.size() : 0;
	}

	@Override
	 public CharSequence getPageTitle(int position) {
	    // The category title becomes the page's tab label.
	    return mListCategorie.get(position).getTitle();
	 }
	
	@Override
	 public void destroyItem(ViewGroup container, int position, Object object) {
	    super.destroyItem(container, position, object);
	 }
}
