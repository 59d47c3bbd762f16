/*
 * Turns an OkHttp response body into the subclass's type argument and shows a progress dialog
 * while the request runs. The dialog is built in the constructor, shown in onBefore, and dismissed
 * both when parsing starts and again in onAfter. The target type is read through reflection from
 * the runtime class's generic superclass, so the callback must be created as a subclass that fixes
 * T.
 */
package com.valnofen.alliance.util.callback;

import android.app.Dialog;
import android.content.Context;

import com.brivevio.alliance.R;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T>
{
    private IGenericsSerializator mGenericsSerializator;
    
    private Context context;
    public GenericsCallback(IGenericsSerializator serializator, Context context)
    {
        mGenericsSerializator = serializator;
        this.context = context;
        initDialog();
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException
    {
    	// Dismissing here hides the dialog as soon as the response arrives, before parsing and
    	// before onAfter runs.
    	hideDialog();
    	String body = response.body().string();
        Type c = getClass().getGenericSuperclass();
        // The runtime class's direct superclass must carry a concrete class argument, as with an
        // anonymous new GenericsCallback<User>(...){}, which yields User. A raw subclass fails the
        // ParameterizedType cast, and an argument such as List<User> fails the Class cast.
        Class<T> cc = (Class<T>)(((ParameterizedType)c).getActualTypeArguments()[0]);
        T back = (T) body;
        // If T is String, the raw body is returned unchanged. For any other class, the
        // serializator builds the object.
        if (!cc.equals(String.class)) {
        	back = mGenericsSerializator.transform(body, cc);
		}
        return back;
    }
    
    // 加载框
    private Dialog proDia = null;
    // 初始化加载框
    private void initDialog(){
    	proDia = new Dialog(context, R.style.myDialogTheme);
    	proDia.setContentView(R.layout.progressbar);
		proDia.setCanceledOnTouchOutside(false);
    }
    // 隐藏加载框
    private void hideDialog(){
    	if(proDia!=null){
    		proDia.dismiss();
    	}
    }
    
    /**
     * 请求之前被调用
     */
    @Override
    public void onBefore(Request request, int id) {
    	super.onBefore(request, id);
    	// 显示加载框
    	if(proDia!=null){
    		proDia.show();
    	}
    }

    /**
     * 请求之后被调用
     */
    @Override
    public void onAfter(int id) {
    	super.onAfter(id);
    	// 隐藏加载框
    	hideDialog();
    }
    
}
