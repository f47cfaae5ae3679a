/*
 * Launch activity. It shows the chart view and builds the static state other screens reach through
 * this class: the chart engine, the input record, the record store and the registration check. It
 * then turns each dialog's result code into an action. "New" and "case" results fill m_kein, run
 * the chart through PaiPan, store or reselect a record and rewrite PingYu.txt. The text screen
 * layoutMain is inflated once and swapped in with setContentView. Export and the text size read
 * the xa_jinkoujue preferences.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 启动界面：显示金口诀盘（JinKouJuePic），建立各界面共用的数据，并处理各对话框的返回结果。
 */
public class main extends Activity implements View.OnClickListener {
	/**
	 * These statics outlive any one screen; onCreate recreates or resets only m_jkj, m_panFlag,
	 * m_selMingId and the date in m_kein.
	 */
	public static CJinKouJueMp m_jkj;		// 金口诀排盘
	public static boolean m_panFlag = false;	// 是否已排出正确的盘
	public static View layoutMain;			// 文本界面
	public static TextView m_txtShow;		// 文本界面的分析文字
	public static TKlInfo m_kein = new TKlInfo();	// 起课信息
	public static int m_iClass = 0;			// 占问类别
	/**
	 * -1 means no record is current; AddData or a loaded case sets it.
	 */
	public static int m_selMingId = -1;		// 当前案例在记录文件中的编号
	public static CSoftReg m_chkSoft = new CSoftReg();
	public static MDataBase m_openData = new MDataBase();
	public static TTextEdit m_text = new TTextEdit();
	/**
	 * Example: 3 exports both the text and the picture, and Export writes nothing when it is 0.
	 */
	public static int m_iExport = 0;		// bit0:文本 bit1:图片

	private JinKouJuePic m_pic;
	private Button BtoRetTu, BtoCopyText, BtoOtherExplain;
	/**
	 * Sent to ShowDecDlg and read back from result 105, so the explanation screen reopens on the
	 * last choice.
	 */
	private int m_selItem = 0;			// ShowDecDlg 上次选择的项目

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The chart view is created and shown before m_jkj exists; it must not need the engine
		// until it first draws.
		m_pic = new JinKouJuePic(this);
		setContentView(m_pic);

		m_jkj = new CJinKouJueMp(this);
		m_panFlag = false;
		m_selMingId = -1;
		// 起课时间初始为现在
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added; date holds year, month, day, hour and
		// minute.
		m_kein.date[0] = (short) c.get(Calendar.YEAR);
		m_kein.date[1] = (short) (c.get(Calendar.MONTH) + 1);
		m_kein.date[2] = (short) c.get(Calendar.DAY_OF_MONTH);
		m_kein.date[3] = (short) c.get(Calendar.HOUR_OF_DAY);
		m_kein.date[4] = (short) c.get(Calendar.MINUTE);

		String path = getFilesDir().getAbsolutePath() + "/";
		// The record store and the registration file both live in the app's private files
		// directory.
		m_openData.Create(path, (byte) 0);
		m_chkSoft.m_context = this;
		m_chkSoft.Create(path + "jkjreg.dat");

