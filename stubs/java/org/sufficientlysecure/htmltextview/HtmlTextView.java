/*
 * Stand-in for html-textview's HtmlTextView: a TextView that shows HTML through Html.fromHtml,
 * with tappable links.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        // Only plain Html.fromHtml is used, without the extra tag handling that html-textview
        // adds, such as for lists.
        setText(Html.fromHtml(html == null ? "" : html));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
