/*
 * Builds the item views for the channel picker from ChannelHandler's two lists: unpicked channels
 * are loaded at construction, and picked ones each time getMineList is called. Each view shows a
 * label and icon chosen by channel type and carries the channel as its image button's tag.
 * addToMine and deleteMine write the new mineSort through ChannelHandler and then reload the
 * unpicked side with init; the picked views change only when getMineList is called again.
 */
package com.torvevo.hebtv.view.channel.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.channel.handler.ChannelHandler;

import java.util.ArrayList;

public class ChannelManager {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Unpicked channels from the last init, in the same order as the views in allList.
	 */
	private ArrayList<HomeMainChannel> channelList;
	/**
	 * Picked channels from the last getMineList call; null until that method has run.
	 */
	private ArrayList<HomeMainChannel> myList;
	/**
	 * Views for channelList, index for index; replaced by every init.
	 */
	private ArrayList<View> allList;
	/**
	 * Views for myList, rebuilt by each getMineList call.
	 */
	private ArrayList<View> mineList;
	/**
	 * Width passed to Utils.adjustFontSize to get the item text size.
	 */
	private int width;

	/**
	 * @return channelList
	 */
	public ArrayList<HomeMainChannel> getChannelList() {
		return channelList;
	}

	/**
	 * @return myList
	 */
	public ArrayList<HomeMainChannel> getMyList() {
		return myList;
	}

	/**
	 * @return mineList
	 */
	public ArrayList<View> getMineList() {
		// Reads the database again on every call and inflates new views, so views from an earlier
		// call are not reused and myList is replaced.
		myList = ChannelHandler.getMineChannelList();
		mineList = new ArrayList<View>();
		for (int m = 0; m < myList.size(); m++) {
			mineList.add(displayView(myList.get(m)));
		}
		return mineList;
	}

	/**
	 * @return allList
	 */
	public ArrayList<View> getAllList() {
		// Holds the views built by the last init, so it changes after construction, addToMine or
		// deleteMine.
		return allList;
	}

	public ChannelManager(LayoutInflater inflater, Context context, int width) {
		this.context = context;
		this.inflater = inflater;
		this.width = width;
		// Loading here means channelList and allList are filled as soon as the object exists.
		init();
	}

	/** Reloads the channels not yet picked and builds their views. */
	private void init() {
		// A new list is needed first because createView appends; without it a reload would keep
		// the old views and add the new ones after them.
		allList = new ArrayList<View>();
		channelList = ChannelHandler.getUnregistedChannelList();
		for (int r = 0; r < channelList.size(); r++) {
			createView(channelList.get(r));
		}
	}

	/**
	 * Each channel is written by type with its current mineSort and editable, so callers set
	 * mineSort above zero first for it to leave the unpicked list; init then reloads that list.
	 */
	public void addToMine(ArrayList<HomeMainChannel> adds) {
		for (int i = 0; i < adds.size(); i++) {
			ChannelHandler.updateChannel(adds.get(i));
		}
		init();
	}

	public void deleteMine(HomeMainChannel channel) {
		if (null != channel) {
			// A negative mineSort puts the row into the unpicked query; the passed object itself
			// is changed, not a copy.
			channel.setMineSort(-1);
			ChannelHandler.updateChannel(channel);
			init();
		}
	}

