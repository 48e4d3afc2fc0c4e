/*
 * Checks AppDownloadActivity and NewWebKeFuActivity. The mock server answers a HEAD probe with a
 * 2048-byte length and any other request with 2048 zero bytes. The first test covers starting with
 * or without a URL, the app name, the QR code and its save action, and the download dialog. The
 * second covers the page URL, which links the WebView keeps, and each path of the file chooser.
 * These paths include permission requests, camera capture and unusable picks, and every one of
 * them answers the page's callback.
 */
package com.talviren.ttzclib.module.gamepk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.*;
import android.widget.ImageView;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.talviren.TestSupport;
import com.talviren.commonlib.utils.ConstantsUtils;
import com.talviren.commonlib.utils.ImageUtil;
import com.talviren.commonlib.weight.dialog.NumProgressDialog;
import com.talviren.ttzclib.*;
import com.talviren.ttzclib.module.gamek3.utils.ACONST;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.*;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GamePkActivitiesTest extends TtzTestBase {
    @Override
    protected MockResponse reply(RecordedRequest request, Map<String, String> form) {
        return "HEAD".equals(request.getMethod()) ? new MockResponse().setHeader("Content-Length", 2048) // okdownload's probe
                : new MockResponse().setBody(new Buffer().write(new byte[2048]));
    }

    @Test
    public void pageShowsQrCodeSavesItAndDownloadsTheApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty URL only shows a toast, and no activity starts.
        AppDownloadActivity.Companion.start(host, "");
        assertEquals("找不到下载地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        AppDownloadActivity.Companion.start(host, server.url("/files/lottery.apk").toString());
        Intent intent = shadowOf(host).getNextStartedActivity();
        AppDownloadActivity activity = Robolectric.buildActivity(AppDownloadActivity.class, intent).setup().get();
        assertEquals("测试彩票", text(activity.getWindow().getDecorView(), R.id.tvAppName));
        ImageView qr = activity.findViewById(R.id.ivAppQRCode);
        // The QR code is drawn as a bitmap 400 px wide.
        assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        qr.performLongClick();
        assertArrayEquals(new CharSequence[]{"保存二维码"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing the single item writes QrCode.png into the QrCode folder under SDCARD_ROOT.
        assertTrue(new File(ConstantsUtils.INSTANCE.getSDCARD_ROOT() + "/QrCode/QrCode.png").length() > 0);

        // Robolectric builds no content providers on its own, so okdownload's provider is set up
        // here before the download starts.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Gives the StatFs of the external cache dir a size of 1000 blocks for the download.
        ShadowStatFs.registerStats(activity.getExternalCacheDir(), 1000, 1000, 1000);
        activity.findViewById(R.id.actionDownload).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NumProgressDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).getVisibility() == View.VISIBLE);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("安装", text(progress.getWindow().getDecorView(), R.id.btnAction)); // installing is ApkDownLoadListener's (commonlib LibTest)
        progress.dismiss();
        // A second tap shows the same dialog object again.
        activity.findViewById(R.id.actionDownload).performClick();
        assertTrue(progress.isShowing());
    }

    @Test
    public void customerServicePageLoadsAndAnswersFileInputs() throws Exception {
        NewWebKeFuActivity activity = Robolectric.buildActivity(NewWebKeFuActivity.class).setup().get();
        idle();
        WebView web = activity.findViewById(R.id.mKeFuWeb);
        assertEquals(ACONST.INSTANCE.getKF(activity), shadowOf(web).getLastLoadedUrl());
        // http(s) links stay in the WebView, while a weixin: link is taken over so the WebView
        // doesn't load it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://kefu.example/chat"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // Each chooser call adds one answer, so answers.get(n) holds the result of call n.
        chrome.onShowFileChooser(web, answers::add, null);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"相册", "拍照"}, shadowOf(options).getItems());
        // Cancelling still answers, with null, so the page's chooser is not left waiting.
        options.cancel();
        idle();
        assertEquals(Collections.singletonList(null), answers);

        // Picking from the album needs only read access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chrome.onShowFileChooser(web, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri photo = Uri.fromFile(File.createTempFile("photo", ".jpg"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The picked URI reaches the page unchanged.
        assertArrayEquals(new Uri[]{photo}, answers.get(1));

        // 拍照 without the permissions asks for them, and the answer reaches the page
        chrome.onShowFileChooser(web, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Two of the three requested permissions are denied, which brings up the toast naming
        // them.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1, -1});
        assertEquals("请允许使用\"读文件,摄像头\"权限, 以正常使用APP的所有功能.", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TestSupport.forgetFileProviderRoots();
        chrome.onShowFileChooser(web, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // With all three permissions, 拍照 starts the capture with an EXTRA_OUTPUT URI from the
        // app's FileProvider.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.talviren.ttzclib.fileprovider", output.getAuthority());
        // Writes one byte to the file that URI names, in ImageUtil's directory under the URI's
        // last path segment.
        try (OutputStream camera = new FileOutputStream(new File(ImageUtil.INSTANCE.getDirPath(), output.getLastPathSegment()))) {
            camera.write(7);
        }
        // The capture returns no data. The answer is built from the output file as a file: URI,
        // here of length 1.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Uri taken = answers.get(3)[0];
        assertEquals("file", taken.getScheme());
        assertEquals(1, new File(taken.getPath()).length());

        // a pick that can't be read, or whose file is gone, answers null
        for (Uri unusable : new Uri[]{output, Uri.fromFile(new File("/gone.jpg"))}) {
            chrome.onShowFileChooser(web, answers::add, null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(unusable));
        }
        assertEquals(Arrays.asList(null, null), answers.subList(4, 6));
    }
}
