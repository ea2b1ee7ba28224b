/*
 * Builds the survey screen: a tab strip over a ViewPager with one page per vote category, each
 * page being a ResearchContentFragment. onCreate calls findView and then init, which attaches an
 * adapter that is still empty and starts CategoryTask. That task fetches the categories from the
 * server in the background. When any arrive, onPostExecute hands them to ViewPagerAdapter and
 * tells both the pager and the indicator to rebuild. Each page's fragment gets its category id
 * through the "categoryId" argument.
 */
package com.torvevo.hebtv.view.vote;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Rein;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.widget.LinearLayoutNestViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class VoteMainActivity extends BasePopActivity {
	/*创建viewpager,用于制作导航提示图*/
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	
	/*用来显示数据的*/
	private List<Category> categories;
	
	private  CategoryTask categoryTask;
	private  ViewPagerAdapter adapter;
	
	private ImageButton back; //返回按钮
	private TextView title;	//界面标题
	private RelativeLayout progressBarLayout; /*ProgressBar*/
	Rein rein;
    protected LinearLayoutNestViewPager nestViewPager;
    Context context ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_research);
		// findView must run first, because init uses back, title, viewPager and indicator.
		findView();
		init();
		
	}
	/*获取控件对象*/
	@Override
	public void findView() {
		super.findView();
		back=(ImageButton)findViewById(R.id.activity_back_button);
		title=(TextView)findViewById(R.id.activity_title_text_view);
		progressBarLayout=(RelativeLayout)findViewById(R.id.loading_layout);
		indicator = (TabPageIndicator) findViewById(R.id.fragment_main_indicator);
		viewPager = (ViewPager) findViewById(R.id.fragment_main_viewpager);
	}
	
	/*初始化操作*/
	@Override
	public void init() {
		super.init();
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		context = this;
		title.setText("调查");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The adapter has no categories yet, so getCount is 0 and the pager stays empty until
		// CategoryTask finishes.
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		
		//  获取调查分类
		loadNewsCategory();
	}
	private void loadNewsCategory() {
		categoryTask = new CategoryTask() ;
		categoryTask.execute();
	}
			
	class CategoryTask extends  MyAsyncTask{
		@Override
		protected void onPreExecute() {
			progressBarLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground() {
			try{
				reins.add(rein);
				String json = CisApi.getVoteCategory(rein);
				// categories is written here and read in onPostExecute; if the request or the
				// parse throws, it stays null and the failure toast is shown.
				categories = JsonParser.parseGetCategory(json);
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			progressBarLayout.setVisibility(View.GONE);
			super.onPostExecute(result);
			if(categories != null && categories.size() >0){
				adapter.setCategoryList(categories);
				adapter.notifyDataSetChanged();
				// The indicator builds its tabs from the pager adapter's titles, so it needs its
				// own notify after the adapter changes.
				indicator.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	
	class ViewPagerAdapter extends FragmentStatePagerAdapter{
		private List<Category> categoryList;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public void setCategoryList(List<Category> categoryList){
			this.categoryList = categoryList ;
		}

		/**
		 * 获取栏目名称
		 */
		@Override
		public CharSequence getPageTitle(int position){
			// Depends on setCategoryList having run; positions come from getCount, which is 0
			// until then.
			return categoryList.get(position).getTitle();
		}
		/**
		 * 获取栏目的总数
		 * @return 总数
		 */
		@Override
		public int getCount(){
			return  categoryList!=null ? categoryList.size() :  0;
		}
		/**
		 * 获取栏目fragment
		 */
		@Override
		public Fragment getItem(int position){
			// Each new fragment gets its category id as an argument, which
			// ResearchContentFragment.onCreateView reads under the same "categoryId" key.
			int categoryId = categoryList.get(position).getId();
			Fragment fragment = new  ResearchContentFragment();
			Bundle data = new Bundle();
			data.putInt("categoryId", categoryId);
			fragment.setArguments(data);
			return fragment ;
		}
	}

}
