/*
 * SAX handler that builds a single Content from a document. It creates the Content when
 * CONTENT_INFO opens and sets its fields as child elements close, keyed on the inherited tag. Both
 * callbacks print and swallow any exception, so a failure on one element does not stop parsing.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.utils.BaseDefaultHandler;
import com.torvevo.hebtv.view.house.bean.Content;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContentHandler extends BaseDefaultHandler {

	private Content content;
	
	public Content getContent() {
		return content;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try {
			if(qName.equals("CONTENT_INFO")) {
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
					
					// strip surrounding single quotes
					if(data.startsWith("'")&&data.endsWith("'")) {
						// For example, "'abc'" becomes "abc". A lone "'" gives substring(1, 0),
						// which throws and is swallowed below, so that value is dropped and
						// super.endElement is skipped for that element.
						data=data.substring(1,data.length()-1);
					}
					
					if(tag.equals("CID")) {
						content.setCID(data.trim());
					}else if(tag.equals("TITLE")) {
						content.setTITLE(data.trim());
					}else if(tag.equals("IMG")) {
						content.setIMG(data.trim());
					}else if(tag.equals("CREATE_TIME")) {
						content.setCREATE_TIME(data.trim());
					}else if(tag.equals("HITS")) {
						content.setHITS(data.trim());
					}else if(tag.equals("CAT_NAME")) {
						content.setCAT_NAME(data.trim());
					}else if(tag.equals("FULLTEXT")) {
						// Only the first FULLTEXT is kept, and its text is not trimmed:
						// "<P>a&nbsp;b</P>" becomes a tab, "a", a tab, "b", then a newline.
						if(content != null&&content.getFULLTEXT()==null){
							data = data.replace("<P>", "\t").replace("</P>", "\n").replace("&nbsp;", "\t");
							content.setFULLTEXT(data);
						}
					}else if(tag.equals("PLAY_URL")) {
						content.setPLAY_URL(data.trim());
					} 
				}
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
