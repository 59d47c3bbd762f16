/*
 * Holds the request endpoints as string constants, each formed as scheme, host path prefix and
 * route. One base points at PHP scripts and picks the action through an act query parameter. The
 * other base serves slash-separated routes with no query string. A few constants repeat the full
 * prefix inline instead of using a base.
 */
package com.valnofen.alliance.util.callback;

/**
 * URLS
 * 包含项目中所有的接口地址，用于url调用
 *
 */
public class URLS {

	public static final String Tag = "Kestrel";

	/**
	 * Static fields initialize in textual order, so these bases must stay above every constant
	 * that uses them. If they were moved below, those constants would be built with null and get a
	 * "null" prefix.
	 */
	private static String serverIp = "app.shop.example/csj/app/";
	private static String BASE_URL = "http://" + serverIp;
	
	/**
	 * Second host prefix. Only the route constants and the dating_ strings are built from it.
	 */
	private static String YJ_serverIp = "203.0.113.10/";
	private static String YJ_BASE_URL = "http://" + YJ_serverIp;
	
	/**
	 * Each value is base plus script plus ?act=, for example BASE_URL + "new_home.php?act=index".
	 * Extra parameters must therefore be joined with '&', not '?'.
	 */
	public static final String URL_NEW_HOME_INDEX 					= BASE_URL + "new_home.php?act=index";
	public static final String URL_NEW_MY_SHOW 						= BASE_URL + "new_my.php?act=show";								// 个人首页
	public static final String URL_NEW_SHOP_SHOP_README 			= BASE_URL + "new_shop.php?act=shop_readme";					// 新增用户-说明文件
	public static final String URL_NEW_SHOP_SHOP_OPEN 				= BASE_URL + "new_shop.php?act=shop_open";						// 新增用户-申请模块
	public static final String URL_NEW_GCH_INDEX 					= BASE_URL + "new_gch.php?act=index"; 							// 新增用户-功成后
	public static final String URL_NEW_GCH_SHOP_CENTER				= BASE_URL + "new_gch.php?act=shop_center"; 						// 功成后-推荐好友信息接口
	public static final String URL_NEW_USER_LOGIN					= BASE_URL + "new_user.php?act=login"; 							// 用户登录页
	public static final String URL_NEW_USER_CHECK_SESSION			= BASE_URL + "new_user.php?act=check_session"; 					// 用户判断session是否过期页
	public static final String URL_NEW_CART_LIST					= BASE_URL + "new_cart.php?act=list"; 							// 购物车-界面数据
	public static final String URL_NEW_CXH_HOME						= BASE_URL + "new_cxh.php?act=home";							// 诚信惠
	public static final String URL_NEW_SHOP_MY_DOC_LIST				= BASE_URL + "new_shop.php?act=my_doc_list";						// 证书
	public static final String URL_NEW_GCH_SHOP_ACCOUNT				= BASE_URL + "new_gch.php?act=shop_account"; 					// 我的下线会员
	
	/**
	 * These routes carry no query string, so a client adds the first parameter with '?'.
	 */
	public static final String URL_DATING_INVITE_GETBUBBLE			= YJ_BASE_URL + "dating/invite/getbubble"; 	 					// 悦见邀约气泡显示
	public static final String URL_DATING_USERS_SETINFO				= YJ_BASE_URL + "dating/users/setinfo"; 	 					// 悦见-用户基本信息填写/修改

	public static final String URL_NEW_SHOP_CI_SHOP_CENTER			= BASE_URL + "new_shop_ci.php?act=shop_center";//答利中心--我的上线 我的收益 我的伯乐数量 我的职业
	public static final String URL_NEW_SHOP_CI_SHOP_ACCOUNT			= BASE_URL + "new_shop_ci.php?act=shop_account";//答利明细
	public static final String URL_NEW_SHOP_CI_COUNT_ONEDAY			= BASE_URL + "new_shop_ci.php?act=count_oneday";//一周预估收益

	/*悦见*/
	//悦见--活动详情--评论列表
	public static final String dating_eva_evalist		= "http://" + YJ_serverIp+"dating/eva/evalist";
	//悦见--活动详情--提交评论
	public static final String dating_eva_evaadd	= "http://" + YJ_serverIp+"dating/eva/evaadd";
	//悦见--资料库--用户资料信息接口
	public static final String dating_users_selfinfo	= "http://" + YJ_serverIp+"dating/users/selfinfo";

	//悦见--资料库--资料库邀约信息接口
	public static final String dating_users_dateinfo	= "http://" + YJ_serverIp+"dating/users/dateinfo";
	
	//悦见--资料库--自我介绍接口
	public static final String dating_users_introduce	= "http://" + YJ_serverIp+"dating/users/introduce";
	
	//悦见--资料库--个人身份认证照片显示接口
	public static final String dating_authentication_photos	= "http://" + YJ_serverIp+"dating/authentication/photos";
	
	//悦见--资料库--个人身份认证照片删除接口
	public static final String dating_authentication_photodel	= "http://" + YJ_serverIp+"dating/authentication/photodel";
	
	//悦见--基本资料修改保存接口
	public static final String dating_users_setinfo	= "http://" + YJ_serverIp+"dating/users/setinfo";
	
	
	//版本更新
	public static final String new_version_check	= "http://app.shop.example/csj/app/new_version.php?act=check";
	
	public static final String shop_qyh_center	= "http://app.shop.example/csj/app/new_shop.php?act=shop_qyh_center";
}
