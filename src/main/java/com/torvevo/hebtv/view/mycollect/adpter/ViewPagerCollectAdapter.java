/*
 * Supplies the collection pager with one fragment per category, taken from a list that is set from
 * outside after construction. getCount reports zero while no list is set. Because of that, the
 * pager asks for no pages, titles or fragments until setMlistCategories and a data change notice
 * have both run.
 */
package com.torvevo.hebtv.view.mycollect.adpter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.view.mycollect.ContentCollectFragment;

import java.util.List;

public class ViewPagerCollectAdapter extends FragmentStatePagerAdapter{
    private List<Category> mListCategorie;
    private Button btnEdit;
    public ViewPagerCollectAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setBtnEdit(Button btnEdit) {
        this.btnEdit = btnEdit;
    }
    public void setMlistCategories(List<Category> mlistCategories) {
        this.mListCategorie = mlistCategories;
    }
    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is made for each request. It gets the shared edit button and the
        // category id under the key "id"; for example, position 2, whose category has id 6, yields
        // the argument id=6.
        ContentCollectFragment fragment=new ContentCollectFragment();
        fragment.setBtnEdit(btnEdit);
        int category_id =mListCategorie.get(position).getId();
        Bundle mBundle=new Bundle();
        mBundle.putInt("id",category_id);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mListCategorie !=null ? mListCategorie.size():0;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mListCategorie.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
