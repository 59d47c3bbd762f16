/*
 * Turns named server actions into HTTP calls through HttpUtil, one public method per action,
 * reached through a single lazily created instance. Each method builds the same kind of address in
 * a StringBuilder: a fixed base path, a script name with an act value, then its arguments as
 * &key=value pairs. It passes that string, plus an optional Map body, to HttpUtil.postRequest (or
 * HttpUtil.postRequestWithFile in one case) and returns that call's String result unchanged. If
 * anything in the try block throws an Exception, the stack trace is printed and null is returned.
 * A null result can therefore come from a caught exception or from HttpUtil itself returning null.
 */
package com.valnofen.alliance.my.service;

import android.app.Activity;

import com.valnofen.alliance.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The only field is the shared instance, and every request method works only on its own arguments
 * and locals. One object can serve every screen, and calls need no order among themselves on this
 * side.
 */
public class MyService {
	/**
	 * Stays null until the first getInstance call. After that it holds the object that every later
	 * call returns.
	 */
	private static MyService instance = null;
	/**
	 * The first call creates the object and every later call returns that same object, so callers
	 * should obtain the service here and not with new.
	 */
	public static MyService getInstance () {
		if(instance == null) {
			instance = new MyService();
		}
		return instance;
	}
	
	
	/**
	 * Sends act=gua_do to new_guaguale.php with aigo_id as the only argument. For aigo_id "7" the
	 * address ends in new_guaguale.php?act=gua_do&aigo_id=7, and no body map is sent.
	 */
	public String new_guaguale_do(String aigo_id){
		// cn is assigned only when postRequest returns normally, so any caught Exception leaves
		// the method returning null.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			// The base path ends in a slash and the act follows '?', so every later argument must
			// begin with '&'. A null aigo_id is appended as the four letters null rather than
			// being skipped, as StringBuilder.append does with null strings.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_guaguale.php?act=gua_do")
				  .append("&aigo_id=").append(aigo_id);
			// A null body map means every value this method sends is already in the address built
			// above.
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			// The exception is printed and swallowed, not rethrown. The caller's only sign of
			// failure is the null return.
			e.printStackTrace();
		}
		return cn;
	}
	
	/**
	 * Asks new_my.php for act=show with the given aigo_id and returns whatever
	 * HttpUtil.postRequest gives back, with no body map.
	 */
	public String newMyShow(String aigo_id){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_my.php?act=show")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	/**
	 * Same script as new_guaguale_do but with act=my_log; aigo_id is the only argument and is
	 * appended exactly as given.
	 */
	public String new_guagualemy_log(String aigo_id){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_guaguale.php?act=my_log")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	/**
	 * Sends act=award to new_guaguale.php with only aigo_id; the result string is returned without
	 * being parsed.
	 */
	public String new_guaguale(String aigo_id){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_guaguale.php?act=award")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	/**
	 * Sends act=prize to new_guaguale.php with only aigo_id; a failure while building or sending
	 * gives null.
	 */
	public String new_guagualeprize(String aigo_id){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_guaguale.php?act=prize")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	//显示用户名(获取user_name)
	public String userNameShow(String aigo_id){
		// Targets new_user.php with act=user_name_show and aigo_id. The argument goes straight
		// into the address, and the method returns the raw response or null.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_user.php?act=user_name_show")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	//修改用户名
	public String userNameUpdate(String aigo_id,String user_name){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			// user_name comes first and is passed through HttpUtil.encodeParam, while aigo_id
			// follows as given. Free text such as a name goes through that helper before it
			// becomes part of the query string.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_user.php?act=user_name_update")
				  .append("&user_name=").append(HttpUtil.encodeParam(user_name))
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	
	/**
	 * Builds the new_order.php list request from four values. For aigo_id "42", sel 1, sel_tab 2
	 * and page 3 the address ends in act=list&aigo_id=42&sel=1&sel_tab=2&page=3, with the ints
	 * written in decimal.
	 */
	public String newMyOrder(String aigo_id,int sel,int sel_tab,int page){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_order.php?act=list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&sel=").append(sel)
				  .append("&sel_tab=").append(sel_tab)
				  .append("&page=").append(page);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	
	//(图片上传的地址)
	public String newGoodsCommentpicupload(String aigo_id){
		// Only builds the comment_pic_upload address for new_goods.php and makes no network call
		// itself.
		StringBuilder params = new StringBuilder();
		String cn=null;
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_goods.php?act=comment_pic_upload")
				  .append("&aigo_id=").append(aigo_id);
			// The built address is the method's result, not a server response, so a caller
			// receives a URL string here where the other methods return reply text.
			cn=params.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	(商品评论提交)
	public String newGoodsCommentsubmit(String aigo_id,Map<String, Object> params1){
		// Only act and aigo_id go into the address; every comment field travels in params1 as the
		// request body.
		StringBuilder params = new StringBuilder();
		String cn = null;
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_goods.php?act=comment_submit")
				  .append("&aigo_id=").append(aigo_id);
			// params1 is handed to postRequest as given. This method adds nothing to it and does
			// not check its keys.
			cn = HttpUtil.postRequest(params.toString(),params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	(确认收货)
	public String newMyOrderShippingConfirm(String aigo_id,String order_id){
		// Confirms receipt of an order through new_order.php act=shipping_confirm. Both ids are
		// appended as plain strings in the order aigo_id then order_id.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_order.php?act=shipping_confirm")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&order_id=").append(order_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	/**
	 * Sends act=order_del on new_order.php with aigo_id and order_id. The ids are not checked
	 * here, so an empty order_id is sent as order_id= with nothing after it.
	 */
	public String order_del(String aigo_id,String order_id){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_order.php?act=order_del")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&order_id=").append(order_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	(提交退款)
	
	
	public String newMyOrderReturnApply(String aigo_id,String order_id,String how_surplus){
		// Query-string form of act=order_return_apply. aigo_id, order_id and how_surplus all go
		// into the address as given and no body is sent.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_order.php?act=order_return_apply")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&order_id=").append(order_id)
				  .append("&how_surplus=").append(how_surplus)
				  ;
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	
	/**
	 * Uses the same act as newMyOrderReturnApply, but the address carries only the act. aigo_id,
	 * order_id and any other field must be in params1 for the server to receive them.
	 */
	public String newOrderReturnApply(Map<String, Object> params1){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_order.php?act=order_return_apply");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	
	
	
	
	//(地址列表显示)
	public String newAddressList(String aigo_id){
		// Requests the address list through new_address.php act=list; aigo_id is the only
		// argument.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_address.php?act=list")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
	/**
	 * Deletes one address by sending act=del with aigo_id and address_id in the query string.
	 */
	public String delAddress(String aigo_id,String address_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_address.php?act=del")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&address_id=").append(address_id);
			// The full request address is printed to standard output before sending, so each
			// deletion's ids appear in the process output.
			System.out.println(params.toString());
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
	
	
	/**
	 * aigo_id goes into the address while the address fields go in the params11 body map, which is
	 * passed through unchanged.
	 */
	public String saveAddress(String aigo_id,Map<String, Object> params11){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_address.php?act=save")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), params11);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
	//(我的收藏)
	public String anewCollectList(String aigo_id,int q,String url_type){
		// url_type is taken as a String here and appended as given; q is an int appended in
		// decimal.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_collect.php?act=list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&q=").append(q)
				  .append("&url_type=").append(url_type);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	//(我的收藏)
	public String newCollectList(String aigo_id,int q,int url_type){
		// Builds the same new_collect.php list address as anewCollectList, but url_type is an int.
		// For aigo_id "5", q 2 and url_type 1 both methods send aigo_id=5&q=2&url_type=1.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_collect.php?act=list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&q=").append(q)
				  .append("&url_type=").append(url_type);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
	//消息
	public String MyMessage(int page,String aigo_id){
		// page comes first in the signature and in the address, before aigo_id. The server gets
		// page=N&aigo_id=… for act=msg_list.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_msg.php?act=msg_list")
				  .append("&page=").append(page)
				  .append("&aigo_id=").append(aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	//消息
	public String delMessage(String msgId,String aigo_id){
		// The message id goes under the key msgId, in camel case like the parameter, followed by
		// aigo_id, for act=del on new_msg.php.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_msg.php?act=del")
				  .append("&msgId=").append(msgId)
				  .append("&aigo_id=").append(aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	//消息
	public String clearMessage(String aigo_id){
		// Sends act=clear on new_msg.php with only aigo_id. Unlike delMessage, no message id is
		// sent.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_msg.php?act=clear")
				  .append("&aigo_id=").append(aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	

//	修改密码
	public String newUserPasswordUpdate(String aigo_id, Map<String, Object> params1) {
		// The password fields are not in the address: only act and aigo_id are appended, and
		// params1 carries the rest as the body.
		StringBuilder params = new StringBuilder();
		String cn = null;
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_user.php?act=password_update")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	
	
	
//	(删除名片收藏)
	public String newCollectRemoveVcard(String aigo_id,String logId){
		// Removes one card entry from the collection via act=remove_vcard. logId is sent under the
		// camel-case key logId.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_collect.php?act=remove_vcard")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&logId=").append(logId)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	(删除商品收藏)
	public String newCollectRemoveGoods(String aigo_id,String goods_id){
		// Same script as newCollectRemoveVcard, but act=remove_goods and the item key is goods_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_collect.php?act=remove_goods")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&goods_id=").append(goods_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	股权赚钱	佣金
	public String account_log(String aigo_id,int page){
		// Pages through new_partner.php act=account_log. page is an int written in decimal, so
		// page 1 adds &page=1.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=account_log")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&page=").append(page)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	积分列表
	public String newPointsList(String aigo_id,int stype,int state,int page,int change_type){
		// Sends five filters in the fixed order stype, state, page, change_type. For stype 0,
		// state 1, page 2 and change_type 3 the tail is &stype=0&state=1&page=2&change_type=3.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_points.php?act=list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&stype=").append(stype)
				  .append("&state=").append(state)
				  .append("&page=").append(page)
				  .append("&change_type=").append(change_type)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	红包
	public String newHongBao(String aigo_id,int mytype){
		// Lists entries from new_moneytree_hongbao.php with act=mine. mytype selects the listing
		// and is appended as an int.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree_hongbao.php?act=mine")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&mytype=").append(mytype)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	红包内容
	public String newHongBaoParticular(String aigo_id,String hongbao_id){
		// Fetches one entry by id with act=show; hongbao_id is appended as given after aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree_hongbao.php?act=show")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&hongbao_id=").append(hongbao_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	抢红包
	public String newHongBaoBack(String aigo_id,String hongbaoId,String urlcode){
		// The parameter hongbaoId is sent under the key hongbao_id, and urlcode is appended last,
		// without passing through encodeParam.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree_hongbao.php?act=back_new")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&hongbao_id=").append(hongbaoId)
				  .append("&urlcode=").append(urlcode)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	发红包
	public String newHongBaoSave(String aigo_id,int hongbao_type,String hongbao_number,String points,String content){
		// Posts to new_hongbao.php, not new_moneytree_hongbao.php. Only content goes through
		// HttpUtil.encodeParam; hongbao_number and points are appended as given.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_hongbao.php?act=save")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&hongbao_type=").append(hongbao_type)
				  .append("&hongbao_number=").append(hongbao_number)
				  .append("&points=").append(points)
				  .append("&content=").append(HttpUtil.encodeParam(content))
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	发红包
	public String newmoneyHongBaoSave(String aigo_id,int hongbao_type,String hongbao_number,String points,String content,int pay_type,String share_title,String share_desc){
		// Three text fields go through HttpUtil.encodeParam. pay_type comes fifth in the signature
		// but is appended last, after share_desc.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree_hongbao.php?act=save_new")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&hongbao_type=").append(hongbao_type)
				  .append("&hongbao_number=").append(hongbao_number)
				  .append("&points=").append(points)
				  .append("&content=").append(HttpUtil.encodeParam(content))
				  .append("&share_title=").append(HttpUtil.encodeParam(share_title))
				  .append("&share_desc=").append(HttpUtil.encodeParam(share_desc))
				  .append("&pay_type=").append(pay_type)
				  ;
			// Before sending, every literal space left anywhere in the address becomes %20. For
			// example, points given as "1 0" are sent as points=1%200. This covers the fields that
			// skipped encodeParam as well.
			cn=HttpUtil.postRequest(params.toString().replaceAll(" ", "%20"), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	显示提现方式
	public String newPointsCashBankShow(String aigo_id){
		// Asks new_points.php for act=cash_bank_show with only aigo_id and no body.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_points.php?act=cash_bank_show")
				  .append("&aigo_id=").append(aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	提现
	public String withdraw(String aigo_id,String moneys){
		// Sends the amount string moneys to new_partner.php act=withdraw. The amount is not parsed
		// or checked here.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=withdraw")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&moneys=").append(moneys)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	提现
	public String rp_withdraw(String aigo_id,String moneys){
		// Uses the same keys as withdraw, but posts to new_moneytree_hongbao.php. The two methods
		// differ only in the script they call.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree_hongbao.php?act=withdraw")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&moneys=").append(moneys)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	转互生币
	public String to_aigo_money(String aigo_id,String moneys){
		// Sends act=to_aigo_money on new_moneytree_hongbao.php with aigo_id and the amount string
		// moneys.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree_hongbao.php?act=to_aigo_money")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&moneys=").append(moneys)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	(显示条形码)
	public String newBarcodeShow(String aigo_id){
		// Requests act=barcode from new_user.php with aigo_id. The reply string is returned as
		// received.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_user.php?act=barcode")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	

//	保存提现帐号
	public String newPointsCashBankSave(String aigo_id,Map<String, Object> params1){
		// Saves cash-out account details: aigo_id goes in the address, and the account fields go
		// in params1 as the body.
		StringBuilder params = new StringBuilder();
		String cn = null;
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_points.php?act=cash_bank_save")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	(保存收款方式)
	public String bank_save(String aigo_id,Map<String, Object> params1){
		// Same shape as newPointsCashBankSave, but on new_partner.php with act=bank_save.
		StringBuilder params = new StringBuilder();
		String cn = null;
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=bank_save")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
 
//	转盘首页
	public String newZhuanpanShow(String aigo_id){
		// Loads the wheel page data via new_zhuanpan.php act=show with only aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_zhuanpan.php?act=show")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	转盘首页,开始抽奖
	public String newZhuanpanPlay(String aigo_id){
		// Same script as newZhuanpanShow with act=play. Each call is a separate request, and any
		// outcome is decided by the server reply.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_zhuanpan.php?act=play")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	升级检测
	public String getUpdateAppUrl(Activity mActivity,String aigo_id) {
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// app_type is fixed to the string 0 for every check, followed by aigo_id, for
			// new_version.php act=check.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_version.php?act=check")
				  .append("&app_type=").append("0")
				  .append("&aigo_id=").append(aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
	
	
//	充值
	public String rechargeCode(String aigo_id,String code){
		// Sends the recharge code to new_points.php act=recharge. code is appended as given after
		// aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_points.php?act=recharge")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&code=").append(code)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
	
//	互生币充值
	public String aigoMoneyRecharge(String aigo_id,String order_money){
		// Posts order_money as given to new_user.php act=aigo_money_recharge along with aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_user.php?act=aigo_money_recharge")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&order_money=").append(order_money)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	供货商商品退货
	public String orderReturn(String aigo_id,String order_id){
		// Sends act=order_return on new_dealer.php for one order_id belonging to the given
		// aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=order_return")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&order_id=").append(order_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	供货商商品使用
	public String orderSure(String aigo_id,String rec_id){
		// The act sent is order_use, and the id goes under the key rec_id, not order_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=order_use")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&rec_id=").append(rec_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	生成刮刮乐订单信息
	public String gua_order(Map<String, Object> params1){
		// The address carries only act=gua_do's sibling act=gua_order; every order field must come
		// from params1.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_guaguale.php?act=gua_order");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	登录
	public String newUserLogin(Map<String, Object> params1){
		// Logs in through new_user.php act=login. The credentials and any other fields come only
		// from params1.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_user.php?act=login");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	查看经销商信息
	public String newdadangview_dealer(Map<String, Object> params1){
		// Sends act=view_dealer on new_partner.php. The address carries nothing but the act, and
		// params1 carries the fields.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=view_dealer");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	股权赚钱申请信息
	public String newdadangshow_info(Map<String, Object> params1){
		// Sends act=show_info on new_partner.php with all fields taken from params1.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=show_info");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	用户注销
	public String quit(Map<String, Object> params1){
		// Sends act=quit on new_partner.php. Nothing is cleared locally here; the method only
		// returns the reply.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=quit");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	股权赚钱登录
	public String newdadangLogin(Map<String, Object> params1){
		// Login on new_partner.php, a different script from newUserLogin's new_user.php. Fields
		// come only from params1.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=login");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	供货商中心
	public String ShowDealerCenter(String aigo_id){
		// Requests new_dealer.php act=dealer_center for the given aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=dealer_center")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	供货商-互生币赠送积分记录统计
	public String newIntegralRecordCounts(Activity mActivity,String aigo_id){
		// The target is points_do.php with act=send_points_count, not new_dealer.php like the
		// nearby dealer methods.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("points_do.php?act=send_points_count")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	供货商-互生币赠送积分记录:赠送记录列表
	public String newIntegralRecord(Activity mActivity,String aigo_id,String sender_id,int page){
		// Lists send records with sender_id and page after aigo_id. page is appended as an int, so
		// page 0 is sent as page=0.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=send_points_log")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&sender_id=").append(sender_id)
				  .append("&page=").append(page)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	供货订单列表
	public String sellerOrderList(String aigo_id,int state ,int page ,String code){
		// The address for new_dealer.php act=order_list depends on page, as the branch below
		// shows.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// A nonzero page is sent between state and code. For state 1, page 2 and code "A" the
			// tail is &state=1&page=2&code=A.
			if(page != 0){
				params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=order_list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&state=").append(state)
				  .append("&page=").append(page)
				  .append("&code=").append(code);
			}else{
				// When page is 0 the page key is left out entirely, so the tail for state 1 and
				// code "A" is &state=1&code=A.
				params.append("http://app.mp.example/csj/app/")
					  .append("new_dealer.php?act=order_list")
					  .append("&aigo_id=").append(aigo_id)
					  .append("&state=").append(state)
					  .append("&code=").append(code);
			}
			
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	移动积分记录
	public String movePointsLog(String aigo_id, int page) {
		// Pages through new_dealer.php act=move_points_log with aigo_id and an int page.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
					.append("new_dealer.php?act=move_points_log")
					.append("&aigo_id=").append(aigo_id)
					.append("&page=").append(page);
			cn = HttpUtil.postRequest(params.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	供货商商品列表
	public String sellerGoodsList(String aigo_id,int page){
		// Lists the dealer's goods, one page at a time, via act=goods_list.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=goods_list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&page=").append(page)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	供货商 商品下架（删除）
	public String sellerGoodsDel(String aigo_id,String goods_id){
		// Sends act=goods_del with the goods_id. The request is the same whatever the goods'
		// current state.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=goods_del")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&goods_id=").append(goods_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	供货商绑定接口
	public String binding(String aigo_id,String dealer_username,String password,int btype){
		// dealer_username and btype go in the address, while password goes separately in the body.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=binding")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&dealer_username=").append(dealer_username)
				  .append("&btype=").append(btype)
				  ;
			// A new map holding only the password key is built for each call, so the password is
			// not part of the address string.
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("password", password);
			cn=HttpUtil.postRequest(params.toString(), body);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	供货商商品编辑/新增
	public String baseInfoSubmit(String aigo_id,Map<String, Object> params1){
		// aigo_id goes in the address, and every goods field for the edit or new entry comes from
		// params1.
		StringBuilder params = new StringBuilder();
		String cn = null;
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=base_info_submit")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	申兑接口
	public String RequestSMSData(String aigo_id,String mobile, String points){
		// mobile comes before points in the signature, but points is appended first. The address
		// ends in &points=…&mobile=….
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=send_points_tmp")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&points=").append(points)
				  .append("&mobile=").append(mobile)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	积分提交接口
	public String CommitJFData(String aigo_id,String txts, String content, String points){
		// Only content passes through HttpUtil.encodeParam; txts and points are appended as given,
		// in the order txts, content, points.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=send_points_do")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&txts=").append(txts)
				  .append("&content=").append(HttpUtil.encodeParam(content))
				  .append("&points=").append(points)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	股东分配互生币
	public String CommitAllotJFData(String aigo_id,String txts, String content, String points){
		// Uses the same keys and order as CommitJFData on new_dealer.php, but with
		// act=points_move.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=points_move")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&txts=").append(txts)
				  .append("&content=").append(content)
				  .append("&points=").append(points)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	查找积分接受人
	public String RequestShareJFData(String aigo_id,String txts){
		// Looks up recipients by txts through act=send_points_search; txts is appended as given.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=send_points_search")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&txts=").append(txts)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	申请审核列表接口
	public String RequestVipCheckList(String aigo_id,int state,int apply_type,int page){
		// Appends three ints after aigo_id in the order state, apply_type, page. For 0, 1 and 2
		// the tail is &state=0&apply_type=1&page=2.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=vip_list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&state=").append(state)
				  .append("&apply_type=").append(apply_type)
				  .append("&page=").append(page)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	VIP 审核信息
	public String RequestVIPInfoData(String aigo_id, int apply_type){
		// Requests act=vip_apply_info with aigo_id and an int apply_type.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=vip_apply_info")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&apply_type=").append(apply_type)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	VIP 申请接口
	public String RequestVipApply(String aigo_id,String name,String sex,String mobile,String company,String trade,
			String pos,String recommende,String apply_type,String apply_content){
		// The query keys differ from some parameter names: name is sent as realname and recommende
		// as recommender. The text fields go through HttpUtil.encodeParam, while sex, mobile and
		// apply_type are appended as given.
		StringBuilder params = new StringBuilder();
		String cn = null;
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=vip_apply")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&realname=").append(HttpUtil.encodeParam(name))
				  .append("&sex=").append(sex)
				  .append("&mobile=").append(mobile)
				  .append("&company=").append(HttpUtil.encodeParam(company))
				  .append("&trade=").append(HttpUtil.encodeParam(trade))
				  .append("&pos=").append(HttpUtil.encodeParam(pos))
				  .append("&recommender=").append(HttpUtil.encodeParam(recommende))
				  .append("&apply_type=").append(apply_type)
				  .append("&apply_content=").append(HttpUtil.encodeParam(apply_content))
				  ;
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
	
//	审核
	public String RequestVipCheck(String aigo_id,String logId,int state ,String memo){
		// Sends a review decision: logId, the int state, and memo passed through
		// HttpUtil.encodeParam.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_dealer.php?act=vip_check")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&logId=").append(logId)
				  .append("&state=").append(state)
				  .append("&memo=").append(HttpUtil.encodeParam(memo))
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	(摇一摇)
	public String newMoneytreeShake(String aigo_id,String lat,String lng){
		// lat and lng are taken as strings and appended unchanged. Any formatting of the
		// coordinates is left to the caller.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree.php?act=shake")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&lat=").append(lat)
				  .append("&lng=").append(lng)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	(摇一摇日志)
	public String newMoneytreeLogList(String aigo_id,int page,int log_type){
		// Pages a log with an int page and log_type, both appended in decimal after aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree.php?act=log_list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&page=").append(page)
				  .append("&log_type=").append(log_type)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	(摇一摇领取)
	public String goodsGet(String aigo_id, String log_id){
		// Claims one entry from the shake log by sending its log_id with act=goods_get.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_moneytree.php?act=goods_get")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&log_id=").append(log_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	申请代表
	public String apply_submit(Map<String, Object> params1){
		// The address carries only act=apply_submit; every field comes from params1.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_partner.php?act=apply_submit");
			// This is the one method that sends through HttpUtil.postRequestWithFile rather than
			// postRequest, so params1 goes to that helper.
			cn = HttpUtil.postRequestWithFile(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}

//	资讯分类
	public String news_cat(){
	    // Takes no arguments, so the request carries only act=news_cat, with no aigo_id and no
	    // body.
	    String cn=null;
	    StringBuilder params = new StringBuilder();
	    try {
	      params.append("http://app.mp.example/csj/app/")
	          .append("new_lib_common.php?act=news_cat");
	      cn=HttpUtil.postRequest(params.toString(), null);
	    }catch(Exception e){
	      e.printStackTrace();
	    }
	    return cn;
	  }


	  /**
	   * Requests new_lib_common.php act=news_list. Paging or filter fields, if any, come from
	   * params1.
	   */
	  public String news_list(Map<String, Object> params1) {
	    String cn = null;
	    StringBuilder params = new StringBuilder();
	    try {
	      params.append("http://app.mp.example/csj/app/")
	          .append("new_lib_common.php?act=news_list");
	      cn = HttpUtil.postRequest(params.toString(), params1);
	    }catch(Exception e) {
	      e.printStackTrace();
	    }
	    return cn;
	  }

	  /**
	   * Same script with act=news_show; the item to show is identified only through params1.
	   */
	  public String news_show(Map<String, Object> params1) {
	    String cn = null;
	    StringBuilder params = new StringBuilder();
	    try {
	      params.append("http://app.mp.example/csj/app/")
	          .append("new_lib_common.php?act=news_show");
	      cn = HttpUtil.postRequest(params.toString(), params1);
	    }catch(Exception e) {
	      e.printStackTrace();
	    }
	    return cn;
	  }

	  /**
	   * Same script with act=news_share; every field comes from params1.
	   */
	  public String news_share(Map<String, Object> params1) {
	    String cn = null;
	    StringBuilder params = new StringBuilder();
	    try {
	      params.append("http://app.mp.example/csj/app/")
	          .append("new_lib_common.php?act=news_share");
	      cn = HttpUtil.postRequest(params.toString(), params1);
	    }catch(Exception e) {
	      e.printStackTrace();
	    }
	    return cn;
	  }
//	获取零售商我的互生币信息
	public String new_cxh_my_cxh(String aigo_id){
		// Requests new_cxh.php act=my_cxh with only aigo_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_cxh.php?act=my_cxh")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
			}catch(Exception e){
				e.printStackTrace();
			}
			return cn;
		}
//	获取零售商我的互生币日志
	public String new_cxh_account_log(String aigo_id){
		// Uses the same act name as account_log, but on new_cxh.php and with no page argument.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_cxh.php?act=account_log")
				  .append("&aigo_id=").append(aigo_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
			}catch(Exception e){
				e.printStackTrace();
			}
			return cn;
		}
//	零售商订单列表
	public String new_cxh_order_list(String aigo_id,int sel, int sel_tab,int page){
		// Uses the same keys and order as newMyOrder (sel, sel_tab, page) but posts to
		// new_cxh.php.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_cxh.php?act=order_list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&sel=").append(sel)
				  .append("&sel_tab=").append(sel_tab)
				  .append("&page=").append(page)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	零售商订单删除
	public String new_cxh_order_del(String aigo_id, String order_id){
		// Sends act=order_del to new_cxh.php with aigo_id and order_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_cxh.php?act=order_del")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&order_id=").append(order_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	零售商订单确认收货
	public String new_cxh_shipping_confirm(String aigo_id, String order_id){
		// Sends act=shipping_confirm to new_cxh.php with aigo_id and order_id.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_cxh.php?act=shipping_confirm")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&order_id=").append(order_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	零售商退款申请
	public String new_cxh_order_return_apply(Map<String, Object> params1){
		// The address carries only the act, and every field of the refund request comes from
		// params1.
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_cxh.php?act=order_return_apply");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}		
	
//	零售商首页
	public String new_cxh_home(String aigo_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// The '&' is written after the act, and aigo_id is joined by string concatenation. The
			// address is the same shape as the '&'-first style, for example act=home&aigo_id=9.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_cxh.php?act=home&")
				  .append("aigo_id=" + aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
//	酒店列表
	public String new_gch_hotel_list(String aigo_id){
		// Requests new_gch.php act=hotel_list with aigo_id added by concatenation after the
		// trailing '&'.
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=hotel_list&")
				  .append("aigo_id=" + aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}	
//	注册查询
	public String new_gch_parent_query(String aigo_id, String hotel_id, String keys){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Only keys passes through HttpUtil.encodeParam; the other values are concatenated as
			// given. For aigo_id "1", hotel_id "2" and keys "k" the tail is
			// act=parent_query&aigo_id=1&hotel_id=2&keys= followed by the helper's output for k.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=parent_query&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id + "&")
				  .append("keys=" + HttpUtil.encodeParam(keys))
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}	
//	申请
	public String new_gch_submit(String aigo_id, String hotel_id, String gch_type, String parent_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Four values are joined in the order aigo_id, hotel_id, gch_type, parent_id, each
			// followed by '&' except the last.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=submit&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id + "&")
				  .append("gch_type=" + gch_type + "&")
				  .append("parent_id=" + parent_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}	
//	关注
	public String new_gch_free(String aigo_id, String hotel_id, String parent_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Same pattern as new_gch_submit without gch_type: aigo_id, hotel_id and parent_id for
			// act=free.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=free&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id + "&")
				  .append("parent_id=" + parent_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}	
//	个人中心
	public String new_gch_index(String aigo_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Requests new_gch.php act=index with only aigo_id.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=index&")
				  .append("aigo_id=" + aigo_id);
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}	
//	显示港澳台会员信息
	public String new_gch_gch_show(String aigo_id, String hotel_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Sends aigo_id and hotel_id for act=gch_show, concatenated in that order.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=gch_show&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}	
//	获取hotel_user
	public String new_gch_hotel_user(String aigo_id, String hotel_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Sends aigo_id and hotel_id for act=hotel_user; the reply is returned as received.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=hotel_user&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	获取我推荐的会员
	public String new_gch_my_users(String aigo_id, String hotel_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Sends aigo_id and hotel_id for act=my_users.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=my_users&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	获取港澳台我的互生币记录
	public String new_gch_account_log(String aigo_id, String hotel_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// This method uses the '&'-first append style rather than concatenation, but produces
			// the same act=account_log&aigo_id=…&hotel_id=… shape.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=account_log")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&hotel_id=").append(hotel_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	升级VIP
	public String new_gch_upgrade(String aigo_id, String hotel_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Sends aigo_id and hotel_id for act=upgrade on new_gch.php.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=upgrade&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	(申请升级经理)
	public String new_gch_upgrade_manager(String aigo_id, String hotel_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Sends aigo_id and hotel_id for act=upgrade_manager.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=upgrade_manager&")
				  .append("aigo_id=" + aigo_id + "&")
				  .append("hotel_id=" + hotel_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	转互生币接口
	public String new_gch_to_aigo_money(String aigo_id,String moneys){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Uses the same keys as to_aigo_money, but targets new_gch.php.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=to_aigo_money")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&moneys=").append(moneys)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
//	提交支付
	public String new_gch_pay_submit(String aigo_id,String memo, String item_type, String amounts, String hotel_id){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Only memo passes through HttpUtil.encodeParam. item_type, amounts and hotel_id are
			// appended as given, after memo.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=pay_submit")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&memo=").append(HttpUtil.encodeParam(memo))
				  .append("&item_type=").append(item_type)
				  .append("&amounts=").append(amounts)
				  .append("&hotel_id=").append(hotel_id)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
//	钱包支付
	public String new_gch_aigo_money_pay(String aigo_id, String gch_order_no){
		String cn=null;
		StringBuilder params = new StringBuilder();
		try {
			// Pays the order named by gch_order_no through act=aigo_money_pay, with aigo_id first.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_gch.php?act=aigo_money_pay")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&gch_order_no=").append(gch_order_no)
				  ;
			cn=HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cn;
	}
	
	
	
	
//	评论列表
	public String new_lib_common_un_eva_list(Map<String, Object> params1) {
	String cn = null;
	StringBuilder params = new StringBuilder();
	try { 
	  
		// The address carries only act=un_eva_list; any filter or paging fields come from params1.
		params.append("http://app.mp.example/csj/app/")
	      .append("new_lib_common.php?act=un_eva_list");
	  cn = HttpUtil.postRequest(params.toString(), params1);
	}catch(Exception e) {
	  e.printStackTrace();
		}
	  return cn;
	}
	
	
	
//	资讯评论提交接口
	public String new_lib_common_un_eva_submit(Map<String, Object> params1) {
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			// Submits through act=un_eva_submit with every field, including any identity value,
			// taken from params1.
			params.append("http://app.mp.example/csj/app/")
				  .append("new_lib_common.php?act=un_eva_submit");
			cn = HttpUtil.postRequest(params.toString(), params1);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
}
