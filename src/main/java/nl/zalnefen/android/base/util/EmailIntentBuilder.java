/*
 * Builds an ACTION_SENDTO mailto intent from fluent setters; only the recipient is required, and
 * cc, subject and body become query parameters when set.
 */
package nl.zalnefen.android.base.util;

import android.content.Intent;
import android.net.Uri;

public class EmailIntentBuilder {

    private String mTo;
    private String mCc;
    private String mSubject;
    private String mBody;

    public static EmailIntentBuilder create() {
        return new EmailIntentBuilder();
    }

    public String getTo() {
        return mTo;
    }

    public EmailIntentBuilder to(String to) {
        mTo = to;
        return this;
    }

    public String getCc() {
        return mCc;
    }

    public EmailIntentBuilder cc(String cc) {
        mCc = cc;
        return this;
    }

    public String getSubject() {
        return mSubject;
    }

    public EmailIntentBuilder subject(String subject) {
        mSubject = subject;
        return this;
    }

    public String getBody() {
        return mBody;
    }

    public EmailIntentBuilder body(String body) {
        mBody = body;
        return this;
    }


    /**
     * Throws IllegalStateException when to() was never called; a null cc, subject or body just
     * leaves that parameter out.
     */
    public Intent build() {
        if (mTo == null) {
            throw new IllegalStateException("to email address not set");
        }

        final Uri.Builder mailtoBuilder = new Uri.Builder()
                .scheme("mailto")
                .opaquePart(mTo);

        // A second builder holds only the query, so its string is empty with no optional fields
        // and otherwise starts with '?', e.g. subject "Hi" gives mailto:<encoded
        // address>?subject=Hi.
        final Uri.Builder queryBuilder = new Uri.Builder();

        if (mCc != null) {
            queryBuilder.appendQueryParameter("cc", mCc);
        }

        if (mSubject != null) {
            queryBuilder.appendQueryParameter("subject", mSubject);
        }

        if (mBody != null) {
            queryBuilder.appendQueryParameter("body", mBody);
        }

        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(mailtoBuilder.toString() + queryBuilder.toString()));
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }
}
