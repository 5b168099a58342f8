/*
 * Lets the user change their nickname: the toolbar's left image closes the screen, and its right
 * text validates the input. A blank entry shows the field's hint as a toast, and an unchanged one
 * closes the screen without a request. Otherwise the new name is sent together with the locally
 * stored avatar, sex and birthday. On a 200 response the new name is saved locally, RESULT_OK is
 * set and the screen finishes, so the caller can tell the name changed.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

/**
 * 设置昵称
 */
public class SetNicknameActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_sn)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_nickname_sn)
    EditText edt_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled together with the toolbar, so this runs after super.onCreate,
        // once the toolbar field is available.
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myToolBar.setTxtRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInfo();
            }
        });
    }

    /**
     * 校验输入
     */
    private void checkInfo() {
        // Trimmed, so "   " counts as blank and shows the hint text as the error message.
        if (TextUtils.isEmpty(edt_nickname.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(this, edt_nickname.getHint().toString());
            return;
        }
        String nickname_old = ConfigHelper.get("nickname", "");
        // A request is also sent when no nickname is stored yet, even if the input matches
        // nothing.
        if (TextUtils.isEmpty(nickname_old) || !nickname_old.equals(edt_nickname.getText().toString().trim())) {
            modify();
        } else {
            finish();
        }
    }

    /**
     * 修改
     */
    private void modify() {
        HashMap<String, Object> map = new HashMap<>();
        // The other profile fields come from local config, so the request carries their current
        // stored values, or "" when none is stored.
        map.put("thumb", ConfigHelper.get("avatar", ""));
        map.put("nickname", edt_nickname.getText().toString().trim());
        map.put("sex", ConfigHelper.get("sex", ""));
        map.put("birthday", ConfigHelper.get("birthday", ""));
        // The dialog opened here is closed by onCallback on completion or by onError on failure.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .editMsg(map), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onCallback() {
                SetNicknameActivity.this.dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SetNicknameActivity.this.dismissDialog();
            }

            @Override
            public void onSuccess(String url, HttpResult<Object> result) {
                if (result == null) {
                    return;
                }
                // A non-200 code shows the server's message and keeps the screen open, so the user
                // can retry.
                if (result.getCode() == 200) {
                    //成功
                    ToastHelper.INSTANCE.shortToast(SetNicknameActivity.this, "昵称修改成功！");
                    // The stored nickname is updated only after success, so the next checkInfo
                    // compares against the accepted name.
                    ConfigHelper.set("nickname", edt_nickname.getText().toString().trim());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.INSTANCE.shortToast(SetNicknameActivity.this, result.getMsg());
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_nickname;
    }
}
