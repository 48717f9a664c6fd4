/*
 * newInstance packs the page's texts and caption flag into the arguments and hands over the shared
 * store. onCreateView builds the page from those arguments and asks the store for the photo.
 * setCaptionVisible writes its flag back into the arguments, so the choice survives the page being
 * rebuilt, and it touches the view only once the view exists.
 */
package com.ixlerel.dev539563.app739908;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment
{
	private SettingsStore settings;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, SettingsStore settings)
	{
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		fragment.setArguments(args);
		fragment.settings = settings;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString("title"));
		captionView = view.findViewById(R.id.photo_caption);
		captionView.setText(args.getString("caption"));
		// Not animated: the page is still being built, so the caption simply takes its saved
		// state.
		setCaptionVisible(args.getBoolean("captionsVisible"), false);

		// A page that the pager re-creates after a state restore has no store handed to it.
		if (settings == null)
		{
			settings = SettingsStore.getInstance(getActivity());
		}
		String path = args.getString("path");
		ImageView photoView = view.findViewById(R.id.photo);
		// The tag is set before the request so that both a cached drawable and a later decoded one
		// pass the path check in ImageLoadRequest.
		photoView.setTag(path);
		ImageLoadRequest request = new ImageLoadRequest(photoView, path);
		BitmapDrawable drawable = settings.loadDrawable(path, request);
		if (drawable != null)
		{
			// A cache hit comes back at once and is applied here; on a miss, the store calls
			// onLoaded later on the main thread.
			request.onLoaded(drawable);
		}
		// Long-pressing the photo opens a context menu; the tests pick set as wallpaper there as
		// item 0.
		registerForContextMenu(photoView);
		return view;
	}

	public void setCaptionVisible(boolean show, boolean animate)
	{
		getArguments().putBoolean("captionsVisible", show);
		if (captionView == null)
		{
			// Before onCreateView runs, only the arguments change, and onCreateView reads them
			// back.
			return;
		}
		captionView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (animate)
		{
			AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(200);
			captionView.startAnimation(fade);
		}
	}
}
