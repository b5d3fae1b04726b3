/*
 * Draws its image as a circle or as a rounded rectangle instead of the usual ImageView drawing.
 * Each onDraw turns the current drawable into a bitmap, or falls back to the android:src
 * placeholder decoded at construction. It scales that bitmap to the padded area, masks it to the
 * chosen shape on a new bitmap and paints the result at the padding offset. The shape comes from
 * three styled attributes read once in the constructor: circle, cornerRadius and useCornerRadii.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.zennoria.artedu.R;

public class CustomImageView extends ImageView {

	private Paint paint;
	private Paint fillPaint;

	private float cornerRadius;
	private float[] cornerRadii;
	private boolean circle;
	private boolean useCornerRadii;
	private Bitmap placeholder;

	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.customImageViewStyle);
	}

	/**
	 * Attributes are read by index into R.styleable.CustomImageView: index 0 is circle, 1 is
	 * cornerRadius and 3 is useCornerRadii. Missing values default to false and 0.
	 */
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 加载配置
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomImageView, defStyle, 0);
		cornerRadius = a.getDimension(1, 0);
		circle = a.getBoolean(0, false);
		useCornerRadii = a.getBoolean(3, false);
		String namespace = "http://schemas.android.com/apk/res/android";
		String attribute = "src";
		// android:src is read straight from the raw AttributeSet so its resource can be kept as a
		// placeholder bitmap; when attrs is null, as in the one-argument constructor, no
		// placeholder is set.
		int src = attrs != null ? attrs.getAttributeResourceValue(namespace, attribute, 0) : 0;
		if (src != 0) {
			placeholder = BitmapFactory.decodeResource(getResources(), src);
		}
		a.recycle();

		paint = new Paint();
		paint.setAntiAlias(true);
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		// Path.addRoundRect takes x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left, so this array rounds only the two top corners; with cornerRadius 12 it is
		// {12,12,12,12,0,0,0,0}.
		cornerRadii = new float[] { cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, 0, 0, 0, 0 };
	}

	/**
	 * 将drawable转成bitmap
	 */
	private Bitmap toBitmap(Drawable drawable) {
		// With no drawable the placeholder is returned, which is null when none was declared, and
		// onDraw then draws nothing.
		if (drawable == null) { // 没有图片
			return placeholder != null ? placeholder : null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		// A non-bitmap drawable with no intrinsic size, such as a ColorDrawable that reports
		// -1, is drawn into a 1x1 bitmap that is scaled up later.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 生成一个圆形的bitmap
	 */
	private Bitmap makeCircle(Bitmap bitmap, int targetWidth, int targetHeight) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		// The opaque circle is the mask, centered, with diameter min(targetWidth, targetHeight); a
		// 100x60 target gets radius 30 at (50, 30).
		canvas.drawCircle(targetWidth / 2, targetHeight / 2,
				Math.min(targetWidth, targetHeight) / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// SRC_IN keeps bitmap pixels only inside the mask. The signed offsets center the bitmap,
		// so a larger one overflows evenly and is cropped; a 100x200 bitmap in a 100x100 target is
		// drawn at (0, -50).
		canvas.drawBitmap(bitmap, (targetWidth - bitmap.getWidth()) / 2,
				(targetHeight - bitmap.getHeight()) / 2, paint);

		return target;
	}

	/**
	 * 生成一个圆角的bitmap
	 */
	private Bitmap makeRoundRect(Bitmap bitmap, int targetWidth, int targetHeight) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, targetWidth, targetHeight);
		// cornerRadius is both the x and y radius, and the bitmap is drawn at the origin, so it
		// must already be target-sized, as scaleBitmap makes it.
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, 0, 0, paint);

		return target;
	}

	/**
	 * 生成一个四个角具有不同角度圆角的bitmap
	 */
	private Bitmap makeRoundRectPerCorner(Bitmap bitmap, int targetWidth,
			int targetHeight) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, targetWidth, targetHeight);
		Path p = new Path();
		p.addRoundRect(rect, cornerRadii, Path.Direction.CW);
		canvas.drawPath(p, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return target;
	}

	/**
	 * 拉伸bitmap到指定大小
	 */
	private Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) {
		int bitmapWidth = source.getWidth();
		int bitmapHeight = source.getHeight();
		Matrix m = new Matrix();
		// Width and height scale independently, so the aspect ratio is not kept: 200x100 into
		// 100x100 uses factors 0.5 and 1.0.
		m.postScale(((float) targetWidth) / bitmapWidth,
				((float) targetHeight) / bitmapHeight);

		return Bitmap.createBitmap(source, 0, 0, bitmapWidth, bitmapHeight, m,
				true);
	}

	/**
	 * 按bitmap较短的一边等比缩放bitmap
	 */
	private Bitmap scaleToFill(Bitmap source, int targetWidth, int targetHeight) {
		int bitmapWidth = source.getWidth();
		int bitmapHeight = source.getHeight();
		int horizontalOffset = (targetWidth - bitmapWidth) / 2;
		int verticalOffset = (targetHeight - bitmapHeight) / 2;
		// One factor for both axes keeps the aspect ratio: a portrait bitmap is fitted by width,
		// any other by height. A 50x100 bitmap in a 100x100 area gets factor 2 and becomes
		// 100x200.
		float scale = bitmapWidth < bitmapHeight ? ((float) targetWidth / bitmapWidth)
				: ((float) targetHeight / bitmapHeight);
		Matrix m = new Matrix();
		m.postScale(scale, scale);

		return Bitmap.createBitmap(source, 0, 0, bitmapWidth, bitmapHeight, m,
				true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With zero or negative space after padding there is nothing to draw.
		int width = this.getWidth() - this.getPaddingLeft()
				- this.getPaddingRight();
		int height = this.getHeight() - this.getPaddingTop()
				- this.getPaddingBottom();
		Drawable drawable = this.getDrawable();
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null || width <= 0 || height <= 0) {
			return;
		}

		// super.onDraw is not called, so only the masked bitmap is shown.
		Bitmap scale = null;
		if (circle) {
			scale = scaleToFill(bitmap, width, height);
			scale = makeCircle(scale, width, height);
			canvas.drawBitmap(scale, this.getPaddingLeft(),
					this.getPaddingTop(), null);
		} else {
			scale = scaleBitmap(bitmap, width, height);
			if (useCornerRadii) {
				scale = makeRoundRectPerCorner(scale, width, height);
			} else {
				scale = makeRoundRect(scale, width, height);
			}
			canvas.drawBitmap(scale, this.getPaddingLeft(),
					this.getPaddingTop(), null);
		}
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever the mode, so wrap_content takes all the space the
		// parent offers rather than the image size.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}
}
