package com.dalnodex.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stands in for the device's camera app: answers an ACTION_IMAGE_CAPTURE intent as a camera does,
 * writing a JPEG "taken" picture through the content URI the intent hands over in EXTRA_OUTPUT
 * (the app's FileProvider), and gives back RESULT_OK.
 */
public class CameraApp
{
	/** Takes the picture the intent asks for; returns the result code for the caller. */
	public static int capture(Context context, Intent intent) throws IOException
	{
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()))
			return Activity.RESULT_CANCELED;
		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output == null || (intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == 0)
			return Activity.RESULT_CANCELED;
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.rgb(120, 170, 220));
		Paint paint = new Paint();
		paint.setColor(Color.rgb(90, 60, 40));
		canvas.drawRect(100, 80, 220, 240, paint);
		try (OutputStream out = context.getContentResolver().openOutputStream(output))
		{
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Activity.RESULT_OK;
	}
}
