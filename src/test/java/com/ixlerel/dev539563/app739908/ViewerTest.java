/*
 * Robolectric tests of the photo viewer, reached the way the user reaches it. Each test taps a
 * thumbnail, starts the viewer with the intent the index produced, and checks paging, captions,
 * Up, sharing and wallpaper handling. Pages are read back through the viewer's package-visible
 * pager and adapter, and the wallpaper checks reuse GalleryTest's helpers.
 */
package com.ixlerel.dev539563.app739908;

import static com.ixlerel.dev539563.app739908.GalleryTest.asset;
import static com.ixlerel.dev539563.app739908.GalleryTest.assertSetAs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest
{
	/** Starts the app and taps the thumbnail at that position. */
	static ActivityController<Photogallery_1589476632_07be7aec1a_Content> openViewer(int position)
	{
		Photogallery_1589476632_07be7aec1a index = GalleryTest.launchIndex();
		GalleryTest.thumbnail(index, position).performClick();
		// Building from the started intent hands the viewer the real index_position extra instead
		// of one made up here.
		return Robolectric.buildActivity(Photogallery_1589476632_07be7aec1a_Content.class, shadowOf(index).getNextStartedActivity()).setup();
	}

	static View currentPage(Photogallery_1589476632_07be7aec1a_Content viewer)
	{
		// The fragment's view is null until the pager has created that page.
		return ((Fragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, viewer.viewPager.getCurrentItem())).getView();
	}

	static String text(View page, int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void viewerOpensOnTheTappedPhoto() throws Exception
	{
		Photogallery_1589476632_07be7aec1a_Content viewer = openViewer(1).get();
		assertEquals(1, viewer.viewPager.getCurrentItem());
		View page = currentPage(viewer);
		GalleryTest.awaitPhotos(page);
		// Position 1 is titled Green. The drawable check comes after awaitPhotos so that the
		// decode has landed.
		assertEquals("Green", text(page, R.id.photo_title));
		assertTrue(((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
	}

	@Test
	public void swipingShowsEachPhotoWithItsCaptionHiddenAcrossRecreation()
	{
		ActivityController<Photogallery_1589476632_07be7aec1a_Content> controller = openViewer(1);
		controller.get().viewPager.setCurrentItem(2);
		View page = currentPage(controller.get());
		assertEquals("Blue", text(page, R.id.photo_title));
		assertEquals("A blue square", text(page, R.id.photo_caption));
		// Captions start hidden without any user action.
		assertEquals(View.GONE, page.findViewById(R.id.photo_caption).getVisibility());

		// recreate() rebuilds the activity and its pages from saved state, so the hidden caption
		// must come back from the fragment's arguments.
		controller.recreate();
		assertEquals(2, controller.get().viewPager.getCurrentItem());
		assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());
	}

	@Test
	public void upReturnsToTheIndex()
	{
		Photogallery_1589476632_07be7aec1a_Content viewer = openViewer(0).get();
		// Home goes through AndromoActivity.onOptionsItemSelected, which starts the parent with
		// CLEAR_TOP.
		assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Photogallery_1589476632_07be7aec1a.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void sharingFromTheViewerOffersACopyOfThePhoto() throws Exception
	{
		Photogallery_1589476632_07be7aec1a_Content viewer = openViewer(2).get();
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The viewer shares through the provider with this authority, not through
		// FileAssetProvider, and the read grant lets the receiving app open the URI.
		assertEquals("com.ixlerel.dev539563.app739908.provider", stream.getAuthority());
		assertArrayEquals(asset("photo3.jpg"), GalleryTest.read(stream));

		// With no room for the copy, sharing starts nothing and the viewer stays up.
		java.io.File files = viewer.getFilesDir();
		for (java.io.File copy : files.listFiles()) copy.delete();
		// files.delete() succeeds only on an empty folder, which the loop ensures for plain files
		// at its top level; putting a plain file in the folder's place then blocks the copy.
		assertTrue(files.delete() && files.createNewFile());
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void settingAWallpaperFromTheViewerExportsThePhoto() throws Exception
	{
		GalleryTest.grantStorage();
		Photogallery_1589476632_07be7aec1a_Content viewer = openViewer(1).get();
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
		assertSetAs(shadowOf(viewer).getNextStartedActivity(), "photo2.jpg", "wallpaper.jpg");
		// Item 0 of the photo's context menu also sets the wallpaper, and the second export of the
		// run is named wallpaper1.jpg.
		GalleryTest.choose(currentPage(viewer).findViewById(R.id.photo), 0);
		assertSetAs(shadowOf(viewer).getNextStartedActivity(), "photo2.jpg", "wallpaper1.jpg");
		GalleryTest.assertPickerOpensWithoutSetAs(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
	}

	@Test
	public void settingAWallpaperFromTheViewerAsksForStorage() throws Exception
	{
		Photogallery_1589476632_07be7aec1a_Content viewer = openViewer(0).get();
		GalleryTest.assertStorageAsked(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper), "photo1.jpg");
	}

	@Test
	public void viewerConfirmsItsWallpaperOnce() throws Exception
	{
		GalleryTest.assertWallpaperChangeConfirmedOnce(openViewer(0).get());
	}
}
