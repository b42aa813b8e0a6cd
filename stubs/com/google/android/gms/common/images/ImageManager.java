// Stand-in for Google Play services' ImageManager: loads the image at a URI through the app's ContentResolver.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.games.PlayGamesService;

import java.io.InputStream;

public class ImageManager
{
	private final Context context;

	private ImageManager(Context context)
	{
		this.context = context;
	}

	public static ImageManager create(Context context)
	{
		return new ImageManager(context);
	}

	/** Calls the listener on the main thread, with the image, or with no drawable and false when it can't be loaded. */
	public void loadImage(final OnImageLoadedListener listener, final Uri uri)
	{
		PlayGamesService.later(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bitmap = null;
				try (InputStream in = context.getContentResolver().openInputStream(uri))
				{
					bitmap = BitmapFactory.decodeStream(in);
				}
				catch (Exception e)
				{
					bitmap = null;
				}
				Drawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
				listener.onImageLoaded(uri, drawable, drawable != null);
			}
		});
	}

	public interface OnImageLoadedListener
	{
		void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
	}
}
