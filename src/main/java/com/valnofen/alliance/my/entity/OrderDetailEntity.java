/*
 * Holds one order's header values, the receiver's name, phone and address, two server flags, its
 * goods lines and an address map, with a getter and setter per field. Values are stored exactly as
 * set: the class parses, checks and computes nothing, so amounts, points and fees stay strings. It
 * can travel as a single serialized object only while the goods list and the address map hold
 * serializable contents too.
 */
package com.valnofen.alliance.my.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An order, passed under "data" from the order lists to the order detail screens.
 */
public class OrderDetailEntity implements Serializable {

	/**
	 * Pinned at 1 so the serialized form keeps the same class identity as members are added;
	 * otherwise Java derives one from the class shape and rejects objects written by a differently
	 * shaped class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Scalar order values are kept as raw strings, e.g. an amount of "12.50" is stored and
	 * returned unchanged, with no number check or formatting.
	 */
	private String orderId;
	private String orderNum;
	private String orderTime;
	private String orderStatus;
	private String order_amount;
	private String goodsAmount;
	private String pay_id;
	private String recvName;
	private String recvTel;
	private String recvAddress;
	private String integral;
	private String shippingFee;
	private String postscript;
	private String allow_return_order;
	private String allow_pay;
	/**
	 * Each element is an OrderGoodsDetailEntity, itself Serializable; the setter stores the given
	 * list object by plain assignment, so later changes made through that list show up here.
	 */
	private List<OrderGoodsDetailEntity> goodsList;
	/**
	 * Raw Map with no key or value types, stored as given; serializing this entity fails unless
	 * the map class and everything in it are serializable.
	 */
	private Map addressInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getRecvName() {
		return recvName;
	}

	public void setRecvName(String recvName) {
		this.recvName = recvName;
	}

	public String getRecvTel() {
		return recvTel;
	}

	public void setRecvTel(String recvTel) {
		this.recvTel = recvTel;
	}

	public String getRecvAddress() {
		return recvAddress;
	}

	public void setRecvAddress(String recvAddress) {
		this.recvAddress = recvAddress;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public String getAllow_return_order() {
		return allow_return_order;
	}

	public void setAllow_return_order(String allow_return_order) {
		this.allow_return_order = allow_return_order;
	}

	public String getAllow_pay() {
		return allow_pay;
	}

	public void setAllow_pay(String allow_pay) {
		this.allow_pay = allow_pay;
	}

	public List<OrderGoodsDetailEntity> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoodsDetailEntity> goodsList) {
		this.goodsList = goodsList;
	}

	public Map getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(Map addressInfo) {
		this.addressInfo = addressInfo;
	}
}
