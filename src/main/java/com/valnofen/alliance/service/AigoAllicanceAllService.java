/*
 * Builds request URLs for a remote API and sends them through HttpUtil, one public method per
 * server action, and returns the reply body as a String. Most methods start from one shared base
 * URL, add a script name with an act=... query, then append each argument as &key=value in a fixed
 * order. The dating methods and the media upload use other hosts; there the path carries no query
 * yet, so the first key starts with ? instead of &. Structured, file or password fields go in a
 * Map passed to HttpUtil.postRequest or postRequestWithFile rather than in the URL. The class
 * keeps no state between calls apart from its shared instance, and the request methods print any
 * exception and return null.
 */
package com.valnofen.alliance.service;

import android.app.Activity;

import com.valnofen.alliance.util.HttpUtil;

import java.util.Collections;
import java.util.Map;

/**
 * One shared object serves every caller. Its only field is the static instance, so calls on it
 * don't change anything on the client side that a later call would see.
 */
public class AigoAllicanceAllService {
	/**
	 * Stays null until getInstance runs for the first time, and then holds the object that every
	 * later call returns.
	 */
	private static AigoAllicanceAllService instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every call after it.
	 * Because the class has no instance fields, any caller can use the object without setting it
	 * up first.
	 */
	public static AigoAllicanceAllService getInstance() {
		if (instance == null) {
			instance = new AigoAllicanceAllService();
		}
		return instance;
	}

