/*
 * Wraps single platform and library calls in static overloads, so callers reach each API through
 * one method whose argument types select it. The class keeps no shared state, and each overload
 * returns or acts at once.
 */
package androidx.work;

import android.app.Notification;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodec;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

// Static forwarders to platform APIs that are newer than the minimum supported version.
public final class Constraints$Builder$$ExternalSyntheticApiModelOutline0 {

    /**
     * The flags value goes to the trigger content constructor unchanged, with no checks here.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static MediaCodec.CryptoInfo.Pattern m(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    /**
     * The returned loader searches dexPath for a class before asking the parent loader.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void m() {
    }

    public static void m(WindowManager.LayoutParams lp, int layoutInDisplayCutoutMode) {
        // Changes the caller's params object in place and returns nothing.
        lp.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static void m(ViewPager2 viewPager, Context context, int[] attrs, AttributeSet set,
                         TypedArray a, int defStyleAttr, int defStyleRes) {
        viewPager.saveAttributeDataForStyleable(context, attrs, set, a, defStyleAttr, defStyleRes);
    }

    public static void m(SystemForegroundService service, int notificationId,
                         Notification notification, int foregroundServiceType) {
        // This startForeground form also passes the foreground service type, which the caller
        // supplies.
        service.startForeground(notificationId, notification, foregroundServiceType);
    }

    public static void m$1() {
    }
}
