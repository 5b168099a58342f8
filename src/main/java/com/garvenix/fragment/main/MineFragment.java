/*
 * Shows the user's avatar and nickname, plus a menu of actions. lazyLoad reads the stored token
 * through ConfigHelper. With a token it fetches the user info, caches avatar and nickname back
 * into ConfigHelper, and shows them; without one it shows a placeholder image and a sign-in
 * prompt. Menu clicks go through onViewClicked(View), where five entries first send a signed-out
 * user to LoginWayActivity. A local broadcast receiver, registered in lazyLoad and unregistered in
 * onDestroyView, calls dismissDialog on "action_weixin_share". onActivityResult redraws the header
 * from the cached values when a result comes back RESULT_OK.
 */
package com.garvenix.fragment.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.FeedBackActivity;
import com.garvenix.activity.HelperActivity;
import com.garvenix.activity.MyCollectionActivity;
import com.garvenix.activity.MyPublishActivity;
import com.garvenix.activity.RedPacketActivity;
import com.garvenix.activity.SettingActivity;
import com.garvenix.activity.ad.ADListActivity;
import com.garvenix.activity.login.LoginWayActivity;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.UserInfoEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.WeixinHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.garvenix.widget.dialog.ShareDialog;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

/**
 * Implements the share dialog's item callbacks. Both share paths call showDialog before handing
 * off, and the broadcast receiver is what calls dismissDialog.
 */
public class MineFragment extends LazyLoadFragment implements ShareDialog.OnDialogItemClickListener{
    @InjectView(R.id.img_avatar_mine)
    ImageView img_avatar;
    @InjectView(R.id.txt_nickname_mine)
    TextView txt_nickname;
    /**
     * Set when initBroadcastReceiver registers the receiver and cleared when onDestroyView
     * unregisters it; the unregister call is guarded by this flag.
     */
    private boolean isRegister=false;
    private BroadcastReceiver receiver;






    @Override
    public void lazyLoad() {
        init();
    }

    @Override
    public void initPrepare() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    private void init(){
        setInfo();//设置登录信息
        initBroadcastReceiver();
    }

