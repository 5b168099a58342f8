/*
 * A three-column cascading area picker in a full-width dialog anchored to the bottom of the
 * screen. The left column lists a copy of the given countries. Tapping an entry that has children
 * highlights it, loads those children into the middle column and clears the right column. Tapping
 * a middle entry that has children fills the right column in the same way. A tap on an entry
 * without children, or on any right-column entry, sends the chosen path to OnAreaClickListener,
 * with null for the unused lower levels, and closes the dialog, but only when a listener is set.
 * The chosen entities and highlight positions live in fields shared by the three click handlers.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.LeftCountryAdapter;
import com.garvenix.adapter.MiddleCountryAdapter;
import com.garvenix.adapter.RightCountryAdapter;
import com.garvenix.entity.CountryEntity;
import com.garvenix.helper.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog {
    private Context context;
    private Dialog dialog;
    private OnAreaClickListener onAreaClickListener;

    private TextView txt_cancel, txt_confirm;
    private RecyclerView recyclerView_left, recyclerView_middle, recyclerView_right;

    private CountryEntity leftEntity;
    private CountryEntity.ChildrenEntityX middleEntity;
    private CountryEntity.ChildrenEntityX.ChildrenEntity entity_c;
    private LeftCountryAdapter leftCountryAdapter;
    private MiddleCountryAdapter middleCountryAdapter;
    private RightCountryAdapter rightCountryAdapter;
    private List<CountryEntity> countryList;

    /**
     * These hold the highlighted row in the left and middle columns, or -1 when none is
     * highlighted. They are used to restore the old row's grey color before the new row is
     * colored.
     */
    private int position_left, position_middle;

    public AddressDialog(Context context, List<CountryEntity> countryList) {
        this.context = context;
        this.countryList = new ArrayList<>();
        // The entries are copied into a new ArrayList, so later adds or removes on the caller's
        // list do not change what the left column shows.
        this.countryList.addAll(countryList);
        position_left = -1;
        position_middle = -1;
    }

    public AddressDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);

        txt_cancel = view.findViewById(R.id.txt_cancel_dialog);
        txt_confirm = view.findViewById(R.id.txt_confirm_dialog);

        recyclerView_left = view.findViewById(R.id.rv_left);
        recyclerView_middle = view.findViewById(R.id.rv_middle);
        recyclerView_right = view.findViewById(R.id.rv_right);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // setAdapter runs before the Dialog exists. Its handlers touch dialog only when a row is
        // clicked.
        setAdapter();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.TakePhotoDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialog.setCancelable(true);
        return this;
    }

    private void setAdapter() {
        // 左侧
        leftCountryAdapter = new LeftCountryAdapter();
        leftCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When NoDoubleClickUtils.isDoubleClick() reports true, the tap returns here and
                // changes nothing.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                leftEntity = leftCountryAdapter.getData().get(position);

                // A top entry with no children (null or empty) is a complete choice: it is
                // reported with null for both lower levels. Without a listener nothing happens and
                // the dialog stays open.
                if (leftEntity.getChildren() == null || leftEntity.getChildren().size() < 1) {
                    if (getOnAreaClickListener() != null) {
                        getOnAreaClickListener().onAreaClicked(leftEntity, null, null);
                        dismiss();
                    }
                } else {
                    // getViewByPosition may return null, so each recolor is guarded. With
                    // position_left at -1 (no earlier choice), this reset is skipped.
                    if (position_left >= 0) {
                        TextView text = (TextView) leftCountryAdapter.getViewByPosition(position_left, R.id.item_country);
                        if (text != null) {
                            text.setTextColor(context.getResources().getColor(R.color.txt_color_666));
                        }
                    }

                    TextView text = (TextView) leftCountryAdapter.getViewByPosition(position, R.id.item_country);
                    if (text != null) {
                        text.setTextColor(context.getResources().getColor(R.color.app_color));
                    }

                    // position_left changes only in this branch, so picking a leaf entry leaves
                    // the earlier highlight as it was.
                    position_left = position;

                    middleCountryAdapter.setNewData(leftEntity.getChildren());
                    // Clearing the right column stops third-level rows from the previous middle
                    // choice from staying under a new top choice.
                    rightCountryAdapter.setNewData(null);
                }
            }
        });
        recyclerView_left.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView_left.setAdapter(leftCountryAdapter);
        // Binding gives the adapter its RecyclerView, so getViewByPosition can look up rows for
        // recoloring. The right adapter is never bound because its rows are never recolored.
        leftCountryAdapter.bindToRecyclerView(recyclerView_left);

        leftCountryAdapter.setNewData(countryList);

        // 中间
        middleCountryAdapter = new MiddleCountryAdapter();
        middleCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                middleEntity = middleCountryAdapter.getData().get(position);
                // The same leaf rule applies one level down: a middle entry without children is
                // reported with the remembered leftEntity and null for the third level.
                if (middleEntity.getChildren() == null || middleEntity.getChildren().size() < 1) {
                    if (getOnAreaClickListener() != null) {
                        getOnAreaClickListener().onAreaClicked(leftEntity, middleEntity, null);
                        dismiss();
                    }
                } else {
                    if (position_middle >= 0) {
                        TextView text = (TextView) middleCountryAdapter.getViewByPosition(position_middle, R.id.item_country);
                        if (text != null) {
                            text.setTextColor(context.getResources().getColor(R.color.txt_color_666));
                        }
                    }

                    TextView text = (TextView) middleCountryAdapter.getViewByPosition(position, R.id.item_country);
                    if (text != null) {
                        text.setTextColor(context.getResources().getColor(R.color.app_color));
                    }

                    position_middle = position;

                    rightCountryAdapter.setNewData(middleEntity.getChildren());
                }
            }
        });
        recyclerView_middle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView_middle.setAdapter(middleCountryAdapter);
        middleCountryAdapter.bindToRecyclerView(recyclerView_middle);

        // 右侧
        rightCountryAdapter = new RightCountryAdapter();
        rightCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                // Every right-column tap is final. The reported path combines this entity with the
                // leftEntity and middleEntity kept from the earlier taps.
                entity_c = rightCountryAdapter.getData().get(position);

                if (getOnAreaClickListener() != null) {
                    getOnAreaClickListener().onAreaClicked(leftEntity, middleEntity, entity_c);
                    dismiss();
                }
            }
        });
        recyclerView_right.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView_right.setAdapter(rightCountryAdapter);
    }

    public OnAreaClickListener getOnAreaClickListener() {
        return onAreaClickListener;
    }

    public AddressDialog setOnAreaClickListener(OnAreaClickListener onAreaClickListener) {
        this.onAreaClickListener = onAreaClickListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Receives the chosen path from top to bottom. Deeper arguments are null when the choice ends
     * at a higher level.
     */
    public interface OnAreaClickListener {

        void onAreaClicked(CountryEntity countryEntity, CountryEntity.ChildrenEntityX childrenEntityX,
                           CountryEntity.ChildrenEntityX.ChildrenEntity childrenEntity);
    }
}
