/*
 * Drives TVLiveActivity's live-TV screen. handle fetches the channel list off the main thread.
 * showChannels builds one pager page and one programme adapter per channel and picks the start
 * page. play then switches the player, title and favourite state to the chosen channel. current is
 * the channel now playing and is what favourite and share act on; both do nothing before the first
 * play. Programme rows work out their button state on each bind from the clock and the reservation
 * table, and a reserve tap stores the row, sets its alarm and redraws the list.
 */
package com.torvevo.hebtv.view.video.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.appoint.AppointDao;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.bean.Stream;
import com.torvevo.hebtv.database.ContentService;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.receiver.AlarmReceiver;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.JSONArray;
import com.torvevo.hebtv.utils.JSONObject;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseDetailHandler;
import com.torvevo.hebtv.view.video.TVLiveActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 电视直播: one tab per channel with today's programme guide; the selected channel plays live.
 * A programme not yet begun can be reserved: the row goes to liveAppointment and an alarm fires
 * AlarmReceiver at its start. Opened on a channel by a favourite (flag 1 + channelId) or a
 * reservation's notification.
 *
 * Server: GET appservices.php?action=get_live_channels →
 * {code, channel_lists:[{channel_id:int, channel_name, img_url, advertiseId:int,
 * stream:[{displayName, streamURL, isdefault:"1"|"0"}],
 * program_lists:[{title, start_time, end_time}]}]} with times as yyyy-MM-dd HH:mm:ss.
 */
public class LiveChannelDetailHandler extends BaseDetailHandler {

	public static final String GET_LIVE_CHANNELS = CisApi.CIS_URL + "?action=get_live_channels";

	/**
	 * start and end are epoch milliseconds parsed from the server's time strings.
	 */
	static class Program {
		String title;
		long start;
		long end;
	}

	static class LiveChannel {
		int id;
		String name;
		String imgUrl;
		int advertiseId;
		List<Stream> streams = new ArrayList<Stream>();
		List<Program> programs = new ArrayList<Program>();
	}

	private List<LiveChannel> channels = new ArrayList<LiveChannel>();
	/**
	 * Index i holds the adapter for channels.get(i). The pager picks a page's adapter by that
	 * index.
	 */
	private List<ProgramAdapter> adapters = new ArrayList<ProgramAdapter>();
	/**
	 * Null until the first play.
	 */
	private LiveChannel current;
	private AppointDao dao;
	/**
	 * Read from the favourites table on each play and flipped by doFavorite, so it always
	 * describes the current channel.
	 */
	private boolean isFavourite;

	public LiveChannelDetailHandler(TVLiveActivity pop) {
		super(pop);
	}

	@Override
	public void handle() {
		super.handle();
		dao = new AppointDao(getPop());
		new MyAsyncTask() {
			@Override
			protected Object doInBackground() {
				getPop().getReins().add(rein);
				return parseChannels(HttpUtils.requestGet(GET_LIVE_CHANNELS, rein));
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				// A result that arrives after the activity began finishing is dropped.
				if (getPop().isFinishing()) {
					return;
				}
				channels = (List<LiveChannel>) result;
				// An empty list covers both a failed request and a response that did not parse.
				if (channels.isEmpty()) {
					getPop().showToast("获取直播频道失败");
					return;
				}
				showChannels();
			}
		}.execute();
	}

