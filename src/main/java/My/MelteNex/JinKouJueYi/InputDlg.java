/*
 * Collects the inputs for a chart into the TKlInfo object shared as main.m_kein, then hands
 * control back to the caller. onCreate fills every spinner's entries, copies the current values of
 * m_kein into the widgets, and hooks SpnSheng so that ShengToShi refills SpnShi and the parallel
 * coordinate arrays m_jing and m_wei. On BtoPai, GetInputData checks the two text fields and only
 * then writes every widget back into m_kein, after which the activity finishes with result code
 * 100 and the category index under "className". BtoCancel finishes with RESULT_CANCELED and leaves
 * m_kein untouched.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class InputDlg extends Activity implements View.OnClickListener {
	private Spinner SpnY,SpnM,SpnD,SpnH,SpnMinute,SpnDiFen,SpnClassName,
	SpnSheng,SpnShi,SpnSelJiang,SpnYinYang;
	private RadioButton RdoGong,RdoNong;
	private CheckBox ChkRun;
	private EditText EdtName,EdtEvent;
	private Button BtoNow,BtoPai,BtoCancel;
	/**
	 * The same object as main.m_kein, not a copy, so every write in GetInputData is already
	 * visible to the caller when this activity finishes.
	 */
	private TKlInfo m_kein;
	/**
	 * m_selCount counts SpnSheng selection events, so ShengToShi can tell the first fill from
	 * later ones. m_iClass is the category index read from the starting intent and sent back in
	 * the result.
	 */
	private int m_selCount=0, m_iClass=0;
	/**
	 * Parallel to SpnShi's entries: index k holds entry k's first value in decimal degrees, and
	 * m_wei holds its second. ShengToShi fills both, so a resource string may list at most 230
	 * entries.
	 */
	private float m_jing[]=new float[ 230 ];
	private float m_wei[]=new float[ 230 ];
	
	/**
	 * Passed to every MySpinnerAdapter; it stays 0 when the stored "uisize" preference is the
	 * default 5.
	 */
	private int m_iTextSize=0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	String stmp= new String();
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.input);
        
        m_kein = main.m_kein;
        // The starting intent must carry extras with a "className" int; it preselects
        // SpnClassName, and on cancel the same intent is returned as it came.
        m_iClass = getIntent().getExtras().getInt( "className" );

        BtoPai = (Button)findViewById(R.id.BtoPai);  
 		BtoPai.setOnClickListener(this);
 		BtoCancel= (Button)findViewById(R.id.BtoCancel);
 		BtoCancel.setOnClickListener(this);
 		BtoNow= (Button)findViewById(R.id.BtoNow);
 		BtoNow.setOnClickListener(this);
 		
 		SpnY=(Spinner)findViewById(R.id.SpnY);
 		SpnM=(Spinner)findViewById(R.id.SpnM);
 		SpnD=(Spinner)findViewById(R.id.SpnD);
 		SpnH=(Spinner)findViewById(R.id.SpnH);
 		SpnMinute=(Spinner)findViewById(R.id.SpnMin);
 		SpnDiFen=(Spinner)findViewById(R.id.SpnDiFen);
 		SpnClassName=(Spinner)findViewById(R.id.SpnClassName);
 		SpnSheng=(Spinner)findViewById(R.id.SpnSheng);
 		SpnShi=(Spinner)findViewById(R.id.SpnShi);
 		SpnYinYang=(Spinner)findViewById(R.id.SpnYinYang);
 		SpnSelJiang=(Spinner)findViewById(R.id.SpnSelJiang);
 		RdoGong=(RadioButton)findViewById(R.id.RdoGongLi);
 		RdoNong=(RadioButton)findViewById(R.id.RdoNongLi);
 		ChkRun=(CheckBox)findViewById(R.id.ChkRun);
 		EdtName=(EditText)findViewById(R.id.EdtName);
 		EdtEvent = (EditText)findViewById(R.id.EdtEvent);
 		
 		// Set Text Size
 		UiSetTextSize();
 		// The sizes fix the ranges: 301 years starting at 1900, so a year's position is year-1900.
 		// The day list always has 31 entries, whatever the month.
 		String[] sYear = new String[ 301 ];
 		String[] sMonth = new String[ 12 ];
 		String[] sDay = new String[ 31 ];
 		String[] sHour = new String[ 24 ];
 		String[] sMinute = new String[ 60 ];
 		String[] sSheng = new String[ 35 ];
 		String[] sDiFen = new String[ 12 ];
 		String[] sJiang = new String[ 13 ];
 		sJiang[0] = "选择月将";
 		
 		// One loop fills every list, and each list takes only the first n passes it needs, so the
 		// bound 301 must stay the largest list size.
 		for( int i=1; i<=301; i++ ) {
 			stmp = String.format( "%d年", i + 1899 );
 			sYear[ i-1 ] = stmp;
 			if( i<=12 ) {
	 			// Values below 10 get one more leading space so one- and two-digit labels line up.
	 			// Hour and minute test i<=10 instead, because the value they show is i-1.
	 			stmp = String.format( "　%d月", i );
	 			if( i<10 )
	 				stmp = " "+stmp;
	 			sMonth[ i-1 ] = stmp;
 			}
 			if( i<=31 ) {
 				stmp = String.format( "　%d日", i );
 				if( i<10 )
	 				stmp = " "+stmp;
	 			sDay[ i-1 ] = stmp;
 			}
 			if( i<=24 ) {
 				stmp = String.format( "%d时", i-1 );
 				if( i<=10 )
 					stmp = " "+stmp;
 				// 小时对应的时辰地支
 				int t1 = i-1;
 				if( (t1%2) ==1 )
 					t1 = (t1+1) % 24;
 				t1 = ((t1/2)+1)%12;
 				stmp += Global.Dizhi[ t1 ];
 				sHour[ i-1 ] = stmp;
 			}
 			if( i<=60 ) {
 				stmp = String.format( "　%d分", i-1 );
 				if( i<=10 )
	 				stmp = " "+stmp;
	 			sMinute[ i-1 ] = stmp;
 			}
 			if( i<=35 ) {
 				// Global.DiName needs at least 35 entries; a position in SpnSheng is both the
 				// index into it and the case number in ShengToShi.
 				stmp = Global.DiName[ i-1 ];
 				sSheng[ i-1 ] = stmp;
 			}
 			if( i<=12 ) {
 				// Position p of SpnDiFen shows Dizhi[(p+1)%12], so position 11 shows Dizhi[0]; the
 				// preselection and GetInputData undo the same offset. sJiang keeps slot 0 for the
 				// prompt, so its slot p (1..12) shows Dizhi[p%12].
 				stmp = String.format( "%s,%s", Global.Dizhi[i%12], Global.Sx[i%12] );
 				sDiFen[ i-1 ] = stmp;
 				
 				stmp = String.format( "%s将", Global.Dizhi[i%12] );
 				sJiang[ i ] = stmp;
 			}
 		}

 		// 设置Adapter，填充Spinner内容
 		MySpinnerAdapter adapterY = new MySpinnerAdapter(
				this,android.R.layout.simple_spinner_item, sYear
			); 
 		adapterY.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
 		adapterY.g_iTextSize = m_iTextSize;
		SpnY.setAdapter( adapterY ); //将adapter 添加到spinner对象中
		
 		MySpinnerAdapter adapterM = new MySpinnerAdapter(
 				this,android.R.layout.simple_spinner_item, sMonth
 			); 
 		adapterM.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
 		adapterM.g_iTextSize = m_iTextSize;
		SpnM.setAdapter( adapterM ); //将adapter 添加到spinner对象中
		
 		MySpinnerAdapter adapterD = new MySpinnerAdapter(
 					this,android.R.layout.simple_spinner_item, sDay
 				); 
 		adapterD.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
 		adapterD.g_iTextSize = m_iTextSize;
		SpnD.setAdapter( adapterD ); //将adapter 添加到spinner对象中
		
		MySpinnerAdapter adapterH = new MySpinnerAdapter(
 					this,android.R.layout.simple_spinner_item, sHour
 				); 
 		adapterH.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
 		adapterH.g_iTextSize = m_iTextSize;
		SpnH.setAdapter( adapterH ); //将adapter 添加到spinner对象中
		
		MySpinnerAdapter adapterMinute = new MySpinnerAdapter(
 					this,android.R.layout.simple_spinner_item, sMinute
 				); 
		adapterMinute.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		adapterMinute.g_iTextSize = m_iTextSize;
		SpnMinute.setAdapter( adapterMinute ); //将adapter 添加到spinner对象中
		
 		MySpinnerAdapter adapterSheng = new MySpinnerAdapter(
 					this,android.R.layout.simple_spinner_item, sSheng
 				); 
		adapterSheng.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		adapterSheng.g_iTextSize = m_iTextSize;
		SpnSheng.setAdapter( adapterSheng ); //将adapter 添加到spinner对象中
		
		MySpinnerAdapter aDiFen = new MySpinnerAdapter(
					this,android.R.layout.simple_spinner_item, sDiFen
				); 
		aDiFen.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		aDiFen.g_iTextSize = m_iTextSize;
		// Only the SpnDiFen adapter is given a colour.
		aDiFen.g_iColor = Color.rgb(0, 128, 0);
		SpnDiFen.setAdapter( aDiFen ); //将adapter 添加到spinner对象中
		
		MySpinnerAdapter aJiang = new MySpinnerAdapter(
				this,android.R.layout.simple_spinner_item, sJiang
			); 
		aJiang.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		aJiang.g_iTextSize = m_iTextSize;
		SpnSelJiang.setAdapter( aJiang ); //将adapter 添加到spinner对象中
		
		// The order of this list is what m_iClass indexes, both on entry and in the result.
		String[] sClass={ "财运","疾病","天气","婚姻","出行",
				"行人","股票","彩票","开业","终身",
				"住宅","生意","考学","求职","事业","临时保存" 
				};
		MySpinnerAdapter aClass = new MySpinnerAdapter(
				this,android.R.layout.simple_spinner_item, sClass
			); 
		aClass.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		aClass.g_iTextSize = m_iTextSize;
		SpnClassName.setAdapter( aClass ); // 将adapter 添加到spinner对象中
		
		String[] sYinYang = new String[3];
		sYinYang[0] = "按卯酉时分贵神 ";
		sYinYang[1] = "起白天贵神";
		sYinYang[2] = "起夜晚贵神";
		MySpinnerAdapter aYinYang = new MySpinnerAdapter(
				this,android.R.layout.simple_spinner_item, sYinYang
			); 
		aYinYang.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		aYinYang.g_iTextSize = m_iTextSize;
		SpnYinYang.setAdapter( aYinYang ); // 将adapter 添加到spinner对象中
		
		
		// 初始化Selected 内容
		SpnY.setSelection( m_kein.date[0]-1900 );
		SpnM.setSelection( m_kein.date[1]-1 );
		SpnD.setSelection( m_kein.date[2]-1 );
		SpnH.setSelection( m_kein.date[3] );
		SpnMinute.setSelection( m_kein.date[4] );
		// nlorgl true checks RdoNong and false checks RdoGong; GetInputData reads the value back
		// from RdoNong alone.
		if( m_kein.nlorgl == true )
			RdoNong.setChecked( true );
		else
			RdoGong.setChecked( true );
		ChkRun.setChecked( m_kein.nlrun );
		// name and event are char buffers. String.valueOf takes the whole buffer, and trim drops
		// the trailing zero chars that GetInputData pads with.
		EdtName.setText( String.valueOf( m_kein.name ).trim() );
		SpnSheng.setSelection( m_kein.sheng );

	    // Inverts the +1 offset of the SpnDiFen list: diFen 0 gives (0-1+12)%12 = 11, and position
	    // 11 writes back as (11+1)%12 = 0. The +12 keeps the operand non-negative for Java's %.
	    int i = (m_kein.diFen-1 + 12) % 12;
	    SpnDiFen.setSelection( i );
		EdtEvent.setText( String.valueOf( m_kein.event ).trim() );
		SpnClassName.setSelection( m_iClass );
		SpnYinYang.setSelection( m_kein.yinYang );
		// selJiang 0 selects the prompt entry rather than a named one.
		SpnSelJiang.setSelection( m_kein.selJiang );
		
		// Each selection event refills SpnShi; m_selCount lets ShengToShi restore m_kein.shi only
		// on the first event.
		SpnSheng.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) 
			{
				m_selCount++;
				ShengToShi( position );
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
    }
    
    /**
     * Rebuilds SpnShi, m_jing and m_wei for the item currently selected in SpnSheng; the sel
     * argument is not read, because the position is fetched again. Position 0 yields the single
     * entry DiName[0] at 120, 30, and positions 1 to 34 parse string resources id1 to id34.
     */
    public void ShengToShi( int sel )
    {
    	String[] sDiName;
    	int tol;
    	int n2;
    	int i;
    	String stmp;
    	
    	// tol is the index of the last parsed entry; starting at -1 puts the first entry at index
    	// 0.
    	tol = -1;
    	i = 0;
    	n2 = SpnSheng.getSelectedItemPosition();
    	switch( n2 ) {
    		case 0: {
    			sDiName = new String[1];
    			sDiName[0] = Global.DiName[0];
    			
    			MySpinnerAdapter adShi = new MySpinnerAdapter(
    	    				this,android.R.layout.simple_spinner_item, sDiName
    	    			); 
    			adShi.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    			adShi.g_iTextSize = m_iTextSize;
    	    	SpnShi.setAdapter( adShi ); // 将adapter 添加到spinner对象中
    	    	SpnShi.setSelection( 0 );
    			m_jing[ 0 ] = 120;
    			m_wei[ 0 ] = 30;

    			// Returns before the m_selCount check, so this case always selects entry 0.
    			return;
    		}
	    	case 1 :	i = R.string.id1;	 break; 
	        case 2 :	i = R.string.id2;	 break; 
	        case 3 :	i = R.string.id3;	 break; 
	        case 4 :	i = R.string.id4;	 break;
	        case 5 :	i = R.string.id5;	 break;
	        case 6 :	i = R.string.id6;	 break;
	        case 7 :	i = R.string.id7;	 break;
	        case 8 :	i = R.string.id8;	 break;
	        case 9 :	i = R.string.id9;	break;
	        case 10: 	i = R.string.id10; 	break;
	        case 11: 	i = R.string.id11; 	break;
	        case 12: 	i = R.string.id12; 	break;
	        case 13: 	i = R.string.id13; 	break;
	        case 14: 	i = R.string.id14; 	break;
	        case 15: 	i = R.string.id15; 	break;
	        case 16: 	i = R.string.id16; 	break;
	        case 17: 	i = R.string.id17; 	break;
	        case 18: 	i = R.string.id18; 	break;
	        case 19: 	i = R.string.id19; 	break;
	        case 20: 	i = R.string.id20; 	break;
	        case 21: 	i = R.string.id21; 	break;
	        case 22: 	i = R.string.id22; 	break;
	        case 23: 	i = R.string.id23; 	break;
	        case 24: 	i = R.string.id24; 	break;
	        case 25: 	i = R.string.id25; 	break;
	        case 26: 	i = R.string.id26; 	break;
	        case 27: 	i = R.string.id27; 	break;
	        case 28: 	i = R.string.id28; 	break;
	        case 29: 	i = R.string.id29; 	break;
	        case 30: 	i = R.string.id30; 	break;
	        case 31: 	i = R.string.id31; 	break;
	        case 32: 	i = R.string.id32; 	break;
	        case 33: 	i = R.string.id33; 	break; 
	        case 34: 	i = R.string.id34; 	break;
    	}
    	
    	// The resource holds entries each ended by '-', in the form name=deg:min*deg:min. For
    	// example, "A=116:28*39:54-" gives entry A with m_jing 116+28/60 ≈ 116.467 and m_wei
    	// 39+54/60 = 39.9. Text after the last '-' is ignored.
    	String str1 = getResources().getString(i);
    	int t1,t2,t3;

    	// This ArrayAdapter serves only as a growable list of names and is copied into an array
    	// for MySpinnerAdapter below.
    	ArrayAdapter<String> adapterShi = new ArrayAdapter<String>(
				this,android.R.layout.simple_spinner_item
			); 
		adapterShi.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    	
    	t2 = 0;
    	for( i=0; i<str1.length(); i++ ) {
    		if( str1.charAt(i) != '-' )
    			continue;
    		stmp = str1.substring( t2, i );
    		t2 = i+1;

    		t1 = stmp.indexOf("=");
    		// Skips a segment with no '=' or with '=' first, so it adds neither a name nor
    		// coordinates and the names stay in step with the arrays.
    		if( t1<=0 )
    			continue;
    		adapterShi.add( stmp.substring(0, t1) );
    		tol++;
    		
    		stmp = stmp.substring( t1+1);
    		t1 = stmp.indexOf( ":" );
    		t3 = stmp.indexOf( "*" );
			String buf = stmp.substring(0, t1);
    		// Minutes are divided by 60.0, so the fraction survives as decimal degrees. The second
    		// pair runs to the end of the segment, since it has no '*' after it.
    		m_jing[ tol ] = Integer.parseInt( buf );
    		t1++;
			buf = stmp.substring(t1, t3);
    		m_jing[ tol ] += Integer.parseInt( buf ) / 60.0;
    		
    		t1 = t3+1;
    		stmp = stmp.substring( t1 );
    		t1 = stmp.indexOf( ":" );
    		t3 = stmp.length();
			buf = stmp.substring(0, t1);
    		m_wei[ tol ] = Integer.parseInt( buf );
    		t1++;
			buf = stmp.substring(t1, t3);
    		m_wei[ tol ] += Integer.parseInt( buf ) / 60.0;
    	}
	    	
    	// 获取下拉菜单的选项个数
		tol = adapterShi.getCount();
		sDiName = new String[tol];
		for( i=0; i<tol; i++ )
			sDiName[ i ] = adapterShi.getItem(i);
		
		MySpinnerAdapter adShi = new MySpinnerAdapter(
				this,android.R.layout.simple_spinner_item, sDiName
			); 
		adShi.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		adShi.g_iTextSize = m_iTextSize;
    	SpnShi.setAdapter( adShi ); // 将adapter 添加到spinner对象中
    	// Only the first selection event restores the stored m_kein.shi. Any later change of
    	// SpnSheng starts at entry 0, because the old index may not exist in the new list.
    	if( m_selCount > 1 )
    		SpnShi.setSelection( 0 );
    	else
    		SpnShi.setSelection( m_kein.shi );
    }

	@Override
	public void onClick(View v) {
		if( v == BtoCancel ) {
        	// Returns the starting intent unchanged, so the caller still finds its own
        	// "className".
        	setResult( android.app.Activity.RESULT_CANCELED, getIntent() );
  		    finish();
		} 
		if( v == BtoNow ) {
			// Date's getters match the list offsets: getYear is year-1900, getMonth is 0-based,
			// and getDate is 1-based, hence minus 1. The current clock time is entered as an
			// RdoGong date with ChkRun cleared.
			Date date=new Date();
			RdoGong.setChecked( true );
			ChkRun.setChecked(  false );
			SpnY.setSelection( date.getYear() );
			SpnM.setSelection( date.getMonth() );
			SpnD.setSelection( date.getDate() - 1 );
			SpnH.setSelection( date.getHours() );
			SpnMinute.setSelection( date.getMinutes() );
		}
        if( v == BtoPai ) {
        	// When the check fails, a toast has been shown, the activity stays open and m_kein has
        	// not been touched.
        	if( GetInputData() == true ) {
        		Intent iet = getIntent();
        		
        		Bundle bud = new Bundle();
        		// Sends back the category chosen in SpnClassName, which GetInputData stores in
        		// m_iClass; result code 100 marks a completed form.
        		bud.putInt( "className", m_iClass );
        		iet.putExtras( bud );

        		setResult( 100, iet );
        		finish();
        	}
        }
	}
	
	private boolean GetInputData()
	{
		// Returns false after a toast when the name or event text is empty; otherwise it copies
		// every widget into m_kein and returns true.
		int i;
		
		String stmp, sName;
		
		
		sName = EdtName.getText().toString().trim();
		if( sName.length() == 0 ) {
			Toast toast = Toast.makeText( this, "姓名不能为空", Toast.LENGTH_LONG);
			toast.show();
			return( false );
		}

		stmp = EdtEvent.getText().toString().trim();
		if( stmp.length() == 0 ) {
			Toast toast = Toast.makeText( this, "占问事宜不能为空", Toast.LENGTH_LONG);
			toast.show();
			return( false );
		}
		
		// Both fields are checked before anything is written, so a rejected or cancelled form
		// leaves m_kein as it was. Zeroes the char buffers first, so shorter new text leaves none
		// of the previous value behind. The lengths here are 31 for diname, 21 for event, 6 for
		// name and 7 for className.
		for( i=0; i<31; i++ ) {
			m_kein.diname[ i ] = 0;
			if( i<21 ) m_kein.event[ i ] = 0;
			if( i<6 ) m_kein.name[ i ] = 0;
			if( i<7 ) m_kein.className[ i ] = 0;
		}
		sName.getChars( 0, sName.length(), m_kein.name, 0 );
		stmp.getChars( 0, stmp.length(), m_kein.event, 0 );
        
        // The inverse of the offsets used for preselection in onCreate.
        m_kein.date[0] = (short)(SpnY.getSelectedItemPosition() + 1900);
        m_kein.date[1] = (short)(SpnM.getSelectedItemPosition() + 1);
        m_kein.date[2] = (short)(SpnD.getSelectedItemPosition() + 1);
        m_kein.date[3] = (short)SpnH.getSelectedItemPosition();
        m_kein.date[4] = (short)SpnMinute.getSelectedItemPosition();
        // Undoes the +1 offset of the SpnDiFen list, wrapping so that position 11 stores 0.
        m_kein.diFen = (byte)((SpnDiFen.getSelectedItemPosition()+1)%12);
        m_kein.nlorgl = RdoNong.isChecked();
        m_kein.nlrun = ChkRun.isChecked();

        m_kein.sheng = (short)SpnSheng.getSelectedItemPosition();
        m_kein.shi = (short)SpnShi.getSelectedItemPosition();
        int j = m_kein.shi;
        // SpnSheng position 0 always gets the fixed 120, 30, the same pair ShengToShi uses for
        // that case. Other positions read the pair parsed for the selected SpnShi entry.
        if( m_kein.sheng == 0 ) {
        	m_kein.jingdu = 120;
        	m_kein.weidu = 30;
        } else {
	        m_kein.jingdu = m_jing[ j ];
	        m_kein.weidu = m_wei[ j ];
        }
        // diname holds the SpnSheng label, a '-' and the SpnShi label, trimmed.
        String stmp1 = (String)SpnSheng.getItemAtPosition( SpnSheng.getSelectedItemPosition() );
        stmp1 += "-";
        stmp1 += (String)SpnShi.getItemAtPosition( SpnShi.getSelectedItemPosition() );
        stmp1 = stmp1.trim();
        stmp1.getChars( 0, stmp1.length(), m_kein.diname, 0 );

        m_iClass = SpnClassName.getSelectedItemPosition();
        // The category's label text is stored as well as its index.
        stmp = (String)SpnClassName.getItemAtPosition( SpnClassName.getSelectedItemPosition() );
        stmp.getChars( 0, stmp.length(), m_kein.className, 0 );
        
        m_kein.yinYang = (byte)SpnYinYang.getSelectedItemPosition();
        m_kein.selJiang = (byte)SpnSelJiang.getSelectedItemPosition();
        
		return( true );
	}
	
	// 设置文字大小，setTextSize。
		private void UiSetTextSize()
		{
			// The default 5 keeps the layout's own sizes. Any other stored value is applied to the
			// labels, text fields, radio buttons, checkbox and buttons, and kept in m_iTextSize
			// for the adapters. It therefore has to run after the fields are looked up and before
			// the adapters are built.
			SharedPreferences set;
			
			set= getSharedPreferences( "xa_jinkoujue", MODE_PRIVATE);
			m_iTextSize = 0;
			int size = set.getInt( "uisize", 5 );
			if( size != 5 ) {
				m_iTextSize = size;
				
				TextView t0 = (TextView)findViewById(R.id.TextViewName);
				TextView t1 = (TextView)findViewById(R.id.TextViewKeTime);
				TextView t2  = (TextView)findViewById(R.id.TextViewAddress);
				TextView t3 = (TextView)findViewById(R.id.TextViewDiFen);
				TextView t4 = (TextView)findViewById(R.id.TextViewClass);
				
				t0.setTextSize( size );
				t1.setTextSize( size );
				t2.setTextSize( size );
				t3.setTextSize( size );
				t4.setTextSize( size );
				
				EdtName.setTextSize( size );
				EdtEvent.setTextSize( size );
				RdoGong.setTextSize( size );
				RdoNong.setTextSize( size );
				ChkRun.setTextSize( size );
				
				BtoPai.setTextSize( size );
				BtoNow.setTextSize( size );
				BtoCancel.setTextSize( size );
			}
		}
}
