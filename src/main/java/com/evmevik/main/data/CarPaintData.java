/*
 * Paint offer payload: untyped image and shop lists, int prices and discounts (fivePrice,
 * sevenPrice, paint, all), and care and driver fee texts. Each scalar field is public and also has
 * a get/set pair that only reads or writes it, so field access and the accessors are
 * interchangeable; the two lists have no accessors.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class CarPaintData implements BaseData {

	private static final long serialVersionUID = 1L;

	public List imgList = new ArrayList();
	/**
	 * Declared as ArrayList, unlike imgList, so callers can use ArrayList-only methods without a
	 * cast.
	 */
	public ArrayList shopList = new ArrayList();
	public int fivePrice;
	public int sevenPrice;
	public String careContent;
	public int driverFee;
	public String driverFeeContent;
	public int paintPrice;
	public int paintDisc;
	public int allPrice;
	public int allDisc;

	public int getFivePrice() {
		return fivePrice;
	}

	public void setFivePrice(int fivePrice) {
		this.fivePrice = fivePrice;
	}

	public int getSevenPrice() {
		return sevenPrice;
	}

	public void setSevenPrice(int sevenPrice) {
		this.sevenPrice = sevenPrice;
	}

	public String getCareContent() {
		return careContent;
	}

	public void setCareContent(String careContent) {
		this.careContent = careContent;
	}

	public int getDriverFee() {
		return driverFee;
	}

	public void setDriverFee(int driverFee) {
		this.driverFee = driverFee;
	}

	public String getDriverFeeContent() {
		return driverFeeContent;
	}

	public void setDriverFeeContent(String driverFeeContent) {
		this.driverFeeContent = driverFeeContent;
	}

	public int getPaintPrice() {
		return paintPrice;
	}

	public void setPaintPrice(int paintPrice) {
		this.paintPrice = paintPrice;
	}

	public int getPaintDisc() {
		return paintDisc;
	}

	public void setPaintDisc(int paintDisc) {
		this.paintDisc = paintDisc;
	}

	public int getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(int allPrice) {
		this.allPrice = allPrice;
	}

	public int getAllDisc() {
		return allDisc;
	}

	public void setAllDisc(int allDisc) {
		this.allDisc = allDisc;
	}

}
