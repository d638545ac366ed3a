/*
 * Row holder for a checkbox option. A tap anywhere on the wrapper flips the checked state of both
 * the bound item and the checkbox. It then reports the item to the listener passed in, which
 * SelectableAdapter supplies.
 */
package priterex.com.urg.ui.lists.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import priterex.com.urg.R;
import priterex.com.urg.ui.lists.pojo.SelectableItem;

public class SelectableCheckBoxVH extends RecyclerView.ViewHolder {

    /**
     * Set by SelectableAdapter in onBindViewHolder; a tap before binding would find it null.
     */
    public SelectableItem mItem;
    public CheckBox checkBox;
    public TextView selectableText;
    private RelativeLayout selectableWrapper;
    private onCheckBoxSelectedListener itemSelectedListener;
    boolean isMultiSelectionEnabled = false;

    public SelectableCheckBoxVH(View view, onCheckBoxSelectedListener itemSelectedListener, boolean isMultiSelectionEnabled) {
        super(view);
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.itemSelectedListener = itemSelectedListener;
        checkBox = view.findViewById(R.id.checkBox);
        selectableText = view.findViewById(R.id.checkBoxText);
        selectableWrapper = view.findViewById(R.id.selectableWrapper);
        selectableWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mItem.isChecked) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }

                itemSelectedListener.onCheckBoxSelected(mItem);
            }
        });
    }

    /**
     * Keeps the item's state and the visible checkbox in step; if only one changed, a later rebind
     * would show the other value.
     */
    public void setChecked(boolean checked) {
        mItem.setChecked(checked);
        checkBox.setChecked(checked);
    }

    // Interface
    public interface onCheckBoxSelectedListener {
        void onCheckBoxSelected(SelectableItem item);
    }
}
