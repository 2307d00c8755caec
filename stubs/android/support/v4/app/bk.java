/*
 * Stand-in for the support library's NotificationCompat.Builder (ProGuard name
 * android.support.v4.app.bk). The fields set by the caller are built into a real notification with
 * the framework's android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class bk {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    private final Context context;
    /** Content title. */
    public CharSequence b;
    /** Content text. */
    public CharSequence c;
    /** Content intent. */
    public PendingIntent d;
    /** Large icon. */
    public Bitmap g;
    /** Template: the caller sets its ticker text and icon; a(int) collects its flags. */
    public Notification B = new Notification();

    public bk(Context context) {
        this.context = context;
        B.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength. */
    public static CharSequence a(CharSequence text) {
        if (text == null) return null;
        if (text.length() > MAX_CHARSEQUENCE_LENGTH) return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        return text;
    }

    /** Sets a flag bit, e.g. Notification.FLAG_AUTO_CANCEL. */
    public bk a(int flag) {
        B.flags |= flag;
        return this;
    }

    /** build. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(B.when)
                .setSmallIcon(B.icon)
                .setTicker(B.tickerText)
                .setContentTitle(b)
                .setContentText(c)
                .setContentIntent(d)
                .setLargeIcon(g);
        Notification notification = builder.build();
        notification.flags |= B.flags;
        return notification;
    }
}
