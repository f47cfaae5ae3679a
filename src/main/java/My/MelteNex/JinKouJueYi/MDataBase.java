/*
 * Stores fixed-size person-and-event records in one flat binary file, one record of D_LEN bytes
 * per slot, so a record's index times D_LEN gives its byte offset. Most public methods open the
 * file, seek to that offset, call the private ReadData or WriteData pair and close the file again.
 * BatchRead_Start, BatchReadData and BatchRead_End instead share one open handle across many
 * reads, so they must be called in that order. Deleting only sets a flag in the record, so indices
 * never shift and counts include deleted records.
 */
package My.MelteNex.JinKouJueYi;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MDataBase 
{
	/**
	 * Must equal the byte total of WriteData: 4+1+18+21+10+3+6+8+1503+63+93+8+30+30+4 = 1802.
	 */
	private static final int D_LEN=1802;
	public static final String [] Fstyle={"jinKouJue"};
	
	public String m_appPath;
	public String m_path;
	/**
	 * Scratch record reused by DelData and SearchData, so those methods overwrite its contents.
	 */
	private TDataStruct m_data=new TDataStruct();	
	private RandomAccessFile m_hFile=null;
			
	/**
	 * Shared scratch for text slots; its 1510 bytes cover the largest slot (1503 bytes, tagText).
	 */
	private byte[] m_buf=new byte[D_LEN-292];
	/**
	 * Record count fixed by BatchRead_Start; it is -1 if opening failed, so every BatchReadData id
	 * then fails the range check.
	 */
	private int m_iTotal;
	
	public MDataBase()
	{
		
	}	
		
	/**
	 * path is joined directly to the name, so it needs its trailing separator. Only fstyle 0
	 * indexes Fstyle. An existing file is kept as it is; otherwise an empty one is made.
	 */
	public void Create(String path,byte fstyle)
	{
		m_appPath=new String(path);
		m_path=new String(m_appPath);
		m_path+=Fstyle[fstyle];
		m_path+=".dat";
		File fi=new File(m_path);
		if(fi.exists())
			return;
							
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_hFile.setLength(0);
			m_hFile.close();
		} 
		catch (Exception e)  {}	
	}	
	
	/**
	 * Unlike the other Create, this always truncates bk1234.dat to zero length, which drops any
	 * records already in it.
	 */
	public void Create(String path)		// 创建路径信息
	{
		m_appPath=new String(path);
		m_path=new String(m_appPath);
		m_path+="bk1234.dat";					
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_hFile.setLength(0);
			m_hFile.close();
		} 
		catch (Exception e)  {}	
	}
	
	/**
	 * Appends at the end of the file. The new index is the old length divided by D_LEN: a
	 * 3604-byte file gives index 2, written at offset 3604. It returns -1 on any I/O failure.
	 */
	public int AddData(TDataStruct pdata)
	{
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");
			int i=(int)m_hFile.length();
			pdata.ind=i/D_LEN;
			pdata.del=0;
			m_hFile.seek(i);
			WriteData(pdata);
			m_hFile.close();
		} 
		catch (Exception e) {pdata.ind=-1;}
		
		return pdata.ind;
	}
	
	/**
	 * Soft delete: it reads the record, sets del to 1 and rewrites it at the same offset.
	 * Out-of-range indices are ignored silently.
	 */
	public void DelData(int index)		// 将删除标志设定为1
	{
		int i;
		int idpos=index*D_LEN;	
		try
		{
			m_hFile=new RandomAccessFile(m_path,"rw");
			i=(int)m_hFile.length()/D_LEN;
			if(index<0 || index>=i)
			{
				m_hFile.close();
				return;
			}
			m_hFile.seek(idpos);
			ReadData(m_data);
			m_data.del=1;

			m_hFile.seek(idpos);
			WriteData(m_data);
			m_hFile.close();
		}
		catch(Exception e){}
	}
	
	/**
	 * Returns true only if the index is in range and the record read is not flagged deleted. A
	 * deleted record still fills pdata but returns false.
	 */
	public boolean ReadData(int index,TDataStruct pdata)
	{
		int i;
		boolean bRet=false;
		int idpos=index*D_LEN;		
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");			
			i=(int)m_hFile.length()/D_LEN;
			if(index<0 || index>=i)
			{
				m_hFile.close();
				return bRet;	
			}
			m_hFile.seek(idpos);
			ReadData(pdata);
			m_hFile.close();
		} 
		catch (Exception e)  {}	
		if(pdata.del==0) bRet=true;
		
		return bRet;
	}
	
	// 批量读取: 打开文件并保持打开, 由BatchRead_End关闭
	public void BatchRead_Start()
	{
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");	
			m_iTotal=(int)(m_hFile.length()/D_LEN);
		} 
		catch (Exception e) {m_iTotal=-1;}
	}
	
	public void BatchRead_End()
	{
		try 
		{
			m_hFile.close();
		} 
		catch (Exception e)  {}
	}
	
	/**
	 * It uses the handle left open by BatchRead_Start and never closes it. The id must fall in
	 * 0..m_iTotal-1.
	 */
	public boolean BatchReadData(long id,TDataStruct pdata)
	{
		boolean bRet=false;		
		int idpos=(int)(id*D_LEN);

		if(id<0 || id>=m_iTotal)
		{
		}
		else
		{
			try 
			{
				m_hFile.seek(idpos);
				ReadData(pdata);
			} 
			catch (Exception e) {}
			if(pdata.del==0)
				bRet=true;	
		}		
		
		return bRet;
		
	}
	
	/**
	 * Unlike ReadData, no range check is made, so the caller must pass an existing index. Seeking
	 * past the end and writing there would grow the file.
	 */
	public void EditData(int index,TDataStruct pdata)
	{
		int idpos=index*D_LEN;				
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");			
			m_hFile.seek(idpos);
			WriteData(pdata);
			m_hFile.close();	
		} 
		catch (Exception e) {}		
	}
	
	/**
	 * Counts every slot, deleted ones included, and returns -1 if the file cannot be opened.
	 */
	public int GetRecordCount()			// 得到记录的条数
	{
		int i;
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");
			i=(int)(m_hFile.length()/D_LEN);
			m_hFile.close();
		} 
		catch (Exception e)  {i=-1;}	
		return i;
	}
	
	public void DelAllFile()
	{
		try
		{
			File fi=new File(m_path);
			fi.delete();
		}
		catch (Exception e)  {}
	}
	
	// -- 查询数据,返回所有符合要求的记录的索引,以备查询所用
	// -- 该函数执行所需的时间,与表的容量大小有关.
	////////////////////////////////////////////////
	public int SearchData(TSearchData sdata,int []idVec)
	{			
		int i,j,iCount=0,iTotal=0;
			
		try 
		{
			m_hFile=new RandomAccessFile(m_path,"rw");
			iTotal=(int)(m_hFile.length()/D_LEN);
		} 
		catch (Exception e) {}		
		// No seek is done: a freshly opened file starts at offset 0, and each ReadData moves on
		// exactly one record.
		for(j=0;j<iTotal && iCount<idVec.length-1;j++)	// 留最后一格给调用者的结束标志
		{
			ReadData(m_data);
			if(m_data.del==1)
				continue;
			
			i=1;
			// For Iname, Icname and Ievent, 0 skips the test, 1 means the stored text must contain
			// the search text, and 2 means the trimmed texts must be equal.
			if(sdata.Iname>0)
			{
				if(sdata.Iname==1)
				{								
					if(String.valueOf(m_data.name).trim().indexOf(String.valueOf(sdata.name).trim())<0)
						i=0;
				}
				if(sdata.Iname==2)
				{
					if(String.valueOf(m_data.name).trim().compareTo(String.valueOf(sdata.name).trim())!=0)
						i=0;
				}
			}
			if(sdata.Icname>0)
			{
				if(sdata.Icname==1)
				{								
					if(String.valueOf(m_data.className).trim().indexOf(String.valueOf(sdata.cname).trim())<0)
						i=0;
				}
				if(sdata.Icname==2)
				{
					if(String.valueOf(m_data.className).trim().compareTo(String.valueOf(sdata.cname).trim())!=0)
						i=0;
				}
			}
			if(sdata.Ievent>0)
			{
				if(sdata.Ievent==1)
				{								
					if(String.valueOf(m_data.event).trim().indexOf(String.valueOf(sdata.event).trim())<0)
						i=0;
				}
				if(sdata.Ievent==2)
				{
					if(String.valueOf(m_data.event).trim().compareTo(String.valueOf(sdata.event).trim())!=0)
						i=0;
				}
			}
			if(sdata.Bsex)
			{
				if(m_data.sex!=sdata.sex)
					i=0;
			}
			
			// The year in date[0] must lie in y1..y2 inclusive, so y1=1900 and y2=1950 accept 1900
			// and 1950.
			if(sdata.Bdate)
			{
				if(m_data.date[0]<sdata.y1 || m_data.date[0]>sdata.y2)
					i=0;
			}
			
			// A sheng of -1 means any value matches.
			if(sdata.sheng!=-1)
			{
				if(m_data.sheng!=sdata.sheng)
					i=0;
			}		

			if(i==1)
			{
				idVec[iCount]=j;
				iCount++;
			}			
		}
		try 
		{
			m_hFile.close();
		} 
		catch (Exception e)  {}
		return iCount;
	} 
	
	// -- 在当前文件位置写入一条数据记录
	////////////////////////////////////////////////////////
	private void WriteData(TDataStruct data)
	{		
		try 
		{
			m_hFile.writeInt(data.ind);
			m_hFile.writeByte(data.del);	
			int i=0;			
			for(i=0;i<18;i++)		// name[6]
				m_buf[i]=0;
			
			// Only the first six chars are taken. trim also removes trailing zero chars, since
			// they sort below space.
			byte[] buf=String.valueOf(data.name,0,6).trim().getBytes();
			System.arraycopy(buf,0,m_buf,0,buf.length);
			m_hFile.write(m_buf,0,18);
						
			for(i=0;i<21;i++)		// className[7]
				m_buf[i]=0;
			
			buf=String.valueOf(data.className,0,7).trim().getBytes();
			System.arraycopy(buf,0,m_buf,0,buf.length);
			m_hFile.write(m_buf,0,21);
			
			m_hFile.writeShort(data.date[0]);
			m_hFile.writeShort(data.date[1]);
			m_hFile.writeShort(data.date[2]);
			m_hFile.writeShort(data.date[3]);
			m_hFile.writeShort(data.date[4]);
			m_hFile.writeBoolean(data.nlorgl);
			m_hFile.writeBoolean(data.nlrun);
			m_hFile.writeBoolean(data.sex);			
			m_hFile.writeShort(data.sheng);
			m_hFile.writeShort(data.shi);
			m_hFile.writeShort(data.shiqu);
			m_hFile.writeFloat(data.jingdu);
			m_hFile.writeFloat(data.weidu);
			
			for(i=0;i<1503;i++)		// tagText[501]
				m_buf[i]=0;
			
			buf=String.valueOf(data.tagText,0,501).trim().getBytes();
			System.arraycopy(buf,0,m_buf,0,buf.length);
			m_hFile.write(m_buf,0,1503);
			
			for(i=0;i<63;i++)		// event[21]
				m_buf[i]=0;
			
			buf=String.valueOf(data.event,0,21).trim().getBytes();
			System.arraycopy(buf,0,m_buf,0,buf.length);
			m_hFile.write(m_buf,0,63);
			
			for(i=0;i<93;i++)		// diname[31]
				m_buf[i]=0;			
			buf=String.valueOf(data.diname,0,31).trim().getBytes();
			System.arraycopy(buf,0,m_buf,0,buf.length);
			m_hFile.write(m_buf,0,93);
					
			m_hFile.writeInt(data.tagL1);
			m_hFile.writeInt(data.tagL2);
			
			for(i=0;i<30;i++)		// tagCh1[10]
				m_buf[i]=0;			
			buf=String.valueOf(data.tagCh1,0,10).trim().getBytes();
			System.arraycopy(buf,0,m_buf,0,buf.length);
			m_hFile.write(m_buf,0,30);
			
			for(i=0;i<30;i++)		// tagCh2[10]
				m_buf[i]=0;		
			buf=String.valueOf(data.tagCh2,0,10).trim().getBytes();
			System.arraycopy(buf,0,m_buf,0,buf.length);
			m_hFile.write(m_buf,0,30);
			m_hFile.writeInt(data.iShengNian);			
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Reads fields in exactly the order WriteData wrote them; changing one order without the other
	 * corrupts every later field.
	 */
	private void ReadData(TDataStruct data)
	{		
		try 
		{
			data.ind=m_hFile.readInt();
			data.del=m_hFile.readByte();	
			int i=0;
				
			for(i=0;i<6;i++)		// name[6]
				data.name[i]=0;
			m_hFile.read(m_buf,0,18);	
			// Decoding with the default charset and trimming strips the zero padding. The char
			// array is cleared first so no earlier, longer text is left over.
			String stmp=new String(m_buf,0,18).trim();
			stmp.getChars(0,stmp.length(),data.name,0);		
				
			for(i=0;i<7;i++)		// className[7]
				data.className[i]=0;		
			m_hFile.read(m_buf,0,21);
			stmp=new String(m_buf,0,21).trim();
			stmp.getChars(0,stmp.length(),data.className,0);
				
			data.date[0]=m_hFile.readShort();
			data.date[1]=m_hFile.readShort();
			data.date[2]=m_hFile.readShort();
			data.date[3]=m_hFile.readShort();
			data.date[4]=m_hFile.readShort();
			data.nlorgl=m_hFile.readBoolean();
			data.nlrun=m_hFile.readBoolean();
			data.sex=m_hFile.readBoolean();			
			data.sheng=m_hFile.readShort();
			data.shi=m_hFile.readShort();
			data.shiqu=m_hFile.readShort();
			data.jingdu=m_hFile.readFloat();
			data.weidu=m_hFile.readFloat();	
		
			for(i=0;i<501;i++)		// tagText[501]
				data.tagText[i]=0;						
			m_hFile.read(m_buf,0,1503);
			stmp=new String(m_buf,0,1503).trim();
			stmp.getChars(0,stmp.length(),data.tagText,0);
				
			for(i=0;i<21;i++)		// event[21]
				data.event[i]=0;		
			m_hFile.read(m_buf,0,63);
			stmp=new String(m_buf,0,63).trim();
			stmp.getChars(0,stmp.length(),data.event,0);
				
			for(i=0;i<31;i++)		// diname[31]
				data.diname[i]=0;
			m_hFile.read(m_buf,0,93);
			stmp=new String(m_buf,0,93).trim();
			stmp.getChars(0,stmp.length(),data.diname,0);
				
			data.tagL1=m_hFile.readInt();		
			data.tagL2=m_hFile.readInt();
				
			for(i=0;i<10;i++)		// tagCh1[10]
				data.tagCh1[i]=0;		
			m_hFile.read(m_buf,0,30);
			stmp=new String(m_buf,0,30).trim();
			stmp.getChars(0,stmp.length(),data.tagCh1,0);
				
			for(i=0;i<10;i++)		// tagCh2[10]
				data.tagCh2[i]=0;	
			m_hFile.read(m_buf,0,30);
			stmp=new String(m_buf,0,30).trim();
			stmp.getChars(0,stmp.length(),data.tagCh2,0);
			
			data.iShengNian=m_hFile.readInt();	
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}		
	}
}
