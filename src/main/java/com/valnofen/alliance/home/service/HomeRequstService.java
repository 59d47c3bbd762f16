/*
 * Builds request URLs for a mall server's app scripts and returns each raw response as a string.
 * Every request method follows the same path: it appends the shared base address, a script name
 * and an act value into a fresh StringBuffer, adds its arguments as URL-encoded query parameters
 * through enc, then hands the URL to HttpUtil.postRequest. Most pass null as the second argument;
 * order submission, registration and password reset pass a map of extra fields instead. Any
 * exception from encoding or the request is printed and swallowed, so callers get null rather than
 * an exception and must check for it. The only shared state is the lazily created singleton, and
 * nothing in the class requires the methods to be called in a particular order.
 */
package com.valnofen.alliance.home.service;

import com.valnofen.alliance.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Holds no per-instance state, so the instance returned by getInstance and any instance made
 * through the implicit public constructor behave the same.
 */
public class HomeRequstService {
	/**
	 * Stays null until the first getInstance call creates the shared instance.
	 */
	private static HomeRequstService instance = null;

	/**
	 * Returns the shared instance, creating it on the first call; later calls return that same
	 * object.
	 */
	public static HomeRequstService getInstance() {
		if (instance == null) {
			instance = new HomeRequstService();
		}
		return instance;
	}

	/**
	 * Encodes one query value as form-urlencoded text using UTF-8, so spaces, ampersands and
	 * non-ASCII text cannot split or corrupt the query string; for example a b&c becomes a+b%26c.
	 * String.valueOf turns a null argument into the four letters null, so a missing value is sent
	 * as that literal text rather than failing. The checked exception can come only from an
	 * unknown charset name.
	 */
	private static String enc(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Requests the home page data for one user from the new_home script; aigo_id identifies the
	 * caller here and in most requests below.
	 */
	public String initHomeDate(String aigo_id) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			// The base address ends with a slash, so the script name is appended directly; the
			// first parameter follows a question mark and each later one follows an ampersand.
			sb.append("http://app.mall.example/csj/app/").append("new_home.php").append("?act=index").append("&aigo_id=")
					.append(enc(aigo_id));
			// The whole request is carried in the URL query, and null is passed as the params map,
			// so no extra fields are supplied.
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here means either that the request threw and was caught, or that HttpUtil returned
		// null; the caller cannot tell which from this method.
		return result;
	}

