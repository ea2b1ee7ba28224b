/*
 * SAX handler that turns each ALBUM element into an Advertisement and collects them in the list
 * read through getadvertisementList after parsing. startDocument creates the list and startElement
 * starts a new object at each ALBUM. endElement fills that object's fields from the inherited
 * buffer and tag, then appends it when ALBUM closes.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.utils.BaseDefaultHandler;
import com.torvevo.hebtv.view.house.bean.Advertisement;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdvertisementHandler extends BaseDefaultHandler{

	/**
	 * This list is null until a parse begins and is created fresh in startDocument, so each parse
	 * starts with an empty list.
	 */
	private List<Advertisement> advertisementList;
	private Advertisement advertisement;

	public List<Advertisement> getadvertisementList() {
		return advertisementList;
	}


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		advertisementList=new ArrayList<Advertisement>();
		
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ALBUM".equals(localName)) {
			
			advertisement=new Advertisement();
		}
		super.startElement(uri, localName, qName, attributes);
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Field elements are expected inside an ALBUM, because advertisement is non-null only
		// between that element's start and end.
		String xmlData = buffer.toString().trim();
		if("ALBUMID".equals(tag)){
			advertisement.setAdvertisement_id(xmlData);
		}else if("ALBUMNAME".equals(tag)){
			advertisement.setAdvertisement_name(xmlData);
		}else if("IMAGE".equals(tag)){
			advertisement.setAdvertisement_image_URL(xmlData);
		}else if("URL".equals(tag)){
			advertisement.setAdvertisement_URL(xmlData);
		}
		if ("ALBUM".equals(localName)) {
			
			advertisementList.add(advertisement);
			advertisement=null;
		}
		super.endElement(uri, localName, qName);
	}
	
	

}
