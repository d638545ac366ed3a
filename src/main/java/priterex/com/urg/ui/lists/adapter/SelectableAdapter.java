/*
 * Shows SelectableItem rows that are either checkbox options or numeric input boxes, and serves as
 * the listener for both kinds of holder. Items whose score is below -9998 get the edit-text row,
 * and all others get the checkbox row. Checkbox taps come back through onCheckBoxSelected, which
 * in single-selection mode unchecks the other items before forwarding to the outer listener. Focus
 * loss in an input box is forwarded unchanged. getSelectedItems reads the checked state straight
 * from the items.
 */
package priterex.com.urg.ui.lists.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.ui.lists.pojo.SelectableItem;
import priterex.com.urg.ui.lists.viewholder.SelectableCheckBoxVH;
import priterex.com.urg.ui.lists.viewholder.SelectableEditTextVH;

public class SelectableAdapter extends RecyclerView.Adapter implements SelectableCheckBoxVH.onCheckBoxSelectedListener, SelectableEditTextVH.onEditBoxFocusListener {
    private final List<SelectableItem> itemList;
    Context context;
    SelectableCheckBoxVH.onCheckBoxSelectedListener listener;
    SelectableEditTextVH.onEditBoxFocusListener editBoxFocusListener;

    private boolean isMultiSelectionEnabled = false;

    public SelectableAdapter(SelectableCheckBoxVH.onCheckBoxSelectedListener listener, SelectableEditTextVH.onEditBoxFocusListener editBoxFocusListener, List<SelectableItem> itemList,  boolean isMultiSelectionEnabled) {
        this.listener = listener;
        this.editBoxFocusListener = editBoxFocusListener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        // A new list holds the same item objects, so later changes to the caller's list do not
        // reach the adapter, while check and score changes on the items are shared.
        this.itemList = new ArrayList<>();
        this.itemList.addAll(itemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Type 2 is the edit-text row; any other value, including the 1 from getItemViewType, gets
        // a checkbox row.
        if(viewType != 2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_selectable, parent, false);
            return new SelectableCheckBoxVH(view, this, this.isMultiSelectionEnabled);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_selectable_edit_text, parent, false);
            return new SelectableEditTextVH(view, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a score of -9999 gives type 2, and a score of -9998 or higher gives type 1.
        if(itemList.get(position).getScore() < -9998) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableItem item = itemList.get(position);
        if(item.getScore() < -9998) {
            SelectableEditTextVH itemHolder = (SelectableEditTextVH) holder;
            itemHolder.mItem = item;
            itemHolder.selectableText.setText(item.getOption());
        } else {
            SelectableCheckBoxVH itemHolder = (SelectableCheckBoxVH) holder;
            itemHolder.mItem = item;
            itemHolder.selectableText.setText(item.getOption());
            // Setting the checkbox from the item on every bind stops a recycled row from showing
            // the previous item's state.
            itemHolder.checkBox.setChecked(item.isChecked);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public List<SelectableItem> getSelectedItems() {
        List<SelectableItem> selectedItems = new ArrayList<>();
        for (SelectableItem item : itemList) {
            if (item.isChecked) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public void onCheckBoxSelected(SelectableItem item) {
        // Only in single-selection mode, every other checked item is unchecked, and then the whole
        // list is redrawn so those rows update.
        if(!this.isMultiSelectionEnabled) {
            for (SelectableItem i: itemList) {
                if(!i.equals(item) && i.isChecked()) {
                    i.setChecked(false);
                } else if (i.equals(item) && item.isChecked()) {
                    i.setChecked(true);
                }
            }
            notifyDataSetChanged();
        }
        // The outer listener is called in both modes, after any unchecking, and must not be null.
        listener.onCheckBoxSelected(item);
    }

    @Override
    public void onEditTextLosedFocus(SelectableItem item) {
        editBoxFocusListener.onEditTextLosedFocus(item);
    }
}
