/*
 * Signs demo in before the test, takes a dealer's coupon from a goods detail screen, then checks
 * the stored coupon, the my-coupons list and the link from the coupon to that dealer's goods.
 * Screens are started by class name under the app package and followed with Ui.next.
 */
package com.valnofen.alliance.person.views.yhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Taking a dealer's coupon from a goods detail, finding it in "my coupons" and using it. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    @Test
    public void aCouponTakenAppearsInMyCouponsAndLeadsToTheDealersGoods() {
        Activity detail = Ui.start(new Intent().setClassName("com.brivevio.alliance", HPChinaGoodsDetailActivity.class.getName())
            .putExtra("goods_id", "1001"));
        ((ViewGroup) Ui.view(detail, R.id.gh_linear2)).getChildAt(0).performClick();
        Activity list = Ui.next(detail);
        ListView coupons = Ui.view(list, R.id.lv_mycouponlist);
        assertEquals("10.00", text(coupons.getChildAt(0), R.id.tv_mycoupon_money));
        coupons.getChildAt(0).findViewById(R.id.btn_mycoupon_use).performClick();
        Activity coupon = Ui.next(list);

        Ui.view(coupon, R.id.btn_couponinfo_use).performClick();
        Ui.settle();
        // After one take the button is relabelled and made unclickable, so this coupon allows one
        // per user.
        assertEquals("已领满限额", Ui.text(coupon, R.id.btn_couponinfo_use));
        assertFalse(Ui.view(coupon, R.id.btn_couponinfo_use).isClickable());
        assertEquals("目前您已领取1张", Ui.text(coupon, R.id.btn_couponinfo_lqed));
        // The record is read under the state lock, and coupon 1 must belong to 100001, the
        // signed-in user.
        synchronized (server.state) {
            Map<String, Object> taken = server.state.find("user_coupons", "coupon_id", "1");
            assertEquals("100001", taken.get("aigo_id"));
        }

        Activity mine = Ui.start(new Intent().setClassName("com.brivevio.alliance", MyCouponListActivity.class.getName())
            .putExtra("coupon_type", 1));
        ListView held = Ui.view(mine, R.id.lv_mycouponlist);
        assertEquals(2, held.getCount());
        assertEquals("10.00", text(held.getChildAt(1), R.id.tv_mycoupon_money));
        held.getChildAt(1).findViewById(R.id.btn_mycoupon_use).performClick();
        Activity again = Ui.next(mine);
        Ui.view(again, R.id.btn_couponinfo_gouse).performClick();
        Intent use = shadowOf(again).getNextStartedActivity();
        assertEquals(HPChinaGoodsListActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("2001", use.getStringExtra("dealer_id"));

        // Switching to the used tab shows the no-data layout, since no coupon has been used.
        Ui.view(mine, R.id.tv_mycoupon_used).performClick();
        Ui.settle();
        assertEquals(View.VISIBLE, Ui.view(mine, R.id.layout_loadnodata).getVisibility());
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
