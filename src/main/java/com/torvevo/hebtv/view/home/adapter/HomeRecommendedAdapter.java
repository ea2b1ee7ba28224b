/*
 * Serves the home carousel pages. setContentList inflates one page per Content up front, binds its
 * title and image, and stores the Content as the page's tag. The ViewPager then adds and removes
 * those ready-made pages by position. A click on any page reads the tag back and routes it to a
 * link, a detail screen or another activity through a fixed order of checks.
 */
package com.torvevo.hebtv.view.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.home.handler.ClickHandler;
import com.torvevo.hebtv.view.huodong.HuodongDetailActivity;
import com.torvevo.hebtv.view.robvotes.RobVotesDetailActivity;
import com.torvevo.hebtv.view.shake.ShakeActivity;

import java.util.ArrayList;

public class HomeRecommendedAdapter extends PagerAdapter implements
		ImageLoaderInterface {

	/**
	 * Pre-built pages, one per Content and in the same order. This is null until setContentList
	 * runs.
	 */
	private ArrayList<RelativeLayout> list;
	private LayoutInflater inflater;
	private Context context;
	private User user;
	/**
	 * 类初始化
	 * 
	 * @param context
	 */
	public HomeRecommendedAdapter(LayoutInflater inflater, Context context) {
		this.context = context;
		this.inflater = inflater;

	}

	public void setContentList(ArrayList<Content> list) {
		// Each call replaces every page, and getCount follows the new list, but this method does
		// not notify the pager itself. A null argument throws on size().
		this.list = new ArrayList<RelativeLayout>();

		for (int i = 0; i < list.size(); i++) {
			RelativeLayout item = (RelativeLayout) inflater.inflate(
					R.layout.home_recommended_item, null);

			ImageView imgView = (ImageView) item
					.findViewById(R.id.home_recommended_item_imageview);
			TextView titleView = (TextView) item
					.findViewById(R.id.home_recommended_item_textview);
			Content mContent = list.get(i);
			titleView.setText(mContent.getTitle());
			imageLoader.displayImage(mContent.getImg_url(), imgView,
					optionsrecommed);

			// The tag carries the Content to the click listener, so each page holds its own data.
			item.setTag(mContent);
			item.setOnClickListener(new OnClickListener());
			this.list.add(item);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are returned directly from instantiateItem, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance serves a position every time, so destroyItem must have removed it
		// before it is added again.
		container.addView(list.get(position));
		return list.get(position);
	}

	/**
	 * Routes a tapped page by checking in order. A non-empty link URL is opened through a VIEW
	 * intent. Otherwise the checks are report category, single report, then the video, vote,
	 * ticket and topic style types. Anything else goes to the shake screen when getYoyoId is
	 * non-zero, to the activity screen when getActivityId is non-zero, or to the generic detail
	 * view.
	 */
	class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v != null) {
				Content mContent = (Content) v.getTag();// 拿到点击的数据
				if (mContent != null) {
					if (TextUtils.isEmpty(mContent.getLinkURL())) {
						if (mContent.isBaoliaoCate()) {
							ClickHandler.showDetail(
									mContent.getBaoliaopakeCateId(), context);
						} else if (mContent.isBaoliao()) {
							// A new ContentBaoliao is built holding only the report id from the
							// recommended entry, set on both of its id fields.
							ContentBaoliao mBaoliao = new ContentBaoliao();
							mBaoliao.setId(mContent.getBaoliaoId());
							mBaoliao.set_id(mContent.getBaoliaoId());
							ClickHandler.showDetail(mBaoliao, context);
						} else if (mContent.getStyleType() == Content.STYLE_TYPE_VIDEO) {
							DetailHandler mDetailHandler = new DetailHandler();
							mDetailHandler.openDetailActivity(
									2, mContent,
									context, null);

						} else if (mContent.getStyleType() == Content.STYLE_TYPE_VOTE) {
							DetailHandler mDetailHandler = new DetailHandler();
							mDetailHandler.openDetailActivity(
									mContent.getStyleType(), mContent, context,
									null);
						} else if (mContent.getStyleType() == Content.STYLE_TYPE_TICKIT) {// 抢票
							Intent intenttickit = new Intent(context,
									RobVotesDetailActivity.class);
							intenttickit.putExtra("id",
									mContent.getRobVotesId());
							intenttickit.putExtra("type", mContent.getType());
							// Only this intent adds FLAG_ACTIVITY_NEW_TASK. The other intents
							// start from context without it.
							intenttickit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intenttickit);
						} else if (mContent.getStyleType() == Content.STYLE_TYPE_TOPIC) {
							DetailHandler mDetailHandler = new DetailHandler();
							mDetailHandler.openDetailActivity(
									mContent.getStyleType(), mContent, context,
									null);
						} else {
							if (mContent.getYoyoId() != 0) {
								Intent intent = new Intent(context,
										ShakeActivity.class);
								intent.putExtra("channelId", mContent.getYoyoId());
								intent.putExtra("channelName", mContent.getTitle());
								context.startActivity(intent);
							} else if (mContent.getActivityId() != 0) {
								Intent intent = new Intent(context,
										HuodongDetailActivity.class);
								// The activity id is passed as a String, so the receiving screen
								// must read it as a string extra.
								intent.putExtra("activityId",
										mContent.getActivityId() + "");
								context.startActivity(intent);
							} else {
								ClickHandler.showDetail((Content) v.getTag(),
										context);
							}
						}

					} else {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(mContent.getLinkURL()));
						context.startActivity(intent);
					}

				}
			}
		}

	}
}
