/*
 * Starts the main activity under Robolectric with native graphics, draws its window into a bitmap,
 * saves it as target/start.png and prints the absolute path.
 */
package My.MelteNex.JinKouJueYi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动程序：mvn -q test -Dtest=StartApp。在 Robolectric 中建立并显示 main，
 * 把窗口画到 target/start.png 并打印其路径。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// Wi-Fi state permission is denied in the shadow WifiManager before the activity is built,
		// so setup runs without it.
		ShadowWifiManager wifi = Shadows.shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE));
		wifi.setAccessWifiStatePermission(false);
		// setup drives the activity through create, start and resume, so the decor view is laid
		// out; createBitmap throws if width or height is zero.
		main act = Robolectric.buildActivity(main.class).setup().get();
		View root = act.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The path is relative to the working directory.
		File f = new File("target/start.png");
		FileOutputStream fos = new FileOutputStream(f);
		// PNG is lossless, so the quality value of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println(f.getAbsolutePath());
	}
}
