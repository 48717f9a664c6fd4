/*
 * Robolectric tests of the index screen. They launch it, wait for its thumbnails, and drive taps
 * and context-menu picks to check the intents it starts, the shared and exported bytes, the
 * storage-permission flow and the wallpaper-changed toast. ViewerTest reuses the static helpers
 * for the same checks on the viewer, so their rules hold for both screens. Waiting relies on
 * ImageLoadRequest clearing each ImageView's tag. Many helpers idle the main looper so that posted
 * work, such as decoded photos and dialogs, is delivered before the asserts run.
 */
package com.ixlerel.dev539563.app739908;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Asset folder that holds the gallery's photos; asset() reads names such as photo2.jpg
	 * relative to it.
	 */
	static final String PHOTOS = "Photogallery_1589476632_07be7aec1a/gallery_0/";

	/** Lets the photos under the view load: each ImageView's tag is cleared once it has its photo. */
	static void awaitPhotos(View view) throws InterruptedException
	{
		// At most 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
		// that the store's posted onLoaded calls run.
		for (int i = 0; i < 500 && waiting(view); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean waiting(View view)
	{
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				if (waiting(((ViewGroup) view).getChildAt(i)))
				{
					return true;
				}
			}
		}
		// A view tree is still waiting while any ImageView in it has a tag, searched depth first.
		return view instanceof ImageView && view.getTag() != null;
	}

	static Photogallery_1589476632_07be7aec1a launchIndex()
	{
		// setup() runs create, start and resume and makes the activity visible, so its grid is
		// laid out.
		return Robolectric.buildActivity(Photogallery_1589476632_07be7aec1a.class).setup().get();
	}

	static View thumbnail(Activity index, int position)
	{
		// The child index equals the adapter position only while every cell is laid out and
		// unscrolled, which holds for the three photos here.
		return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
	}

	/** Long-presses the view and picks the item at that place of the context menu that shows. */
	static void choose(View view, int item)
	{
		assertTrue(view.performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		// The context menu appears as a list dialog. The item index counts from 0 in menu order: 0
		// sets the wallpaper and 1 shares in the tests below.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] asset(String name) throws Exception
	{
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name))
		{
			return in.readAllBytes();
		}
	}

	static byte[] read(Uri uri) throws Exception
	{
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri))
		{
			return in.readAllBytes();
		}
	}

	static void grantStorage()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static File exported(String name)
	{
		// Exports land under the given name in a folder of the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Islamic Wallpapers/" + name);
	}

	/** Checks that the chooser sets a MediaStore entry as picture and that the photo was exported under that name. */
	static void assertSetAs(Intent chooser, String photo, String exportedName) throws Exception
	{
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// The authority is checked as media, so the photo is offered through a MediaStore entry
		// rather than through the app's own provider.
		assertEquals("media", setAs.getData().getAuthority());
		assertArrayEquals(asset(photo), Files.readAllBytes(exported(exportedName).toPath()));
	}

	/** With no app to take the set-as chooser, the platform's wallpaper picker opens. */
	static void assertPickerOpensWithoutSetAs(Activity activity, Runnable setWallpaper)
	{
		ComponentName picker = new ComponentName("android", "WallpaperPicker");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
		// With checkActivities on, starting an intent that nothing resolves throws. The chooser
		// therefore fails, and only the picker registered above can start.
		shadowOf(activity.getApplication()).checkActivities(true);
		setWallpaper.run();
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/** Without storage access, set as wallpaper asks for it (after the rationale when due), and a grant resumes it. */
	static void assertStorageAsked(Activity activity, Runnable setWallpaper, String photo) throws Exception
	{
		setWallpaper.run();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Request code 2 is the code that onRequestPermissionsResult is called with further down.
		assertEquals(2, request.requestCode);

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		setWallpaper.run();
		// When a rationale is due, the second attempt shows a dialog instead of asking again, so
		// the last request is still the first one.
		assertSame(request, shadowOf(activity).getLastRequestedPermission());
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the rationale makes a new request with the same code.
		assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		shadowOf(activity).clearNextStartedActivities();
		// A denial starts nothing. The grant that follows resumes the pending set-as and exports
		// the photo as wallpaper.jpg.
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSetAs(shadowOf(activity).getNextStartedActivity(), photo, "wallpaper.jpg");
	}

	/** The wallpaper-changed broadcast confirms only a wallpaper that this app asked for, once. */
	static void assertWallpaperChangeConfirmedOnce(Activity activity) throws Exception
	{
		Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
		activity.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// The test sets the activity's private wallpaperPending field by reflection, so renaming
		// that field in either screen breaks these tests.
		Field pending = activity.getClass().getDeclaredField("wallpaperPending");
		pending.setAccessible(true);
		pending.setBoolean(activity, true);
		// Two broadcasts with one pending request must give exactly one toast, so the first
		// broadcast consumes the confirmation.
		activity.sendBroadcast(changed);
		activity.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void indexShowsAThumbnailForEachPhoto() throws Exception
	{
		Photogallery_1589476632_07be7aec1a index = launchIndex();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		awaitPhotos(grid);
		assertEquals("Photo Gallery", index.getTitle().toString());
		assertEquals(3, grid.getChildCount());
		// Pixel (5,5) of the third thumbnail must be strongly blue (blue above 200, red below 40),
		// which shows the real photo was decoded into it.
		int pixel = ((BitmapDrawable) ((ImageView) thumbnail(index, 2).findViewById(R.id.thumbnail)).getDrawable()).getBitmap().getPixel(5, 5);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 40);
		// The index is its own parent: it offers no Up.
		assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void tappingAThumbnailOpensTheViewerThere()
	{
		Photogallery_1589476632_07be7aec1a index = launchIndex();
		thumbnail(index, 1).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(Photogallery_1589476632_07be7aec1a_Content.class.getName(), intent.getComponent().getClassName());
		// The viewer gets the tapped position under the extra index_position; -1 here would mean
		// the extra was missing.
		assertEquals(1, intent.getIntExtra("index_position", -1));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void sharingFromTheIndexOffersTheAsset() throws Exception
	{
		Photogallery_1589476632_07be7aec1a index = launchIndex();
		// Item 1 of the context menu on the second thumbnail shares photo2.jpg.
		choose(thumbnail(index, 1), 1);
		Intent chooser = shadowOf(index).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("image/jpeg", index.getContentResolver().getType(stream));
		assertArrayEquals(asset("photo2.jpg"), read(stream));
		// A path with no asset behind it must surface as FileNotFoundException from the provider.
		assertThrows(FileNotFoundException.class, () -> read(Uri.parse("content://com.ixlerel.dev539563.app739908.provider.FileAssetProvider/" + PHOTOS + "none.jpg")));
	}

	@Test
	public void settingAWallpaperFromTheIndexExportsThePhoto() throws Exception
	{
		grantStorage();
		Photogallery_1589476632_07be7aec1a index = launchIndex();
		choose(thumbnail(index, 2), 0);
		assertSetAs(shadowOf(index).getNextStartedActivity(), "photo3.jpg", "wallpaper.jpg");
		// A second export while wallpaper.jpg exists is named wallpaper1.jpg, so these checks
		// depend on running in this order.
		choose(thumbnail(index, 0), 0);
		assertSetAs(shadowOf(index).getNextStartedActivity(), "photo1.jpg", "wallpaper1.jpg");
		assertPickerOpensWithoutSetAs(index, () -> choose(thumbnail(index, 0), 0));
	}

	@Test
	public void settingAWallpaperFromTheIndexAsksForStorage() throws Exception
	{
		Photogallery_1589476632_07be7aec1a index = launchIndex();
		assertStorageAsked(index, () -> choose(thumbnail(index, 1), 0), "photo2.jpg");
	}

	@Test
	public void indexConfirmsItsWallpaperOnce() throws Exception
	{
		assertWallpaperChangeConfirmedOnce(launchIndex());
	}
}
