/*
 * End-to-end tests that start from main and go through the real screens: the start screen, a new
 * chart, the date bar, the text screen with its explanations, comments, the case list with delete
 * and tidy, search, settings, export, registration and help. Helpers write the start date into
 * main.m_kein, reach preferences and options-menu items, press dialog buttons, and read back
 * PingYu.txt. Every test runs unregistered, so the charts use the year 1999.
 */
package My.MelteNex.JinKouJueYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/**
 * 每个功能一个测试，都从启动界面 main 开始，经过程序自己的界面和类。
 */
public class JobsTest extends AppTestBase {

	/**
	 * InputDlg starts from these values, so they must be set before the menu is touched.
	 */
	private void setDate(int y, int m, int d, int h, int min) {
		main.m_kein.date[0] = (short) y;
		main.m_kein.date[1] = (short) m;
		main.m_kein.date[2] = (short) d;
		main.m_kein.date[3] = (short) h;
		main.m_kein.date[4] = (short) min;
	}

	private Object content() {
		return ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * This is the same preferences file that main and the settings screen use.
	 */
	private SharedPreferences prefs() {
		return act.getSharedPreferences("xa_jinkoujue", Context.MODE_PRIVATE);
	}

	/**
	 * Cell 4 opens the options menu. Ids follow onCreateOptionsMenu: 1 settings, 2 export, 3
	 * register, 4 help.
	 */
	private void option(int id) {
		menu(4);
		shadowOf(act).clickMenuItem(id);
		idle();
	}

	private void pressPositive() {
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Reads at most 2000 bytes, and gives "" when the file is empty.
	 */
	private String pingYuFile() throws Exception {
		java.io.FileInputStream in = act.openFileInput("PingYu.txt");
		byte[] buf = new byte[2000];
		int n = in.read(buf);
		in.close();
		return n <= 0 ? "" : new String(buf, 0, n);
	}

	@Test
	public void startShowsChartViewUnregistered() {
		assertTrue(content() instanceof JinKouJuePic);
		Bitmap bmp = draw();
		// A pixel inside the menu bar should be grey, and the first pixel below it should have the
		// background colour.
		assertEquals(Color.rgb(128, 128, 128), bmp.getPixel(4, Global.MyMenuHei / 2));	// 菜单栏
		assertEquals(Global.BkColor, bmp.getPixel(4, Global.MyMenuHei + 10));
		assertFalse(main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC());
		assertFalse(main.m_panFlag);
	}

	@Test
	public void newChartShowsTextAndSavesRecord() {
		setDate(2024, 5, 6, 10, 30);
		// An empty name is refused and the dialog stays open, so newChart does not deliver a
		// result.
		InputDlg dlg = newChart("", "求财");
		assertFalse(dlg.isFinishing());
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(dlg, R.id.EdtName, "张三");
		type(dlg, R.id.EdtEvent, "");
		click(dlg, R.id.BtoPai);
		assertFalse(dlg.isFinishing());
		assertEquals("占问事宜不能为空", ShadowToast.getTextOfLatestToast());

		// The earlier dialog is left open; this chart goes through a fresh one.
		newChart("张三", "求财");
		assertTrue(main.m_panFlag);
		String s = text(main.m_txtShow);
		assertTrue(s, s.startsWith("求测人：张三   预测地:不详-不详\n"));
		// The year 1999 is stored in the record as well.
		assertTrue(s, s.contains("起课公历：1999年5月6日10时30分"));	// 未注册只排1999年
		assertTrue(s, s.contains("干支:己卯年  己巳月  戊午日  丁巳时。"));
		// The first stored case gets id 0 and becomes the current case.
		assertEquals(1, main.m_openData.GetRecordCount());
		assertEquals(0, main.m_selMingId);
		TDataStruct rec = new TDataStruct();
		assertTrue(main.m_openData.ReadData(0, rec));
		assertEquals("张三", String.valueOf(rec.name).trim());
		assertEquals("求财", String.valueOf(rec.event).trim());
		assertEquals(1999, rec.date[0]);

		// 检查不过又取消，m_kein 不变；年份列表末项是2200年
		menu(1);
		dlg = open(act, InputDlg.class);
		android.widget.SpinnerAdapter years = ((Spinner) dlg.findViewById(R.id.SpnY)).getAdapter();
		assertEquals("2200年", years.getItem(years.getCount() - 1));
		type(dlg, R.id.EdtName, "李四");
		type(dlg, R.id.EdtEvent, "");
		click(dlg, R.id.BtoPai);
		click(dlg, R.id.BtoCancel);
		deliver(dlg, act);
		assertEquals("张三", String.valueOf(main.m_kein.name).trim());
		assertEquals("求财", String.valueOf(main.m_kein.event).trim());
		assertEquals("不详-不详", String.valueOf(main.m_kein.diname).trim());
	}

	@Test
	public void dateBarMovesChartOneDay() {
		// 1999 is not a leap year, so one day after February 28 is March 1.
		setDate(1999, 2, 28, 12, 0);
		newChart("李四", "出行");
		draw();	// 画盘时定出日期栏的位置
		android.graphics.Rect r = main.m_jkj.g_rcDate;
		// The touch lands in the middle of the second quarter of the date bar, which moves the
		// chart one day forward.
		touch(r.width() / 4 + r.width() / 8, Global.MyMenuHei + 3 + r.centerY());
		short[] d = new short[5];
		main.m_jkj.GetGongDate(d);
		assertEquals(1999, d[0]);
		assertEquals(3, d[1]);
		assertEquals(1, d[2]);
		assertEquals(12, d[3]);
		assertTrue(text(main.m_txtShow).contains("起课公历：1999年3月1日12时0分"));
	}

	@Test
	public void textScreenButtonsAndExplanations() {
		// The text screen can be opened before any chart exists.
		menu(0);
		assertTrue(content() == main.layoutMain);
		click(act, R.id.BtoOtherExplain);
		assertEquals("请先排一个正确的金口诀盘！", ShadowToast.getTextOfLatestToast());

		newChart("王五", "问事");
		menu(0);
		click(act, R.id.BtoCopyText);
		ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(main.m_jkj.GetDecStr(), cmb.getText().toString());
		click(act, R.id.BtoOtherExplain);
		ShowDecDlg dec = open(act, ShowDecDlg.class);
		// Spinner positions 1 to 4 show the four explanations in this order.
		String[] want = { main.m_jkj.L_caiyun(), main.m_jkj.L_hunyin(), main.m_jkj.L_jibing(), main.m_jkj.L_qiuzhi() };
		for (int i = 0; i < 4; i++) {
			((Spinner) dec.findViewById(R.id.SpnYuCe)).setSelection(i + 1);
			click(dec, R.id.BtoShowDec);
			assertEquals(want[i], text(dec.findViewById(R.id.TxtShowDec)));
		}
		click(dec, R.id.BtoCloseDec);
		deliver(dec, act);
		click(act, R.id.BtoOtherExplain);
		// The last choice, 4, came back with result 105 and is sent again when the dialog reopens.
		assertEquals(4, shadowOf(act).getNextStartedActivity().getIntExtra("selItem", 0));
		click(act, R.id.BtoRetTu);
		assertTrue(content() == pic);
	}

	@Test
	public void commentSavesFileAndRecord() throws Exception {
		// The comment screen needs a valid chart.
		menu(2);
		assertEquals("请先排一个正确的金口诀盘！", ShadowToast.getTextOfLatestToast());
		newChart("赵六", "婚姻");
		menu(2);
		PingYu py = open(act, PingYu.class);
		// A new chart writes this prompt as the starting comment.
		assertEquals("写上你的评语：", text(py.findViewById(R.id.EdtPingYu)));
		type(py, R.id.EdtPingYu, "此课应验");
		click(py, R.id.BtoSave);
		assertEquals("此课应验", pingYuFile());
		TDataStruct rec = new TDataStruct();
		main.m_openData.ReadData(main.m_selMingId, rec);
		assertEquals("此课应验", String.valueOf(rec.tagText).trim());
		// A comment of 501 characters is refused, and both the record and the file keep the old
		// text.
		type(py, R.id.EdtPingYu, new String(new char[501]).replace('\0', '字'));
		click(py, R.id.BtoSave);
		assertEquals("评语字数过多，最多只允许有500个字", ShadowToast.getTextOfLatestToast());
		main.m_openData.ReadData(main.m_selMingId, rec);
		assertEquals("此课应验", String.valueOf(rec.tagText).trim());
		assertEquals("此课应验", pingYuFile());
	}

	@Test
	public void caseListLoadsDeletesAndTidies() {
		newChart("甲", "一");
		newChart("乙", "二");
		menu(3);
		DataRecordDlg dr = open(act, DataRecordDlg.class);
		ListView lst = (ListView) dr.findViewById(R.id.list);
		assertEquals(2, lst.getAdapter().getCount());
		// The list shows the newest record first; its title holds the record id.
		assertEquals(1, ((HashMap<?, ?>) lst.getAdapter().getItem(0)).get("ItemTitle"));	// 新的在前
		// Position 1 is the older record, id 0.
		lst.performItemClick(null, 1, 0);
		click(dr, R.id.BtoPaiData);
		deliver(dr, act);
		assertEquals(0, main.m_selMingId);
		assertTrue(text(main.m_txtShow).startsWith("求测人：甲"));

		menu(3);
		dr = open(act, DataRecordDlg.class);
		lst = (ListView) dr.findViewById(R.id.list);
		lst.performItemClick(null, 0, 0);
		click(dr, R.id.BtoDel);
		pressPositive();
		assertEquals(1, lst.getAdapter().getCount());
		// After deleting id 1, that record can no longer be read.
		assertFalse(main.m_openData.ReadData(1, new TDataStruct()));
		click(dr, R.id.BtoDelAll);
		assertEquals("记录数据过少，无需整理！", ShadowToast.getTextOfLatestToast());

		TDataStruct rec = new TDataStruct();
		// With 498 more records the file holds 500, one of them deleted. Tidying takes two
		// confirmations; afterwards 499 records remain, and record 0 is still the first case.
		for (int i = 0; i < 498; i++)
			main.m_openData.AddData(rec);
		menu(3);
		dr = open(act, DataRecordDlg.class);
		assertEquals(499, ((ListView) dr.findViewById(R.id.list)).getAdapter().getCount());	// 500条中已删1条
		click(dr, R.id.BtoDelAll);
		pressPositive();
		pressPositive();
		assertEquals(499, main.m_openData.GetRecordCount());
		assertTrue(main.m_openData.ReadData(0, rec));
		assertEquals("甲", String.valueOf(rec.name).trim());
	}

	@Test
	public void searchFindsCases() {
		menu(3);
		DataRecordDlg dr = open(act, DataRecordDlg.class);
		// Search on an empty store is refused.
		click(dr, R.id.BtoSearch);
		SearchDlg sd = open(dr, SearchDlg.class);
		click(sd, R.id.BtoSearchData);
		assertEquals("没有记录，无从查找。", ShadowToast.getTextOfLatestToast());

		newChart("张三", "一");
		newChart("张三丰", "二");
		newChart("李四", "三");
		// By default the name only needs to contain the text, so two of the three names match.
		type(sd, R.id.EdtNameS, "张三");	// 包含
		click(sd, R.id.BtoSearchData);
		assertEquals("共找到2条记录！", ShadowToast.getTextOfLatestToast());
		deliver(sd, dr);
		ListView lst = (ListView) dr.findViewById(R.id.list);
		assertEquals(2, lst.getAdapter().getCount());

		click(dr, R.id.BtoSearch);
		sd = open(dr, SearchDlg.class);	// 打开时保留上次的条件
		((CheckBox) sd.findViewById(R.id.ChkName)).setChecked(true);	// 完全相同
		click(sd, R.id.BtoSearchData);
		deliver(sd, dr);
		assertEquals(1, lst.getAdapter().getCount());
		// An exact match leaves only id 0.
		assertEquals(0, ((HashMap<?, ?>) lst.getAdapter().getItem(0)).get("ItemTitle"));

		click(dr, R.id.BtoSearch);
		sd = open(dr, SearchDlg.class);
		// All three charts are in 1999, so a 2000-2010 range finds nothing.
		click(sd, R.id.BtoAll);
		type(sd, R.id.EdtStartY, "2000");
		type(sd, R.id.EdtEndY, "2010");
		click(sd, R.id.BtoSearchData);
		assertEquals("没有找到符合条件的案例。", ShadowToast.getTextOfLatestToast());
		type(sd, R.id.EdtEndY, "1999");
		click(sd, R.id.BtoSearchData);
		assertEquals("结束年必须大于或等于起始年", ShadowToast.getTextOfLatestToast());
		type(sd, R.id.EdtStartY, "67336");	// 截成 short 是1800
		click(sd, R.id.BtoSearchData);
		assertEquals("年份必须在1800到2100年之间", ShadowToast.getTextOfLatestToast());
		// A number beyond int range gets the same range message.
		type(sd, R.id.EdtStartY, "99999999999");
		click(sd, R.id.BtoSearchData);
		assertEquals("年份必须在1800到2100年之间", ShadowToast.getTextOfLatestToast());
		type(sd, R.id.EdtStartY, "1999");
		click(sd, R.id.BtoSearchData);
		deliver(sd, dr);
		// 1999 to 1999 finds all three cases.
		assertEquals(3, lst.getAdapter().getCount());
	}

	@Test
	public void settingsSaveAndChangeChart() {
		option(1);
		SetDlg set = open(act, SetDlg.class);
		// 20 is below the 30-400 range.
		type(set, R.id.EdtMenuHei, "20");
		click(set, R.id.BtoSet);
		assertEquals("导航栏高度，数字在 30-400之间！！", ShadowToast.getTextOfLatestToast());
		// This clears the toast, so the next check cannot pass on the old message.
		ShadowToast.reset();
		type(set, R.id.EdtMenuHei, "99999999999");
		click(set, R.id.BtoSet);
		assertEquals("导航栏高度，数字在 30-400之间！！", ShadowToast.getTextOfLatestToast());
		// An empty height keeps the dialog open and saves nothing.
		type(set, R.id.EdtMenuHei, "");
		click(set, R.id.BtoSet);
		assertFalse(set.isFinishing());
		assertFalse(prefs().contains("idate"));

		((Spinner) set.findViewById(R.id.SpnSelDate)).setSelection(1);	// 真太阳时
		((Spinner) set.findViewById(R.id.SpnStore)).setSelection(1);
		((Spinner) set.findViewById(R.id.SpnJiang)).setSelection(1);
		((Spinner) set.findViewById(R.id.SpnFontSize)).setSelection(10);
		((Spinner) set.findViewById(R.id.SpnUiFontSize)).setSelection(3);
		type(set, R.id.EdtMenuHei, "60");
		click(set, R.id.BtoSet);
		assertTrue(set.isFinishing());
		assertEquals(1, prefs().getInt("idate", 0));
		assertEquals(1, prefs().getInt("istore", 0));
		assertEquals(1, prefs().getInt("seljiang", 0));
		// Position 10 gives a chart font of 16, and UI position 3 gives 8.
		assertEquals(16, prefs().getInt("fontsize", 0));
		assertEquals(8, prefs().getInt("uisize", 0));
		assertEquals(60, prefs().getInt("menuHei", 0));
		// The menu height takes effect at once.
		assertEquals(60, Global.MyMenuHei);

		setDate(1999, 11, 3, 12, 0);
		InputDlg in = newChart("孙七", "天气");
		android.widget.TextView y = (android.widget.TextView) ((Spinner) in.findViewById(R.id.SpnY)).getSelectedView();
		// The UI size reaches InputDlg's spinners.
		assertEquals(8f, y.getTextSize(), 0.01f);	// 界面字号用到下拉框
		String s = text(main.m_txtShow);
		// With true solar time on, the text shows both clock time and corrected time, 16 minutes
		// later at longitude 120.
		assertTrue(s, s.contains("起课公历：1999年11月3日12时0分(北京时间)。\n起课公历：1999年11月3日12时16分(真太阳时)。"));
	}

	@Test
	public void exportWritesFilesWhereStoreSays() {
		option(2);
		SelExportDlg ex = open(act, SelExportDlg.class);
		// With no export type ticked, the dialog stays open.
		click(ex, R.id.buttonOkExport);
		assertEquals("没有选择导出类型！", ShadowToast.getTextOfLatestToast());
		assertFalse(ex.isFinishing());

		setDate(1999, 1, 2, 3, 4);
		newChart("周八", "考学");
		// Drawn first, because the picture export compresses m_jkj.m_scBitmap.
		draw();
		option(2);
		ex = open(act, SelExportDlg.class);
		((CheckBox) ex.findViewById(R.id.checkTxt)).setChecked(true);
		((CheckBox) ex.findViewById(R.id.checkPic)).setChecked(true);
		click(ex, R.id.buttonOkExport);
		deliver(ex, act);
		File dir = act.getExternalFilesDir(null);
		// The file name is the name plus 199901020304, taken from the chart date 1999-01-02 03:04.
		assertTrue(new File(dir, "周八199901020304.txt").length() > 0);
		assertTrue(new File(dir, "周八199901020304.png").length() > 0);

		// istore 1 switches export to the internal files directory.
		prefs().edit().putInt("istore", 1).commit();
		option(2);
		ex = open(act, SelExportDlg.class);
		((CheckBox) ex.findViewById(R.id.checkPic)).setChecked(false);
		click(ex, R.id.buttonOkExport);
		deliver(ex, act);
		assertTrue(new File(act.getFilesDir(), "周八199901020304.txt").exists());
		// Only the ticked text file is written there.
		assertFalse(new File(act.getFilesDir(), "周八199901020304.png").exists());
	}

	@Test
	public void registrationRefusesBadCode() {
		option(3);
		SoftRegDlg reg = open(act, SoftRegDlg.class);
		assertEquals(main.m_chkSoft.Fsoftsn, text(reg.findViewById(R.id.EdtSerNum)));
		// The help text mentions the 15-digit code length.
		assertTrue(text(reg.findViewById(R.id.TxtSoftReg)).contains("15"));
		// Too short a code is refused, and so is a code containing letters.
		type(reg, R.id.EdtRegNum, "12345");
		click(reg, R.id.BtoRegOk);
		assertEquals("请输入注册号。", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.EdtRegNum, "1234567890abcde");
		click(reg, R.id.BtoRegOk);
		assertEquals("请输入数字。", ShadowToast.getTextOfLatestToast());
		// A well-formed but wrong code returns result 104 with reg false, and no registration file
		// is written.
		type(reg, R.id.EdtRegNum, "123456789012345");
		click(reg, R.id.BtoRegOk);
		assertEquals(104, shadowOf(reg).getResultCode());
		assertFalse(shadowOf(reg).getResultIntent().getBooleanExtra("reg", true));
		deliver(reg, act);
		assertEquals("注册码错误，注册失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(act.getFilesDir(), "jkjreg.dat").exists());
	}

	@Test
	public void helpShowsText() {
		option(4);
		SoftHelpDlg help = open(act, SoftHelpDlg.class);
		// The help screen text mentions the 分析 menu.
		assertTrue(text(help.findViewById(R.id.TxtHelp)).contains("分析"));
	}
}
