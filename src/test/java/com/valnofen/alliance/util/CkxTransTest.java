/*
 * Exercises CkxTrans's static helpers on their own: reading JSON replies into maps and lists of
 * string values, empty checks, money formatting, time formatting and arithmetic in a fixed time
 * zone, shopping-cart selection and totals, and the logout path on an expired session. Robolectric
 * supplies the Android context needed for the views, the stored user settings and the started
 * login screen.
 */
package com.valnofen.alliance.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CkxTransTest {

	/**
	 * The default zone is captured when the test instance is created and restored after each test,
	 * because one test changes the JVM-wide default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void aReplyIsReadIntoMapsAndListsWhoseNestedValuesReadAgain() {
		// Nested values come back as their JSON text, so each level is parsed again with getMap or
		// getList. Numbers are read back as strings: 2.5 becomes "2.5" and 7 becomes "7".
		Map reply = CkxTrans.getMap("{\"code\":\"ok\",\"msg\":null,\"data\":{\"total\":2.5,"
				+ "\"list\":[{\"goods_id\":7,\"goods_name\":\"红茶\",\"url\":\"http://x.example/a.png\"}]}}");
		assertEquals("ok", reply.get("code").toString());
		// The concatenation accepts either a null or the text "null" for a JSON null.
		assertEquals("null", "" + reply.get("msg"));
		Map data = CkxTrans.getMap(reply.get("data").toString());
		assertEquals("2.5", data.get("total"));
		List<Map> list = CkxTrans.getList(data.get("list") + "");
		assertEquals(1, list.size());
		assertEquals("7", list.get(0).get("goods_id"));
		assertEquals("红茶", list.get(0).get("goods_name"));
		assertEquals("http://x.example/a.png", list.get(0).get("url"));

		// a changed map written back as JSON reads the same
		data.put("list", list);
		// The list placed into the map must be written back as JSON that getList can read again.
		// getValue gives "" for an absent key.
		Map again = CkxTrans.getMap(CkxTrans.MapToJsonStr(data));
		assertEquals("红茶", CkxTrans.getList("" + again.get("list")).get(0).get("goods_name"));
		assertEquals("", CkxTrans.getValue(again, "absent"));

		// the carts read their own printed maps back
		Map<String, Object> printed = new HashMap<String, Object>();
		printed.put("g_num", 3);
		printed.put("g_rec_id", "12");
		// "" + printed is HashMap's toString form, not JSON, yet getMap must still read it, with
		// the number 3 coming back as "3".
		Map read = CkxTrans.getMap("" + printed);
		assertEquals("3", read.get("g_num"));
		assertEquals("12", read.get("g_rec_id"));
	}

	@Test
	public void aBrokenOrEmptyReplyGivesNoMapAndNoList() {
		// getMap gives null for non-JSON, truncated JSON, the literal null and an array. getList
		// gives null for an empty string or an object, but an empty list for "[]".
		assertNull(CkxTrans.getMap("<html>502 Bad Gateway</html>"));
		assertNull(CkxTrans.getMap("{\"code\":\"ok\""));
		assertNull(CkxTrans.getMap("null"));
		assertNull(CkxTrans.getMap("[]"));
		assertNull(CkxTrans.getList(""));
		assertNull(CkxTrans.getList("{\"code\":\"ok\"}"));
		assertEquals(0, CkxTrans.getList("[]").size());
	}

	@Test
	public void emptyChecks() {
		assertTrue(CkxTrans.isNull(null));
		assertTrue(CkxTrans.isNull(""));
		assertTrue(CkxTrans.isNull("null"));
		// Whitespace alone counts as empty, while "0" and "{}" do not.
		assertTrue(CkxTrans.isNull(" "));
		assertFalse(CkxTrans.isNull("0"));
		assertFalse(CkxTrans.isNull("{}"));
	}

	@Test
	public void moneyHasTwoDecimalsRoundedHalfUp() {
		assertEquals("12.50", CkxTrans.dtostr(12.5));
		// The double nearest 2.675 lies slightly below it, so the expected "2.68" needs half-up
		// rounding on the decimal value. Likewise the binary noise in 0.1 + 0.2 and in the float
		// 1.1f must not show.
		assertEquals("2.68", CkxTrans.dtostr(2.675));
		assertEquals("0.30", CkxTrans.dtostr(0.1 + 0.2));
		assertEquals("3.00", CkxTrans.dtostr(3f));
		assertEquals("1.10", CkxTrans.dtostr(1.1f));
		// A split on the dot giving two parts shows that a whole number still gets a decimal
		// point.
		assertEquals(2, CkxTrans.dtostr(100).split("\\.").length);
	}

	@Test
	public void timeStampsAndDatesAreFormattedAndCompared() {
		// Formatting and parsing follow the default zone, so it is fixed at GMT+08:00 here and
		// restored by restoreZone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		assertEquals("2020-01-02 08:00:00", CkxTrans.getStrTime_all("1577923200"));
		assertEquals("01-02 08:00:00", CkxTrans.getStrTime_mdhms("1577923200"));
		assertEquals(1577923200000L, CkxTrans.getLongTime("2020-01-02 08:00:00"));
		assertEquals(1577894400000L, CkxTrans.getLongTime_ymdline("2020-01-02"));
		// Unparseable text gives 0 rather than an exception.
		assertEquals(0, CkxTrans.getLongTime("soon"));
		// A 36-hour gap gives 1.5 days from getDatechaday, while getDatechasec returns the same
		// gap in milliseconds, 36 × 3600 × 1000.
		assertEquals(1.5, CkxTrans.getDatechaday("2020-01-02 12:00:00", "2020-01-01 00:00:00"), 1e-9);
		assertEquals(36 * 3600 * 1000L, (long) CkxTrans.getDatechasec("2020-01-02 12:00:00", "2020-01-01 00:00:00"));
		assertEquals("2020-01-02", CkxTrans.StringToDate("2020年01月02日", "yyyy年MM月dd日", "yyyy-MM-dd"));
		// The two formats of today must agree once converted, and today minus yesterday, each at
		// midnight, is one day in milliseconds.
		assertEquals(CkxTrans.getDateOfToday(),
				CkxTrans.StringToDate(CkxTrans.getDateOfToday1(), "yyyy年MM月dd日", "yyyy-MM-dd"));
		assertEquals(24 * 3600 * 1000L, CkxTrans.getLongTime_ymdline(CkxTrans.getDateOfToday())
				- CkxTrans.getLongTime_ymdline(CkxTrans.getDateOfYesterday()));
	}

	/**
	 * Builds one dealer group from "id:num:price" strings, with nothing selected.
	 */
	private static ShoppingCartBean dealer(String... goods) {
		ShoppingCartBean group = new ShoppingCartBean();
		ArrayList<ShoppingCartBean.Goods> list = new ArrayList<ShoppingCartBean.Goods>();
		for (String g : goods) {
			String[] idNumPrice = g.split(":");
			ShoppingCartBean.Goods item = new ShoppingCartBean.Goods();
			item.setC_goodsid(idNumPrice[0]);
			item.setNum(idNumPrice[1]);
			item.setG_price(idNumPrice[2]);
			list.add(item);
		}
		group.setGoods(list);
		return group;
	}

	@Test
	public void cartSelectionFollowsGoodsDealersAndTheWholeCart() {
		List<ShoppingCartBean> cart = new ArrayList<ShoppingCartBean>();
		// Dealer 0 holds 101 (2 at 9.50) and 102 (1 at 3.00). Dealer 1 holds 205 (1 at 0.10).
		cart.add(dealer("101:2:9.50", "102:1:3.00"));
		cart.add(dealer("205:1:0.10"));
		assertFalse(CkxTrans.hasSelectedGoods(cart));

		// As asserted here, the returned flag is true only once every item in the cart is
		// selected. The group flag follows the group's own items.
		assertFalse(CkxTrans.selectOne(cart, 0, 0));
		assertFalse(cart.get(0).isGroupSelected());
		assertTrue(CkxTrans.hasSelectedGoods(cart));
		assertFalse(CkxTrans.selectOne(cart, 0, 1));
		assertTrue(cart.get(0).isGroupSelected());
		assertTrue(CkxTrans.selectGroup(cart, 1));
		// With everything selected the count is 2 + 1 + 1 = 4 and the total is 2 × 9.50 + 3.00 +
		// 0.10 = 22.10. The ids are joined with a trailing comma.
		assertArrayEquals(new String[] { "4", "22.10" }, CkxTrans.getShoppingCount(cart));
		assertEquals("101,102,205,", CkxTrans.getShoppingSelectGoods(cart));

		// Toggling 102 again deselects it and its group, leaving 3 items and 19.10.
		assertFalse(CkxTrans.selectOne(cart, 0, 1));
		assertFalse(cart.get(0).isGroupSelected());
		assertArrayEquals(new String[] { "3", "19.10" }, CkxTrans.getShoppingCount(cart));

		ImageView checkAll = new ImageView(Robolectric.buildActivity(Activity.class).get());
		// The boolean is the current all-selected state. Passing false selects everything and
		// returns true; passing true clears everything and returns false, after which the ids are
		// "" and the totals "0" and "0.00".
		assertTrue(CkxTrans.selectAll(cart, false, checkAll));
		assertTrue(cart.get(0).getGoods().get(1).isChildSelected());
		assertFalse(CkxTrans.selectAll(cart, true, checkAll));
		assertFalse(CkxTrans.hasSelectedGoods(cart));
		assertArrayEquals(new String[] { "0", "0.00" }, CkxTrans.getShoppingCount(cart));
		assertEquals("", CkxTrans.getShoppingSelectGoods(cart));

		TextView num = new TextView(checkAll.getContext());
		ShoppingCartBean.Goods goods = cart.get(0).getGoods().get(0);
		// Adding and reducing change the num string by one and write the new value into the
		// TextView.
		CkxTrans.addOrReduceGoodsNum(true, goods, num);
		assertEquals("3", goods.getNum());
		CkxTrans.addOrReduceGoodsNum(false, goods, num);
		assertEquals("2", goods.getNum());
		assertEquals("2", num.getText().toString());
	}

	@Test
	public void anExpiredSessionForgetsTheUserAndOpensTheLogin() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A signed-in user with a remembered password is stored before the expired-session path
		// runs.
		UserInfoContext.setUserInfoForm(activity, "aigo_id", "10001");
		UserInfoContext.setUserInfoForm(activity, "session_id", "s1");
		UserInfoContext.setUserInfoForm(activity, "IsRememberPsw", true);
		// Of the two codes, only "nouser" counts as an expired session.
		assertTrue(CkxTrans.is_nouser("nouser"));
		assertFalse(CkxTrans.is_nouser("systemError"));

		// disConnet clears the id, the session and the remember flag, sets isRefreshMy, and starts
		// the login screen from the given activity.
		CkxTrans.disConnet(activity);

		assertEquals("", UserInfoContext.getAigo_ID(activity));
		assertEquals("", UserInfoContext.getSession_ID(activity));
		assertFalse(UserInfoContext.GetIsRememberPsw(activity));
		assertTrue(UserInfoContext.isRefreshMy(activity));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
