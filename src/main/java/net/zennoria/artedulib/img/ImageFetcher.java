/*
 * Loads network images into ImageViews through xUtils, whose memory and disk caching the options
 * enable, and offers bitmap helpers for blurring and for converting drawables. One lazily created
 * instance holds shared ImageOptions presets. Most public loaders either bind a URL straight to a
 * view through the private setImageFromUrl, or load a Drawable through the private loadDrawable
 * and set it in a callback. The bind path lets the library place the loading, failure and final
 * images. The callback path sets a placeholder first and swaps in the result only on success.
 */
package net.zennoria.artedulib.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import net.zennoria.artedulib.R;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 硬盘和内存缓存
 */
public class ImageFetcher {

	/**
	 * blurBitmap shrinks images to 40% of each side before blurring, which cuts the pixels to blur
	 * to 16% and widens the apparent blur.
	 */
	private static final float BITMAP_SCALE = 0.4f;


	/**
	 * The holder class is loaded only on the first getInstance call, so the instance is created
	 * lazily, and class initialisation makes that creation happen once.
	 */
	private static final class ImageHolder {
		private static ImageFetcher instance = new ImageFetcher();
	}

	private ImageFetcher() {
	}

	/**
	 * Replaced on every setImageFromUrlWithoutDefault call, so its value reflects the last view
	 * loaded.
	 */
	private ImageOptions mDefalutOptionsWithoutDefalut = new ImageOptions.Builder().setConfig(Bitmap.Config.ARGB_8888)
			.build();