	/**
	 * Builds channels from the response. A null response gives an empty list. A missing key or
	 * unparsable time throws, is logged, and ends parsing. Channels finished before the failure
	 * are kept, and the failing channel is not added. For example, if the third channel's
	 * start_time is malformed, two channels are returned.
	 */
	static List<LiveChannel> parseChannels(String json) {
		List<LiveChannel> list = new ArrayList<LiveChannel>();
		if (json == null) {
			return list;
		}
		// Times are read in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			JSONArray arr = new JSONObject(json).getJSONArray("channel_lists");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				LiveChannel ch = new LiveChannel();
				ch.id = jo.getInt("channel_id");
				ch.name = jo.getString("channel_name");
				ch.imgUrl = jo.getString("img_url");
				ch.advertiseId = jo.getInt("advertiseId");
				JSONArray streams = jo.getJSONArray("stream");
				for (int j = 0; j < streams.length(); j++) {
					JSONObject so = streams.getJSONObject(j);
					Stream s = new Stream();
					s.setStreamName(so.getString("displayName"));
					s.setPlayURL(so.getString("streamURL"));
					s.setIsdefault(so.getString("isdefault"));
					ch.streams.add(s);
				}
				JSONArray programs = jo.getJSONArray("program_lists");
				for (int j = 0; j < programs.length(); j++) {
					JSONObject po = programs.getJSONObject(j);
					Program p = new Program();
					p.title = po.getString("title");
					p.start = format.parse(po.getString("start_time")).getTime();
					p.end = format.parse(po.getString("end_time")).getTime();
					ch.programs.add(p);
				}
				list.add(ch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void showChannels() {
		int start = 0;
		// A reservation's channel takes priority, then channelId when flag is 1. Otherwise -1
		// matches no channel id. With no match, start stays 0. If ids repeat, the last match wins.
		int wanted = reservation != null ? reservation.getChannelId() : (flag == 1 ? channelId : -1);
		for (int i = 0; i < channels.size(); i++) {
			adapters.add(new ProgramAdapter(channels.get(i)));
			if (channels.get(i).id == wanted) {
				start = i;
			}
		}
		ViewPager pager = getPop().getViewPager();
		pager.setAdapter(new ChannelPagerAdapter());
		pager.setCurrentItem(start);
		getPop().getIndicator().setViewPager(pager);
		// The listener is attached after setCurrentItem(start), so the first page is started by
		// the explicit play call below, not by this listener.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping to a channel always starts playback.
				play(position, true);
			}
		});
		// A reservation's notification or a favourite asks for this channel, so it plays at once.
		play(start, wanted != -1);
	}

	private void play(int position, boolean autoPlay) {
		current = channels.get(position);
		resetCount();
		getPop().setTitleText(current.name);
		getPop().getPlayer().setThumbnail(current.imgUrl);
		getPop().getPlayer().showShareBtn(true);
		getPop().getPlayer().showScreenBtn();
		getPop().getPlayer().showSeekBar(false);
		getPop().getPlayer().setLive(true);
		getPop().getPlayer().setLiveOrReviewADSId(current.advertiseId);
		// The channel counts as a favourite when any stored entry has its id, which is the id
		// toContent gives it.
		isFavourite = new ContentService(getPop()).getCountByNewsId(current.id) > 0;
		getPop().showFavorite(isFavourite);
		try {
			// Playback begins at index 0 of the streams, in the order the server listed them.
			getPop().getPlayer().setPlayStreams(current.streams, 0, autoPlay, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the reservation and sets its alarm: a broadcast of ACTION_RESERVATION whose request
	 * code is the row id, with the flags ReservationActivity cancels it by.
	 */
	void reserve(LiveChannel ch, Program p) {
		Reservation r = new Reservation();
		r.setChannelId(ch.id);
		r.setChannelName(ch.name);
		r.setImgUrl(ch.imgUrl);
		r.setStreams(ch.streams);
		r.setTitle(p.title);
		r.setTime(p.start);
		// An id of zero or less counts as a failed insert, and no alarm is set.
		int id = (int) dao.insert(r);
		if (id <= 0) {
			getPop().showToast("预约失败");
			return;
		}
		r.setId(id);
		Intent intent = new Intent(AlarmReceiver.ACTION_RESERVATION);
		intent.putExtra("reservation", r);
		// Each reservation id gives a distinct PendingIntent, so reservations do not overwrite
		// each other's alarms. Reserving the same id again replaces the extras.
		PendingIntent pi = PendingIntent.getBroadcast(getPop(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getPop().getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at the programme's wall-clock start even if the device is asleep.
		am.set(AlarmManager.RTC_WAKEUP, p.start, pi);
		getPop().showToast("预约成功：" + p.title);
	}

	@Override
	public void doFavorite() {
		super.doFavorite();
		if (current == null) {
			return;
		}
		try {
			ContentService service = new ContentService(getPop());
			// isFavourite flips only if the insert or delete did not throw, so the button stays in
			// step with the table.
			if (isFavourite) {
				service.deleteByContentID(current.id);
				getPop().showToast("已取消收藏");
			} else {
				service.insert(toContent(current));
				getPop().showToast("收藏成功");
			}
			isFavourite = !isFavourite;
			getPop().showFavorite(isFavourite);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doShare() {
		super.doShare();
		if (current != null) {
			DetailHandler.shareContent(toContent(current), getPop());
		}
	}

	/** The channel as a collection entry: type 7 (直播), id = channel id. */
	private static Content toContent(LiveChannel ch) {
		Content c = new Content();
		c.setId(ch.id);
		c.setTitle(ch.name);
		c.setImg_url(ch.imgUrl);
		c.setType(7);
		return c;
	}

	class ChannelPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return channels.get(position).name;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each page gets a fresh ListView bound to that channel's existing adapter, so a page
		 * rebuilt after being destroyed shows the same rows.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ListView list = (ListView) LayoutInflater.from(getPop()).inflate(R.layout.live_program_list, container, false);
			list.setAdapter(adapters.get(position));
			container.addView(list);
			return list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class ProgramAdapter extends BaseAdapter {
		private LiveChannel ch;
		private SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);

		ProgramAdapter(LiveChannel ch) {
			this.ch = ch;
		}

		@Override
		public int getCount() {
			return ch.programs.size();
		}

		@Override
		public Program getItem(int position) {
			return ch.programs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getPop()).inflate(R.layout.live_program_item, parent, false);
			}
			// Declared final so the reserve listener captures this bind's programme.
			final Program p = ch.programs.get(position);
			((TextView) convertView.findViewById(R.id.live_program_time)).setText(format.format(p.start));
			((TextView) convertView.findViewById(R.id.live_program_title)).setText(p.title);
			Button action = (Button) convertView.findViewById(R.id.live_program_action);
			long now = System.currentTimeMillis();
			// A reused row may still carry an earlier programme's reserve listener, so it is
			// cleared before any branch runs.
			action.setOnClickListener(null);
			// The checks run in order: ended, started, already reserved by channel and start time,
			// or open. At 20:15, a programme from 20:00 to 20:30 shows 直播中.
			if (p.end <= now) {
				action.setText("已播");
				action.setEnabled(false);
			} else if (p.start <= now) {
				action.setText("直播中");
				action.setEnabled(false);
			} else if (dao.getCount(ch.id, p.start) > 0) {
				action.setText("已预约");
				action.setEnabled(false);
			} else {
				action.setText("预约");
				action.setEnabled(true);
				action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reserve(ch, p);
						// The redraw makes the row show 已预约 once the insert has stored it.
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}
}
