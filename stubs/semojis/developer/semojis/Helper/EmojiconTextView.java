// Stand-in for semojis' EmojiconTextView (not served): a TextView; emoji are plain Unicode text here.
package developer.semojis.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {
    public EmojiconTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
