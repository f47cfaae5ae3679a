/*
 * Edits the settings kept in the "xa_jinkoujue" shared preferences: a UI font size, a second font
 * size, menu height and three other spinner choices. Each spinner position maps to a stored int,
 * and the two size spinners are offset so that the stored values equal font sizes. Saving puts
 * every field into one editor but commits only when the menu height parses to a number from 30 to
 * 400. An invalid height therefore discards all pending changes and keeps the screen open.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener{

	private Spinner SpnDate;
	private Spinner SpnStore;
	private Spinner SpnJiang;
	private Spinner SpnFontSize;
	private Spinner SpnUiFontSize;
	private EditText EdtMenuHei;
	private TextView TxtMenuHei;
	
	private Button BtoSet;
	private Button BtoCancel;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		 
	   SpnDate = (Spinner)super.findViewById(R.id.SpnSelDate);
	   SpnStore = (Spinner)super.findViewById(R.id.SpnStore);
	   SpnJiang = (Spinner)super.findViewById(R.id.SpnJiang);
	   
	   BtoSet = (Button)super.findViewById(R.id.BtoSet);
	   BtoCancel = (Button)super.findViewById(R.id.BtoCancel);
	   BtoSet.setOnClickListener(this);
	   BtoCancel.setOnClickListener(this);
	   
	   
	   ArrayAdapter<String> aJiang = new ArrayAdapter<String>
	               (this,android.R.layout.simple_spinner_item);
	   aJiang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	   aJiang.add("以中气定");
	   aJiang.add("以节入定");
	   SpnJiang.setAdapter(aJiang);
	   
	   ArrayAdapter<String> aDate = new ArrayAdapter<String>
	   (this,android.R.layout.simple_spinner_item);
        aDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aDate.add("北京时间");
        aDate.add("真太阳时");
        aDate.add("地方时");
        SpnDate.setAdapter(aDate);
        
        ArrayAdapter<String> adStore = new ArrayAdapter<String>
        (this,android.R.layout.simple_spinner_item);
        adStore.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adStore.add("储存卡");
        adStore.add("手机内");
        SpnStore.setAdapter(adStore);
        
        SpnFontSize =(Spinner)super.findViewById(R.id.SpnFontSize);
        ArrayAdapter<String> adFontSize = new ArrayAdapter<String>
        (this,android.R.layout.simple_spinner_item);
        adFontSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Labels run from 6 to 150, so a list position equals the size minus 6; this gives 145
        // entries.
        for(int i = 6; i <= 150; i++)
        	adFontSize.add(String.format("%d号", i));
        SpnFontSize.setAdapter(adFontSize);
        
        SpnUiFontSize =(Spinner)super.findViewById(R.id.SpnUiFontSize);
        ArrayAdapter<String> adUiSize = new ArrayAdapter<String>
        (this,android.R.layout.simple_spinner_item);
        adUiSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Position 0 is the default entry, so a position equals the stored value minus 5: default
        // is 5 and size 6 is position 1.
        adUiSize.add("默认");
        for(int i = 6; i <= 150; i++)
        	adUiSize.add(String.format("%d号", i));
        SpnUiFontSize.setAdapter(adUiSize);
        
       SharedPreferences set = getSharedPreferences("xa_jinkoujue",MODE_PRIVATE);
       // Missing keys fall back to 5 (the default entry) and Global.G_DefFontSize; for example, a
       // stored fontsize of 12 selects position 6.
       SpnUiFontSize.setSelection(set.getInt("uisize", 5) - 5);
       SpnFontSize.setSelection(set.getInt("fontsize", Global.G_DefFontSize)-6);
       // idate, istore and seljiang store the raw spinner positions.
       SpnDate.setSelection(set.getInt("idate", 0));
       SpnStore.setSelection(set.getInt("istore",0));
       SpnJiang.setSelection(set.getInt("seljiang",0));
       EdtMenuHei = (EditText)super.findViewById(R.id.EdtMenuHei);
       TxtMenuHei = (TextView)super.findViewById(R.id.TextViewMenuHei);
       
       EdtMenuHei.setText(String.format("%d", set.getInt("menuHei", Global.G_DefMenuHei)));
       UiSetTextSize();
	}

	@Override
	public void onClick(View v) {
	   if(v == BtoCancel) finish();
	   if(v == BtoSet) {
		   SharedPreferences set = getSharedPreferences("xa_jinkoujue",MODE_PRIVATE);
		    SharedPreferences.Editor editor = set.edit();
			// Reverses the offsets applied in onCreate: the default entry at position 0 stores 5,
			// and position 1 stores 6.
			editor.putInt("uisize", SpnUiFontSize.getSelectedItemPosition() + 5);
		    editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + 6);
		    editor.putInt("idate",  SpnDate.getSelectedItemPosition());
			editor.putInt("istore", SpnStore.getSelectedItemPosition());
			editor.putInt("seljiang", SpnJiang.getSelectedItemPosition());
			String strIn = EdtMenuHei.getText().toString().trim();
			
			// An empty box fails the same way as an out-of-range number, and the pending edits are
			// never committed.
			if(strIn.length() < 1){
			    Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
			}else{
				int n;
				try {
					n = Integer.parseInt(strIn);
				} catch (NumberFormatException e) {
					n = 0;	// 非数字或过大，按超出范围处理
				}
				// Only here are the edits committed, and the new height is also copied into
				// Global.MyMenuHei; for example, 48 saves, while 20 or 500 only shows the toast.
				if(n<=400 && n>= 30)
				{
				   editor.putInt("menuHei", n);
				   Global.MyMenuHei = n;
				   editor.commit();
				   finish();
				}else Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show(); 
			}
	   }
		
	}
	
	 private void UiSetTextSize() 
		{
			SharedPreferences set = getSharedPreferences("xa_jinkoujue",
					MODE_PRIVATE);
			int i = set.getInt("uisize", 5);
			// 5 stands for the default entry, so the layout sizes are left unchanged.
			if (i != 5) {
			
				TextView tYueJiang = (TextView)super.findViewById(R.id.TextViewYueJiang);
			    TextView tPanFont = (TextView)super.findViewById(R.id.TextViewPanFont);
			    TextView tUiFont = (TextView)super.findViewById(R.id.TextViewUiFont);
				TextView tTime = (TextView)super.findViewById(R.id.TextViewTime);
				TextView tSave = (TextView)super.findViewById(R.id.TextViewSave);
				
				tPanFont.setTextSize(i);
				tUiFont.setTextSize(i);
				tYueJiang.setTextSize(i);
				tTime.setTextSize(i);
				tSave.setTextSize(i);
				
				BtoSet.setTextSize(i);
				BtoCancel.setTextSize(i);
				EdtMenuHei.setTextSize(i);
				TxtMenuHei.setTextSize(i);
			}
		}

}
