/*
 * Runs a chat-style feedback screen: two canned greetings appear, the user types text, and sending
 * it shows the text as the user's own message and asks the answer API for replies. Every change to
 * the message list is posted through handler on the main looper, mostly with delays, so that
 * messages show up one after another. checkInfo stores the trimmed input in content, posts the
 * user's message, then calls answer, which sends content and posts the replies one second apart.
 * onDestroy drops whatever is still pending so no posted message reaches the adapter after the
 * screen is gone.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.adapter.VoiceAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.AnswerEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.MyVoiceEntity;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_feedback)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_feedback)
    RecyclerView recyclerView;
    @InjectView(R.id.edt_content_feedback)
    EditText edt_content;

    private VoiceAdapter adapter;
    private Handler handler = new Handler(Looper.getMainLooper());//本界面自己的，关闭时取消未发出的消息
    /**
     * Latest trimmed input, written by checkInfo and read both by answer and by the runnable that
     * shows the user's message.
     */
    private String content = "";

    /**
     * Used only to seed the adapter with the first greeting through setNewData; every later
     * message goes in through adapter.addData.
     */
    private List<MyVoiceEntity> list = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls use myToolBar, so it must already be bound when super.onCreate returns.
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void init() {
        setAdapter();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The first greeting replaces the adapter's data after 1000 ms; the second is appended after
     * 2000 ms. The larger delay keeps the second greeting after the first. edt_content is enabled
     * only in the second runnable, once both greetings are shown.
     */
    private void setAdapter() {
        adapter = new VoiceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyVoiceEntity entity = new MyVoiceEntity();
                entity.setContent("您好，欢迎使用简购生活。");
                list.add(entity);
                adapter.setNewData(list);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyVoiceEntity entity = new MyVoiceEntity();
                entity.setContent("我是简购小秘书，您有什么需要帮助的吗？");
                adapter.addData(entity);
                edt_content.setEnabled(true);
            }
        }, 2000);
    }

    /**
     * Sends content under the key "content" and ties the request to lifeCycleSubject. A reply with
     * code 200 and non-empty data posts each answer in turn; code 200 with null or empty data, or
     * a null result, posts a fixed placeholder after 1000 ms. Any other code posts the server's
     * msg after 1000 ms, and a request error posts a fixed failure text instead.
     */
    private void answer() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).answer(map),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<AnswerEntity>>>(FeedBackActivity.this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike onSuccess, the error path leaves the input text in place, so the
                        // user can send it again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyVoiceEntity entity = new MyVoiceEntity();
                                entity.setContent("获取失败，请重新发送聊天内容");
                                adapter.addData(entity);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onSuccess(String msg, final HttpResult<List<AnswerEntity>> baseResultEntity) {
                        // The input is cleared on every success callback, whatever the result
                        // code.
                        edt_content.setText("");
                        if (baseResultEntity != null) {
                            if (baseResultEntity.getCode() == 200) {
                                //成功
                                if (baseResultEntity.getData() != null && baseResultEntity.getData().size() > 0) {
                                    for (int i = 0; i < baseResultEntity.getData().size(); i++) {
                                        final AnswerEntity answerEntity = baseResultEntity.getData().get(i);
                                        // Answer i is posted after (i + 1) * 1000 ms. For three
                                        // answers this gives 1000, 2000 and 3000 ms, so they
                                        // appear in list order, one second apart.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyVoiceEntity entity = new MyVoiceEntity();
                                                entity.setContent(answerEntity.getContent());
                                                adapter.addData(entity);
                                            }
                                        }, (i + 1) * 1000);
                                    }
                                } else {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyVoiceEntity entity = new MyVoiceEntity();
                                            entity.setContent("暂无信息");
                                            adapter.addData(entity);
                                        }
                                    }, 1000);
                                }
                            } else {
                                //失败
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyVoiceEntity entity = new MyVoiceEntity();
                                        entity.setContent(baseResultEntity.getMsg());
                                        adapter.addData(entity);
                                    }
                                }, 1000);
                            }
                        } else {
                            //出错
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyVoiceEntity entity = new MyVoiceEntity();
                                    entity.setContent("暂无信息");
                                    adapter.addData(entity);
                                }
                            }, 1000);
                        }
                    }
                });
    }

    /**
     * Empty or whitespace-only input only shows a toast, and no request is made. Otherwise the
     * user's message is queued before answer is called.
     */
    private void checkInfo() {
        content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.INSTANCE.shortToast(this, "请输入聊天内容");
            return;
        } else {
            // Even with a zero delay the runnable runs on a later pass of the main loop, after
            // answer has started the request. The runnable reads the field content when it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyVoiceEntity entity = new MyVoiceEntity();
                    entity.setContent(content);
                    // Status 1 is set only on the user's own messages here; greetings and replies
                    // leave it unset.
                    entity.setStatu(1);
                    adapter.addData(entity);
                }
            }, 0);
            answer();
        }
    }


    @OnClick(R.id.img_send_feedback)
    public void onViewClicked() {
        checkInfo();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, which includes
        // greetings and delayed replies not yet shown. It runs before super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
