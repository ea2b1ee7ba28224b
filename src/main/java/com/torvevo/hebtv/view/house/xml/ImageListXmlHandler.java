/*
 * A SAX handler that builds one Image per IMAGE element, taking the url and intro from that
 * element's URL and INTRO children. startDocument starts a fresh list on every parse. The text and
 * the current tag come from the base class's buffer and tag fields.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.bean.Image;
import com.torvevo.hebtv.utils.BaseDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 楼盘图集：每个 IMAGE 元素生成一个 Image，读取其中的 URL 和 INTRO。
 */
public class ImageListXmlHandler extends BaseDefaultHandler {

	private List<Image> imageList;
	private Image image;

	public List<Image> getImageList() {
		return imageList;
	}

	@Override
	public void startDocument() throws SAXException {
		imageList = new ArrayList<Image>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("IMAGE".equals(localName)) {
			image = new Image();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The text is trimmed before it is stored.
		String data = buffer.toString().trim();
		if ("URL".equals(tag)) {
			image.setUrl(data);
		} else if ("INTRO".equals(tag)) {
			image.setIntro(data);
		}
		if ("IMAGE".equals(localName)) {
			imageList.add(image);
			// Cleared after adding, so each IMAGE element starts with a new object.
			image = null;
		}
		super.endElement(uri, localName, qName);
	}
}
