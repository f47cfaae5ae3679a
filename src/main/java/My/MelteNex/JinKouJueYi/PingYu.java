/*
 * Loads the text saved in the private file PingYu.txt into an edit box, and on save writes the
 * trimmed text back to that file. When the starting intent carries a "mingId" index, the same text
 * is also copied into that record through main.m_openData. onCreate binds the buttons, loads the
 * file and then applies a text size from preferences; onClick handles the return and save buttons.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PingYu extends Activity implements View.OnClickListener {

	private Button BtoSave,BtoRet;
	private EditText EdtYu;

	private int m_selId;// 所选个人索引号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);

		Intent intent = getIntent();
		// -1 means no record was chosen, so saving only writes the file.
		m_selId = intent.getIntExtra("mingId", -1);// 读取数据
		BtoSave = (Button) findViewById(R.id.BtoSave);
		BtoRet = (Button) findViewById(R.id.BtoRet);		
		BtoSave.setOnClickListener(this);
		BtoRet.setOnClickListener(this);		
		EdtYu = (EditText)findViewById(R.id.EdtPingYu);
				
		// 读取文本内容并放到文本输入框里
		try {
			FileInputStream fis = this.openFileInput("PingYu.txt");// 打开文件输入流
			// One read fills at most 1510 bytes; trim() then strips the unused zero bytes left at
			// the end of the buffer.
			byte[] buf = new byte[1510];
			fis.read(buf);// 把数据读取到字节数组
			fis.close();// 关闭指定文件输入流
			EdtYu.setText(new String(buf).trim());// 把读取的内容转化为字符串，显示到文本输入框里
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		UiSetTextSize();
	}

	@Override
	public void onClick(View v) {

		// Filled only when a record is selected and ReadData returns true.
		TDataStruct data = new TDataStruct();
		String stmp="";
				
		if (v == BtoRet) {
			finish();
		}
		
		if (v == BtoSave) {			
			try {
				stmp = EdtYu.getText().toString().trim();
				if (stmp.length()>500){
					Toast.makeText(this, "评语字数过多，最多只允许有500个字", Toast.LENGTH_LONG).show();	
					// The file is opened (and emptied) only after this check, so rejected text
					// keeps the saved PingYu.txt.
					return;
				}
				FileOutputStream fos = this.openFileOutput("PingYu.txt",Context.MODE_PRIVATE);
				fos.write(stmp.getBytes());// 把字符串转换成字节数组再写入
				fos.flush();// 刷新字节输出流
				fos.close();// 关闭字节输出流

				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (m_selId == -1){
				Toast.makeText(this, "保存编辑完成！", Toast.LENGTH_SHORT)
				.show();
				return;			
			}
			// 如果选择了某个历史记录来显示编辑，则同时把数据也要保存到记录
			
			if(main.m_openData.ReadData(m_selId , data)){
				// 先清零再写入字符串
				for (int i=0;i<501;i++){
					data.tagText[i] = 0;
				}				
				stmp.getChars(0, stmp.length(), data.tagText, 0);
				main.m_openData.EditData(m_selId , data);
				Toast.makeText(this, "历史记录评语 保存完成！", Toast.LENGTH_SHORT)
						.show();
				
			}else{//保存失败，弹出提示
				Toast.makeText(this, "这个案例记录已经被删除，无法保存！", Toast.LENGTH_LONG)
						.show();
			}

		}	


		
	}
	private void UiSetTextSize(){
					
		int iSize;
		SharedPreferences config = getSharedPreferences("xa_jinkoujue", 0);
		// The default 5 leaves the layout sizes untouched; any other value is applied to both
		// buttons and the edit box.
		iSize = config.getInt("uisize", 5);
		
		if (iSize != 5 ){
			BtoSave.setTextSize(iSize);
			BtoRet.setTextSize(iSize);
			EdtYu.setTextSize(iSize);
		}
	}		

}
