/*
 * Turns a HomeMainChannel into the Intent for its screen and starts it. Each type has its own
 * block that builds the intent, sometimes with an extra telling a shared screen which section to
 * show; the forum type instead opens an implicit view intent for a web address. Nothing starts
 * when channel is null or its type matches no block.
 */
package com.torvevo.hebtv.view.channel.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.view.baoliao.BaoliaoMainActivity;
import com.torvevo.hebtv.view.capture.activity.CaptureActivity;
import com.torvevo.hebtv.view.carfans.CarfansremitActivity;
import com.torvevo.hebtv.view.channel.HebActivity;
import com.torvevo.hebtv.view.channel.WaittingActivity;
import com.torvevo.hebtv.view.food.FoodActivity;
import com.torvevo.hebtv.view.gallery.GalleryMainActivity;
import com.torvevo.hebtv.view.huodong.HuodongActivity;
import com.torvevo.hebtv.view.news.NewsMainActivity;
import com.torvevo.hebtv.view.robvotes.RobVotesActivity;
import com.torvevo.hebtv.view.shake.ChannelListShakeActivity;
import com.torvevo.hebtv.view.topic.TopicMainActivity;
import com.torvevo.hebtv.view.traffic.TrafficActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;
import com.torvevo.hebtv.view.vote.VoteMainActivity;

public class ClickHandler {

	/** Starts the screen that belongs to the channel's type. */
	public static void openChannel(HomeMainChannel channel, Context context) {
		if (null != channel) {
			// The checks are separate ifs, not else-if, so every one is evaluated and the last
			// block whose constant equals the type decides the intent.
			Intent intent = null;
			if (channel.getType() == HomeMainChannel.NEWS) {
				intent = new Intent(context, NewsMainActivity.class);
				// NewsMainActivity serves three types, told apart by this type extra: NEWS passes
				// 1, NET_HE passes 2 and VOD passes 3.
				intent.putExtra("type", 1);
			}
			if (channel.getType() == HomeMainChannel.HE_NEWS) {
				intent = new Intent(context, TVLiveActivity.class);
				// TVLiveActivity is shared by HE_NEWS, LIVE and CCTV, each passing its own
				// TVLiveActivity constant as detailType.
				intent.putExtra("detailType", TVLiveActivity.HEBEI_XINWEN);
			}
			if (channel.getType() == HomeMainChannel.LIVE) {
				intent = new Intent(context, TVLiveActivity.class);
				intent.putExtra("detailType", TVLiveActivity.LIVE_CHANNEL);
			}
			if (channel.getType() == HomeMainChannel.VOD) {
				intent = new Intent(context, NewsMainActivity.class);
				intent.putExtra("type", 3);
			}
			if (channel.getType() == HomeMainChannel.BAOLIAO) {
				intent = new Intent(context, BaoliaoMainActivity.class);
			}
			if (channel.getType() == HomeMainChannel.GALLERY) {
				intent = new Intent(context, GalleryMainActivity.class);
			}
			if (channel.getType() == HomeMainChannel.TOPIC) {
				intent = new Intent(context, TopicMainActivity.class);
			}
			if (channel.getType() == HomeMainChannel.NET_HE) {
				intent = new Intent(context, NewsMainActivity.class);
				intent.putExtra("type", 2);
			}
			if (channel.getType() == HomeMainChannel.CCTV) {
				intent = new Intent(context, TVLiveActivity.class);
				intent.putExtra("detailType", TVLiveActivity.YANGSHI_XINWEN);
			}
			if (channel.getType() == HomeMainChannel.HE_STAR) {
				intent = new Intent(context, HebActivity.class);
				// HebActivity serves eight types through channelCategoryType: 10, 11 and 12 for
				// HE_STAR, HE_ECNOMIC and HE_AGURICULTURE, then 16 to 20 for HE_CITY through
				// SJ_SHOPPING.
				intent.putExtra("channelCategoryType", 10);
			}
			if (channel.getType() == HomeMainChannel.HE_ECNOMIC) {
				intent = new Intent(context, HebActivity.class);
				intent.putExtra("channelCategoryType", 11);
			}
			if (channel.getType() == HomeMainChannel.HE_AGURICULTURE) {
				intent = new Intent(context, HebActivity.class);
				intent.putExtra("channelCategoryType", 12);
			}
			if (channel.getType() == HomeMainChannel.DORAMA) {
				intent = new Intent(context, FoodActivity.class);
				// FoodActivity also reads a type extra: DORAMA passes 2 and YUMMY passes 1.
				intent.putExtra("type", 2);
			}
			if (channel.getType() == HomeMainChannel.YUMMY) {
				intent = new Intent(context, FoodActivity.class);
				intent.putExtra("type", 1);
			}
			if (channel.getType() == HomeMainChannel.TRAFFIC) {
				intent = new Intent(context, TrafficActivity.class);
			}
			if (channel.getType() == HomeMainChannel.HE_CITY) {
				intent = new Intent(context, HebActivity.class);
				intent.putExtra("channelCategoryType", 16);
			}
			if (channel.getType() == HomeMainChannel.HE_MOVIE) {
				intent = new Intent(context, HebActivity.class);
				intent.putExtra("channelCategoryType", 17);
			}
			if (channel.getType() == HomeMainChannel.HE_CHILDREN) {
				intent = new Intent(context, HebActivity.class);
				intent.putExtra("channelCategoryType", 18);
			}
			if (channel.getType() == HomeMainChannel.HE_PUBLIC) {
				intent = new Intent(context, HebActivity.class);
				intent.putExtra("channelCategoryType", 19);
			}
			if (channel.getType() == HomeMainChannel.SJ_SHOPPING) {
				intent = new Intent(context, HebActivity.class);
				intent.putExtra("channelCategoryType", 20);
			}
			if (channel.getType() == HomeMainChannel.FORUM) {
				// forum opens in the browser
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://bbs.portal.example/forum.php?forumlist=1&mobile=2");
				intent.setData(content_url);
			}
			if (channel.getType() == HomeMainChannel.GAME) {
				// GAME and REGISTER both go to WaittingActivity; ChannelHandler deletes their
				// rows, so these types arrive here only if a caller builds such a channel itself.
				intent = new Intent(context, WaittingActivity.class);
			}
			if (channel.getType() == HomeMainChannel.VOTE) {
				intent = new Intent(context, VoteMainActivity.class);
			}
			if (channel.getType() == HomeMainChannel.REGISTER) {
				intent = new Intent(context, WaittingActivity.class);
			}
			if (channel.getType() == HomeMainChannel.TICKIT) {
				intent = new Intent(context, RobVotesActivity.class);
			}
			if (channel.getType() == HomeMainChannel.CAPTURE) {
				intent = new Intent(context, CaptureActivity.class);
			}
			if (channel.getType() == HomeMainChannel.SHAKE) {
				intent = new Intent(context, ChannelListShakeActivity.class);
			}
			if (channel.getType() == HomeMainChannel.CARFANS) {
				intent = new Intent(context, CarfansremitActivity.class);
			}
			if (channel.getType() == HomeMainChannel.HUODONG) {
				intent = new Intent(context, HuodongActivity.class);
			}
			// No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity, because
			// Android requires that flag when starting from other contexts.
			if (null != intent) {
				context.startActivity(intent);
			}
		}
	}
}