    private void initBroadcastReceiver(){
        // The receiver ignores the intent's contents; any broadcast on this action just calls
        // dismissDialog.
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
            }
        };
        // The flag is set alongside registration so that onDestroyView knows to unregister.
        // LocalBroadcastManager delivers only within this app's process.
        isRegister=true;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,new IntentFilter("action_weixin_share"));
    }

    /**
     * 设置登录信息
     */
    public void setInfo(){
        // A missing key and an empty token both take the signed-out branch, which needs no network
        // call.
        String token= ConfigHelper.get("token","");
        if(TextUtils.isEmpty(token)){
            BasicHelper.loadCircleImage(getActivity(),R.mipmap.my_icon_picture,img_avatar);
            txt_nickname.setText("请先登录");
            txt_nickname.setTextColor(getResources().getColor(R.color.hint_A7));
        }else {
            HashMap<String,Object> params=new HashMap<String, Object>();
            ApiService api=MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
            HttpFactory.request(api.uesrInfo(params),lifeCycleSubject,new RxTSubscriber<HttpResult<UserInfoEntity>>(getActivity()){
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onSuccess(String msg, HttpResult<UserInfoEntity> data) {
                    if(data==null){
                        return;
                    }
                    // Success needs both code 200 and a non-null body. Any other reply toasts the
                    // server's message and leaves the header as it was.
                    if(data.getCode()==200&&data.getData()!=null){
                        UserInfoEntity entity=data.getData();
                        String avatar=entity.getThumb();
                        String nickname=entity.getNickname();
                        // avatar and nickname are written to ConfigHelper before they are
                        // displayed, so onActivityResult can redraw the header from these cached
                        // values later.
                        ConfigHelper.set("avatar",avatar);
                        ConfigHelper.set("nickname",nickname);
                        // An empty avatar keeps the image already shown. The nickname text and
                        // color are set unconditionally in this branch.
                        if(!TextUtils.isEmpty(avatar)){
                            BasicHelper.loadCircleImage(getActivity(),avatar,img_avatar);
                        }
                        txt_nickname.setText(nickname);
                        txt_nickname.setTextColor(getResources().getColor(R.color.txt_color_333));
                    }else {
                        ToastHelper.INSTANCE.shortToast(getActivity(),data.getMsg());
                    }
                }

                @Override
                public void onCallback() {

                }
            });
        }
    }

    @OnClick({R.id.img_setting_mine,R.id.layout_mpub_mine,R.id.layout_mcot_mine,
            R.id.layout_ad_mine,R.id.txt_share_mine,R.id.txt_red_mine,R.id.txt_feedback_mine,
            R.id.txt_helper_mine,R.id.txt_private_mine,R.id.txt_evaluate_mine})
    public void onViewClicked(View view) {
        // A click that NoDoubleClickUtils judges a double click is dropped before any screen
        // opens.
        if(NoDoubleClickUtils.isDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.img_setting_mine://设置
                // This case and the mpub, mcot, ad and red cases repeat the same check. Without a
                // token they toast the sign-in prompt and open LoginWayActivity instead of the
                // target screen.
                String token= ConfigHelper.get("token","");
                if(TextUtils.isEmpty(token)){
                    ToastHelper.INSTANCE.shortToast(getActivity(),"请先登录");
                    startActivity(new Intent(getActivity(), LoginWayActivity.class));
                }else {
                // Only the settings screen is started for a result, with request code 0; that is
                // what lets onActivityResult refresh the header after it closes.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class),0);
                }
                break;
            case R.id.layout_mpub_mine://我的发布
                String token_pub= ConfigHelper.get("token","");
                if(TextUtils.isEmpty(token_pub)){
                    ToastHelper.INSTANCE.shortToast(getActivity(),"请先登录");
                    startActivity(new Intent(getActivity(), LoginWayActivity.class));
                }else {
                startActivity(new Intent(getActivity(), MyPublishActivity.class));
                }
                break;
            case R.id.layout_mcot_mine://我的收藏
                String token_collect= ConfigHelper.get("token","");
                if(TextUtils.isEmpty(token_collect)){
                    ToastHelper.INSTANCE.shortToast(getActivity(),"请先登录");
                    startActivity(new Intent(getActivity(), LoginWayActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }
                break;
            case R.id.layout_ad_mine://投放广告
                String token_ad= ConfigHelper.get("token","");
                if(TextUtils.isEmpty(token_ad)){
                    ToastHelper.INSTANCE.shortToast(getActivity(),"请先登录");
                    startActivity(new Intent(getActivity(), LoginWayActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), ADListActivity.class));
                }
                break;
            case R.id.txt_share_mine://分享微信
                // The share entry shows a notice dialog with a single confirm button and starts no
                // screen.
                NormalNoticeDialog dialog=new NormalNoticeDialog(getActivity());
                dialog.builder().setContent("敬请期待").setOnlyConfirm(true).show();
                break;
            case R.id.txt_red_mine://红包
                String token_red= ConfigHelper.get("token","");
                if(TextUtils.isEmpty(token_red)){
                    ToastHelper.INSTANCE.shortToast(getActivity(),"请先登录");
                    startActivity(new Intent(getActivity(), LoginWayActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), RedPacketActivity.class));
                }
                break;
            case R.id.txt_feedback_mine://建议反馈
                // Feedback, help, private and evaluate need no token and act at once.
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.txt_helper_mine://使用帮助
                startActivity(new Intent(getActivity(), HelperActivity.class));
                break;
            case R.id.txt_private_mine://隐私条款
                // Opens a fixed page in the system browser through BasicHelper.
                BasicHelper.openSysBrowser(getActivity(),"https://www.app-site.example/static/private.html");
                break;
            case R.id.txt_evaluate_mine://给我好评
                BasicHelper.judgeApp(getActivity());
                break;
        }
    }

    /**
     * 分享到微信好友
     */
    @Override
    public void shareToChat() {
        // The receiver registered in initBroadcastReceiver calls dismissDialog when the
        // "action_weixin_share" broadcast arrives.
        showDialog();
        String enjoyWebUrl="https://www.app-site.example/static/index.html";
        WeixinHelper.shareToWeixinFriends(getActivity(),enjoyWebUrl,"简购生活","北美华人的生活百宝箱");
    }

    /**
     * 分享至微信朋友圈
     */
    @Override
    public void shareToCircle() {
        showDialog();
        // Shares a bundled image resource rather than a link, after the same showDialog step.
        WeixinHelper.sharePhotoToWeixinMonment(getActivity(),R.mipmap.holder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=super.onCreateView(inflater,container,savedInstanceState);
        // The @InjectView fields and click listeners are set only once the base class has returned
        // the view.
        ButterKnife.inject(this,v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are reset first. The receiver is then unregistered only if isRegister is still
        // true, and both the flag and the field are cleared, so a second call does nothing.
        ButterKnife.reset(this);
        if(receiver!=null){
            if(isRegister){
                isRegister=false;
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
            receiver=null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any other result code, such as a cancelled settings screen, leaves the header unchanged.
        // With RESULT_OK, an empty cached nickname turns the header back into the grey sign-in
        // prompt.
        if(resultCode== Activity.RESULT_OK){
            String avatar= ConfigHelper.get("avatar","");
            String nickname= ConfigHelper.get("nickname","");
            if(!TextUtils.isEmpty(avatar)){
                BasicHelper.loadCircleImage(getActivity(),avatar,img_avatar);
            }
            if(!TextUtils.isEmpty(nickname)){
                txt_nickname.setText(nickname);
                txt_nickname.setTextColor(getResources().getColor(R.color.txt_color_333));
            }else {
                txt_nickname.setText("请先登录");
                txt_nickname.setTextColor(getResources().getColor(R.color.hint_A7));
            }
        }
    }

    @OnClick({R.id.layout_avatar_mine})
    public void onViewClicked() {
        // The avatar area acts only for a signed-out user: with a token the click returns at once,
        // otherwise LoginWayActivity opens. This path has no double-click guard, unlike
        // onViewClicked(View).
        String token= ConfigHelper.get("token","");
        if(!TextUtils.isEmpty(token)){
            return;
        }
        startActivity(new Intent(getActivity(), LoginWayActivity.class));
    }
}
