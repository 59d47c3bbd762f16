/*
 * Holds one goods line of an order: product id, name, image, quantity, price and points, state and
 * code values, payment status, shipping details, an order_id and two further flags. Values are
 * stored as set, with no parsing or checks, and the object can be serialized inside an
 * OrderDetailEntity's goods list.
 */
package com.valnofen.alliance.my.entity;

import java.io.Serializable;

/**
 * One goods line of an order.
 */
public class OrderGoodsDetailEntity implements Serializable {

	/**
	 * Fixed at 1 so lines serialized inside an order keep a stable class identity when members are
	 * added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every data field is a String, so a quantity of "2" or a price of "9.90" passes through
	 * untouched; any arithmetic must parse it first.
	 */
	private String goodsId;
	private String goodsName;
	private String goodsImg;
	private String goodsNum;
	private String goodsPrice;
	private String integral;
	private String state;
	private String code;
	private String payStatus;
	private String expressNo;
	private String express_name;
	private String express_content;
	private String order_id;
	private String allowComment;
	private String exchange_integral;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getExpress_name() {
		return express_name;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public String getExpress_content() {
		return express_content;
	}

	public void setExpress_content(String express_content) {
		this.express_content = express_content;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setAllowComment(String allowComment) {
		this.allowComment = allowComment;
	}

	public void setExchange_integral(String exchange_integral) {
		this.exchange_integral = exchange_integral;
	}
}
