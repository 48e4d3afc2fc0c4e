/*
 * Checks GlideUtils against a MockWebServer. .png paths return an embedded image and any other
 * path returns 404. image gives each ImageView a fixed 50×50 size, loaded recognises a finished
 * Glide image even inside a cross-fade, and res reports which resource the view shows. Glide loads
 * on background threads, so every wait goes through TestSupport.idleUntil.
 */
package com.talviren.commonlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.talviren.TestSupport;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.utils.glide.GlideUtils;

import okhttp3.mockwebserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** GlideUtils' placeholders, error images, the verification loading view and setDengBiLi. */
@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {
    /**
     * A fresh activity for each test instance serves as the Glide context.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private ImageView image() {
        ImageView iv = new ImageView(activity);
        // Fixed layout params give Glide a target size, so loads can start without a layout pass.
        iv.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        return iv;
    }

    private static boolean loaded(Drawable d) {
        // A cross-fade wraps the result in a TransitionDrawable whose layer 1 is the new image.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    private static int res(ImageView iv) {
        // 0 stands for no drawable at all; otherwise this is the resource id Robolectric recorded
        // when the drawable was created.
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void helpersShowPlaceholdersErrorsAndImages() throws Exception {
        // Paths ending in .png receive the bytes of the Base64 image below; every other path gets
        // 404.
        MockWebServer server = TestSupport.server(r -> r.getPath().endsWith(".png")
                ? new MockResponse().setBody(new okio.Buffer().write(java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")))
                : new MockResponse().setResponseCode(404));
        Glide.with(activity); // its request manager starts on the next loop
        shadowOf(Looper.getMainLooper()).idle();
        // Two addresses on the same server: one that fails and one that loads.
        String missing = server.url("/missing").toString(), png = server.url("/a.png").toString();
        ImageView iv = image();
        GlideUtils.setImage(activity, missing, iv, R.drawable.img1, R.drawable.uc_def_head);
        assertEquals(R.drawable.img1, res(iv)); // the placeholder at once, the error image after the 404
        TestSupport.idleUntil(() -> res(iv) == R.drawable.uc_def_head);
        ImageView shown = image();
        GlideUtils.setImage(activity, png, shown, R.drawable.img1, R.drawable.uc_def_head);
        // The success path must end on a Glide image, not on either resource.
        TestSupport.idleUntil(() -> loaded(shown.getDrawable()));

        for (String url : new String[] {missing, png + "?v"}) { // not cached: not instant
            View loading = new View(activity);
            loading.setVisibility(View.GONE);
            // The loading view goes visible at once and back to GONE when the load ends, whether
            // it succeeds or fails.
            GlideUtils.setVerificationImage(activity, url, image(), loading);
            assertEquals(View.VISIBLE, loading.getVisibility());
            TestSupport.idleUntil(() -> loading.getVisibility() == View.GONE);
        }

        ImageView big = image();
        // A separate path, so this image is not served from an earlier load.
        GlideUtils.setDengBiLi(activity, server.url("/d.png").toString(), big);
        TestSupport.idleUntil(() -> loaded(big.getDrawable()));
        assertEquals(ImageView.ScaleType.FIT_XY, big.getScaleType());
        // The view's layout size is expected to be twice the drawable's intrinsic size in each
        // direction.
        assertEquals(2 * big.getDrawable().getIntrinsicWidth(), big.getLayoutParams().width);
        assertEquals(2 * big.getDrawable().getIntrinsicHeight(), big.getLayoutParams().height);
        // Shut down last, so no pending load hits a closed server.
        server.shutdown();
    }
}
