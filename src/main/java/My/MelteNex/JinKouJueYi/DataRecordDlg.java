/*
 * Lists records of the shared database main.m_openData, newest first, and lets the user pick one,
 * delete it, return it to the caller, search, or compact the whole file. m_id is the list of
 * record ids to show: -1 marks a removed entry and -2 ends the list. ReadRecord rebuilds listItem
 * and the adapter from m_id, and deletion and search both work by changing m_id and calling
 * ReadRecord again. m_selId, set by tapping a row, is the id that delete and return act on, and -1
 * means nothing is selected. The caller gets result 0 on return, 101 with a chosen record and 810
 * after compaction.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DataRecordDlg extends Activity implements View.OnClickListener
{
  private Button BtoRet;    // 结束，退出本程序
  private Button BtoDel;
  private Button BtoDelAll;
  private Button BtoPai;
  private Button BtoSearch;
  private ListView lstData;
  private TSearchData m_search = new TSearchData();
  private ArrayList<HashMap<String, Object>> listItem = null;
  private int m_iClass=0;
  /**
   * Used as the request code for SearchDlg; onActivityResult also expects it back as the result
   * code.
   */
  public static final int Ret_SearchData = 1000; 

  private int[] m_id;
  private int m_selId=-1;
  private int m_iTextSize=0;

  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.datarecord);

    BtoRet = (Button) findViewById(R.id.BtoRet);
    BtoDel = (Button) findViewById(R.id.BtoDel);
    BtoDelAll = (Button) findViewById(R.id.BtoDelAll);
    BtoPai = (Button) findViewById(R.id.BtoPaiData);
    BtoSearch = (Button) findViewById(R.id.BtoSearch);

    BtoRet.setOnClickListener(this);
    BtoDel.setOnClickListener(this);
    BtoDelAll.setOnClickListener(this);
    BtoPai.setOnClickListener(this);
    BtoSearch.setOnClickListener(this);

    lstData = (ListView)findViewById(R.id.list);

    // Must run after the buttons are found, since it resizes them, and before ReadRecord, which
    // hands m_iTextSize to the adapter.
    UiSetTextSize();
    
    // 最多显示500项，末尾加结束标志
    m_id = new int[500+1];
    int i, k=main.m_openData.GetRecordCount( )-1;
    // With fewer than 500 records k goes negative and reaches -1 and then -2, which ends the list.
    // Example: 3 records give 2,1,0,-1,-2,…, so records 2, 1 and 0 are shown; with 0 records the
    // list starts -1,-2 and shows nothing.
    for (i=0; i<500; --k, ++i) m_id[i]=k;
    m_id[500]=-2;	// 结束标志

    listItem = new ArrayList<HashMap<String, Object>>();

    // 最新的记录在最前
    ReadRecord(m_id);       				
 
    // 准备首次搜索的结构数据
    m_search.ZeroData();
    m_search.sheng=-1;

    // 添加单击事件
    lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {      
      @Override      
      public void onItemClick(AdapterView<?> parent, View view,int pos, long rowId)
      {                
        if ( pos>=0 ) {	 	
          // ItemTitle holds the record id, so the tapped row's id becomes the selection; the title
          // shows the id followed by the row text.
          m_selId= Integer.parseInt( String.valueOf(listItem.get(pos).get("ItemTitle")) );
          String stmp = String.valueOf(listItem.get(pos).get("ItemTitle"));
          stmp = stmp+String.valueOf(listItem.get(pos).get("ItemText"));
          setTitle(stmp);
        }
      }       
    }); 
        
  }   

  // 显示指定的记录（原始数据）
  void ReadRecord(int[] idVec) {
    TDataStruct data = new TDataStruct();

    listItem.clear();
    
    // Reads happen between BatchRead_Start and BatchRead_End; an id whose read fails is left out
    // of the list.
    main.m_openData.BatchRead_Start();
    for (int i = 0; i < idVec.length; i++) {
      int id = idVec[i];
      if (id == -1) continue;	// 已删除
      if (id == -2) break;    // 结束标志
      if ( main.m_openData.BatchReadData(id, data)) {
        int year = data.date[0];
        String str1 = "";
          
        str1 = str1 + String.valueOf(data.name).trim();

        // A year of 0 or below is shifted down by one before formatting, e.g. 0 becomes -1.
        if (year <= 0) year--;
        String stmp = String.format("", year, data.date[1], data.date[2], data.date[3], data.date[4]);

        stmp = stmp + "|";
        stmp = stmp + String.valueOf(data.event).trim();

        stmp = stmp + "|";	// 案件种类
        stmp = stmp + String.valueOf(data.className).trim();

        str1 = str1 + stmp;
        HashMap<String, Object> map = new HashMap<String, Object>();

        // The record id stored here is what the click handler reads back as m_selId.
        map.put("ItemTitle", id);
        map.put("ItemText", str1);
        map.put("image", R.drawable.note);
        listItem.add(map);
      }
    }
    main.m_openData.BatchRead_End();
        
    MyListItemAdapter listItemAdapter =new MyListItemAdapter(DataRecordDlg.this,
    listItem,
    R.layout.list_item,
    new String[] {"ItemTitle", "ItemText", "image"},
    new int[] {R.id.ItemTitle, R.id.ItemText, R.id.image}
    );
    // Carries the text size from preferences, or 0 when the default was kept.
    listItemAdapter.g_iTextSize=m_iTextSize;
    lstData.setAdapter(listItemAdapter);

  }   
    
  public void onClick(View v)
  {

    if(v==BtoRet)
    {
      setResult(0, getIntent());
      finish();      
    }
    
    if(v==BtoDel) {
      if (m_selId==-1) {
       Toast.makeText(this, "", Toast.LENGTH_LONG).show();
       return;
      }

      DelMingDialog();
    }
    
    if(v==BtoPai) {
      if (m_selId==-1) {
       Toast.makeText(this, "", Toast.LENGTH_LONG).show();
       return;
      }

      // The selected record id goes back to the caller in this intent, with result code 101.
      Intent iet = getIntent();
      iet.putExtra("", m_selId);           		// 案例在记录文件中的编号
      setResult(101, getIntent());
      finish();          // 结束本Activity
    }   
    
    if(v==BtoSearch) {
      // The current search fields and class index go to SearchDlg, so the next search starts from
      // them.
      Intent I =new Intent(DataRecordDlg.this, SearchDlg.class);
      Bundle bud = new Bundle();
      bud.putSerializable("TSearchData", m_search);
      bud.putInt("classInd", m_iClass);
      I.putExtras(bud);
      startActivityForResult(I, Ret_SearchData);          
    }
    
    if(v==BtoDelAll) {
      // Compaction needs at least 500 records and two confirmations: this dialog, then
      // DelAllDialog.
      if (main.m_openData.GetRecordCount()<500) {	// 少于500条记录，无须整理
       Toast.makeText(this, "记录数据过少，无需整理！", Toast.LENGTH_LONG).show();
       return;
      }

      new AlertDialog.Builder(this)
      .setTitle("")
      .setMessage("开始整理数据!")
           .setPositiveButton("", new DialogInterface.OnClickListener()
           {
             public void onClick(DialogInterface dialoginterface, int which)
             {
            	 DelAllDialog();
             }
             
           })
           .setNegativeButton("", new DialogInterface.OnClickListener()
           {
             public void onClick(DialogInterface dialoginterface, int which)
             { }
           })
           .show();
     }

  }   

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data)
 {
   // The branch is chosen by resultCode, not requestCode, so SearchDlg must finish with 1000 to
   // replace the search state and the shown ids.
   switch(resultCode)
   {
     case Ret_SearchData:
      m_search = (TSearchData)data.getSerializableExtra("TSearchData");
      
      m_iClass = data.getExtras().getInt("classInd");
      
      // The returned getId array replaces m_id, so later deletions mark entries in the search
      // result.
      m_id = data.getExtras().getIntArray("getId");
	  // 显示 ListArray
     ReadRecord(m_id);       
     break;
   }
 }
 
 public void DelMingDialog() {
  new AlertDialog.Builder(this)
  .setTitle("")
  .setMessage("确认要删除案例吗!")
     .setPositiveButton("", new DialogInterface.OnClickListener()
     {
       public void onClick(DialogInterface dialoginterface, int which)
       {
    	   DelMingLi();
       }
       
     })
     .setNegativeButton("", new DialogInterface.OnClickListener()
     {
       public void onClick(DialogInterface dialoginterface, int which)
       { }
     })
     .show();

 }
 public void DelMingLi() {
	// 在记录文件（数据库）中记录删除标志
	 main.m_openData.DelData(m_selId);

    // 从类别搜索号码中去掉
     for (int i=0; i<m_id.length; ++i) {
      if (m_selId==m_id[i]) {
    	  m_id[i] = -1;
    	  break;
      }
     }
     // Clearing the selection means delete and return need a new tap.
     m_selId=-1;
     ReadRecord(m_id);            	// 重新显示记录数据
     return;
 }

 public void DelAllDialog() {
  new AlertDialog.Builder(this)
  .setTitle("")
  .setMessage("请再一次确认：将开始整理所有记录数据!")
     .setPositiveButton("", new DialogInterface.OnClickListener()
     {
       public void onClick(DialogInterface dialoginterface, int which)
       {
    	   DelAllFile();
       }
       
     })
     .setNegativeButton("", new DialogInterface.OnClickListener()
     {
       public void onClick(DialogInterface dialoginterface, int which)
       { }
     })
     .show();
 }

 // 整理记录文件：去掉已删除的记录，重新编号后替换原文件
 private void DelAllFile() {
	 // Builds a new database at the same app path and copies every record whose del flag isn't 1,
	 // renumbering ind from 0. It then deletes the old file and renames the new one to the old
	 // path.
	 MDataBase mData = new MDataBase();
	 TDataStruct data = new TDataStruct();
	 int nId=0;				// 新的文件记录号

	 // 创建新的库类
	 int iTotal=main.m_openData.GetRecordCount( );
	 mData.Create(main.m_openData.m_appPath);

	 main.m_openData.BatchRead_Start();
	 for (int i = 0; i < iTotal; i++) {
      // Old records are read in id order; skipped deleted ones make the ids of all later records
      // shift down.
      main.m_openData.BatchReadData(i, data);
      if (data.del==1) continue;

      // 加入到新的记录数据库文件中去
      data.ind=nId; nId++;
      mData.AddData(data);
     }
     main.m_openData.BatchRead_End();

     // 删除文件
     File fi = new File(main.m_openData.m_path);
     fi.delete();

     // 重命名文件
     File fi1 = new File(mData.m_path);
     fi1.renameTo(new File(main.m_openData.m_path));

     // 提示
     Toast.makeText(this, "数据整理完成，请退出软件重新打开！", Toast.LENGTH_LONG).show();

     // Result 810 tells the caller the record file was replaced.
     setResult(810, getIntent());
     finish();

	 return;
 }
 private void UiSetTextSize() {
	SharedPreferences set = getSharedPreferences("xa_jinkoujue",MODE_PRIVATE);

	m_iTextSize=0;
	// uisize defaults to 5, which keeps the layout's sizes and leaves m_iTextSize at 0; any other
	// value is applied to all five buttons and passed on to the list adapter.
	int size = set.getInt("uisize", 5);
	if (size==5) return;

	m_iTextSize=size;
	BtoRet.setTextSize(size);
	BtoDel.setTextSize(size);
	BtoPai.setTextSize(size);
	BtoSearch.setTextSize(size);
	BtoDelAll.setTextSize(size);
	
	return;
}

}
