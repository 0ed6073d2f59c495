// Stand-in for semojis' EmojIconActions (not served): the emoji button toggles between the soft keyboard and a small
// popup of emoji, a tapped emoji goes into the focused EmojiconEditText, and the keyboard opening/closing is reported.
package developer.semojis.actions;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import developer.semojis.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class EmojIconActions {
    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F609, 0x1F622, 0x1F62D,
            0x1F621, 0x1F914, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F525, 0x1F389, 0x1F4DA, 0x270F};
    private final Context context;
    private final View rootView;
    private final ImageView button;
    private final List<EmojiconEditText> editTexts = new ArrayList<>();
    private PopupWindow popup;
    private KeyboardListener keyboardListener;
    private boolean keyboardOpen;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.button = emojiButton;
        addEmojiconEditTextList(editText);
    }

    public void addEmojiconEditTextList(EmojiconEditText... list) {
        for (EmojiconEditText e : list) if (!editTexts.contains(e)) editTexts.add(e);
    }

    public void ShowEmojIcon() {
        // The button's image is never changed here, so it shows the same icon whether the popup is
        // open or closed; the semojis library swaps it between a keyboard icon and an emoji icon
        // as the popup opens and closes.
        button.setOnClickListener(v -> {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                EmojiconEditText e = target();
                e.requestFocus();
                ime().showSoftInput(e, 0);
            } else showPopup();
        });
    }

    public void setKeyboardListener(KeyboardListener listener) {
        if (keyboardListener == null) rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboard);
        keyboardListener = listener;
    }

    private void showPopup() {
        if (popup == null) {
            List<String> emoji = new ArrayList<>();
            for (int cp : EMOJI) emoji.add(new String(Character.toChars(cp)));
            GridView grid = new GridView(context);
            grid.setNumColumns(5);
            grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
            grid.setOnItemClickListener((parent, view, position, id) -> {
                EmojiconEditText e = target();
                Editable text = e.getText();
                int a = Math.max(e.getSelectionStart(), 0), b = Math.max(e.getSelectionEnd(), 0);
                if (text != null) text.replace(Math.min(a, b), Math.max(a, b), emoji.get(position));
            });
            popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (220 * context.getResources().getDisplayMetrics().density), false);
        }
        ime().hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private EmojiconEditText target() {
        for (EmojiconEditText e : editTexts) if (e.hasFocus()) return e;
        return editTexts.get(0);
    }

    private InputMethodManager ime() { return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); }

    /** The keyboard counts as open while it hides more than 15% of the window. */
    private void checkKeyboard() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        boolean open = height > 0 && height - visible.bottom > height * 0.15;
        if (open == keyboardOpen) return;
        keyboardOpen = open;
        if (open) keyboardListener.onKeyboardOpen();
        else keyboardListener.onKeyboardClose();
    }

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }
}
