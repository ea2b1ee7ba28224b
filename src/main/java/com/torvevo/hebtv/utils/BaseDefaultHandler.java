/*
 * Provides a SAX base handler that records the current element's local name in tag and gathers
 * that element's text in buffer, skipping chunks that are exactly "\n". Each end tag empties
 * buffer and clears tag. A subclass that reads buffer in its own endElement must therefore do so
 * before calling super.endElement. parseInt and parseDouble return 0 for empty, blank or
 * unparseable input.
 */
package com.torvevo.hebtv.utils;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 默认Handler解析
 */
public abstract class BaseDefaultHandler extends DefaultHandler {

	/** 临时变量,节点标记  **/
	public String tag;

	// 开始节点
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		super.startElement(uri, localName, qName, attributes);
	}
	/** 临时变量,记录节点中包含的值  **/
	public StringBuilder buffer = new StringBuilder();	
	// 赋值
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// tag is null between an end tag and the next start tag, so text there is not collected.
		if (tag != null) {
			String value = new String(ch, start, length);
			// 忽略换行
			if (!"\n".equals(value)) {
				buffer.append(value);
			}
		}
		super.characters(ch, start, length);
	}

	// 解析节点结束
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 清理操作
		buffer.delete(0, buffer.capacity());
		// Both buffer and tag are reset at each end tag.
		tag = null;
		super.endElement(uri, localName, qName);
	}	
	
	public int parseInt(String s) {
		int value = 0;
		// Example: " 12 " passes this check, but Integer.parseInt rejects the spaces, so the
		// result is 0.
		if (!TextUtils.isEmpty(s) && !s.trim().equals("")) {							
			try {
				value = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
		}
		return value;
	}
	
	public double parseDouble(String s) {
		double value = 0;
		// Double.parseDouble trims surrounding whitespace, so " 1.5 " gives 1.5, while "abc" gives
		// 0.
		if (!TextUtils.isEmpty(s) && !s.trim().equals("")) {							
			try {
				value = Double.parseDouble(s);
			} catch (NumberFormatException e) {
			}
		}
		return value;
	}
}
