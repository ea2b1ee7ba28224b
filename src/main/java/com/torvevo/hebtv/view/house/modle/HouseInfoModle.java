/*
 * Plain data holder for one property listing: a set of text attributes plus an int showState, each
 * with a getter and a setter, and a toString that prints every field. No field is checked or
 * converted here, so all values come out exactly as they were set. The string fields stay null and
 * showState stays 0 until their setters are called. Because price, opening, volume and the other
 * figures are held as String, callers that compare or sort them must parse them.
 */
package com.torvevo.hebtv.view.house.modle;

/**
 * 房产公用模型
 * 
 */
public class HouseInfoModle {
	private String telephone;
	private String address;
	private String vii;
	private String traffic;
	private String cat_name;
	/**
	 * Kept as text, so a blank or non-numeric price is stored as given and doesn't fail here.
	 */
	private String price;
	private String opening;
	private String payroom;
	private String developers;
	private String investor;
	private String property;
	private String property_type;
	private String building_type;
	private String decorate_type;
	private String cover;
	private String building;
	private String familys;
	private String stall;
	private String volume;
	/**
	 * The only non-string field; its default of 0 is what an unset state reads as.
	 */
	private int showState;
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public int getShowState() {
		return showState;
	}
	public void setShowState(int showState) {
		this.showState = showState;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getVii() {
		return vii;
	}
	public void setVii(String vii) {
		this.vii = vii;
	}
	public String getTraffic() {
		return traffic;
	}
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOpening() {
		return opening;
	}
	public void setOpening(String opening) {
		this.opening = opening;
	}
	public String getPayroom() {
		return payroom;
	}
	public void setPayroom(String payroom) {
		this.payroom = payroom;
	}
	public String getDevelopers() {
		return developers;
	}
	public void setDevelopers(String developers) {
		this.developers = developers;
	}
	public String getInvestor() {
		return investor;
	}
	public void setInvestor(String investor) {
		this.investor = investor;
	}
	public String getProperty_type() {
		return property_type;
	}
	public void setProperty_type(String property_type) {
		this.property_type = property_type;
	}
	public String getBuilding_type() {
		return building_type;
	}
	public void setBuilding_type(String building_type) {
		this.building_type = building_type;
	}
	public String getDecorate_type() {
		return decorate_type;
	}
	public void setDecorate_type(String decorate_type) {
		this.decorate_type = decorate_type;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public String getFamilys() {
		return familys;
	}
	public void setFamilys(String familys) {
		this.familys = familys;
	}
	public String getStall() {
		return stall;
	}
	public void setStall(String stall) {
		this.stall = stall;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}	
	/**
	 * The fields print in a different order from their declaration, showState first and telephone
	 * last; null fields print as "null" through string concatenation.
	 */
	public String toString() {
		return "HouseInfoModle [showState=" + showState + ", cat_name="
				+ cat_name + ", price=" + price + ", opening=" + opening
				+ ", payroom=" + payroom + ", developers=" + developers
				+ ", investor=" + investor + ", property=" + property
				+ ", property_type=" + property_type + ", building_type="
				+ building_type + ", decorate_type=" + decorate_type
				+ ", cover=" + cover + ", building=" + building + ", familys="
				+ familys + ", stall=" + stall + ", volume=" + volume
				+ ", address=" + address + ", vii=" + vii + ", traffic="
				+ traffic + ", telephone=" + telephone + "]";
	}
	
}
