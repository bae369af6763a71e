/*
 * Lets the user crop an image, given by the imagePath extra, to a square and returns the result to
 * the caller. Setup runs in onCreate when the push service is already running, and again from
 * onServiceStartCompleted. It reads the path, binds the crop view and buttons, then loads a
 * screen-sized, EXIF-rotated copy into the crop view. Done saves the crop as a JPEG in the temp
 * folder and returns its path, name and size with RESULT_OK. When decoding, cropping or saving
 * fails, the same extras describe the original file instead; Cancel or a missing path returns
 * RESULT_CANCELED.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.edmodo.cropper.CropImageView;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ImageCropActivity extends HomeScreen implements View.OnClickListener {
	
	private static final String logTag = ImageCropActivity.class.getSimpleName();
	
	private String 		imagePath;
	private CropImageView 	cropView;
	
	protected WeakReference<ImageCropActivity> activityRef;
	
	protected File restoreOcState() {
		// Only builds a File object in the temp folder; saveBitmapToFile writes it.
		return new File(FileUtility.getTempFolder(activityRef.get()), FileUtility.createMediaFileName(1));
	}

	private void restoreRecentModels(){
		// The order matters: the path is read first, the crop view is bound next, and only then is
		// the image loaded into it.
		storeRecentModels();
		showPrivacyPolicyIfNeeded();
		showUpgradeDialog();
	}
	
	private Bitmap compressImage() {
		Log.d(logTag, "compressImage() Begin");
		BitmapFactory.Options webopt = new BitmapFactory.Options();
		// This first pass reads only the image size, without allocating pixels.
		webopt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, webopt);
		
		int webHeight = webopt.outHeight;
		int webWidth = webopt.outWidth;
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float screenHeight = metrics.heightPixels;
		float screenWidth = metrics.widthPixels;
		
		float wr = (float) webWidth / webHeight, sr = screenWidth / screenHeight;

		// Images larger than the screen are fitted inside it, keeping their aspect ratio. For
		// example, 4000x3000 (ratio 1.33) on a 1080x1920 screen (0.56) takes the second branch:
		// height 3000*(1080/4000)=810 and width 1080. Images that already fit keep their size.
		if(webHeight > screenHeight || webWidth > screenWidth){			
			if (wr < sr){
				webWidth = (int) (webWidth * (screenHeight / webHeight));
				webHeight = (int) screenHeight;
			} else if (wr > sr) {
				webHeight = (int) (webHeight * (screenWidth / webWidth));
				webWidth = (int) screenWidth;
			} else {
				webHeight = (int) screenHeight;
				webWidth = (int) screenWidth;
			}
		}
		
		// Decodes a subsampled bitmap near the target size, which is then drawn onto a bitmap of
		// exactly that size.
		webopt.inSampleSize = FileUtility.calculateInSampleSize(webopt, webWidth, webHeight);
		webopt.inJustDecodeBounds = false;
		webopt.inPurgeable = true;
		webopt.inInputShareable = true;
		webopt.inTempStorage = new byte[16 * 1024];
		Bitmap decodedBitmap;
		
		try {
			decodedBitmap = BitmapFactory.decodeFile(imagePath, webopt);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			return null;
		}
		
		Bitmap scaledBitmap;
		try {
			scaledBitmap = Bitmap.createBitmap(webWidth, webHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			return null;
		}
		
		// After the real decode, outWidth and outHeight hold the decoded bitmap's size, so these
		// ratios scale it to the target about the centre.
		float ratioX = webWidth / (float) webopt.outWidth;
		float ratioY = webHeight / (float) webopt.outHeight;
		
		float middleX = webWidth / 2.0f;
		float middleY = webHeight / 2.0f;
		
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
		
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		// If decodeFile returned null, getWidth throws here, and the exception ends in
		// showUpgradeDialog's catch.
		canvas.drawBitmap(decodedBitmap, middleX - decodedBitmap.getWidth() / 2, middleY - decodedBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
		
		/** read exif orientation */
		try {
			ExifInterface exif = new ExifInterface(imagePath);

			// EXIF values 6, 3 and 8 rotate by 90, 180 and 270; any other value leaves an identity
			// matrix, and an unreadable EXIF keeps the unrotated bitmap.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			if (orientation == 6) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 3) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 8) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			try {
				scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
						scaledBitmap.getWidth(),
						scaledBitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.d(logTag, "compressImage() End");
		return scaledBitmap;
	}
	
	private void storeRecentModels(){
		Bundle	extras = getIntent().getExtras();
		if(extras != null){
			if (extras.containsKey("imagePath")) {
				imagePath = extras.getString(("imagePath"), "");
			}
		}
		// A missing or empty path cancels with no data.
		if(imagePath == null || imagePath.length() == 0){
			finishWithResult(Activity.RESULT_CANCELED, null);
		}
	}

	private Intent openGalleryPicker(){
		// Describes the original, uncropped file; without a path it returns null, and
		// finishWithResult then sends no data.
		if(imagePath != null && !imagePath.isEmpty()) {
			File file = new File(imagePath);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("imagePath", file.getAbsolutePath());
			resultIntent.putExtra("imageName", file.getName());
			resultIntent.putExtra("imageSize", file.length() + "");
			return resultIntent;
		}
		return null;
	}
	
	private void finishWithResult(int resultCode, Intent imageInfoIntent) {
		// The flag is set before finishing, and the slide-out animation is applied after finish.
		isExternalLaunch = true;
		if (imageInfoIntent != null) {
			setResult(resultCode, imageInfoIntent);
			finish();
		} else {
			setResult(resultCode);
			finish();
		}
        EngageUiUtils.slideOutToBottom(activityRef.get());
    }
	
	private void showUpgradeDialog(){
		// A fixed 10:10 ratio keeps the crop square.
		cropView.setFixedAspectRatio(true);
		cropView.setAspectRatio(10, 10);
		
		try {
			Bitmap finalImageThumb = compressImage();
			if(finalImageThumb != null)
				cropView.setImageBitmap(finalImageThumb);
			else
				finishWithResult(RESULT_OK, openGalleryPicker());
		} catch (Exception e) {
			e.printStackTrace();
			finishWithResult(RESULT_OK, openGalleryPicker());
		}
	}
	
	private File saveBitmapToFile(Bitmap final_image) {
		Log.d(logTag, "saveImage() Begin");
		File file = restoreOcState();
		// Any file with the same name is replaced, and the crop is written as a quality 90 JPEG.
		if (file.exists()) file.delete();
		try (FileOutputStream out = new FileOutputStream(file)) {
		    final_image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		    out.flush();
		    try {
		    	// The cropped bitmap is recycled once written, so the caller must not reuse it.
		    	final_image.recycle();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    Log.d(logTag, "saveImage() End");
		    return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	private void showPrivacyPolicyIfNeeded() {
		cropView = findViewById(ViewIds.CropImageView);

		findViewById(ViewIds.btnCancel).setOnClickListener(activityRef.get());
		findViewById(ViewIds.btnDone).setOnClickListener(activityRef.get());
	}

	@Override
	public void onServiceStartCompleted() {
		Log.d(logTag, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		restoreRecentModels();
		Log.d(logTag, "onServiceStartCompleted() : END ");
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == ViewIds.btnDone){
			Bitmap bitmap = cropView.getCroppedImage();
			if(bitmap != null){
				File finalImageFile = saveBitmapToFile(bitmap);
				if(finalImageFile != null){
					Intent resultIntent = new Intent();
					resultIntent.putExtra("imagePath", finalImageFile.getAbsolutePath());
					resultIntent.putExtra("imageName", finalImageFile.getName());
					resultIntent.putExtra("imageSize", finalImageFile.length() +"");
					finishWithResult(RESULT_OK, resultIntent);
				} else
					finishWithResult(RESULT_OK, openGalleryPicker());
			} else
				finishWithResult(RESULT_OK, openGalleryPicker());
			
		} else if(v.getId() == ViewIds.btnCancel){
			finishWithResult(RESULT_CANCELED, null);
		}
		
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate() BEGIN");
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_image_crop);
		// activityRef must be set before restoreRecentModels, which passes it on as context and
		// click listener.
		activityRef =  new WeakReference<>(this);
		if (PushService.running) {
			restoreRecentModels();
		}
		
		Log.d(logTag, "onCreate() End");
	}
}
