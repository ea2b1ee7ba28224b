/*
 * Holds the data of one content item as a flat set of fields, filled through setters and read
 * through getters. Several id and count fields also have String setters that trim and parse the
 * text, and they keep the old value when the text is empty or is not a number. The time helpers
 * turn the startTime and endTime strings, in the pattern yyyy-MM-dd HH:mm:ss, into epoch
 * milliseconds in the device's default time zone, and return 0 if parsing fails. Static helpers
 * test Content and String lists for null or empty.
 */
package com.torvevo.hebtv.bean;

import android.text.TextUtils;

import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.house.bean.House;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serializable with no custom logic, so serializing an instance also serializes picContentList,
 * videolist, mListContent, house, mChannel and streamList; if the class of any object held there
 * is not Serializable, writing this object throws NotSerializableException at run time.
 */
public class Content implements Serializable {

	public static final int STYLE_TYPE_NEWS = 1;
	public static final int STYLE_TYPE_AD = 2;
	public static final int STYLE_TYPE_GALLERY = 3;
	public static final int STYLE_TYPE_TOPIC = 4;
	public static final int STYLE_TYPE_VIDEO = 5;
	public static final int STYLE_TYPE_TICKIT = 6;
	public static final int STYLE_TYPE_VOTE = 7;

	/**
	 * Some type codes share a value: TYPE_NEWS and TYPE_TOPIC are both 1, and TYPE_HOUSE and
	 * TYPE_BAOLIAO are both 8. A type value alone therefore cannot tell those pairs apart, and a
	 * switch cannot list both constants of a pair as cases.
	 */
	public static final int TYPE_TV = 15;
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_NEWS = 1;
	public static final int TYPE_GALLERY = 6;
	public static final int TYPE_VIDEO = 3;
	public static final int TYPE_TV_LIVE = 7;
	public static final int TYPE_AUDIO_LIVE = 9;
	public static final int TYPE_TOPIC = 1;
	public static final int TYPE_ROBVOTE = 2;
	public static final int TYPE_HOUSE = 8;
	public static final int TYPE_ZHENG_DANG = 13;
	public static final int TYPE_FOOD = 14;
	public static final int TYPE_BAOLIAO = 8;
	public static final int TYPE_HUODONG = 16;

	public static final int MAP_ZOOM_NUM = 16;

	public static final int STATUS_ALREADY = 1;

	public static final int STATUS_NOT = 2;

	public static final int STATUS_OVERDUE = 3;


	public static final int STATUS_MYATTENTION = 4;

	/**
	 * Int fields stay 0 until a setter runs, so a 0 here cannot be told apart from a value the
	 * source never supplied.
	 */
	private int id;
	private int ac_id;
	private long ac_time;
	private int activityId;
	private String title;// 文本：小标题
	private String img_url;
	/**
	 * Nested Content lists; their getters hand back the stored list itself, so changes a caller
	 * makes to it show up in this object.
	 */
	private ArrayList<Content> picContentList;

	private String download_URL;
	private ArrayList<Content> videolist;// 赔你玩视频---转播
	private int section_id;// 赔你玩section id
	private String section_title;// 赔你玩的标题
	private String studio_people;// 主持人
	private String play_time;// 当前播出时间
	private String play_url;// 直播地址
	private String introduce;// 赔你玩节目介绍
	private String integral;// 赔你玩积分流量
	private int type;// 内容具体类型

	private int typeid;

