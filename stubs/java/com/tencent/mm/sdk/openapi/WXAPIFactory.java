// Stand-in for the old WeChat SDK (com.tencent.mm.sdk). WeChat pay is a billing service and is
// not rebuilt: a PayReq is answered unpaid, by opening the app's own <package>.wxapi.WXPayEntryActivity
// with a failed pay result, the way WeChat hands results back. Shares are not sent.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_ERR_STR = "wxapi_err_str";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Reports success without registering the app id anywhere, while the WeChat SDK
                // registers the id with the installed WeChat app and returns false when that
                // fails.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent result = new Intent();
                result.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                result.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
                result.putExtra(EXTRA_ERR_CODE, -1);
                result.putExtra(EXTRA_ERR_STR, "WeChat pay is not available");
                if (!(context instanceof Activity)) {
                    result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(result);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
