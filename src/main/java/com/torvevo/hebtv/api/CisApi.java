/*
 * Builds request addresses and parameter sets for the app's content, voting, lottery, ticket,
 * advertising and activity services, then passes each one to a helper in
 * com.torvevo.hebtv.utils.HttpUtils and returns that helper's string. Most content calls go to
 * CIS_URL and pick the service with an action parameter. That parameter is either concatenated
 * into the query string or collected in a Parameters object and sent through requestGet or
 * sendFormData. Ads, lottery and ticket calls use their own base addresses. File uploads take a
 * separate route: uploadResource fills an xUtils RequestParams, and sendPost and send dispatch it
 * through the HttpUtils instance that getHttpUtils returns, handing the outcome to the caller's
 * RequestCallBack.
 */
package com.torvevo.hebtv.api;

import android.os.Build;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.utils.Rein;
import com.torvevo.hebtv.utils.Utility;
import com.torvevo.hebtv.view.vote.bean.Vote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 内容服务平台接口地址 参数说明 无参数的表示全部内容
 * 
 */
public class CisApi {
	/**
	 * Most action-based calls in this class start from this address; the service is chosen by the
	 * action value, not by the path.
	 */
	public static final String CIS_URL = "http://cms.tvstation.example/api/appservices.php";
	/**
	 * action参数
	 */
	public static final String ACTION = "action";
	/**
	 * 参数开始分隔符
	 */
	public static final String QUERY_START = "?";
	/**
	 * 参数分割符
	 */
	public static final String PARAM_SEPARATOR = "&";
	/**
	 * URL=拼装
	 */
	public static final String KEY_VALUE_SEPARATOR = "=";

	/**
	 * 分类列表 （全部）
	 */
	private static String VOTE_CATEGORY = "get_category_vote";

	/**
	 * 投票列表 （某个分类下的所有问题） id（分类id）
	 */
	private static String VOTE_LIST = "get_vote_list";

	/**
	 * 投票结果 （选项详细信息，包含投票数） vote_id（问题id） options_id（选项id）
	 */
	private static String USER_VOTE = "user_vote";

	/**
	 * 视频列表 item_id（栏目id）&page&per_page&type&id
	 */
	private static String GET_VIDEO_LIST = "get_video_list";
	/**
	 * 三级目录列表 item_id
	 */
	private static String GET_THREE_LIST = "get_section_list";

	/**
	 * 全部栏目(分类)列表 type
	 */
	private static String GET_CATEGORY_LIST = "get_category_list";