	private String subTitle;// subtitle
	private String summary;// 文章概要
	private String time;// 原上榜时间时间
	private String create;// 创建时间
	private String source;// 来源
	private String body;// body
	private String categoryName;
	private List<String> imgUrlList;
	private boolean isAllowComment;// 郑党是否允许评论新闻点评
	private int commentNum;// 评论数目
	private boolean isTop;// 郑党是否展示图片
	private List<Content> mListContent;
	private String refUrl;
	private String fullText;
	private String nick;
	private String comment;
	private House house;
	private Channel mChannel;// 频道
	private int yoyoId;// 赔你玩 播控id
	private String linkURL;// 链接
	private List<Stream> streamList;
	private int isPlayNews;
	private int styleType;// 首页顶部Tab栏
	private boolean isBaoliaoCate = false; // 是否是爆料大厅id
	private boolean isBaoliao = false; // 是否显示爆料
	private int baoliaoId; // 爆料大厅id
	private String baoliaopakeCateId; // 直播大厅id
	private int advertiseId=0;//广告页id
	/**
	 * The time helpers below parse these strings with the pattern yyyy-MM-dd HH:mm:ss, and a null
	 * value or text that does not start with that shape makes them return 0.
	 */
	private String startTime;
	private String endTime;
	private String ticketEndTime;//抢票活动用户参与的截止时间
	private List<String> robVotesNames;//投票活动参与者名
	private int votesNum;
	private int winresult;//中奖结果：1、中奖 2、未中奖
	private int winNum; //中奖人数
	private int robVotesId;//街拍投票id
	private int voteId;//投票id 活动id
	private int albumId;//相册id
	private int goldCoins;//得金币
    private String myprize_grade;// 中奖等级
    private String myprize_name;// 中奖名称
    private String activity_name;// 活动名
    private String activity_time;// 活动时间
    private String myprize_state;// 状态 0->未中奖 1->未领取 2->已领取

