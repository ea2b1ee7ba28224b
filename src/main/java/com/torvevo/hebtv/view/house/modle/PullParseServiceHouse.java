/*
 * Reads a UTF-8 XML stream with a pull parser and builds a HousesSetModel from it: the text of
 * each name element goes into a string list begun at areas, and each range's start and end go into
 * a PricerangeModle list begun at pricerange. The two lists are attached to the model only when
 * the closing zjghouses tag is reached. Parse and I/O errors are printed, and whatever model
 * exists at that point is returned.
 */
package com.torvevo.hebtv.view.house.modle;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * 楼盘分析xml数据
 */
public class PullParseServiceHouse {
	public static HousesSetModel getXmlInfo(InputStream inputStream) {
		HousesSetModel hsm = null;
		List<String> lists = null;
		List<PricerangeModle> listp = null;
		PricerangeModle pr = null;

		// 得到PULL解析器
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 设置要解析的文件和字符编码
			parser.setInput(inputStream, "UTF-8");
			// 触发第一个事件
			int eventType = parser.getEventType();
			// 一直解析，直到XML文件的尽头
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 如果是文档开始事件，实例化各个集合
				case XmlPullParser.START_DOCUMENT:
					hsm = new HousesSetModel();
					break;
				case XmlPullParser.START_TAG:
					if ("areas".equals(parser.getName())) {
						lists = new ArrayList<String>();
					}
					if ("name".equals(parser.getName())) {
						// A name element must come after an areas element, since the list is only
						// created there.
						lists.add(parser.nextText());
					}
					if ("pricerange".equals(parser.getName())) {
						listp = new ArrayList<PricerangeModle>();

					}

					if ("range".equals(parser.getName())) {
						// 于是每次获得相应的标签时都创建一个新的PricerangeModle对象
						pr = new PricerangeModle();
					}
					if ("start".equals(parser.getName())) {
						String start = parser.nextText();
						// Empty text becomes 0, so <start></start> gives 0 and <start>500</start>
						// gives 500.
						pr.rangStart = start.equals("") ? 0 : Integer
								.parseInt(start);
					}
					if ("end".equals(parser.getName())) {
						String end = parser.nextText();
						pr.rangEnd = end.equals("") ? 0 : Integer
								.parseInt(end);
						// A range joins the list only when its end is read, so end must follow
						// start inside each range.
						listp.add(pr);// 每封装一个PricerangeModle对象就加入集合
					}

					break;
				// 如果遇到结束标签，给PricerangeModle赋isLastRange标识 给HousesSetModel赋集合值
				case XmlPullParser.END_TAG:
					// pr still refers to the most recently parsed range, so closing pricerange
					// marks that final range as the last one.
					if ("pricerange".equals(parser.getName()) && pr != null) {
						pr.setLastRange(true);
					}

					// Ranges and names read after this closing tag never reach the model, because
					// the lists are only handed over here.
					if ("zjghouses".equals(parser.getName())) {
						hsm.setLists(lists);
						hsm.setListp(listp);
					}
					break;
				}
				// 继续浏览下一个标签
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hsm;
	}

}
