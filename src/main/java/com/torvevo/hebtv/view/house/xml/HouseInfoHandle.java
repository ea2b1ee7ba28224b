/*
 * SAX handler that turns each INFO element into a HouseInfoModle and gathers them in the list
 * returned by getInfoList. startDocument resets the list and startElement begins a new model when
 * INFO opens. endElement sets one field per closing child element, chosen by the inherited tag,
 * then appends the model when INFO closes.
 */
package com.torvevo.hebtv.view.house.xml;

import com.torvevo.hebtv.utils.BaseDefaultHandler;
import com.torvevo.hebtv.view.house.modle.HouseInfoModle;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HouseInfoHandle extends BaseDefaultHandler{
	
	private HouseInfoModle houseInfoModle;
	/**
	 * This list is null until startDocument runs, then holds each INFO model of the current
	 * document in document order.
	 */
	private List<HouseInfoModle> infoList;
	

	public List<HouseInfoModle> getInfoList() {
		return infoList;
	}

	@Override
	public void startDocument() throws SAXException {
		infoList=new ArrayList<HouseInfoModle>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("INFO".equals(localName)){
			
			houseInfoModle=new HouseInfoModle();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The untrimmed buffer text is read once and each branch trims it; a tag that matches no
		// branch leaves the model unchanged.
		String houseData = buffer.toString();
		if("CAT_NAME".equals(tag)){
			houseInfoModle.setCat_name(houseData.trim());
		}else if("PRICE".equals(tag)){
			houseInfoModle.setPrice(houseData.trim());
			System.out.println("houseInfoModle==="+houseInfoModle.getPrice());
		}else if("OPENING".equals(tag)){
			houseInfoModle.setOpening(houseData.trim());
		}else if("PAYROOM".equals(tag)){
			houseInfoModle.setPayroom(houseData.trim());
		}else if("DEVELOPERS".equals(tag)){
			houseInfoModle.setDevelopers(houseData.trim());
		}else if("INVESTOR".equals(tag)){
			houseInfoModle.setInvestor(houseData.trim());
		}else if("PROPERTY".equals(tag)){
			houseInfoModle.setProperty(houseData.trim());
		}else if("PROPERTY_TYPE".equals(tag)){
			houseInfoModle.setProperty_type(houseData.trim());
		}else if("BUILDING_TYPE".equals(tag)){
			houseInfoModle.setBuilding_type(houseData.trim());
		}else if("DECORATE_TYPE".equals(tag)){
			houseInfoModle.setDecorate_type(houseData.trim());
		}else if("COVER".equals(tag)){
			houseInfoModle.setCover(houseData.trim());
		}else if("BUILDING".equals(tag)){
			houseInfoModle.setBuilding(houseData.trim());
		}else if("FAMILYS".equals(tag)){
			houseInfoModle.setFamilys(houseData.trim());
		}else if("STALL".equals(tag)){
			houseInfoModle.setStall(houseData.trim());
		}else if("VOLUME".equals(tag)){
			houseInfoModle.setVolume(houseData.trim());
		}else if("VII".equals(tag)){
			houseInfoModle.setVii(houseData.trim());
		}else if("TRAFFIC".equals(tag)){
			houseInfoModle.setTraffic(houseData.trim());
		}else if("ADDRESS".equals(tag)){
			houseInfoModle.setAddress(houseData.trim());
		}else if("TYPE".equals(tag)){
			// TYPE is the only numeric field here: its trimmed text goes through the inherited
			// parseInt and is stored as the show state.
			houseInfoModle.setShowState(parseInt(houseData.trim()));
		}else if("TELEPHONE".equals(tag)){
			houseInfoModle.setTelephone(houseData.trim());
		}
		// Fields can be set only between INFO's start and end, because the model is created at the
		// start and set to null here after being added.
		if("INFO".equals(localName)){
			infoList.add(houseInfoModle);
			houseInfoModle=null;
		}
		super.endElement(uri, localName, qName);
	}
	
	

}
