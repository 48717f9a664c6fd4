/*
 * Shows a grid of photo thumbnails from the app's assets and offers per-photo actions for opening,
 * sharing and setting as wallpaper. onCreate sizes the thumbnails from the display and attaches a
 * GalleryAdapter, whose holders send clicks back through onIndexChanged and build a long-press
 * context menu. onContextItemSelected sends wallpaper requests through a storage-permission check,
 * resuming in onRequestPermissionsResult via pendingItemPosition. setAsWallpaper then either
 * exports the photo for an ATTACH_DATA chooser or streams the asset straight into
 * WallpaperManager. The wallpaperPending flag is shared with WallpaperChangeReceiver so that a
 * success toast appears only for a change this activity started.
 */
package com.ixlerel.dev539563.app739908;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1589476632_07be7aec1a extends AndromoActivity implements IntCallback {

    /**
     * Read once when the class is initialized; the holder's context menu, onContextItemSelected
     * and both wallpaper methods all consult this same value.
     */
    private static boolean wallpaperAllowed = !WallpaperSupport.isWallpaperDisabled();
    private static boolean shareAllowed = true;
    /**
     * -1 marks that no category has been set yet, which makes onCreate load the configured one.
     */
    int categoryId = -1;
	private int selectedIndex = -1;
    /**
     * Set just before a stream is handed to WallpaperManager and cleared on failure or by the
     * receiver, so a wallpaper change made elsewhere shows no success toast.
     */
    private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired for the
	 * receiver's lifetime to match the activity's.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	GalleryAdapter photoAdapter;
    
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

    /**
     * Both values are computed in onCreate from the display size before the adapter is built, and
     * the adapter receives the final thumbnail size.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout and its spacing decoration; 0 or any other value falls back to a
     * vertical list.
     */
    private int layoutType = 1;
    /**
     * Passed to requestPermissions and matched again by case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen adapter position across the asynchronous permission dialog so the wallpaper
     * action can resume with the same photo.
     */
    private int pendingItemPosition;


    /**
     * Binds one thumbnail per entry of the index file array, loading each through SettingsStore
     * and reporting taps to the IntCallback it was given.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

    	private final LayoutInflater inflater;
    	private SettingsStore settings = null;
        private int thumbSize;
        private IntCallback clickListener;

        /**
         * This array feeds the thumbnails, while getPhotoAssetPath reads a different array for the
         * full image; both are indexed by the same adapter position.
         */
        int photoListResId = R.array.Photogallery_1589476632_07be7aec1a_photo_index_files;
    	String[] photoFiles;
    	Resources resources;
    	
    	public GalleryAdapter(Context context, int thumbSize, IntCallback clickListener) {
            inflater = LayoutInflater.from(context);
    		settings = SettingsStore.getInstance(context);
    		resources = context.getResources();
    		photoFiles = resources.getStringArray(photoListResId);
    		this.thumbSize = thumbSize;
    		this.clickListener = clickListener;
    	}
    	
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

    	@Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and callback, so thumbnails stay uniform no
            // matter which view is recycled.
            return new ThumbnailHolder(v, thumbSize, clickListener);
        }
    	
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        	 ThumbnailHolder holder = ((ThumbnailHolder)viewHolder);
        	 if (holder != null && holder.thumbnailView != null) {
            	 // Asset path relative to the assets root, for example entry "a.jpg" becomes
            	 // "Photogallery_1589476632_07be7aec1a/gallery_0/a.jpg".
            	 String photoFile = "Photogallery_1589476632_07be7aec1a/gallery_0/" + photoFiles[position];
            	 ImageLoadRequest request = new ImageLoadRequest(holder.thumbnailView, photoFile);
            	 // The tag is set to the path before loading; when loadDrawable returns a drawable
            	 // at once it is shown and the tag cleared, while a null result leaves the tag and
            	 // the pending request on the view.
            	 holder.thumbnailView.setTag(photoFile);
            	 BitmapDrawable d = settings.loadDrawable(photoFile, request);
            	 if (d != null) {
            		 holder.thumbnailView.setImageDrawable(d);
            		 holder.thumbnailView.setTag(null);
            	 }
			}
        }
        
    	/**
    	 * Squares the thumbnail view, forwards taps as positions and adds the wallpaper and share
    	 * entries to the long-press menu.
    	 */
    	public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    		ImageView thumbnailView = null;
            private IntCallback clickListener;
    		
    		public ThumbnailHolder(View itemView, int thumbSize, IntCallback clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With both actions disabled no menu listener is attached, so a long press opens
                // no empty menu.
                if (wallpaperAllowed || shareAllowed) {
                	itemView.setOnCreateContextMenuListener(this);
				}
                thumbnailView = itemView.findViewById(R.id.thumbnail);
                if (thumbnailView != null) {
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

    	    @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) while an item is being
                    // rebound; it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onIndexChanged(position);
                }
            }

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperAllowed) {
					// The item id carries the adapter position and the group id names the action
					// (1 wallpaper, 3 share); onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareAllowed) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
    	}
    }

    @Override
    public final void onIndexChanged(int newIndex) {
    	try {
			// The detail activity is resolved by name at run time; if the class cannot be found
			// the exception is swallowed and the tap does nothing.
			Class<?> activity = Class.forName("com.ixlerel.dev539563.app739908.Photogallery_1589476632_07be7aec1a_Content"); 
			Intent intent = new Intent(this, activity); 	
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking a
			// second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads the tapped position from the "index_position" extra.
			intent.putExtra("index_position", newIndex);
			Navigator.launch(this, intent);
		} catch (ClassNotFoundException e) {
		
		}
    }
    
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1589476632_07be7aec1a_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability is decided by the shared static ParentChecker for the "material" style.
		return parentChecker.isReachable(Photogallery_1589476632_07be7aec1a.this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// register the receiver that will inform us as soon as the wallpaper has been applied
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, intentFilter);  

		// Reset the category to the configured one 
        if (categoryId == -1) {
        	// Only runs when no category is set, so a value already present is kept.
        	categoryId = ConfigLoader.loadCategory(this);
        }

        setToolbarTitle(R.string.Photogallery_1589476632_07be7aec1a_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            // fit the thumbs assuming minimum three columns
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            
            // check if thumbs would get too big if we kept the number of columns
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
            	spanCount++;
            }

            // Recomputed so the columns fill the width exactly: 1000 / 4 = 250 pixels; a 1080-wide
            // display gives 360 with three columns and no extra column.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // set LayoutManager
            switch (layoutType) {
			case 0:
	            layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
	            layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
	            layoutManager = new LinearLayoutManager(this);
				break;
			}
            recyclerView.setLayoutManager(layoutManager);

            // setAdapter
            photoAdapter = new GalleryAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
            	// add spacing if grid is used
            	recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        } 
        // Requests the content ad into the contentAdLayout container; onDelayedAdLoad repeats the
        // same call when the base class triggers a later load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onDestroy() {
		super.onDestroy(); 
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	final int selectedItemId = item.getItemId();
        // The holder stores its adapter position as the item id, so NO_POSITION (-1) means no
        // valid photo and the event goes to the base class.
        if (selectedItemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

    	int group = item.getGroupId();
    	if (group == 1) {
    		// set as wallpaper
            if (wallpaperAllowed) {
        		// The code and position are stored before any dialog or request so that
        		// onRequestPermissionsResult can finish the action later.
        		permissionRequestCode = 2;
                pendingItemPosition = selectedItemId;
            	// Writing to external storage needs this permission because the ATTACH_DATA path
            	// exports the photo into the public pictures directory first.
            	if (ContextCompat.checkSelfPermission(Photogallery_1589476632_07be7aec1a.this,
    					android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        				if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1589476632_07be7aec1a.this,
    							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        	// Show an expanation to the user *asynchronously* -- don't block this thread
        					// waiting for the user's response! After the user sees the explanation, try again
        					// to request the permission.
    						String rationale = getString(R.string.file_save_permission_request);
    						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(android.content.DialogInterface dialog, int which) {
    								// Only the positive button requests the permission; cancel
    								// leaves the action pending and nothing more happens.
    								if (which == DialogInterface.BUTTON_POSITIVE) {
    									// Request the permission
    									ActivityCompat.requestPermissions(Photogallery_1589476632_07be7aec1a.this,
    											new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
    											permissionRequestCode);
    								}
    							}
							};
							new android.support.v7.app.AlertDialog.Builder(Photogallery_1589476632_07be7aec1a.this)
									.setMessage(rationale)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
                        } else {

    						// No explanation needed, we can request the permission.
    						ActivityCompat.requestPermissions(Photogallery_1589476632_07be7aec1a.this,
        							new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
    								permissionRequestCode);
            		}
        		} else { // android.Manifest.permission.WRITE_EXTERNAL_STORAGE is granted, so it is safe to use the out-of-core external storage
                    // Permission already held, so the wallpaper is set at once without a round
                    // trip through onRequestPermissionsResult.
                    setAsWallpaper(selectedItemId);
        		}
            }
    		// The selection is consumed even when wallpapers are disabled, so the base class never
    		// sees group 1.
    		return true;
    	} else if (group == 2) {
    		// set as picture
    		return true;
    	} else if (group == 3) {
    		// share
            if (shareAllowed) {
            	Intent intent = null;
                if (shareAllowed) {
        			Intent shareIntent = new Intent(Intent.ACTION_SEND);
        			shareIntent.setType("image/jpeg");
        			// The share URI appends the asset path to the FileAssetProvider authority, so
        			// the receiving app reads the image from the assets without an exported copy.
        			String name = getPhotoAssetPath(selectedItemId);
        			if (name != "") {
            			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev539563.app739908.provider.FileAssetProvider/".concat(String.valueOf(name))));
        				intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        			}
                }
        		if (intent != null) {
    				startActivity(intent);
        		}
            }
    		return true;
    	}
       return super.onContextItemSelected(item);

    }
    
    /**
     * On GINGERBREAD or later, or when WallpaperHelper reports support, the ATTACH_DATA chooser
     * path is used; otherwise the asset stream is given straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperAllowed) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsSupported()) { // If the new paradigm is supported, use it
        		setPictureAs(position);
        	} else { // fallback - open unverifiable input stream  
                String photoFile = getPhotoAssetPath(position);
        		if (photoFile != "") {
	    			try {
	    		        // Set before setStream so the receiver, which may fire as soon as the
	    		        // wallpaper is applied, already sees the pending flag.
	    		        wallpaperPending = true;
	    				InputStream inputStream = this.getResources().getAssets().open(photoFile);
	               		WallpaperManager manager = WallpaperManager.getInstance(Photogallery_1589476632_07be7aec1a.this);
	               		manager.setStream(inputStream);
	               		inputStream.close();
	    				Analytics.trackEvent("Photo", "Set as wallpaper", photoFile);
	    			} catch (IOException e) {
	    				// Set this to avoid a wrong "wallpaper applied" notification when the exception happens before the receiver is triggered
	    	        	wallpaperPending = false;
	    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    			}
        		}
        	}
        }
    }

    private String getPhotoAssetPath(int position) {
    	String photoFile = "";
        String[] photoFiles;
        Resources resources;
        
		resources = this.getResources();
		// Full-size photos come from the photo_files array, not the index array the adapter uses
		// for thumbnails; both share the same positions.
		photoFiles = resources.getStringArray(R.array.Photogallery_1589476632_07be7aec1a_photo_files);
        if (photoFiles[position] != "") {
            photoFile = "Photogallery_1589476632_07be7aec1a/gallery_0/" + photoFiles[position];
        } 
        return photoFile;
    }

    /**
     * Exports the photo to public storage, finds or registers it in MediaStore, and offers it
     * through an ATTACH_DATA chooser so the user picks the app that applies it.
     */
    private void setPictureAs(int position) {
        if (wallpaperAllowed) {
            String photoFile = getPhotoAssetPath(position);
	        if (photoFile != "") {
	        	// Create the explicit Intent to SET_AS this image (instead of just VIEWING it)
	        	// External manual approach
	        	Uri exportUri = exportPhoto(position, wallpaperAllowed); 
	            // ATTACH_DATA receivers are given a MediaStore content URI rather than the raw
	            // file path; a null result skips the chooser.
	            Uri mediaUri = findOrInsertMediaUri(this, new File(exportUri.getPath()));
	            if (mediaUri != null){
	                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	                setAsIntent.setDataAndType(mediaUri, "image/*");
	                setAsIntent.putExtra("mimeType", "image/*");
	                // The grant flags let the chosen app open the media URI.
	                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                // Ask for a chooser (eventually creating a dialog and any other UI window)
	                Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
	                
	                // NEW_TASK lets the chooser start as its own task.
	                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                Analytics.trackEvent("Photo", "Set picture as", photoFile);
	                try {
	                	startActivity(chooser);
	                } catch (ActivityNotFoundException ae) {
	                	// With no activity able to handle the chooser, a custom handler is
	                	// preferred; if none exists the asset is streamed into WallpaperManager as
	                	// in setAsWallpaper.
	                	if (WallpaperHelper.isCustomHandlerAvailable()) {
	                    	WallpaperHelper.openCustomHandler(this);
	                    } else {
	                        try {
	                            if (photoFile != "") {
	                        		try {
	            			            wallpaperPending = true;
	                					InputStream inputStream = this.getResources().getAssets().open(photoFile);
	                	        		WallpaperManager manager = WallpaperManager.getInstance(Photogallery_1589476632_07be7aec1a.this);
	                	        		manager.setStream(inputStream);
	                	        		inputStream.close();
	            			            Analytics.trackEvent("Photo", "Set as wallpaper", photoFile);
	            			        } catch (IOException e) {
	            			        	wallpaperPending = false;
	            						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            					}
	            			        
	                            } 
	                        } catch (NullPointerException ne) {
	                        	
	                        }
	                    }
	                }
	            }
	        }
        }
    }

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and returns its
	 * content URI; if no row matches, a new row is inserted for an existing file, and null is
	 * returned for a missing one.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
				MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath},
				null);
		if (cursor != null && cursor.moveToFirst()) {
			// The row id is appended to the external images URI, for example id 42 gives the
			// images URI followed by "/42".
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// Inserting only existing files avoids MediaStore rows that point at nothing.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);

				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

    /**
     * Copies the asset into the public pictures folder under a collision-free name, asks the media
     * scanner to index it and returns the file URI; an empty asset path yields null.
     */
    private Uri exportPhoto(int position, boolean forWallpaper) {
        String photoFile = getPhotoAssetPath(position);
        if (photoFile != "") {
            Uri fileUri = Uri.parse(photoFile);
            Uri exportUri = null;
            if (fileUri != null) {
                String suggestedName = fileUri.getLastPathSegment();
                // The extension keeps its leading dot, for example ".jpg" from "a.jpg".
                String extension = suggestedName.substring(suggestedName.lastIndexOf("."));

                // If it is saved for a wallpaper, use a fixed base name
                if (forWallpaper) {
                    if (suggestedName != null && !"".equals(suggestedName)) {
                        extension = suggestedName.substring(suggestedName.lastIndexOf("."));
                        // Wallpaper exports all share the base name "wallpaper", and
                        // uniqueFilePath numbers repeats.
                        suggestedName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        suggestedName = "wallpaper";
                    }
                } else {
	                if (suggestedName == null || "".equals(suggestedName)) {
	                	suggestedName = "image";
	                	extension = ".jpg";
	                }
                }
                
                File photosDirectory;
                // FROYO and later use the platform's public pictures directory; older versions
                // build the same Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    				photosDirectory = 
    						new File(Environment.getExternalStoragePublicDirectory(
    								Environment.DIRECTORY_PICTURES), 
    								File.separator + "Islamic Wallpapers");
                } else {
                	photosDirectory = new File(Environment.getExternalStorageDirectory() +
	                		File.separator + 
	                		"Pictures" + 
	                		File.separator + 
	                		"Islamic Wallpapers");                	
                }
				if (!photosDirectory.exists()) {
					// mkdirs creates any missing parent folders; its result is not checked.
					photosDirectory.mkdirs();
				}                
				String path = photosDirectory.getAbsolutePath();
				if (path != null) {
					path = uniqueFilePath(path, suggestedName, extension);
				}
                File outputFile = null;
				if (path != null) {
                    exportUri = Uri.parse(path);
                    if (exportUri != null) {
                    	outputFile = new File(exportUri.getPath());
                    }
                }
                if (outputFile != null) {
                	try {
						AssetFileDescriptor fd = this.getResources().getAssets().openFd(photoFile);
						copyAssetToFile(fd, outputFile);
						// The scan broadcast lets the gallery and MediaStore pick up the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy must not be handed on; the user is told instead.
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
                }
            }
            return exportUri;
        } 
		return null;
    }

    /**
     * Counting starts at the bare name: if "wallpaper.jpg" exists it tries "wallpaper1.jpg", then
     * "wallpaper2.jpg", and returns the first free one.
     */
    private static String uniqueFilePath(String directoryPath, String suggestedName, String extension) {
    	// Numbers count UP
        int inc = 0;
        String name = suggestedName + extension;
        File candidate = new File(directoryPath, name);
        while (candidate.exists()) {
            ++inc;
            name = suggestedName + inc + extension;
            candidate = new File(directoryPath, name);
        } 
        // The result is a file URI string, not a plain path, which exportPhoto relies on when it
        // parses it.
        return "file://" + directoryPath + File.separator + name;
    }

	private static void copyAssetToFile(AssetFileDescriptor file, File outFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8192-byte chunks until read returns -1 at end of stream, writing only the
			// bytes actually read.
			byte[] buff = new byte[8192];
			in = new BufferedInputStream(file.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			while (true) {
				int read = in.read(buff);
				if (read == -1) {
					break;
				}
				out.write(buff, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is logged and rethrown so exportPhoto can delete the partial file.
			throw e;
		} finally {
			try {
				// Both streams are closed in finally so they are released on success and on
				// failure.
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
	/**
	 * Inner class so it can read and clear the activity's wallpaperPending flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Report (as toast) that the wallpaper was set successfully (when it was really applied)
            if (wallpaperPending) {
            	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            	// Cleared after the toast so one wallpaper change produces one message.
            	wallpaperPending = false;
            }
		}
	}

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        // Matches the code stored in permissionRequestCode before the request was made.
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	
	            	// the permission was granted; finish what caused the request
	            	setAsWallpaper(pendingItemPosition);
	            }
	            return;
	        }

	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
}
