/*
 * Test base that starts main the way a fresh launch would, then draws the chart once so the view
 * size and menu height are fixed. The helpers drive the app as a user would: touching menu cells
 * on the chart view, opening the activity main just started, typing and clicking in it, and
 * feeding its result back with idle() after each step so queued work runs. newChart strings these
 * together for the common "new chart" path.
 */
package My.MelteNex.JinKouJueYi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * 测试的共用部分：像 StartApp 一样启动 main（不给 Wi-Fi 权限，即未注册），
 * 画一次盘面以定尺寸，并提供点菜单、打开对话框、送回结果等操作。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected main act;
	protected JinKouJuePic pic;

	@Before
	public void startApp() {
		Context app = RuntimeEnvironment.getApplication();
		// Denying this permission leaves the registration check failing, as JobsTest asserts.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setAccessWifiStatePermission(false);
		JinKouJuePic.m_calSize = true;	// 每个测试像新进程一样按屏幕换算尺寸
		act = Robolectric.buildActivity(main.class).setup().get();
		// The content view's first child is the chart view that main passed to setContentView.
		pic = (JinKouJuePic) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		draw();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Bitmap draw() {
		// The bitmap takes the laid-out size of the view.
		Bitmap bmp = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
		pic.draw(new Canvas(bmp));
		return bmp;
	}

	protected void touch(float x, float y) {
		// Only a down event is sent; the chart view acts on it alone.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		pic.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	// 点菜单栏的第 i 格：0分析 1新建 2评语 3案例 4菜单
	protected void menu(int i) {
		// The menu bar is split into five equal cells, and the touch lands in the middle of cell
		// i. For example, at width 480, cell 1 is x=96+48=144, y=half the bar height.
		touch(pic.getWidth() / 5 * i + pic.getWidth() / 10, Global.MyMenuHei / 2);
	}

	// 打开 from 最近启动的界面
	protected <T extends Activity> T open(Activity from, Class<T> cls) {
		// This asserts that the next started activity is the expected class before building it
		// with the same intent.
		Intent iet = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), iet.getComponent().getClassName());
		T dlg = Robolectric.buildActivity(cls, iet).setup().get();
		idle();
		return dlg;
	}

	// 把对话框的返回结果送回 to
	protected void deliver(Activity dlg, Activity to) {
		ShadowActivity s = shadowOf(dlg);
		org.junit.Assert.assertTrue(dlg.isFinishing());
		// The result travels back with the dialog's starting intent, while main dispatches on the
		// result code.
		shadowOf(to).receiveResult(dlg.getIntent(), s.getResultCode(), s.getResultIntent());
		idle();
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	// 新建一个盘：新建 → InputDlg → 排盘 → 送回 main
	protected InputDlg newChart(String name, String event) {
		menu(1);
		InputDlg dlg = open(act, InputDlg.class);
		type(dlg, R.id.EdtName, name);
		type(dlg, R.id.EdtEvent, event);
		click(dlg, R.id.BtoPai);
		// Results are delivered only when the dialog closed itself, that is when its checks
		// passed. A rejected input leaves the dialog open for the test to inspect.
		if (dlg.isFinishing())
			deliver(dlg, act);
		return dlg;
	}

	protected String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}
}
