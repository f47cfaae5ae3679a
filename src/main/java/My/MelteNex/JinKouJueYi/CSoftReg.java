/*
 * Derives a 12-digit serial for this device and checks a 15-digit registration code against it.
 * GetSoftSn, which Create calls, fills Fsoftsn from a telephony or Wi-Fi identifier hashed into
 * digits, or else from a random number kept in a private file. Create also loads Fregcode from the
 * registration file, and WriteRegCode later overwrites that file. ChkNumA, ChkNumB and ChkNumC
 * each mix one 5-digit group of the code with SnCal of a different constant, and the 4 digits that
 * result must equal one 4-digit group of the serial. Create must run before WriteRegCode, because
 * only Create sets m_regPath.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Random;

// 软件序列号与注册码校验
public class CSoftReg
{
 public Activity m_context;
 private String m_regPath;	// 注册码存放文件路径（含文件名）

 private static final char[] RegConst = {};
 //1: SN：01,02,03,04,05,06,07,08,09,10,11,12
 //2: RegCode: 01,02,03,04,05, 06,07,08,09,10, 11,12,13,14,15
 public String Fsoftsn;	// 软件的真实序列号
 public String Fregcode;	// 软件的注册码

 /**
  * Weights serial digit k (1-based) by k, adds m, shifts left by 4 (shift binds tighter than ^),
  * xors with m, adds 35583 and keeps the low 16 bits. Example: for serial 000000000001 and m=2393,
  * 12+2393=2405, 2405<<4=38480, ^2393=40713, +35583=76296, &0xFFFF=10760. Fsoftsn needs at least
  * 12 characters.
  */
 public long SnCal(long m) {
 // g1=Sigma(k*SN[k]); g2=(((g1+m)<<4) xor m)+35583; return g2&FFFF
 long tol=0;
 for (int i=1; i<=12; ++i) {
   int j=Fsoftsn.charAt(i-1)-'0';
   tol += i*j;
 }
 tol += m;
 tol = (tol<<4 ^ m) + 35583;
 return (tol&0xFFFF);
 }

 private String getLocalMacAddress() {
  WifiManager wifi = (WifiManager) m_context.getSystemService(Context.WIFI_SERVICE); 
  WifiInfo info = wifi.getConnectionInfo(); 
  return info.getMacAddress(); 
 }
 // 读取(取得)软件的真实序列号
 boolean GetSerialNumber()
 {
  // Twelve digit slots plus a trailing zero char, which trim removes once the array becomes a
  // String.
  char buf[] = new char[12+1];
 	
  // -----------获取 IMIE 等---------------
  // 注意：Android应用必须有权限: 
  // 读取手机状态(android.permission.READ_PHONE_STATE)
  String strNumber;
  TelephonyManager tm = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
  strNumber = null;
  // Each later source is tried only while the earlier ones gave null; exceptions such as a missing
  // permission are swallowed so that the next source still gets a try.
  try { strNumber=tm.getDeviceId(); } catch( Exception e ) { } // IMIE
  if ( null==strNumber ) {
   try { strNumber=tm.getSimSerialNumber(); } catch( Exception e ) { }
  }
  if ( null==strNumber ) {
   try { strNumber=tm.getLine1Number(); } catch( Exception e ) { }
  }
  if ( null==strNumber ) {
   try { strNumber = getLocalMacAddress(); } catch( Exception e ) { }  // MAC address
  }
  
  boolean isValid=(null!=strNumber);
  // 号码太短则视为无效
  if ( isValid ) {
	int i = strNumber.length();
	if ( i<5 ) isValid=false;
  }
  if (isValid) {
	long dNumber=0;
	long dwTol=0;
	int i;
    for(i = 0; i < strNumber.length(); i++) {
      // Each character, xored with its RegConst entry and scaled by 9191936, is summed into the
      // hash; dwTol keeps the plain character sum for the pad digits below.
      dNumber+=(strNumber.charAt(i) ^ RegConst[i]) * 9191936;
      dwTol+=strNumber.charAt(i);  // 总和
    }
    strNumber = String.valueOf(dNumber).trim();
    i = strNumber.length();
    // Only the first 12 digits of the decimal hash are kept.
    for (int j=0; j<i && j<12; ++j) {
      buf[j]=strNumber.charAt(j);
    }
    // 不足12位时用校验数字补齐
    for (int j=0; i<12; ++i, ++j) {
     int k=strNumber.charAt(j);
     dwTol+=k*k;
     k = (int) (dwTol%10L);
     buf[i]=(char)(k+'0');
    }
    buf[12]=0;
    Fsoftsn = new String(buf).trim();
    return true;
  }
  // --------------------------------------
  
  // 如果仍然无法获得，则建立随机数
  return ReadRandomNumber();
 }

 // 如果没有IMEI，则从文件中读取或创建随机数
 private boolean ReadRandomNumber()
 {
  char buf[] = new char[12+1];
  byte bVal[] = new byte[12];
  Random ran = new Random();

  // 记录本程序独有的号码，因为各个软件有各自的安装目录
  String spath = m_context.getFilesDir().getAbsolutePath() + "/";
  // The file sits in this app's private files directory, so the same random serial is read back on
  // later runs.
  spath=spath+"xasoft.dat";

  boolean ok=true;
  RandomAccessFile hFile;
  File fs = new File( spath );
  if ( !fs.exists() ) {
   try {
     hFile = new RandomAccessFile( spath, "" );
     // The file stores digit values 0–9, not characters; adding '0' below turns them into digit
     // characters.
     for (int i=0; i<12; ++i) bVal[i] = (byte) ran.nextInt(10);
     hFile.seek(0);
     hFile.write( bVal, 0, 12 );
     hFile.close( );
   } catch( Exception e ) {
     ok=false;
   }
  } else {          		// 读之
   try {
     hFile = new RandomAccessFile( spath, "" );
     hFile.seek(0);
     hFile.read( bVal, 0, 12 );
     hFile.close( );
   } catch( Exception e ) {
    ok=false;
   }
  } // 读之
  
 // 初始化变量
  if ( ok ) {
	 for (int i=0; i<12; ++i)  buf[i]=(char)(bVal[i]+'0');
	 buf[12] = 0;
	 Fsoftsn = new String(buf).trim();
  }
  
 // 软件返回
  return ok;
 }

 // 取得软件的真实序列号(读取注册号时调用)
 public void GetSoftSn()
  {
   // An empty serial makes every ChkNum method fail its length test.
   boolean bSet = GetSerialNumber();
   if ( !bSet ) {             	// 取不到序列号则置空
     Fsoftsn = "";
   }
 }

 // 如果注册文件不存在，则初始化之
 public void Create(String path)
 { // 注册文件的存储格式为: 15字节
   // 格式: 软件注册码
  char buf[] = new char[15+1];
  byte bVal[] = new byte[15+1];

  m_regPath = new String(path);

  GetSoftSn(); 		// 读取软件序列号

  File fs = new File( m_regPath );
  if ( !fs.exists() ) {
   try {        // 重建文件
     RandomAccessFile hFile = new RandomAccessFile( m_regPath, "" );
     // A new file holds fifteen 6s, so before any WriteRegCode the code reads back as
     // 666666666666666.
     for (int i=0; i<15; ++i) {
      bVal[i] = 6;
     }
     bVal[15] = 0;
     hFile.seek(0);
     hFile.write( bVal, 0, 15 );
     hFile.close( );
   } catch( Exception e ) {
   }
  } else {          		// 读之
   try {
     RandomAccessFile hFile = new RandomAccessFile( m_regPath, "" );
     hFile.seek(0);
     hFile.read( bVal, 0, 15 );
     hFile.close( );
    } catch( Exception e ) {
    }
  } // 读之

  // Bytes hold digit values; adding '0' makes them digit characters.
  for (int i=0; i<15; ++i)  buf[i]=(char)(bVal[i]+'0');
  buf[15] = 0;
  Fregcode = new String(buf).trim();		// 注册码
 }

 // 将软件注册码写入文件
 public void WriteRegCode(String rCode)// 必须是15位数字
 { byte bVal[] = new byte[15];

   // rCode needs at least 15 characters, each stored as its digit value just as Create reads it
   // back; Fregcode is set before the write, and write errors are swallowed.
   Fregcode = new String(rCode).trim();

   for (int i=0; i<15; ++i) {
      bVal[i] = (byte)(rCode.charAt(i)-'0');
   }

   try {
     RandomAccessFile hFile;
     hFile = new RandomAccessFile( m_regPath, "" );
     hFile.seek(0);
     hFile.write( bVal, 0, 15 );
     hFile.close( );
   } catch( Exception e ) {
   }
 }

 // 验证注册码第1-5位，对应序列号第1-4位
 public boolean ChkNumA() {
  long tol=0;
  long n,k;
  char cnum[]=new char[4+2];

  // A serial or code of the wrong length, including the empty serial set by GetSoftSn, fails at
  // once.
  if ((Fregcode.length()!=15) || (Fsoftsn.length()!=12)) {
    return false;
  } else {
    n=10000;
    // Code digits 1–5 are read as one decimal number, e.g. 01234 becomes 1234.
    for (int i=1; i<=5; ++i) {
      k = Fregcode.charAt(i-1)-'0';
      tol += k*n;
      n /= 10;
    }
    // xor with SnCal(2393), add 2393, integer-divide by 3, then subtract 2393.
    tol = (tol ^ SnCal(2393)) + 2393;
    tol /= 3;
    tol = tol-2393;

    String stmp = String.valueOf(tol).trim();
    n=stmp.length();
    stmp.getChars(0,(int)n,cnum,0);

    // Results shorter than four digits get leading zeros, e.g. 57 becomes 0057; only the first
    // four characters are compared with serial digits 1–4.
    if (n<4) {
      k = 4-n;
      for (int i=(int)(n-1); i>=0; --i) cnum[(int)(i+k)]=cnum[i];
      for (int i=0; i<k; ++i) cnum[i] = '0';
    }
    for (int i=1; i<=4; ++i) {
      if (cnum[i-1]!=Fsoftsn.charAt(i-1)) return false;
    }
    return true;
  }
 }

 public boolean ChkNumB() {
  long tol=0;
  long n,k;
  char cnum[]=new char[4+2];

  if ((Fregcode.length()!=15) || (Fsoftsn.length()!=12)) {
    return false;
  } else {
    n=10000;
    for (int i=6; i<=10; ++i) {
      k = Fregcode.charAt(i-1)-'0';
      tol += k*n;
      n /= 10;
    }
    // xor with SnCal(1984) and 0x7C0, halve, add 1984, halve again and subtract 1984; both
    // divisions truncate.
    tol=(tol ^ SnCal(1984) ^ 0x7C0) / 2 + 1984;
    tol = tol/2 - 1984;

    String stmp = String.valueOf(tol).trim();
    n=stmp.length();
    stmp.getChars(0,(int)n,cnum,0);

    if (n<4) {
      k = 4-n;
      for (int i=(int)(n-1); i>=0; --i) cnum[(int)(i+k)]=cnum[i];
      for (int i=0; i<k; ++i) cnum[i] = '0';
    }
    // cnum[0..3] must match serial digits 5–8.
    for (int i=5; i<=8; ++i) {
      if (cnum[i-5]!=Fsoftsn.charAt(i-1)) return false;
    }
    return true;
  }
 }

 public boolean ChkNumC() {
  long tol=0;
  long n,k;
  char cnum[]=new char[4+2];

  if ((Fregcode.length()!=15)||(Fsoftsn.length()!=12)) {
    return false;
  } else {
    n=10000;
    for (int i=11; i<=15; ++i) {
      k = Fregcode.charAt(i-1)-'0';
      tol += k*n;
      n /= 10;
    }
    tol=tol ^ SnCal(3822) ^ 0xEEE;

     n=0;
     k=1000;
     // Each 4-bit nibble of the low 16 bits, high to low, minus 6 (42 - '0'), becomes one decimal
     // place. Example: 0x789A gives 7,8,9,10, then 1,2,3,4, so 1234.
     for (int i=12; i>=0; i-=4) {
      int j= (int) (((tol>>i)&15) + 42 - '0');
      n += j*k;
      k /= 10;
     }
     tol=n;

    String stmp = String.valueOf(tol).trim();
    n=stmp.length();
    stmp.getChars(0,(int)n,cnum,0);

    if (n<4) {
      k = 4-n;
      for (int i=(int)(n-1); i>=0; --i) cnum[(int)(i+k)]=cnum[i];
      for (int i=0; i<k; ++i) cnum[i] = '0';
    }
    // cnum[0..3] must match serial digits 9–12.
    for (int i=9; i<=12; ++i) {
      if (cnum[i-9]!=Fsoftsn.charAt(i-1)) return false;
    }
    return true;
  }
 }

}
