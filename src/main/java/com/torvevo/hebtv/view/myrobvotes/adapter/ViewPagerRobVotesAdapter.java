/*
 * Supplies one RobVotesFragment per Category to a ViewPager, passing the category's id in the
 * fragment arguments under the key "id". Each page's title is the category title. Pages are
 * created only when the pager asks for them, and the count is zero until a list is set.
 */
package com.torvevo.hebtv.view.myrobvotes.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.view.myrobvotes.RobVotesFragment;

import java.util.List;

public class ViewPagerRobVotesAdapter extends FragmentStatePagerAdapter {

    private List<Category> mListCategorie;

    public ViewPagerRobVotesAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the list reference; the page count, the fragments and the titles are all read from it
     * on demand.
     */
    public void setMlistCategories(List<Category> mlistCategories) {
        this.mListCategorie = mlistCategories;
    }

    @Override
    public Fragment getItem(int i) {
        RobVotesFragment robVotesFragment = new RobVotesFragment();
        int id = mListCategorie.get(i).getId();
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        robVotesFragment.setArguments(arguments);
        return robVotesFragment;
    }

    @Override
    public int getCount() {
        return mListCategorie == null ? 0 : mListCategorie.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {// 页标题
        return mListCategorie.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
         super.destroyItem(container, position, object);
    }
}
