/*
 * Shows a swipeable pager of photos bundled as app assets and lets the user toggle captions, share
 * a photo, or set it as the wallpaper. File names, titles and captions come from three parallel
 * string arrays; PhotoPagerAdapter turns each index into a PhotoViewerFragment and keeps weak
 * references to the fragments it hands out. The captionsVisible flag is shared by the adapter,
 * which gives it to new pages, and by the caption toggle, which pushes it to live pages. Setting a
 * wallpaper goes from requestWallpaperPermission, through a permission request with code 2 when
 * needed, to setAsWallpaper. That method either streams the asset to WallpaperManager or copies it
 * to public Pictures storage and offers it to a "set as" chooser. The wallpaperPending flag
 * connects that direct stream to the toast shown by the wallpaper-changed receiver, which is
 * registered in onCreate and unregistered in onDestroy.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class Gallery177848_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Builds one page per entry of the photo file array and records, by position, a weak reference
	 * to each fragment it returns, so the caption toggle can reach live pages without keeping
	 * destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Entries are cleared, not removed, when a page is destroyed, so a lookup may return a
		 * reference whose get() yields null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The state adapter may return a fragment that already exists instead of calling
			// getItem, so the reference is refreshed on every instantiation and not only in
			// getItem.
			Object fragment = super.instantiateItem(container, position);
			if(fragment != null) {
			    final PhotoViewerFragment pagerFragment = (PhotoViewerFragment)fragment;
			
			    WeakReference<Fragment> ref = fragmentRefs.get(position);
			    if(ref != null) {
				    ref.clear();
			    }

			    fragmentRefs.put(position, new WeakReference<Fragment>(pagerFragment));
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays in place after clearing; onOptionsItemSelected treats a null
			// get() as a page with no live fragment.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// The page count follows the file array only, while getItem indexes titles and
			// captions with the same position, so all three arrays need the same length.
			return getResources().getStringArray(R.array.Gallery177848_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			final Resources res = getResources();
			if (res == null)
				return null;
			final String[] photos = res.getStringArray(R.array.Gallery177848_photo_files);
			final String[] titles = res.getStringArray(R.array.Gallery177848_photo_titles);
			final String[] captions = res.getStringArray(R.array.Gallery177848_photo_captions);
			if(photos == null || titles == null || captions == null)
				return null;
			
			// Uses the same asset prefix as photoPath, so the page shown and the file shared or
			// set as wallpaper match. The current captionsVisible is passed in, so a newly created
			// page starts in the current caption state.
			String photoFile = "Gallery177848/gallery_680954_623845_177848/" + photos[position];
			return PhotoViewerFragment.newInstance(photoFile, titles[position], captions[position], captionsVisible, settings);
		}
	}
	
	private static FeatureFlags featureFlags = new FeatureFlags();

	/**
	 * Reacts to the system wallpaper-changed broadcast but shows the success toast only while
	 * wallpaperPending is set, then resets the flag so later wallpaper changes made elsewhere stay
	 * silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	PhotoPagerAdapter adapter;
	
	PhotoViewPager pager;
	
	private boolean captionsEnabled = true;
	
	/**
	 * Current caption state: read by getItem for new pages, flipped by the captions menu item, and
	 * saved under "CaptionState".
	 */
	private boolean captionsVisible = captionsEnabled;
	
	private boolean shareEnabled = true;
	
	/**
	 * Set just before an asset is streamed to WallpaperManager and reset on failure or when the
	 * receiver reports the change.
	 */
	private boolean wallpaperPending = false;
	private boolean scrollToIndex = true;
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	
	/**
	 * Holds 2 once requestWallpaperPermission runs; onRequestPermissionsResult matches on that
	 * literal.
	 */
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private SettingsStore settings = null;
	
	int selectedIndex = -1;

	private Uri copyAssetToPictures(final int index, final boolean isWallpaper) {
		final String photoPath = photoPath(index);
		if (photoPath != "") {
			final Uri assetUri = Uri.parse(photoPath);
			
			if(assetUri != null) {
				String rawFileName = assetUri.getLastPathSegment();
				// Keeps the extension with its dot, e.g. "sunset.jpg" gives ".jpg".
				String extension = rawFileName.substring(rawFileName.lastIndexOf("."));
				String baseFileName = rawFileName;
				
				// For a wallpaper the base name is "wallpaper" with the asset's extension, so
				// repeated saves become wallpaper.jpg, wallpaper1.jpg and so on.
				if(isWallpaper) {
					if(rawFileName != null && !"".equals(rawFileName)) {
						baseFileName = "wallpaper";
						extension = rawFileName.substring(rawFileName.lastIndexOf("."));
					} else {
						baseFileName = "wallpaper";
						extension = ".jpg";
					}
				} else if(rawFileName == null || "".equals(rawFileName)) {
					baseFileName = "image";
					extension = ".jpg";
				}

				File picturesDirectory;
				
				// getExternalStoragePublicDirectory exists from API 8; older releases assemble the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Wallpaper");
				} else {
					picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Purple Wallpaper");
				}
				
				// The folder and any missing parents must exist before uniqueFileUri probes it for
				// a free name.
				if(!picturesDirectory.exists()) {
					picturesDirectory.mkdirs();
				}

				String fileUriString = picturesDirectory.getAbsolutePath();
				if(fileUriString != null) {
					fileUriString = uniqueFileUri(fileUriString, baseFileName, extension);
				}
				
				Uri fileUri = null;
				File imageFile = null;
				if(fileUriString != null) {
					fileUri = Uri.parse(fileUriString);
					if(fileUri != null) {
						imageFile = new File(fileUri.getPath());
					}
				}
				
				if(imageFile != null) {
					try {
						final AssetFileDescriptor assetFd = getResources().getAssets().openFd(photoPath);
						copyAsset(assetFd, imageFile);

						// The scanner broadcast lets gallery apps and the MediaStore lookup in
						// setAsWallpaper find the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
				return fileUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String baseDirectory, String baseFileName, String extension) {
		String fileName = baseFileName + extension;
		int count = 0;
		File outFile = new File(baseDirectory, fileName);

		while (outFile.exists()) {
			count++;
			fileName = baseFileName + count + extension;
			outFile = new File(baseDirectory, fileName);
		}

		return "file://" + baseDirectory + File.separator + fileName;
	}
	
	private void applyCaptionState(final int index, final boolean captionsVisible, final boolean animate) {
		// Indexes outside 0..count-1 are ignored; onPageScrolled passes index + 1, which is past
		// the end on the last page.
		if(index < 0 || index >= adapter.getCount())
			return;
		// instantiateItem on the adapter returns the fragment already held for this position or
		// creates one, and refreshes fragmentRefs either way.
		final PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, index);
		if(fragment == null)
			return;
		fragment.setCaptionVisible(captionsVisible, animate);
	}
	
	/**
	 * Streams the asset through an 8 KB buffer into the file. A read or write failure is printed
	 * and rethrown, and both streams are closed in finally.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File imageFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final byte[] buff = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(imageFile));

			int read = 0;
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
		} catch (final IOException e) {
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
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies the asset into the app's private files directory and exposes it through a content Uri
	 * from the ".provider" authority, with read access granted to the receiving app. Returns null
	 * when sharing is off, the index has no asset, or any step of the copy throws.
	 */
	private Intent createShareIntent(final int index) {
		if (shareEnabled) {
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			final String photoPath = photoPath(index);
			if (photoPath != "") {
				final String extension = photoPath.substring(photoPath.lastIndexOf("."));
				// A millisecond timestamp with the asset's extension gives each share its own
				// file, e.g. "<millis>.png".
				final String fileName = Long.toString(System.currentTimeMillis()) + extension;
				final File file = new File(getFilesDir(), fileName);
				try {
					final InputStream inputStream = getAssets().open(photoPath);
					final byte[] b = new byte[1024];
					final FileOutputStream fileOutputStream = new FileOutputStream(file);
					int length = 0;
					while ((length = inputStream.read(b, 0, b.length)) > 0) {
						fileOutputStream.write(b, 0, length);
					}
					fileOutputStream.close();
					inputStream.close();
					final Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", file);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return shareIntent;
				} catch (final Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a system chooser; returns null whenever createShareIntent does, so
	 * callers check before startActivity.
	 */
	private Intent createShareChooser(final int index) {
		if (shareEnabled) {
			final Intent shareIntent = createShareIntent(index);
			if (shareIntent != null)
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return null;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getPageName() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery177848_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return featureFlags.isEnabled(this, "none");
	}

	@Override
	protected final boolean showHomeButton() {
		return true;
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	// the photo viewer always uses the pinned variant of the detail theme
	@Override
	protected final int getThemeStyle() {
		final int style = super.getThemeStyle();
		// Each unpinned detail style maps to its pinned counterpart, and any other style is
		// returned unchanged.
		if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		return style == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : style;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the asset path for index, or "" when the index is out of range or the entry is
	 * empty. Callers test for "" before opening assets.
	 */
	private String photoPath(final int index) {
		final Resources res = getResources();
		final String[] photos = res.getStringArray(R.array.Gallery177848_photo_files);
		if (index >= 0 && index < photos.length) {
			if(photos[index] != "")
				return "Gallery177848/gallery_680954_623845_177848/" + photos[index];
		}
		return "";
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Loads the same content-slot banner that onCreate loads.
		AdLoader.loadBanner(this, contentAdLayout, AdSizes.Placement.CONTENT);
	}

	@Override
	public final void onPageScrollStateChanged(int value) {}

	@Override
	public final void onPageScrolled(int index, float v, int offsetPixels) {
		// While dragging, both the page leaving (index) and the page sliding in (index + 1) get
		// the current caption state without animation, so a page that missed a toggle is corrected
		// before it shows.
		applyCaptionState(index, captionsVisible, false);
		applyCaptionState(index + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int index) {
		pager.activeView = null;
		applyCaptionState(index, captionsVisible, false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Group ids match the ones added in onCreateContextMenu: Menu.FIRST is wallpaper and
		// Menu.FIRST + 2 is share. Menu.FIRST + 1 is consumed with no action.
		final int selectedIndex = pager.getCurrentItem();
		if (selectedIndex != -1) {
			switch (item.getGroupId()) {
			case Menu.FIRST: // set as wallpaper
				// The item is consumed even when wallpaper is disabled.
				if(wallpaperEnabled)
					requestWallpaperPermission();
				return true;
			case Menu.FIRST + 1:
				return true;
			case Menu.FIRST + 2: // share
				if(shareEnabled) {
					final Intent shareIntent = createShareChooser(selectedIndex);
					if(shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setThemeIfNeeded();

		// A recreated activity restores the saved caption state, defaulting to visible; a fresh
		// start uses captionsEnabled.
		if(savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsVisible = captionsEnabled;
		
		// Must be loaded before the adapter is attached, because getItem passes settings to every
		// new fragment.
		settings = SettingsStore.getInstance(this);
		
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws.
		registerReceiver(wallpaperReceiver, intentFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts a 16 dp gap between pages to pixels for this screen, e.g. 32 px at density 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if(scrollToIndex) {
			int scrollIndex = -1;
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// The "index_position" extra selects the starting page; when it is absent or -1
				// the pager stays on the first page.
				scrollIndex = extras.getInt("index_position", -1);
			}
			if (scrollIndex != -1) {
				// false jumps straight to the page with no scroll animation.
				pager.setCurrentItem(scrollIndex, false);
			}
		}

		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, contentAdLayout, AdSizes.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// The group ids here are what onContextItemSelected switches on.
		if(wallpaperEnabled)
			menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) {
			menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if(menu != null) {	
			// Menu items for disabled features are removed from the inflated menu, while share is
			// added in code and kept in the action bar.
			if(!captionsEnabled)
				menu.removeItem(R.id.captions);
			if(!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled) {
			// Uses R.id.share as the item id so onOptionsItemSelected handles it in the same case
			// as an inflated item would be.
			final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if(item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				final int currentIndex = pager.getCurrentItem();
				final Intent shareIntent = createShareChooser(currentIndex);
				if (shareIntent != null)
					startActivity(shareIntent);
				return true;
			case R.id.captions:
				// The shared flag flips first, so pages that getItem creates later pick up the new
				// value.
				captionsVisible = !captionsVisible;
	
				final int selectedIndex = pager.getCurrentItem();
				// The visible page animates its change; the other live pages below switch
				// instantly. Pages whose fragment has been collected are skipped and get the state
				// again on instantiation or scroll.
				applyCaptionState(selectedIndex, captionsVisible, true);
	
				for (int index = 0; index < adapter.getCount(); index++) {
					Fragment pagerFragment = null;
					WeakReference<Fragment> ref = adapter.fragmentRefs.get(index);
					if (ref != null) {
						pagerFragment = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment)pagerFragment;
					if (index != selectedIndex && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				requestWallpaperPermission();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
		// 2 is the permissionRequestCode set in requestWallpaperPermission.
		case 2: {
			// Only a grant proceeds, and it acts on the page shown when the result arrives; a
			// denial does nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pager.getCurrentItem());
			}
		}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if(savedInstanceState != null)
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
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
	 * If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at once. Otherwise the
	 * permission is requested with code 2, after an explanatory dialog when the system asks for a
	 * rationale; cancelling the dialog does nothing. A grant resumes in
	 * onRequestPermissionsResult.
	 */
	private void requestWallpaperPermission() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final String permissionString = getString(R.string.file_save_permission_request);
				
				final DialogInterface.OnClickListener requestPermissionListener = new DialogInterface.OnClickListener() {
		            public final void onClick(DialogInterface dialog, int which) {
		                switch (which){
		                case DialogInterface.BUTTON_POSITIVE:
		                	ActivityCompat.requestPermissions(Gallery177848_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		                    break;
		                case DialogInterface.BUTTON_NEGATIVE:
		                    break;
		                }
		            }
		        };
		        
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(permissionString)
	            	.setPositiveButton(android.R.string.ok, requestPermissionListener)
	            	.setNegativeButton(android.R.string.cancel, requestPermissionListener)
	            	.create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Uses one of two paths. Below Gingerbread, without "set as" support, the asset is streamed
	 * straight to WallpaperManager. Otherwise it is copied to Pictures, matched to a MediaStore
	 * row, and offered to apps through an ACTION_ATTACH_DATA chooser. If no app accepts that, it
	 * falls back to a fallback screen or the direct stream.
	 */
	private void setAsWallpaper(final int index) {
		if(wallpaperEnabled) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.canUseSetAs()) {
				final String photoPath = photoPath(index);
				if (photoPath != "") {
					try {
						// Set before setStream, so the wallpaper-changed broadcast this causes is
						// announced; cleared on failure so no success toast follows the error
						// toast.
						wallpaperPending = true;
						final InputStream inputStream = getResources().getAssets().open(photoPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(inputStream);
						inputStream.close();
					} catch (final IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}
			
			if(wallpaperEnabled) {
				String photoPath = photoPath(index);
				if(photoPath != "") {
					// wallpaperEnabled is true here, so the copy is named from the "wallpaper"
					// base.
					final Uri photoUri = copyAssetToPictures(index, wallpaperEnabled);

					final File photoFile = new File(photoUri.getPath());
					final String filePath = photoFile.getAbsolutePath();
					
					// Looks up the image row by its file path. If no row exists yet, for example
					// because the scan has not finished, and the file exists, a row is inserted
					// with that path.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
					Uri uri = null;
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						// The content Uri ends with the row id, e.g. id 42 gives
						// .../images/media/42.
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (photoFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
						cursor.close();

					if (uri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the chosen app read and write the content Uri. The chooser is
						// started with NEW_TASK.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException anfe) {
							if(WallpaperSupport.hasFallback()) {
								WallpaperSupport.showFallback(this);
							} else {
								try {
									if(photoPath != "") {
										try {
											wallpaperPending = true;
											InputStream inputStream = getResources().getAssets().open(photoPath);
											WallpaperManager manager = WallpaperManager.getInstance(this);
											manager.setStream(inputStream);
											inputStream.close();
										} catch (IOException e) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch(NullPointerException e) {}
							}
						}
					}
				}
			}
		}
	}
}