	/**
	 * 投票分类列表
	 * 
	 * @param rein
	 * @return
	 */
	public static String getVoteCategory(Rein rein) {
		// The result is CIS_URL followed by "?action=get_category_vote"; no other parameter is
		// appended.
		String url = CIS_URL + QUERY_START + ACTION + KEY_VALUE_SEPARATOR + VOTE_CATEGORY;
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 某个分类下的投票列表
	 * 
	 * @param categoryId
	 * @param page
	 * @param rein
	 * @return
	 */
	public static String getVoteList(int categoryId, Page page, Rein rein) {
		// Worked example: categoryId 3 with page 2 and per-page 10 gives CIS_URL +
		// "?action=get_vote_list&id=3&page=2&per_page=10". The page object must be non-null,
		// because both of its getters are called here.
		String url = CIS_URL + QUERY_START + ACTION + KEY_VALUE_SEPARATOR + VOTE_LIST + "&id="
				+ categoryId + "&page=" + page.getCurrentPage()
				+ "&per_page=" + page.getPerPage();
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 提交投票
	 * 
	 * @param vote
	 * @param oid
	 *            选项id
	 * @param uid
	 * @param rein
	 * @return
	 */
	public static String getUserVote(Vote vote, String oid, int uid, Rein rein) {
		// oid is inserted into the URL exactly as given, with no encoding, so it must already be
		// safe to place in a query string.
		String url = CIS_URL + QUERY_START + ACTION + KEY_VALUE_SEPARATOR + USER_VOTE + "&vote_id="
				+ vote.getId() + "&options_id=" + oid;
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 视频列表
	 * 
	 * @param rein
	 * @param item_id
	 * @param page
	 * @param type
	 * @param id
	 * @return
	 */
	public static String getVideoList(Rein rein, int item_id, Page page,
			int type, int id) {
		// Worked example: item_id 5, page 1, per-page 20, type 0 and id 0 give
		// "...get_video_list&item_id=5&page=1&per_page=20&type=0&id=0". All five values are always
		// sent, including zeros.
		String url = CIS_URL + QUERY_START + ACTION + KEY_VALUE_SEPARATOR + GET_VIDEO_LIST + "&item_id="
				+ item_id + "&page=" + page.getCurrentPage() + "&per_page="
				+ page.getPerPage() + "&type=" + type + "&id=" + id;
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 三级目录列表
	 * 
	 * @param rein
	 * @param item_id
	 * @return
	 */
	public static String getThreeCategoryList(Rein rein, int item_id) {
		// Only item_id is added here; a GET to the resulting string is the whole request.
		String url = CIS_URL + QUERY_START + ACTION + KEY_VALUE_SEPARATOR + GET_THREE_LIST + "&item_id="
				+ item_id;
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 全部栏目(分类)列表
	 * 
	 * @param type
	 * @param rein
	 * @return
	 */
	public static String getCateGoryList(int type, Rein rein) {
		// type is the only parameter and is sent even when it is zero.
		String url = CIS_URL + QUERY_START + ACTION + KEY_VALUE_SEPARATOR + GET_CATEGORY_LIST + "&type="
				+ type;
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 内容列表 item_id 栏目ID；news 传入listItems[0]中的id recommend_num 推荐位置 page 页码 per_page 每页条数
	 * 
	 * @param item_id
	 * @param recommend_num
	 * @param page
	 * @param rein
	 * @return
	 */
	public static String getContentList(int item_id, int recommend_num,
			Page page, Rein rein) {
		// From here on, parameters are gathered in a Parameters object instead of being
		// concatenated. The bare braces only group the add calls and limit the scope of nothing
		// but those statements.
		Parameters params = new Parameters();
		// action参数
		{
			params.add(ACTION, "get_content_list");
			params.add("item_id", item_id);
			params.add("recommend_num", recommend_num);
		}
		// page参数
		{
			// setPageParams adds page and per_page after the action fields. The order of the add
			// calls follows this sequence.
			setPageParams(params, page);
		}
		// The private requestGet pairs these parameters with CIS_URL, so this call and its
		// concatenating siblings reach the same endpoint.
		return requestGet(params, rein);
	}

	/**
	 * 内容详细 上面接口返回参数中 links.url 为H5的详情页面
	 * 
	 * @param id
	 *            接口返回参数中id
	 * @param rein
	 * @return
	 */
	public static String getContentDetail(int id, Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			// The detail lookup needs only the action and the content id taken from an earlier
			// list response.
			params.add(ACTION, "get_content_detail");
			params.add("id", id);
		}

		return requestGet(params, rein);
	}
	
	
	/**
	 * 图集详细信息
	 * @param id
	 * @param rein
	 * @return
	 */
	public static String getPictureDetail(int id, Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			// Same shape as getContentDetail; only the action value differs.
			params.add(ACTION, "get_picture_detail");
			params.add("id", id);
		}

		return requestGet(params, rein);
	}

	/**
	 * 专辑列表
	 * 
	 * @param recommend_num
	 * @param page
	 * @param rein
	 * @return
	 */
	public static String getAlbumLists(int recommend_num, Page page, Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			params.add(ACTION, "album_lists");
			// Albums are filtered by recommend_num alone, and paging comes from the shared helper.
			params.add("recommend_num", recommend_num);
		}
		// page参数
		{
			setPageParams(params, page);
		}
		return requestGet(params, rein);
	}

	/**
	 * 专辑详细信息
	 * 
	 * @param id
	 * @param rein
	 * @param page
	 * @return
	 */
	public static String getAlbumDetail(int id, Page page, Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			// The album id and the paging fields are both sent, so an album's detail is itself
			// paged.
			params.add(ACTION, "album_detail");
			params.add("id", id);
		}
		// page参数
		{
			setPageParams(params, page);
		}

		return requestGet(params, rein);
	}

	/**
	 * 添加评论
	 * 
	 * @param id
	 * @param userid
	 * @param commentContent
	 * @param rein
	 * @return
	 */
	public static String addComment(int id, int userid, String commentContent,
			Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			params.add(ACTION, "add_comment");
			params.add("id", id);
			params.add("uid", userid);
			params.add("comment", commentContent);
		}
		// Comments are sent as form data through sendFormData, not as a query string, so id, uid
		// and the free-text comment travel as form fields to CIS_URL.
		return com.torvevo.hebtv.utils.HttpUtils.sendFormData(CIS_URL,
				params, rein);
	}

	/**
	 * 评论列表
	 * 
	 * @param id
	 * @param page
	 * @return
	 */
	public static String getCommentList(int id, Page page, Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			// The listing of comments is a plain GET, unlike the form-data submission in
			// addComment.
			params.add(ACTION, "get_comment_list");
			params.add("id", id);
		}
		// page参数
		{
			setPageParams(params, page);
		}

		return requestGet(params, rein);
	}

