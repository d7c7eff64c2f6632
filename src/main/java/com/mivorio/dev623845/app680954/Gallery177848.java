/*
 * Shows the app's bundled photo assets as a grid of square thumbnails that fill the screen width.
 * Tapping a thumbnail opens a separate content screen at that position, and a long press offers
 * set-as-wallpaper and share. Setting a wallpaper needs the storage write permission, so the
 * chosen position is stored in pendingPosition and finished either at once or in
 * onRequestPermissionsResult. Before a direct WallpaperManager write the wallpaperPending flag is
 * set, and the receiver registered in onCreate clears it and shows a success toast when the
 * wallpaper-changed broadcast arrives.
 */
package com.mivorio.dev623845.app680954;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery177848 extends MivorioActivity implements ItemClickListener {
	ThumbnailAdapter adapter;
	private static boolean shareEnabled = true;
	/**
	 * Computed once when the class loads and shared by every instance and by the static holder
	 * class, which reads it when it builds the context menu.
	 */
	private static boolean wallpaperEnabled = ! DeviceCheck.isWallpaperDisabled();
	/**
	 * Holds the adapter position between the permission request and its result callback, so
	 * setAsWallpaper can act on the right photo later.
	 */
	private int pendingPosition;
	int pendingRequestCode;
	private static FeatureFlags featureFlags = new FeatureFlags();
	/**
	 * -1 means the theme has not been looked up yet, so onCreate fetches it only once.
	 */
	int themeId = -1;
    private int lastSelected = -1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * True only while a direct WallpaperManager write is in progress, so the receiver toasts for
	 * changes this screen made and not for other wallpaper changes.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Both stay 0 when the display gives a zero thumbnail size, because onCreate then skips the
	 * sizing block.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout with item spacing; 0 and any other value fall back to a vertical
	 * list.
	 */
	private int layoutType = 1; 
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery177848_activity_title);
	}
	@Override
	protected boolean shouldShowAds() {
		return featureFlags.isEnabled(this, "none");
	}
	@Override
	protected String getPageName() {
		return "Photo Index";
	}
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}
	@Override
	protected boolean showHomeButton() {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity instance.
		registerReceiver(wallpaperReceiver, filter);
		
		if (themeId == -1) {
			themeId = MenuActionHandler.getThemeId(this);
        }
		
        setupActivity();
		 
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	        Display d = wm.getDefaultDisplay();
	        @SuppressWarnings("deprecation")
			int tempThumbnailSize = Math.min(d.getWidth()/3, d.getHeight()/3);
	        int tempSpanCount;
	        if (tempThumbnailSize > 0) {			        	
	            /* See how many columns we can fit */
	            tempSpanCount = d.getWidth() / tempThumbnailSize;
	        	// Rounds the column count up when the width is not an exact multiple. With
	        	// 1920/360 = 5.33, integer division gives 5, which becomes 6, so the thumbnails
	        	// shrink instead of leaving a gap.
	        	if (tempSpanCount < (double)d.getWidth()/tempThumbnailSize) {
	                tempSpanCount++;		                
	            }
	            // Find the thumbnail size that gives even sizes
	            tempThumbnailSize = d.getWidth()/tempSpanCount;
	            
	            spanCount = tempSpanCount;
	            thumbnailSize = tempThumbnailSize;

	        }
			// All cells get the same fixed size, so the RecyclerView can skip measuring itself
			// again when items change.
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(Gallery177848.this);
				break;
			case 1:
				layoutManager = new ColumnGridLayoutManager(Gallery177848.this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(Gallery177848.this);
				break;
			}
	        recyclerView.setLayoutManager(layoutManager);
			adapter = new ThumbnailAdapter(Gallery177848.this, thumbnailSize, this);
			if (layoutType == 1) {
		       // Spacing is added only in grid mode; the list layout shows items with no
		       // decoration.
		       recyclerView.addItemDecoration(new ItemSpacingDecoration(Gallery177848.this, 4.0F));
			}
		    recyclerView.setAdapter(adapter);
		}
		// The content banner is requested here at creation and again whenever loadAds runs.
		AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSizes.Placement.CONTENT);
	}
	@Override
	public void loadAds() {
		super.loadAds();
		AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSizes.Placement.CONTENT);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Reads the list of photo file names from a string array once, at construction; the item count
	 * is that array's length.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private ImageCache imageLoader = null;
		Resources resources;
		private final LayoutInflater inflater;
		int fileArrayId = R.array.Gallery177848_photo_index_files;
		String[] photoFiles;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}    

		public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(fileArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;		
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {					
				// Each position maps to an asset path under a fixed folder inside the APK assets.
				String assetFileName =  "Gallery177848/gallery_680954_623845_177848/" + photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, assetFileName);
				// The tag holds the asset name while loading. If loadDrawable returns a cached
				// drawable at once, it is shown and the tag is cleared; otherwise the tag stays
				// and the image is left to the ImageLoadTask passed in.
				thumbnailHolder.thumbnail.setTag(assetFileName);
				BitmapDrawable thumbnailImage = imageLoader.loadDrawable(assetFileName, imageLoadTask);
				if (thumbnailImage != null) {
					thumbnailHolder.thumbnail.setImageDrawable(thumbnailImage);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, this.thumbnailSize, this.clickListener);
		}
		
		/**
		 * Receives clicks and context-menu requests for one grid cell and reports the cell's
		 * adapter position to the listener.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
		    private ItemClickListener listener;
			public  ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
		        super(itemView);
		        listener = clickListener;
		        itemView.setOnClickListener(this);
		        // The context menu is attached only if at least one of its two actions is enabled,
		        // so with both flags off a long press shows no menu.
		        if (Gallery177848.wallpaperEnabled || Gallery177848.shareEnabled) {
		        	itemView.setOnCreateContextMenuListener(this);
		        }
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square cell of the size onCreate computed, so every cell matches
					// the column width.
					LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(imageLayoutParams);
				}
		    }
			@Override
			public final void onClick(View v) {
				if (listener != null) {
		            // The position can be RecyclerView.NO_POSITION if the view has been unbound;
		            // it is passed on unchanged.
		            int position = getAdapterPosition();
		            listener.onItemClick(position);
		        }
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery177848.wallpaperEnabled) {
					// The menu item ID carries the adapter position and the group ID picks the
					// action. onContextItemSelected reads both back: Menu.FIRST means wallpaper
					// and Menu.FIRST + 2 means share.
					menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery177848.shareEnabled) {
					menu.add(Menu.FIRST + 2,  position, Menu.NONE, R.string.photo_context_menu_share);
				}	
			}
		}	
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
}
//Save an asset to the standard open file manager directory for photos
	private Uri copyAssetToPictures(int position, boolean isWallpaper) {
		String assetFileName = photoPath(position);
		Uri sourceUri = null;
		File extDir = null;
		Uri photoUri = null;
		File photoFile = null;
		if (assetFileName != "") {
			sourceUri = Uri.parse(assetFileName);
			if (sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper) {
					//Make up a name for the file
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
					fileName = "wallpaper";
				} else {
					if (fileName == null || "".equals(fileName)) {
						//Make up a name for the file
						fileName = "image";
						extension = ".jpg";
					}
				}
				// API 8 and later ask Environment for the public Pictures folder; older builds
				// assemble the same path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							extDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Wallpaper");
				} else {
							extDir = new File (Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Purple Wallpaper");
				}			
				if (!extDir.exists()) {
					extDir.mkdirs();
				}
				String photoFileUri = extDir.getAbsolutePath();
				if (photoFileUri != null) {
					photoFileUri = uniqueFileUri(photoFileUri, fileName, extension);
				}
				if (photoFileUri != null) {
					photoUri = Uri.parse(photoFileUri);
					if (photoUri != null) {
						photoFile = new File(photoUri.getPath());
					}
				}
				// If openFd or the copy throws an IOException, the trace is printed and photoUri
				// is still returned, pointing to a file that may be missing or partial.
				if (photoFile != null) {
					try {
						AssetFileDescriptor assetFd = this.getResources().getAssets().openFd(assetFileName);
						copyAsset(assetFd, photoFile);
						// The scan broadcast makes the new file visible to the MediaStore and to
						// gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return photoUri;
	}
	private static String uniqueFileUri(String directory, String fileName, String extension) {
		int count = 0;
		String uniqueName = fileName + extension;
		File outFile = new File(directory, uniqueName);
		while(outFile.exists()){
			count++;
			uniqueName = fileName + count + extension;
			outFile = new File(directory, uniqueName);
		}
		return "file://" + directory + File.separator + uniqueName;
	}
	/**
	 * Streams the asset to the file through 8 KB buffered reads. Any IOException is printed and
	 * rethrown to the caller, and both streams are closed in the finally block.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int len;
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace(); 
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to its asset path using a separate string array from the one the adapter
	 * reads. The position must be inside that array's bounds.
	 */
	private String photoPath(int position) {
		String assetFileName = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery177848_photo_files);
		if (photoFiles[position] != "") {
			assetFileName = "Gallery177848/gallery_680954_623845_177848/" + photoFiles[position];
		}
		return assetFileName;
	}
	/**
	 * Has two paths. Builds older than Gingerbread that cannot use the set-as route write the
	 * asset straight to WallpaperManager. Every other build saves a copy, finds or adds it in the
	 * MediaStore, and offers it to other apps through an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.canUseSetAs()) {
				// Set the wallpaper directly from the asset
				String assetFileName = photoPath(position);
				if (assetFileName != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast that follows
						// triggers the success toast. It is reset on failure so a later unrelated
						// change does not toast.
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(assetFileName);
						WallpaperManager manager = WallpaperManager.getInstance(Gallery177848.this);
						manager.setStream(inputStream);
						inputStream.close();
					} catch (IOException e1) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					String assetFileName = photoPath(position);
					if (assetFileName != "") {
						Uri photoUri = copyAssetToPictures(position, wallpaperEnabled);
						File photoFile = new File(photoUri.getPath());
						
						String filePath = photoFile.getAbsolutePath();
						
						// Look up the saved image in the MediaStore, adding it there if it is missing.
						Uri imageUri = null;
						// Looks up the saved copy by its file path in the DATA column. If no row
						// matches and the file exists, a new row is inserted, and its content Uri
						// is what the chooser receives.
						Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (photoFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						// Closed after both branches, whether or not a row was found.
						if (cursor != null) {
							cursor.close();
						}
						
						if (imageUri != null) {
							Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(imageUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							// The read and write grants let the receiving app open the MediaStore
							// Uri without holding storage permissions itself.
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
						// If no app can handle the chooser, the WallpaperSupport fallback is shown
						// when one exists; otherwise the asset is streamed directly to
						// WallpaperManager, just as on old builds.
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.showFallback(Gallery177848.this);
						} else {
							try {
								if (assetFileName != "") {
									try {
										wallpaperPending = true;
										InputStream inputStream = getResources().getAssets().open(assetFileName);
										WallpaperManager manager = WallpaperManager.getInstance(Gallery177848.this);
										manager.setStream(inputStream);
										inputStream.close();
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e1) {
							}
						}
					}
						}
					}	
				}	
			}

		}
	}
	@SuppressWarnings("deprecation")
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			} 
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
    	return (super.onOptionsItemSelected(menuItem));
    }
	    
	@Override
	public final void onItemClick(int position) {
		try {
			Intent contentIntent = null;
			// The detail activity is loaded by name. If the class cannot be found, the click does
			// nothing.
			Class<?> c = Class.forName("com.mivorio.dev623845.app680954.Gallery177848_Content");
			contentIntent = new Intent(this, c);			
			// CLEAR_TOP reuses an existing detail screen in the back stack instead of stacking
			// another copy; the chosen position travels in the "index_position" extra.
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", position);
            Navigator.startActivity(this, contentIntent);
		} catch (ClassNotFoundException e) {
		}
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item ID is the adapter position that onCreateContextMenu stored.
		int position = item.getItemId();
		// NO_POSITION is the position reported for a view no longer bound to an item.
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case Menu.FIRST:
				if (wallpaperEnabled) {
					// setWallpaper
					pendingRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, a dialog explains the request first. Only its
						// positive button asks for the permission, so the cancel button just
						// closes the dialog.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String alertMessage = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(
												Gallery177848.this,  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
										break;
									}
								}
							};
							new AlertDialog.Builder(this)
							.setMessage(alertMessage)
							.setNeutralButton(android.R.string.cancel, onClickListener)
							.setPositiveButton(android.R.string.ok, onClickListener)
							.create()
							.show();						
						} else {
							ActivityCompat.requestPermissions(
									this, 
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									pendingRequestCode);
						}
					} else {
						// With the permission already granted, the wallpaper is set straight away
						// without any request.
						setAsWallpaper(pendingPosition);
					}
				}
				break;
			// onCreateContextMenu never adds this group; it is consumed without doing anything.
			case Menu.FIRST + 1:
				break;
			case Menu.FIRST + 2:
				// share
				Intent shareIntent = null;
				if (shareEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String assetFileName = photoPath(position);
					if (assetFileName != "") {
						// Shares through a content Uri under the app's own provider authority,
						// with the asset path appended, so no copy is written to storage.
						Uri assetUri = Uri.parse("content://com.mivorio.dev623845.app680954.provider.FileAssetProvider/" + assetFileName);
						shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);				
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			// Reports every handled group as consumed; unknown groups went to the superclass
			// above.
			return true;
		}
		// NO_POSITION items are passed to the superclass without acting on them.
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// Only one permission is requested, so only the first result is checked. An empty
			// result array, as when the request is interrupted, leaves the wallpaper unset.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// save the image and launch editor
				setAsWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}		
	}
}
