/*
 * SAX handler that makes a HouseTrends for each CATEGORIE element and collects them in the list
 * returned by getHouseTrendsList. Each object takes its id, name and image from the child
 * elements.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.utils.BaseDefaultHandler;
import com.torvevo.hebtv.view.house.modle.HouseTrends;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HouseTrendsListHandle extends BaseDefaultHandler{
	
	private List<HouseTrends> houseList;
	private HouseTrends houseTrends;
	public List<HouseTrends> getHouseTrendsList() {
		return houseList;
	}
	@Override
	public void startDocument() throws SAXException {
		houseList=new ArrayList<HouseTrends>();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("CATEGORIE".equals(localName)){
			houseTrends=new HouseTrends();
		}
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String houseData = buffer.toString();
		if("CATID".equals(tag)){
			// Integer.parseInt is called directly, so " 12 " trims to 12, while empty or
			// non-numeric text throws NumberFormatException out of this method.
			houseTrends.setSid(Integer.parseInt(houseData.trim()));
		}else if("CAT_NAME".equals(tag)){
			houseTrends.setCat_name(houseData.trim());
		}else if("IMG".equals(tag)){
			houseTrends.setImag(houseData.trim());
		}
		// The object is appended only when CATEGORIE closes, then cleared so the next CATEGORIE
		// starts a fresh one.
		if("CATEGORIE".equals(localName)){
			houseList.add(houseTrends);
			houseTrends=null;
		}
		super.endElement(uri, localName, qName);
	}
	
	

}
