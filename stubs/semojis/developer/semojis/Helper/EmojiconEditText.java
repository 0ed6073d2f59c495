// Stand-in for semojis' EmojiconEditText (not served): an EditText; emoji are plain Unicode text here.
package developer.semojis.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText {
    public EmojiconEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}
