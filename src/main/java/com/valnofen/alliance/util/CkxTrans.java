package com.valnofen.alliance.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean;
import com.brivevio.alliance.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The app's common helpers: reading the servers' JSON replies into maps and lists, empty checks,
 * money and date formats, input checks, the session's end, and the shopping-cart selection.
 */
public class CkxTrans {

	// ---------------------------------------------------------------- JSON

	/**
	 * A JSON object of a reply. Its values are Strings, nested JsonMaps and JsonLists, or null;
	 * printed (toString, "" + map) it gives JSON again, so a nested value can be read with getMap
	 * or getList once more.
	 */
	private static class JsonMap extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		@Override
		public String toString() {
			return new JSONObject(this).toString();
		}
	}

	/** A JSON array of a reply; printed it gives JSON again. */
	private static class JsonList extends ArrayList<Object> {
		private static final long serialVersionUID = 1L;

		@Override
		public String toString() {
			return new JSONArray(this).toString();
		}
	}

	private static Object fromJson(Object value) {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			JsonMap map = new JsonMap();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, fromJson(object.opt(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			JsonList list = new JsonList();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJson(array.opt(i)));
			}
			return list;
		}
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return String.valueOf(value);
	}

	private static Object parse(String s) {
		if (isNull(s)) {
			return null;
		}
		try {
			return fromJson(new JSONTokener(s.trim()).nextValue());
		} catch (Exception e) {
			return null;
		}
	}

	/** The JSON object in s (also a printed map), or null when s holds none. */
	public static Map getMap(String s) {
		Object value = parse(s);
		return value instanceof Map ? (Map) value : null;
	}

	/** The JSON array of objects in s, or null when s holds no array. */
	public static List<Map> getList(String s) {
		Object value = parse(s);
		return value instanceof List ? (List<Map>) value : null;
	}

	/** The JSON array of texts in s, or null when s holds no array. */
	public static List getStringList(String s) {
		return getList(s);
	}

	/** The JSON array of arrays in s, or null when s holds no array. */
	public static List getDoubleList(String s) {
		return getList(s);
	}

	/** The map as JSON text; nested maps and lists become JSON objects and arrays. */
	public static String MapToJsonStr(Map map) {
		return new JSONObject(map).toString();
	}

	/** The value under key as text, "" when there is none. */
	public static String getValue(Map map, String key) {
		Object value = map.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** True for null, "" and the text "null" (what "" + a missing value gives). */
	public static boolean isNull(String s) {
		return s == null || "".equals(s.trim()) || "null".equals(s.trim());
	}

	// ---------------------------------------------------------------- numbers and colours

	/** Money with two decimals, rounded half up: 12.5 gives "12.50". */
	public static String dtostr(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String dtostr(float f) {
		return new BigDecimal(Float.toString(f)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** "#rrggbb" (or "#aarrggbb") as a colour. */
	public static int parseToColor(String color) {
		return Color.parseColor(color);
	}

	// ---------------------------------------------------------------- dates

	private static final String FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMAT_DAY = "yyyy-MM-dd";

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static long parseTime(String pattern, String time) {
		try {
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getSysTime() {
		return format(FORMAT_ALL, new Date());
	}

	/** Today, as "yyyy-MM-dd". */
	public static String getDateOfToday() {
		return format(FORMAT_DAY, new Date());
	}

	/** Today, as "yyyy年MM月dd日". */
	public static String getDateOfToday1() {
		return format("yyyy年MM月dd日", new Date());
	}

	/** Yesterday, as "yyyy-MM-dd". */
	public static String getDateOfYesterday() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return format(FORMAT_DAY, calendar.getTime());
	}

	/** A time stamp in seconds as "MM-dd HH:mm:ss". */
	public static String getStrTime_mdhms(String seconds) {
		return format("MM-dd HH:mm:ss", new Date(Long.parseLong(seconds.trim()) * 1000));
	}

	/** A time stamp in seconds as "yyyy-MM-dd HH:mm:ss". */
	public static String getStrTime_all(String seconds) {
		return format(FORMAT_ALL, new Date(Long.parseLong(seconds.trim()) * 1000));
	}

	/** "yyyy-MM-dd HH:mm:ss" in milliseconds, 0 when it can't be read. */
	public static long getLongTime(String time) {
		return parseTime(FORMAT_ALL, time);
	}

	/** "yyyy-MM-dd" in milliseconds, 0 when it can't be read. */
	public static long getLongTime_ymdline(String time) {
		return parseTime(FORMAT_DAY, time);
	}

	/** How many days time1 lies after time2 (both "yyyy-MM-dd HH:mm:ss"). */
	public static double getDatechaday(String time1, String time2) {
		return getDatechasec(time1, time2) / (24 * 60 * 60 * 1000d);
	}

	/** How long time1 lies after time2 (both "yyyy-MM-dd HH:mm:ss"), in milliseconds. */
	public static double getDatechasec(String time1, String time2) {
		return getLongTime(time1) - getLongTime(time2);
	}

	/** date, written in the form from, rewritten in the form to; "" when it can't be read. */
	public static String StringToDate(String date, String from, String to) {
		try {
			return format(to, new SimpleDateFormat(from).parse(date));
		} catch (Exception e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- input

	/** Characters that markup or script could be made of, or that a name and an account never hold. */
	private static final String SPECIAL_CHARS = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘’；：“”。，、？]";

	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isNumeric(String s) {
		return s != null && Pattern.matches("^[0-9]+$", s);
	}

	/** An amount: digits with at most two decimals ("12", "12.", "12.5", "12.05"). */
	public static boolean isOnlyPointNumber(String s) {
		return s != null && Pattern.matches("^\\d+(\\.\\d{0,2})?$", s);
	}

	/** True when the text holds a special character (see SPECIAL_CHARS). */
	public static boolean hasCrossScriptRisk(String s) {
		return s != null && Pattern.compile(SPECIAL_CHARS).matcher(s).find();
	}

	/** s without spaces, tabs and line breaks; "" for null. */
	public static String replaceBlank(String s) {
		return s == null ? "" : s.replaceAll("\\s*|\t|\r|\n", "");
	}

	/** Limits the field to an amount with at most two decimals. */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					editText.setText(text);
					editText.setSelection(text.length());
				} else if (text.startsWith(".")) {
					text = "0" + text;
					editText.setText(text);
					editText.setSelection(2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** Spaces can't be typed into the field. */
	public static void setEditTextInhibitInputSpace(EditText editText) {
		addFilter(editText, new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return " ".equals(source.toString()) ? "" : null;
			}
		});
	}

	/** Special characters (see SPECIAL_CHARS) can't be typed into the field. */
	public static void setEditTextInhibitInputSpeChat(EditText editText) {
		addFilter(editText, new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return hasCrossScriptRisk(source.toString()) ? "" : null;
			}
		});
	}

	private static void addFilter(EditText editText, InputFilter filter) {
		InputFilter[] filters = editText.getFilters();
		InputFilter[] more = Arrays.copyOf(filters, filters.length + 1);
		more[filters.length] = filter;
		editText.setFilters(more);
	}

	// ---------------------------------------------------------------- device

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The app's version name. */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean fileIsExists(File file) {
		return file != null && file.exists();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	// ---------------------------------------------------------------- session

	/** True when the server's msg says the session belongs to no user (it has expired). */
	public static boolean is_nouser(String msg) {
		return "nouser".equals(msg);
	}

	/**
	 * Forgets the logged-in user, as the settings' log-out does: the ids are emptied, the
	 * password is no longer remembered, and the screens showing the user reload.
	 */
	public static void clearUserInfo(Activity activity) {
		UserInfoContext.setUserInfoForm(activity, "IsRememberPsw", false);
		UserInfoContext.setUserInfoForm(activity, "aigo_id", "");
		UserInfoContext.setUserInfoForm(activity, "userId", "");
		UserInfoContext.setUserInfoForm(activity, "session_id", "");
		UserInfoContext.setUserInfoForm(activity, "refresh_home", true);
		UserInfoContext.setUserInfoForm(activity, "refresh_meida", true);
		UserInfoContext.setUserInfoForm(activity, "refresh_my", true);
	}

	/** Ends an expired session: the user is forgotten and taken to the login screen. */
	public static void disConnet(Activity activity) {
		clearUserInfo(activity);
		Toast.makeText(activity, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
		activity.startActivity(new Intent(activity, NewLoginActivity.class));
	}

	/** The server answered "systemError". */
	public static void systemErr(Activity activity) {
		Toast.makeText(activity, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/** A tips dialog with the text and a button that closes it. */
	public static void dialog_tips(Activity activity, String text) {
		final Dialog dialog = new Dialog(activity, R.style.myYYDialogTheme);
		View layout = activity.getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		((TextView) layout.findViewById(R.id.tv_content_msg)).setText(text);
		layout.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	// ---------------------------------------------------------------- shopping cart

	/** Shows the check box as checked or not. */
	public static void checkItem(boolean isSelected, ImageView imageView) {
		imageView.setImageResource(isSelected ? R.drawable.cart_checked : R.drawable.ngwcy_03);
	}

	/** Toggles the whole cart; returns the new state, which the check box shows. */
	public static boolean selectAll(List<ShoppingCartBean> list, boolean isSelectAll, ImageView imageView) {
		isSelectAll = !isSelectAll;
		for (ShoppingCartBean group : list) {
			setGroupSelected(group, isSelectAll);
		}
		checkItem(isSelectAll, imageView);
		return isSelectAll;
	}

	/** Toggles a dealer with all its goods; returns whether the whole cart is now selected. */
	public static boolean selectGroup(List<ShoppingCartBean> list, int groupPosition) {
		ShoppingCartBean group = list.get(groupPosition);
		setGroupSelected(group, !group.isGroupSelected());
		return isAllSelected(list);
	}

	/**
	 * Toggles one goods line; its dealer is selected when all its goods are. Returns whether the
	 * whole cart is now selected.
	 */
	public static boolean selectOne(List<ShoppingCartBean> list, int groupPosition, int childPosition) {
		ShoppingCartBean group = list.get(groupPosition);
		ShoppingCartBean.Goods goods = group.getGoods().get(childPosition);
		goods.setIsChildSelected(!goods.isChildSelected());
		boolean all = true;
		for (ShoppingCartBean.Goods g : group.getGoods()) {
			all = all && g.isChildSelected();
		}
		group.setIsGroupSelected(all);
		return isAllSelected(list);
	}

	private static void setGroupSelected(ShoppingCartBean group, boolean isSelected) {
		group.setIsGroupSelected(isSelected);
		for (ShoppingCartBean.Goods goods : group.getGoods()) {
			goods.setIsChildSelected(isSelected);
		}
	}

	private static boolean isAllSelected(List<ShoppingCartBean> list) {
		for (ShoppingCartBean group : list) {
			if (!group.isGroupSelected()) {
				return false;
			}
		}
		return true;
	}

	public static boolean hasSelectedGoods(List<ShoppingCartBean> list) {
		for (ShoppingCartBean group : list) {
			for (ShoppingCartBean.Goods goods : group.getGoods()) {
				if (goods.isChildSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/** The selected goods' count (their quantities) and price, as {count, "0.00"}. */
	public static String[] getShoppingCount(List<ShoppingCartBean> list) {
		int count = 0;
		BigDecimal money = BigDecimal.ZERO;
		for (ShoppingCartBean group : list) {
			for (ShoppingCartBean.Goods goods : group.getGoods()) {
				if (goods.isChildSelected()) {
					int num = Integer.parseInt(goods.getNum());
					count += num;
					money = money.add(new BigDecimal(goods.getG_price()).multiply(BigDecimal.valueOf(num)));
				}
			}
		}
		return new String[] { String.valueOf(count), dtostr(money.doubleValue()) };
	}

	/** The selected goods' ids, each followed by a comma ("101,205,"). */
	public static String getShoppingSelectGoods(List<ShoppingCartBean> list) {
		StringBuilder ids = new StringBuilder();
		for (ShoppingCartBean group : list) {
			for (ShoppingCartBean.Goods goods : group.getGoods()) {
				if (goods.isChildSelected()) {
					ids.append(goods.getC_goodsid()).append(',');
				}
			}
		}
		return ids.toString();
	}

	/** One more (add) or one less of the goods line, shown in textView. */
	public static void addOrReduceGoodsNum(boolean add, ShoppingCartBean.Goods goods, TextView textView) {
		int num = Integer.parseInt(goods.getNum()) + (add ? 1 : -1);
		goods.setNum(String.valueOf(num));
		textView.setText(String.valueOf(num));
	}
}
