/*
 * Row holder for a numeric input row. When the field loses focus, it turns the edited text into
 * the bound item's new score and reports the item to its listener. Nothing is read while the user
 * types; the value is taken only on focus loss.
 */
package priterex.com.urg.ui.lists.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import priterex.com.urg.R;
import priterex.com.urg.ui.lists.pojo.SelectableItem;

public class SelectableEditTextVH extends RecyclerView.ViewHolder {
    public final String TAG = "SELECTABLEEDITTEXTVH";
    private onEditBoxFocusListener itemSelectedListener;
    public SelectableItem mItem;
    private EditText editText;
    public TextView selectableText;

    /*
     * This class is used to build the ViewHolder for a Selectable item that has a numeric
     * value entered by the user.
     */
    public SelectableEditTextVH(View view, onEditBoxFocusListener itemSelectedListener) {
        super(view);
        this.itemSelectedListener = itemSelectedListener;
        editText = view.findViewById(R.id.editTextValue);
        selectableText = view.findViewById(R.id.editTextText);

        // When the editText lose focus, register that value and notify the parents
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Empty text counts as 0, and text that does not parse is logged and also leaves
                // score at 0.
                if (!hasFocus) {
                    double score = 0;
                    try {
                        String str = editText.getText().toString();
                        score = Double.parseDouble(str.equals("")? "0" : str);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The previous newScore moves to oldScore before the update, so the listener
                    // sees both values. Example: after 2, entering 3.5 gives oldScore 2 and
                    // newScore 3.5.
                    mItem.oldScore = mItem.newScore;
                    mItem.newScore = score;
                    itemSelectedListener.onEditTextLosedFocus(mItem);
                }
            }
        });
    }

    // Interface
    public interface onEditBoxFocusListener {
        void onEditTextLosedFocus(SelectableItem item);
    }
}
