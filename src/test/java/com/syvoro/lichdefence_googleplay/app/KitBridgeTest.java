package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evtaza.SDK.KitManager;
import com.evtaza.SDK.UI.KitWebview;
import com.evtaza.SDK.Utils;
import com.evtaza.SDK.image.LocalFileContentProvider;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mission kit with its server stand-in (see KitTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class KitBridgeTest
{
	@Rule
	public final Host.Server server = new Host.Server("steps/missions.txt");

	@Test
	public void pageBridgePreparesCaptureGalleryPickAndRoomKey() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		host.tap(602, 88);
		WebviewBridge js = new WebviewBridge();
		// A screenshot of the shown window lands in the capture folder as a whole JPEG (the capture
		// thread's toast follows the write); the page gets it as a provider URI.
		KitManager.captureView(host.activity.getWindow().getDecorView());
		File capture = new File(Utils.getAppCaptureDirectory(host.activity));
		assertTrue(host.until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() == 1, 60));
		byte[] jpeg = java.nio.file.Files.readAllBytes(capture.listFiles()[0].toPath());
		assertEquals(1, capture.listFiles().length);
		assertTrue(jpeg.length > 4 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8
				&& (jpeg[jpeg.length - 2] & 0xff) == 0xff && (jpeg[jpeg.length - 1] & 0xff) == 0xd9);
		String uri = LocalFileContentProvider.URI_PREFIX + capture.listFiles()[0].getAbsolutePath();
		assertEquals("content://com.evtaza.SDK.image.LocalFileContentProvider.lichdefence2/", LocalFileContentProvider.URI_PREFIX);
		js.bridge.getScreenshotPaths();
		host.idle();
		assertEquals("javascript:returnScreenshotPaths('" + uri + "');", js.url());
		// Gallery: the picker is asked for an image; the picked file goes back to the page as a provider URI.
		js.bridge.getGallery();
		Intent pick = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
		File picked = new File(host.activity.getCacheDir(), "picked.png");
		java.nio.file.Files.write(picked.toPath(), new byte[] {1, 2, 3});
		shadowOf(host.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals("javascript:returnImagePath('" + LocalFileContentProvider.URI_PREFIX + picked.getAbsolutePath() + "');", js.url());
		// Upload: a path the page was never offered is not sent; the page hears of an empty result.
		js.bridge.imageUpload("1", LocalFileContentProvider.URI_PREFIX + "/etc/hosts");
		host.idle();
		assertEquals("javascript:imgUploadedCB('1', '');", js.url());
		// Room key: kept for the party dashboard, then cleared.
		js.bridge.setRecentRoomKey("room7");
		assertEquals("room7", host.activity.getSharedPreferences("gameparty_prefs.xml", 0).getString("RoomKey", null));
		js.bridge.setRecentRoomKey();
		assertFalse(host.activity.getSharedPreferences("gameparty_prefs.xml", 0).contains("RoomKey"));
	}

	/** The page's JavaScript interface, as the web view holds it. */
	static class WebviewBridge
	{
		final KitWebview.JSInterface bridge = (KitWebview.JSInterface) shadowOf(KitManager.mKitWebview.getTheWebView())
				.getJavascriptInterface("KitAndroidInterface");

		String url()
		{
			return shadowOf(KitManager.mKitWebview.getTheWebView()).getLastLoadedUrl();
		}
	}
}
