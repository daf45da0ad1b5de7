/*
 * Collects a WeChat id and saves it to the user profile. The save button checks the field, then
 * postEdit sends the id under the key "wechatId" to the user info endpoint while a progress dialog
 * shows. The dialog closes only when the server reports success; after a failed result or a
 * request error it stays open, so the user can try again. showProgressDialog and
 * hideProgressDialog keep at most one progress dialog at a time.
 */
package com.belnofen.handbag.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class InputWechatIdDialog extends BaseDialogFragment {
    ImageView close_iv = null;
    EditText et_wechat_id = null;
    Button bt_save = null;
    /**
     * Holds the text read on the latest save tap.
     */
    String wechatid = null;

    @Override
    public void init() {

    }
    private ProgressDialog progressDialog = null;
    public static InputWechatIdDialog getInstance(){
        return new InputWechatIdDialog();
    }
    public void showProgressDialog(Context context){
        showProgressDialog(context,context.getResources().getString(R.string.progress_loadding_default));
    }
    public void showProgressDialog(Context context,String content){
        // Does nothing while a progress dialog is already held, so repeated saves do not stack
        // them.
        if(progressDialog==null){
            progressDialog = ProgressDialog.show(context,null,content);
        }
    }

    public void hideProgressDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            // Cleared so that the next save can show a new one.
            progressDialog = null;
        }
    }
    @Override
    public void initView() {
        bt_save = rootView.findViewById(R.id.bt_save);
        et_wechat_id = rootView.findViewById(R.id.et_wechat_id);
        close_iv = rootView.findViewById(R.id.close_iv);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatid = et_wechat_id.getText().toString();
                // Only an empty field is rejected; text made only of spaces is sent as typed.
                if(TextUtils.isEmpty(wechatid)){
                    ToastUtil.showToast(getContext(),"请输入微信号");

                }else{
                    //上传微信
                    postEdit(wechatid);
                }

            }
        });
        //关闭
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void postEdit(String wechatId){
            showProgressDialog(getContext());
            Map<String,Object> map = new HashMap<>();
            map.put("wechatId",wechatId);
            HttpHelp.getInstance().requestPost(getContext(), Urls.URL_UPDATA_USER_INFO, map, new JsonCallback<ResponseData<Object>>() {
                @Override
                public void onSuccess(Response<ResponseData<Object>> response) {
                    // Hidden first, so the progress dialog goes away whether or not the save
                    // succeeded.
                    hideProgressDialog();
                    if (response.body().isSuccess()) {
                        dismiss();
                        Log.e("微信号","保存成功");
                    }
                }

                @Override
                public void onError(Response<ResponseData<Object>> response) {
                    // The error path also hides the progress dialog and leaves this dialog open.
                    super.onError(response);
                    hideProgressDialog();
                }
            });

    }

    @Override
    public int getContentView() {
        return R.layout.dialog_input_wechat;
    }
}