	// 录音
	public String upload_voice_or_image(Map<String, Object> paras) {
		// result starts as null and is only replaced when the upload returns. A failed upload
		// therefore reaches the caller as null, and callers have to check for that before they
		// parse the reply.
		String result = null;
		StringBuilder urlStr = new StringBuilder();
		try {
			// This is the only action here that uses a host and path outside both the shared base
			// URL and the dating host. No act query or session_id is added, so the URL carries no
			// arguments at all.
			urlStr.append("http://203.0.113.10:8080/").append("home/upload/media");
			// postRequestWithFile is used instead of postRequest, so paras is expected to hold the
			// media to send along with any plain fields. The map is handed over unchanged.
			result = HttpUtil.postRequestWithFile(urlStr.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 搭兔付款
	public String new_pay_aigo_money_pay(String session_id, String order_id) {
		// Builds base + new_pay.php?act=aigo_money_pay and then &session_id and &order_id. For
		// example, session_id abc and order_id 42 give
		// ...new_pay.php?act=aigo_money_pay&session_id=abc&order_id=42.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_pay.php?act=aigo_money_pay")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			// The parameter map is null, so every input this method takes travels in the URL
			// query. If the request throws, the catch below prints the trace and null is returned.
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//车享会付款
	public String new_pay_cxh_aigo_money_pay(String session_id,String order_id) {
		// Uses the same script and the same two keys as new_pay_aigo_money_pay. Only the act
		// value, cxh_aigo_money_pay, differs, so that string alone selects which payment the
		// server runs.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_pay.php?act=cxh_aigo_money_pay")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	//客户置业确认付款支付接口
	public String new_gch_aigo_money_pay(String session_id,String gch_order_no) {
		// Sends to new_gch.php instead of new_pay.php, and keys the order as gch_order_no where
		// the other payment methods use order_id. Callers must pass that order number, not an
		// order_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_gch.php?act=aigo_money_pay")
				.append("&session_id=").append(session_id)
				.append("&gch_order_no=").append(gch_order_no);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	//车享会活动支付
	public String new_cxh_cx_money_pay(String session_id,String order_id) {
		// Same key layout as the other payment calls: act=cx_money_pay, then session_id, then
		// order_id. It goes to new_cxh.php.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=cx_money_pay")
			.append("&session_id=").append(session_id)
			.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	// 车享会发送积分
	public String new_cxh_send(String session_id,String txts,String points,String content) {
		// Of the four values, only content goes through HttpUtil.encodeParam before it is
		// appended. txts and points are appended exactly as given, so they must contain nothing
		// that would break a query string, such as & or =.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=send")
			.append("&session_id=").append(session_id)
			.append("&txts=").append(txts)
			.append("&points=").append(points)
			.append("&content=").append(HttpUtil.encodeParam(content));
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	// 车享会临时发送积分
	public String new_cxh_send_tmp(String session_id,String mobile,String points) {
		// A shorter form of new_cxh_send. The recipient is identified by mobile instead of txts,
		// and no content is sent. The keys follow act in the order session_id, mobile, points.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=send_tmp")
			.append("&session_id=").append(session_id)
			.append("&mobile=").append(mobile)
			.append("&points=").append(points);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
		
	}
	//未评论商品
	public String new_lib_common_un_eva_list(Map<String, Object> paras) {
		// The URL carries only the act. Every value the caller supplies, session_id included, has
		// to be put into paras, because this method adds nothing to the query.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=un_eva_list");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//提交评论
	public String new_lib_common_un_eva_submit(Map<String, Object> paras) {
		// Like un_eva_list, the URL holds only the act, and the comment data travels entirely in
		// paras. Passing an empty map sends the bare act.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=un_eva_submit");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 根据城市名获取地区
	public String new_lib_common_get_city(String session_id, String region_name) {
		// After the act come session_id and then region_name, both appended as given. A null
		// region_name is appended as the text null, as StringBuilder does for any null String.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=get_city")
				.append("&session_id=").append(session_id)
				.append("&region_name=").append(region_name);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 发布资源,行业分类
	public String new_lib_common_trade_list(String session_id, String fatherId) {
		// The parent value goes under the key fatherId, while the region and location lookups
		// below send theirs as parent_id. Whatever key the server reads has to match this exact
		// text.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=trade_list")
				.append("&session_id=").append(session_id)
				.append("&fatherId=").append(fatherId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 注册页的地区
	public String new_lib_common_region_list(String session_id, String parent_id) {
		// Same query shape as location_list, brand_cat and cxh_cat: act, then session_id, then
		// parent_id. Only the act value changes, and that alone chooses which list comes back.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=region_list")
				.append("&session_id=").append(session_id)
				.append("&parent_id=").append(parent_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 发布资源,交易地区
	public String new_lib_common_location_list(String session_id, String parent_id) {
		// Differs from new_lib_common_region_list only in act=location_list. The argument order
		// and keys are identical.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=location_list")
				.append("&session_id=").append(session_id)
				.append("&parent_id=").append(parent_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获得品牌分类
	public String new_lib_common_brand_cat(String session_id, String parent_id) {
		// Builds act=brand_cat with session_id and parent_id. It uses a StringBuffer where the
		// neighbouring methods use a StringBuilder; both are local here, so the URL comes out the
		// same.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=brand_cat")
				.append("&session_id=").append(session_id)
				.append("&parent_id=").append(parent_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取车享会 分类
	public String new_lib_common_cxh_cat(String session_id, String parent_id) {
		// Same layout as brand_cat, with act=cxh_cat selecting the category list the server
		// returns.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=cxh_cat")
				.append("&session_id=").append(session_id)
				.append("&parent_id=").append(parent_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取资讯分类
	public String new_lib_common_news_cat() {
		// Takes no arguments, so each call sends the same fixed URL with a null map.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=news_cat");
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取车叔球资讯列表
	public String new_lib_common_news_list(Map<String, Object> paras) {
		// List arguments such as paging or a category are read from paras. The URL adds only
		// act=news_list.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=news_list");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取车叔球资讯详情
	public String new_lib_common_news_show(Map<String, Object> paras) {
		// The item to show has to be identified inside paras, since the URL holds nothing but
		// act=news_show.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=news_show");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取车叔球资讯浏览数
	public String new_lib_common_news_share(Map<String, Object> paras) {
		// Sends act=news_share with all inputs in paras. This is the same form as news_list and
		// news_show.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=news_share");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 资讯评论提交
	public String news_comment_submit(Map<String, Object> paras) {
		// The comment text and its target travel in paras, so free text is kept out of the URL.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=news_comment_submit");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 车叔帮资源列表
	public String new_home_index(String session_id) {
		// Sends act=index with session_id only. The three-argument overload below adds location.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=index")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	// 车叔帮资源列表
	public String new_home_index(String session_id, String lat, String lng) {
		// lat and lng are appended before session_id exactly as the caller formats them. For
		// example, lat 31.2 and lng 121.5 give ...act=index&lat=31.2&lng=121.5&session_id=....
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=index")
				.append("&lat=").append(lat)
				.append("&lng=").append(lng)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
			return result;
	}
	// 广告实体列表(/index）
	public String new_home_topic(String session_id, String ad_id) {
		// Sends session_id and then ad_id under act=topic. new_home_topic_volley below builds the
		// same URL without sending it.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=topic")
				.append("&session_id=").append(session_id)
				.append("&ad_id=").append(ad_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * volley 获取url
	 * @param session_id
	 * @param ad_id
	 * @return
	 */
	public String new_home_topic_volley(String session_id, String ad_id) {
		// Builds the same URL as new_home_topic but returns it instead of calling HttpUtil, so the
		// caller sends the request itself. Only appends run inside the try, so for String
		// arguments the catch is not reached and result is the URL text.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_home.php?act=topic")
			.append("&session_id=").append(session_id)
			.append("&ad_id=").append(ad_id);
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取广播位轮播图
	public String new_home_ad_topic(String session_id, String ad_id) {
		// ad_id comes before session_id here, the reverse of new_home_topic. The order doesn't
		// change which keys the server receives.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=ad_topic")
				.append("&ad_id=").append(ad_id)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//ai9活动专用
	public String new_home_99(String aigo_id, String ad_id) {
		// Uses the same act=ad_topic as new_home_ad_topic but identifies the user by aigo_id in
		// place of session_id. ad_id still comes first.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=ad_topic")
				.append("&ad_id=").append(ad_id)
				.append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 购物车 ,用户购物车列表
	public String new_cart_list(String session_id) {
		// Requests the cart for the user in session_id. No grouping or filter is sent.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cart.php?act=list")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 购物车商品列表 服务机构
	public String new_cart_list_by_dealer(String session_id) {
		// The one-argument overload of list_by_dealer. It sends no province, city or goods_ids,
		// only the session.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cart.php?act=list_by_dealer")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 购物车商品列表 服务机构
	public String new_cart_list_by_dealer(String session_id, String province, String city, String goods_ids) {
		// Adds province, goods_ids and city in that order. goods_ids is sent as one value, so
		// several ids must already be joined into a single string by the caller.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cart.php?act=list_by_dealer")
				.append("&session_id=").append(session_id)
				.append("&province=").append(province)
				.append("&goods_ids=").append(goods_ids)
				.append("&city=").append(city);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	// 车享会购物车列表 服务机构 
	public String new_cxh_cart_list(String session_id,String province,String city,String goods_ids) {
		// Takes the same four arguments as the second new_cart_list_by_dealer, in the same order,
		// but sends them to new_cxh.php with act=cart_list. A one-argument overload further down
		// sends session_id alone.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=cart_list")
			.append("&session_id=").append(session_id)
			.append("&province=").append(province)
			.append("&goods_ids=").append(goods_ids)
			.append("&city=").append(city);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 加入购物车(新)
	public String new_cart_add(String session_id, String goods_id, String goods_number, String goods_attr_ids) {
		// goods_number and goods_attr_ids are strings and are appended verbatim. For example, a
		// count of 2 with attributes 5 gives &goods_number=2&goods_attr_ids=5.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cart.php?act=add")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id)
				.append("&goods_number=").append(goods_number)
				.append("&goods_attr_ids=").append(goods_attr_ids);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 参数为： session_id 用户唯一识别码
		goods_id 商品ID
		goods_number 商品数量
		goods_attr_ids 商品属性
		shop_user_id 店铺用户ID
	 */
	public String new_cart_add(String session_id, String goods_id,
			String goods_number, String goods_attr_ids, String shop_user_id) {
		// Identical to the four-argument new_cart_add, except that &shop_user_id is appended last.
		// To send the request without it, use the other overload.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cart.php?act=add")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id)
				.append("&goods_number=").append(goods_number)
				.append("&goods_attr_ids=").append(goods_attr_ids)
				.append("&shop_user_id=").append(shop_user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：这个接口方法主要是用来获取商品列表，不管是按分类查找，还是按关键字查找都调用这个接口。
	 参数：session_id 用户唯一识别码
	dealer_id 服务机构ID
	cat_id 商品分类ID
	page 第几页
	keys 商品名称关键字
	sort 排序（最新，关注热度，价格升序，价格降序）：最新 - new 关注度 price_asc price_desc sales desc
	 */
	public String new_goods_goods_list(String session_id, String dealer_id,
			String cat_id, int page, String keys, String sort) {
		// Only keys passes through HttpUtil.encodeParam, because it carries user-typed search
		// text. page is an int, which append writes in decimal; for example, page 3 with sort new
		// ends the query with &page=3&keys=...&sort=new.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=goods_list")
				.append("&session_id=").append(session_id)
				.append("&dealer_id=").append(dealer_id)
				.append("&cat_id=").append(cat_id)
				.append("&page=").append(page)
				.append("&keys=").append(HttpUtil.encodeParam(keys))
				.append("&sort=").append(sort);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：商品评论列表
	 参数： session_id 用户唯一识别码
	       goods_id 商品ID
	       sel：all全部;good 好评;middle中评;bad差评
	 
	 */
	public String new_goods_goods_comment(String session_id, String goods_id,
			String sel) {
		// Sends the goods_id and sel filter with act=goods_comment. sel is appended as given.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=goods_comment")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id)
				.append("&sel=").append(sel);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：商品评论列表
	 参数： session_id 用户唯一识别码
	       goods_id 商品ID
	       sel：all全部;good 好评;middle中评;bad差评
	       goods_type 产品类型 1普通 2积分兑换 3限时竞拍
	 
	 */
	public String new_goods_goods_comment(String session_id, String goods_id,
			String sel, String goods_type) {
		// Differs from the three-argument overload only by inserting &goods_type before &sel. The
		// other keys and their order stay the same.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=goods_comment")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id)
				.append("&goods_type=").append(goods_type)
				.append("&sel=").append(sel);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 评论提交
	public String new_goods_comment_submit(String session_id,
			Map<String, Object> paras) {
		// session_id goes in the URL and the comment fields travel in paras, so the map must not
		// repeat the session.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=comment_submit")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：这个接口方法主要是用来获取商品详细
	 参数：session_id 用户唯一识别码
	goods_id 商品ID
	 */
	public String new_goods_goods_show(String session_id, String goods_id) {
		// Sends goods_id with session_id under act=goods_show and returns the reply unparsed.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=goods_show")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：这个接口方法主要是用来获取兑换商品列表，只有按分类查找。 按分类查找和按关键字查找，一个接口里面实现。 aid:区县id
	 cid:商区圈id 参数：session_id 用户唯一识别码
	 cat_id 商品分类ID
	 dealer_id 提供服务机构ID
	 aid 区县ID
	 cid 商区圈ID
	 sort 排序（最新，关注热度，所需积分升序，所需积分降序，距离）：最新 - new 关注度 exchange_integral_asc exchange_integral_desc distance
	  (如果sort为空，按照所需积分升序)
	 keys 关键字
	 sel 商家类型（1为兑换商家,2为品牌商家,3为所有商家,4为周边商家）
	 page 第几页
	 
	 */
	public String new_goods_exchange_list(String session_id, String cat_id,
			String dealer_id, String aid, String cid, String sort,
			String keys, String sel, int page) {
		// Appends nine values in signature order: session_id, cat_id, dealer_id, aid, cid, sort,
		// keys, sel, page. An empty argument still emits its key with no value, such as &sort=,
		// rather than leaving the key out.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=exchange_list")
				.append("&session_id=").append(session_id)
				.append("&cat_id=").append(cat_id)
				.append("&dealer_id=").append(dealer_id)
				.append("&aid=").append(aid)
				.append("&cid=").append(cid)
				.append("&sort=").append(sort)
				.append("&keys=").append(keys)
				.append("&sel=").append(sel)
				.append("&page=").append(page);
			
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 说明：这个接口方法主要是用来获取兑换商品列表，只有按分类查找。 按分类查找和按关键字查找，一个接口里面实现。 aid:区县id
	 cid:商区圈id 参数：session_id 用户唯一识别码
	 cat_id 商品分类ID
	 dealer_id 提供服务机构ID
	 aid 区县ID
	 cid 商区圈ID
	 sort 排序（最新，关注热度，所需积分升序，所需积分降序，距离）：最新 - new 关注度 exchange_integral_asc exchange_integral_desc distance
	  (如果sort为空，按照所需积分升序)
	 keys 关键字
	 sel 商家类型（1为兑换商家,2为品牌商家,3为所有商家,4为周边商家）
	 page 第几页
	 lat，lng 当前坐标
	 
	 */
	public String new_goods_exchange_list(String session_id, String cat_id,
			String dealer_id, String aid, String cid, String sort,
			String keys, String sel, int page,String lat,String lng) {
		// Same as the nine-argument overload, with &lat and &lng placed between sel and page.
		// Empty coordinates still produce both keys.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=exchange_list")
				.append("&session_id=").append(session_id)
				.append("&cat_id=").append(cat_id)
				.append("&dealer_id=").append(dealer_id)
				.append("&aid=").append(aid)
				.append("&cid=").append(cid)
				.append("&sort=").append(sort)
				.append("&keys=").append(keys)
				.append("&sel=").append(sel)
				.append("&lat=").append(lat)
				.append("&lng=").append(lng)
				.append("&page=").append(page);
			
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 说明：这个接口方法主要是用来获取兑换商品详情。
	 参数：session_id goods_id
	 */
	public String new_goods_exchange_show(String session_id, String goods_id) {
		// Sends goods_id with session_id under act=exchange_show.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=exchange_show")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：这个接口方法主要是用来获取竞拍商品列表。 参数：session_id 用户唯一识别码
	 page 第几页
	 */
	public String new_goods_auction_art_list(String session_id, int page) {
		// page is an int appended in decimal after session_id. For example, page 1 gives
		// ...act=auction_art_list&session_id=...&page=1.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=auction_art_list")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：艺术品详情 参数：session_id 用户唯一识别码
	 auc_id 拍卖ID
	 goods_id 商品ID
	 */
	public String new_goods_auction_show(String session_id, String auc_id,
			String goods_id, String auc_type) {
		// Besides the ids in the comment, this also appends &auc_type as the last key.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=auction_show")
				.append("&session_id=").append(session_id)
				.append("&auc_id=").append(auc_id)
				.append("&goods_id=").append(goods_id)
				.append("&auc_type=").append(auc_type);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 说明：艺术品提交 参数：session_id 用户唯一识别码
	 auc_id 拍卖ID
	 auc_type 拍卖类型
	 consignee 收货人
	 tel 电话
	 address 地址
	 */
	public String new_goods_auction_submit(String session_id, String auc_id,
			String auc_type, String bid_points, String consignee, String tel,
			String address) {
		// bid_points comes right after auc_type, and the shipping details follow in the order
		// consignee, tel, address. All of them are appended as given.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=auction_submit")
				.append("&session_id=").append(session_id)
				.append("&auc_id=").append(auc_id)
				.append("&auc_type=").append(auc_type)
				.append("&bid_points=").append(bid_points)
				.append("&consignee=").append(consignee)
				.append("&tel=").append(tel)
				.append("&address=").append(address);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 说明：获取最新商品列表 参数：session_id 用户唯一识别码
	 * 
	 * auc_type 拍卖类型
	 */
	public String new_goods_goods_new_list(String session_id, String auc_type) {
		// Sends session_id and auc_type under act=goods_new_list.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=goods_new_list")
				.append("&session_id=").append(session_id)
				.append("&auc_type=").append(auc_type);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：艺术家列表
	 * 参数：session_id 用户唯一识别码
	 */
	public String new_goods_artist_list(String session_id) {
		// Only session_id follows the act. The reply is returned unparsed.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=artist_list")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：艺术家等待回购品列（待售、售罄）
	 * 参数：session_id 用户唯一识别码
	 */
	public String new_goods_artist_goods_list(String session_id, String give_integral, int s) {
		// give_integral is a string and s is an int written in decimal. For example, s 0 with
		// give_integral 1 gives &give_integral=1&s=0.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=artist_goods_list")
				.append("&session_id=").append(session_id)
				.append("&give_integral=").append(give_integral)
				.append("&s=").append(s);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：艺术家详细 参数：session_id 用户唯一识别码
	 * dealer_id
	 */
	public String new_goods_artist_view(String session_id, String dealer_id) {
		// Sends dealer_id after session_id under act=artist_view.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_goods.php?act=artist_view")
				.append("&session_id=").append(session_id)
				.append("&dealer_id=").append(dealer_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：帮助标题列表
	 * 参数：session_id 用户唯一识别码
	 * keys 搜索内容
	 * cat_id 产品类型
	 */
	public String new_faq_faq_list(String session_id, String keys, String cat_id) {
		// keys is appended as given, before cat_id. An empty search still sends &keys=.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_faq.php?act=faq_list")
				.append("&session_id=").append(session_id)
				.append("&keys=").append(keys)
				.append("&cat_id=").append(cat_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：帮助标题列表
	 * 参数：session_id 用户唯一识别码
	 * keys 搜索内容
	 * cat_id 产品类型 (用于获取 标题 / 内容)
	 */
	public String new_faq_cat(String session_id, String keys, String cat_id) {
		// Same key layout as new_faq_faq_list, but act=cat selects a different reply from
		// new_faq.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_faq.php?act=cat")
				.append("&session_id=").append(session_id)
				.append("&keys=").append(keys)
				.append("&cat_id=").append(cat_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：帮助问题提交 
	 * 参数：session_id 用户唯一识别码
	 * paras 提交内容
	 */
	public String new_faq_faq_submit(String session_id,
			Map<String, Object> paras) {
		// session_id goes in the URL and the question content travels in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_faq.php?act=faq_submit")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：获取配送方式和运费
	 * 参数：session_id user_id address_id goods_ids
	 */
	public String new_lib_common_get_goods_ship(Map<String, Object> paras) {
		// The URL carries only the act. session_id, user_id, address_id and goods_ids are expected
		// in paras, as the comment above lists them.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_lib_common.php?act=get_goods_ship");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：商品生成订单
	 * 参数：session_id user_id address_id goods_ids
	 */
	public String new_order_goods_order_submit(Map<String, Object> paras) {
		// Same pattern as get_goods_ship: the act alone in the URL and the order fields in paras.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_order.php?act=goods_order_submit");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：兑换提交
	 * 参数：session_id consignee tel postscript goods_id exchange_number
	 */
	public String new_order_exchange_order_submit(String session_id, String consignee,
			String tel, String postscript, String goods_id, String exchange_number) {
		// Six values follow the act in the order session_id, consignee, tel, postscript, goods_id,
		// exchange_number. postscript is free text and is appended as given.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_order.php?act=exchange_order_submit")
				.append("&session_id=").append(session_id)
				.append("&consignee=").append(consignee)
				.append("&tel=").append(tel)
				.append("&postscript=").append(postscript)
				.append("&goods_id=").append(goods_id)
				.append("&exchange_number=").append(exchange_number);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：获取订单详情 
	 * 参数：session_id order_id
	 */
	public String new_order_show_order_details(String session_id, String order_id) {
		// Sends order_id after session_id under act=show_order_details.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_order.php?act=show_order_details")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 说明：订单列表
	 * 参数：session_id sel(大订单列表0：全部订单；1：未付款；2：未发货；3：已发货；4：已完成)
	 sel_tab（分页1,2,3） page 第几页
	 */
	public String new_order_list(String session_id, int sel, int sel_tab, int page) {
		// All three selectors are ints written in decimal. For example, sel 1, sel_tab 2, page 1
		// give &sel=1&sel_tab=2&page=1 after the session.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_order.php?act=list")
				.append("&session_id=").append(session_id)
				.append("&sel=").append(sel)
				.append("&sel_tab=").append(sel_tab)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：eg：订单删除
	 */
	public String order_del(String session_id, String order_id) {
		// Sends session_id and order_id under act=order_del. The order id travels in the URL.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_order.php?act=order_del")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：eg：申请退货
	 */
	public String new_order_order_return_apply(Map<String, Object> paras) {
		// The URL has no session_id; the return request's fields, including any identity, come
		// from paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_order.php?act=order_return_apply");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：eg：确认收货
	 */
	public String new_order_shipping_confirm(String session_id, String order_id) {
		// Sends session_id and order_id under act=shipping_confirm.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_order.php?act=shipping_confirm")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 说明：兑换商家详情
	 * 参数：(dealer_id = user_id)
	 */
	public String new_dealer_exchange_dealer_show(String session_id, String dealer_id) {
		// dealer_id follows session_id. Per the comment it holds a user id, and it is appended as
		// given.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=exchange_dealer_show")
				.append("&session_id=").append(session_id)
				.append("&dealer_id=").append(dealer_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：品牌商家详情
	 * 参数：(dealer_id = user_id)
	 */
	public String new_dealer_brand_dealer_show(String session_id, String dealer_id) {
		// Same layout as exchange_dealer_show, with act=brand_dealer_show.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=brand_dealer_show")
				.append("&session_id=").append(session_id)
				.append("&dealer_id=").append(dealer_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：排行榜（竞价排行榜（类型3,4,5,6）、积分排行榜（7））
	 * 参数：sel_type（竞价类型3,4,5,6,积分类型7）
	 */
	public String new_dealer_rank_list(String session_id, int sel_type) {
		// sel_type is an int placed before session_id. For example, sel_type 7 gives
		// ...act=rank_list&sel_type=7&session_id=....
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=rank_list")
				.append("&sel_type=").append(sel_type)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：投票列表根据经纬度排列
	 * 参数：lat lng session_id
	 */
	public String new_dealer_dealer_vote_list(String session_id, String lat, String lng) {
		// The coordinates come first and session_id last. They are appended as the caller
		// formatted them.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=dealer_vote_list")
				.append("&lat=").append(lat)
				.append("&lng=").append(lng)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 说明：用户添加店铺
	 * dealer_name（名称）
	 * lat（纬度）
	 * lng（经度） 
	 * content（描述）
	 */
	public String new_dealer_dealer_info_submit(String lat, String lng,
			String content, String dealer_name, String address, String session_id) {
		// content, dealer_name and address go through HttpUtil.encodeParam because they are free
		// text; lat, lng and session_id are appended as given. The keys follow the order lat, lng,
		// content, dealer_name, address, session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=dealer_info_submit")
				.append("&lat=").append(lat)
				.append("&lng=").append(lng)
				.append("&content=").append(HttpUtil.encodeParam(content))
				.append("&dealer_name=").append(HttpUtil.encodeParam(dealer_name))
				.append("&address=").append(HttpUtil.encodeParam(address))
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：服务机构基本信息修改（top）
	 * user_id username（用户名） originals（原始密码） new_password（新密码） real_name（真实姓名） pay_id（银行卡） payer（店铺名称）
	 * email或logo_create
	 */
	public String new_dealer_base_info_submit(String session_id, Map<String, Object> paras) {
		// session_id goes in the URL and the editable profile fields travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=base_info_submit")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：服务机构中心
	 * 
	 */
	public String new_dealer_dealer_center(String session_id) {
		// Sends only session_id under act=dealer_center.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=dealer_center")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：绑定 dealer_username（用户名） password（密码） btype
	 */
	public String new_dealer_binding(String session_id, String dealer_username,
			String password, int btype) {
		// dealer_username and btype go in the URL, and btype is an int written in decimal. The
		// password is kept out of the URL and sent as the single entry of a map built with
		// Collections.singletonMap, which cannot be modified.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=binding")
				.append("&session_id=").append(session_id)
				.append("&dealer_username=").append(dealer_username)
				.append("&btype=").append(btype);
			// singletonMap gives a fixed one-entry map, so the only body field is password. Its
			// key text must be exactly password.
			result = HttpUtil.postRequest(sb.toString(), Collections.<String, Object>singletonMap("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：服务机构的订单列表，page为0时不传page
	 * 参数：session_id state（0验证 1已验证 2申请退货） page code
	 */
	public String new_dealer_order_list(String session_id, int state, int page, String code) {
		// When page is 0 the page key is left out entirely. For example, state 1 with page 0 gives
		// &state=1&code=X, while page 2 gives &state=1&page=2&code=X.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			// Both branches build the same prefix and keys. The only difference is the &page pair,
			// which this test adds for any non-zero page, negative numbers included.
			if (page != 0) {
				sb.append("http://api.service.example/csj/app/")
					.append("new_dealer.php?act=order_list")
					.append("&session_id=").append(session_id)
					.append("&state=").append(state)
					.append("&page=").append(page)
					.append("&code=").append(code);
			} else {
				sb.append("http://api.service.example/csj/app/")
					.append("new_dealer.php?act=order_list")
					.append("&session_id=").append(session_id)
					.append("&state=").append(state)
					.append("&code=").append(code);
			}
			// The request is sent once, after whichever branch ran, so the branches change only
			// what the URL contains.
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 说明：服务机构，申请退货 order_id（订单ID）
	 */
	public String new_dealer_order_return(String session_id, String order_id) {
		// Sends order_id after session_id under act=order_return.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=order_return")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：服务机构，立即使用 rec_id（记录ID）
	 */
	public String new_dealer_order_use(String session_id, String rec_id) {
		// Identifies the record by rec_id instead of an order id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=order_use")
				.append("&session_id=").append(session_id)
				.append("&rec_id=").append(rec_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：服务机构，商品列表(商品管理)
	 * 参数：session_id page（分页）
	 */
	public String new_dealer_goods_list(String session_id, int page) {
		// page is an int appended in decimal after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=goods_list")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 说明：服务机构，删除商品
	*/
	 public String new_dealer_goods_del(String session_id, String goods_id) {
	         // Sends goods_id after session_id under act=goods_del.
	         String result = null;
	         StringBuilder sb = new StringBuilder();
	         try {
	                 sb.append("http://api.service.example/csj/app/")
		         	.append("new_dealer.php?act=goods_del")
		         	.append("&session_id=").append(session_id)
				    .append("&goods_id=").append(goods_id);
	                 result = HttpUtil.postRequest(sb.toString(), null);
	         } catch (Exception e) {
	                 e.printStackTrace();
	         }
	         return result;
	}


	/**
	 * 说明：积分发放查用户名 
	 * 参数：session_id txts(手机或者邮箱)
	 */
	public String new_dealer_send_points_search(String session_id, String txts) {
		// txts holds the phone number or email to look up and is appended as given.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=send_points_search")
				.append("&session_id=").append(session_id)
				.append("&txts=").append(txts);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：积分发放
	 * session_id txts points content(发放成功后显示的内容， 如果不为空，发送通知)
	 */
	public String new_dealer_send_points_do(String session_id, String txts,
			String content, String points) {
		// Only content is passed through HttpUtil.encodeParam. The key order is session_id, txts,
		// content, points; points comes last here, unlike in new_cxh_send.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=send_points_do")
				.append("&session_id=").append(session_id)
				.append("&txts=").append(txts)
				.append("&content=").append(HttpUtil.encodeParam(content))
				.append("&points=").append(points);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：积分临时积分发放
	 * session_id points mobile
	 */
	public String new_dealer_send_points_tmp(String session_id, String mobile,
			String points) {
		// points comes before mobile here, the reverse of the argument order. The key names are
		// what the server matches, not their position.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=send_points_tmp")
				.append("&session_id=").append(session_id)
				.append("&points=").append(points)
				.append("&mobile=").append(mobile);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：用户积分转移
	 * txts内容是邮箱或者手机号 content如果不为空，发送通知
	 */
	public String new_dealer_points_move(String session_id, String txts,
			String content, String points) {
		// Same encoding rule as send_points_do: content is encoded, and txts and points are
		// appended as given.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=points_move")
				.append("&session_id=").append(session_id)
				.append("&txts=").append(txts)
				.append("&content=").append(HttpUtil.encodeParam(content))
				.append("&points=").append(points);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：积分转移记录
	 * session_id page
	 */
	
	public String new_dealer_move_points_log(String session_id, int page) {
		// page is an int appended in decimal after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=move_points_log")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	* 说明：申请资质
	* apply_type（0 VIP申请，1 服务机构申请）
	*/
	public String new_dealer_vip_apply_info(String session_id, int apply_type) {
		       // apply_type is an int written in decimal. For example, 1 gives &apply_type=1.
		       String result = null;
		       StringBuilder sb = new StringBuilder();
		
		       try {
		              sb.append("http://api.service.example/csj/app/")
		                    .append("new_dealer.php?act=vip_apply_info")
		                    .append("&session_id=").append(session_id)
		                    .append("&apply_type=").append(apply_type);
		              result = HttpUtil.postRequest(sb.toString(), null);
		       } catch (Exception e) {
		              e.printStackTrace();
		       }
		       return result;
	}
	
	/**
	 * 说明：申请资质提交
	 */
	public String new_dealer_vip_apply(String session_id, String name, String sex,
			String mobile, String company, String trade, String pos, String recommende,
			String apply_type, String apply_content) {
		// Two arguments go out under different key names: name is sent as realname and recommende
		// as recommender. The other eight keys match their parameter names, and every value is
		// appended as given.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=vip_apply")
				.append("&session_id=").append(session_id)
				.append("&realname=").append(name)
				.append("&sex=").append(sex)
				.append("&mobile=").append(mobile)
				.append("&company=").append(company)
				.append("&trade=").append(trade)
				.append("&pos=").append(pos)
				.append("&recommender=").append(recommende)
				.append("&apply_type=").append(apply_type)
				.append("&apply_content=").append(apply_content);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	* 说明：申请资质列表 state（0 待审核 1 审核通过 2审核不通过）
	*/
	public String new_dealer_vip_list(String session_id, int state, int apply_type, int page) {
		// Three int filters follow session_id in the order state, apply_type, page. For example,
		// 0, 1, 2 give &state=0&apply_type=1&page=2.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=vip_list")
				.append("&session_id=").append(session_id)
				.append("&state=").append(state)
				.append("&apply_type=").append(apply_type)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：申请资质审核
	 * logId state memo
	 */
	public String new_dealer_vip_check(String session_id, String logId, int state, String memo) {
		// Sends logId, state and memo in that order. state is an int, and memo is appended as
		// given.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_dealer.php?act=vip_check")
				.append("&session_id=").append(session_id)
				.append("&logId=").append(logId)
				.append("&state=").append(state)
				.append("&memo=").append(memo);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 点赞
	public String points_do_send_points_count(Activity mActivity,String session_id) {
		 // Sends only session_id under act=send_points_count on new_dealer.php.
		 String result = null;
	     StringBuilder sb = new StringBuilder();
	     try {
	         sb.append("http://api.service.example/csj/app/")
		         .append("new_dealer.php?act=send_points_count")
		         .append("&session_id=").append(session_id);
	         result = HttpUtil.postRequest(sb.toString(), null);
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	     return result;
	}
	
	// 点赞记录
	public String new_dealer_send_points_log(Activity mActivity,String session_id,String sender_id,int page) {
		 // sender_id comes after session_id and page comes last. page is written in decimal.
		 String result = null;
	     StringBuilder sb = new StringBuilder();
	     try {
	         sb.append("http://api.service.example/csj/app/")
		         .append("new_dealer.php?act=send_points_log")
		         .append("&session_id=").append(session_id)
		         .append("&sender_id=").append(sender_id)
		         .append("&page=").append(page);
	         result = HttpUtil.postRequest(sb.toString(), null);
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	     return result;
	}

	/**
	 * 说明：收货地址列表
	 * 参数：session_id
	 */
	public String new_address_list(String session_id) {
		// Sends only session_id under act=list on new_address.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_address.php?act=list")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：收货地址删除 
	 * 参数：session_id address_id（收货地址ID）
	 */
	public String new_address_del(String session_id, String address_id) {
		// Sends address_id after session_id under act=del.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_address.php?act=del")
				.append("&session_id=").append(session_id)
				.append("&address_id=").append(address_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 说明：收货地址添加（address_id不为0时：编辑；address_id为0时可添加收货地址）
		参数：session_id paras
	 */
	public String new_address_save(String session_id,
			Map<String, Object> paras) {
		// The address fields, including address_id, travel in paras. Per the comment, address_id
		// decides whether the server adds or edits.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_address.php?act=save")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：收藏
	 * 参数：session_id goods_id（商品ID） url_type（收藏类型 1：商品收藏 4：点赞收藏）
	 */
	public String new_collect_collect_goods(String session_id, String goods_id, String url_type) {
		// url_type is a string appended last, after goods_id.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_collect.php?act=collect_goods")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id)
				.append("&url_type=").append(url_type);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：收藏列表
	 * 参数：session_id q url_type（收藏类型 1：资源库收藏 4：初恋点赞收藏）
	 */
	public String new_collect_list(String session_id, int q, String url_type) {
		// q is an int written in decimal and comes before url_type.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_collect.php?act=list")
				.append("&session_id=").append(session_id)
				.append("&q=").append(q)
				.append("&url_type=").append(url_type);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 说明：删除资源
	 * 参数：logId session_id
	 */
	public String new_collect_remove_vcard(String session_id, String logId) {
		// Sends logId after session_id under act=remove_vcard.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_collect.php?act=remove_vcard")
				.append("&session_id=").append(session_id)
				.append("&logId=").append(logId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 说明：删除商品
	 * 参数：goods_id session_id
	 */
	public String new_collect_remove_goods(String session_id, String goods_id) {
		// Sends goods_id after session_id under act=remove_goods.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_collect.php?act=remove_goods")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：用户注册显示页面
	 * 参数：accredit session_id
	 */
	public String new_user_reg_show(String accredit, String session_id) {
		
		// accredit comes before session_id, the same order as the arguments.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=reg_show")
				.append("&accredit=").append(accredit)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 说明：用户注册
	 * 参数：mobile code password accredit_aigo_id
	 */
	public String new_user_reg(String mobile, String code, String password,String accredit_aigo_id) {
		// mobile, code and accredit_aigo_id go in the URL, while the password is the single entry
		// of an unmodifiable body map. userRegister further down builds the same request.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=reg")
				.append("&mobile=").append(mobile)
				.append("&code=").append(code)
				.append("&accredit_aigo_id=").append(accredit_aigo_id);
			result = HttpUtil.postRequest(sb.toString(), Collections.<String, Object>singletonMap("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：用户搭兔登陆页面 参数：appid，用户名，用户密码
	 */
	public String new_user_login(Map<String, Object> paras) {
		// The URL holds only the act. The login credentials travel in paras, so they never appear
		// in the query string.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=login");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 搭兔我的条形码显示页面
	 * 
	 */
	public String new_user_barcode(String session_id) {
		// Sends only session_id under act=barcode.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=barcode")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 搭兔修改密码
	 * 
	 */
	public String new_user_password_update(String session_id, Map<String, Object> paras) {
		// session_id goes in the URL and the old and new passwords travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=password_update")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 说明：修改用户昵称
	 */
	public String new_user_user_name_update(String session_id, String user_name) {
		// user_name goes through HttpUtil.encodeParam, because a nickname can hold any characters,
		// and it comes before session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=user_name_update")
				.append("&user_name=").append(HttpUtil.encodeParam(user_name))
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 说明：获取用户昵称
	 */
	public String new_user_user_name_show(String session_id) {
		// Sends only session_id under act=user_name_show.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=user_name_show")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 说明：搭兔账户充值接口
	 * 参数： session_id 用户唯一识别码
	 order_money：充值金额)
	*/
	public String new_user_aigo_money_recharge(String session_id, String order_money) {
		// order_money is a string appended as given. For example, 100 gives &order_money=100.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=aigo_money_recharge")
				.append("&session_id=").append(session_id)
				.append("&order_money=").append(order_money);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：合伙人注册显示页面 参数：passport_id（eg：身份证号） code（验证码） tel（手机号码）
	 */
	public String new_partner_show_info(Map<String, Object> paras) {
		// Only the act goes in the URL. The identity fields listed in the comment travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=show_info");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：合伙人注册验证用户目前信息页面 参数：code（验证码） tel（手机号码）
	 */
	public String new_partner_user_query(Map<String, Object> paras) {
		// Same form as show_info, with act=user_query and all inputs in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=user_query");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：（显示到第2步）
	 * 参数：code（验证码） tel（手机号码）
	 */
	public String new_partner_user_search(Map<String, Object> paras) {
		// Same form again, with act=user_search.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=user_search");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：（检查是否填写过银行到第6步）
	 * 参数：session_id paras
	 */
	public String new_partner_bank_save(String session_id,
			Map<String, Object> paras) {
		// session_id goes in the URL and the bank details travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=bank_save")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：（合作伙伴申请提交到第6步）
	 * 参数：user_id（身份证ID）
	 */
	public String new_partner_apply_submit(Map<String, Object> paras) {
		// Unlike the other partner calls, this sends through HttpUtil.postRequestWithFile, so
		// paras may carry files as well as fields.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=apply_submit");
			result = HttpUtil.postRequestWithFile(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：申请退出
	 * 参数：user_id（身份证ID）
	 */
	public String new_partner_quit(Map<String, Object> paras) {
		// Only act=quit goes in the URL, and the identifying fields come from paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=quit");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：登入
	 * 参数：user_id（身份证ID）
	 */
	public String new_partner_login(Map<String, Object> paras) {
		// Only act=login goes in the URL, and the credentials travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=login");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：资金账户记录
	 * 参数：session_id page
	 */
	public String new_partne_account_log(String session_id, int page) {
		// page is written in decimal after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=account_log")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：提现按钮
	 * 参数：session_id moneys
	 */
	public String new_partner_withdraw(String session_id, String moneys) {
		// moneys is the amount as a string and is appended as given.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=withdraw")
				.append("&session_id=").append(session_id)
				.append("&moneys=").append(moneys);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 说明：点击我的服务机构。
	 * 参数：user_id
	 */
	public String new_partner_view_dealer(Map<String, Object> paras) {
		// Only act=view_dealer goes in the URL, and user_id travels in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_partner.php?act=view_dealer");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 参数： session_id(这个id表是表dsc_user里面的)
	 * page
	 * str
	 */
	public String new_fans_my_fans_list(String session_id, int page, String str) {
		// str is appended last, as given, after page.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_fans.php?act=my_fans_list")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page)
				.append("&str=").append(str);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 特卖模块
	 * 
	 */
	public String new_home_temai(String session_id, int page, String position_id) {
		// The keys follow act in the order page, position_id, session_id, unlike the argument
		// order.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=temai")
				.append("&page=").append(page)
				.append("&position_id=").append(position_id)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 首页列表，act由调用方指定
	public String new_home_temai(String aigo_id, int page, String position_id,
			String act) {
		// act is spliced in right after act=, so the caller picks the endpoint. For example, act
		// temai gives ...new_home.php?act=temai&page=1&position_id=...&aigo_id=..., the same
		// action as the overload above but identified by aigo_id in place of session_id.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=")
				.append(act)
				.append("&page=").append(page)
				.append("&position_id=").append(position_id)
				.append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 周边列表
	public String new_home_around(String session_id, String lat, String lng,
			String cat_id) {
		// lat and lng come first, then cat_id, with session_id last. All are appended as given.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_home.php?act=around")
				.append("&lat=").append(lat)
				.append("&lng=").append(lng)
				.append("&cat_id=").append(cat_id)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * im注册
	 * 參數： session_id
	 */
	public String new_im_reg(String session_id) {
		// Sends only session_id under act=reg on new_im.php.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_im.php?act=reg")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 消息列表分页
	public String new_msg_msg_list(int page, String session_id) {
		// page comes before session_id and is written in decimal.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_msg.php?act=msg_list")
				.append("&page=").append(page)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deletes one message: msgId comes first and session_id follows under act=del. new_msg_clear
	 * below sends no id.
	 */
	public String new_msg_del(String msgId, String session_id) {
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_msg.php?act=del")
				.append("&msgId=").append(msgId)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Sends only session_id under act=clear. No message id is sent, unlike new_msg_del.
	 */
	public String new_msg_clear(String session_id) {
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_msg.php?act=clear")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 参数：session_id(这个id表是表dsc_user里面的) infotype tradeId location_id
	 * keywords page
	 */
	public String new_resources_list(String sessino_id, String infotype,
			String tradeId, String location_id, int page, String keywords) {
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_resources.php?act=list")
				.append("&sessino_id=").append(sessino_id)
				.append("&infotype=").append(infotype)
				.append("&tradeId=").append(tradeId)
				.append("&location_id=").append(location_id)
				.append("&keywords=").append(keywords)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 参数：session_id(这个id表是表dsc_user里面的) 返回积分，可否发布，可否编辑，可否删除
	 * check:是否认证
	 */
	public String new_resources_check(String session_id) {
		// Sends only session_id under act=check on new_resources.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_resources.php?act=check")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 参数：session_id(这个id表是表dsc_user里面的) 保存
	 */
	public String new_resources_save(String session_id,
			Map<String, Object> paras) {
		// session_id goes in the URL and the resource fields travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_resources.php?act=save")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 编輯 修改
	 */
	public String new_resources_edit(String session_id, String infoId) {
		// Sends infoId after session_id under act=edit.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_resources.php?act=edit")
				.append("&session_id=").append(session_id)
				.append("&infoId=").append(infoId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除资源
	 */
	public String new_resources_del(String session_id, String infoId) {
		// Same keys as new_resources_edit, with act=del.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_resources.php?act=del")
				.append("&session_id=").append(session_id)
				.append("&infoId=").append(infoId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 我的资源列表
	 */
	public String new_resources_mine(String session_id, int page) {
		// page is written in decimal after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_resources.php?act=mine")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 投诉资源 参数：infoId content
	 */
	public String new_resources_complain(String session_id, Map<String, Object> paras) {
		// The infoId and complaint content named in the comment travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_resources.php?act=complain")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 留言 删除
	 */
	public String new_liuyan_del(String session_id, String logId) {
		// Sends logId after session_id under act=del on new_liuyan.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_liuyan.php?act=del")
				.append("&session_id=").append(session_id)
				.append("&logId=").append(logId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 留言 获取
	 */
	public String new_liuyan_list(String session_id, int q) {
		// q is an int written in decimal after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_liuyan.php?act=list")
				.append("&session_id=").append(session_id)
				.append("&q=").append(q);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 留言 发送
	 */
	public String new_liuyan_send(String session_id, Map<String, Object> paras) {
		// session_id goes in the URL and the message body travels in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_liuyan.php?act=send")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 版本更新
	 */
	public String new_version_check(Activity mActivity, String session_id,
			int app_name, int app_version) {
		// app_type is fixed at 0 and is not a parameter. app_name and app_version are ints written
		// in decimal. For example, 1 and 20 give &app_type=0&app_name=1&app_version=20 before the
		// session.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_version.php?act=check")
				.append("&app_type=").append("0")
				.append("&app_name=").append(app_name)
				.append("&app_version=").append(app_version)
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * new_vcard_vshows
	 */
	public String new_vcard_vshows(String session_id, String userId) {
		// Sends userId after session_id under act=vshows.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_vcard.php?act=vshows")
				.append("&session_id=").append(session_id)
				.append("&userId=").append(userId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * new_vcard_save
	 */
	public String new_vcard_save(String session_id, Map<String, Object> paras) {
		// session_id goes in the URL and the card fields travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_vcard.php?act=save")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * new_vcard_ok 點頭
	 */
	public String new_vcard_ok(String session_id, String userId) {
		// Sends userId after session_id under act=ok. new_vcard_ok_cancel below uses the same
		// keys.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_vcard.php?act=ok")
				.append("&session_id=").append(session_id)
				.append("&userId=").append(userId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * new_vcard_ok_cancel 点头取消
	 */
	public String new_vcard_ok_cancel(String session_id, String userId) {
		// Mirrors new_vcard_ok with act=ok_cancel.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_vcard.php?act=ok_cancel")
				.append("&session_id=").append(session_id)
				.append("&userId=").append(userId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	

	/**
	 * new_vcard_collect 收藏
	 */
	public String new_vcard_collect(String session_id, String userId) {
		// Same keys as new_vcard_ok, with act=collect.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_vcard.php?act=collect")
				.append("&session_id=").append(session_id)
				.append("&userId=").append(userId);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 返回保存头像的url，不发请求
	 */
	public String new_vcard_save_icon(String session_id) {
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_vcard.php?act=save_icon")
				.append("&session_id=").append(session_id);
			// The result is the finished URL, with session_id as its last key. The caller sends
			// the icon to that URL itself.
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 现金银行显示
	 */
	public String new_points_cash_bank_show(String session_id) {
		// Sends only session_id under act=cash_bank_show.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_points.php?act=cash_bank_show")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 保存银行设置
	 */
	public String new_points_cash_bank_save(String session_id,
			Map<String, Object> paras) {
		// session_id goes in the URL and the bank settings travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_points.php?act=cash_bank_save")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 积分账户列表
	 * 
	 * @param stype
	 *            （stype:0资金1积分）
	 */
	public String new_points_list(String session_id, int stype, int state,
			int page, int change_type) {
		// Four int filters follow session_id in the order stype, state, page, change_type. For
		// example, 1, 0, 1, 2 give &stype=1&state=0&page=1&change_type=2.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_points.php?act=list")
				.append("&session_id=").append(session_id)
				.append("&stype=").append(stype)
				.append("&state=").append(state)
				.append("&page=").append(page)
				.append("&change_type=").append(change_type);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提现保存
	 */
	public String new_points_cash_get(String session_id,
			Map<String, Object> paras) {
		// session_id goes in the URL and the withdrawal fields travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_points.php?act=cash_get")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 点击下一步
	 * 
	 */
	public String new_points_recharge(String session_id, String code) {
		// Sends code after session_id under act=recharge.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_points.php?act=recharge")
				.append("&session_id=").append(session_id)
				.append("&code=").append(code);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提现
	 */
	public String new_moneytree_hongbao_withdraw(String session_id,
			String moneys) {
		// moneys is appended as given after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_moneytree_hongbao.php?act=withdraw")
				.append("&session_id=").append(session_id)
				.append("&moneys=").append(moneys);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 写入艾币
	 */
	public String new_moneytree_hongbao_to_aigo_money(String session_id,
			String moneys) {
		// Same keys as new_moneytree_hongbao_withdraw, with act=to_aigo_money.
		String result = null;

		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_moneytree_hongbao.php?act=to_aigo_money")
				.append("&session_id=").append(session_id)
				.append("&moneys=").append(moneys);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 我的钱树红包
	 */
	// act=mine;如果是0订单，如果是1红包列表
	public String new_moneytree_hongbao_mine(String session_id, int mytype) {
		// mytype is an int written in decimal. Per the comment above, it chooses between the order
		// view and the list view.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_moneytree_hongbao.php?act=mine")
				.append("&session_id=").append(session_id)
				.append("&mytype=").append(mytype);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查看钱树红包
	 */
	public String new_moneytree_hongbao_show(String session_id,
			String hongbao_id) {
		// Sends hongbao_id after session_id under act=show.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_moneytree_hongbao.php?act=show")
				.append("&session_id=").append(session_id)
				.append("&hongbao_id=").append(hongbao_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 领取钱树红包
	 */
	public String new_moneytree_hongbao_back_new(String session_id,
			String hongbaoId, String urlcode) {
		// The hongbaoId argument goes out under the key hongbao_id, followed by urlcode.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_moneytree_hongbao.php?act=back_new")
				.append("&session_id=").append(session_id)
				.append("&hongbao_id=").append(hongbaoId)
				.append("&urlcode=").append(urlcode);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * save_new（发送钱树红包）
	 * 
	 * @param session_id
	 * @param hongbao_type
	 *            类型：1：固定积分,2：上限积分,3：输入积分,4：固定红包,5：上限红包,6：输入红包
	 * @param hongbao_number
	 *            数量 price 成交额
	 * @param points
	 *            分发总额
	 * @param content
	 *            说的话
	 * @param share_title
	 *            标题
	 * @param share_desc
	 *            描述
	 * @param pay_type
	 *            支付方式 1 现金支付
	 */
	public String new_moneytree_hongbao_save_new(String session_id,
			int hongbao_type, String hongbao_number, String points,
			String content, int pay_type, String share_title,
			String share_desc) {
		// hongbao_type and pay_type are ints. The keys follow the order session_id, hongbao_type,
		// hongbao_number, points, content, share_title, share_desc, pay_type; pay_type comes last
		// even though it sits in the middle of the signature.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_moneytree_hongbao.php?act=save_new")
				.append("&session_id=").append(session_id)
				.append("&hongbao_type=").append(hongbao_type)
				.append("&hongbao_number=").append(hongbao_number)
				.append("&points=").append(points)
				.append("&content=").append(content)
				.append("&share_title=").append(share_title)
				.append("&share_desc=").append(share_desc)
				.append("&pay_type=").append(pay_type);
			// Every space in the whole URL is replaced with %20 before sending, including spaces
			// inside content, share_title and share_desc. For example, content hi there is sent as
			// hi%20there. Other characters are not changed.
			result = HttpUtil.postRequest(sb.toString().replaceAll(" ", "%20"), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 我
	public String new_my_show(String session_id) {
		// Sends only session_id under act=show on new_my.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_my.php?act=show")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 通过aigo_id获取用户基本信息
	public String new_my_show_aigo_id(String aigo_id) {
		// Same act=show as new_my_show, but keyed by aigo_id instead of session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_my.php?act=show")
				.append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 车享会 我
	 */
	public String new_cxh_my_cxh(String session_id) {
		// Sends only session_id under act=my_cxh.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=my_cxh")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取账户记录
	 */
	public String new_cxh_account_log(String session_id) {
		// Sends only session_id under act=account_log on new_cxh.php. No page is sent, unlike the
		// partner account log.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=account_log")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 点击拍艾币进来（二级）
	 */
	public String new_lottery_my_pai_money_log(String session_id) {
		// Sends only session_id under act=my_pai_money_log.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=my_pai_money_log")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 车享会 订单生成
	 */
	public String new_cxh_order_submit(String session_id,Map<String, Object> paras) {
		// session_id goes in the URL and the order fields travel in paras.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=order_submit")
			.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	//产品数量修改
	public String new_cxh_cart_update(String session_id,String num) {
		// The num argument goes out under the key numbers.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=cart_update")
			.append("&session_id=").append(session_id)
			.append("&numbers=").append(num);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	// 车享会商家详情
	public String new_cxh_dealer_show(String session_id,String dealer_id) {
		// Sends dealer_id after session_id under act=dealer_show.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=dealer_show")
			.append("&session_id=").append(session_id)
			.append("&dealer_id=").append(dealer_id);
			
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	//车享会首页
	public String new_cxh_home(String session_id) {
		// The session is joined with + inside the append instead of a separate append call. The
		// URL is the same, and a null session_id still turns into the text null.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_cxh.php?act=home&session_id="+session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	
	
	//车享会商品详情
	public String new_cxh_goods_show(String session_id, String goods_id) {
		// Sends goods_id after session_id under act=goods_show on new_cxh.php.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=goods_show")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//车享会 用户购物车列表 添加收货地址时使用
	public String new_cxh_cart_list(String session_id) {
		// The one-argument overload of new_cxh_cart_list. It sends no province, city or goods_ids.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=cart_list")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 车享会 加入购物车
	public String new_cxh_cart_add(String session_id, String goods_id,
			String goods_number, String goods_attr_ids) {
		// Same four keys as new_cart_add, sent to new_cxh.php with act=cart_add.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=cart_add")
				.append("&session_id=").append(session_id)
				.append("&goods_id=").append(goods_id)
				.append("&goods_number=").append(goods_number)
				.append("&goods_attr_ids=").append(goods_attr_ids);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//车享会列表展示
	public String new_cxh_goods_list(String session_id, String dealer_id,String cat_id,int page,String keys,String sort,String cat_type) {
		// The keys follow the order session_id, dealer_id, cat_id, page, keys, cat_type, sort;
		// cat_type comes before sort. keys is appended as given.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=goods_list")
				.append("&session_id=").append(session_id)
				.append("&dealer_id=").append(dealer_id)
				.append("&cat_id=").append(cat_id)
				.append("&page=").append(page)
				.append("&keys=").append(keys)
				.append("&cat_type=").append(cat_type)
				.append("&sort=").append(sort);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 车享会 订单列表 0 全部订单；1 需要付款 2 待提货；3已提货
	 */
	public String new_cxh_order_list(String session_id, int sel, int sel_tab,
			int page) {
		// sel, sel_tab and page are ints written in decimal in that order.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=order_list")
				.append("&session_id=").append(session_id)
				.append("&sel=").append(sel)
				.append("&sel_tab=").append(sel_tab)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * 车享会 申请退款
	 */
	public String new_cxh_order_return_apply(Map<String, Object> paras) {
		// Only the act goes in the URL. The refund fields and identity travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=order_return_apply");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 车享会 删除订单
	 */
	public String new_cxh_order_del(String session_id, String order_id) {
		// Sends order_id after session_id under act=order_del on new_cxh.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=order_del")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 车享会 确认提货
	 */
	public String new_cxh_shipping_confirm(String session_id, String order_id) {
		// Sends order_id after session_id under act=shipping_confirm on new_cxh.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_cxh.php?act=shipping_confirm")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业提交
	public String new_gch_submit(String session_id, String hotel_id, String gch_type, String parent_id) {
		// The whole query is built in a single + expression. The keys follow the order session_id,
		// hotel_id, gch_type, parent_id, and any null argument becomes the text null. A
		// five-argument overload further down adds partner_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=submit&session_id="+session_id+"&hotel_id="+hotel_id+"&gch_type="+gch_type+"&parent_id="+parent_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//搭兔付款
	public String aigoPay_new(String session_id, String order_id) {
		// Builds exactly the same URL and request as new_pay_aigo_money_pay.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_pay.php?act=aigo_money_pay")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @param session_id
	 * @param order_id
	 * @return
	 */
	public String new_pay_pai_money_pay(String session_id, String order_id) {
		// Same form as the other payment calls, with act=pai_money_pay.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_pay.php?act=pai_money_pay")
				.append("&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A static method, so it needs no instance. It returns the alipay/notify_url.php address under
	 * the base URL and sends no request.
	 */
	public static String getPrivate_KEY_URL()

	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("http://api.service.example/csj/app/").append("alipay/notify_url.php");
		return stringBuffer.toString();
	};
	
	
	
	/**
	 * Sends aigo_id, order_sn and order_amout to the purchase script under upmp/url. The values
	 * are appended as given, and order_amout is the key text exactly as written.
	 */
	public String initYinlianPay(String aigo_id,String order_sn,String order_amout){
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("upmp/url/purchase.php?act=")
			.append("&aigo_id=").append(aigo_id)
			.append("&order_sn=").append(order_sn)
			.append("&order_amout=").append(order_amout);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 艾币 充值判断 身份
	public String new_lib_common_get_user_info(String session_id) {
		// Sends only session_id under act=get_user_info.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=get_user_info")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 说明：忘记密码短信
	 * 参数：mobile（手机号码）
	 */
	public String authPhonenNum(String mobile) {
		// Sends only the mobile number under act=forgot_pwd_sms, without a session. Its reply
		// comes before authCode in the reset flow.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=forgot_pwd_sms")
				.append("&mobile=").append(mobile);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 说明：验证码
	 * 参数：mobile（手机号码） code（验证码）
	 */
	public String authCode(String mobile, String code) {
		// Sends mobile and code under act=forgot_pwd_confirm. resetPsw then sends the new password
		// for the same mobile.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=forgot_pwd_confirm")
				.append("&mobile=").append(mobile)
				.append("&code=").append(code);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 说明：获取验证码
	 * 参数：mobile（手机号码） 
	 */
	public String getSmsCode(String mobile) {
		// Sends only the mobile number under act=reg_sms. The code the server sends back is passed
		// into userRegister.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=reg_sms")
				.append("&mobile=").append(mobile);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 说明：注册账号
	 * 参数：mobile（手机号码） code（验证码） password（密码） accredit_aigo_id（推荐人） 
	 */
	public String userRegister(String mobile, String code, String password,String accredit_aigo_id) {
		// Builds the same request as new_user_reg: mobile, code and accredit_aigo_id in the URL,
		// and the password alone in the body map.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=reg")
				.append("&mobile=").append(mobile)
				.append("&code=").append(code)
				.append("&accredit_aigo_id=").append(accredit_aigo_id);
			result = HttpUtil.postRequest(sb.toString(), Collections.<String, Object>singletonMap("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 说明：重置密码
	 * 参数：mobile（手机号码） password（密码）
	 */
	public String resetPsw(String mobile, String password) {
		// Only mobile goes in the URL. The new password is the single entry of an unmodifiable
		// body map, so it stays out of the query string.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=forgot_pwd_reset")
				.append("&mobile=").append(mobile);
			result = HttpUtil.postRequest(sb.toString(), Collections.<String, Object>singletonMap("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 楼栋名称拉取
	public String new_gch_note_teacher_list(String session_id) {
		// Sends only session_id under act=note_teacher_list. The reply feeds the teacher_ids sent
		// by new_gch_note_submit.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=note_teacher_list&session_id="+session_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 楼栋 选择楼栋 评价 添加实现
	public String new_gch_note_submit(String session_id,String hotel_id,String title,String content,String teacher_ids) {
		// title and content go through HttpUtil.encodeParam, while hotel_id and teacher_ids are
		// joined with + as given. teacher_ids is one value, so several ids must be combined by the
		// caller.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=note_submit&session_id="+session_id)
			.append("&hotel_id="+hotel_id)
			.append("&title="+HttpUtil.encodeParam(title))
			.append("&content="+HttpUtil.encodeParam(content))
			.append("&teacher_ids="+teacher_ids)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 楼栋 选择楼栋 评价 查看
	public String new_gch_note_show(String session_id,String note_id) {
		// Sends note_id after session_id under act=note_show.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=note_show&session_id="+session_id)
			.append("&note_id="+note_id)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 楼栋 选择楼栋 评价
		public String new_gch_note_list(String session_id,String hotel_id) {
			// Sends hotel_id after session_id under act=note_list.
			String result=null;
			StringBuilder sb=new StringBuilder();
			try {
				sb.append("http://api.service.example/csj/app/")
				.append("new_gch.php?act=note_list&session_id="+session_id)
				.append("&hotel_id="+hotel_id)
				;
				result=HttpUtil.postRequest( sb.toString(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	
	//客户置业 主页信息显示(数据库，经过id判断用户有没有注册) 
	public String new_gch_index_aigo_id(String aigo_id) {
		// Same act=index as new_gch_index but keyed by aigo_id, so it can run without a session.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=index&aigo_id="+aigo_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	//客户置业 主页信息显示
	public String new_gch_index(String session_id) {
		// Sends only session_id under act=index on new_gch.php.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=index&session_id="+session_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 写入艾币实现
	public String new_gch_to_aigo_money(String session_id,String moneys) {
		// moneys is joined with + as given after session_id.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=to_aigo_money")
			.append("&session_id="+session_id)
			.append("&moneys="+moneys)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 我的楼盘显示
	public String new_gch_gch_show(String session_id,String hotel_id) {
		// session_id and hotel_id go in one + expression.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=gch_show&session_id="+session_id+"&hotel_id="+hotel_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业  推荐人查询实现
	public String new_gch_parent_query(String session_id,String hotel_id,String keys) {
		// Only keys goes through HttpUtil.encodeParam; session_id and hotel_id are joined as
		// given.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=parent_query&session_id="+session_id+"&hotel_id="+hotel_id+"&keys="+HttpUtil.encodeParam(keys));
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业提交  
	public String new_gch_submit(String session_id, String hotel_id, String gch_type, String parent_id,String partner_id) {
		// Identical to the four-argument new_gch_submit, except that &partner_id is appended last.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=submit&session_id="+session_id+"&hotel_id="+hotel_id+"&gch_type="+gch_type+"&parent_id="+parent_id+"&partner_id="+partner_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	//客户置业 楼盘列表显示  
	public String new_gch_hotel_list(String session_id) {
		// Sends only session_id under act=hotel_list.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=hotel_list&session_id="+session_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 选择楼盘
	public String new_gch_sel_hotel_province(String session_id) {
		// Sends only session_id under act=sel_hotel_province. The province it returns is what
		// new_gch_show_region_hotel takes.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=sel_hotel_province&session_id="+session_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 选择楼盘
	public String new_gch_show_region_hotel(String session_id,String province) {
		// province is joined with + as given, after session_id.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=show_region_hotel&session_id="+session_id)
			.append("&province="+province)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 选择楼盘 具体选择楼盘
	public String new_gch_hotel_sel(String session_id,String hotel_id) {
		// Sends hotel_id after session_id under act=hotel_sel.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=hotel_sel&session_id="+session_id)
			.append("&hotel_id="+hotel_id)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 分销
	public String new_gch_free(String session_id,String hotel_id,String parent_id) {
		// Sends hotel_id and then parent_id under act=free.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=free&session_id="+session_id)
			.append("&hotel_id="+hotel_id)
			.append("&parent_id="+parent_id)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 客户管理
	public String new_gch_hotel_user(String session_id,String hotel_id) {
		// Sends hotel_id after session_id under act=hotel_user.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=hotel_user&session_id="+session_id+"&hotel_id="+hotel_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 添加分销实现
	public String new_gch_free_add(String session_id,String hotel_id,String mobile_phone) {
		// mobile_phone is joined with + as given, after hotel_id.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=free_add&session_id="+session_id+"&hotel_id="+hotel_id)
			.append("&mobile_phone="+mobile_phone);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 我的客户
	public String new_gch_my_users(String session_id,String hotel_id) {
		// Sends hotel_id after session_id under act=my_users.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=my_users&session_id="+session_id+"&hotel_id="+hotel_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼盘 账户记录
	public String new_gch_account_log(String session_id,String hotel_id) {
		// Sends hotel_id after session_id under act=account_log on new_gch.php.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=account_log&session_id="+session_id+"&hotel_id="+hotel_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 升级
	public String new_gch_upgrade(String session_id,String hotel_id,String gch_type) {
		// gch_type comes after hotel_id and is appended as given.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=upgrade&session_id="+session_id)
			.append("&hotel_id="+hotel_id)
			.append("&gch_type="+gch_type)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 升级置业顾问
	public String new_gch_upgrade_manager(String session_id,String hotel_id) {
		// Sends hotel_id after session_id under act=upgrade_manager. No type is sent.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=upgrade_manager&session_id="+session_id+"&hotel_id="+hotel_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 我的楼盘显示
	public String new_gch_my_free_list(String session_id,String hotel_id) {
		// Sends hotel_id after session_id under act=my_free_list.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=my_free_list&session_id="+session_id+"&hotel_id="+hotel_id);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//客户置业 楼栋点击楼栋  评价实现
	public String new_gch_teacher_vote(String session_id,String note_id,String teacher_id,String score) {
		// The keys follow the order session_id, note_id, teacher_id, score, each joined with +.
		// For example, score 5 gives &score=5.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=teacher_vote&session_id="+session_id)
			.append("&note_id="+note_id)
			.append("&teacher_id="+teacher_id)
			.append("&score="+score)
			;	
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//客户置业 楼栋点击楼栋  
	public String new_gch_pay_submit(String session_id,String memo,String item_type,String amounts) {
		// Only memo goes through HttpUtil.encodeParam; item_type and amounts are joined as given.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=pay_submit&session_id="+session_id)
			.append("&memo="+HttpUtil.encodeParam(memo))
			.append("&item_type="+item_type)
			.append("&amounts="+amounts)
			;	
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same as the four-argument new_gch_pay_submit, with &hotel_id appended last.
	 */
	public String new_gch_pay_submit(String session_id,String memo,String item_type,String amounts,String hotel_id) {
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=pay_submit&session_id="+session_id)
			.append("&memo="+HttpUtil.encodeParam(memo))
			.append("&item_type="+item_type)
			.append("&amounts="+amounts)
			.append("&hotel_id="+hotel_id)
			;	
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//客户置业 楼盘确认
	public String new_gch_gch_free_order_submit(String aigo_id, Map<String, Object> paras) {
		// Only act=gch_free_order_submit and one id go in the URL. The order fields travel in
		// paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=gch_free_order_submit")
			.append("&session_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//店铺中心 实现
	public String new_gch_shop_center(String session_id) {
		// Sends only session_id under act=shop_center on new_gch.php.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=shop_center&session_id="+session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//店铺名详细介绍
	public String new_shop_shop_readme() {
		// Takes no arguments, so each call sends the same fixed URL.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop.php?act=shop_readme");
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//店铺 帐户记录
	public String new_gch_shop_account(String session_id,int page,int logtype) {
		// page and logtype are ints joined in decimal. For example, 2 and 1 give
		// &page=2&logtype=1.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=shop_account&session_id="+session_id)
			.append("&page="+page)
			.append("&logtype="+logtype)
			;
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//店铺 销量排行
	public String new_gch_shop_sort(String session_id,String sort,String thedate) {
		// sort and thedate are joined as given, after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=shop_sort&session_id="+session_id)
			.append("&sort="+sort)
			.append("&thedate="+thedate)
			;
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//店铺  本店的商品列表 实现
	public String new_gch_shop_goods(String session_id,String s,String keys) {
		// s and keys are appended as given. An empty keys still sends &keys=.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=shop_goods")
			.append("&session_id=").append(session_id)
			.append("&s=").append(s)
			.append("&keys=").append(keys)
			;
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//店铺  我的团队 实现
	public String new_shop_my_group(String session_id,String s) {
		// Sends s after session_id under act=my_group.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop.php?act=my_group")
			.append("&session_id=").append(session_id)
			.append("&s=").append(s)
			;	
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 台账管理
	public String new_shop_ci_my_groups(String session_id,int page) {
		// page is written in decimal after session_id, on new_shop_ci.php.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop_ci.php?act=my_groups")
			.append("&session_id=").append(session_id)
			.append("&page=").append(page)
			;	
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
		
	//店铺详情 实现
	public String new_gch_shop_show(String session_id,String shop_user_id,String sort,String cat_id,String keys) {
		// cat_id is placed before sort even though the signature lists sort first. The keys, not
		// their order, tell the server which value is which.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_gch.php?act=shop_show")
			.append("&session_id=").append(session_id)
			.append("&shop_user_id=").append(shop_user_id)
			.append("&cat_id=").append(cat_id)
			.append("&sort=").append(sort)
			.append("&keys=").append(keys)
			;	
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends s, an int written in decimal, after session_id under act=make_poster.
	 */
	public String new_shop_make_poster(String session_id, int s) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=make_poster")
				.append("&session_id=").append(session_id)
				.append("&s=").append(s);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	//店铺 开通店铺 实现
	public String new_shop_shop_open(String session_id) {
		// Sends only session_id under act=shop_open.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop.php?act=shop_open")
			.append("&session_id=").append(session_id)
			;	
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//店铺 支付实现
	public String new_shop_shop_free_order_submit(String session_id, Map<String, Object> paras) {
		// session_id goes in the URL and the order fields travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop.php?act=shop_free_order_submit")
			.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//vip投票实现
	public String  RequsetVoteSubmit(String aigo_id,String dealer_id,String dealer_type) {
		// The keys follow the order dealer_id, dealer_type, aigo_id, with no session_id; the user
		// is identified by aigo_id.
		String result= null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_dealer.php?act=dealer_vote_submit")
			.append("&dealer_id=").append(dealer_id)
			.append("&dealer_type=").append(dealer_type)
			.append("&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	//优惠券
	public String new_shop_shop_free_goods(String session_id) {
		// Sends only session_id under act=shop_free_goods.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop.php?act=shop_free_goods&session_id="+session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//检测session是否过期
	public String new_user_check_session(String session_id) {
		// Sends only session_id under act=check_session. Callers read the reply to decide whether
		// a stored session can still be used.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_user.php?act=check_session")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 我的优惠券
	 * @param session_id 用户唯一标识
	 * @param coupon_type 类型：1，可用的优惠劵；0，全部优惠券
	 * @param state 类型：1，没使用；2，已使用
	 */
	public String new_lib_common_my_coupon_list(String session_id, int coupon_type, int state) {
		// coupon_type and state are ints written in decimal. For example, 1 and 1 give
		// &coupon_type=1&state=1.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=my_coupon_list")
				.append("&session_id=").append(session_id)
				.append("&coupon_type=").append(coupon_type)
				.append("&state=").append(state);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 优惠券列表
	 * @param session_id 用户唯一标识
	 * @param coupon_type 优惠券类型：1 全部优惠券；2 由用户指定的优惠券
	 * @param dealer_id 商家id
	 */
	public String new_lib_common_coupon_list(String session_id, int coupon_type, String dealer_id) {
		// coupon_type is an int and dealer_id a string, appended in that order.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=coupon_list")
				.append("&session_id=").append(session_id)
				.append("&coupon_type=").append(coupon_type)
				.append("&dealer_id=").append(dealer_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 优惠券查看详情
	 * @param session_id 用户唯一标识
	 * @param coupon_id 优惠券id
	 */
	public String new_lib_common_coupon_show(String session_id, String coupon_id) {
		// Sends coupon_id after session_id under act=coupon_show.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=coupon_show")
				.append("&session_id=").append(session_id)
				.append("&coupon_id=").append(coupon_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 优惠券领取
	 * @param session_id 用户唯一标识
	 * @param coupon_id 优惠券id
	 */
	public String new_lib_common_coupon_get(String session_id, String coupon_id) {
		// Same keys as coupon_show, with act=coupon_get.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=coupon_get")
				.append("&session_id=").append(session_id)
				.append("&coupon_id=").append(coupon_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//组别排序
	//1签约摄影师，5：画廊艺人，12：体育明星，16：影视歌艺人，23：路演公关，24：摄影机构，25：名站名店，26：造型
	public String new_shop_shop_groups_sort(String session_id, int page) {
		// page is written in decimal after session_id. The group codes in the comment above are
		// not sent by this method.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=shop_groups_sort")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//台账管理服务接口
	public String new_shop_ci_shop_sort(String session_id, int page) {
		// Same keys as new_shop_ci_my_groups, with act=shop_sort.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop_ci.php?act=shop_sort")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//商家入驻
	public String new_shop_shop_doc(String session_id,String article_id) {
		// Sends article_id after session_id under act=shop_doc.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=shop_doc")
				.append("&session_id=").append(session_id)
				.append("&article_id=").append(article_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 拍号列表
	public String new_lottery_goods_list(String session_id, int page,String cat_id,String keys) {
		// The keys follow the order session_id, cat_id, keys, page; page is written last. keys is
		// appended as given.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=goods_list")
				.append("&session_id=").append(session_id)
				.append("&cat_id=").append(cat_id)
				.append("&keys=").append(keys)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 拍艾币、拍对方、往期抽奖
	/**
	 * .1说明：拍艾币
	 *				 2说明：拍对方
	 *         3.往期抽奖
	 * @param log_type
	 * 					log_type= 1，本地
	 *         	log_type= 2，全国
	 *         	log_type = 3 往期
	 *         	log_type = 4 本地往期
	 * @param direct
	 *          direct= 0本地
	 *          direct=1 全国
	 *          direct= 2往期
	 */
	public String new_lottery_log_list(String session_id, int s,
			int log_type, int page, int direct) {
		// The four ints are written in decimal, in the order s, page, direct, log_type. For
		// example, 0, 1, 1, 2 give &s=0&page=1&direct=1&log_type=2.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=log_list")
				.append("&session_id=").append(session_id)
				.append("&s=").append(s)
				.append("&page=").append(page)
				.append("&direct=").append(direct)
				.append("&log_type=").append(log_type);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * .说明：提交拍艾币，提交回购产品
	 *      session_id
	 *      lottery_goods_id（拍艾币产品id）
	 *      exchange_goods_nums（回购产品数量）【key/value用goods_id/goods_number 】
	 */
	public String new_lottery_prize_goods(Map<String, Object> paras) {
		// Only the act goes in the URL. Per the comment above, the goods-number pairs and session
		// travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=prize_goods");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * .12宫格说明：获取产品信息
	 * @param session_id
	 */
	public String new_lottery_zhuanpan(String session_id) {
		// Sends only session_id under act=zhuanpan.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=zhuanpan")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 11转盘说明：获取产品信息
	 * @param session_id
	 */
	public String new_lottery_zhuanpan9(String session_id) {
		// Sends only session_id under act=zhuanpan9.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=zhuanpan9")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * .14说明：12宫格用户中奖产品
	 * @param session_id
	 */
	public String new_lottery_my_prize_list(String session_id) {
		// Sends only session_id under act=my_prize_list.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=my_prize_list")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * .13funcID:check_paiduifan_goods
	 * @param session_id
	 * @param goods_ids
	 * @return
	 */
	public String new_lib_common_check_paiduifan_goods(String session_id, String goods_ids) {
		// goods_ids is one string appended as given after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=check_paiduifan_goods")
				.append("&session_id=").append(session_id)
				.append("&goods_ids=").append(goods_ids);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * .13funcID: check_all_pai_goods
	 * @param session_id
	 * @param goods_ids
	 * @return
	 */
	public String new_lib_common_check_all_pai_goods(String session_id, String goods_ids) {
		// Same keys as check_paiduifan_goods, with act=check_all_pai_goods.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lib_common.php?act=check_all_pai_goods")
				.append("&session_id=").append(session_id)
				.append("&goods_ids=").append(goods_ids);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * .6用户填写订单信息(12宫格)
	 * @param session_id
	 * @param paras
	 * @return
	 */
	public String new_lottery_order_submit(String session_id,Map<String, Object> paras) {
		// session_id goes in the URL and the order fields travel in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=order_submit")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//1.拍号台账列表

	public String new_lottery_groups_sort(String session_id, int page) {
		// page is written in decimal after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_lottery.php?act=groups_sort")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//.1用户类型
	public String new_shop_user_spec(String session_id,int user_type) {
		// user_type is an int written in decimal after session_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=user_spec")
				.append("&session_id=").append(session_id)
				.append("&user_type=").append(user_type);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 6.搭兔支付.订单支付
	public String new_shop_user_spec_aigo_money_pay(String session_id, String order_no) {
		// The order is keyed as order_no, not order_id as in the new_pay.php calls.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=user_spec_aigo_money_pay")
				.append("&session_id=").append(session_id)
				.append("&order_no=").append(order_no);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 6.拍艾币支付.订单支付
	public String new_shop_user_spec_pai_money_pay(String session_id, String order_no) {
		// Same keys as user_spec_aigo_money_pay, with act=user_spec_pai_money_pay.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=user_spec_pai_money_pay")
				.append("&session_id=").append(session_id)
				.append("&order_no=").append(order_no);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//.2.税号列表
	public String new_shop_my_doc_list(String session_id) {
		// Sends only session_id under act=my_doc_list.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=my_doc_list")
				.append("&session_id=").append(session_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//.税号详情，提交填写   /2/my_doc_show
	public String new_shop_my_doc_show(Map<String, Object> paras) {
		// Only the act goes in the URL, and every field travels in paras.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=my_doc_show");
			result = HttpUtil.postRequest(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	//2.会员列表
	//参数 page，默认为1
	public String dating_index(int page) {
		// The dating host paths carry no query of their own, so the first key starts with ?. For
		// example, page 1 gives dating/index/index?page=1.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/index/index")
				.append("?page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.2.会员详情
	public String dating_users_selfinfo(String session_id, String user_id) {
		// session_id follows ? and user_id follows &.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/users/selfinfo")
				.append("?session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Takes only user_id, with no session_id, and sends it as the sole ?user_id key on
	 * dating/users/dateinfo.
	 */
	public String dating_users_dateinfo(String user_id) {
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/users/dateinfo")
				.append("?user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.3.会员屏蔽
	public String dating_users_setinfo(String session_id, String user_id) {
		// Same keys as selfinfo, sent to dating/users/setinfo.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/users/setinfo")
				.append("?session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.4.标签列表
	public String dating_tag_index() {
		// Takes no arguments, so the fixed path is sent with no query at all.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/tag/index");
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//2.5.用户设置标签
	//参数 user_id，session_id，tag_ids
	public String dating_tag_tagreset(String session_id, String user_id, String tag_ids) {
		// tag_ids is one string appended as given, so several tags must already be joined by the
		// caller.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/tag/tagreset")
				.append("?session_id=").append(session_id)
				.append("&user_id=").append(user_id)
				.append("&tag_ids=").append(tag_ids);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//2.6.标签内的会员列表
	//参数 page 默认为1，type_id
	public String dating_index_taguserlist(int page, String type_id) {
		// page is written in decimal first and type_id follows.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/index/taguserlist")
				.append("?page=").append(page)
				.append("&type_id=").append(type_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//2.7.分类列表
	public String dating_category_catuserlist(int page, String cat_id) {
		// Same shape as taguserlist, with cat_id on dating/category/catuserlist.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/category/catuserlist")
				.append("?page=").append(page)
				.append("&cat_id=").append(cat_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	//2.8.分配广播位列表（发出的约会 recver是收到的约会）
	//参数 page 默认为1，session_id，user_id，status 默认为0表示发出的约会，1表示收到的约会
	//竞拍约会传类型status=2
	public String dating_Invite_index(int page, String session_id, String user_id, int status) {
		// status is an int written last. For example, page 1 with status 1 gives
		// ?page=1&session_id=...&user_id=...&status=1.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/Invite/index")
				.append("?page=").append(page)
				.append("&session_id=").append(session_id)
				.append("&user_id=").append(user_id)
				.append("&status=").append(status);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.9.约会竞拍
	//参数 session_id，user_id，recver_id（约会生成期），amounts（七巧币出价）
	public String dating_Invite_datingvideo(String session_id, String user_id, String recver_id, String amounts) {
		// recver_id comes first after ?, then session_id, user_id and amounts, each as given.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/Invite/datingvideo")
				.append("?recver_id=").append(recver_id)
				.append("&session_id=").append(session_id)
				.append("&user_id=").append(user_id)
				.append("&amounts=").append(amounts);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.10.接受约会邀请
	//参数 session_id，user_id，log_id（约会请求id）
	public String dating_Invite_accept(String session_id, String user_id, String log_id) {
		// log_id leads the query after ?, followed by session_id and user_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/Invite/accept")
				.append("?log_id=").append(log_id)
				.append("&session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.11.停止拍约会
	//参数 session_id，user_id（约会请求者），log_id（约会请求id）
	public String dating_Invite_success(String session_id, String user_id, String log_id) {
		// Same keys as dating_Invite_accept, sent to dating/Invite/success.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/Invite/success")
				.append("?log_id=").append(log_id)
				.append("&session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.12.搜索
	//参数 keywork，page不发送
	public String dating_index_search(int page, String keywork) {
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/index/search")
				.append("?keywork=").append(keywork);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//2.13.用户设置价格
	//参数 session_id，user_id，amounts
	public String dating_users_setamounts(String session_id, String user_id, String amounts) {
		// amounts is appended as given, after session_id and user_id.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/users/setamounts")
				.append("?session_id=").append(session_id)
				.append("&user_id=").append(user_id)
				.append("&amounts=").append(amounts);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 个人认证
	 * @param paras user_id，oppo_user_id证件类型，为0本人，只能由本人认证；real_name；source_file身份证正面，source_file1反面；source_file2手持身份证
	 */
	public String dating_authentication_upload(Map<String, Object> paras) {
		// Sent through HttpUtil.postRequestWithFile, so paras carries the three image files named
		// in the comment together with the text fields.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/authentication/upload");
			result = HttpUtil.postRequestWithFile(sb.toString(), paras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 获取用户标签
	 * @param session_id
	 * @param user_id
	 */
	public String dating_tag_selftag(String session_id, String user_id) {
		// Sends session_id and user_id to dating/tag/selftag.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/tag/selftag")
				.append("?session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取指定用户的标签
	 * @param user_id
	 * @return
	 */
	public String dating_tag_datetag(String user_id) {
		// Takes only user_id, with no session.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/tag/datetag")
				.append("?user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * share share说明：分享记录统计，加花瓣两个;分享链接地址和二维码地址无要求自定义
	 * @param session_id
	 * @param user_id
	 */
	public String dating_index_share(String session_id, String user_id) {
		// Sends session_id and user_id to dating/index/share.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/index/share")
				.append("?session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * getbubble功能描述：获取当前可获取的花瓣
	 * @param session_id
	 * @param user_id
	 */
	public String dating_invite_getbubble(String session_id, String user_id) {
		// Sends session_id and user_id to dating/invite/getbubble.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/invite/getbubble")
				.append("?session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * getaigomoney  功能描述：获取彩币
	 * @param session_id
	 * @param user_id
	 */
	public String dating_users_getaigomoney(String user_id,String session_id, String send_user_id ) {
		// send_user_id leads the query after ?, and session_id and user_id follow. The argument
		// order differs from the key order.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/users/getaigomoney")
				.append("?send_user_id=").append(send_user_id)
				.append("&session_id=").append(session_id)
				.append("&user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * im reg 功能描述：im注册
	 * @param aigo_id
	 */
	public String im_reg(String aigo_id) {
		// Unlike the other dating-host methods, the path has its own act query. aigo_id is
		// appended straight after aigo_id= with no separator added.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("app/im.php?act=reg&aigo_id=").append(aigo_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 用户信息注册到数据库
	 * @param user_id
	 */
	public String regcloudx(String user_id) {
		// user_id is written straight into the query that starts at regcloudx?.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://203.0.113.20/")
				.append("dating/cloudx/regcloudx?user_id=").append(user_id);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/********************************************************************************************/
	
	// 7.1粉丝数
	public String new_shop_shop_qyh_fans(String session_id, int page) {
		// page is written in decimal after session_id.
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=shop_qyh_fans")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	//粉丝佣金
	public String new_shop_shop_qyh_account(String session_id, int page) {
		// Same keys as shop_qyh_fans, with act=shop_qyh_account.
		String result = null;
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
				.append("new_shop.php?act=shop_qyh_account")
				.append("&session_id=").append(session_id)
				.append("&page=").append(page);
			result = HttpUtil.postRequest(sb.toString(), null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	//开通会员
	/**
	 * 
	 * @param amounts_type（金额类型用1-3）
	 */
	public String new_shop_shop_qyh_open(String session_id,String parent_id,String amounts_type) {
		// amounts_type is a string; per the comment it takes a value from 1 to 3 and is joined as
		// given after parent_id.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop.php?act=shop_qyh_open")
			.append("&session_id="+session_id)
			.append("&parent_id="+parent_id)
			.append("&amounts_type="+amounts_type);
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//我的店铺中心
	public String new_shop_shop_qyh_center(String session_id) {
		// Sends only session_id under act=shop_qyh_center.
		String result=null;
		StringBuilder sb=new StringBuilder();
		try {
			sb.append("http://api.service.example/csj/app/")
			.append("new_shop.php?act=shop_qyh_center")
			.append("&session_id="+session_id)
			;
			result=HttpUtil.postRequest( sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
}
