/*
 * SAX handler that builds one House per CATEGORIE element and collects them in the list returned
 * by getHouselist. A new House starts when CATEGORIE opens. As each child element closes,
 * endElement routes the buffer text by the inherited tag to one setter, and the House is appended
 * when CATEGORIE closes.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.utils.BaseDefaultHandler;
import com.torvevo.hebtv.view.house.bean.House;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HouseHandler extends BaseDefaultHandler{
	
	
	private List<House> houseList;
	private House house;
	
	public List<House> getHouselist() {
		return houseList;
	}

	@Override
	public void startDocument() throws SAXException {
		houseList=new ArrayList<House>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("CATEGORIE".equals(localName)){
			
			house= new House();
			
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Text is trimmed per field. LONGITUDEL and LATITUDE go through the inherited parseDouble
		// and STATE through parseInt; the other fields stay strings.
		String houseData = buffer.toString();
		
		if("CATID".equals(tag)){
			house.setId(houseData.trim());
		}else if("CAT_NAME".equals(tag)){
			house.setTitle(houseData.trim());
		}else if("IMG".equals(tag)){
			house.setImg(houseData.trim());
		}else if("BIGIMG".equals(tag)){
			house.setBigimg(houseData.trim());
		}else if("JIANJIE".equals(tag)){
			house.setIntro(houseData.trim());
		}else if("LONGITUDEL".equals(tag)){
			house.setLongitude(parseDouble(houseData.trim()));
		}else if("LATITUDE".equals(tag)){
			house.setLatitude(parseDouble(houseData.trim()));
		}else if("PRICE".equals(tag)){
			house.setPrice(houseData.trim());
		}else if("TELEPHONE".equals(tag)){
			house.setTelephone(houseData.trim());
		}else if("STATE".equals(tag)){
			house.setState(parseInt(houseData.trim()));
		}else if("ADDRESS".equals(tag)){
			house.setAddress(houseData.trim());
		}
		// The reference is cleared after appending, so field tags are expected only inside a
		// CATEGORIE element.
		if("CATEGORIE".equals(localName)){
			houseList.add(house);
			house=null;
		}
		super.endElement(uri, localName, qName);
	}

}
