package com.dalnodex.smok;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the launcher activity as a user starts the app, prints the texts
 * of the screen it ends on (-Dsample=true: with the sample database of stubs/) and saves a PNG of that window under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void run() throws Exception
	{
		AppStart app = Boolean.getBoolean("sample") ? AppStart.startWithSample() : AppStart.start();
		Activity shown = app.mLicense != null ? app.mLicense : app.mMain;
		System.out.println("Screen: " + shown.getClass().getSimpleName());
		for (String text : AppStart.texts(shown))
			System.out.println("  " + text);
		View decor = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screenshots/" + shown.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
