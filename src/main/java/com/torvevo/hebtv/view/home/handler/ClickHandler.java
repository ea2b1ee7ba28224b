/*
 * Turns home-screen taps into activity launches. Each static method takes a tapped item or section
 * plus a Context and ignores null or empty input. It then either builds an explicit Intent with
 * the extras the target screen reads, or hands the item to the one shared DetailHandler, the
 * class's only state.
 */
package com.torvevo.hebtv.view.home.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.hebtv.view.baoliao.BaoliaoMainActivity;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.gallery.GalleryMainActivity;
import com.torvevo.hebtv.view.news.NewsMainActivity;
import com.torvevo.hebtv.view.topic.TopicMainActivity;

public class ClickHandler {
	
	protected static DetailHandler handler = new DetailHandler();
	
	public static void showDetail(Content content, Context context) {
		if(content != null) {
			System.out.println("ClickHandler showDetail " + content.getTitle()
					+ ", type = " + content.getType()
					+ ", id = " + content.getId());
			// Opening is delegated to the shared DetailHandler: a video goes to the replay player
			// (route 2), anything else to the news or gallery detail by its content type (route 0).
			handler.openDetailActivity(content.getType() == Content.TYPE_VIDEO ? 2 : 0, content, context, null);
		}
	}
	
	public static void showDetail(ContentBaoliao content, Context context) {
		if(content != null) {
			System.out.println("ClickHandler showDetail " + content.getTitle());
			Intent intent = new Intent(context, BaoLiaoDetailActivity.class);
			// The target screen gets only the item's id under the "BID" key, not the object
			// itself.
			intent.putExtra("BID", content.getId());
			context.startActivity(intent);
		}
	}
	
	public static void showDetail(String categoryid, Context context) {
		 // TextUtils.isEmpty catches both null and "", so no screen opens for a missing category.
		 if(!TextUtils.isEmpty(categoryid)) {
		     Intent intent = new Intent(context, BaoliaoMainActivity.class);
		     intent.putExtra("CAID", categoryid);
		     context.startActivity(intent);
		 }
	}
	
	public static void showMore(HomeMainSection section, Context context) {
		if(section != null) {
			System.out.println("ClickHandler showMore " + section.getTitle());
			Intent intent = null;
			// These checks run in order and do not exclude each other. A section with associated
			// id -100 still ends on a later screen if its item type matches one of the four
			// styles, because each match replaces intent.
			if(section.getAssociatedId() == -100)
				intent = new Intent(context, BaoliaoMainActivity.class);
			if(section.getItemType() == Content.STYLE_TYPE_NEWS) {
				intent = new Intent(context, NewsMainActivity.class);
				// News and video both open NewsMainActivity, and the "type" extra (1 here, 3 for
				// video) is what tells them apart.
				intent.putExtra("type", 1);
			}
			if(section.getItemType() == Content.STYLE_TYPE_GALLERY) {
				intent = new Intent(context, GalleryMainActivity.class);
			}
			if(section.getItemType() == Content.STYLE_TYPE_VIDEO) {
				intent = new Intent(context, NewsMainActivity.class);
				intent.putExtra("type", 3);
			}
			if(section.getItemType() == Content.STYLE_TYPE_TOPIC) {
				intent = new Intent(context, TopicMainActivity.class);
			}
			// A section that matches no branch leaves intent null, and nothing is started.
			if(intent != null)
				context.startActivity(intent);
		}
	}
	
}
