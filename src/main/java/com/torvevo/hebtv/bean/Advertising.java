package com.torvevo.hebtv.bean;

import java.util.List;

/**
 * The adverts of a strategy (lists before, during pause, after and in the middle of the video, and the
 * mid-roll time in seconds), and one advert of those lists.
 */
public class Advertising {
	private List<Advertising> adsBFQ;
	private List<Advertising> adsZT;
	private List<Advertising> adsBFH;
	private List<Advertising> adsBFZ;
	/** Seconds into the video for the mid-roll, as the server sends it. */
	private String bfzTime;

	private String adURl;
	private int duration;
	private String redirect;
	private int advertisementId;

	public List<Advertising> getAdsBFQ() {
		return adsBFQ;
	}

	public void setAdsBFQ(List<Advertising> adsBFQ) {
		this.adsBFQ = adsBFQ;
	}

	public List<Advertising> getAdsZT() {
		return adsZT;
	}

	public void setAdsZT(List<Advertising> adsZT) {
		this.adsZT = adsZT;
	}

	public List<Advertising> getAdsBFH() {
		return adsBFH;
	}

	public void setAdsBFH(List<Advertising> adsBFH) {
		this.adsBFH = adsBFH;
	}

	public List<Advertising> getAdsBFZ() {
		return adsBFZ;
	}

	public void setAdsBFZ(List<Advertising> adsBFZ) {
		this.adsBFZ = adsBFZ;
	}

	/** The mid-roll time in seconds; 0 when absent or not a number. */
	public int getBfzTime() {
		try {
			return bfzTime == null ? 0 : Integer.parseInt(bfzTime.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setBfzTime(String bfzTime) {
		this.bfzTime = bfzTime;
	}

	public String getAdURl() {
		return adURl;
	}

	public void setAdURl(String adURl) {
		this.adURl = adURl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public int getAdvertisementId() {
		return advertisementId;
	}

	public void setAdvertisementId(int advertisementId) {
		this.advertisementId = advertisementId;
	}
}
