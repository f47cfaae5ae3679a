/*
 * Opens InputDlg after setting main.m_kein.diFen and checks that the region-branch spinner maps
 * positions to branches in both directions. On load it selects the right item, and when the chart
 * is run it writes the branch of the chosen item back.
 */
package My.MelteNex.JinKouJueYi;

import static org.junit.Assert.*;

import android.widget.Spinner;

import org.junit.Test;

/**
 * InputDlg 的地分下拉框：第 p 项显示 Dizhi[(p+1)%12]，与 main.m_kein.diFen 双向对应。
 */
public class DiFenTest extends AppTestBase {
	private InputDlg openInput(int diFen) {
		// Set before the dialog opens, because the dialog reads m_kein when it loads.
		main.m_kein.diFen = (byte) diFen;
		menu(1);
		return open(act, InputDlg.class);
	}

	private void assertShown(InputDlg dlg, int pos, int diFen) {
		Spinner sp = (Spinner) dlg.findViewById(R.id.SpnDiFen);
		assertEquals(pos, sp.getSelectedItemPosition());
		// The displayed text is the branch and the animal joined by a comma, taken from Global's
		// tables.
		assertEquals(Global.Dizhi[diFen] + "," + Global.Sx[diFen], text(sp.getSelectedView()));
	}

	@Test
	public void loadSelectsPositionOfDiFen() {
		assertShown(openInput(0), 11, 0);	// 亥,猪 在末项
		assertShown(openInput(1), 0, 1);	// 子,鼠 在首项
	}

	@Test
	public void paiSavesDiFenOfPosition() {
		InputDlg dlg = openInput(1);
		((Spinner) dlg.findViewById(R.id.SpnDiFen)).setSelection(11);
		type(dlg, R.id.EdtName, "张三");
		type(dlg, R.id.EdtEvent, "求财");
		click(dlg, R.id.BtoPai);
		assertTrue(dlg.isFinishing());
		assertEquals(0, main.m_kein.diFen);
	}
}