	// ================== 以下是高层封装的接口方法 =================

	public static String getSearchContentList(String keywords, Page page,
			Rein rein) {

		Parameters params = new Parameters();
		// action参数
		{
			params.add(ACTION, "search_list");
			// The search text is passed under key_word; any encoding it needs is left to the
			// Parameters-based helper.
			params.add("key_word", keywords);
		}
		// page参数
		{
			setPageParams(params, page);
		}
		return requestGet(params, rein);
	}

	public static String getWeatherMainBackground(Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			// The request carries only the action, with no paging or id.
			params.add(ACTION, "weather_picture");
		}

		return requestGet(params, rein);
	}

	/**
	 * Shared paging step that reads the current page and the per-page size from page. A null page
	 * fails here, before any request is made.
	 */
	private static void setPageParams(Parameters params, Page page) {
		{
			params.add("page", page.getCurrentPage());
			params.add("per_page", page.getPerPage());
		}
	}

	/**
	 * Every Parameters-based GET in this class that has no address of its own goes through here to
	 * CIS_URL.
	 */
	private static String requestGet(Parameters params, Rein rein) {
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(CIS_URL, params, rein);
	}

	/**
	 * 获取美食栏目列表
	 * 
	 * @param type
	 * @param page
	 * @return
	 */
	public static String getFoodContentList(int type, Page page, Rein rein) {

		Parameters params = new Parameters();
		// action参数
		{
			params.add(ACTION, "get_foodtv_list");
			// type selects the food listing and is combined with the standard paging fields.
			params.add("type", type);
		}
		// page参数
		{
			setPageParams(params, page);
		}
		return requestGet(params, rein);

	}

	/**
	 * 主页推荐数据
	 * 
	 * @param rein
	 * @return
	 */
	public static String getHomeMainData(Rein rein) {
		// 首页接口
		String HOMEPAGE_RECOMMEND = "http://cms.tvstation.example/api/appservices.php?action=homepage_recommend&recommend_num=5";
		// The address here is a full literal with action and recommend_num=5 already embedded, so
		// no Parameters or paging values are involved.
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(
				HOMEPAGE_RECOMMEND, rein);
	}

	// 以下是中间接口

	/**
	 * 获取移动首页的栏目和频道
	 */
	public static String get_MobileHomePage(Rein rein) {
		Parameters params = new Parameters();
		// action参数
		{
			// Only the action value is sent.
			params.add(ACTION, "get_MobileHomePage");
		}
		return requestGet(params, rein);
	}

	/**
	 * =============== 以下是 摇一摇中奖的方案 =====================
	 */
	public static final String baseShakeUrl = "http://media.tvstation.example:9080/yaoyaole/";
	/**
	 * shakeUrl is baseShakeUrl plus "protal/". Lottery endpoints append their method name directly
	 * after it.
	 */
	public static final String shakeUrl = baseShakeUrl + "protal/";
	/** 获取频道列表 id */
	public static String getChannels = "getChannels";

	public static String getChannels() {
		// Inside this method, getChannels resolves to the String field, not to the method, giving
		// shakeUrl + "getChannels". getContent takes no Rein and returns its content directly.
		String urlToHttpUrl = shakeUrl + getChannels;
		String content = com.torvevo.hebtv.utils.HttpUtils
				.getContent(urlToHttpUrl);

		return content;
	}

	/**
	 * 获取抽奖用户大转盘号码接口<br/>
	 * 
	 * @param channelId
	 *            栏目id
	 * @param userId
	 *            用户的id
	 */
	public static String getDrawingNumber(int channelId, int userId) {
		String getDrawingNumber = "getDrawingNumber";
		String url = shakeUrl + getDrawingNumber;
		String χHANNEL_ID = "channelId";
		String uSER_ID = "userId";
		Parameters params = new Parameters();
		// channelId and userId are sent as form fields to shakeUrl + "getDrawingNumber" through
		// the two-argument sendFormData, with no Rein.
		params.add(χHANNEL_ID, channelId);
		params.add(uSER_ID, userId);
		return com.torvevo.hebtv.utils.HttpUtils.sendFormData(url, params);
	}

	/**
	 * 获取中奖状态<br/>
	 * 
	 * @param nickname
	 *            用户昵称
	 * @param userId
	 *            用户的id
	 * @param channelId
	 *            栏目id
	 * @param rein
	 *            回调
	 */
	public static String getTVLotteryResults(String nickname, int userId,
			int channelId, Rein rein) {
		String getTVLotteryResults = "getTVLotteryResults";
		String url = shakeUrl + getTVLotteryResults;
		String nICKNAME = "nickname";
		String uSER_ID = "userId";
		String cHANNEL_ID = "channelId";
		Parameters params = new Parameters();
		params.add(nICKNAME, nickname);
		params.add(uSER_ID, userId);
		params.add(cHANNEL_ID, channelId);
		// This lottery call uses the GET helper with explicit parameters and a Rein, unlike
		// getDrawingNumber, which posts form data.
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, params, rein);
	}

	// 调取积分列表
	public static String getintegrals(int uId, Page page) {
		Parameters params = new Parameters();
		// action参数
		{
			params.add(ACTION, "get_integrals");
			params.add("uid", uId);
		}
		// page参数
		{
			setPageParams(params, page);
		}
		// Points are fetched from CIS_URL as form data through the overload without a Rein.
		return com.torvevo.hebtv.utils.HttpUtils.sendFormData(CIS_URL,
				params);
	}

	// ========================= 广告的接口 ======================

	public static final String MMS_URL = "http://media.tvstation.example:8080/mms4.4.2/";
	// 广告调用接口
	public static final String advertising = MMS_URL
			+ "adStrategyMgr/mobileGetAdvertisement.jspa";
	// 广告数据收集接口
	public static final String adverData = MMS_URL
			+ "reportDataCollectMgr/sendAdViewData.jspa";
	// 广告点击接口
	public static final String adverHit = MMS_URL
			+ "reportDataCollectMgr/sendAdHitData.jspa";

	/**
	 * 统计广告浏览次数 <br/>
	 * 
	 * @param ids
	 * @return
	 */
	public static String sendAdverData(String ids, Rein rein) {
		String url = adverData;

		Parameters params = new Parameters();
		params.add("adIds", ids);
		// Utility.encodeUrl turns the parameter set into the query text appended after "?". adIds
		// therefore lands in the URL, and the GET helper receives a finished address.
		String encodeUrl = Utility.encodeUrl(params);
		url = url + QUERY_START + encodeUrl;

		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 统计广告点击次数 <br/>
	 * 
	 * @param ids
	 * @return
	 */
	public static String sendAdverHit(String ids, Rein rein) {
		String url = adverHit;
		Parameters params = new Parameters();
		params.add("adIds", ids);
		String encodeUrl = Utility.encodeUrl(params);
		// Same construction as sendAdverData, but against the click-report address.
		url = url + QUERY_START + encodeUrl;
		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	/**
	 * 广告调用接口 需要广告策略id <br/>
	 * 
	 * @param adStrategyId
	 *            策略id
	 * @return
	 */
	public static String getAdData(int adStrategyId, Rein rein) {
		String url = advertising;
		Parameters params = new Parameters();
		params.add("adStrategyId", adStrategyId);

		// adStrategyId is rendered into the query string the same way, then fetched with a plain
		// GET.
		String encodeUrl = Utility.encodeUrl(params);
		url = url + QUERY_START + encodeUrl;

		return com.torvevo.hebtv.utils.HttpUtils.requestGet(url, rein);
	}

	// ===============================================
	/**
	 * 车友会：车型推荐接口
	 */
	public static String getCarfansUrl() {
		Parameters params = new Parameters();
		// action参数
		{
			params.add(ACTION, "SelectAutoNew");
		}
		// No Rein is passed; the call receives null for it.
		return requestGet(params, null);
	}

	// ==========================抢票系统 =================================

	/** 抢票系统地址 */
	public static final String robTicket = "http://media.tvstation.example:9080/yaoyaole/robTicket/";
	/** 抢票活动列表 */
	public static String getRobTicketActivitiesList = "getRobTicketActivitiesList";

	/** 活动列表 */
	public static String getRobTicketList() {
		// The activity list is fetched by plain concatenation with no parameters, through
		// getContent.
		String url = robTicket + getRobTicketActivitiesList;
		String content = com.torvevo.hebtv.utils.HttpUtils.getContent(url);
		return content;
	}

	/** 获取一个抢票活动的内容 */
	public static String getOneRobTicketDetail(int activityId) {
		String getRobTicketList = "getOneRobTicketActivity";// 一个抢票活动
		String πD = "activityId";
		Parameters params = new Parameters();
		params.add(πD, activityId);
		// activityId goes as the only form field to robTicket + "getOneRobTicketActivity".
		return com.torvevo.hebtv.utils.HttpUtils.sendFormData(robTicket
				+ getRobTicketList, params);
	}

	/**
	 * 获取抢票结果<br/>
	 * activityId 活动id <br/>
	 * userId 用户id<br/>
	 * username user的name <br/>
	 * phoneNumber 手机号码<br/>
	 */
	public static String getRobTicketResult(int activityId, int uId,
			String userName, String phoneNum) {
		String getRobTicketResult = "getRobTicketResult";
		String πD = "activityId";
		String uID = "userId";
		String uSERNAME = "username";
		String pHONENUMBER = "phoneNumber";
		Parameters params = new Parameters();
		params.add(πD, activityId);
		params.add(uID, uId);
		params.add(uSERNAME, userName);
		params.add(pHONENUMBER, phoneNum);
		// All four values are posted as form fields to robTicket + "getRobTicketResult"; names and
		// phone numbers are passed as given.
		return com.torvevo.hebtv.utils.HttpUtils.sendFormData(robTicket
				+ getRobTicketResult, params);
	}

	/**
	 * 抢票---查看我的奖品<br/>
	 * 
	 * flag 传入的 id 作为 flag 参数；方式：POST<br/>
	 * 
	 * @param uid
	 */
	public static String getGrabTicketLists(int uid, int id, Rein rein) {
		Parameters params = new Parameters();
		{
			params.add(ACTION, "selGrabTicketLists");
			params.add("uid", uid);
			// The id argument is sent under the name flag, as the doc comment above describes.
			params.add("flag", id);
		}
		return com.torvevo.hebtv.utils.HttpUtils.sendFormData(CIS_URL,
				params, rein);
	}

	/**
	 * 获取我的奖品 <br/>
	 * 
	 * @param userId
	 * @return
	 */
	public static String getMyPrize(int userId, Rein rein) {
		String action = "myPrize";
		Parameters params = new Parameters();
		// setAction only adds the action parameter, so this is equivalent to the inline
		// params.add(ACTION, ...) used elsewhere.
		setAction(params, action);
		String uid = "uid";
		params.add(uid, userId);
		return requestGet(params, rein);
	}

	private static void setAction(Parameters params, String action) {
		params.add(ACTION, action);
	}

	// =================toJoin==========
	
	public static final String joinListActivityUrl = "http://media.tvstation.example:8088/ams/portal/cj_list.html?order=1"+PARAM_SEPARATOR;
	/**
	 * These page addresses already end in "?" or "&", so callers can append key=value pairs
	 * directly without adding a separator.
	 */
	public static final String huodongDetailUrl = "http://media.tvstation.example:8088/ams/portal/hd_detail.html?";
	public static final String huodongDetailUrl_fx = "http://media.tvstation.example:8088/ams/portal/hd_detail_fx.html"+QUERY_START;
	public static final String huodongContentDetail_fx = "http://media.tvstation.example:8088/ams/portal/cj_detail_fx.html"+QUERY_START;
	
	
	public static final String uploadToJoinUrl = "http://media.tvstation.example:8088/ams/client/applyForm/addApplyForm";
	public static final String huodonglistUrl = "http://media.tvstation.example:8088/ams/client/activity/listActivity";
	public static final String huodongDetailBaseUrl = "http://media.tvstation.example:8088/ams/client/activity/getActivityInfo";
	public static final String huodongDetailUrl_interface = "http://media.tvstation.example:8088/ams/client/member/getMemberInfo"+QUERY_START;
	/**
	 * The address ends with "fileType=", and send appends the numeric file type to complete it.
	 */
	public static final String uploadPicUrl = "http://media.tvstation.example:8088/UploadUtil/servlet/uploadFileServlet?fileType=";
	public static final String getWdhdListUrl = "http://media.tvstation.example:8088/ams/client/applyForm/listApplyFormByMemberId";
	public static final String getFormModleIdUrl = "http://media.tvstation.example:8088/ams/client/applyFormModel/getApplyFormModelByActivityId";
	public static final String huodongDianzan = "http://media.tvstation.example:8088/ams/client/applyForm/voteAapplyForm";
	public static final String getSearchDataUrl = "http://media.tvstation.example:8088/ams/client/applyForm/searchApplyFormByMemberNickName";
	
	public static String sendToJoinData(Parameters params,Rein rein ) {
	    // The two join methods use the same address and differ only in transport: one uses the GET
	    // helper and the other sends form data.
	    return com.torvevo.hebtv.utils.HttpUtils.requestGet(uploadToJoinUrl, params, rein);
    }
	public static String sendToJoinDataPost(Parameters params,Rein rein ) {
        return com.torvevo.hebtv.utils.HttpUtils.sendFormData(uploadToJoinUrl, params, rein);
    }
	
	public static String getFormModleIdPost(Parameters params,Rein rein ) {
        return com.torvevo.hebtv.utils.HttpUtils.sendFormData(getFormModleIdUrl, params, rein);
    }

	/**
	 * 上传文件列表，每个文件都以 "file" 为参数名
	 * @param uploadList
	 * @param fileType
	 * @param activityId
	 * @param callBack
	 * 
	 */
	public static HttpHandler<String> uploadResource(List<File> uploadList,
			int fileType, int activityId, RequestCallBack<String> callBack) {
		// Each file is added under the same name "file", so the body carries one part per file. An
		// empty list still reaches sendPost.
		ReqParams params = new ReqParams();
		for (File file : uploadList) {
			params.addBodyParameter("file", file);
		}
		// fileType is passed through to send, which uses it to build the upload address.
		return sendPost("", params, callBack,fileType);
	}
	
	public static HttpHandler<String> uploadResourceSingleFile(File uploadFile,
			int fileType, int activityId, RequestCallBack<String> callBack) {
		// A single file is wrapped in a one-element list so that both upload entry points share a
		// single code path.
		List<File> uploadList = new ArrayList<File>();
		uploadList.add(uploadFile);
		
		return uploadResource(uploadList, fileType, activityId, callBack);
	}
	

	private static HttpHandler<String> sendPost(String action, RequestParams params,
			RequestCallBack<String> callBack,int fileType) {
		// An expiry of 0 makes getHttpUtils return the shared client instead of a new one.
		return send(HttpRequest.HttpMethod.POST, action, params,
				0, callBack,fileType);
	}

	private static HttpHandler<String> send(HttpRequest.HttpMethod method, String action,
			RequestParams params, long expiry, RequestCallBack<String> callBack,int fileType) {
		HttpUtils utils = getHttpUtils(expiry);
		// Worked example: fileType 2 gives uploadPicUrl + "2", ending in "...fileType=2".
		String url = uploadPicUrl+fileType;
		
		printUrl(url, params);
		// The xUtils call returns a handler for the request; the response reaches the caller
		// through callBack.
		return utils.send(method, url, params, callBack);
	}

	/** 从参数中取出参数拼接成URL访问网络，方便调试 */
	private static void printUrl(String url, RequestParams params) {
		// Only query-string parameters are printed. Body parameters such as uploaded files do not
		// appear, so an upload is logged as the bare address.
		StringBuffer sb = new StringBuffer();
		if (params != null) {
			List<NameValuePair> list = params.getQueryStringParams();
			if (list != null && list.size() > 0) {
				sb.append(QUERY_START);
				for (int i = 0; i < list.size(); i++) {
					NameValuePair pair = list.get(i);
					String key = pair.getName();
					String value = pair.getValue();
					// Each pair is written as key=value followed by "&". For example, a=1 and b=2
					// build "?a=1&b=2&" before trimming.
					sb.append(key + KEY_VALUE_SEPARATOR + value + PARAM_SEPARATOR);
				}
				// This removes the trailing "&". It is safe because the size check guarantees at
				// least one pair, and therefore at least one character, was appended.
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		Log.i("url", url + sb);
	}

	/**
	 * Lazily created client reused by every call that passes a non-positive expiry.
	 */
	private static HttpUtils utils;

	public static HttpUtils getHttpUtils(long expiry) {
		HttpUtils httpUtils;
		// A positive expiry builds a fresh client each time, with a pool of 5 threads and that
		// cache expiry. Zero or negative values fall through to the shared client, which is built
		// once with 30 * 1000 (30000), 10 threads and caching set to 0.
		if (expiry > 0) {
			httpUtils = new HttpUtils();
			httpUtils.configRequestThreadPoolSize(5);
			httpUtils.configUserAgent(getUserAgent());
			httpUtils.configCurrentHttpCacheExpiry(expiry);
		} else {
			if (utils == null) {
				utils = new HttpUtils(30 * 1000);
				utils.configRequestThreadPoolSize(10);
				utils.configUserAgent(getUserAgent());
				utils.configCurrentHttpCacheExpiry(0);
				utils.configDefaultHttpCacheExpiry(0);
			}
			httpUtils = utils;
		}

		return httpUtils;
	}

	public static String getUserAgent() {
		// The format fills the three %s slots with the OS release, the device manufacturer and the
		// build id, in that order.
		return String.format("PandaMTV (Linux; Android %s; %s Build/%s)",
				Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);
	}

	/**
	 * These overloads accept any Object and convert it with String.valueOf. For example, 42
	 * becomes "42", and a null value becomes the text "null".
	 */
	static class ReqParams extends RequestParams {
		public void addBodyParameter(String key, Object value) {
			super.addBodyParameter(key, String.valueOf(value));
		}

		public void addQueryStringParameter(String key, Object value) {
			super.addQueryStringParameter(key, String.valueOf(value));
		}

	}
}