    private String prize_img;// 奖品图片


    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }

    public String getMyprize_grade() {
        return myprize_grade;
    }

    public void setMyprize_grade(String myprize_grade) {
        this.myprize_grade = myprize_grade;
    }

    public String getMyprize_name() {
        return myprize_name;
    }

    public void setMyprize_name(String myprize_name) {
        this.myprize_name = myprize_name;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getMyprize_state() {
        return myprize_state;
    }

    public void setMyprize_state(String myprize_state) {
        this.myprize_state = myprize_state;
    }







    public int getGoldCoins() {
		return goldCoins;
	}

	public void setGoldCoins(int goldCoins) {
		this.goldCoins = goldCoins;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public int getVoteId() {
		return voteId;
	}

	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}

	public int getRobVotesId() {
		return robVotesId;
	}

	public void setRobVotesId(int robVotesId) {
		this.robVotesId = robVotesId;
	}

	public int getWinNum() {
		return winNum;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public int getWinresult() {
		return winresult;
	}

	public void setWinresult(int winresult) {
		this.winresult = winresult;
	}

	/**
	 * Returns startTime as epoch milliseconds with no shift, unlike getStartTimeFormatMS. A null
	 * startTime makes parse throw NullPointerException, and unparsable text throws ParseException;
	 * both are caught and logged, and 0 is returned.
	 */
	public long getWillStartTimeFormatMS(){
		long dateTransformedSeconds = 0;
		try{
			SimpleDateFormat startDate = new SimpleDateFormat("yyyy-MM-dd ",Locale.CHINA);
			String startTimeStr = getStartTime();
			SimpleDateFormat sdf_mdhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			dateTransformedSeconds = (sdf_mdhms.parse(startTimeStr).getTime());

		}catch(Exception e){
			e.printStackTrace();
		}
		return dateTransformedSeconds;
	}

	/**
	 * Returns the device clock's current time in milliseconds. It reads no field of this object,
	 * so startTime has no effect on the result.
	 */
	public long getNEWStartTimeFormatMS(){
		long dateTransformedSeconds = 0;
		try{
			@SuppressWarnings("unused")
			SimpleDateFormat endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			date = new Date();
			dateTransformedSeconds = date.getTime();
		}catch(Exception e){
			e.printStackTrace();
		}
		return dateTransformedSeconds;
	}

	/**
	 * Parses endTime the same way getWillStartTimeFormatMS parses startTime. An endTime of
	 * 21:30:00 on a given day yields that instant in milliseconds, and a null or malformed value
	 * yields 0.
	 */
	public long getEndTimeFormatMS(){
		SimpleDateFormat timeDate = new SimpleDateFormat("yyyy-MM-dd ",Locale.CHINA);
		String endTimeStr = getEndTime();
		SimpleDateFormat sdf_mdhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		long dateTransformed = 0;
		try {
			dateTransformed = (sdf_mdhms.parse(endTimeStr).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTransformed;
	}

	/**
	 * 每个活动提前五分钟显示服务器当前时间
	 */
	public long getStartTimeFormatMS(){
		// Returns startTime in epoch milliseconds, moved five minutes earlier only when the start
		// is more than five minutes after the device's current time; any parse failure gives 0.
		long dateTransformedSeconds = 0;
		try{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			System.out.println("当前时间：" + df.format(date));// new Date()为获取当前系统时间
			Calendar startCal = Calendar.getInstance();
			// The current time plus five minutes is the cut-off that the start time is compared
			// against below.
			startCal.add(Calendar.MINUTE, 5);
			// Formatting to whole seconds and parsing back below drops the milliseconds, so the
			// cut-off is truncated to the second before the comparison.
			String addTime = df.format(startCal.getTime());
			System.out.println(df.format(startCal.getTime()));
			SimpleDateFormat startDate = new SimpleDateFormat("yyyy-MM-dd ",Locale.CHINA);
			String startTimeStr = getStartTime();
			SimpleDateFormat sdf_mdhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			// The comparison is strict, so a start exactly five minutes away is not shifted. With
			// now 19:50:00 and start 20:00:00 the cut-off is 19:55:00; the start is later, so
			// 19:55:00 is returned. With now 19:57:00 the cut-off is 20:02:00, so 20:00:00 is
			// returned unchanged.
			if (sdf_mdhms.parse(startTimeStr).getTime() > sdf_mdhms.parse(addTime).getTime()) {
				// 5*60*1000 is 300000 ms. Because the start is later than now plus five minutes in
				// this branch, the shifted result still lies after the current time, to the
				// second.
				dateTransformedSeconds = sdf_mdhms.parse(startTimeStr).getTime() - 5*60*1000;
			} else {
				dateTransformedSeconds = sdf_mdhms.parse(startTimeStr).getTime();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return dateTransformedSeconds;
	}

	public long getAc_time() {
		return ac_time;
	}

	public void setAc_time(long ac_time) {
		this.ac_time = ac_time;
	}

	public int getVotesNum() {
		return votesNum;
	}

	public void setVotesNum(int votesNum) {
		this.votesNum = votesNum;
	}

	public List<String> getRobVotesNames() {
		return robVotesNames;
	}

	public void setRobVotesNames(List<String> robVotesNames) {
		this.robVotesNames = robVotesNames;
	}

	public String getTicketEndTime() {
		return ticketEndTime;
	}

	public void setTicketEndTime(String ticketEndTime) {
		this.ticketEndTime = ticketEndTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getAdvertiseId() {
		return advertiseId;
	}

	public void setAdvertiseId(int advertiseId) {
		this.advertiseId = advertiseId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Trims the text before parsing, so " 42 " sets 42. Null or empty text leaves the id as it
	 * was. A blank string such as " " passes the empty check, trims to "" and fails to parse. Text
	 * that is not a valid int, such as "12a" or a number beyond Integer.MAX_VALUE, is logged and
	 * also leaves the id as it was, so this setter cannot reset the id.
	 */
	public void setId(String id) {
		if (!TextUtils.isEmpty(id)) {
			try {
				this.id = Integer.parseInt(id.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public int getAc_id() {
		return ac_id;
	}

	public void setAc_id(int ac_id) {
		this.ac_id = ac_id;
	}

	/**
	 * Same rule as setId(String): the text is trimmed and parsed, and empty, blank or non-numeric
	 * text keeps the previous ac_id.
	 */
	public void setAc_id(String ac_id) {
		if (!TextUtils.isEmpty(ac_id)) {
			try {
				this.ac_id = Integer.parseInt(ac_id.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public ArrayList<Content> getPicContentList() {
		return picContentList;
	}

	public void setPicContentList(ArrayList<Content> picContentList) {
		this.picContentList = picContentList;
	}

	public String getDownload_URL() {
		return download_URL;
	}

	public void setDownload_URL(String download_URL) {
		this.download_URL = download_URL;
	}

	public ArrayList<Content> getVideolist() {
		return videolist;
	}

	public void setVideolist(ArrayList<Content> videolist) {
		this.videolist = videolist;
	}

	public int getSection_id() {
		return section_id;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	/**
	 * Same trim-and-parse rule for section_id; bad text leaves the previous value in place.
	 */
	public void setSection_id(String section_id) {
		if (!TextUtils.isEmpty(section_id)) {
			try {
				this.section_id = Integer.parseInt(section_id.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public String getSection_title() {
		return section_title;
	}

	public void setSection_title(String section_title) {
		this.section_title = section_title;
	}

	public String getStudio_people() {
		return studio_people;
	}

	public void setStudio_people(String studio_people) {
		this.studio_people = studio_people;
	}

	public String getPlay_time() {
		return play_time;
	}

	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	/**
	 * Text form of setType(int). After a failed parse the type set earlier, or 0, remains.
	 */
	public void setType(String type) {
		if (!TextUtils.isEmpty(type)) {
			try {
				this.type = Integer.parseInt(type.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public boolean isAllowComment() {
		return isAllowComment;
	}

	public void setAllowComment(boolean isAllowComment) {
		this.isAllowComment = isAllowComment;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * "15" sets 15, while text such as "1.5k" fails to parse and leaves the previous count.
	 */
	public void setCommentNum(String commentNum) {
		if (!TextUtils.isEmpty(commentNum)) {
			try {
				this.commentNum = Integer.parseInt(commentNum.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public List<Content> getmListContent() {
		return mListContent;
	}

	public void setmListContent(List<Content> mListContent) {
		this.mListContent = mListContent;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getFullText() {
		return fullText;
	}

	public void setFullText(String fullText) {
		this.fullText = fullText;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * Does not return the stored text: it passes create through Utils.getHumanizationTime and
	 * returns that result. getCreate1 gives the raw value set by setCreate.
	 */
	public String getCreate() {
		return Utils.getHumanizationTime(create);
	}

	/**
	 * Raw create string exactly as stored, for code that needs the original text rather than the
	 * converted form.
	 */
	public String getCreate1() {
		return create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public House getHouse() {
		return house;
	}

	public void setHouse(House house) {
		this.house = house;
	}

	public Channel getmChannel() {
		return mChannel;
	}

	public void setmChannel(Channel mChannel) {
		this.mChannel = mChannel;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	public int getYoyoId() {
		return yoyoId;
	}

	public void setYoyoId(int yoyoId) {
		this.yoyoId = yoyoId;
	}

	public List<Stream> getStreamList() {
		return streamList;
	}

	public void setStreamList(List<Stream> streamList) {
		this.streamList = streamList;
	}

	public int getIsPlayNews() {
		return isPlayNews;
	}

	public void setIsPlayNews(int isPlayNews) {
		this.isPlayNews = isPlayNews;
	}

	public int getStyleType() {
		return styleType;
	}

	public void setStyleType(int styleType) {
		this.styleType = styleType;
	}

	public boolean isBaoliaoCate() {
		return isBaoliaoCate;
	}

	public void setBaoliaoCate(boolean isBaoliaoCate) {
		this.isBaoliaoCate = isBaoliaoCate;
	}

	public boolean isBaoliao() {
		return isBaoliao;
	}

	public void setBaoliao(boolean isBaoliao) {
		this.isBaoliao = isBaoliao;
	}

	public int getBaoliaoId() {
		return baoliaoId;
	}

	public void setBaoliaoId(int baoliaoId) {
		this.baoliaoId = baoliaoId;
	}

	public String getBaoliaopakeCateId() {
		return baoliaopakeCateId;
	}

	public void setBaoliaopakeCateId(String baoliaopakeCateId) {
		this.baoliaopakeCateId = baoliaopakeCateId;
	}

	/**
	 * Unlike the constants above, these are not final, so any code can reassign them at run time
	 * and every reader sees the change. GALLERY holds 6, the same value as TYPE_GALLERY.
	 */
	public static int TEXT = 0;
	public static int IMAGE_TEXT = 1;
	public static int VIDEO_TEXT = 2;
	public static int GALLERY = 6;

	/**
	 * 判断新闻集合是否为空
	 *
	 * @param listContent
	 */
	public static boolean isListNull(List<Content> listContent) {
		// True for null or an empty list; size() is never negative, so <= 0 acts as == 0.
		return listContent == null || listContent.size() <= 0;
	}

	/**
	 * 判断String集合是否为空
	 *
	 * @param listContent
	 */
	public static boolean isListNullStr(List<String> listContent) {
		// Needs its own name because an overload taking List<String> would erase to the same
		// signature as isListNull(List<Content>), which Java rejects at compile time.
		return listContent == null || listContent.size() <= 0;
	}

}
