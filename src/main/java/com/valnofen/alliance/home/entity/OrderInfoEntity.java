/*
 * Serializable holder for the summary of a placed order. It is filled field by field through
 * setters so it can be passed on as one extra.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * The summary of an order just placed, passed on as "orderinfo".
 */
public class OrderInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addressCon;
	private String goodsImg;
	private String goodsName;
	private String goodsNum;
	private String goodsPrice;
	/**
	 * order_id and order_sn are kept as two separate values.
	 */
	private String order_id;
	private String order_sn;
	private String rematrk;
	private String shipping_fee;
	private String userName;
	private String userPhone;
	/**
	 * Amounts are kept as strings, so this class does no numeric parsing or formatting.
	 */
	private String total;

	public void setAddressCon(String addressCon) {
		this.addressCon = addressCon;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setRematrk(String rematrk) {
		this.rematrk = rematrk;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
