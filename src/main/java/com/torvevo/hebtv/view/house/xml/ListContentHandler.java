/*
 * SAX handler that builds a Content for each CONTENT element, matched by qName, and appends it to
 * the list from getListContent when that element closes. Child elements set fields by the
 * inherited tag. Exceptions in either callback are printed and swallowed, so one bad element does
 * not stop parsing.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.utils.BaseDefaultHandler;
import com.torvevo.hebtv.view.house.bean.Content;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ListContentHandler extends BaseDefaultHandler {

	private List<Content> ListContent;
	
	/**
	 * Returns the Content being built, which is null before the first CONTENT and after each one
	 * closes.
	 */
	public Content getContent() {
		return content;
	}

	private Content content;
	

	public List<Content> getListContent() {
		return ListContent;
	}

	@Override
	public void startDocument() throws SAXException {
		ListContent=new ArrayList<Content>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try {
			if(qName.equals("CONTENT")) {
				content = new Content();
			}
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		try {
			if(tag!=null) {
				String data = buffer.toString();
				if(data!=null) {
					
					if(tag.equals("CID")) {
						content.setCID(data.trim());
					}else if(tag.equals("TITLE")) {
						// TITLE keeps its surrounding whitespace, unlike the trimmed ID, image,
						// time and URL fields.
						content.setTITLE(data);
					}else if(tag.equals("IMG")) {
						content.setIMG(data.trim());
					}else if(tag.equals("PRIIMG")) {
						content.setPRIIMG(data.trim());
					}else if(tag.equals("CREATE_TIME")) {
						content.setCREATE_TIME(data.trim());
					}else if(tag.equals("INTRO")) {
						// Not trimmed; "a&nbsp;b<br/>c" becomes "a b", a newline, then "c".
						content.setINTRO(data.replace("&nbsp;", " ").replace("<br/>", "\n"));
					}else if(tag.equals("PLAY_URL")) {
						content.setPLAY_URL(data.trim());
					} 
				}
			}
			// An exception in an earlier field's callback skips only that call, so the CONTENT is
			// still appended, possibly with that field unset.
			if(qName.equals("CONTENT")) {
				ListContent.add(content);
				content=null;
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