	/** Inflates the item view with the label and icon for the channel's type. */
	private View displayView(HomeMainChannel channel) {
		int textSize = Utils.adjustFontSize(width);
		// Inflated with a null parent, so the layout's root gets no layout params from a parent
		// here.
		View v = inflater.inflate(R.layout.channel_item_news, null);
		TextView textView = (TextView) v.findViewById(R.id.channel_item_textview);
		textView.setTextSize(textSize);
		ImageButton imgBtn = (ImageButton) v.findViewById(R.id.channel_item_imagebutton);
		// The channel is kept as the button's tag so code holding the button can read back which
		// channel it shows.
		imgBtn.setTag(channel);
		// Label and icon are picked per type constant; a type with no case keeps whatever text and
		// image the layout itself defines.
		switch (channel.getType()) {
		case HomeMainChannel.NEWS:
			textView.setText(R.string.category_channel_news);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_news_normal));
			break;
		case HomeMainChannel.HE_NEWS:
			textView.setText(R.string.category_channel_hb_news);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbnews_normal));
			break;
		case HomeMainChannel.LIVE:
			textView.setText(R.string.category_channel_live);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_live_normal));
			break;
		case HomeMainChannel.VOD:
			textView.setText(R.string.category_channel_vod);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_vod_normal));
			break;
		case HomeMainChannel.BAOLIAO:
			textView.setText(R.string.category_channel_baoliao);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_baoliao_normal));
			break;
		case HomeMainChannel.GALLERY:
			textView.setText(R.string.category_channel_gallery);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_gallery_normal));
			break;
		case HomeMainChannel.TOPIC:
			textView.setText(R.string.category_channel_topic);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_topic_normal));
			break;
		case HomeMainChannel.NET_HE:
			textView.setText(R.string.category_channel_net_hb);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_nethb_normal));
			break;
		case HomeMainChannel.CCTV:
			textView.setText(R.string.category_channel_cctv);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_cctv_normal));
			break;
		case HomeMainChannel.HE_STAR:
			textView.setText(R.string.category_channel_hb_star);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbstar_normal));
			break;
		case HomeMainChannel.HE_ECNOMIC:
			textView.setText(R.string.category_channel_hb_ecnomic);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbecnomic_normal));
			break;
		case HomeMainChannel.HE_AGURICULTURE:
			textView.setText(R.string.category_channel_hb_aguraculture);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbaguraculture_normal));
			break;
		case HomeMainChannel.DORAMA:
			textView.setText(R.string.category_channel_drama);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_drama_normal));
			break;
		case HomeMainChannel.YUMMY:
			textView.setText(R.string.category_channel_yummy);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_yummy_normal));
			break;
		case HomeMainChannel.TRAFFIC:
			textView.setText(R.string.category_channel_traffic);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_traffic_normal));
			break;
		case HomeMainChannel.HE_CITY:
			textView.setText(R.string.category_channel_hb_city);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbcity_normal));
			break;
		case HomeMainChannel.HE_MOVIE:
			textView.setText(R.string.category_channel_hb_movie);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbmovie_normal));
			break;
		case HomeMainChannel.HE_CHILDREN:
			textView.setText(R.string.category_channel_hb_children);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbchildren_normal));
			break;
		case HomeMainChannel.HE_PUBLIC:
			textView.setText(R.string.category_channel_hb_public);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_hbpublic_normal));
			break;
		case HomeMainChannel.SJ_SHOPPING:
			textView.setText(R.string.category_channel_sj_shopping);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_shopping_normal));
			break;
		case HomeMainChannel.FORUM:
			textView.setText(R.string.category_channel_forum);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_forum_normal));
			break;
		case HomeMainChannel.GAME:
			textView.setText(R.string.category_channel_game);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_game_normal));
			break;
		case HomeMainChannel.VOTE:
			textView.setText(R.string.category_channel_note);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_note_normal));
			break;
		case HomeMainChannel.REGISTER:
			textView.setText(R.string.category_channel_register);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_register_normal));
			break;
		case HomeMainChannel.TICKIT:
			textView.setText(R.string.category_channel_ticket);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_ticket_normal));
			break;
		case HomeMainChannel.CAPTURE:
			textView.setText(R.string.category_channel_capture);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_capture_normal));
			break;
		case HomeMainChannel.SHAKE:
			textView.setText(R.string.category_channel_shake);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_shake_normal));
			break;
		case HomeMainChannel.CARFANS:
			textView.setText(R.string.category_channel_carfans);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_carfans_normal));
			break;
		case HomeMainChannel.HUODONG:
			textView.setText(R.string.category_channel_huodong);
			// HUODONG is the one case whose icon does not come from a channel_item drawable.
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_huodong));
			break;
		default:
			break;
		}
		return v;
	}

	/**
	 * Adds only a view, not a channel, so allList lines up with channelList only while calls
	 * follow channelList order, as init does.
	 */
	public void createView(HomeMainChannel channel) {
		View v = displayView(channel);
		allList.add(v);
	}
}
