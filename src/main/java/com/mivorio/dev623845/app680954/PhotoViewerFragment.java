/*
 * newInstance packs the asset path, title, caption and caption flag into the arguments, and
 * onCreateView reads them to load the photo through Glide, fill the texts and set the caption's
 * visibility. setCaptionVisible records the flag in the arguments first and touches the view only
 * after that. A page whose view is torn down or rebuilt therefore picks up the latest state in
 * onCreateView.
 */
package com.mivorio.dev623845.app680954;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, its title and its caption. The strings and the caption
 * flag live in the arguments, so a recreated page shows the same photo.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, SettingsStore settings) {
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_page, container, false);
		final ImageView photo = (ImageView) view.findViewById(R.id.photo);
		Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH))).into(photo);
		// A long-press opens the screen's context menu (wallpaper, share).
		getActivity().registerForContextMenu(photo);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = (TextView) view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// A missing flag reads as false, so a bundle without it hides the caption.
		captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the reference keeps a later setCaptionVisible from touching a view that is no
		// longer shown; that call then only records the flag.
		captionView = null;
	}

	/**
	 * Shows or hides the caption, fading when animate is true. The state is kept for a view made
	 * later.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// Nothing more to do without a view, or when the caption is already in the wanted state:
		// visible true on a VISIBLE caption returns here with no fade.
		if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible) {
			return;
		}
		if (animate) {
			final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			// The fade lasts the platform's short animation time.
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionView.startAnimation(fade);
		}
		captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
