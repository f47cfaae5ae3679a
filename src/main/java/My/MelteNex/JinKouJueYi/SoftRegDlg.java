/*
 * Activity for entering a registration number. The caller passes a boolean extra "reg". When it is
 * true, both fields show a fixed registered text; otherwise the serial field is filled from
 * main.m_chkSoft. Buttons copy the serial to the clipboard, paste the clipboard into the
 * registration field, cancel, or submit. Submitting a 15-digit number runs three checks and writes
 * the number only if all of them pass; the result goes back to the caller with code 104.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener{
	private boolean m_bFlag;		//注册标志
	private Button BtoOk;
	private Button BtoClose;
	private Button BtoCopy;
	private Button BtoPaste;
	private EditText EdtSer;
	private EditText EdtReg;
	private TextView TxtSoftReg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.softreg); // 设置对话框的样式
		
		Intent iet = getIntent();
		// A missing extra defaults to false, so the dialog then starts in the unregistered state.
		m_bFlag = iet.getBooleanExtra("reg", false);	//取得注册标志

		BtoOk = (Button) findViewById(R.id.BtoRegOk); // 获取按纽
		BtoClose = (Button) findViewById(R.id.BtoRegClose);
		EdtSer = (EditText) findViewById(R.id.EdtSerNum); // 获取编辑框
		EdtReg = (EditText) findViewById(R.id.EdtRegNum);
		BtoCopy = (Button) findViewById(R.id.BtoSerCopy);				
		BtoPaste = (Button) findViewById(R.id.BtoRegPaste);		
		
		BtoOk.setOnClickListener(this);			//设置消息接受者
		BtoClose.setOnClickListener(this);		// 设置消息接受者
		BtoCopy.setOnClickListener(this);		// 设置消息接受者
		BtoPaste.setOnClickListener(this);		// 设置消息接受者
		
		if(m_bFlag) {
			EdtSer.setText("已注册");
			EdtReg.setText("已注册");			
		}
		else {
			EdtSer.setText(main.m_chkSoft.Fsoftsn);
			EdtReg.setText("");
		}
		
		TxtSoftReg = (TextView)findViewById(R.id.TxtSoftReg);
		ShowText(R.raw.softreg, TxtSoftReg);
		
		//设置界面字号
		UiSetTextSize();
		
	}
	
	
    private void ShowText(int iVal, TextView view) {
        String stmp;
        byte[] buf;
        int i;
        
        try {
        	InputStream in = getResources().openRawResource(iVal);
    		// Reads with one read call into a buffer sized from available() plus ten zero bytes.
    		// It then drops carriage returns, so CRLF text shows as single line breaks.
    		buf = new byte[in.available()+10];
    		
        	i = buf.length - 1;
        	while(i >= 0) buf[i--] = 0;
        	
        	i = in.read(buf);		//读取文件
        	stmp = new String(buf);	        	
        	stmp = stmp.replace("\r", "");	//把\r替换掉
        	view.setText(stmp);
        	
        } catch(Exception e) {
        	view.setText("文件丢失，无法读取！");
        }
	}

	@Override
	public void onClick(View v) {
    	// These are separate ifs, but each click matches at most one button because every field
    	// holds a different view.
    	if (v == BtoClose)		//关闭 
    	{
    		setResult(Activity.RESULT_CANCELED);		//返回
    		finish(); // 关闭窗口
    	}
    	if (v == BtoCopy)		//复制 
    	{
        	ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        	cmb.setText(EdtSer.getText().toString());		//设置数据到剪贴板
        	Toast.makeText(this, "系列号复制完成！",
    				Toast.LENGTH_LONG).show();  
        	
    	}
    	if(v == BtoPaste)		//从系统剪贴板中取得文本
    	{
        	ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        	CharSequence text = cmb.getText();
        	if(text != null)		//剪贴板为空时不处理
        		EdtReg.setText(text.toString());			//取得剪贴板中字符串       		
    	}
    	if(v == BtoOk)		//确定注册
    	{
    		// When already registered nothing is checked, and the caller gets RESULT_CANCELED, the
    		// same as from the close button.
    		if(m_bFlag) {
        		setResult(Activity.RESULT_CANCELED);		//已注册
        		finish(); 
    			return;
    		}
    		//注册处理
			String stmp = EdtReg.getText().toString().trim();
			// Only exactly 15 characters after trimming are accepted, and each must be an ASCII
			// digit. For example, "12345678901234A" stops at index 14 with a toast, and the dialog
			// stays open.
			if(stmp.length() == 15) {
				for(int i = 0; i < 15; i++) {
					if((stmp.charAt(i) >= '0') && (stmp.charAt(i) <= '9')) continue;
					Toast.makeText(this, "请输入数字。",
		    				Toast.LENGTH_LONG).show(); 
					return;	//不是数字，中断
				}
				
				//判断注册号是否对
				main.m_chkSoft.Fregcode = stmp;
				if(main.m_chkSoft.ChkNumA()) {
					if(main.m_chkSoft.ChkNumB()) {
						if(main.m_chkSoft.ChkNumC()) {
					    	main.m_chkSoft.WriteRegCode(stmp);		//把注册号写入
					    	m_bFlag = true;
						}
					}
				}
				// A wrong number still finishes with code 104, only with "reg" left false, so the
				// caller has to read the extra and not just the code.
				Intent iet = getIntent();
				iet.putExtra("reg", m_bFlag);		//注册标志
				setResult(104, iet);		//返回更新
	    		finish(); 
			}
			else {	//不是15位数
				Toast.makeText(this, "请输入注册号。",
	    				Toast.LENGTH_LONG).show(); 
			}
    	}
		
	}
	
	//设置界面字号
	private void UiSetTextSize() {
		SharedPreferences pre = getSharedPreferences("xa_jinkoujue", MODE_PRIVATE);
		int iSize = pre.getInt("uisize", 5);
		
		if(iSize != 5) {
			TextView tXi = (TextView)findViewById(R.id.TextViewXiLieHao);
			TextView tZhu = (TextView)findViewById(R.id.TextViewZhuCeHao);
			tXi.setTextSize(iSize);
			tZhu.setTextSize(iSize);
			BtoOk.setTextSize(iSize);			
			BtoClose.setTextSize(iSize);
			EdtSer.setTextSize(iSize);
			EdtReg.setTextSize(iSize);			
			BtoCopy.setTextSize(iSize);			
			BtoPaste.setTextSize(iSize);			
		}
	}

}
