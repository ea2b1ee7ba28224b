/*
 * Describes one channel entry as a type code, taken from the constants below, plus a position in
 * the user's own list, a list position and editable and sortable flags. Every constructor except
 * the no-arg one goes through init and fills omitted arguments with -1 for the position and 1 for
 * each flag.
 */
package com.torvevo.hebtv.bean;

/**
 * @Description: 新闻栏目Java Bean类
 * 
 */
public class HomeMainChannel {

	/**
	 * Type codes run from 1 to 29 with no duplicates, unlike the type codes in Content.
	 */
	public static final int NEWS = 1;
	public static final int HE_NEWS = 2;
	public static final int LIVE = 3;
	public static final int VOD = 4;
	public static final int BAOLIAO = 5;
	public static final int GALLERY = 6;
	public static final int TOPIC = 7;
	public static final int NET_HE = 8;
	public static final int CCTV = 9;
	public static final int HE_STAR = 10;
	public static final int HE_ECNOMIC = 11;
	public static final int HE_AGURICULTURE = 12;
	public static final int DORAMA = 13;
	public static final int YUMMY = 14;
	public static final int TRAFFIC = 15;
	public static final int HE_CITY = 16;
	public static final int HE_MOVIE = 17;
	public static final int HE_CHILDREN = 18;
	public static final int HE_PUBLIC = 19;
	public static final int SJ_SHOPPING = 20;
	public static final int FORUM = 21;
	public static final int GAME = 22;
	public static final int VOTE = 23;
	public static final int REGISTER = 24;
	public static final int TICKIT = 25;
	public static final int CAPTURE = 26;
	public static final int SHAKE = 27;
	public static final int CARFANS = 28;
	public static final int HUODONG = 29;


	private int type; // 栏目的类型
	/**
	 * -1 is the default both for the no-arg constructor and for constructors that omit this
	 * argument.
	 */
	private int mineSort = -1; // 栏目在我的频道中的排序
	private int listSort;
	/**
	 * editable and sortable default to 1. The no-arg constructor keeps these field defaults, while
	 * type and listSort stay 0.
	 */
	private int editable = 1;
	private int sortable = 1;

	public HomeMainChannel() {

	}

	public HomeMainChannel(int channelType) {
		init(channelType, -1, 1, 1);
	}

	public HomeMainChannel(int channelType, int channelMineSort) {
		init(channelType, channelMineSort, 1, 1);
	}

	public HomeMainChannel(int channelType, int channelMineSort, int channelEditable) {
		init(channelType, channelMineSort, channelEditable, 1);
	}

	public HomeMainChannel(int channelType, int channelMineSort, int channelEditable,
					int channelSortable) {
		init(channelType, channelMineSort, channelEditable, channelSortable);
	}

	/**
	 * Goes through setType so listSort is initialised from the type, but assigns mineSort
	 * directly.
	 */
	private void init(int channelType, int channelMineSort, int channelEditable,
					  int channelSortable) {
		setType(channelType);
		this.mineSort = channelMineSort;
		setEditable(channelEditable);
		setSortable(channelSortable);
	}

	/**
	 * Also resets listSort to the new type and overwrites any earlier list position: type 5 gives
	 * listSort 5.
	 */
	public void setType(int value) {
		type = value;
		listSort = type;
	}

	public int getType() {
		return type;
	}

	public void setMineSort(int value) {
		mineSort = value;
	}

	public int getMineSort() {
		return mineSort;
	}

	/**
	 * There is no setter, so listSort changes only through setType and always equals the last type
	 * set, or 0 before any.
	 */
	public int getListSort() {
		return listSort;
	}

	public void setEditable(int value) {
		editable = value;
	}

	public int getEditable() {
		return editable;
	}

	public void setSortable(int value) {
		sortable = value;
	}

	public int getSortable() {
		return sortable;
	}

}
