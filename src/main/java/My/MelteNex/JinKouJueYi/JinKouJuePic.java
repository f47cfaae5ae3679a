/*
 * Draws a five-cell menu bar along the top and, below it, either a centred picture with a slogan
 * or the chart that main.m_jkj paints once main.m_panFlag is set. Sizes come from the view's own
 * width and height and are shared through Global and main.m_jkj. Touches in the bar open the
 * matching screen, and a touch in the chart's date box goes to ChangePaiPan, which shifts the
 * date, reruns the chart and resets the saved comment.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;

public class JinKouJuePic extends View {
	private Context m_context;

	/**
	 * Drawn in this order, so a cell's index is the menu id handled in onTouchEvent.
	 */
	private static final String[] MyMenuName = { "分析", "新建", "评语", "案例", "菜单" };
	/**
	 * Static, so the scaled sizes in onDraw are worked out once per process, not once per view.
	 */
	public static boolean m_calSize = true;
	private int m_hei; // 控件的宽度和高度
	private int m_wid;
	float m_x, m_y; // 点下的位置
	private int m_iFont, m_iFontBk; // 菜单字体大小
	/**
	 * Set after GetMyMenuFont runs, so the font search happens only on the first draw.
	 */
	private boolean m_bFont;
	private Bitmap m_bkBmp; // 屏幕背景图
	private Rect m_bkRect = new Rect();

	/**
	 * -1 means the last touch was outside the menu bar; 0 to 4 pick a cell.
	 */
	public int m_menuId = -1; // 菜单ID
	private MYiDateEx m_yi = new MYiDateEx();

	/**
	 * Cleared the first time a chart is drawn and never set again here.
	 */
	private boolean m_bBack; // 背景是否显示

	public JinKouJuePic(Context context) {

		super(context);
		m_context = context;
		
		m_bFont=false;
		m_iFont = 18;
		BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.yi);
		m_bkBmp = bmpDraw.getBitmap();
		m_bkRect.left = 1;
		m_bkRect.right = m_bkBmp.getWidth();
		m_bkRect.top = 1;
		m_bkRect.bottom = m_bkBmp.getHeight();
		m_bBack = true;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	
	
	/**
	 * Grows the size from 1 until the sample is as wide as one cell or its height plus 6 reaches
	 * Global.MyMenuHei, then backs off one: if 20 is the first size to fail, m_iFont ends at 19.
	 * Needs Global.MyMenuHei, which onDraw sets first.
	 */
	private void GetMyMenuFont(Canvas canvas, Paint paint) {
		String stmp;
		Rect rc = new Rect();
		int wid;

		stmp = "中国家";
		wid = m_wid / 5;
		m_iFont = 1;
		while (true) {
			paint.setTextSize(m_iFont);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() < wid && (rc.height() + 6) < Global.MyMenuHei)
				++m_iFont;
			else
				break;
		}
		--m_iFont;

		// The sample carries extra characters at both ends, so this size, the first to reach the
		// full width, still leaves margin around the shorter slogan.
		stmp = "国家探索人生命运　弘扬易学文化国家";
		wid = m_wid;
		m_iFontBk = 1;
		while (true) {
			paint.setTextSize(m_iFontBk);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() < wid)
				++m_iFontBk;
			else
				break;
		}
		m_bFont=true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		Rect rc = new Rect();
		RectF rcF = new RectF();

		m_wid = getWidth();
		m_hei = getHeight();
		main.m_jkj.m_scrWid = m_wid;
		main.m_jkj.m_scrHei = m_hei;
		// Scales against a 480 by 725 reference: a view 960 wide gives fWid 2 and a default font
		// of 46. A saved menuHei preference overrides the scaled menu height.
		if (m_calSize) {
			SharedPreferences set = m_context.getSharedPreferences("xa_jinkoujue", Activity.MODE_PRIVATE);
			float fWid = (float) ((m_wid * 1.0) / 480);
			float fHei = (float) ((m_hei * 1.0) / 725);
			Global.G_DefFontSize = (int) (23 * fWid);
			Global.G_DefMenuHei = (int) (50 * fHei);
			Global.MyMenuHei = set.getInt("menuHei", Global.G_DefMenuHei);
			Global.BkColor = Color.rgb(192, 192, 192);
			m_calSize = false;
		}

		// 填充背景
		paint.setAntiAlias(true);
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

		// 显示菜单
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(128, 128, 128));
		canvas.drawRect(0, 0, m_wid, Global.MyMenuHei, paint);
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(font);
		paint.setColor(Color.WHITE);
		
		if(!m_bFont)
			GetMyMenuFont(canvas, paint);
		paint.setTextSize(m_iFont);
		int x1, y1, y2;
		y2 = Global.MyMenuHei;
		for (int i = 0; i < 5; ++i) {
			x1 = i * (m_wid / 5);
			y1 = 0;
			rcF.left = x1;
			rcF.top = y1;
			rcF.right = x1 + (m_wid / 5);
			rcF.bottom = y2;
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(rcF, (m_wid / 5) / 6, (m_wid / 5) / 6, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			String stmp = MyMenuName[i];
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			x1 = i * (m_wid / 5) + ((m_wid / 5) - rc.width()) / 2;
			// drawText takes the baseline, so adding the text height to the top margin centres it:
			// a bar 50 high with text 20 high gives a baseline at 35.
			y1 = (Global.MyMenuHei - rc.height()) / 2 + rc.height();
			canvas.drawText(MyMenuName[i], x1, y1, paint);
		}

		// 显示背景图片
		if (m_bBack) {
			Rect rcTmp = new Rect();
			paint.setTextSize(m_iFontBk);
			paint.setColor(Color.RED);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			String stmp = "探索人生命运　弘扬易学文化";
			paint.getTextBounds(stmp, 0, stmp.length(), rc);

			// The picture is a centred square a quarter of the view width, with the slogan 10
			// pixels below it.
			int w = m_wid / 4;
			rcTmp.left = (m_wid - w) / 2;
			rcTmp.right = rcTmp.left + w;
			rcTmp.top = (m_hei - w) / 2;
			rcTmp.bottom = rcTmp.top + w;
			canvas.drawBitmap(m_bkBmp, m_bkRect, rcTmp, paint);
			x1 = (m_wid - rc.width()) / 2;
			y1 = rcTmp.bottom + 10;
			canvas.drawText(stmp, x1, y1 + rc.height(), paint);
		}

		// 显示金口诀的排盘
		if (main.m_jkj != null && main.m_panFlag) {
			main.m_jkj.Draw_Pan_Shi(canvas, paint, m_wid, m_hei);
			m_bBack = false;
			this.invalidate();
		}
	}// end onDraw()

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		m_x = x;
		m_y = y;
		// Each cell is a fifth of the width: x 250 on a 480-wide view gives 250 / 96, id 2. Ids
		// outside 0 to 4 fall to default.
		if (m_y < 0 || m_y > Global.MyMenuHei)
			m_menuId = -1;
		else
			m_menuId = (int) (m_x / (m_wid / 5));
		this.invalidate();

		switch (m_menuId) {
		case 0: // 返回
			((Activity) m_context).setContentView(main.layoutMain);
			break;

		case 1: // 新建
			Intent iet0 = new Intent(m_context, InputDlg.class);
			Bundle bud = new Bundle();
			bud.putInt("className", main.m_iClass);
			iet0.putExtras(bud);
			((Activity) m_context).startActivityForResult(iet0, 100);
			break;

		case 2: // 评语
			if (main.m_panFlag) {
				Intent iet1 = new Intent(m_context, PingYu.class);
				iet1.putExtra("mingId", main.m_selMingId);
				m_context.startActivity(iet1);
			} else {
				Toast.makeText(m_context, "请先排一个正确的金口诀盘！", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case 3: // 案例
			Intent iet2 = new Intent(m_context, DataRecordDlg.class);
			((Activity) m_context).startActivityForResult(iet2, 101);
			break;

		case 4:
			((Activity) m_context).openOptionsMenu();
			break;

		default:
			break;
		}

		// 按日期来改变排盘
		if (main.m_jkj != null && main.m_panFlag) {
			// The date box is measured from 3 pixels below the menu bar, so the touch y is shifted
			// into that space before the test.
			y = m_y - Global.MyMenuHei - 3;
			if (m_x > main.m_jkj.g_rcDate.left
					&& m_x < main.m_jkj.g_rcDate.right
					&& y > main.m_jkj.g_rcDate.top
					&& y < main.m_jkj.g_rcDate.bottom) {
				// The date box is split into four equal quarters, counted from its left edge.
				int iSel = (int) ((m_x - main.m_jkj.g_rcDate.left) / (main.m_jkj.g_rcDate.width() / 4));
				iSel = iSel % 4;
				ChangePaiPan(iSel);
			}
		}

		return super.onTouchEvent(event);
	}

	// 按日期来改变排盘
	private void ChangePaiPan(int iSel) {
		// Even iSel steps back and odd steps forward; 0 or 1 moves the Julian value by a whole
		// unit, 2 or 3 by a twelfth, so iSel 2 subtracts 1/12.
		int iFlag;
		short[] iDate = new short[5];

		if (iSel % 2 == 0)
			iFlag = -1;
		else
			iFlag = 1;
		main.m_jkj.GetGongDate(iDate);
		double dtmp = m_yi.Cal2Julian(iDate);
		if (iSel > 1)
			dtmp += ((double) 1 / 12) * iFlag;
		else
			dtmp += (1 * iFlag);
		dtmp += ((double) 1 / 24 / 60 / 6); // 10 秒
		m_yi.Julian2Cal(dtmp, iDate);

		// Dates outside 1900 to 2200 are dropped and the chart stays as it was.
		if (iDate[0] < 1900 || iDate[0] > 2200)
			return;
		for (int i = 0; i < 5; ++i)
			main.m_kein.date[i] = iDate[i];
		main.m_kein.nlorgl = false;
		main.m_kein.nlrun = false;
		// If any of the three checks fails, the year becomes 1999 before the chart runs.
		if (!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB()
				|| !main.m_chkSoft.ChkNumC()) // 加入不用检测日期
		{
			main.m_kein.date[0] = 1999;
		}

		// Cleared first so a failed run leaves no chart marked valid, and the comment menu then
		// shows its toast.
		main.m_panFlag = false;
		if (!(main.m_jkj.Jkj_Run(main.m_kein))) {
			Toast.makeText(m_context, main.m_jkj.m_errMsg, Toast.LENGTH_LONG)
					.show();
			return;
		}
		main.m_panFlag = true;

		main.m_txtShow.setText(main.m_jkj.GetDecStr());
		this.invalidate();
		
		// A new chart drops the selected record and overwrites PingYu.txt with the prompt text;
		// write errors are ignored.
		main.m_text.isText=0;
		main.m_selMingId=-1;
		try {
			FileOutputStream fos = m_context.openFileOutput("PingYu.txt",
					Activity.MODE_PRIVATE);
			fos.write("写上你的评语：".getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
		}
	}

}
