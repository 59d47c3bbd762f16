/*
 * Serializable holder for one cart group: a dealer with its goods lines and coupons, plus two
 * nested Serializable types for those. All values are kept as strings except two selection
 * booleans, isGroupSelected for the dealer and isChildSelected for each line. The lists start
 * empty, and setGoods/setCoupons replace the list object itself, so a caller still holding the old
 * list no longer affects the bean.
 */
package com.valnofen.alliance.pagehome.views.shop;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One dealer of the shopping cart (a group of the cart list), with its goods and coupons.
 * A dealer without goods keeps an empty list, so the list shows it with no children.
 */
public class ShoppingCartBean implements Serializable {

	/**
	 * Explicit id, so the serialized form does not rely on a default computed from the class's
	 * members.
	 */
	private static final long serialVersionUID = 1L;

	private String merchantName;
	private String merID;
	private String freight;
	/**
	 * Selection of the whole dealer group, kept apart from each Goods' isChildSelected; nothing in
	 * this class keeps the two in step.
	 */
	private boolean isGroupSelected;
	/**
	 * Starts non-null, so a new bean has an empty list; setGoods(null) would replace it with null.
	 */
	private ArrayList<Goods> goods = new ArrayList<Goods>();
	/**
	 * Same as goods: empty at first, replaced wholesale by setCoupons.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerID() {
		return merID;
	}

	public void setMerID(String merID) {
		this.merID = merID;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public boolean isGroupSelected() {
		return isGroupSelected;
	}

	public void setIsGroupSelected(boolean isGroupSelected) {
		this.isGroupSelected = isGroupSelected;
	}

	public ArrayList<Goods> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<Goods> goods) {
		this.goods = goods;
	}

	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<Coupon> coupons) {
		this.coupons = coupons;
	}

	/** One cart line: a goods item of the dealer. */
	public static class Goods implements Serializable {

		private static final long serialVersionUID = 1L;

		/** cart record id (rec_id) */
		private String c_id;
		private String c_goodsid;
		private String g_name;
		private String g_img;
		/**
		 * Price is kept as text, so callers must parse it before any arithmetic.
		 */
		private String g_price;
		private String g_attr;
		/**
		 * Quantity is also text and must be parsed before it is multiplied with the price.
		 */
		private String num;
		/** "1" selectable, "0" not */
		private String status;
		/**
		 * The coupon chosen for this line, by id and display name; both are null until set.
		 */
		private String couponID;
		private String couponName;
		/**
		 * Per-line selection, false for a new line.
		 */
		private boolean isChildSelected;

		public String getC_id() {
			return c_id;
		}

		public void setC_id(String c_id) {
			this.c_id = c_id;
		}

		public String getC_goodsid() {
			return c_goodsid;
		}

		public void setC_goodsid(String c_goodsid) {
			this.c_goodsid = c_goodsid;
		}

		public String getG_name() {
			return g_name;
		}

		public void setG_name(String g_name) {
			this.g_name = g_name;
		}

		public String getG_img() {
			return g_img;
		}

		public void setG_img(String g_img) {
			this.g_img = g_img;
		}

		public String getG_price() {
			return g_price;
		}

		public void setG_price(String g_price) {
			this.g_price = g_price;
		}

		public String getG_attr() {
			return g_attr;
		}

		public void setG_attr(String g_attr) {
			this.g_attr = g_attr;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getCouponID() {
			return couponID;
		}

		public void setCouponID(String couponID) {
			this.couponID = couponID;
		}

		public String getCouponName() {
			return couponName;
		}

		public void setCouponName(String couponName) {
			this.couponName = couponName;
		}

		public boolean isChildSelected() {
			return isChildSelected;
		}

		public void setIsChildSelected(boolean isChildSelected) {
			this.isChildSelected = isChildSelected;
		}
	}

	/** A coupon of the dealer: thevalue off from max_amount up. */
	public static class Coupon implements Serializable {

		private static final long serialVersionUID = 1L;

		private String log_id;
		/**
		 * Both amounts are strings, so comparing them needs numeric parsing: as text, "100" sorts
		 * before "20".
		 */
		private String max_amount;
		private String thevalue;

		public String getLog_id() {
			return log_id;
		}

		public void setLog_id(String log_id) {
			this.log_id = log_id;
		}

		public String getMax_amount() {
			return max_amount;
		}

		public void setMax_amount(String max_amount) {
			this.max_amount = max_amount;
		}

		public String getThevalue() {
			return thevalue;
		}

		public void setThevalue(String thevalue) {
			this.thevalue = thevalue;
		}
	}
}
