/*
 * Lets the user pick export types, stored as bits of main.m_iExport: bit 0 for the text box and
 * bit 1 for the picture box. It returns result code 200 once at least one type is chosen.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class SelExportDlg extends Activity implements View.OnClickListener
{
	private CheckBox ChkTxt;
	private CheckBox ChkPic;
	private Button BtoOk;
	private Button BtoCancel;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.selexport);
		ChkTxt = (CheckBox) super.findViewById(R.id.checkTxt);
		ChkPic = (CheckBox) super.findViewById(R.id.checkPic);
		BtoOk = (Button) super.findViewById(R.id.buttonOkExport);
		BtoCancel = (Button) super.findViewById(R.id.buttonCancelExport);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		// A stored 3 checks both boxes; a stored 2 checks only the picture box.
		ChkTxt.setChecked((main.m_iExport & 0x1)==1);
		ChkPic.setChecked(((main.m_iExport >> 1) & 0x1)==1);
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoCancel)
		{
			finish();
		}
		if (v == BtoOk)
		{
			int t1 = ChkTxt.isChecked() ? 0x1 : 0;
			int t2 = ChkPic.isChecked() ? 0x1 : 0;
			// Both boxes checked gives (1<<1)|1 = 3; neither checked gives 0, which is rejected
			// with a toast and keeps the dialog open.
			main.m_iExport = (t2 << 1) | t1;
			if (main.m_iExport == 0)
			{
				Toast.makeText(this, "没有选择导出类型！", Toast.LENGTH_LONG).show();
			}else{
				BtoOk.setEnabled(false);
				setResult(200);
				finish();
				BtoOk.setEnabled(true);
			}

		}

	}
	
	private void UiSetTextSize() {
		SharedPreferences set = getSharedPreferences("xa_jinkoujue",
				MODE_PRIVATE);
		// 5 is the default UI size, so the layout sizes are kept.
		int i = set.getInt("uisize", 5);
		if (i != 5) {	
		   ChkTxt.setTextSize(i);
		   ChkPic.setTextSize(i);
		   BtoOk.setTextSize(i);
		   BtoCancel.setTextSize(i);
		}
	}

}
