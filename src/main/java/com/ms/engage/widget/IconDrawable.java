package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import com.ms.engage.FontRes;
import com.ms.engage.model.AppSettings;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

/**
	 * Drawable that draws a text or icon glyph centered on a colored shape.
	 */
	public class IconDrawable extends ShapeDrawable {

		/** The text. */
		private final String text;

		/** The background color and the border width. */
		private final int color, borderWidth;

		/** The height. */
		private final int height;

		    private final int width;

		    /** The corner radius. */
		    private final float cornerRadius;

		/** The font size. */
		private final int fontSize;

		/** The shape. */
		private final RectShape shape;

		/** The text paint. */
		private final Paint textPaint;

		private final Paint borderPaint;

		/**
		 * Instantiates a new icon drawable.
		 *
		 * @param builder
		 *            the builder
		 */
		private IconDrawable(IconDrawableBuilder builder) {
			super(builder.shape);

			// shape properties
			shape = builder.shape;
			height = builder.height;
			width = builder.width;
			cornerRadius = builder.cornerRadius;

			// text and color
			text = builder.upperCase ? builder.text.toUpperCase() : builder.text;
			     color = builder.color;
			fontSize = builder.fontSize;

			// text paint settings
			textPaint = new Paint();
			textPaint.setColor(builder.textColor);
			     textPaint.setAntiAlias(true);
			textPaint.setFakeBoldText(builder.bold);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTypeface(builder.defaultTypeface);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setStrokeWidth(builder.borderWidth);
			borderWidth = builder.borderWidth;
			borderPaint = new Paint();
			// The border is the fill color darkened by 10%.
			borderPaint.setColor(darken(color));
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth((borderWidth));

			// drawable paint color
			Paint paint = getPaint();
			paint.setColor(color);
		}
		
		/**
		 * Scales each channel by 0.9, truncating, and drops alpha to fully opaque. Example:
		 * rgb(200,100,50) becomes rgb(180,90,45).
		 */
		private int darken(int color) {

			float FACTOR = 0.9f;
			     int r = Color.red(color);
			     int g = Color.green(color);
			     int b = Color.blue(color);

			     return Color.rgb((int)(r*FACTOR),(int)(g*FACTOR),(int)(b*FACTOR));

		}

		/**
		 * Returns a new instance of a DrawableBuilder
		 */
		public static IconFactory builder() {
			// Each call returns a new builder, but the typeface field is static and shared across
			// builders.
			return new IconDrawableBuilder();
		}

		/**
		 * Creates drawables from the configured settings.
		 */
		public interface IconFactory {

			/**
			 * Returns a builder for configuring the drawable.
			 */
			     IconBuilder settings();

			/**
			 * Creates an oval drawable
			 *
			 * @param       text      the text
			 * @param       color     the color
			 * @return an icon drawable
			 */
			     IconDrawable createDrawable(String text, int color);

			/**
			 * Creates a rounded rectangle drawable
			 *
			 * @param       text          the text
			 * @param       color         the color
			 * @param       cornerRadius  the corner radius in pixels
			 * @return an icon drawable
			 */
			     IconDrawable createDrawableWithBorder(String text, int color, int cornerRadius);
		}

		/**
		 * Configures the drawable.
		 */
		public interface IconBuilder {

			/**
			 * Specify the height of the drawable
			 */
			     IconBuilder setHeight(int height);

			/**
			 * Specify the width of the drawable
			 */
			     IconBuilder setWidth(int width);

			/**
			 * Specify the font size of the text
			 */
			     IconBuilder setFontSize(int fontSize);

			     IconBuilder setTextColor(int color);     
			     
			IconBuilder setBold();

			/**
			 * Specify the border width of the drawable. A positive value
			 * draws a darker border around the shape.
			 *
			 * @param width
			 *            the width
			 * @return IconBuilder for chaining
			 */
			     IconBuilder setBorderWidth(int width);

			/**
			 * Specify the typeface of the text
			 */
			     IconBuilder setTypeface(Typeface font);

			/**
			 * Returns the factory that creates the drawable
			 */
			     IconFactory build();
		}

		/**
		 * The Interface Shape.
		 */
		public interface IconShape {
		}

		/**
		 * Builder for IconDrawable.
		 */
		public static class IconDrawableBuilder implements IconBuilder,  IconFactory, IconShape {

			/** The text. */
			private String text;

			/** The background color, width and height. */
			private int color, width, height;

			public float cornerRadius;

			/** The shape. */
			private RectShape shape;

			/** The font size. */
			private int fontSize;

			/** The bold. */
			private boolean bold;

			/** The typeface, shared by all builders. */
			private static Typeface defaultTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

			/** Text Color*/
			public int textColor = Color.WHITE;

			/** The upper case. */
			private boolean upperCase;

			/** The border Width. */
			private int borderWidth = 0;

			/**
			 * Instantiates a new drawable builder.
			 */
			private IconDrawableBuilder(){
				// -1 for width, height and font size means "derive from the bounds when drawing".
				text = "";
				color = Color.GRAY;
				borderWidth = 0;
				width = -1;
				height = -1;
				shape = new RectShape();
				fontSize = -1;
				bold = false;
				upperCase = false;
			}

			@Override
			     public IconBuilder setBorderWidth(int width) {
				this.borderWidth = width;
				return this;
			}

			@Override
			     public IconBuilder setTypeface(Typeface font) {
				// Writes the static typeface, so every later drawable whose builder sets no
				// typeface uses the last one set.
				defaultTypeface = font;
				return this;
			}

			@Override
			     public IconFactory build() {
				return this;
			}

			@Override
			     public IconDrawable createDrawable(String text, int color) {
				// Replaces the shape with an oval. createDrawableWithBorder replaces it with a
				// rounded rectangle, and draws a border only if borderWidth > 0.
				this.setOval();
				return buildDrawable(text,color);
			}

			@Override
			     public IconDrawable createDrawableWithBorder(String text, int color, int cornerRadius) {
				this.setCornerRadius(cornerRadius);
				return buildDrawable(text, color);
			}

			@Override
			     public IconBuilder settings(){
				return this;
			}

			     public IconDrawable buildDrawable(String text,int color) {
				this.color = color;
				this.text = text;
				return new IconDrawable(this);
			}

			@Override
			     public IconBuilder setBold() {
				bold = true;
				return this;
			}

			@Override
			     public IconBuilder setFontSize(int size) {
				fontSize = size;
				return this;
			}

			/**
			 * Make the drawable shape oval.
			 *
			 * @return IShape for chaining
			 */
			     public IconShape setOval() {
				this.shape = new OvalShape();
				return this;
			}

			@Override
			     public IconBuilder setHeight(int height) {
				this.height = height;
				return this;
			}

			@Override
			     public IconBuilder setWidth(int width) {
				this.width = width;
				return this;
			}
			
			@Override
	         public IconBuilder setTextColor(int textColor){
	                this.textColor = textColor;
	                return this;
	         }       

			/**
			 * Make the drawable shape a rounded rectangle.
			 *
			 * @param radius
			 *            the radius
			 * @return IShape for chaining
			 */
			     public IconShape setCornerRadius(int radius) {
				this.cornerRadius = radius;
				// Eight values give an x and y radius for each of the four corners, all the same
				// here.
				float[] radii = { radius, radius, radius, radius, radius, radius, radius, radius };
				this.shape = new RoundRectShape(radii, null, null);
				return this;
			}

		}

		/**
		 * -1 when unset means the drawable has no intrinsic size and takes its bounds.
		 */
		@Override
		     public int getIntrinsicWidth() {
			return width;
		}

		@Override
		     public int getIntrinsicHeight() {
			return height;
		}

		@Override
		     public void draw(Canvas canvas) {
			super.draw(canvas);
			Rect r = getBounds();

			// The border is drawn over the fill and under the text.
			if (borderWidth > 0) {
				drawBorder(canvas);
			}

			// Save and restore keep the translation from leaking into the caller's canvas.
			int count = canvas.save();
			canvas.translate(r.left, r.top);

			// draw text
			int width =
					     this.width < 0 ? r.width() : this.width;
			int height =
					     this.height < 0 ? r.height() : this.height;
			// The default font size is half the smaller side, e.g. 80x60 gives 30.
			int fontSize =
					     this.fontSize < 0 ? (Math.min(width, height) / 2) : this.fontSize;
			textPaint.setTextSize(fontSize);
			textPaint.setAntiAlias(true);

			// ascent is negative, so subtracting half of descent+ascent centers the glyph
			// vertically. Example: ascent -20 and descent 5 lower the baseline by 7.5 from center.
			canvas.drawText(text, width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
			canvas.restoreToCount(count);
		}
		
		
	    private void drawBorder(Canvas canvas) {
	     RectF rect = new RectF(this.getBounds());
	     // Insets by half the stroke so the stroke stays inside the bounds. With integer division,
	     // 3px gives an inset of 1.
	     rect.inset(borderWidth/2, borderWidth/2);

	     if (shape instanceof OvalShape) {
	      canvas.drawOval(rect, borderPaint);
	     }
	     else if (shape instanceof RoundRectShape) {
	      canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
	     }
	     else {
	      canvas.drawRect(rect, borderPaint);
	     }
	    }
		
		
		/**
		 * Picks the font from the id prefix. An unknown prefix gets the webfont, and a null id
		 * throws.
		 */
		public static Typeface resolveTypeface(Context ctx, String id) {
		     int family;
		
		     if (id.startsWith("far")) family = FontRes.fa_regular_400;
		     else if (id.startsWith("fas")) family = FontRes.fa_solid_900;
		     else if (id.startsWith("fal")) family = FontRes.fa_light_300;
		     else if (id.startsWith("fab")) family = FontRes.fa_brands_400;
		     else if (id.startsWith("fad")) family = FontRes.fa_duotone_900;
		     else family = FontRes.fontawesome_webfont;
		
		     Typeface typeface = ResourcesCompat.getFont(ctx, family);
		
		     return typeface;
		    }
		
		/**
		 * Overwrites the shared typeface with Typeface.DEFAULT. The glyph is drawn as given, with
		 * a 5dp corner radius on the non-circle shape.
		 */
		public static IconDrawable create(Context ctx, String glyph, double size, int bgColor, int size_px){
			
			// photo shape 2 draws a circle, anything else a rounded rectangle
			if(EngageUtils.getPhotoShape(ctx) != 2) {
				IconBuilder builder = IconDrawable.builder()
						.settings()
						.setFontSize((int)size)
						.setHeight(size_px)
						.setWidth(size_px)
						.setBold()
						.setTypeface(Typeface.DEFAULT);
				
				IconDrawable iconDrawable=  builder.build().createDrawableWithBorder(glyph, ContextCompat.getColor(ctx, bgColor), EngageUiUtils.dpToPx(ctx, 5.0F));
				return iconDrawable;
			} else {
				
				IconBuilder builder = IconDrawable.builder()
						.settings()
						.setFontSize((int)size)
						.setHeight(size_px)
						.setWidth(size_px)
						.setBold()
						.setTypeface(Typeface.DEFAULT);
				
				IconDrawable iconDrawable=  builder.build().createDrawable(glyph, ContextCompat.getColor(ctx, bgColor));
				return iconDrawable;
			}
		}
		
		/**
		 * Like create, but the colour is a colour value (not a resource) and the shape gets a 3px
		 * darker border; a circle for photo shape 2, a rounded rectangle otherwise.
		 */
		public static IconDrawable createBordered(Context ctx, String glyph, double size, int color, int size_px){
			IconBuilder builder = IconDrawable.builder()
					.settings()
					.setFontSize((int)size)
					.setHeight(size_px)
					.setWidth(size_px)
					.setBold()
					.setBorderWidth(3)
					.setTypeface(Typeface.DEFAULT);
			if(EngageUtils.getPhotoShape(ctx) != 2)
				return builder.build().createDrawableWithBorder(glyph, color, EngageUiUtils.dpToPx(ctx, 5.0F));
			return builder.build().createDrawable(glyph, color);
		}

		public static IconDrawable createIconWithColor(Context ctx, String glyph, double size, int bgColor, int size_px, int iconColor){
			return createIconStyled(ctx, glyph, size, bgColor, size_px, iconColor, EngageUtils.getPhotoShape(ctx), false);
		}
		
		/**
		 * The drawn text comes from getResourceString(glyph), while the font comes from the glyph
		 * id. isStyleFont chooses the font by app icon style and adds a 3px border.
		 */
		public static IconDrawable createIconStyled(Context ctx,
				String glyph, double size, int backgroundColor,
				int size_px, int iconColor, int shapeType, boolean isStyleFont) {

			if (shapeType != 2) {
				IconBuilder builder = IconDrawable.builder()
						.settings()
						.setFontSize((int)size)
						.setHeight(size_px)
						.setWidth(size_px)
						.setBold()
						.setTextColor(iconColor)
						.setTypeface(isStyleFont?IconDrawable.resolveTypefaceByStyle(ctx, glyph):IconDrawable.resolveTypeface(ctx, glyph))
						.setBorderWidth(isStyleFont?3:0);

				IconDrawable iconDrawable = builder.build().createDrawableWithBorder(
						EngageUtils.getResourceString(ctx, glyph), backgroundColor,
						EngageUiUtils.dpToPx(ctx, 5.0F));
				return iconDrawable;
			} else {
			
				IconBuilder builder = IconDrawable.builder()
						.settings()
						.setFontSize((int)size)
						.setHeight(size_px)
						.setWidth(size_px)
						.setBold()
						.setTextColor(iconColor)
						.setTypeface(isStyleFont?IconDrawable.resolveTypefaceByStyle(ctx, glyph):IconDrawable.resolveTypeface(ctx, glyph))
						.setBorderWidth(isStyleFont?3:0);

				IconDrawable iconDrawable = builder.build().createDrawable(
						EngageUtils.getResourceString(ctx, glyph), backgroundColor);
				return iconDrawable;
			}
		}
		
		/**
		 * Brand and duotone prefixes take precedence over the app icon style.
		 */
		public static Typeface resolveTypefaceByStyle(Context ctx, String id) {
		     int family;
		
		     if (id.startsWith("fab"))
		      family = FontRes.fa_brands_400;
		     else if (id.startsWith("fad"))
		      family = FontRes.fa_duotone_900;
		     else if(AppSettings.iconStyle == AppConstants.oneValue)
		      family = FontRes.fa_solid_900;
		     else if(AppSettings.iconStyle == AppConstants.countTwo)
		      family = FontRes.fa_regular_400;
		     else if(AppSettings.iconStyle == AppConstants.countThree)
		      family = FontRes.fa_light_300;
		     else
		      family = FontRes.fontawesome_webfont;
		
		     Typeface typeface = ResourcesCompat.getFont(ctx, family);
		
		     return typeface;
		    }
		
		/**
		 * Sets no typeface, so it uses whichever one was set last. iconColor fills the shape, and
		 * the text stays white.
		 */
		public static IconDrawable createPlainIcon(Context ctx, String glyph, double size, int iconColor, int size_px){
			IconBuilder builder = IconDrawable.builder()
					.settings()
					.setFontSize((int)size)
					.setHeight(size_px)
					.setWidth(size_px)
					.setBold();
			
			IconDrawable iconDrawable=  builder.build().createDrawable(glyph, ContextCompat.getColor(ctx, iconColor));
			return iconDrawable;
		}
	
	@Override
	     public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	     public void setAlpha(int alpha) {
		textPaint.setAlpha(alpha);
	}

	@Override
	     public void setColorFilter(ColorFilter cf) {
		textPaint.setColorFilter(cf);
	}
	
}