	public String initTodayList(String aigo_id) {

		return null;
	}
	
	
	/**
	 * Fetches brand categories under a parent category; parent_id goes through enc like aigo_id,
	 * so a null parent is sent as the text null rather than omitted.
	 */
	public String initChinaCatDate(String aigo_id,String parent_id){
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_lib_common.php").append("?act=brand_cat")
			.append("&aigo_id=")
			.append(enc(aigo_id)).append("&parent_id=").append(enc(parent_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	

	/**
	 * Requests the n1 list from its own script, sending only aigo_id.
	 */
	public String initN1Date(String aigo_id) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_n1.php").append("?act=n1_list").append("&aigo_id=")
					.append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the paged goods list query for new_goods. page is an int appended straight into the
	 * URL because its digits and minus sign need no encoding, so page 2 yields page=2. The string
	 * filters keys and sort are encoded, so a search phrase like red tea arrives as red+tea.
	 */
	public String initChinaGoodsList(String aigo_id, String dealer_id, String cat_id, int page, String keys,
			String sort) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php").append("?act=goods_list")
					.append("&aigo_id=").append(enc(aigo_id)).append("&dealer_id=").append(enc(dealer_id))
					.append("&cat_id=").append(enc(cat_id)).append("&page=").append(page)
					.append("&keys=").append(enc(keys)).append("&sort=").append(enc(sort));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Requests one goods item's detail by goods_id from the same new_goods script as the list,
	 * changing only the act value.
	 */
	public String initGoodsDetail(String aigo_id, String goods_id) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php").append("?act=goods_show")
					.append("&aigo_id=").append(enc(aigo_id)).append("&goods_id=").append(enc(goods_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends a collect request for a goods item; url_type is encoded and passed on unchecked,
	 * leaving its meaning to the server.
	 */
	public String initChinaGoodsCollect(String aigo_id, String goods_id,
			String url_type) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_collect.php")
					.append("?act=collect_goods").append("&aigo_id=")
					.append(enc(aigo_id)).append("&goods_id=").append(enc(goods_id))
					.append("&url_type=").append(enc(url_type));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 添加商品到购物车
	 */
	public String addToCar(String aigo_id, String session_id, String goods_id,
			String goods_number, String goods_attr_ids) {
		// Adds goods to the cart identified by session_id together with aigo_id. goods_number and
		// goods_attr_ids are strings, so the caller formats the quantity and attribute list; enc
		// turns any separator in goods_attr_ids into a percent escape, for example a vertical bar
		// becomes %7C.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cart.php").append("?act=add")
					.append("&aigo_id=").append(enc(aigo_id)).append("&session_id=").append(enc(session_id))
					.append("&goods_id=").append(enc(goods_id)).append("&goods_number=")
					.append(enc(goods_number)).append("&goods_attr_ids=").append(enc(goods_attr_ids));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化评论信息
	 */
	public String initCommenDate(String aigo_id, String goods_id, String sel) {
		// Requests comments for one goods item filtered by sel, without a goods_type parameter;
		// the overload below sends the same act with goods_type added.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=goods_comment").append("&aigo_id=")
					.append(enc(aigo_id)).append("&goods_id=").append(enc(goods_id))
					.append("&sel=").append(enc(sel));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化评论信息
	 */
	public String initCommenDate(String aigo_id, String goods_id, String sel,
			String goods_type) {
		// Same goods_comment request as the three-argument overload, with goods_type placed before
		// sel in the query; the order of parameters in the query string does not change the set of
		// values sent.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=goods_comment").append("&aigo_id=")
					.append(enc(aigo_id)).append("&goods_id=").append(enc(goods_id))
					.append("&goods_type=").append(enc(goods_type))
					.append("&sel=").append(enc(sel));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Asks the new_dealer script for a dealer's exchange view; shopDetail further down calls the
	 * same script with act brand_dealer_show instead.
	 */
	public String exchangedealershow(String aigo_id,String dealer_id){
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_dealer.php").append("?act=exchange_dealer_show")
			.append("&aigo_id=").append(enc(aigo_id)).append("&dealer_id=").append(enc(dealer_id));
			
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Submits an order with every delivery field as its own query parameter. Each field is
	 * encoded, so an address containing spaces, commas or Chinese text arrives intact, and a null
	 * field such as an absent postscript is sent as the text null.
	 */
	public String commitOrder(String aigo_id, String province, String city,
			String district, String address, String consignee, String tel,
			String postscript, String session_id) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_order.php").append("?act=goods_order_submit")
					.append("&aigo_id=").append(enc(aigo_id)).append("&province=").append(enc(province)).append("&city=")
					.append(enc(city)).append("&district=").append(enc(district)).append("&address=").append(enc(address))
					.append("&consignee=").append(enc(consignee)).append("&tel=").append(enc(tel)).append("&postscript=")
					.append(enc(postscript)).append("&session_id=").append(enc(session_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Uses the same goods_order_submit act as commitOrder but puts only aigo_id in the URL and
	 * hands the caller's params map to HttpUtil.postRequest, so the order fields travel in that
	 * map. The map is passed as given, so its keys must match what the server expects for this
	 * act.
	 */
	public String newcommitOrder(String aigo_id, Map<String, Object> params) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_order.php").append("?act=goods_order_submit")
					.append("&aigo_id=").append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/**
	 * 按商家查看购物车信息
	 */

	public String initNewCarList(String aigo_id, String session_id) {
		// Lists the cart grouped by dealer using act list_by_dealer; initCarList below sends act
		// list with the same two parameters for the ungrouped view.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cart.php").append("?act=list_by_dealer")
					.append("&aigo_id=").append(enc(aigo_id)).append("&session_id=")
					.append(enc(session_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查看购物车信息
	 */

	public String initCarList(String aigo_id, String session_id) {
		// Same cart script and parameters as initNewCarList, differing only in the act value.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cart.php").append("?act=list")
					.append("&aigo_id=").append(enc(aigo_id)).append("&session_id=")
					.append(enc(session_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更改购物车数量
	 */
	public String updateCarList(String aigo_id, String session_id, String num) {

		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			// Sends every quantity change in one numbers parameter; num is encoded as a single
			// string, so the caller's format is passed on unchanged apart from escaping.
			sb.append("http://app.mall.example/csj/app/").append("new_cart.php").append("?act=update")
					.append("&aigo_id=").append(enc(aigo_id)).append("&session_id=")
					.append(enc(session_id)).append("&numbers=").append(enc(num));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 余额支付（不带验证码）
	 */
	public String aigoPay_new(String aigo_id, String order_id) {
		// Pays an order from the account balance without a verification code; initAigoPay sends
		// the same act with code appended.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_pay.php")
					.append("?act=aigo_money_pay").append("&aigo_id=")
					.append(enc(aigo_id)).append("&order_id=").append(enc(order_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 余额支付（带验证码）
	 */
	public String initAigoPay(String aigo_id, String order_id, String code) {
		// Same aigo_money_pay act as aigoPay_new, adding the verification code as the code
		// parameter.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_pay.php")
					.append("?act=aigo_money_pay").append("&aigo_id=")
					.append(enc(aigo_id)).append("&order_id=").append(enc(order_id))
					.append("&code=").append(enc(code));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取支付语音验证码
	 */
	public String getAigoMVoiCode(String aigo_id) {
		// Requests the voice_check act with only aigo_id, so no phone number is supplied by this
		// request.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_pay.php")
					.append("?act=voice_check").append("&aigo_id=")
					.append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts to the upmp purchase script rather than one of the new_ scripts. order_sn and
	 * order_amout are encoded strings, so an amount such as 12.50 is passed exactly as the caller
	 * formats it.
	 */
	public String initYinlianPay(String aigo_id, String order_sn,
			String order_amout) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("upmp/url/purchase.php")
					.append("?act=").append("&aigo_id=").append(enc(aigo_id))
					.append("&order_sn=").append(enc(order_sn))
					.append("&order_amout=").append(enc(order_amout));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 请求限时抢购列表
	 */
	public String initBuyLimit(String aigo_id) {
		// Requests the flash sale list, sending only aigo_id.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=flash_sale_list").append("&aigo_id=")
					.append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 最新竞拍列表
	 */
	public String initNewGoodsList(String aigo_id, String auc_type) {
		// Requests the newest auction list filtered by auc_type.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=goods_new_list").append("&aigo_id=")
					.append(enc(aigo_id)).append("&auc_type=").append(enc(auc_type));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 请求积分拍卖列表
	 */
	public String initJFAuctionsList(String aigo_id) {
		// Builds exactly the same auction_point_show URL as initJfAuctionList further down, so
		// either method returns the same data.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=auction_point_show").append("&aigo_id=")
					.append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 请求字画竞拍列表
	 */
	public String initZiHuaList(String aigo_id, int page) {
		// Requests one page of the art auction list; page is appended as a plain int, so page 1
		// yields page=1.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=auction_art_list").append("&aigo_id=")
					.append(enc(aigo_id)).append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 竞拍列表点击详情
	 */
	public String initGoodsListDetail(String aigo_id, String auc_id,
			String goods_id, String auc_type) {

		// Opens one auction's detail, identified by auc_id together with goods_id and auc_type.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=auction_show").append("&aigo_id=")
					.append(enc(aigo_id)).append("&auc_id=").append(enc(auc_id))
					.append("&goods_id=").append(enc(goods_id))
					.append("&auc_type=").append(enc(auc_type));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 竞拍列表详情提交
	 */
	public String submitGoodsListDetail(String aigo_id, String auc_id,
			String auc_type, String bid_points, String consignee, String tel,
			String address) {

		// Submits a bid in one request, with bid_points and the delivery contact fields all
		// encoded into the query.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=auction_submit").append("&aigo_id=")
					.append(enc(aigo_id)).append("&auc_id=").append(enc(auc_id))
					.append("&auc_type=").append(enc(auc_type))
					.append("&bid_points=").append(enc(bid_points))
					.append("&consignee=").append(enc(consignee)).append("&tel=")
					.append(enc(tel)).append("&address=").append(enc(address));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches user info from new_lib_common, the same script initChinaCatDate uses for categories.
	 */
	public String getUserInfo(String aigo_id) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_lib_common.php")
					.append("?act=get_user_info").append("&aigo_id=")
					.append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 加载积分拍卖列表
	 */
	public String initJfAuctionList(String aigo_id) {
		// Produces the same URL as initJFAuctionsList above.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=auction_point_show").append("&aigo_id=")
					.append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按周加载余额拍卖列表
	 */
	public String initAigoAuctionList(String aigo_id, String week_id) {
		// Requests the balance auction list for one week; week_id is encoded as a string, so its
		// format is chosen by the caller.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php")
					.append("?act=auction_aigomoney_show").append("&aigo_id=")
					.append(enc(aigo_id)).append("&week_id=").append(enc(week_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取轮播图专题数据
	 */
	public String getBannerTopic(String aigo_id, String ad_id) {
		// Loads the topic behind a home banner by ad_id from the same new_home script that
		// initHomeDate uses.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_home.php")
					.append("?act=topic").append("&aigo_id=").append(enc(aigo_id))
					.append("&ad_id=").append(enc(ad_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获取注册短信验证码
	 * 
	 * @param mobile
	 *            手机号
	 */
	public String getSmsCode(String mobile, String code) {
		// Sends no aigo_id; the registration SMS request is keyed only by mobile and code.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_user.php")
					.append("?act=reg_sms").append("&mobile=").append(enc(mobile))
					.append("&code=").append(enc(code));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 用户注册
	 */
	public String userRegister(String mobile, String code, String password) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_user.php")
					.append("?act=reg").append("&mobile=").append(enc(mobile))
					.append("&code=").append(enc(code));
			// The password is kept out of the URL: it goes into a one-entry map under the key
			// password, passed as the params argument. Collections.singletonMap returns an
			// immutable map, so any attempt by the callee to modify it would throw
			// UnsupportedOperationException.
			result = HttpUtil.postRequest(sb.toString(), Collections.<String, Object>singletonMap("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 忘记密码：获取短信验证码
	 */
	public String authPhonenNum(String mobile, String code) {
		// First step of password recovery: asks forgot_pwd_sms for a code for mobile. authCode
		// then confirms the code and resetPsw sets the new password. Nothing in this class
		// enforces that order, because each call is an independent request.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_user.php")
					.append("?act=forgot_pwd_sms").append("&mobile=")
					.append(enc(mobile)).append("&code=").append(enc(code));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 忘记密码：验证码确认
	 */
	public String authCode(String mobile, String code) {
		// Confirms the code for mobile; no password is sent here, since resetPsw sends it
		// separately.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_user.php")
					.append("?act=forgot_pwd_confirm").append("&mobile=")
					.append(enc(mobile)).append("&code=").append(enc(code));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 重置密码
	 */
	public String resetPsw(String mobile, String password) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_user.php")
					.append("?act=forgot_pwd_reset").append("&mobile=")
					.append(enc(mobile));
			// As in userRegister, the password travels in a single-entry map rather than the
			// query, while only mobile appears in the URL.
			result = HttpUtil.postRequest(sb.toString(), Collections.<String, Object>singletonMap("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按坐标和分类获取附近商家列表
	 */
	public String getDealerListUrl(double lat, double lnt, String cat_id) {
		// Returns the server's response for nearby dealers, not a URL. lat and lnt are appended
		// with StringBuffer.append(double), which uses Double.toString: 31.23 stays 31.23, but
		// magnitudes below 0.001 print in exponent form, such as 1.0E-4. dis is fixed at 10000 for
		// every call.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("dealer.php")
					.append("?act=map").append("&lat=").append(lat)
					.append("&lnt=").append(lnt).append("&cat_id=")
					.append(enc(cat_id)).append("&dis=").append(10000);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除购物车信息
	 * 
	 * @param rec_id
	 *            购物车id
	 */
	public String deleteShopList(String session_id, String rec_id,
			String aigo_id) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			// Removes one cart record by rec_id. Here the query starts with session_id and ends
			// with aigo_id, unlike the other cart calls, but this does not change the values sent.
			sb.append("http://app.mall.example/csj/app/").append("new_cart.php")
					.append("?act=del").append("&session_id=").append(enc(session_id))
					.append("&rec_id=").append(enc(rec_id))
					.append("&aigo_id=").append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Requests the brand_dealer_show view of a dealer from new_dealer.
	 */
	public String shopDetail(String aigo_id,String dealer_id){
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_dealer.php").append("?act=brand_dealer_show")
			.append("&aigo_id=").append(enc(aigo_id)).append("&dealer_id=").append(enc(dealer_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 店铺信息
	 */
	public String new_cxh_dealer_show(String aigo_id,String dealer_id){
		// Same dealer lookup sent to the new_cxh script. Every method below whose name starts with
		// new_cxh, and cart_updateCarList, calls that script and mirrors a method above that uses
		// new_goods, new_cart, new_dealer or new_order.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=dealer_show")
			.append("&aigo_id=").append(enc(aigo_id)).append("&dealer_id=").append(enc(dealer_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String initExchangeMore(String aigo_id) {

		// Performs no request and returns null directly.
		return null;
	}

	/**
	 * 兑换商品列表
	 * 
	 * @param sort
	 *            排序方式：default 默认排序，price 按价格排序，sale 按销量排序
	 * @param keys
	 *            查询关键字
	 */
	public String initExchangeList(String aigo_id, String cat_id,
			String dealer_id, String aid, String cid, String sort,
			String keys, String sel,int page) {
		// Builds the exchange goods list query with every string filter encoded and page appended
		// last as an int. A filter passed as null is sent as the text null rather than left out of
		// the query.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php").append("?act=exchange_list")
			.append("&aigo_id=").append(enc(aigo_id)).append("&cat_id=").append(enc(cat_id)).append("&dealer_id=")
			.append(enc(dealer_id)).append("&aid=").append(enc(aid)).append("&cid=").append(enc(cid)).append("&sort=")
			.append(enc(sort)).append("&keys=").append(enc(keys)).append("&sel=").append(enc(sel)).append("&page=")
			.append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 兑换商品列表（带坐标）
	 */
	public String initExchangeList(String aigo_id, String cat_id,
			String dealer_id, String aid, String cid, String sort,
			String keys, String sel,int page,String lat,String lng) {
		// Same exchange_list query as the overload above, with lat and lng added before page. Here
		// the coordinates are strings and go through enc, unlike getDealerListUrl, which appends
		// doubles directly.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php").append("?act=exchange_list")
			.append("&aigo_id=").append(enc(aigo_id)).append("&cat_id=").append(enc(cat_id)).append("&dealer_id=")
			.append(enc(dealer_id)).append("&aid=").append(enc(aid)).append("&cid=").append(enc(cid)).append("&sort=")
			.append(enc(sort)).append("&keys=").append(enc(keys)).append("&sel=").append(enc(sel)).append("&lat=")
			.append(enc(lat)).append("&lng=").append(enc(lng)).append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String initExchangeShow(String aigo_id, String goods_id) {
		// Fetches one exchange item's detail by goods_id.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_goods.php").append("?act=exchange_show")
					.append("&aigo_id=").append(enc(aigo_id)).append("&goods_id=").append(enc(goods_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String exchangeOrderSubmit(String aigo_id, String consignee,
			String tel, String postscript, String goods_id,
			String exchange_number) {
		// Submits an exchange order with the contact fields and exchange_number in the query;
		// unlike newcommitOrder, no params map is sent.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_order.php").append("?act=exchange_order_submit")
					.append("&aigo_id=").append(enc(aigo_id)).append("&consignee=")
					.append(enc(consignee)).append("&tel=").append(enc(tel))
					.append("&postscript=").append(enc(postscript))
					.append("&goods_id=").append(enc(goods_id))
					.append("&exchange_number=").append(enc(exchange_number));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * 请求精品推荐商品列表
	 * 
	 * @param sort
	 *            排序方式：default 默认排序，price 按价格排序，sale 按销量排序
	 */
	public String new_cxh_goods_list(String aigo_id,String dealer_id,
			String cat_id,int page,String keys,String sort){
		// Same parameters in the same order as initChinaGoodsList, sent to new_cxh with act
		// goods_list; page is again appended as an unencoded int.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=goods_list")
					.append("&aigo_id=").append(enc(aigo_id)).append("&dealer_id=").append(enc(dealer_id))
					.append("&cat_id=").append(enc(cat_id)).append("&page=").append(page)
					.append("&keys=").append(enc(keys)).append("&sort=").append(enc(sort));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 商品详情
	 */
	public String new_cxh_goods_show(String aigo_id,String goods_id){
		// new_cxh counterpart of initGoodsDetail, identifying the item by goods_id.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=goods_show")
					.append("&aigo_id=").append(enc(aigo_id))
					.append("&goods_id=").append(enc(goods_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 获取购物车信息
	 */

	public String new_cxh_cart_list(String aigo_id, String session_id) {
		// new_cxh cart listing keyed by aigo_id and session_id, like initCarList.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=cart_list")
					.append("&aigo_id=").append(enc(aigo_id)).append("&session_id=")
					.append(enc(session_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 添加商品到购物车
	 * 
	 * @param goods_attr_ids
	 *            属性id，以 | 分隔
	 */
	public String new_cxh_cart_add(String aigo_id,String session_id,String goods_id,
			String goods_number,String goods_attr_ids){
		// new_cxh counterpart of addToCar. goods_attr_ids is encoded, so its vertical bar
		// separators appear as %7C in the raw query and decode back to vertical bars.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=cart_add")
					.append("&aigo_id=").append(enc(aigo_id)).append("&session_id=")
					.append(enc(session_id)).append("&goods_id=").append(enc(goods_id))
					.append("&goods_number=").append(enc(goods_number)).append("&goods_attr_ids=")
					.append(enc(goods_attr_ids));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交订单，订单信息通过 params 发送
	 */
	public String new_cxh_order_submit(String aigo_id, Map<String, Object> params) {
		// Like newcommitOrder, carries the order fields in the caller's params map and puts only
		// aigo_id in the URL.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=order_submit")
					.append("&aigo_id=").append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 删除购物车信息
	 * 
	 * @param rec_id
	 *            购物车id
	 */
	public String new_cxh_cart_del(String session_id, String rec_id,
			String aigo_id) {
		// Mirrors deleteShopList against new_cxh with act cart_del, using the same parameter
		// order.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=cart_del")
					.append("&session_id=").append(enc(session_id))
					.append("&rec_id=").append(enc(rec_id))
					.append("&aigo_id=").append(enc(aigo_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 余额支付
	 */
	public String new_cxh_cx_money_pay(String aigo_id, String order_id) {
		// Pays a new_cxh order from the balance through act cx_money_pay; no verification code
		// parameter is sent.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php")
					.append("?act=cx_money_pay").append("&aigo_id=")
					.append(enc(aigo_id)).append("&order_id=").append(enc(order_id));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更改购物车数量
	 */
	public String cart_updateCarList(String aigo_id, String session_id, String num) {

		// new_cxh counterpart of updateCarList, passing the same single numbers string.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://app.mall.example/csj/app/").append("new_cxh.php").append("?act=cart_update")
					.append("&aigo_id=").append(enc(aigo_id)).append("&session_id=")
					.append(enc(session_id)).append("&numbers=").append(enc(num));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

}
