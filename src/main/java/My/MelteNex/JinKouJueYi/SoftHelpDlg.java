/*
 * Activity that shows a help text read from a raw resource and closes when its one button is
 * pressed. onCreate inflates the layout, looks up the button and text view, and registers itself
 * as their click listener. It then loads the resource into the text view and applies a saved font
 * size. The size is read from the private preferences file under the key "uisize"; the default of
 * 5 keeps the sizes set in the layout.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener {

	private Button BtoClose;			//关闭按纽
	private TextView TxtHelp;			//文本视图

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.softhelp); // 设置对话框的样式

		BtoClose = (Button) findViewById(R.id.BtoHelpOk); // 获取按纽
		TxtHelp = (TextView) findViewById(R.id.TxtHelp); //获取视图

		BtoClose.setOnClickListener(this); // 设置消息接受者

		ShowText(R.raw.help, TxtHelp);		//显示文件

		//设置界面字号
		UiSetTextSize();
	}
	
	// 实现View.OnClickListener接口
	public void onClick(View v) {
		if (v == BtoClose)		//点确定 
		{
			finish(); // 关闭窗口
		}
	}

	private void ShowText(int iVal, TextView view) {
		String stmp;
		byte[] buf;
		int i;

		try {
			InputStream in = getResources().openRawResource(iVal);
			// available() is taken as the whole resource length, and ten spare bytes are added.
			// After the single read those spare bytes stay zero.
			buf = new byte[in.available() + 10];

			i = buf.length - 1;
			while (i >= 0)
				buf[i--] = 0;

			i = in.read(buf); // 读取文件
			in.close();
			// Decodes the whole buffer with the platform default charset, so any zero bytes left
			// after the data become characters in the string too.
			stmp = new String(buf);
			stmp = stmp.replace("\r", ""); // 把\r替换掉
			view.setText(stmp);

		} catch (Exception e) {
			view.setText("文件丢失，无法读取！");
		}
	}
	
	//设置界面字号
	private void UiSetTextSize() {
		SharedPreferences pre = getSharedPreferences("xa_jinkoujue", MODE_PRIVATE);
		int iSize = pre.getInt("uisize", 5);
		
		// Any stored size other than 5 resizes the five labels, the button and the help text. A
		// value of 5 leaves the layout's own sizes.
		if(iSize != 5) {
			TextView t0 = (TextView)findViewById(R.id.TextViewShow0);
			TextView t1 = (TextView)findViewById(R.id.TextViewShow1);
			TextView t2 = (TextView)findViewById(R.id.TextViewShow2);
			TextView t3 = (TextView)findViewById(R.id.TextViewShow3);
			TextView t4 = (TextView)findViewById(R.id.TextViewShow4);
			t0.setTextSize(iSize);
			t1.setTextSize(iSize);
			t2.setTextSize(iSize);
			t3.setTextSize(iSize);
			t4.setTextSize(iSize);
			BtoClose.setTextSize(iSize);			
			TxtHelp.setTextSize(iSize);
		}
	}
	
}
