/*
 * A Toolbar that can mirror its title into a child TextView named by the titleView attribute. The
 * constructors read that view's id, onFinishInflate finds the view among the inflated children,
 * and setTitle stores the text and copies it there, so a title set before inflation ends is
 * applied then.
 */
package nl.zalnefen.android.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.zalnefen.android.base.R;

@SuppressWarnings({"unused"})
public class Toolbar extends androidx.appcompat.widget.Toolbar {

    // Looked up once, after inflation; stays null when no titleView id was given or no child has
    // that id.
    private TextView mTitleTextView;
    private CharSequence mTitle;
    private int mTitleTextViewId = -1;

    public Toolbar(Context context) {
        super(context);
        init(null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.Toolbar,
                0, 0);

        if (a != null) {
            try {
                // -1 marks that no titleView attribute was set.
                mTitleTextViewId = a.getResourceId(R.styleable.Toolbar_titleView, -1);
            } finally {
                a.recycle();
            }
        }

    }


    // The superclass is not called, so the text only reaches the custom view.
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        syncTitle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mTitleTextViewId != -1) {
            if (mTitleTextView == null) {
                mTitleTextView = findViewById(mTitleTextViewId);
            }
            syncTitle();
        }
    }

    private void syncTitle() {
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
    }

}
