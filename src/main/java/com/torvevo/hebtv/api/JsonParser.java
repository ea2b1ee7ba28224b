/*
 * Turns JSON response strings into the app's bean objects: categories, videos, parking lots, bike
 * points, votes, home sections, news, galleries, comments, account data, lottery and ticket
 * results, channels, points and ads. Each public static method takes one raw string and wraps it
 * in the project's JSONObject or JSONArray. It reads a fixed set of keys and fills a new bean or
 * list. The private helpers getBaseContent, getBasesContent, getAdvertising and isEmptyJSONArray
 * hold field mappings and checks that several parsers share. What a method returns on bad input
 * differs from method to method: an empty list, null, a partly filled bean, or a blank bean. The
 * account parsers share state, because they write into the object returned by User.getInstance()
 * instead of a new User, so each call changes the account data that every holder of that instance
 * sees.
 */
package com.torvevo.hebtv.api;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.hebtv.bean.Advertising;
import com.torvevo.hebtv.bean.BikePoint;
import com.torvevo.hebtv.bean.CarParkIng;
import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.bean.Channel;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.bean.Result;
import com.torvevo.hebtv.bean.Stream;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.JSONArray;
import com.torvevo.hebtv.utils.JSONObject;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.vote.bean.Vote;
import com.torvevo.hebtv.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The class has no fields, so the parsers keep nothing between calls and may be called in any
 * order; only the account methods touch shared state, through the User instance.
 */
public class JsonParser {

