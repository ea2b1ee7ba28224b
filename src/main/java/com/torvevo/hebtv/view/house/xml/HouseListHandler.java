/*
 * SAX handler that builds a HouseList for each CATEGORIES element and collects them in the list
 * returned by getHouselistss. A new object starts when CATEGORIES opens. Each closing child
 * element sets one field chosen by the inherited tag, and the object is appended and its reference
 * cleared when CATEGORIES closes.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.utils.BaseDefaultHandler;
import com.torvevo.hebtv.view.house.bean.HouseList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HouseListHandler extends BaseDefaultHandler{
	
	private List<HouseList> listhouse;
	private HouseList  houseList;
	public List<HouseList> getHouselistss() {
		return listhouse;
	}
	@Override
	public void startDocument() throws SAXException {
		listhouse=new ArrayList<HouseList>();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("CATEGORIES".equals(localName)){
			houseList=new HouseList();
			}
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Unlike HouseHandler, this handler keeps LONGITUDEL and LATITUDE as trimmed strings; only
		// STATE is converted, through the inherited parseInt.
		String houseData = buffer.toString();
		if("CATID".equals(tag)){
			houseList.setId(houseData.trim());
		}else if("CAT_NAME".equals(tag)){
			houseList.setCAT_NAME(houseData.trim());
		}else if("IMG".equals(tag)){
			houseList.setIMG(houseData.trim());
		}else if("BIGIMG".equals(tag)){
			houseList.setBIGIMG(houseData.trim());
		}else if("LONGITUDEL".equals(tag)){
			houseList.setLONGITUDEL(houseData.trim());
		}else if("LATITUDE".equals(tag)){
			houseList.setLATITUDE(houseData.trim());
		}else if("JIANJIE".equals(tag)){
			houseList.setJIANJIE(houseData.trim());
		}else if("PRICE".equals(tag)){
			houseList.setPRICE(houseData.trim());
		}else if("TELEPHONE".equals(tag)){
			houseList.setTELEPHONE(houseData.trim());
		}else if("STATE".equals(tag)){
			houseList.setSTATE(parseInt(houseData.trim()));
		}
		// Field tags are expected inside a CATEGORIES element, since houseList is null outside it.
		if("CATEGORIES".equals(localName)){
			listhouse.add(houseList);
			houseList=null;
		}
		super.endElement(uri, localName, qName);
	}

	
}