	/**
	 * Shared CENTER_CROP preset that shows the default icon while loading and on failure.
	 */
	private ImageOptions mDefalutOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.icon_default)
			.setFailureDrawableId(R.drawable.icon_default).setConfig(Bitmap.Config.ARGB_8888).setUseMemCache(true).build();

	/**
	 * Same as the CENTER_CROP preset, but it scales with FIT_CENTER, so the whole image stays
	 * visible.
	 */
	private final ImageOptions mDefalutOptions2 = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
			.setImageScaleType(ImageView.ScaleType.FIT_CENTER).setLoadingDrawableId(R.drawable.icon_default)
			.setFailureDrawableId(R.drawable.icon_default).setConfig(Bitmap.Config.ARGB_8888).setUseMemCache(true).build();


	private ImageOptions mDefautlCircleOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.icon_default)
			.setFailureDrawableId(R.drawable.icon_default).setConfig(Bitmap.Config.ARGB_8888).setUseMemCache(true).setCircular(true)
			.build();

	/**
	 * Scales down by BITMAP_SCALE, copies the result to get a separate output bitmap, and runs the
	 * RenderScript intrinsic blur from one to the other. Example: 1000x600 becomes 400x240, and
	 * that smaller size is returned. ScriptIntrinsicBlur accepts a radius above 0 and up to 25.
	 */
	public Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
		Bitmap out = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE),
				Math.round(bitmap.getHeight() * BITMAP_SCALE), false);
		Bitmap blurBitmap = Bitmap.createBitmap(out);
		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, out);
		Allocation tmpOut = Allocation.createFromBitmap(rs, blurBitmap);
		theIntrinsic.setRadius(blurRadius);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(blurBitmap);
		return blurBitmap;
	}

	/**
	 * Fits the drawable into an 80-pixel box, keeping its aspect ratio with integer division.
	 * Example: 200x100 gives 80x40. When neither side has an intrinsic size, both report -1, fall
	 * into the equal case, and give 80x80.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		// drawable转换成bitmap
		int width;
		int height;
		int defaultSize = 80;

		if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
			width = defaultSize;
			height = drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();

		} else if (drawable.getIntrinsicWidth() < drawable.getIntrinsicHeight()) {
			height = defaultSize;
			width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
		} else {
			height = defaultSize;
			width = defaultSize;
		}

		// Non-opaque drawables get ARGB_8888 to keep alpha. Opaque ones use RGB_565 at half the
		// memory per pixel.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Renders at the drawable's intrinsic size. Drawables without one report -1, and creating the
	 * bitmap then throws.
	 */
	public Bitmap drawableToBitmap2(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Only loads the drawable and hands it to the callback. No view is bound.
	 */
	public void getBitmapFromUrl(String url, Callback.CommonCallback<Drawable> callback) {
		x.image().loadDrawable(url, mDefalutOptions, callback);
	}

	public static ImageFetcher getInstance() {
		return ImageHolder.instance;
	}

	/**
	 * The placeholder shows at once. On error or cancel it stays, because only onSuccess replaces
	 * it.
	 */
	public void loadDrawableFromUrl(final ImageView imageView, String imgUrl) {
		imageView.setImageResource(R.drawable.icon_default);
		loadDrawable(imgUrl, mDefalutOptions, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(Drawable drawable) {
				imageView.setImageDrawable(drawable);
			}
		});
	}

	/**
	 * Same as loadDrawableFromUrl, but with the FIT_CENTER preset.
	 */
	public void loadDrawableFromUrl2(final ImageView imageView, String imgUrl) {
		imageView.setImageResource(R.drawable.icon_default);
		loadDrawable(imgUrl, mDefalutOptions2, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(Drawable drawable) {
				imageView.setImageDrawable(drawable);
			}
		});
	}

	/**
	 * The caller's callback has to set the loaded drawable itself. The returned Cancelable lets
	 * the caller stop the load.
	 */
	public Callback.Cancelable loadDrawableFromUrl(final ImageView imageView, String imgUrl, Callback.CommonCallback<Drawable> cb) {
		imageView.setImageResource(R.drawable.icon_default);
		return loadDrawable(imgUrl, mDefalutOptions, cb);
	}

	/**
	 * Passing null options leaves every setting to the library defaults. No placeholder is set
	 * here.
	 */
	public void loadDrawableFromUrl3(final ImageView imageView, String imgUrl) {
		loadDrawable(imgUrl, null, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(Drawable drawable) {
				imageView.setImageDrawable(drawable);
			}
		});
	}

	private Callback.Cancelable loadDrawable(String imgUrl, ImageOptions options, Callback.CommonCallback<Drawable> cb) {
		return x.image().loadDrawable(imgUrl, options, cb);
	}

	/**
	 * Builds fresh circular options on each call, with the user placeholder for both loading and
	 * failure.
	 */
	public void setCircleImageFromUrl(ImageView imageView, String imgUrl) {
		ImageOptions mCircleOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.place_holder_user)
				.setFailureDrawableId(R.drawable.place_holder_user).setConfig(Bitmap.Config.ARGB_8888).setUseMemCache(true)
				.setCircular(true).build();

		setImageFromUrl(imageView, imgUrl, mCircleOptions, null);
	}

	public void setCircleImageFromUrlWithoutBackground(ImageView imageView, String imgUrl) {
		ImageOptions mCircleOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.default_header)
				.setFailureDrawableId(R.drawable.default_header).setUseMemCache(true).setConfig(Bitmap.Config.ARGB_8888)
				.setCircular(true).build();

		setImageFromUrl(imageView, imgUrl, mCircleOptions, null);
	}

	public void setCircleImageFromUrlWithoutBackground(ImageView imageView, String imgUrl, Callback.ProgressCallback<Drawable> cb) {
		ImageOptions mCircleOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.default_header)
				.setFailureDrawableId(R.drawable.default_header).setUseMemCache(true).setConfig(Bitmap.Config.ARGB_8888)
				.setCircular(true).build();

		setImageFromUrl(imageView, imgUrl, mCircleOptions, cb);
	}

	/**
	 * Stretches both the placeholder and the image with FIT_XY, and uses defaultResId for loading
	 * and failure.
	 */
	public void setImageFromUrl(ImageView imageView, String imgUrl, int defaultResId) {
		ImageOptions mDefalutOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
				.setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(defaultResId)
				.setFailureDrawableId(defaultResId).setConfig(Bitmap.Config.ARGB_8888).setUseMemCache(true).build();

		setImageFromUrl(imageView, imgUrl, mDefalutOptions, null);
	}

	public void setImageFromUrl(ImageView imageView, String imgUrl) {
		// A null URL or one of 7 characters or fewer is ignored, and the view keeps whatever it
		// shows.
		if (imgUrl != null && imgUrl.length() > 7) {
			setImageFromUrl(imageView, imgUrl, mDefalutOptions, null);
		}
	}

	public void setImageFromUrl2(ImageView imageView, String imgUrl) {
		if (imgUrl != null && imgUrl.length() > 7) {
			setImageFromUrl(imageView, imgUrl, mDefalutOptions2, null);
		}
	}

	/**
	 * When the view already shows a drawable, that drawable becomes the loading image, so the old
	 * picture stays until the new one arrives. No failure drawable is set in either branch.
	 */
	public void setImageFromUrlWithoutDefault(ImageView imageView, String imgUrl, Callback.ProgressCallback<Drawable> cb) {
		if (imageView.getDrawable() == null) {
			mDefalutOptionsWithoutDefalut = new ImageOptions.Builder().setConfig(Bitmap.Config.ARGB_8888)
					.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY).setImageScaleType(ImageView.ScaleType.FIT_XY)
					.setLoadingDrawableId(R.drawable.icon_default).setUseMemCache(true).build();
		} else {
			mDefalutOptionsWithoutDefalut = new ImageOptions.Builder().setConfig(Bitmap.Config.ARGB_8888)
					.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY).setImageScaleType(ImageView.ScaleType.FIT_XY)
					.setLoadingDrawable(imageView.getDrawable()).setUseMemCache(true).build();
		}

		setImageFromUrl(imageView, imgUrl, mDefalutOptionsWithoutDefalut, cb);
	}

	/**
	 * 下载图片
	 * 
	 * @param imageView
	 * @param imgUrl
	 * @param options
	 * @param cb
	 */
	private void setImageFromUrl(ImageView imageView, String imgUrl, ImageOptions options, Callback.ProgressCallback<Drawable> cb) {
		// bind loads the image and places it in the view itself. cb may be null when no progress
		// or result events are needed.
		x.image().bind(imageView, imgUrl, options, cb);
	}





}