	/**
	 * Returns true only when the string parses and its integer "code" equals 0. For example
	 * {"code":0} gives true, while {"code":2}, a null string or a JSONException all give false.
	 */
	public static boolean isSucessful(String json) {
		boolean flag = false;
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				int result = jo.getInt("code");
				if (result == 0) {
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 获取三级目录列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static ArrayList<Category> parseThreeCategoryList(String jsonString) {
		// The result is never null. Null input gives an empty list, and a JSONException also gives
		// an empty list, which throws away any categories already parsed.
		ArrayList<Category> list;
		if (jsonString == null) {
			list = new ArrayList<Category>();
		} else {
			try {
				JSONObject ob = new JSONObject(jsonString);
				JSONArray lists = ob.getJSONArray("section_lists");
				list = new ArrayList<Category>();
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jo = lists.getJSONObject(i);
					String section_id = null;
					String section_title = null;
					String section_image = null;
					// All three keys are optional, so a missing key leaves that field null instead
					// of failing the whole list.
					if (jo.has("section_id")) {
						section_id = jo.getString("section_id");
					}
					if (jo.has("section_title")) {
						section_title = jo.getString("section_title");
					}
					if (jo.has("section_image")) {
						section_image = jo.getString("section_image");
					}
					Category cate = new Category();
					cate.setSection_id(section_id);
					// The "section_image" value is stored through setImg_url, so callers read it
					// as the category's image URL.
					cate.setImg_url(section_image);
					cate.setSection_title(section_title);
					list.add(cate);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = new ArrayList<Category>();
			}
		}
		return list;
	}

	/**
	 * 解析政党征迁视频列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Content parseZhengDangVideoList(String jsonString) {
		// Returns null only for null input. Otherwise it always returns a Content, filled as far
		// as parsing got before any exception.
		Content content = null;
		ArrayList<Content> videoList = null;
		if (jsonString == null) {
			content = null;
		} else {
			content = new Content();
			try {
				JSONObject ob = new JSONObject(jsonString);
				// The detail fields are copied before the list is read. If the list part fails,
				// the returned Content still has the detail but no video list.
				JSONObject jsonObjd = ob.getJSONObject("video_detail");
				String section_id = null;
				String section_title = null;
				String img_url = null;
				String play_time = null;
				String studio_people = null;
				String introduce = null;
				String play_url = null;
				if (jsonObjd.has("section_id")) {
					section_id = jsonObjd.getString("section_id");
				}
				if (jsonObjd.has("section_title")) {
					section_title = jsonObjd.getString("section_title");
				}
				if (jsonObjd.has("studio_people")) {
					studio_people = jsonObjd.getString("studio_people");
				}
				if (jsonObjd.has("play_time")) {
					play_time = jsonObjd.getString("play_time");
				}
				if (jsonObjd.has("play_url")) {
					play_url = jsonObjd.getString("play_url");
				}
				if (jsonObjd.has("img_url")) {
					img_url = jsonObjd.getString("img_url");
				}
				if (jsonObjd.has("introduce")) {
					introduce = jsonObjd.getString("introduce");
				}
				content.setSection_id(section_id);
				content.setImg_url(img_url);
				content.setIntroduce(introduce);
				content.setPlay_time(play_time);
				content.setSection_title(section_title);
				content.setStudio_people(studio_people);
				content.setPlay_url(play_url);

				// Each entry of "video_lists" becomes a child Content with id, title, image and
				// creation time.
				JSONArray lists = ob.getJSONArray("video_lists");
				videoList = new ArrayList<Content>();
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jo = lists.getJSONObject(i);
					String id = null;
					String title = null;
					String cimg_url = null;
					String create = null;
					if (jo.has("id")) {
						id = jo.getString("id");
					}
					if (jo.has("title")) {
						title = jo.getString("title");
					}
					if (jo.has("img_url")) {
						cimg_url = jo.getString("img_url");
					}
					if (jo.has("created")) {
						create = jo.getString("created");
					}
					Content cC = new Content();
					// Integer.parseInt turns the id string into an int. A missing "id" (null) or
					// non-numeric text makes it throw, and the catch below then skips
					// setVideolist, so the whole list is lost. For example "42" becomes 42.
					cC.setId(Integer.parseInt(id));
					cC.setImg_url(cimg_url);
					cC.setTitle(title);
					cC.setCreate(create);
					videoList.add(cC);
				}
				// The list is attached only after every entry has parsed, so callers never see a
				// half-built list.
				content.setVideolist(videoList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * 解析政党征迁视频列表上面的简介
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Content parseZhengDangVideoListIntro(String jsonString) {
		// Uses the same detail mapping as parseZhengDangVideoList but reads no list. Null input
		// gives null, and a failure gives the partly filled Content.
		Content content = null;
		if (jsonString == null) {
			content = null;
		} else {
			content = new Content();
			try {
				JSONObject ob = new JSONObject(jsonString);
				JSONObject jsonObjd = ob.getJSONObject("video_detail");
				String section_id = null;
				String section_title = null;
				String img_url = null;
				String play_time = null;
				String studio_people = null;
				String play_url = null;
				String introduce = null;
				if (jsonObjd.has("section_id")) {
					section_id = jsonObjd.getString("section_id");
				}
				if (jsonObjd.has("section_title")) {
					section_title = jsonObjd.getString("section_title");
				}
				if (jsonObjd.has("studio_people")) {
					studio_people = jsonObjd.getString("studio_people");
				}
				if (jsonObjd.has("play_time")) {
					play_time = jsonObjd.getString("play_time");
				}
				if (jsonObjd.has("play_url")) {
					play_url = jsonObjd.getString("play_url");
				}
				if (jsonObjd.has("img_url")) {
					img_url = jsonObjd.getString("img_url");
				}
				if (jsonObjd.has("introduce")) {
					introduce = jsonObjd.getString("introduce");
				}
				content.setSection_id(section_id);
				content.setImg_url(img_url);
				content.setIntroduce(introduce);
				content.setPlay_time(play_time);
				content.setSection_title(section_title);
				content.setStudio_people(studio_people);
				content.setPlay_url(play_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * 停车场信息
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<CarParkIng> getCarParkingsList(String json) {
		// Reads the "parkList" array. The result is never null: null input, or any exception in
		// any entry, gives an empty list.
		ArrayList<CarParkIng> list;
		if (json == null) {
			list = new ArrayList<CarParkIng>();
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray lists = obj.getJSONArray("parkList");
				list = new ArrayList<CarParkIng>();
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jo = lists.getJSONObject(i);
					String id = null;
					String parkNum = null;
					String latitude = null;
					String longitude = null;
					String parkName = null;
					if (jo.has("id")) {
						id = jo.getString("id");
					}
					if (jo.has("parkNum")) {
						parkNum = jo.getString("parkNum");
					}
					if (jo.has("latitude")) {
						latitude = jo.getString("latitude");
					}
					if (jo.has("longitude")) {
						longitude = jo.getString("longitude");
					}
					if (jo.has("parkName")) {
						parkName = jo.getString("parkName");
					}
					// Double.parseDouble needs both coordinates. A missing key leaves null, and
					// null or non-numeric text throws, so the catch at 276 empties the whole list.
					// For example "38.04" parses to 38.04.
					CarParkIng p = new CarParkIng(id, parkName, parkNum,
							Double.parseDouble(latitude),
							Double.parseDouble(longitude));
					list.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<CarParkIng>();
			}
		}
		return list;
	}

	/**
	 * 查询当前位置附近的停车场
	 * 
	 * @param json
	 * @return
	 */
	public static List<CarParkIng> getSearchPois(String json) {
		// The list is created before the try, so the method never returns null. The top-level JSON
		// is expected to be an array rather than an object. On an exception, entries added before
		// the failing one are kept. For example, if the third entry has no longitude, the first
		// two are returned.
		List<CarParkIng> parkIngs = new ArrayList<CarParkIng>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				String id = null;
				String parkNum = null;
				String parkName = null;
				String parkAddr = null;
				String parkFree = null;
				String zoneTime = null;
				String latitude = null;
				String longitude = null;

				// All eight keys are optional here. Only the two coordinates must end up present
				// and numeric for the constructor call below to succeed.
				if (obj.has("id")) {
					id = obj.getString("id");
				}
				if (obj.has("parkNum")) {
					parkNum = obj.getString("parkNum");
				}
				if (obj.has("parkName")) {
					parkName = obj.getString("parkName");
				}
				if (obj.has("parkAddr")) {
					parkAddr = obj.getString("parkAddr");

				}
				if (obj.has("parkFree")) {
					parkFree = obj.getString("parkFree");
				}
				if (obj.has("zoneTime")) {
					zoneTime = obj.getString("zoneTime");
				}
				if (obj.has("latitude")) {
					latitude = obj.getString("latitude");
				}
				if (obj.has("longitude")) {
					longitude = obj.getString("longitude");
				}

				// This is the eight-argument constructor, which also takes the address, free-space
				// text and zone time that getCarParkingsList does not read.
				CarParkIng p = new CarParkIng(id, parkName, parkNum,
						Double.parseDouble(latitude),
						Double.parseDouble(longitude), parkAddr,
						parkFree, zoneTime);

				parkIngs.add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return parkIngs;
	}

	/**
	 * 单个停车场信息
	 * 
	 * @param json
	 * @return
	 */
	public static CarParkIng getOneParkingInfo(String json) {
		// Parses one parking lot from a top-level object. It returns null when anything fails,
		// including a missing or non-numeric coordinate, because parkIng is assigned only after
		// both parses succeed.
		CarParkIng parkIng = null;
		try {
			JSONObject obj = new JSONObject(json);
			String id = null;
			String parkNum = null;
			String parkName = null;
			String parkAddr = null;
			String parkFree = null;
			String zoneTime = null;
			String latitude = null;
			String longitude = null;

			if (obj.has("id")) {
				id = obj.getString("id");
			}
			if (obj.has("parkNum")) {
				parkNum = obj.getString("parkNum");
			}
			if (obj.has("parkName")) {
				parkName = obj.getString("parkName");
			}
			if (obj.has("parkAddr")) {
				parkAddr = obj.getString("parkAddr");

			}
			if (obj.has("parkFree")) {
				parkFree = obj.getString("parkFree");
			}
			if (obj.has("zoneTime")) {
				zoneTime = obj.getString("zoneTime");
			}
			if (obj.has("latitude")) {
				latitude = obj.getString("latitude");
			}
			if (obj.has("longitude")) {
				longitude = obj.getString("longitude");
			}

			parkIng = new CarParkIng(id, parkName, parkNum,
					Double.parseDouble(latitude),
					Double.parseDouble(longitude), parkAddr,
					parkFree, zoneTime);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return parkIng;
	}

	/**
	 * 公共自行车信息
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<BikePoint> getBikePointsList(String json) {
		// Reads the "list" array. The coordinate stays a string and is not parsed, so only JSON
		// reading can fail here, and a failure gives an empty list.
		ArrayList<BikePoint> list;
		if (json == null) {
			list = new ArrayList<BikePoint>();
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray lists = obj.getJSONArray("list");
				list = new ArrayList<BikePoint>();
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jo = lists.getJSONObject(i);
					String coordinate = null;
					String location = null;
					String number = null;
					if (jo.has("coordinate")) {
						coordinate = jo.getString("coordinate");
					}
					if (jo.has("location")) {
						location = jo.getString("location");
					}
					if (jo.has("number")) {
						number = jo.getString("number");
					}
					BikePoint point = new BikePoint();
					point.setCoordinate(coordinate);
					// The "location" value is stored as the point's name.
					point.setName(location);
					point.setNumber(number);
					list.add(point);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<BikePoint>();
			}
		}
		return list;
	}

	/**
	 * 公共自行车信息
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<BikePoint> getNeigBikePointsList(String json) {
		// Same mapping as getBikePointsList, but the array is read from "bicyclelist".
		ArrayList<BikePoint> list;
		if (json == null) {
			list = new ArrayList<BikePoint>();
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray lists = obj.getJSONArray("bicyclelist");
				list = new ArrayList<BikePoint>();
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jo = lists.getJSONObject(i);
					String coordinate = null;
					String location = null;
					String number = null;
					if (jo.has("coordinate")) {
						coordinate = jo.getString("coordinate");
					}
					if (jo.has("location")) {
						location = jo.getString("location");
					}
					if (jo.has("number")) {
						number = jo.getString("number");
					}
					BikePoint point = new BikePoint();
					point.setCoordinate(coordinate);
					point.setName(location);
					point.setNumber(number);
					list.add(point);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<BikePoint>();
			}
		}
		return list;
	}

	// ============================投票===============================
	public static ArrayList<Vote> parseVotetList(String jsonString) {
		// Every vote key except "question" is read without a has() check. Only JSONException is
		// caught, which resets the result to an empty list; other exception types reach the
		// caller.
		ArrayList<Vote> list;
		if (jsonString == null) {
			list = new ArrayList<Vote>();
		} else {
			try {
				Vote vote;
				JSONArray jsonArrRecommed;
				ArrayList<VoteOption> optionlist = new ArrayList<VoteOption>();
				JSONObject jsonObj = new JSONObject(jsonString);
				jsonArrRecommed = jsonObj.getJSONArray("votelist");
				list = new ArrayList<Vote>();
				for (int i = 0; i < jsonArrRecommed.length(); i++) {
					JSONObject jsonObjRecommed = jsonArrRecommed
							.getJSONObject(i);
					vote = new Vote();
					vote.setVoteType(jsonObjRecommed.getInt("type"));
					vote.setTitle(jsonObjRecommed.getString("title"));
					vote.setOver(jsonObjRecommed.getInt("over"));
					vote.setId(jsonObjRecommed.getInt("voteid"));
					vote.setTotal(jsonObjRecommed.getInt("total"));
					vote.setContent(jsonObjRecommed.getString("content"));
					vote.setQuestion((jsonObjRecommed.has("question")) ? jsonObjRecommed
							.getString("question") : null);
					vote.setImgURL(jsonObjRecommed.getString("imgurl"));
					JSONArray jsonArr = jsonObjRecommed.getJSONArray("oplist");
					// A fresh option list is made for each vote, so votes never share an option
					// list.
					optionlist = new ArrayList<VoteOption>();
					for (int j = 0; j < jsonArr.length(); j++) {
						JSONObject jsonObjRecommeds = jsonArr.getJSONObject(j);
						VoteOption voteOption = new VoteOption();
						voteOption.setId(jsonObjRecommeds.getString("oid"));
						voteOption.setTitle(jsonObjRecommeds.getString("oname"));
						// The percentage is kept as the raw "PCT" string, not a number.
						voteOption.setPercent(jsonObjRecommeds.getString("PCT"));
						optionlist.add(voteOption);
					}
					vote.setOptionList(optionlist);
					list.add(vote);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = new ArrayList<Vote>();
			}

		}

		return list;

	}

	// =============================查询单个投票详情

	public static Vote parseUserVotet(String jsonString) {
		// Never returns null. Null input or a JSONException gives a blank Vote. The id is stored
		// with setVoteid as a string here, unlike setId with an int in parseVotetList.
		Vote vote;
		if (jsonString == null) {
			vote = new Vote();
		} else {
			try {
				vote = new Vote();
				JSONObject oj = new JSONObject(jsonString);
				vote.setVoteType(oj.getInt("type"));
				vote.setTotal(oj.getInt("total"));
				vote.setVoteid(oj.getString("voteid"));

				ArrayList<VoteOption> optionlist = new ArrayList<VoteOption>();
				JSONArray jsonArr = oj.getJSONArray("oplist");

				// Each option in "oplist" needs "oid", "oname" and "PCT".
				for (int j = 0; j < jsonArr.length(); j++) {
					JSONObject jsonObjRecommedss = jsonArr.getJSONObject(j);
					VoteOption voteOption = new VoteOption();
					voteOption.setId(jsonObjRecommedss.getString("oid"));
					voteOption.setTitle(jsonObjRecommedss.getString("oname"));
					voteOption.setPercent(jsonObjRecommedss.getString("PCT"));
					optionlist.add(voteOption);

					// setOptionList hands over the same list object on each pass, so the vote ends
					// up holding every option. If "oplist" is empty, it is never called and the
					// Vote keeps its default option list.
					vote.setOptionList(optionlist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				vote = new Vote();
			}

		}

		return vote;

	}

	// ======================首页预览===========更多=====================

	public static ArrayList<HomeMainSection> parseHomeMainSectionList(
			String jsonString) {
		// Callers must check for null. Null input, a positive "code" or any exception gives null.
		// A code of 0 or below is parsed: for example 0 or -1 go on to read sections, while 1
		// returns null.
		ArrayList<HomeMainSection> list = null;
		if (jsonString == null) {
			list = null;
		} else {
			try {
				JSONObject baseObj = new JSONObject(jsonString);
				int code = baseObj.getInt("code");
				if (code > 0) {
					list = null;
				} else {
					JSONArray arr = baseObj.getJSONArray("content_lists");
					list = new ArrayList<HomeMainSection>();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);

						// Each section's items are read before its own fields. Any item with a
						// missing or badly typed key makes the whole result null, not just that
						// section.
						JSONArray conArr = obj.getJSONArray("content_list");
						ArrayList<Content> contentList = new ArrayList<Content>();
						for (int c = 0; c < conArr.length(); c++) {
							JSONObject con = conArr.getJSONObject(c);
							Content content = new Content();
							content.setId(con.getInt("id"));
							content.setTitle(con.getString("title"));
							content.setSubTitle(con.getString("sub_title"));
							content.setIntroduce(con.getString("introduce"));
							content.setType(con.getInt("type"));
							content.setImg_url(con.getString("img_url"));
							content.setLinkURL(con.getString("url"));
							contentList.add(content);

						}

						// "style_type" becomes the section's item type. Callers can use it to pick
						// a layout for each section.
						HomeMainSection section = new HomeMainSection();
						section.setAssociatedId(obj.getInt("associated_id"));
						section.setId(obj.getInt("section_id"));
						section.setItemType(obj.getInt("style_type"));
						section.setTitle(obj.getString("section_title"));

						section.setContentList(contentList);

						list.add(section);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}

	/**
	 * 首页预览板块推荐
	 * 
	 * @param jsonString
	 * @return
	 */
	public static ArrayList<Content> parseHomeMainRecommendedList(
			String jsonString) {
		// The result is never null. Null input, a positive code or any exception gives an empty
		// list.
		ArrayList<Content> contentList = null;
		if (jsonString == null) {
			contentList = new ArrayList<Content>();
		} else {
			try {
				JSONObject baseObj = new JSONObject(jsonString);
				int code = baseObj.getInt("code");
				if (code > 0) {
					contentList = new ArrayList<Content>();
				} else {

					JSONArray conArr = baseObj.getJSONArray("recommend_lists");
					contentList = new ArrayList<Content>();
					for (int c = 0; c < conArr.length(); c++) {
						JSONObject con = conArr.getJSONObject(c);
						Content content = new Content();
						content.setId(con.getInt("id"));
						content.setTitle(con.getString("title"));
						content.setStyleType(con.getInt("style_type"));
						// These optional link ids default to 0 when their key is absent, so a 0
						// cannot be told apart from an explicit 0 sent by the server.
						int robVotesId = con.has("robVotesId") ? con
								.getInt("robVotesId") : 0;
						content.setRobVotesId(robVotesId);
						int voteId = con.has("voteId") ? con.getInt("voteId")
								: 0;
						content.setVoteId(voteId);
						int albumId = con.has("albumId") ? con
								.getInt("albumId") : 0;
						content.setAlbumId(albumId);
						content.setStyleType(con.getInt("style_type"));
						content.setType(con.getInt("type"));
						content.setImg_url(con.getString("img_url"));
						content.setLinkURL(con.getString("url"));
						// "pake_id", "pakeCateId" and "isPake" are read without a has() check, so
						// an entry lacking any of them aborts the list.
						content.setBaoliaoId(con.getInt("pake_id"));
						content.setBaoliaopakeCateId(con.getString("pakeCateId"));
						// Only the value 1 marks the item as this kind of content. For example 0
						// or 2 give false.
						boolean isBaoliao = con.getInt("isPake") == 1;
						content.setBaoliao(isBaoliao);
						
						int yoyoId = con.has("yoyoId") ? con.getInt("yoyoId")
								: 0;
						content.setYoyoId(yoyoId);
						
						int picId = con.has("activityId") ? con
								.getInt("activityId") : 0;
						content.setActivityId(picId);
						
						
						// The category flag is set only when "pakeCateId" is neither empty nor the
						// text "0". For example "5" sets it, while "" or "0" leave it at its
						// default.
						if (!TextUtils.isEmpty(con.getString("pakeCateId"))
								&& !con.getString("pakeCateId").equals("0")) {
							content.setBaoliaoCate(true);
						}

						contentList.add(content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				contentList = new ArrayList<Content>();
			}
		}
		return contentList;
	}

	/**
	 * 首页预览板块更多
	 * 
	 * @param jsonString
	 * @return
	 */
	public static ArrayList<Content> parseHomeMainMoreList(String jsonString) {
		// Uses the same code rule as parseHomeMainRecommendedList, but reads the plainer item
		// shape from "content_lists", without a link URL.
		ArrayList<Content> contentList = null;
		if (jsonString == null) {
			contentList = new ArrayList<Content>();
		} else {
			try {
				JSONObject baseObj = new JSONObject(jsonString);
				int code = baseObj.getInt("code");
				if (code > 0) {
					contentList = new ArrayList<Content>();
				} else {

					JSONArray conArr = baseObj.getJSONArray("content_lists");
					contentList = new ArrayList<Content>();
					for (int c = 0; c < conArr.length(); c++) {
						JSONObject con = conArr.getJSONObject(c);
						Content content = new Content();
						content.setId(con.getInt("id"));
						content.setTitle(con.getString("title"));
						content.setSubTitle(con.getString("sub_title"));
						content.setIntroduce(con.getString("introduce"));
						content.setType(con.getInt("type"));
						content.setImg_url(con.getString("img_url"));
						contentList.add(content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				contentList = new ArrayList<Content>();
			}
		}
		return contentList;
	}

	/**
	 * 首页预览板块更多分页信息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Page parseHomeMainMorePage(String jsonString) {
		// Reads only "cur_page" from the "page" object. Null input or any failure gives null, so
		// callers must check for it.
		Page page = null;
		if (jsonString == null) {
			page = null;
		} else {
			try {
				JSONObject baseObj = new JSONObject(jsonString);

				JSONObject obj = baseObj.getJSONObject("page");
				page = new Page();
				page.setCurrentPage(obj.getInt("cur_page"));

			} catch (Exception e) {
				e.printStackTrace();
				page = null;
			}
		}
		return page;
	}

	/**
	 * 获取当前新闻的目录
	 * 
	 * @return 当前新闻的目录
	 */
	public static List<Category> parseGetCategory(String jsonString) {
		// Input that is empty or only whitespace skips parsing and returns an empty list.
		// "is_son_id" is optional, while "id" and "title" are not.
		List<Category> list = new ArrayList<Category>();
		if (!"".equals(jsonString.trim())) {
			JSONArray jsonArr;
			try {
				JSONObject ob = new JSONObject(jsonString);
				jsonArr = ob.getJSONArray("category_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jo = jsonArr.getJSONObject(i);
					String id = null;
					String title = null;
					String is_son_id = null;
					id = jo.getString("id");
					title = jo.getString("title");
					is_son_id = (jo.has("is_son_id")) ? jo
							.getString("is_son_id") : null;
					Category cate = new Category();
					cate.setId(id);
					cate.setTitle(title);
					cate.setIs_son_id(is_son_id);
					list.add(cate);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = new ArrayList<Category>();
			}
		}
		return list;
	}

	/**
	 * 获取新闻的推荐列表
	 * 
	 * @return 新闻的推荐列表
	 */
	public static List<Content> parseGetNewsRecommedList(String jsonString) {

		// Exceptions are ignored without logging. Entries parsed before a failure are kept, and
		// whitespace-only input gives an empty list.
		List<Content> listRecommed = new ArrayList<Content>();
		JSONArray jsonArrRecommed;
		Content mContentRecommed;
		JSONObject jsonObjRecommed;
		if (!"".equals(jsonString.trim())) {

			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				jsonArrRecommed = jsonObj.getJSONArray("recommend_lists");
				for (int i = 0; i < jsonArrRecommed.length(); i++) {
					mContentRecommed = new Content();
					jsonObjRecommed = jsonArrRecommed.getJSONObject(i);
					// The Content made on the line above is replaced by the helper's result, so
					// only the helper's fields are set.
					mContentRecommed = getBaseContent(jsonObjRecommed);
					listRecommed.add(mContentRecommed);
				}

			} catch (Exception e) {
			}
		}
		return listRecommed;
	}

	/**
	 * 获取新闻的列表
	 * 
	 * @return 新闻列表
	 */
	public static List<Content> parseGetNewsList(String jsonString) {
		List<Content> listContent = new ArrayList<Content>();
		JSONArray jsonArrContent;
		Content mContent;
		JSONObject jsonObjContent;
		if (!"".equals(jsonString.trim())) {

			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				jsonArrContent = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					mContent = new Content();
					jsonObjContent = jsonArrContent.getJSONObject(i);
					mContent = getBaseContent(jsonObjContent);
					// The introduction is added on top of the five base fields the helper sets.
					mContent.setIntroduce(jsonObjContent.getString("introduce"));
					listContent.add(mContent);
				}

			} catch (Exception e) {
			}
		}
		return listContent;
	}

	/**
	 * 解析得到基本的内容信息
	 * 
	 * @param jsonObject
	 *            json
	 * @return Content
	 * @throws JSONException
	 */
	private static Content getBaseContent(JSONObject jsonObject)
			throws JSONException {
		// Copies "id", "title", "sub_title", "type" and "img_url" as strings through the String
		// forms of setId and setType. It throws instead of catching, so each caller decides what a
		// failure means.
		Content mContentBase = new Content();
		mContentBase.setId(jsonObject.getString("id"));
		mContentBase.setTitle(jsonObject.getString("title"));
		mContentBase.setSubTitle(jsonObject.getString("sub_title"));
		mContentBase.setType(jsonObject.getString("type"));
		mContentBase.setImg_url(jsonObject.getString("img_url"));
		return mContentBase;
	}

	/**
	 * 获取 政情专题
	 * 
	 * @return 政情专题
	 */
	public static SparseArray<List<Content>> parseGetTopicList(String jsonString) {
		// Fills key 1 with "recommend_list" and key 2 with "album_list". Depending on where a
		// failure happens, the result may hold neither key, only key 1, or both, so callers should
		// check each key.
		SparseArray<List<Content>> mSparseArray = new SparseArray<List<Content>>();
		// One counter serves both loops and is reset to 0 at the start of each.
		int i = 0;
		List<Content> listRecommed;

		JSONArray jsonArrRecommed, jsonArrContent;
		Content mContentRecommed, mContent;
		JSONObject jsonObjRecommed, jsonObjContent;
		if (!"".equals(jsonString.trim())) {

			try {
				listRecommed = new ArrayList<Content>();
				JSONObject jsonObj = new JSONObject(jsonString);
				jsonArrRecommed = jsonObj.getJSONArray("recommend_list");
				for (i = 0; i < jsonArrRecommed.length(); i++) {
					mContentRecommed = new Content();
					jsonObjRecommed = jsonArrRecommed.getJSONObject(i);
					mContentRecommed.setId(jsonObjRecommed.getString("id"));
					mContentRecommed.setTitle(jsonObjRecommed
							.getString("title"));
					// Recommended items take their image from "imgurl", while album items get
					// theirs from "img_url" through getBasesContent.
					mContentRecommed.setImg_url(jsonObjRecommed
							.getString("imgurl"));
					listRecommed.add(mContentRecommed);
				}
				mSparseArray.put(1, listRecommed);

				List<Content> listContent = new ArrayList<Content>();
				jsonArrContent = jsonObj.getJSONArray("album_list");
				for (i = 0; i < jsonArrContent.length(); i++) {
					mContent = new Content();
					jsonObjContent = jsonArrContent.getJSONObject(i);
					mContent = getBasesContent(jsonObjContent);
					mContent.setIntroduce(jsonObjContent.getString("introduce"));
					listContent.add(mContent);
				}
				mSparseArray.put(2, listContent);
			} catch (Exception e) {
			}
		}
		return mSparseArray;
	}

	private static Content getBasesContent(JSONObject jsonObj)
			throws JSONException {
		// The smallest shared mapping: id, title and image URL only. The gallery and search
		// parsers add more fields on top of it.
		Content content = new Content();
		content.setId(jsonObj.getString("id"));
		content.setTitle(jsonObj.getString("title"));
		content.setImg_url(jsonObj.getString("img_url"));
		return content;
	}

	/**
	 * 获取 当前政情专题推荐列表
	 * 
	 * @return 政情专题推荐列表
	 */
	public static Content parseGetTopicRcommendDetailList(String jsonString) {
		// Never returns null. The detail sits under "album_detail" and its image under
		// "image_url". A failure leaves a partly filled Content.
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		} else {

			mContent = new Content();
			JSONObject jsonObjRecommed;
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				jsonObjRecommed = jsonObj.getJSONObject("album_detail");
				mContent.setId(jsonObjRecommed.getInt("id"));
				mContent.setTitle(jsonObjRecommed.getString("title"));
				mContent.setImg_url(jsonObjRecommed.getString("image_url"));
				mContent.setIntroduce(jsonObjRecommed.getString("introduce"));
			} catch (Exception e) {
			}
		}
		return mContent;
	}

	/**
	 * 获取 当前政情专题列表
	 * 
	 * @return
	 */
	public static List<Content> parseGetTopicDetailList(String jsonString) {
		// Items use "image_url" and an int "type". Null input gives an empty list, and a failure
		// keeps the items already parsed.
		List<Content> listContent = new ArrayList<Content>();
		if (jsonString != null) {
			Content mContent;
			JSONArray jsonArrContent;
			JSONObject jsonObjContent;
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				jsonArrContent = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					mContent = new Content();
					jsonObjContent = jsonArrContent.getJSONObject(i);
					mContent.setId(jsonObjContent.getString("id"));
					mContent.setTitle(jsonObjContent.getString("title"));
					mContent.setImg_url(jsonObjContent.getString("image_url"));
					mContent.setType(jsonObjContent.getInt("type"));
					mContent.setIntroduce(jsonObjContent.getString("introduce"));
					listContent.add(mContent);
				}
			} catch (Exception e) {
			}
		}
		return listContent;
	}

	/**
	 * 获取具体内容
	 * 
	 * @return 具体内容
	 */
	public static Content parseGetContentDetail(String jsonString) {
		// Never returns null. Exceptions are ignored, so a failure leaves a Content with whatever
		// fields were set before it.
		Content mContent;
		JSONObject jsonObj, jsonObjPlayUrl, mJsonObject;
		if (jsonString == null) {
			mContent = new Content();
		} else {

			mContent = new Content();
			try {
				jsonObj = new JSONObject(jsonString);
				mJsonObject = jsonObj.getJSONObject("content_detail");
				mContent.setId(mJsonObject.getString("id"));
				mContent.setTitle(mJsonObject.getString("title"));
				mContent.setSubTitle(mJsonObject.getString("sub_title"));
				mContent.setSource(mJsonObject.getString("source"));
				mContent.setType(mJsonObject.getString("type"));

				// "content_isnew" decides the shape of "play_url". When it is 1, play_url is an
				// object holding a "stream" array of quality variants; any other value means a
				// plain URL string. For example 1 fills the stream list and leaves play_url unset,
				// while 0 sets play_url.
				int isPlayNews = mJsonObject.getInt("content_isnew");
				int advertiseId = mJsonObject.has("advertiseId") ? mJsonObject
						.getInt("advertiseId") : 0;
				mContent.setAdvertiseId(advertiseId);
				mContent.setIsPlayNews(isPlayNews);
				if (isPlayNews == 1) {
					jsonObjPlayUrl = mJsonObject.getJSONObject("play_url");
					// 清晰度数组
					JSONArray jsonArr = jsonObjPlayUrl.getJSONArray("stream");
					List<Stream> playStreams = null;
					// The stream list stays null when the array is empty, so callers must handle a
					// null list as well as a filled one.
					if (jsonArr != null && jsonArr.length() > 0) {
						playStreams = new ArrayList<Stream>();
						for (int j = 0; j < jsonArr.length(); j++) {
							JSONObject obj = jsonArr.getJSONObject(j);
							Stream stream = new Stream();
							// Every stream key is optional, and a missing one gives null.
							String streamName = (obj.has("displayName")) ? obj
									.getString("displayName") : null;
							String playUrl = (obj.has("streamURL")) ? obj
									.getString("streamURL") : null;
							String downloadUrl = (obj.has("downLoadUrl")) ? obj
									.getString("downLoadUrl") : null;
							String isdefault = (obj.has("isdefault")) ? obj
									.getString("isdefault") : null;

							stream.setStreamName(streamName);
							stream.setPlayURL(playUrl);
							stream.setDownloadURL(downloadUrl);
							stream.setIsdefault(isdefault);
							playStreams.add(stream);
						}
					}

					mContent.setStreamList(playStreams);
				} else {
					String play_url = mJsonObject.getString("play_url");
					mContent.setPlay_url(play_url);
				}

				// These shared fields are read after the play branch, so a failure inside that
				// branch leaves them unset. Only "download_url" is optional.
				mContent.setImg_url(mJsonObject.getString("img_url"));
				mContent.setRefUrl(mJsonObject.getString("ref_url"));
				mContent.setFullText(mJsonObject.getString("full_text"));
				mContent.setIntroduce(mJsonObject.getString("introduce"));
				mContent.setCommentNum(mJsonObject.getString("comment_num"));
				String download_URL = mJsonObject.has("download_url") ? mJsonObject
						.getString("download_url") : null;
				mContent.setDownload_URL(download_URL);
				mContent.setTime(mJsonObject.getString("created"));
			} catch (Exception e) {

			}
		}
		return mContent;
	}

	/**
	 * 获取 组图
	 * 
	 * @return 组图
	 */
	public static List<Content> parseGetGalleryList(String jsonString) {
		// Null input gives an empty list. A JSONException keeps the items already added.
		List<Content> mListContents = new ArrayList<Content>();
		JSONArray jsonArr;
		JSONObject ob, jo;
		if (jsonString != null) {
			try {
				ob = new JSONObject(jsonString);
				jsonArr = ob.getJSONArray("content_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					jo = jsonArr.getJSONObject(i);
					Content mContent = getBasesContent(jo);
					mContent.setSubTitle(jo.getString("sub_title"));
					mContent.setIntroduce(jo.getString("introduce"));
					mContent.setType(jo.getString("type"));
					mListContents.add(mContent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}

	/**
	 * 获取当前组图详情
	 * 
	 * @return 组图详情
	 */
	public static Content parseGetGalleryDetail(String jsonString) {
		// Unlike most detail parsers here, a JSONException replaces the Content with a blank one,
		// dropping the id and title already read.
		Content listContent;
		JSONObject jsonObj;
		if (jsonString == null) {
			listContent = new Content();
		} else {

			try {
				jsonObj = new JSONObject(jsonString);
				listContent = new Content();
				JSONObject jsonObjContent = jsonObj.getJSONObject("content");
				listContent.setId(jsonObjContent.getString("id"));
				listContent.setTitle(jsonObjContent.getString("title"));
				listContent.setRefUrl(jsonObjContent.getString("ref_url"));
				listContent.setCommentNum(jsonObjContent
						.getString("comment_num"));
				ArrayList<Content> list = new ArrayList<Content>();
				// Each picture in "pic_content" gets its image URL and an introduction passed
				// through Utils.replaceStr.
				JSONArray jsonArr = jsonObjContent.getJSONArray("pic_content");
				JSONObject obj = null;
				for (int i = 0; i < jsonArr.length(); i++) {
					obj = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					mContent.setImg_url(obj.getString("img_url"));
					mContent.setIntroduce(Utils.replaceStr(obj
							.getString("introduce")));
					list.add(mContent);
				}
				listContent.setPicContentList(list);

			} catch (JSONException e) {
				e.printStackTrace();
				listContent = new Content();
			}
		}
		return listContent;
	}

	/**
	 * 获取 搜索结果
	 * 
	 * @return 搜索结果
	 */
	public static List<Content> parseGetSearchList(String jsonString) {
		// Null input gives an empty list. A JSONException keeps the results already added.
		List<Content> mListContents = new ArrayList<Content>();

		JSONArray jsonArr;
		JSONObject ob, obj;
		if (jsonString != null) {
			try {
				ob = new JSONObject(jsonString);
				jsonArr = ob.getJSONArray("content_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					obj = jsonArr.getJSONObject(i);
					// The helper already sets title and image from the same keys, and the lines
					// below then set them again.
					Content mContent = getBasesContent(obj);
					mContent.setTitle(obj.getString("title"));
					mContent.setSubTitle(obj.getString("sub_title"));
					mContent.setImg_url(obj.getString("img_url"));
					mContent.setIntroduce(obj.getString("introduce"));
					mContent.setType(obj.getString("type"));
					mListContents.add(mContent);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}

	/**
	 * 获取 评论列表
	 * 
	 * @param jsonString
	 * @return 评论列表数据 Content
	 */
	public static List<Content> parseGetCommentList(String jsonString) {
		// Null input gives an empty list. A JSONException keeps the comments already parsed.
		List<Content> mListContents = new ArrayList<Content>();
		JSONObject ob, jo;
		JSONArray jsonArr;
		Content mContent;
		if (jsonString != null) {
			try {
				ob = new JSONObject(jsonString);
				jsonArr = ob.getJSONArray("comment_list");
				for (int i = 0; i < jsonArr.length(); i++) {
					jo = jsonArr.getJSONObject(i);
					mContent = new Content();
					mContent.setId(jo.getString("id"));// 评论id
					mContent.setCreate(jo.getString("created")); // 评论创建时间
					mContent.setNick(jo.getString("nick"));// 评论人昵称
					mContent.setComment(jo.getString("comment"));// 评论内容
					// The commenter's photo is stored in the image URL field.
					mContent.setImg_url(jo.getString("user_photo"));
					mListContents.add(mContent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}

	/**
	 * 获取 背景图
	 * 
	 * @return 背景图
	 */
	public static Content parseGetWeatherMainBackground(String jsonString) {
		// Never returns null. The data sits under "images", and a JSONException leaves a partly
		// filled Content.
		Content content;
		if (jsonString == null) {
			content = new Content();
		} else {

			content = new Content();
			try {
				JSONObject jsonObj3 = new JSONObject(jsonString);
				JSONObject jsonObj2 = jsonObj3.getJSONObject("images");
				content.setId(jsonObj2.getString("id"));
				content.setTitle(jsonObj2.getString("title"));
				content.setImg_url(jsonObj2.getString("img_url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * 判断JSONArray是否为空
	 * 
	 * @param array
	 * @return
	 */
	private static boolean isEmptyJSONArray(JSONArray array) {
		// Treats a null array and a zero-length array alike.
		return array == null || array.length() == 0;
	}

	/**
	 * 获取Result
	 * 
	 * @param json
	 * @return
	 */
	public static Result getResult(String json) {
		// Returns null for null or empty input, and on failure, because result is created only
		// after both "code" and "message" have been read. The code is kept as a string.
		Result result = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			result = new Result();
			result.setStatus(status);
			result.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取注册结果
	 * 
	 * @param json
	 * @return
	 */
	public static Result register(String json) {
		// Same mapping as getResult, with result set back to null in the catch as well.
		Result result = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			result = new Result();
			result.setStatus(status);
			result.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Never returns null: it returns the shared User instance. A fresh Result is attached before
	 * parsing, so after a failure the user has an empty Result while keeping the profile fields
	 * from earlier calls.
	 */
	public static User login(String json) {
		User user = User.getInstance();
		Result result = new Result();
		user.setResult(result);
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");

			result.setStatus(status);
			result.setMessage(message);

			// The "user" block is optional. When it is absent, the profile fields from any earlier
			// login stay on the shared instance. Inside the block, all nine keys are read without
			// a has() check, so a failure part-way leaves some fields updated and others not.
			JSONObject userinfoObj = root.has("user") ? root
					.getJSONObject("user") : null;
			if (userinfoObj != null) {
				int uid = userinfoObj.getInt("user_id");
				String username = userinfoObj.getString("user_name");
				String uimg = userinfoObj.getString("user_photo");
				String level = userinfoObj.getString("level");
				String integral = userinfoObj.getString("integral");
				String nickname = userinfoObj.getString("nick");
				String goldcoins = userinfoObj.getString("gold_coins");
				int group = userinfoObj.getInt("group");
				user.setUserId(uid);
				user.setUsername(username);
				user.setPhone(userinfoObj.getString("phone_num"));
				user.setPhotoUrl(uimg);
				user.setUsernikename(nickname);
				user.setLevel(level);
				user.setIntegral(integral);
				user.setIdentity(group);
				user.setGoldcoins(goldcoins);
			}

			if(root.has("history")) {
				String historyStr = root.getString("history");
				// The history may arrive as the text "null" or as empty; otherwise it is a string
				// holding a JSON array.
				if(!"null".equals(historyStr) && !TextUtils.isEmpty(historyStr)) {
					JSONArray historyArr = new JSONArray(historyStr);
					if(!isEmptyJSONArray(historyArr)) {
						StringBuffer sb = new StringBuffer();
						// Joins each entry's "programtag" with commas. For example three entries
						// tagged a, b and c give "a,b,c".
						for(int i = 0 ; i < historyArr.length();i++) {
							JSONObject obj = historyArr.getJSONObject(i);
							String programtag = obj.getString("programtag");
							sb.append(programtag);
							// The comma is added only before a later item, so there is none after
							// the last.
							if(i < historyArr.length() - 1) {
								sb.append(",");
							}
						}
						
						user.setTags(sb.toString());
					}
				}
			}
			String openId = null,weiboId = null;
			
			// Each id block has its own try, so a bad first block does not stop the second, and
			// neither undoes what was already set on the user.
			try {
				if (root.has("qqid")) {
					JSONObject qqidObj = root.getJSONObject("qqid");
					if (qqidObj != null) {
						if (qqidObj.has("openid")) {
							openId = qqidObj.getString("openid");
							user.setOpenId(openId);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (root.has("weiboid")) {
					JSONObject weiboidObj = root.getJSONObject("weiboid");
					if (weiboidObj != null) {
						if (weiboidObj.has("weiboid")) {
							weiboId = weiboidObj.getString("weiboid");
							user.setWeiboId(weiboId);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 修改照片
	 * 
	 * @param json
	 * @return
	 */
	public static User getJSONMessageImager(String json) {
		// Returns null for empty input or on failure. The Result and photo are set on the shared
		// user only after all three keys have been read.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		User user = User.getInstance();
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			String userPhoto = root.getString("user_photo");
			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);

			user.setPhotoUrl(userPhoto);

		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	/**
	 * 修改昵称
	 * 
	 * @param json
	 * @return
	 */
	public static User getCheckNickName(String json) {
		// Reads only "code" and "message"; no nickname is copied onto the user here.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		User user = User.getInstance();
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");

			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	/**
	 * 查询个人信息
	 * 
	 * @param json
	 * @return
	 */
	public static User getuserinfo(String json) {
		// Returns the shared user, or null on failure. If "user" is absent, jsonObject is null and
		// the next line throws, which the catch turns into a null return.
		User user = User.getInstance();
		Result result = new Result();

		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			result.setStatus(status);
			JSONObject jsonObject = root.has("user") ? root
					.getJSONObject("user") : null;
			// The user id comes as a string and is parsed to an int. For example "105" becomes
			// 105, and non-numeric text ends in a null return.
			int userId = Integer.parseInt(jsonObject.getString("user_id"));
			String userName = jsonObject.getString("user_name");
			String nickName = jsonObject.getString("nick");
			String phone = jsonObject.getString("phone_num");
			String gender = jsonObject.getString("gender");
			String uimg = jsonObject.getString("user_photo");
			String xingming = jsonObject.getString("name");
			String qqname = jsonObject.getString("QQ");
			String email = jsonObject.getString("email");
			String level = jsonObject.getString("level");
			String integral = jsonObject.getString("integral");
			String goldcoins = jsonObject.getString("gold_coins");
			user.setUserId(userId);
			user.setUsername(userName);
			user.setUsernikename(nickName);
			user.setPhone(phone);
			user.setPhotoUrl(uimg);
			user.setGender(gender);
			user.setName(xingming);
			user.setQq(qqname);
			user.setEmail(email);
			user.setLevel(level);
			user.setIntegral(integral);
			user.setGoldcoins(goldcoins);
			// The Result is attached last. After a failure the shared user keeps its previous
			// Result, even though some profile fields may already have changed.
			user.setResult(result);

		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	/**
	 * 获取修改密码结果
	 * 
	 * @param json
	 * @return
	 */
	public static User getUpdatePassword(String json) {
		// Same mapping as getCheckNickName: status and message go into a Result on the shared
		// user, and the method returns null on empty input or failure.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		User user = User.getInstance();
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(json);
			String status = root.getString("code");
			String message = root.getString("message");
			result.setStatus(status);
			result.setMessage(message);
			user.setResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	// //******************************************我要上头条（photo）

	/**
	 * 获取首页轮播数据
	 * 
	 * @return home_page
	 */
	public static List<Content> get_MobileHomePage(String json) {
		// Returns null for empty input, an empty "image" array, or a failure before the list is
		// made. A failure inside the loop returns the items already added.
		List<Content> list = null;
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		
		try {
			JSONObject root = new JSONObject(json);
			JSONObject  homePageObj = root.getJSONObject("home_page");
			if(homePageObj == null) {
				return list;
			}
			JSONArray array = homePageObj.getJSONArray("image");
			if(isEmptyJSONArray(array)) {
				return list;
			}
			list = new ArrayList<Content>();
			for(int i = 0 ; i < array.length();i++) {
				JSONObject obj = array.getJSONObject(i);
				Content c = new Content();
				c.setImg_url(obj.getString("img_url"));
				c.setLinkURL(obj.getString("url"));
				list.add(c);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// ******************幸运转盘**********************
	public static int getDrawingNumber(String json) {

		// Returns 0 for null input, a missing "drwingNumber" key or any error, so a 0 result
		// cannot be told apart from a failure.
		int result;
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj.has("drwingNumber")) {
					result = jsonObj.getInt("drwingNumber");
				} else {
					result = 0;
				}
			} else {
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	// ===========抽奖次数
	public static int getRemainTimes(String json) {

		// Same rules as getDrawingNumber, for the "remainTimes" key.
		int result;
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj.has("remainTimes")) {
					result = jsonObj.getInt("remainTimes");
				} else {
					result = 0;
				}
			} else {
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	// =================响应
	public static Channel getTVLotteryResults(String json) {

		// Missing keys default to 0 for the two ints and "0" for the award. Null input returns the
		// blank Channel, and an exception replaces it with a new blank one.
		int result;
		int drwingNumber;
		String award;
		Channel channel = new Channel();
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj.has("result")) {
					result = jsonObj.getInt("result");
				} else {
					result = 0;
				}

				if (jsonObj.has("drwingNumber")) {
					drwingNumber = jsonObj.getInt("drwingNumber");
				} else {
					drwingNumber = 0;
				}

				if (jsonObj.has("award")) {
					award = jsonObj.getString("award");
				} else {
					award = "0";
				}
				System.out.println("========drwingNumber========"
						+ drwingNumber);
				channel.setResult(result);
				channel.setDrwingNumber(drwingNumber);
				channel.setAward(award);

			}
		} catch (Exception e) {
			e.printStackTrace();
			channel = new Channel();
		}

		return channel;
	}

	public static List<Channel> getChannels(String json) {
		// Missing keys give 0 or null. Null input gives an empty list, and a failure keeps the
		// channels already added.
		List<Channel> channel = new ArrayList<Channel>();
		if (json != null) {
			try {
				JSONObject mJsonObject = new JSONObject(json);
				JSONArray lists = mJsonObject.getJSONArray("channels");
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jo = lists.getJSONObject(i);
					int channelId = jo.has("channelId") ? jo
							.getInt("channelId") : 0;
					String channelName = jo.has("channelName") ? jo
							.getString("channelName") : null;
					String imgUrl = jo.has("imgUrl") ? jo.getString("imgUrl")
							: null;

					Channel mChannel = new Channel();
					mChannel.setChannelId(channelId);
					mChannel.setChannelName(channelName);
					mChannel.setImgUrl(imgUrl);
					channel.add(mChannel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return channel;
	}

	// ************************用户积分*******************************
	/**
	 * 获取积分列表
	 * 
	 * @return 积分列表
	 */
	public static List<Content> parseGetIntegrals(String jsonString) {
		// Each entry needs "id", "title", "integral" and "time". A JSONException keeps the earlier
		// entries.
		List<Content> mListContents = new ArrayList<Content>();
		JSONArray jsonArr;
		JSONObject jo;
		if (jsonString != null) {

			try {
				JSONObject ob = new JSONObject(jsonString);
				jsonArr = ob.getJSONArray("integral_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					jo = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					mContent.setId(jo.getString("id"));// ID
					mContent.setTitle(jo.getString("title"));// 标题
					mContent.setIntegral(jo.getString("integral"));// 积分
					mContent.setTime(jo.getString("time"));// 创建时间
					mListContents.add(mContent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}

	public static String parseGetIntegraNum(String jsonString) {
		// Returns "" for null input or a JSONException; otherwise the "integralSum" value as a
		// string.
		String IntegraNumb = "";
		try {
			JSONObject jso = null;
			if (jsonString != null) {
				jso = new JSONObject(jsonString);
				IntegraNumb = jso.getString("integralSum");// 积分总数
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return IntegraNumb;
	}

	/**
	 * 解析广告数据
	 * 
	 * @param json
	 * @return
	 */
	public static Advertising parseAdvertising(String json) {
		// Never returns null. The four arrays are read in a fixed order and each is required, so
		// the lists are stored only when all four parse; any failure gives a blank Advertising.
		// "bfzTime" is optional.
		Advertising adT;
		if (TextUtils.isEmpty(json)) {
			adT = new Advertising();
		} else {
			adT = new Advertising();
			try {
				List<Advertising> adsBFQ = new ArrayList<Advertising>();
				List<Advertising> adsZT = new ArrayList<Advertising>();
				List<Advertising> adsBFH = new ArrayList<Advertising>();
				List<Advertising> adsBFZ = new ArrayList<Advertising>();

				JSONObject baseObj = new JSONObject(json);

				JSONArray bfqArray = baseObj.getJSONArray("adsBFQ");
				for (int i = 0; i < bfqArray.length(); i++) {
					adsBFQ.add(getAdvertising(bfqArray.getJSONObject(i)));
				}

				JSONArray ztArray = baseObj.getJSONArray("adsZT");
				for (int i = 0; i < ztArray.length(); i++) {
					adsZT.add(getAdvertising(ztArray.getJSONObject(i)));
				}

				JSONArray bfhArray = baseObj.getJSONArray("adsBFH");
				for (int i = 0; i < bfhArray.length(); i++) {
					adsBFH.add(getAdvertising(bfhArray.getJSONObject(i)));
				}

				JSONArray bfzArray = baseObj.getJSONArray("adsBFZ");
				for (int i = 0; i < bfzArray.length(); i++) {
					adsBFZ.add(getAdvertising(bfzArray.getJSONObject(i)));
				}
				String bfzTime = baseObj.has("bfzTime") ? baseObj
						.getString("bfzTime") : null;

				adT.setBfzTime(bfzTime);
				adT.setAdsBFQ(adsBFQ);
				adT.setAdsZT(adsZT);
				adT.setAdsBFH(adsBFH);
				adT.setAdsBFZ(adsBFZ);

			} catch (Exception e) {
				e.printStackTrace();
				adT = new Advertising();
			}
		}
		return adT;
	}

	/**
	 * Each key is optional, with defaults of null for the strings and 0 for "duration" and
	 * "advertisementId".
	 */
	private static Advertising getAdvertising(JSONObject obj)
			throws JSONException {

		Advertising ad = new Advertising();
		String adURl = obj.has("adURl") ? obj.getString("adURl") : null;
		int duration = obj.has("duration") ? obj.getInt("duration") : 0;
		String redirect = obj.has("redirect") ? obj.getString("redirect")
				: null;
		int advId = obj.has("advertisementId") ? obj
				.getInt("advertisementId") : 0;
		ad.setAdvertisementId(advId);
		ad.setAdURl(adURl);
		ad.setDuration(duration);
		ad.setRedirect(redirect);

		return ad;
	}

	/**
	 * 解析地址
	 * 
	 * @param json
	 * @return
	 */
	public static String parseUrl(String json) {
		// Returns the "url" value, or null on a JSONException.
		String url;
		try {
			JSONObject jo = new JSONObject(json);
			url = jo.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
			url = null;
		}

		return url;
	}

	// ===============================热门抢票====================================// ****************

	/**
	 * 热门抢票列表
	 * 
	 * @return 热门抢票列表
	 */
	public static List<Content> getRobTicketList(String jsonString) {
		// Every field is optional. Whitespace-only input gives an empty list, and exceptions are
		// ignored while keeping the earlier entries.
		List<Content> listContent = new ArrayList<Content>();
		JSONArray jsonArrContent;
		if (!"".equals(jsonString.trim())) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				jsonArrContent = jsonObj.getJSONArray("robTicketActivities");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content mContent = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					mContent.setAc_id(jsonObjContent.has("id") ? jsonObjContent
							.getInt("id") : 0);// 活动id
					mContent.setTitle(jsonObjContent.has("ActivityName") ? jsonObjContent
							.getString("ActivityName") : null);// 活动名称
					mContent.setImg_url(jsonObjContent.has("imgUrl") ? jsonObjContent
							.getString("imgUrl") : null);// 活动图片
					mContent.setStartTime(jsonObjContent.has("startTime") ? jsonObjContent
							.getString("startTime") : null);// 活动开始时间
					mContent.setEndTime(jsonObjContent.has("endTime") ? jsonObjContent
							.getString("endTime") : null);// 活动结束时间
					// The activity status is stored as a string through setType.
					mContent.setType(jsonObjContent.has("status") ? jsonObjContent
							.getString("status") : null);// 状态
					listContent.add(mContent);
				}

			} catch (Exception e) {
			}
		}
		return listContent;
	}

	/**
	 * 获取单个抢票活动详情
	 * 
	 * @return 单个抢票活动详情
	 */
	public static Content parseGetOneRobTicketDetail(String jsonString) {
		// Never returns null. Here "status" is read as an int, and the remaining ticket count
		// comes from "surplusNumb".
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		} else {
			mContent = new Content();
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONObject mJsonObject = jsonObj.getJSONObject("activity");
				mContent.setAc_id(mJsonObject.has("id") ? mJsonObject
						.getInt("id") : 0);
				mContent.setTitle(mJsonObject.has("ActivityName") ? mJsonObject
						.getString("ActivityName") : null);
				mContent.setImg_url(mJsonObject.has("imgUrl") ? mJsonObject
						.getString("imgUrl") : null);
				mContent.setIntroduce(mJsonObject.has("instructions") ? mJsonObject
						.getString("instructions") : null);
				mContent.setStartTime(mJsonObject.has("startTime") ? mJsonObject
						.getString("startTime") : null);
				mContent.setEndTime(mJsonObject.has("endTime") ? mJsonObject
						.getString("endTime") : null);
				mContent.setTicketEndTime(mJsonObject
						.has("exchangeTicketEndTime") ? mJsonObject
						.getString("exchangeTicketEndTime") : null);
				mContent.setType(mJsonObject.has("status") ? mJsonObject
						.getInt("status") : 0);
				mContent.setRefUrl(mJsonObject.has("shareAddress") ? mJsonObject
						.getString("shareAddress") : null);
				mContent.setVotesNum(mJsonObject.has("surplusNumb") ? mJsonObject
						.getInt("surplusNumb") : 0);// 剩余票数
				String strNames = null;
				if (mJsonObject.has("winnerNames")) {
					strNames = mJsonObject.getString("winnerNames");// 中奖名单

				}
				List<String> robVotesNames = new ArrayList<String>();
				// The winner names arrive as one comma-separated string. For example "A,B" gives
				// two names, while an absent or empty value gives an empty list.
				if (!TextUtils.isEmpty(strNames)) {
					String[] array = strNames.split(",");
					for (int i = 0; i < array.length; i++) {
						robVotesNames.add(array[i]);
					}
				}
				// The names list is set last, so a failure earlier in the try leaves the Content's
				// own default list in place.
				mContent.setRobVotesNames(robVotesNames);
			} catch (Exception e) {

			}
		}
		return mContent;
	}

	/**
	 * 获取某场即将开始的抢票列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<Content> parseGrabTicketLists(String jsonString) {
		// Reads "content_list" with all fields optional. A JSONException keeps the earlier
		// entries.
		List<Content> mListContents = new ArrayList<Content>();
		JSONArray jsonArr;
		if (jsonString != null) {
			try {
				JSONObject ob = new JSONObject(jsonString);
				jsonArr = ob.getJSONArray("content_list");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jo = jsonArr.getJSONObject(i);
					Content mContent = new Content();
					mContent.setAc_id(jo.has("id") ? jo.getInt("id") : 0);// id
					mContent.setTitle(jo.has("title") ? jo.getString("title")
							: null);// 活动名称
					mContent.setTime(jo.has("time") ? jo.getString("time")
							: null);// 开始时间
					mContent.setVotesNum(jo.has("num") ? jo.getInt("num") : 0);// 票数
					mListContents.add(mContent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mListContents;
	}

	public static Content parseGetRobTicketResult(String jsonString) {
		// Returns a Content whose result and count default to 0. These values are set only when
		// the string parses, and exceptions are ignored.
		Content mContent = new Content();
		int result = 0;
		int num = 0;
		JSONObject mJsonObject;
		if (jsonString != null) {
			try {
				mJsonObject = new JSONObject(jsonString);
				result = mJsonObject.has("result") ? mJsonObject
						.getInt("result") : 0;
				num = mJsonObject.has("numb") ? mJsonObject.getInt("numb") : 0;
				mContent.setWinresult(result);
				mContent.setWinNum(num);
			} catch (Exception e) {
			}
		}
		return mContent;
	}
	
	// 我的奖品			
		public static List<Content> parserMyPrize(String jsonString) {
			// Missing keys become "" rather than null, and empty input gives an empty list. A
			// failure keeps the prizes already added.
			List<Content> mPrizeList = new ArrayList<Content>();
			try {
				if(!TextUtils.isEmpty(jsonString)) {
					JSONObject root = new JSONObject(jsonString);
					JSONArray array = root.getJSONArray("my_prize");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						String myprize_grade = jo.has("prizeLevel") ? jo
								.getString("prizeLevel") : "";
						String myprize_name = jo.has("prizeName") ? jo
								.getString("prizeName") : "";
						String activity_name = jo.has("activityName") ? jo
								.getString("activityName") : "";
						String activity_time = jo.has("prizeTime") ? jo
								.getString("prizeTime") : "";
						String myprize_state = jo.has("exchange") ? jo
								.getString("exchange") : "";
						String prize_img = jo.has("prizeImg") ? jo
								.getString("prizeImg") : "";

						Content content = new Content();
						content.setMyprize_grade(myprize_grade);
						content.setMyprize_name(myprize_name);
						content.setActivity_name(activity_name);
						content.setActivity_time(activity_time);
						content.setMyprize_state(myprize_state);
						content.setPrize_img(prize_img);
						mPrizeList.add(content);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mPrizeList;
		}

}
