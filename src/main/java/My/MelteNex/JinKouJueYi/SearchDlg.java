/*
 * Collects search criteria for stored records and returns the matching record ids. onCreate fills
 * the form from the TSearchData passed in the launching Intent. On search, GetInputSearch writes
 * the form back into that same object and main.m_openData.SearchData fills the id list.
 * GetInputSearch undoes the encodings that onCreate applies, so the codes for sheng, Bsex/sex,
 * Iname and Icname must stay in step between the two. A successful search returns result code 1000
 * with the criteria, class index and id list; closing returns 0.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SearchDlg extends Activity implements View.OnClickListener {
	private Button BtoAll;
	private Button BtoSearch;
	private Button BtoClose;
	private Spinner SpnSex;
	private Spinner SpnSheng;
	private EditText EdtStart;
	private EditText EdtEnd;
	private EditText EdtName;

	private CheckBox ChkClass;
	private CheckBox ChkName;

	private Spinner SpnClass;
	private int m_iClass=0;
	/**
	 * Receives the matching record ids from SearchData; the slot after the last id is set to -2 so
	 * a reader can find the end of the list.
	 */
	private int [] m_id = new int[501];

	/**
	 * Replaced in onCreate by the object passed in the Intent; GetInputSearch changes it in place
	 * and it is sent back as the result.
	 */
	private TSearchData m_search = new TSearchData();
	
	/**
	 * Zero keeps the sizes set in the layout; otherwise it holds the "uisize" preference, which
	 * the spinner adapters also receive.
	 */
	private int m_iTextSize = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		m_search = (TSearchData)getIntent().getSerializableExtra("TSearchData");
		// classInd is the class spinner position from the previous search, which this screen sends
		// back on success.
		m_iClass = getIntent().getExtras().getInt("classInd");

		BtoAll = (Button)super.findViewById(R.id.BtoAll);
		BtoSearch = (Button)super.findViewById(R.id.BtoSearchData);
		BtoClose = (Button)super.findViewById(R.id.BtoClose);
		BtoAll.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
        // Spinner
		SpnSex = (Spinner)super.findViewById(R.id.SpnSex);
		SpnSheng = (Spinner)super.findViewById(R.id.SpnShengFen);
		SpnClass = (Spinner)super.findViewById(R.id.SpnClassBie);
		EdtStart = (EditText)super.findViewById(R.id.EdtStartY);
		EdtEnd = (EditText)super.findViewById(R.id.EdtEndY);
		EdtName = (EditText)super.findViewById(R.id.EdtNameS);
		ChkClass = (CheckBox)super.findViewById(R.id.ChkClass);
		ChkName = (CheckBox)super.findViewById(R.id.ChkName);
		
		 // Must run after the findViewById calls above and before the adapters below are built,
		 // because they copy m_iTextSize.
		 UiSetTextSize();
		 	
		  String []sClass = {"不用此项","财运","疾病","天气","婚姻","出行","行人","股票","彩票","开业","终身","住宅","生意","考学","求职","事业","临时保存"};
		  MySpinnerAdapter adClass = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sClass);
		  adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
		  adClass.g_iTextSize = m_iTextSize;
		  SpnClass.setAdapter(adClass);
   
          ArrayAdapter<String> adSex = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
          adSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
          adSex.add("不用此项");
          adSex.add("男");
          adSex.add("女");
          SpnSex.setAdapter(adSex);
          
          // Position 0 is the "no filter" entry, so Global.DiName index k sits at spinner position
          // k+1 (35 names in 36 slots).
          String[] sSheng = new String[36];
          sSheng[0]="不用此项";
          for(int i = 0; i < 35; i++)
        	  sSheng[i+1] = Global.DiName[i]; 
          MySpinnerAdapter adSheng = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sSheng);
          adSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
          adSheng.g_iTextSize = m_iTextSize;
          SpnSheng.setAdapter(adSheng);
        
          int i;
          
          // Position 0 means no sex filter; when Bsex is set, sex true maps to 1 and false to 2,
          // matching GetInputSearch.
          if(!m_search.Bsex) i = 0;
          else {
        	  if(m_search.sex) i = 1;
        	  else i = 2;
          }
          SpnSex.setSelection(i);
          
          // A sheng of -1 (no filter) selects position 0; a sheng of 3 selects position 4.
          SpnSheng.setSelection(m_search.sheng+1);
          
          if(!m_search.Bdate) {
        	  EdtStart.setText("");
            EdtEnd.setText("");
          }else {
        	  i = m_search.y1;
        	  // Stored years at or below zero are shown one lower, so a stored 0 appears as -1 and
        	  // a stored -4 as -5.
        	  if(i <= 0 ) i = i - 1;
        	  String stmp = String.format("%d",i);
              EdtStart.setText(stmp);
        	  i = m_search.y2;
              if(i <= 0 ) i = i - 1;
        	  stmp = String.format("%d",i);
        	  EdtEnd.setText(stmp);
          }
          if(m_search.Iname == 0){
        	  EdtName.setText("");
          }else {
        	  ChkName.setChecked(m_search.Iname != 1);
        	  // trim also removes the zero chars that GetInputSearch pads the name array with,
        	  // because String.trim drops every leading and trailing char up to U+0020.
        	  EdtName.setText(new String(m_search.name).trim());
          }
          // The class spinner is restored from m_iClass whether or not a class filter is set; only
          // the checkbox depends on Icname being 2.
          if(m_search.Icname == 0){
        	  SpnClass.setSelection(m_iClass);
          }else {
        	  ChkClass.setChecked(m_search.Icname != 1);
        	  SpnClass.setSelection(m_iClass);
          }
         
	}
	
	@Override
	public void onClick(View v) {
		if(v == BtoClose) {
			// Result code 0 hands the launching Intent back without new extras.
			setResult(0,getIntent());
			finish();
		}
		if(v == BtoAll){
		   // Clears every filter; nothing is searched until the search button is pressed.
		   SpnSex.setSelection(0);
		   SpnSheng.setSelection(0);
		   EdtStart.setText("");
	       EdtEnd.setText("");
		   SpnClass.setSelection(0);
		   ChkClass.setChecked(false);
		   EdtName.setText("");
		   ChkName.setChecked(false);
		   Toast.makeText(this, "已经设定查找条件，点击”查找案例“按钮可以显示全部案例！", 
           		Toast.LENGTH_LONG).show();
		}
		if(v == BtoSearch) {
			// An empty store is reported before any input is read.
			if(main.m_openData.GetRecordCount() == 0) {
				 Toast.makeText(this, "没有记录，无从查找。", 
		           		Toast.LENGTH_LONG).show();
				 return;
			}
			// A false return means a toast has already explained the bad year input, and the form
			// stays open.
			if (GetInputSearch()) {
				int count =  main.m_openData.SearchData(m_search, m_id);
				m_id[count] = -2;
				if(count == 0) {
					Toast.makeText(this, "没有找到符合条件的案例。", 
			           		Toast.LENGTH_LONG).show();
					return;
				}else {
					String str1 = String.format("共找到%d条记录！",count);
					Toast.makeText(this,str1,Toast.LENGTH_LONG).show();
					// The launching Intent is reused, so its original extras go back together with
					// the updated criteria, class index and ids.
					Intent iet = getIntent();
					Bundle bud = new Bundle();
					bud.putSerializable("TSearchData", m_search);
					bud.putInt("classInd", m_iClass);
					bud.putIntArray("getId", m_id);
					iet.putExtras(bud);
					setResult(1000,iet);
					finish();
					return;
				}
			}
		}	
	}
	
	 /**
	  * Copies the form into m_search and checks the year range. It returns false when the years
	  * are out of bounds or reversed; the province and sex fields are already written to m_search
	  * by then.
	  */
	 private boolean GetInputSearch() {
    	int i;
    	// Position 0 becomes -1 (no province filter); position p becomes index p-1 into
    	// Global.DiName.
    	if(SpnSheng.getSelectedItemPosition()==0) m_search.sheng = -1;
    	else m_search.sheng = (short)(SpnSheng.getSelectedItemPosition()-1);
    	if(SpnSex.getSelectedItemPosition()==0) m_search.Bsex = false;
    	else {
    		m_search.Bsex = true;
    		m_search.sex = (SpnSex.getSelectedItemPosition()==1);
    	}
    	
    	
    	// The year filter applies only when both boxes are filled; if either is empty, the filter
    	// is turned off without any message.
    	if(EdtStart.getText().toString().trim().length()==0  ||  
    			EdtEnd.getText().toString().trim().length()==0)
    	{
    		m_search.Bdate = false;
    	}else {
    	    m_search.Bdate = true;
    		int y1, y2;
    		try {
    			y1 = Integer.parseInt(EdtStart.getText().toString().trim());
    			y2 = Integer.parseInt(EdtEnd.getText().toString().trim());
    		} catch (NumberFormatException e) {
    			y1 = y2 = 0;	// 非数字或过长，按超出范围处理
    		}
    		// Unparsable input was set to 0 above, so it fails here; for example, 1990 to 2020
    		// passes but 1700 does not.
    		if(y1<1800 || y1 >2100 || y2<1800 || y2 >2100) {
    			Toast.makeText(this, "年份必须在1800到2100年之间", 
               		Toast.LENGTH_LONG).show();
    			return false;
    		}
    		if(y1 > y2) {
    			Toast.makeText(this, "结束年必须大于或等于起始年", 
               		Toast.LENGTH_LONG).show();
    			return false;
    		}
    		if(y1<0) y1 = y1+1;
    		if(y2<0) y2 = y2+1;
    		m_search.y1 = (short)y1;
    		m_search.y2 = (short)y2;
    	}
    	String stmp = EdtName.getText().toString().trim();
    	if(stmp.length()==0)
    	{
    		 m_search.Iname = 0;
    	}else{
    	    	 // Iname 0 means no name filter, 1 means the name box is unchecked and 2 means it
    	    	 // is checked; onCreate reads the same codes.
    	    	 m_search.Iname = (byte)(ChkName.isChecked()?2:1);
    	    	 // Clearing the first six chars keeps the tail of a longer previous name from
    	    	 // staying behind the new one.
    	    	 for(i = 0; i < 6; i++)m_search.name[i] = 0;
    	    	 stmp.getChars(0, stmp.length(), m_search.name, 0);
    	   }
    	if(SpnClass.getSelectedItemPosition() != 0){
 	    	 // The spinner's label text is stored in cname rather than its position, and Icname
 	    	 // follows the same 0/1/2 scheme as Iname.
 	    	 stmp = (String)SpnClass.getItemAtPosition(SpnClass.getSelectedItemPosition());
 	    	 m_search.Icname = (byte)(ChkClass.isChecked()?2:1);
 	    	 for(i = 0; i < 7; i++)m_search.cname[i] = 0;
 	    	stmp.getChars(0, stmp.length(), m_search.cname, 0);
 	   }else m_search.Icname = 0;
        
     
    	
    	// Saved even at position 0, so the next launch restores the spinner from classInd.
    	m_iClass = SpnClass.getSelectedItemPosition();
    	m_search.Ievent = 0;
    	return true;
    }
	 private void UiSetTextSize() 
		{
			SharedPreferences set = getSharedPreferences("xa_jinkoujue",
					MODE_PRIVATE);
			m_iTextSize = 0;
			int i = set.getInt("uisize", 5);
			// 5 is the value SetDlg stores for its "default" UI size entry, so this case keeps the
			// layout sizes and leaves m_iTextSize at 0.
			if (i != 5) {
			    m_iTextSize = i;
				 TextView tSex = (TextView)super.findViewById(R.id.TextViewSex);
				 TextView tSheng = (TextView)super.findViewById(R.id.TextViewSheng);
				 TextView tStartY = (TextView)super.findViewById(R.id.TextViewStartY);
			     TextView tToY = (TextView)super.findViewById(R.id.TextViewToY);
			     TextView tClass = (TextView)super.findViewById(R.id.TextViewClass2);
			     TextView tName = (TextView)super.findViewById(R.id.TextViewName2);
			     tSex.setTextSize(i);
			     tSheng.setTextSize(i);
			     tStartY.setTextSize(i);
				 tToY.setTextSize(i);
				 tClass.setTextSize(i);
				 tName.setTextSize(i);
				 EdtStart.setTextSize(i);
				 EdtEnd.setTextSize(i);
				 EdtName.setTextSize(i);
				 ChkClass.setTextSize(i);
				 ChkName.setTextSize(i);
				 BtoAll.setTextSize(i);
				 BtoSearch.setTextSize(i);
				 BtoClose.setTextSize(i);
			}
		}  
}
