/*
 * Supplies a pager with one ContenthistroyFragment per Category. Each fragment gets its category's
 * id under the argument key "id", and each page is titled with the category title.
 * setMlistCategories must be called before pages or titles are requested; until then getCount
 * reports no pages.
 */
package com.torvevo.hebtv.view.histroy.dapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.view.histroy.ContenthistroyFragment;

import java.util.List;

public class ViewPagerHistoryAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie ;
	
	public ViewPagerHistoryAdapter(FragmentManager fm ) {
		super(fm);
	}

	public void setMlistCategories(List<Category> mlistCategories){
		mListCategorie = mlistCategories;
	}
	
	@Override
	public Fragment getItem(int position) {
		// A new fragment is built for each position the pager asks for.
		Fragment mFragment = new ContenthistroyFragment();
		int categorieId = mListCategorie.get(position).getId();
		Bundle data = new Bundle();
		data.putInt("id", categorieId);
		mFragment.setArguments(data);
		return mFragment;
	}

	@Override
	public int getCount() {
		return mListCategorie != null ? mListCategorie.size() : 0 ; 
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.mListCategorie.get(position).getTitle();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