		// The text screen is built here but not shown. onClick and the chart view switch between
		// it and m_pic.
		layoutMain = getLayoutInflater().inflate(R.layout.main, null);
		m_txtShow = (TextView) layoutMain.findViewById(R.id.TxtShowDecText);
		BtoRetTu = (Button) layoutMain.findViewById(R.id.BtoRetTu);
		BtoCopyText = (Button) layoutMain.findViewById(R.id.BtoCopyText);
		BtoOtherExplain = (Button) layoutMain.findViewById(R.id.BtoOtherExplain);
		BtoRetTu.setOnClickListener(this);
		BtoCopyText.setOnClickListener(this);
		BtoOtherExplain.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiSetTextSize();
	}

	@Override
	public void onClick(View v) {
		// Returning to the chart reuses the same m_pic, so its state is kept.
		if (v == BtoRetTu)
			setContentView(m_pic);
		if (v == BtoCopyText) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(m_txtShow.getText().toString());
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
		}
		if (v == BtoOtherExplain) {
			// Without a valid chart there is nothing to explain, so the dialog is not opened.
			if (!m_panFlag) {
				Toast.makeText(this, "请先排一个正确的金口诀盘！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent iet = new Intent(this, ShowDecDlg.class);
			iet.putExtra("selItem", m_selItem);
			startActivityForResult(iet, 105);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "设置");
		menu.add(0, 2, 1, "导出");
		menu.add(0, 3, 2, "注册");
		menu.add(0, 4, 3, "帮助");
		menu.add(0, 5, 4, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, SetDlg.class));
			break;
		case 2:
			startActivityForResult(new Intent(this, SelExportDlg.class), 200);
			break;
		case 3:
			Intent iet = new Intent(this, SoftRegDlg.class);
			iet.putExtra("reg", IsReg());
			startActivityForResult(iet, 104);
			break;
		case 4:
			startActivity(new Intent(this, SoftHelpDlg.class));
			break;
		case 5:
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TDataStruct rec = new TDataStruct();
		// Dispatch uses the code each dialog returns, not the request code.
		switch (resultCode) {
		case 100: // 新建：排盘并存为新案例
			// New chart: the chart runs first, and only a successful run is stored. Because PaiPan
			// may already have forced the year to 1999, the record saves that year.
			m_iClass = data.getExtras().getInt("className");
			if (!PaiPan())
				return;
			// A single loop copies the fixed-length arrays. Each i < n guard stops at the length
			// the loop copies: diname 31, event 21, className 7, name 6, date 5.
			for (int i = 0; i < 31; i++) {
				rec.diname[i] = m_kein.diname[i];
				if (i < 21) rec.event[i] = m_kein.event[i];
				if (i < 7) rec.className[i] = m_kein.className[i];
				if (i < 6) rec.name[i] = m_kein.name[i];
				if (i < 5) rec.date[i] = m_kein.date[i];
			}
			rec.nlorgl = m_kein.nlorgl;
			rec.nlrun = m_kein.nlrun;
			rec.sheng = m_kein.sheng;
			rec.shi = m_kein.shi;
			rec.jingdu = m_kein.jingdu;
			rec.weidu = m_kein.weidu;
			rec.tagL1 = m_kein.diFen;	// 记录没有地分、阴阳、月将的字段，借用标签和时区
			rec.tagL2 = m_kein.yinYang;
			rec.shiqu = m_kein.selJiang;
			// The id AddData returns becomes the current case; the first record gets 0, as
			// JobsTest checks.
			m_selMingId = m_openData.AddData(rec);
			m_text.isText = 0;
			// Each new case starts with this prompt text in PingYu.txt.
			WritePingYu("写上你的评语：");
			break;
		case 101: // 案例：读出记录并排盘
			// The case list returns the record id under an empty key. A failed read leaves m_kein
			// and the current chart unchanged.
			int id = data.getIntExtra("", -1);
			if (!m_openData.ReadData(id, rec))
				return;
			for (int i = 0; i < 31; i++) {
				m_kein.diname[i] = rec.diname[i];
				if (i < 21) m_kein.event[i] = rec.event[i];
				if (i < 7) m_kein.className[i] = rec.className[i];
				if (i < 6) m_kein.name[i] = rec.name[i];
				if (i < 5) m_kein.date[i] = rec.date[i];
			}
			m_kein.nlorgl = rec.nlorgl;
			m_kein.nlrun = rec.nlrun;
			m_kein.sheng = rec.sheng;
			m_kein.shi = rec.shi;
			m_kein.jingdu = rec.jingdu;
			m_kein.weidu = rec.weidu;
			// These are the reverse of the borrowed tag and time-zone fields used at save time.
			m_kein.diFen = (byte) rec.tagL1;
			m_kein.yinYang = (byte) rec.tagL2;
			m_kein.selJiang = (byte) rec.shiqu;
			if (!PaiPan())
				return;
			// The current id changes only after the chart succeeds, so a failed load keeps the
			// previous case current.
			m_selMingId = id;
			WritePingYu(String.valueOf(rec.tagText).trim());
			break;
		case 105:
			m_selItem = data.getIntExtra("selItem", 0);
			break;
		case 104:
			if (data.getBooleanExtra("reg", false))
				Toast.makeText(this, "注册成功，谢谢！", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, "注册码错误，注册失败！", Toast.LENGTH_LONG).show();
			break;
		case 200:
			Export();
			break;
		}
	}

	private boolean IsReg() {
		// All three checks must pass for the app to count as registered.
		return m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC();
	}

	// 按 m_kein 排盘，同 JinKouJuePic.ChangePaiPan
	private boolean PaiPan() {
		if (!IsReg())	// 未注册只能排1999年的盘
			m_kein.date[0] = 1999;
		// The flag is cleared before the run, so a failed run leaves no chart marked as valid. A
		// successful run refreshes both the text screen and the chart view.
		m_panFlag = false;
		if (!m_jkj.Jkj_Run(m_kein)) {
			Toast.makeText(this, m_jkj.m_errMsg, Toast.LENGTH_LONG).show();
			return false;
		}
		m_panFlag = true;
		m_txtShow.setText(m_jkj.GetDecStr());
		m_pic.invalidate();
		return true;
	}

	/**
	 * Write errors are swallowed, so the app carries on without the comment file.
	 */
	private void WritePingYu(String stmp) {
		try {
			FileOutputStream fos = openFileOutput("PingYu.txt", MODE_PRIVATE);
			fos.write(stmp.getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}

	// 导出文本和图片，文件名为姓名加起课时间
	private void Export() {
		if (!m_panFlag) {
			Toast.makeText(this, "请先排一个正确的金口诀盘！", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences set = getSharedPreferences("xa_jinkoujue", MODE_PRIVATE);
		// istore 0 (the default) picks the external app files directory; any other value picks the
		// internal one.
		File dir = set.getInt("istore", 0) == 0 ? getExternalFilesDir(null) : getFilesDir();
		short[] d = new short[5];
		m_jkj.GetGongDate(d);
		// The file name is the trimmed name plus a 12-digit date. For example, 1999-1-2 3:04 gives
		// ...199901020304.
		String name = String.valueOf(m_kein.name).trim()
				+ String.format("%04d%02d%02d%02d%02d", d[0], d[1], d[2], d[3], d[4]);
		String stmp = "已导出:";
		try {
			// Bit 0 writes the analysis text as UTF-8, and bit 1 writes the chart bitmap as a PNG.
			if ((m_iExport & 1) != 0) {
				File f = new File(dir, name + ".txt");
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(m_jkj.GetDecStr().getBytes("UTF-8"));
				fos.close();
				stmp += "\n" + f.getAbsolutePath();
			}
			if ((m_iExport & 2) != 0) {
				File f = new File(dir, name + ".png");
				FileOutputStream fos = new FileOutputStream(f);
				m_jkj.m_scBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				stmp += "\n" + f.getAbsolutePath();
			}
		} catch (Exception e) {
			// Any failure replaces the whole message, including paths already written.
			stmp = "导出失败！";
		}
		Toast.makeText(this, stmp, Toast.LENGTH_LONG).show();
	}

	// 设置界面字号
	private void UiSetTextSize() {
		SharedPreferences set = getSharedPreferences("xa_jinkoujue", MODE_PRIVATE);
		// 5 is the default and means the layout sizes are kept; any other value is applied to the
		// three buttons and the text.
		int size = set.getInt("uisize", 5);
		if (size != 5) {
			BtoRetTu.setTextSize(size);
			BtoCopyText.setTextSize(size);
			BtoOtherExplain.setTextSize(size);
			m_txtShow.setTextSize(size);
		}
	}
}
