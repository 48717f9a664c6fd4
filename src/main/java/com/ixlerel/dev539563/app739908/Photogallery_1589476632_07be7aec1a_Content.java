/*
 * Shows a swipeable gallery of photos bundled as assets and listed in string-array resources, and
 * lets the user toggle captions, share the current photo, or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per asset path and keeps weak references to
 * them by position, so a caption toggle can reach pages that are still alive. Sharing copies the
 * asset into the app's private files folder and hands a FileProvider content URI to a chooser.
 * Setting a wallpaper first checks write-storage permission under request code 2. Once it is
 * granted, a few old devices write the asset straight to WallpaperManager; all others export it to
 * the public Pictures folder, register it in MediaStore and offer it through an ACTION_ATTACH_DATA
 * chooser. A wallpaper-changed receiver confirms direct writes through the wallpaperPending flag,
 * and caption visibility survives recreation under the "CaptionState" key.
 */
package com.ixlerel.dev539563.app739908;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1589476632_07be7aec1a_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so every instance of this activity shares one checker; isParentReachable is its only
	 * user here.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	// Shows a confirmation once the system reports the wallpaper change.
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			// Any wallpaper change fires this broadcast, so the flag limits the toast to changes
			// this activity started with WallpaperManager.setStream. Resetting it keeps later
			// changes from other apps silent. The ACTION_ATTACH_DATA chooser route never sets the
			// flag, so it gets no toast.
			if (wallpaperPending == true)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				
				wallpaperPending = false;
			}
		}
	}
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps a page position to the fragment last instantiated there. The references are weak so
		 * that this map never keeps a page alive that the state adapter has dropped.
		 * onOptionsItemSelected walks it to push a caption toggle to pages other than the current
		 * one.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fragMgr)
		{
			super(fragMgr);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			// The map entry stays in place; only its referent is cleared, so later lookups get
			// null from ref.get() and skip the page.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			
			if (ref != null)
			{
				ref.clear();
			}
		}
		
		@Override
		public final int getCount()
		{
			// Recomputed on every call from the file-name array, so the page count always equals
			// the number of entries in that array.
			final Resources res = Photogallery_1589476632_07be7aec1a_Content.this.getResources();
			
			final String[] files = res.getStringArray(R.array.Photogallery_1589476632_07be7aec1a_photo_files);
			
			return files.length;
		}

		@Override
		public final Fragment getItem(int i)
		{
			Resources res = Photogallery_1589476632_07be7aec1a_Content.this.getResources();
			
			if (res != null)
			{
				final String[] files = res.getStringArray(R.array.Photogallery_1589476632_07be7aec1a_photo_files);
				final String[] titles = res.getStringArray(R.array.Photogallery_1589476632_07be7aec1a_photo_titles);
				final String[] captions = res.getStringArray(R.array.Photogallery_1589476632_07be7aec1a_photo_captions);
				
				if ((files != null) && (titles != null) && (captions != null))
				{
					// Builds the same asset path as getPhotoPath, for example file "c.jpg" gives
					// "Photogallery_1589476632_07be7aec1a/gallery_0/c.jpg". The titles and
					// captions arrays are indexed by the same i, so each must be at least as long
					// as the files array.
					final String path = "Photogallery_1589476632_07be7aec1a" + "/" + "gallery_0" + "/" + files[i];
					
					// The current captionsVisible is passed at creation time, so a page built
					// after a toggle starts in the toggled state.
					return PhotoViewerFragment.newInstance(path, titles[i], captions[i], captionsVisible, viewerSettings);
				}
			}
			
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The state adapter returns the fragment it already holds for this position and only
			// calls getItem when it has none. This is how updateFragment reaches an existing page.
			Object result = super.instantiateItem(container, position);
			if (result != null)
			{
				// The cast holds because getItem only ever builds PhotoViewerFragment pages.
				Fragment fragment = (PhotoViewerFragment) result;

				WeakReference<Fragment> ref = fragmentRefs.get(position);
				
				if (ref != null)
				{
					ref.clear();
				}

				// Replaces any earlier reference for the position; the old one was cleared just
				// above.
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return result;
		}
	}
	
	int selectedIndex = -1;
	
	PhotoPagerAdapter pagerAdapter;
	
	PhotoViewPager viewPager;
	
	private Uri exportImage(int position, boolean forWallpaper)
	{
		final String photoPath = getPhotoPath(position);
		
		if (photoPath != "")
		{
			final Uri uri = Uri.parse(photoPath);
			
			if (uri != null)
			{
				final String filename = uri.getLastPathSegment();
				
				String baseName = filename;
				// lastIndexOf keeps the dot, so "sunset.png" gives ".png". In wallpaper mode the
				// base name becomes "wallpaper", so the file is named "wallpaper.png", or
				// "wallpaper1.png" if that name is taken.
				String extension = filename.substring(filename.lastIndexOf("."));
				
				if (forWallpaper == true)
				{
					if ((filename != null) && !"".equals(filename))
					{
						baseName = "wallpaper";
						extension = filename.substring(filename.lastIndexOf("."));
					}
					else
					{
						baseName = "wallpaper";
						extension = ".jpg";
					}	
				}
				else
				{
					if ((filename == null) || "".equals(filename))
					{
						baseName = "image";
						extension = ".jpg";
					}
				}
				
				File destDir;

				// From FROYO on, the platform supplies the public Pictures directory. Older
				// releases build the same location by hand under the external storage root, with
				// the same subfolder in both cases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					destDir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Islamic Wallpapers");
				}
				else
				{
					destDir = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Wallpapers");
				}
				
				if (!destDir.exists())
				{
					destDir.mkdirs();
				}
				
				String localUrl = destDir.getAbsolutePath();
				
				if (localUrl != null)
				{
					localUrl = Photogallery_1589476632_07be7aec1a_Content.uniqueFileUrl(localUrl, baseName, extension);
				}
				
				Uri localUri = null;
				File localFile = null;
				
				if (localUrl != null)
				{
					localUri = Uri.parse(localUrl);
					
					if (localUri != null)
					{
						localFile = new File(localUri.getPath());
					}
				}
				
				if (localFile != null)
				{
					try
					{
						// openFd throws an IOException for assets packed compressed, which the
						// catch below handles like any other copy failure.
						copyAssetToFile(this.getResources().getAssets().openFd(photoPath), localFile);
						
						// Scanning makes the new file visible to gallery apps and the media
						// database.
						final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
						
						sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						
						// A partial copy must not be handed on; the user is told instead.
						localFile.delete();
						
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				return localUri;
			}
		}
		
		return null;
	}

	/**
	 * Returns a MediaStore content URI for imageFile. It first looks for an existing row whose
	 * DATA column equals the absolute path, and builds the URI from that row's _ID, for example id
	 * 57 gives EXTERNAL_CONTENT_URI/57. With no such row, it inserts a row holding only the path,
	 * but only if the file exists; otherwise it returns null. The cursor is closed on every
	 * branch.
	 */
	private static Uri insertImageIntoMediaStore(final Context context, final File imageFile)
	{
		final String filePath = imageFile.getAbsolutePath();

		final Cursor cursor = context.getContentResolver().query(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { android.provider.MediaStore.Images.ImageColumns._ID },
				android.provider.MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { filePath }, null);

		if ((cursor != null) && cursor.moveToFirst())
		{
			final int imageId = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns._ID));
			
			cursor.close();

			return Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		}
		else
		{
			if (cursor != null)
			{
				cursor.close();
			}
			
			if (imageFile.exists())
			{
				final ContentValues values = new ContentValues();
				
				values.put(android.provider.MediaStore.Images.ImageColumns.DATA, filePath);
				
				return context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}

	private static String uniqueFileUrl(final String dir, final String name, final String ext)
	{
		String filename = name + ext;
		
		File file = new File(dir, filename);
		
		int i = 0;		
		
		while (file.exists())
		{
			++i;
			
			filename = name + i + ext;
			
			file = new File(dir, filename);
		}
		
		return "file://" + dir + File.separator + filename;
	}
	
	/**
	 * onRequestPermissionsResult tests for the literal 2, so this value and that check have to
	 * stay equal.
	 */
	private int permissionRequestCode;
	
	/**
	 * With the permission already granted, the current page is set at once. Otherwise the
	 * wallpaper step runs later from onRequestPermissionsResult, after either a rationale dialog
	 * or a direct request.
	 */
	private void setWallpaperWithPermission()
	{
		permissionRequestCode = 2;
		
		final int permission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED)
		{
			// We do not have this permission. Let's check if we should show rationale for why this permission is required and then request it.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
			{
				// Provide an additional rationale to the user before requesting again.
				
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								// Only OK leads to a request; Cancel or dismissing the dialog ends
								// the flow without setting anything.
								ActivityCompat.requestPermissions(Photogallery_1589476632_07be7aec1a_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							break;
							case DialogInterface.BUTTON_NEGATIVE:
							break;
							default:
							break;
						}					
					}
				});
			}
			else
			{
				// Request the permission directly.
				
				final String[] myPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
				
				ActivityCompat.requestPermissions(this, myPermissions, Photogallery_1589476632_07be7aec1a_Content.this.permissionRequestCode);
			}
		}
		else
		{
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}
	
	private void updateFragment(int pos, boolean showCaptions, boolean animate)
	{
		// The range check lets onPageScrolled pass position + 1 on the last page; with 5 photos,
		// position 5 is simply ignored.
		if ((pos >= 0) && (pos < pagerAdapter.getCount()))
		{
			final PhotoViewerFragment page = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, pos);
			
			if (page != null)
			{
				page.setCaptionVisible(showCaptions, animate);
			}
		}
	}
	
	/**
	 * Streams the asset into dest in 8 KB chunks until read returns -1. Read and write errors are
	 * logged and rethrown, so exportImage can delete the partial file. Errors from closing the
	 * streams are rethrown the same way.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException
	{
		int BUFFER_SIZE = 8192;
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buffer = new byte[BUFFER_SIZE];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int len = 0;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				
				throw e;
			}
		}    
	}	
	
	/**
	 * Shows message in a dialog. listener receives the user's button choice.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
	{
		android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, listener)
			.setNegativeButton(android.R.string.cancel, listener);

		dialogBuilder.create().show();		
	}
	
	/**
	 * When true, onCreate opens the page named by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Evaluated once, when the activity object is built. It gates the wallpaper menu entries and
	 * both wallpaper paths.
	 */
	private boolean wallpaperEnabled = !WallpaperSupport.isWallpaperDisabled();

	private boolean shareEnabled = true;
	
	/**
	 * Because this is false, onCreateOptionsMenu removes the captions item, and a fresh start
	 * shows no captions.
	 */
	private boolean captionsDefault = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	private boolean wallpaperPending = false;

	/**
	 * Overwritten from saved state in onCreate and onRestoreInstanceState, where a missing key
	 * means true.
	 */
	private boolean captionsVisible = captionsDefault;

	/**
	 * Set in onCreate before the adapter exists, because getItem passes it to every new page.
	 */
	private SettingsStore viewerSettings = null;

	/**
	 * Copies the asset into the private files folder under a name of the form <current
	 * millis><ext>, keeping the extension. It then wraps the copy in a FileProvider URI whose
	 * authority is the package name plus ".provider". Any failure during the copy returns null,
	 * and callers then skip sharing.
	 */
	private Intent buildShareIntent(final int position)
	{
		if (shareEnabled == true)
		{
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			
			shareIntent.setType("image/*");
			
			final String photoPath = getPhotoPath(position);
			
			if (photoPath != "")
			{
			    final String fileExt = photoPath.substring(photoPath.lastIndexOf("."));
			    final String fileName = System.currentTimeMillis() + fileExt;
			    final File fileToShare = new File(getFilesDir(), fileName);
			    
			    try
			    {
			        byte[] buffer = new byte[1024];
			        final InputStream inFile = this.getAssets().open(photoPath);
			        final OutputStream outFile = new FileOutputStream(fileToShare);
			        
			        int length = 0;
			        
			        while ((length = inFile.read(buffer, 0, 1024)) > 0)
			        {
			            outFile.write(buffer, 0, length);
			        }
			        
			        outFile.close();
			        inFile.close();
			        
			        // Share through a content URI instead of exposing a file:// URI.
			        final Uri contentUri = android.support.v4.content.FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", fileToShare);

			    	// Without the read grant, the receiving app could not open the content URI.
			    	shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			    	
			        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			        
			    	return shareIntent;
			    }
			    catch (Exception ignore)
			    {
			    	return null;
			    }
			}
		}
		
		return null;
	}
	
	/**
	 * Wraps the share intent in a chooser titled with share_using; a null share intent gives null
	 * here too.
	 */
	private Intent createShareChooser(final int position)
	{
		if (shareEnabled == true)
		{
			final Intent shareIntent = buildShareIntent(position);
			
			if (shareIntent != null)
			{
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		
		return null;
	}
	
	/**
	 * Returns "" for positions outside the array, such as -1 or the page count; callers test for
	 * that before using the path.
	 */
	private String getPhotoPath(int position)
	{
		final Resources res = this.getResources();
	
		final String[] photos = res.getStringArray(R.array.Photogallery_1589476632_07be7aec1a_photo_files);
	
		if ((position < photos.length) && (position >= 0))
		{
			if (photos[position] != "")
			{
				return "Photogallery_1589476632_07be7aec1a" + "/" + "gallery_0" + "/" + photos[position];
			}
		}
		
		return "";
	}
	
	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled == true)
		{
			// WallpaperManager is written directly only below GINGERBREAD when WallpaperHelper
			// reports no set-as support. Every other device goes through setPictureAs.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (WallpaperHelper.isSetAsSupported() == false))
			{
				final String photoPath = getPhotoPath(position);
				
				if (photoPath != "")
				{
					try
					{
				        // Set before setStream so that the broadcast this write triggers shows the
				        // success toast; it is cleared again on failure.
				        wallpaperPending = true;
				        
				        final InputStream is = getResources().getAssets().open(photoPath);
	        	        final WallpaperManager wm = WallpaperManager.getInstance(this);
			            
	        	        wm.setStream(is);
	        	        is.close();
	        	        
			            Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				setPictureAs(position);
			}
		}
	}
	
	/**
	 * Exports the photo, registers it in MediaStore, and offers the resulting content URI through
	 * an ACTION_ATTACH_DATA chooser. If no activity can take it, the method falls back to
	 * WallpaperHelper's custom handler when available, otherwise to the same direct
	 * WallpaperManager write as setAsWallpaper.
	 */
	private void setPictureAs(int position)
	{
		if (wallpaperEnabled == true)
		{
			final String photoPath = getPhotoPath(position);
			
			if (photoPath != "")
			{
			    // The guard above makes wallpaperEnabled true here, so the export is always named
			    // after "wallpaper".
			    final Uri localUri = exportImage(position, wallpaperEnabled);

			    final File imageFile = new File(localUri.getPath());
				
				final Uri insertedUri = insertImageIntoMediaStore(this, imageFile);
				
				if (insertedUri != null)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					
					intent.setDataAndType(insertedUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grants let the chosen app read and write the MediaStore row for this
					// image.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in its own task rather than this activity's.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					Analytics.trackEvent("Photo", "Set picture as", photoPath);
					
					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException ignore)
					{
						if (WallpaperHelper.isCustomHandlerAvailable() == true)
						{
							WallpaperHelper.openCustomHandler(this);
						}
						else
						{
							try
							{
								if (photoPath != "")
								{
									try
									{
								        wallpaperPending = true;
								        
								        final InputStream is = getResources().getAssets().open(photoPath);
					        	        final WallpaperManager wm = WallpaperManager.getInstance(this);
							            
					        	        wm.setStream(is);
					        	        is.close();
					        	        
							            Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
									}
									catch (IOException e)
									{
										wallpaperPending = false;
										
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException e)
							{
							}
						}
					}
				}
			}
		}
	}
	
	// ViewPager page change callbacks
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a swipe the page at position and the one after it are both on screen, so both get
		// the current caption state, with no animation.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);	
	}
	
	@Override
	public final void onPageSelected(int position)
	{
		this.viewPager.pendingItem = null;
		
		updateFragment(position, captionsVisible, false);
	}
	
	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Photogallery_1589476632_07be7aec1a_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	
	@Override
	protected int getDetailOverridesResId()
	{
		// Unpinned detail styles are swapped for their pinned counterparts; any other style passes
		// through unchanged.
		final int overridesResId = super.getDetailOverridesResId();
		
		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			return R.style.DetailOverrides_PinnedNoImage;
		}

		return overridesResId;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
		// Group 2 is accepted but does nothing, and groups 1 to 3 return true even when the
		// feature is off.
		int position = viewPager.getCurrentItem();
		
		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
				
					if (wallpaperEnabled == true)
					{
						setWallpaperWithPermission();
					}
					
				break;
				
				case 2:
				
				break;
				
				case 3:
				
					if (shareEnabled == true)
					{
						final Intent chooserIntent = createShareChooser(position);
						
						if (chooserIntent != null)
						{
							startActivity(chooserIntent);
						}
					}
					
				break;
				
				default:
			
					return super.onContextItemSelected(item);
			}
			
			return true;
		}
		
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1589476632_07be7aec1a_activity_title);
		
		// A fresh start uses captionsDefault; after recreation a missing key counts as true.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
		
		this.viewerSettings = SettingsStore.getInstance(this);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		
		// The receiver stays registered for the activity's whole lifetime and is unregistered in
		// onDestroy.
		this.registerReceiver(wallpaperReceiver, filter);
		
		this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		
		this.viewPager = this.findViewById(R.id.pager);
		
		// 16 dp converted to pixels for this screen, for example 32 px at density 2.0.
		this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		
		this.viewPager.setAdapter(this.pagerAdapter);
		
		this.viewPager.setOnPageChangeListener(this);
		
		if (useIntentIndex == true)
		{
			Bundle extras = this.getIntent().getExtras();
			
			int index = extras != null ? extras.getInt("index_position", -1) : -1;
			
			if (index != -1)
			{
				// ViewPager clamps an index past the last page to the last page.
				this.viewPager.setCurrentItem(index, false);
			}
		}
		
		final LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
		
		// The same ad load is repeated in onDelayedAdLoad.
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Slot.CONTENT);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled == true)
		{
			// Only the group id identifies the entry; every item id is 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		
		if (shareEnabled == true)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    	
    	if (menu != null)
    	{
    		// With captionsDefault false, the captions toggle is removed from this menu.
    		if (captionsDefault == false)
    		{
    			menu.removeItem(R.id.captions);
    		}
    		
        	if (wallpaperEnabled == false)
        	{
    			menu.removeItem(R.id.set_as_wallpaper);
        	}
    	}
    	
    	if (shareEnabled == true)
		{
    		// Added in code rather than from the menu resource, and always shown as a toolbar
    		// action.
    		MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
    	
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		final LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
		
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Slot.CONTENT);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();
		
		switch(id)
		{
			case R.id.captions:
				
				// The current page animates its change. The loop then updates every other page
				// that is still referenced, without animation, and skips pages whose fragment was
				// destroyed or collected.
				this.captionsVisible = !this.captionsVisible;
				
				final int position = this.viewPager.getCurrentItem();
				final int numItems = this.pagerAdapter.getCount();
				
				updateFragment(position, this.captionsVisible, true);
				
				for (int i = 0; i < numItems; i++)
				{
					Fragment fragment = null;
					
					WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
					
					if (ref != null)
					{
						fragment = ref.get();
					}
					
					PhotoViewerFragment f = (PhotoViewerFragment) fragment;
					
					if ((i != position) && (f != null))
					{
						f.setCaptionVisible(this.captionsVisible, false);
					}
				}
				
				return true;
				
			case R.id.set_as_wallpaper:
				
				setWallpaperWithPermission();
				
				return true;
				
			case R.id.share:
				
				final Intent shareIntent = createShareChooser(this.viewPager.getCurrentItem());
				
				if (shareIntent != null)
				{
					startActivity(shareIntent);
				}
				
				return true;
				
			default:
		
		        return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 2)
		{
			// Only one permission was requested, so only the first result is checked. A denial
			// does nothing.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{	
				setAsWallpaper(viewPager.getCurrentItem());
			}
		}
		else
		{
			// Request codes other than 2 belong to the base activity.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle saveInstanceState)
	{
		super.onSaveInstanceState(saveInstanceState);
		
		if (saveInstanceState != null)
		{
			// Written after super, under the same key that onCreate and onRestoreInstanceState
			// read.
			saveInstanceState.putBoolean("CaptionState", this.captionsVisible);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void setContentView()
	{
		// The layout must contain the pager and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.photo_main);
	}
}
