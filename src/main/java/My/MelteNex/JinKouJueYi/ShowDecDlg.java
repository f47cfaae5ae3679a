/*
 * Shows one analysis text from main.m_jkj, chosen with a spinner and refreshed when the selection
 * changes or the show button is pressed; the text can be copied to the clipboard. The starting
 * entry comes from the "selItem" extra, and the current entry is sent back with result code 105 on
 * close so the caller can reopen on the same one. UiSetTextSize runs before the spinner adapter is
 * built because the adapter copies m_iTextSize.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ShowDecDlg extends  Activity implements View.OnClickListener {

	private Spinner SpnYuCe;
	private Button BtoShow;
	private Button BtoClose;
	private Button BtoCopy;
	private TextView TxtShowDec;
	
	private int m_iTextSize = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdec);

		SpnYuCe = (Spinner)super.findViewById(R.id.SpnYuCe);
		BtoShow = (Button)super.findViewById(R.id.BtoShowDec);
		BtoClose = (Button)super.findViewById(R.id.BtoCloseDec);
		BtoCopy = (Button)super.findViewById(R.id.BtoCopyDecText);
		TxtShowDec = (TextView)super.findViewById(R.id.TxtShowDec);
		BtoShow.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoCopy.setOnClickListener(this);
		
		 UiSetTextSize();
		 // Positions must match the cases in ShowDecText: 0 reads the stored Fmsgout text, and 1
		 // to 4 each call one L_ method.
		 String[] sCe = {"课盘分析","财运","婚姻","疾病","求职"};
		 MySpinnerAdapter  aCe = new MySpinnerAdapter (this,android.R.layout.simple_spinner_item,sCe);
		 aCe.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
		 aCe.g_iTextSize = m_iTextSize;
		 SpnYuCe.setAdapter(aCe);
		 // The text for the restored entry is shown right away, before the selection listener is
		 // attached.
		 SpnYuCe.setSelection(getIntent().getIntExtra("selItem", 0));
		 //显示结果
		 ShowDecText();
		 
		 SpnYuCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position >=0) {
					ShowDecText();
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
	
				
			}
			 
		  });

		 
		return;

	}

	@Override
	public void onClick(View v) {
		if(v == BtoClose) {
			Intent iet = getIntent();
			// The current spinner position goes back so the next launch can start on the same
			// entry.
			iet.putExtra("selItem", SpnYuCe.getSelectedItemPosition());
			setResult(105,iet);
			finish();
			return;
		}
		if(v == BtoShow) {
			ShowDecText();
			return;
		}
		if(v == BtoCopy) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			// Copies the text as currently shown rather than generating it again.
			cmb.setText(TxtShowDec.getText().toString());
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
		}

	}

	 private void ShowDecText() 
	    {
		   String stmp = null;
		   switch(SpnYuCe.getSelectedItemPosition())
		   {
		     case 0:
		    	    stmp = main.m_jkj.Fmsgout;
		      	break;
		     case 1:
		  	   stmp = main.m_jkj.L_caiyun();
		  	   break;
		     case 2:
		    	  stmp =main.m_jkj.L_hunyin();
		  	   break;
		     case 3:
		    	  stmp = main.m_jkj.L_jibing();
		  	   break;
		     case 4:
		    	  stmp = main.m_jkj.L_qiuzhi();
		  	   break;
		     // An unmatched position leaves stmp null, and that null is passed to setText.
		     default:
		  	   break;
		  	 
		   }
		   
		   TxtShowDec.setText(stmp);
	       return;
	    }
	 
	private void UiSetTextSize() 
	{
		SharedPreferences set = getSharedPreferences("xa_jinkoujue",
				MODE_PRIVATE);
		m_iTextSize = 0;
		int i = set.getInt("uisize", 5);
		// 5 is the default UI size, so only other values resize the controls and reach the adapter
		// through m_iTextSize.
		if (i != 5) {		
			m_iTextSize = i;
			BtoShow.setTextSize(i);
			BtoClose.setTextSize(i);
			TxtShowDec.setTextSize(i);
		}
	}

}
