/*
 * Casts a divination chart from a requested moment and turns it into report text and a drawn
 * panel. Jkj_Run is the entry point and must run first. It copies the request and converts the
 * date. GetGz then derives four 60-cycle codes into Gz, GetKePan and WangYong fill Fkepan, and
 * PanJieXi stores per-position analysis in Fkepanex and appends to Fmsgout. The L_ reading
 * methods, GetDecStr and Draw_Pan_Shi only read that state, so calling them before a successful
 * Jkj_Run reads empty or stale data. Draw_Pan_Shi also needs m_scrWid and m_scrHei set before
 * Jkj_Run creates the offscreen bitmap.
 */
package My.MelteNex.JinKouJueYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class CJinKouJueMp {

	/**
	 * Labels for the five strength grades; WuXingShenSha picks one through wxpind, and each
	 * Fkepanex entry's wang holds an index into this order.
	 */
	private final static String[] WangJ = {"旺", "相", "休", "囚", "死"};	
	/**
	 * Names shown for the gui position, picked by finding the slot in guipind whose value equals
	 * gui's branch.
	 */
	private final static String[] Guishen = {"贵人", "腾蛇", "朱雀", "六合", "勾陈", "青龙", "天空", "白虎", "太常", "玄武", "太阴", "天后"};
	/**
	 * Used in both directions. GetKePan reads the entry at a step count to get gui's branch, and
	 * the drawing code searches for gui's branch here to recover that step index for Guishen.
	 */
	private final static byte[] guipind = {2,6,7,4,5,3,11,9,8,1,10,0};	
	/**
	 * Names for the jiang position, indexed by its branch (jiang % 12).
	 */
	private final static String[] Yuejiang = {"登明", "神后", "大吉", "功曹", "太冲", "天罡", "太乙", "胜光", "小吉", "传送", "从魁", "河魁"};
	/**
	 * Row labels for the four positions in order ren, gui, jiang, di; the index matches
	 * akepind/apos and Fkepanex slots.
	 */
	private final static String[] Yaoname = {"人元", "贵神", "将神", "地分"};
	/**
	 * Maps a branch 0..11 to the element index 0..4 used by every element comparison in this
	 * class.
	 */
	private final static byte[] diwuxing = {0,0,3,1,1,3,2,2,3,4,4,3};
	/**
	 * Lookup from a month branch to yueJiang in GetKePan; for example, branch 4 yields 11.
	 */
	private final static byte[] dzliuhe = {3,2,1,0,11,10,9,8,7,6,5,4};

	private Activity m_activi;
	
	/**
	 * Julian day taken from iqi[1] in GetGz; GetKePan compares F_dtmpsat against it to decide
	 * whether the month general steps back one branch.
	 */
	private double m_zhongQi;
	/**
	 * Taken before any longitude-based time correction, so it reflects the clock time as entered
	 * or converted.
	 */
	private double F_dtmpsat;//起课时间儒略日

	/**
	 * Field initializers run before this body, so Fkepanex already holds a 4-slot array here and
	 * each slot gets its own object.
	 */
	public CJinKouJueMp(Activity par) {
		m_activi = par;
	    for (int i=0; i<4; i++)
	        Fkepanex[i] = new TKePanEx();
	}
	
	/**
	 * Loads the date-correction mode, the month-general mode and the font size from private
	 * preferences. Missing keys give 0, 0 and Global.G_DefFontSize, and the first two are narrowed
	 * to byte.
	 */
	private void ReadSet() {
        SharedPreferences set = m_activi.getSharedPreferences("xa_jinkoujue", 0);
		m_set.iDate = (byte)set.getInt("idate", 0);
		m_set.seljiang = (byte)set.getInt("seljiang", 0);
		this.m_fontSize = set.getInt("fontsize", Global.G_DefFontSize);
	}
	
	/**
	 * Returns false with m_errMsg set on any failure; on success it fills Gda, Gda2, Nda and
	 * F_dtmpsat. Gda2 keeps the time before correction, and Gda may be shifted by
	 * m_yiConn.DateConvert when iDate > 0. The input year is range-checked before either branch,
	 * so a lunar year outside 1900..2200 is rejected even if it might convert.
	 */
	private boolean DateConvert() {
		boolean nlrun;
		StringBuffer stmp = new StringBuffer();
		short nTemp[] = new short[5];
		m_errMsg="";
		
		// Only the year is checked here; the day and month are checked inside the branches.
		if ((Fkeli.date[0]<1900) || (Fkeli.date[0]>2200)) {
			m_errMsg = "年份在1900-2200之间";
			return false;
		}
		//农历转换
		if(Fkeli.nlorgl){
		    // On failure the converter writes its own message into stmp, which becomes m_errMsg.
		    if(!m_yiConn.Nong_Gong(Fkeli.date, this.Gda, Fkeli.nlrun, stmp)) {
		    	m_errMsg = stmp.toString().trim();
		        return false;
		    }

		    // The converted Gregorian year is checked again, since a lunar date near a boundary
		    // can land outside the range.
		    if ((Gda[0]>2200) || (Gda[0]<1900)) {
		    	m_errMsg = "时间越界，年份在1900-2200之间";
		        return false;
		    }
		    
		    for (int i=0; i<5; i++) {
		        this.Gda2[i] = this.Gda[i];
		    }
		    this.F_dtmpsat = m_yiConn.Cal2Julian(this.Gda);//起课时间儒略日 F_dtmpsat

		    nlrun = Fkeli.nlrun;
		    if (m_set.iDate>0) {
		        // Corrects Gda in place; Gda2 was copied just before, so it stays uncorrected.
		        m_yiConn.DateConvert(Fkeli.jingdu, this.Gda, m_set.iDate);
		    }
		    for (int i=0; i<5; i++) {
		        nTemp[i] = this.Gda[i];
		    }
		    // Hour 23 counts toward the next day, so only the copy nTemp is advanced and the lunar
		    // date Nda is taken from that day, while Gda keeps the real calendar day.
		    if(this.Gda[3]==23) {
		        m_yiConn.IncDay(nTemp);
		    }
		    if ((nTemp[0]>2200) || (nTemp[0]<1900)) {
		    	m_errMsg = "时间越界，年份在1900-2200之间";
		        return false;
		    }

		    // The returned leap-month flag replaces the caller's nlrun at the end, so Fkeli.nlrun
		    // afterwards describes Nda rather than the input.
		    nlrun = m_yiConn.Gong_Nong(nTemp, Nda);//公历转农历
		} else {
		    // A Gregorian date that does not exist stops here before any Julian conversion.
		    if(!m_yiConn.ChkDate(Fkeli.date)){
		    	m_errMsg = "不存在这个日期";	
			    return false;
		    }
		    this.F_dtmpsat = m_yiConn.Cal2Julian(Fkeli.date);
		    for (int i=0; i<5; i++) {
		        this.Gda[i]=Fkeli.date[i];
		        this.Gda2[i]=this.Gda[i];
		    }
		    if (m_set.iDate>0) {
		        m_yiConn.DateConvert(Fkeli.jingdu, this.Gda, m_set.iDate);
		    }
		    for (int i=0; i<5; i++) {
		       nTemp[i]=Gda[i];
		    }
		    if (Gda[3]==23) {
		    	 m_yiConn.IncDay(nTemp);
		    }
		    if ((nTemp[0]>2200) || (nTemp[0]<1900)) {
		    	m_errMsg = "时间越界，年份在1900-2200之间";
		        return false;
		    }
		    nlrun = m_yiConn.Gong_Nong(nTemp, Nda);
		}
		Fkeli.nlrun = nlrun;
		return true;
	}
	
	/**
	 * Fills Gz[0..3] with 60-cycle codes whose % 10 and % 12 index Global.Tiangan and
	 * Global.Dizhi. Year and month use the uncorrected Gda2, while day and hour use the corrected
	 * Gda. As a side effect it sets m_zhongQi, which GetKePan needs, so this must run first.
	 */
	private void GetGz() {
		short jdate[] = new short[5];
		short iqi[][] = new short[3][5];
		double dtmps, dtmpe;
		int ngz, t1, t2;

		dtmps = m_yiConn.Cal2Julian(this.Gda2);
		m_yiConn.GetJieQiDate(this.Gda2[0],(short)2,true,jdate);//立春
		dtmpe = m_yiConn.Cal2Julian(jdate);

		//由立春得年柱
		ngz = jdate[0]; 
		// A moment before this year's 立春 belongs to the previous year's pillar.
		if (dtmps<dtmpe) ngz--;
		// The 60*100 term keeps the sum positive before the modulo; for example, 1984 gives
		// (1984+897+6000)%60 = 1 and 1985 gives 2.
		Gz[0] = (short)((ngz+897+60*100) % 60);

		//求月柱
		t2 = m_yiConn.GetYue_SanJieQi(this.Gda2, iqi);
		// Folds the year stem 1..10 onto 1..5, so stems five apart give the same month-stem start;
		// stem 1 or 6 gives t1 = 3 after the next step.
		t1 = Gz[0] % 10; if (t1==0) t1 = 10;
		if (t1>5) t1 -= 5;
		t1 = (t1*2+1) % 10;
		// Shifts the month index from GetYue_SanJieQi back by 3 (mod 12) to count months from the
		// first one. The branch is then restored with +3, and the stem advances by the same count;
		// for example, t1 = 3 and index 3 give stem 3, branch 3.
		t2 -= 3; if (t2<0) t2 += 12;
		t1 = (t1+t2) % 10;
		t2 = (t2+3) % 12;
		Gz[1] = m_yiConn.EncGanZhi((short)t1,(short)t2);
		m_zhongQi = m_yiConn.Cal2Julian(iqi[1]);

		//由公历日得日柱
		Gz[2] = (short)m_yiConn.GetRiZhu(this.Gda);
		// Mirrors the hour-23 rule in DateConvert: the day pillar moves to the next code, wrapping
		// 59 to 0.
		if (Gda[3]==23) Gz[2] = (short)(++Gz[2] % 60);

		//由起课时辰的年月日求时柱
		t1 = Gz[2] % 10;
		t2 = Gda[3];
		if (t1==0) t1 = 5;
		// Odd hours round up to the next even hour; 23 wraps to 0. Each branch then spans two
		// hours: hour 0 gives branch 1, hour 12 gives branch 7 and hour 13 gives branch 8.
		if (t2 % 2==1) {
			t2++;
			t2 %= 24;  
		}
		// With day stem 1 and hour 12, the stem is (1*2-1+6)%10 = 7. A day stem of 0 is treated as
		// 5, giving the same start as stem 5.
		t1 = (t1*2-1+t2/2) % 10;
		t2 = (t2/2+1) % 12;
		Gz[3] = m_yiConn.EncGanZhi((short)t1,(short)t2);
	}
	
	/**
	 * Needs Gz and m_zhongQi from GetGz and calls WangYong at the end, so Fkepan is complete after
	 * this returns. The ren, jiang and gui values are 60-cycle codes built from rihead. rihead is
	 * always 1 mod 12, so adding a step t3 yields branch t3+1, and the "-1" applied to each step
	 * makes the branch come out as intended.
	 */
	private void GetKePan() {
		boolean yyflag;
		int t1,t2,t3,rihead;

		t1=0;t2=0;t3=0;
		// An explicit selJiang overrides the setting; the modulo makes 12 equal 0.
		if (Fkeli.selJiang>0) {
			Fkepan.yueJiang=(byte)(Fkeli.selJiang % 12);
		} else {
			if (m_set.seljiang==0) {
				t1 = Gz[1] % 12;
				// Only in the default mode (seljiang 0): before the month's middle term the
				// previous branch is used, for example 3 becomes 2, and 0 wraps to 11.
				if (F_dtmpsat<m_zhongQi){//未到中气时退一位
					t1 = (t1-1 + 12) % 12;
				}
			} else {
				t1 = Gz[1] % 12;
			}
			Fkepan.yueJiang = dzliuhe[t1];
		}
		Fkepan.di = Fkeli.diFen;

		//人元
		t1 = Gz[2] % 10;
		if(t1==0) t1 = 10;
		if(t1>5) t1 -= 5;
		// rihead is 1, 13, 25, 37 or 49 for folded day stems 1..5.
		rihead = (t1-1)*12+1;

	    t3 = Fkepan.di - 1;
	    if(t3<0) t3+=12;
		// With rihead 1 and di 3, t3 = 2 and ren = 3; with di 0, t3 wraps to 11 and ren = 2.
		Fkepan.ren=(byte)((rihead+t3) % 10);

		//将神
		t1 = Fkepan.yueJiang;
		t2 = Gz[3] % 12;
		// Distance from the hour branch to di, kept in 0..11 by adding 24 before the modulo.
		t2 = (Fkepan.di-t2+24)%12;
		t3 = (t1+t2)%12 - 1;
		if(t3<0) t3+=12;
		// The branch of jiang equals (yueJiang + that distance) % 12 because rihead is 1 mod 12;
		// for example, yueJiang 11, hour branch 7 and di 9 give distance 2 and branch 1.
		Fkepan.jiang = (byte)((rihead+t3) % 60);

		//贵神
		if (Fkeli.yinYang==0) {
			t1 = Gz[3] % 12;
			yyflag=(t1>=4)&&(t1<10);
		}else if (Fkeli.yinYang==1) {
			yyflag = true;
		}else {
			yyflag= false;
		}

		// Chooses the starting branch for day (t2) or night (t3) from the day stem; all ten stem
		// values have a case.
		switch (Gz[2] % 10){
		case 0:
		case 9:
			t2 = 6; t3 = 4;break;
		case 1:
		case 5:
		case 7:
		    t2 = 2; t3 = 8; break;
		case 2:
		case 6:
			t2 = 1; t3 = 9; break;
		case 3:
		case 4:
			t2 = 0; t3 = 10;break;
		case 8:
			 t2 = 7; t3 = 3; break;
	    default :break;
		}
		int startPos = (yyflag?t2:t3);
		t2 = (Gz[2]%10);
		// For day stems 8, 9 and 0 the counting direction is reversed after the start branch is
		// chosen.
		if (t2==8 || t2==9 || t2==0){
			yyflag = !yyflag;
		}
		t2 = Fkepan.di - startPos;
		if (t2<0) t2+=12;
		// Counts steps from the start to di, clockwise or anticlockwise, kept in 0..11. guipind at
		// that step, lowered by one, gives t3, so gui's branch ends up equal to guipind[step].
		t3 = (t2*(yyflag?1:-1)+24) % 12;
		t3 = guipind[t3]-1;
		if (t3<0) t3+=12;
		Fkepan.gui = (byte)((rihead+t3) % 60);
		WangYong();
	}
	
	/**
	 * Sets Fkepan.wang to one element index and Fkepan.yong to a position index 0..3, from the
	 * four positions already in Fkepan.
	 */
	private void WangYong()
	{
		int[] wu  = new int[5]; 
		int[] wu2 = new int[5];
		int kong[] = new int[2];
		int t1,t2;

		for(int i=0;i<5;i++){
			wu[i]=0;wu2[i]=0;
		}
		t1=Fkepan.ren;
		// Turns a stem code into an element by rounding odd codes up and halving: 1 and 2 give 1,
		// 3 gives 2, 9 gives 0 via 10 % 10.
		if(t1%2==1){ t1++; t1=t1%10;}
		t1=t1/2;
		wu[t1]++;

		t1 = Fkepan.gui % 12;
		t1 = diwuxing[t1];
		wu[t1]++;

		t1 = Fkepan.jiang % 12;
		t1 = diwuxing[t1];
		wu[t1]++;

		t1 = Fkepan.di % 12;
		t1 = diwuxing[t1];
		wu[t1]++;

		t1=-1;
		int j;
		// An element survives only if no other present element sits 3 steps after it (mod 5); t1
		// ends as the number of survivors minus one.
		for(int i=0;i<5;i++){//只取不被课中其他五行所克的五行
			if(wu[i]==0) continue;
			t2=0;
			for(j=0;j<5;j++){
				if((wu[j]==0)||(i==j)) continue;
				t2=j-i;if(t2<0) t2+=5;
				if(t2==3) break;
			}
			if((j==5)&&(t2!=3)) {
				wu2[i] = wu[i];
				t1++;
			}
			else continue;
		}
		// With exactly one survivor, that element becomes wang.
		if(t1==0) {
			for(int i=0;i<5;i++){
				if(wu2[i]>0) { Fkepan.wang = (byte)i; break; }
			}
		}   
		else 
		{   int k1 = 0;
			int[] numtmp = new int[2];
			for(int i=0;i<5;i++){
				if(wu2[i]>0) { numtmp[k1] = i; k1++;}
			}
			int k2;
			if (wu2[numtmp[0]] == wu2[numtmp[1]]){
				k2 = numtmp[0] - numtmp[1];
				if (k2<0) k2 += 5;
				Fkepan.wang = (byte)(k2==4?numtmp[0]:numtmp[1]);
			}else {
				Fkepan.wang = (byte)((wu2[numtmp[0]]> wu2[numtmp[1]])?numtmp[0]:numtmp[1]);
			}

		}
		// Reuses wu to hold each position's parity; kong[0] counts even codes and kong[1] counts
		// odd ones.
		kong[0]=0;kong[1]=0;
		t1=Fkepan.ren%2;wu[0]=t1;kong[t1]++;
		t1=Fkepan.gui%2;wu[1]=t1;kong[t1]++;
		t1=Fkepan.jiang%2;wu[2]=t1;kong[t1]++;
		t1=Fkepan.di%2;wu[3]=t1;kong[t1]++;
		//确定用神
		if((kong[0]==4)&&(kong[1]==0)) Fkepan.yong=2;
		else if((kong[0]==0)&&(kong[1]==4)) Fkepan.yong=1;
		else if((kong[0]==2)&&(kong[1]==2)) Fkepan.yong=2;
		else {
			// With three even and one odd, the first odd position is chosen; with one even and
			// three odd, the first even one. The search runs over positions 0..3 in order.
			t1=0;
			if((kong[0]==3)&&(kong[1]==1)) t1=1;
			int i;
			for(i=0;i<4;i++){
				if(wu[i]==t1) break;
			}
			Fkepan.yong=(byte)i;
		}
	}
	
	/**
	 * Builds one row's element, sign and strength text for position akepind 0..3. With bFull it
	 * also appends the names of the markers whose conditions match, comma-separated, and ends with
	 * a newline; without bFull no newline is added. Position 0 has no branch (yao[1] = -1) and
	 * position 3 has no stem (yao[0] = -1), so the branch tests never fire for position 0 and the
	 * stem tests never fire for position 3.
	 */
	public String WuXingShenSha(byte akepind, boolean bFull) {
		String send;
		byte wxpind[] = {0,1,4,3,2},wx;
		int yao[] = new int[2];
		int mindex;//断课:月
		int t1,t2;
		String str1;
		//----------------------------------	
		switch(akepind){
		case 0:yao[0]=Fkepan.ren;yao[1]=-1;break;//取上神和下神
		case 1:yao[0]=Fkepan.gui % 10;yao[1]=Fkepan.gui % 12;break;
		case 2:yao[0]=Fkepan.jiang % 10;yao[1]=Fkepan.jiang % 12;break;
		case 3:yao[0]=-1;yao[1]=Fkepan.di;break;
		default: break;
		}
		t1 = (akepind==0)?yao[0]:yao[1];
		// Position 0 uses the stem rounding rule from WangYong; the others look up the branch in
		// diwuxing.
		wx=(byte)((akepind==0)?(((t1&1)==1)?((t1+1)%10)/2:t1/2):diwuxing[t1]);
		send=Global.WuxingJ[wx];
		if(t1%2==1) send+=" + ";else send+=" -  ";
		// The distance from wang picks the label through wxpind: 0 gives 旺, 1 gives 相, 2 gives 死,
		// 3 gives 囚 and 4 gives 休.
		t2=wx-Fkepan.wang;if(t2<0) t2+=5;
		send+=String.format("%s  ",WangJ[wxpind[t2]]);

		if(bFull){
			mindex=0;
			t2=Gz[1]%12;
			if((t2==0)) t2+=12;
			// Maps the month branch to mindex 1..12: branch 3 gives 1, branch 2 gives 12, branches
			// 0 and 1 give 10 and 11.
			mindex=t2-2;if(mindex<1)mindex+=12;
			String[] dedex = {"14","29","19","18","20","11","10","23","13","12","26","17"};
			str1=dedex[mindex-1];
			// An entry starting with '1' is compared with the stem yao[0], otherwise with the
			// branch yao[1]. Only the second character is read, so each target is a single digit.
			if(str1.charAt(0)=='1') {
				if(yao[0]==str1.charAt(1)-'0') send+="天德,";
			}else {
				if(yao[1]==str1.charAt(1)-'0') send+="天德,";
			}
			byte medex[] = {3,1,9,7,3,1,9,7,3,1,9,7};
			if(yao[0]==medex[mindex-1]) send+="月德,";
			String[] dhdex={"19","26","14","13","23","16","15","20","18","17","29","12"};
			str1=dhdex[mindex-1];
			if(str1.charAt(0)=='1') {
				if(yao[0] == str1.charAt(1)-'0') send+="天德合,";
			}else {
				if(yao[1] == str1.charAt(1)-'0') send+="天德合,";
			}
			byte mhdex[] = {8,6,4,2,8,6,4,2,8,6,4,2};
			if(yao[0]==mhdex[mindex-1]) send+="月德合,";
			switch(mindex){
			case 1:
			case 2:
			case 3: t1=15; break;
			case 4:
			case 5:
			case 6: t1=31; break;
			case 7:
			case 8:
			case 9: t1=45; break;
			default:t1=1;
			}
			// This test compares the full 60-cycle code of gui or jiang, not just its branch, so
			// positions 0 and 3 never match it.
			if((akepind==1 && Fkepan.gui==t1) || (akepind==2 && Fkepan.jiang==t1)) {
				send+="天赦,";
			}
			t1=(mindex+10)%12;
			if(yao[1]==t1) {
				send+="天喜,";
			}
			t1=(mindex+1)%12;
			if(t1==yao[1]) {	 //天医
				send+="天医,";
			}
			//天马********************************* 
			t1=mindex;

			// mindex 7..12 repeats 1..6, so mindex 1 and 7 both give branch 7.
			if(t1>6) t1-=6;
			t1=(t1*2+5)%12;
			if(yao[1]==t1) {
				send+="天马,";
			}
			//驿马---------------------------
			switch (Gz[2] % 12){
			case 1:case 5:case 9: t1=3; break;//寅
			case 2:case 6:case 10: t1=0; break;//亥
			case 3:case 7:case 11: t1=9; break;//申
			default: t1=6; break;//巳
			}
			//------------------------------
			if(yao[1]==t1) {
				send+="驿马,";
			}
			//-----------------------------------------
			t1=(Gz[0]%12+2)%12;
			int tt=(Gz[0]%12-2+24)%12;
			int t3=(Gz[0]%12-1+24)%12;//吊客,病符
			// At most one of these three names is added per row, checked in this order.
			if(yao[1]==t1){
				send+="丧门,";
			}else if(yao[1]==tt) {
				send+="吊客,";
			}
			else {
				if(yao[1]==t3) {
					send+="病符,";
				}
			}
			//丧车***************************
			t1=mindex;
			// Each run of three months shares one branch: mindex 1..3 give 10, 4..6 give 1.
			tt=((t1-1)/3*3+10)%12;
			if(yao[1]==tt) {
				send+="丧车,";
			}
			//截路**************************
			t2=Gz[2] % 10;
			byte ijldex[] = {2,9,8,5,4,1,10,7,6,3};
			t1=ijldex[t2];
			if(yao[1]==t1) {
				send+="截路,";
			}	
			//六丁六甲******************
			if(yao[0]==4){
				send+="六丁,";
			}

			if(yao[0]==1){
				send+="六甲,";
			}

			byte mfdex[] = {11,6,7,8,9,10,5,0,1,2,3,4 };
			t1= mfdex[mindex-1];
			//------< 飞廉*************-----------------------------
			if(t1==yao[1]) send+="飞廉,";	
			//------< < 劫煞***********
			switch (Gz[2] % 12){
			case 1:case 5:case 9: t1=6; break;//巳
			case 2:case 6:case 10: t1=3; break;//寅
			case 3:case 7:case 11: t1=0; break;//亥
			default: t1=9; break;//申

			}

			if(yao[1]==t1) send+="劫煞,";	

			// Replaces a trailing comma with a space; if no marker matched, the row ends with the
			// strength label's spaces.
			if(send.charAt(send.length()-1)==',') send=send.substring(0,send.length()-1)+" ";
			send+="\n";
		}

		return send;
	}
	
	/**
	 * Lists relations between the branch of position apos and the four pillar branches. Position 0
	 * has no branch and returns "". A non-empty result ends with "。" instead of its last comma.
	 */
	public String YaoXingHe(byte apos)
	{
		//-----------------------
		byte x4[] ={1,2,3,0,4,11,5,10,6,9,7,8};
		// x4 and x5 are read as adjacent pairs (index 0 with 1, 2 with 3, and so on); the loop
		// below finds t1's partner in each.
		byte x5[] ={1,8,2,7,3,6,4,5,9,0,10,11};
		String[] xzdate = {"","年支","月支","日支","时支"};
		int qiugz[] = new int[5],p[] = new int[3];
		int t1,t2,t3;
		String stmp="";

		xzdate[0]=Yaoname[apos];

		for(int i=0;i<4;i++) qiugz[i+1] = Gz[i] % 12;
		switch(apos){
		case 1:qiugz[0] = Fkepan.gui % 12;break;
		case 2:qiugz[0] = Fkepan.jiang % 12;break;
		case 3:qiugz[0] = Fkepan.di; break;
		default:return "";
		}
		t1 = qiugz[0];
		p[0] = (t1+6) % 12;
		for(int j=0;j<12;j++){
			// If t1 is missing from a table the slot keeps its default of 0, which can still match
			// a pillar branch 0.
			if(x4[j]==t1) if(j%2==0 ) p[1]=x4[j+1];else p[1]=x4[j-1];
			if(x5[j]==t1) if(j%2==0 ) p[2]=x5[j+1];else p[2]=x5[j-1];
		}
		// Only the first matching relation is reported for each pillar, in the order
		// self-punishment, clash, harmony, harm, then the 1/4 pair.
		for(int i=1;i<=4;i++)
		if((qiugz[i]==t1) && ((t1==5) || (t1==7) || (t1==10)|| (t1==0)))
			stmp+=String.format("%s%s%s、%s自刑,",Global.Dizhi[t1],Global.Dizhi[qiugz[i]],xzdate[0],xzdate[i]);
		else if(qiugz[i]==p[0])
			stmp+=String.format("%s%s%s、%s相冲,",Global.Dizhi[t1],Global.Dizhi[qiugz[i]],xzdate[0],xzdate[i]);
		else if(qiugz[i]==p[1])
			stmp+=String.format("%s%s%s、%s六合,",Global.Dizhi[t1],Global.Dizhi[qiugz[i]],xzdate[0],xzdate[i]);
		else if(qiugz[i]==p[2])
			stmp+=String.format("%s%s%s、%s相害,",Global.Dizhi[t1],Global.Dizhi[qiugz[i]],xzdate[0],xzdate[i]);
		else if(((t1==1) && (qiugz[i]==4))||((t1==4) && (qiugz[i]==1))   )
			stmp+=String.format("%s%s%s、%s无礼之刑,",Global.Dizhi[t1],Global.Dizhi[qiugz[i]],xzdate[0],xzdate[i]);

		// Maps 0 to 12 so no factor is zero. Product and sum then identify a triple of branches
		// regardless of order: 3, 7 and 11 give 231 and 21. The % 12 on output turns 12 back into
		// branch 0.
		t3 = qiugz[0]; if(t3==0) t3=12;
		for(int i=1;i<=3;i++)
		{
			t1 = qiugz[i]; if(t1==0) t1=12;
			for(int j=i+1;j<=4;j++)
			{
				t2 = qiugz[j]; if(t2==0) t2=12;
				p[0] = t1*t2*t3;
				p[1] = (t1+t2+t3);
				if((p[0]==231)&&(p[1]==21))
					stmp+=String.format("%s%s%s%s、%s、%s三合火局,",Global.Dizhi[t1%12], Global.Dizhi[t2%12],Global.Dizhi[t3%12],xzdate[i],xzdate[j],xzdate[0]);
				else if((p[0]==384)&&(p[1]==24))
					stmp+=String.format("%s%s%s%s、%s、%s三合木局,",Global.Dizhi[t1%12],Global.Dizhi[t2%12],Global.Dizhi[t3%12],xzdate[i],xzdate[j],xzdate[0]);
				else if((p[0]==120)&&(p[1]==18))
					stmp+=String.format("%s%s%s%s、%s、%s三合金局,",Global.Dizhi[t1%12],Global.Dizhi[t2%12],Global.Dizhi[t3%12],xzdate[i],xzdate[j],xzdate[0]);
				else if((p[0]==45)&&(p[1]==15))
					stmp+=String.format("%s%s%s%s、%s、%s三合水局,",Global.Dizhi[t1%12],Global.Dizhi[t2%12],Global.Dizhi[t3%12],xzdate[i],xzdate[j],xzdate[0]);

				else if ((p[0]==176)&&(p[1]==21))
					stmp+=String.format("%s%s%s%s、%s、%s恃势之刑,",Global.Dizhi[t1%12],Global.Dizhi[t2%12],Global.Dizhi[t3%12],xzdate[i],xzdate[j],xzdate[0]);
				else if ((p[0]==162)&&(p[1]==18))
					stmp+=String.format("%s%s%s%s、%s、%s无恩之刑,",Global.Dizhi[t1%12],Global.Dizhi[t2%12],Global.Dizhi[t3%12],xzdate[i],xzdate[j],xzdate[0]);
			}
		}
		t2=stmp.length();
		if((stmp.length()>0)&&(stmp.substring(t2-1,t2).equals(",")))stmp=stmp.substring(0,t2-1)+"。";
		return stmp;
	}

	/**
	 * Must follow GetKePan. It fills every Fkepanex entry's parity, element and strength and the
	 * kongwang flag of entries 1..3, which the L_ methods read later. It also appends the analysis
	 * text to Fmsgout, so Fmsgout must already be set. The ren entry's kongwang is never assigned
	 * here.
	 */
	private void PanJieXi() {
		int numtmp[] = new int[2];//阳数，阴数
		int wu[] = new int[4];
		int t1,t2;
		String str1="";
		String strout="\n课盘解析:\n";
		//-----------------------------
		numtmp[0]=0;
		numtmp[1]=0;
		t1=Fkepan.ren%2;numtmp[t1]++;Fkepanex[0].yinyang=(byte)t1;
		t1=Fkepan.gui%2;numtmp[t1]++;Fkepanex[1].yinyang=(byte)t1;
		t1=Fkepan.jiang%2;numtmp[t1]++;Fkepanex[2].yinyang=(byte)t1;
		t1=Fkepan.di%2;numtmp[t1]++;Fkepanex[3].yinyang=(byte)t1;
		// Same parity classification that WangYong uses to choose yong.
		if((numtmp[0]==4) && (numtmp[1]==0)) str1="课内纯阴反阳，取将神为用，有物极必反之理。可以阳论。";
		else if((numtmp[0]==0) && (numtmp[1]==4)) str1="课内纯阳反阴，取贵神为用，有外强内弱之势，在外顺利。";
		else if((numtmp[0]==2) && (numtmp[1]==2)) str1="课内二阳二阴，以将神为用爻，以阴阳辨男女，取事以将神为主，关于事情成败吉凶当以用爻旺相休囚死来论。";
		else {
			if((numtmp[0]==3) && (numtmp[1]==1)) t1=4;
			else t1=5;
			if(t1==4) str1="课内三阴一阳，以阳为用爻。占事以阳定，宜速不宜迟，问事主男人。";
			if(t1==5) str1="课内三阳一阴，以阴为用爻。占事以阴定，宜迟不宜速，宜静不宜动，多灾，疾病连绵不断，问事主女人。";
		}
		str1="※"+str1+"\n";
		strout+=str1;
		//四位各分五行
		t1=Fkepan.ren;if((t1&1)==1){t1++;t1=t1%10;}
		t1/=2;
		wu[0]=t1;
		Fkepanex[0].wuxing=(byte)t1;
		t1=Fkepan.gui%12;t1=diwuxing[t1];
		wu[1]=t1;
		Fkepanex[1].wuxing=(byte)t1;
		t1=Fkepan.jiang%12;t1=diwuxing[t1];
		wu[2]=t1;
		Fkepanex[2].wuxing=(byte)t1;
		t1=Fkepan.di%12;t1=diwuxing[t1];
		wu[3]=t1;
		Fkepanex[3].wuxing=(byte)t1;

		byte wxpind[] = {0,1,4,3,2};
		//日旬空亡
		t1=Gz[2]-1;
		if(t1<0) t1+=60;
		int dzidex = 11-t1/10*2;
		for(int i=0;i<4;i++)
		{
			// Stores each position's strength as an index into WangJ, using the same wxpind
			// mapping as WuXingShenSha.
			t1=Fkepanex[i].wuxing-Fkepan.wang;if(t1<0) t1+=5;
			Fkepanex[i].wang=wxpind[t1];
			if(i>0)
			{
				switch(i){
				case 1:t1=Fkepan.gui%12;break;
				case 2:t1=Fkepan.jiang%12;break;
				case 3:t1=Fkepan.di%12;break;
				}
				if((t1==dzidex%12) || (t1==(dzidex+1)%12))
					Fkepanex[i].kongwang=true;
				else
					Fkepanex[i].kongwang=false;
			}
		}
		switch(Fkepanex[Fkepan.yong].wang)
		{
		case 0:
		case 1:
			strout+="※用爻旺相，事情发展顺利，做事有始有终，谋事多遂自己心原。\n";break;
		case 2:
		case 3:
			strout+="※用爻休囚，事情好坏掺半，勉力为之或可成，不然往往劳而无功。\n";break;
		case 4:
			strout+="※用爻死，谋事不能遂自己心原，求之无益。\n";break;
		default: break;
		}
		// Pairs positions (dong1[i], dong2[i]); a difference of 3 (mod 5) appends item i of string
		// array id11.
		byte dong1[]={0,1,3,2,1},dong2[]={3,2,0,1,0};
		m_adapter = ArrayAdapter.createFromResource(m_activi , R.array.id11, android.R.layout.simple_spinner_item);
		for(int i=0;i<5;i++){
			t1=wu[dong1[i]]-wu[dong2[i]];
			if(t1<0) t1+=5;
			if(t1==3) strout+="★"+m_adapter.getItem(i)+"\n";

		}
		// These three tests compare only ren (wu[0]) and di (wu[3]); more than one cannot hold at
		// once.
		t1=wu[3]-wu[0];if(t1<0) t1+=5;
		if(t1==4) strout+="☆方生干为父母动，父母动为印绥，凡占小干尊，大吉，主印绶之事，文书、书馆，职称等求有得。\n";
		t1=wu[0]-wu[3];if(t1<0) t1+=5;
		if(t1==4) strout+="☆干生方为子孙动，子孙动凡占主干子孙之事，小吉。主子孙方面的事，外生内，主添人进口、外来财物。\n";
		if(wu[0]==wu[3]) strout+="☆干方同兄弟动，兄弟动凡占事在比肩朋友，小凶。主事在朋友兄弟间，同为比，为争执不和之象。\n";
		m_adapter = ArrayAdapter.createFromResource(m_activi , R.array.id31, android.R.layout.simple_spinner_item);
		String str2="1-2-3-2-0-3-1-2-";
		for(int i=0;i<4;i++)
		{
			str1=String.format("△%s解:",Yaoname[i]);
			if(i>0)
			{
				str1+=YaoXingHe((byte) i);
			}
			str1+="\n";
			// t1 advances only at j == 2. So j = 0 and 1 read the digit at i*4, and j = 2 and 3
			// read the one at i*4+2; for position 0 that compares with positions 1 then 2. Even j
			// needs a difference of 4 and odd j a difference of 3, and the text comes from item
			// i*4+j of id31.
			t1=i*4;
			for(int j=0;j<4;j++)
			{
				if(j==2) t1+=2;
				t2= str2.charAt(t1)-'0';	t2=wu[i]-wu[t2];
				if(t2<0) t2+=5;
				if (((j%2==0) && (t2==4)) ||((j%2==1) && (t2==3)))
					str1+="    "+m_adapter.getItem(i*4+j)+"\n";
			}
			strout+=str1+"\n";
		}

		Fmsgout+=strout;
	}
	
	/**
	 * Reads the jiang entry (index 2) of Fkepanex, so PanJieXi must have run. Differences of 2 or
	 * 3 (mod 5) count as conflicting, and all others as supportive.
	 */
	public String L_caiyun() {
		int t1, t2;
		String str = "★预测财运，当看将神并配合用爻以定财运好坏。\n\n";
		switch(Fkepanex[2].wang) {
		case 0:	
		case 1:	str+="○:财爻旺相，求财易得，公私可求，财多。\n";break;
		case 2:
		case 3:	str+="○:财爻休囚，求财不易，有也多为辛勤劳动所得之财，财少。\n";break;
		case 4:	str+="○:财爻死，求财不得，劳而无功。\n";break;
		default:break;
		}
		if (Fkepanex[2].kongwang) {
			str+="○:财逢空亡，无财可得，镜中花、水中月而已，经商交易防欺诈。\n";
		}
		if(Fkepanex[2].yinyang==0) {
			str+="○:财爻属阴，多为偏财，为投机、特殊行业所得之财或与女人有关。\n";
		}else {
			str+="○:财爻属阳，多为正财，为正当劳动、幸勤劳动所得之财或与男人有关。\n";

		}
		switch(Fkepanex[2].wuxing) {
		case 0:	str+="○:财爻属水，钱财多与水利、水产、渔业、茶艺、旅馆、新闻业、贸易业、演艺等较具流动变化之行业有关。\n";break;
		case 1:	str+="○:财爻属木，钱财多与木材、家俱、纸业、纺织、图书、木竹手工艺等有关。\n";break;
		case 2:	str+="○:财爻属火，钱财多与电器、液化气、美容、化妆品、灯饰、百货业、照明、火药等易燃物有关。\n";break;
		case 3:	str+="○:财爻属土，钱财多与矿产、房地产、土产、农畜牧业、建筑等较固定行业有关。\n";break;
		case 4:	str+="○:财爻属金，钱财多与金属、机械、家电、钟表、车辆运输、金融、证券、科技等有关。\n";break;
		default:break;
		}
		t1=Fkepanex[2].wuxing-Fkepanex[1].wuxing;
		if(t1<0) t1+=5;
		t2=Fkepanex[0].wuxing-Fkepanex[2].wuxing;
		if(t2<0) t2+=5;
		// Appended when jiang is 3 steps after gui, or ren is 4 steps after jiang.
		if((t1==3)||(t2==4)) str+="○:将克神或人元生将，为出外经营所得之财。\n";
		t1=Fkepanex[2].wuxing-Fkepanex[0].wuxing;
		if(t1<0) t1+=5;
		
		if(t1==2||t1==3)  str+="○:将神和人元相克害，经营求财不得天时，出外少人相助。\n";
		else str+="○:将神和人元相生助，经营求财得天时之利，出外有贵人相助。\n";
		t1=Fkepanex[2].wuxing-Fkepanex[3].wuxing;
		if(t1<0) t1+=5;
		if(t1==2||t1==3)  str+="○:将神和地分相克害，经营求财不得地利，市场环境不好，或路途不便。\n";
		else str+="○:将神和地分相生助，经营求财得地利之助，市场环境有利，或路途方便。\n";
		return str;
	}
	
	/**
	 * Uses the entry chosen by Fkepan.yong, plus the jiang/gui element difference.
	 */
	public String L_hunyin() {
		String str="★预测婚姻，当看将神和贵神并配合用爻以定婚姻成败。\n\n";
		switch(Fkepanex[Fkepan.yong].wang) {
		case 0:	
		case 1:	str+="○:用爻旺相，婚姻易成，男女合配，合顺美满之像。\n";break;
		case 2:
		case 3:		str+="○:用爻休囚，正常婚姻，或为明媒正娶，好事有时也会多磨。\n";break;
		case 4:		str+="○:用爻死，婚姻难成，或者夫妻双方无感情。\n";break;
		default:break;
		}
		if (Fkepanex[Fkepan.yong].kongwang) {
			str+="○:用爻逢空，多为虚假婚姻，婚事难成。\n";
		}
		int t1=Fkepanex[2].wuxing-Fkepanex[1].wuxing;
		if(t1<0) t1+=5;

		if((t1==2||t1==3))  str+="○:将神和贵神相克害，夫妻不合感情差，一方对另一方无所助益，或夫妻分居两地。\n";
		else str+="○:将神和贵神相生助，夫妻感情融洽，一方对另一方有助益，妻旺夫，夫利妻。\n";
		return str;
	}
	
	/**
	 * The closing line depends on ren minus di (mod 5): values 3 and 4 give the second text, and
	 * all others the first.
	 */
	public String L_jibing() {
		String str="★预测疾病，当看用爻以察病情。\n\n";
		switch(Fkepanex[Fkepan.yong].wang) {
		case 0:	
		case 1:	str+="○:用爻旺相，平安小病，很快就好。\n";break;
		case 2:
		case 3:		str+="○:用爻休囚，一般疾病，稍待时日需花费钱财，运过就好。\n";break;
		case 4:		str+="○:用爻死，疾病较重或为慢性病。\n";break;
		default:break;
		}
		if (Fkepanex[Fkepan.yong].kongwang) {
			str+="○:用爻逢空，小病逢冲日可愈，大病恐会加重。\n";
		}
		switch(Fkepanex[Fkepan.yong].wuxing) {
		case 0:	str+="○:用爻属水，多为肾、膀胱、足、阴部、泌尿、腰部、耳朵、疝气";break;
		case 1:	str+="○:用爻属木，多为胆、肝、头、四肢、关节、筋脉、眼睛、神经";break;
		case 2:	str+="○:用爻属火，多为小肠、心脏、肩、血液、脸部、牙齿、腹部、舌";break;
		case 3:	str+="○:用爻属土，多为胃、脾、肋、腹、背、胸部、肚子";break;
		case 4:	str+="○:用爻属金，多为大肠、肺、肚脐、大腿、气管、鼻子、皮肤、痔疮";break;
		default:break;
		}
		// Appended after the element switch so every element sentence ends with the same suffix.
		str+="等部位的病。\n";
		
		int t1=Fkepanex[0].wuxing-Fkepanex[3].wuxing;
		if(t1<0) t1+=5;
		if(t1!=3&&t1!=4)  str+="○:干得方之助，疾病一次性治愈，或有良医救治。\n";
		else str+="○:方泄干之气，疾病多反复，多费钱财，或难觅良医。\n";
		
		return str;
	}
	
	/**
	 * Uses only the yong entry's strength, empty flag and element.
	 */
	public String L_qiuzhi() {

		String str="★预测求职，当看用爻以察能否找到称心职业。\n\n";
		switch(Fkepanex[Fkepan.yong].wang) {
		case 0:	
		case 1:	str+="○:用爻旺相，求职易成，自己较有实力，可找到理想职业。\n";break;
		case 2:
		case 3:		str+="○:用爻休囚，虽然不是很理想，但是通过努力，也能找到一份谋生的职业。\n";break;
		case 4:		str+="○:用爻死，求职难成，专业不对口。\n";break;
		default:break;
		}
		if (Fkepanex[Fkepan.yong].kongwang) {
			str+="○:用爻逢空，求职难成，或为自己能力不够。\n";
		}
		
		switch(Fkepanex[Fkepan.yong].wuxing) {
		case 0:	str+="○:用爻属水，多为与水有关之行业，比如：水利、水产、渔业、航海、饮料、游泳、旅馆、自由业、服务业、贸易、新闻业等较具流动变化之行业。\n";break;
		case 1:	str+="○:用爻属木，多为与木有关之行业，比如：园艺、种值、林业、木材、家俱、纺织、纸业、文教、学术、宗教、医疗、公务等。\n";break;
		case 2:	str+="○:用爻属火，多为与火有关之行业，比如：灯饰、炉具、眼镜、电子、爆竹、电焊、煤炭、天然气、美容美发、加工、百货业等。\n";break;
		case 3:	str+="○:用爻属土，多为与土有关之行业，比如：矿产、陶瓷、房地产、水泥、畜牧业、建筑、土产、饲料、仓储、供书等较固定之行业。\n";break;
		case 4:	str+="○:用爻属金，多为金有关之行业，比如：金属、机械、银行、电器、钟表、刀具、车辆、运输、金融、证券、科技、武术等。\n";break;
		default:break;
		}
		return str;
	}
	
	/**
	 * Returns false only when the date cannot be converted, leaving m_errMsg set and the previous
	 * Fmsgout and chart untouched. On success it rebuilds Fmsgout from scratch, computes the chart
	 * and creates the offscreen bitmap on first use.
	 */
	public boolean Jkj_Run(TKlInfo pKeLi) {
		Fkeli.CopyData(pKeLi);
		ReadSet();
		if(DateConvert()) {
			Fmsgout = "求测人："+String.valueOf(Fkeli.name).trim()+"   预测地:";
			String str1,stmp;
			str1 = "起课农历：";
			//年
			str1+=String.format("%s年", m_yiConn.NumToHz(Nda[0]));
			//月
			stmp=String.format(" %s月 ", m_yiConn.NumToHz(Nda[1]));
			// Lunar month 1 is written as 正月, and days 1..10 get the 初 prefix; the same rules are
			// used in DrawPan.
			if(Nda[1]==1) stmp=" 正月 ";
			if(Fkeli.nlrun) stmp=" 闰"+stmp;
			str1+=stmp;
			//日
			stmp=String.format("%s日",m_yiConn.NumToHz(Nda[2]));
			if(Nda[2]<=10) stmp="初"+stmp;
			str1+=stmp;
			//时
			int temp=Nda[3];
			// Same odd-hour rounding as the hour pillar, applied to the lunar hour in Nda.
			if (temp % 2==1) {
				temp++;
				temp %= 24;
			}
			str1+=String.format(" %s时。", Global.Dizhi[(temp/2+1) % 12]);
			// With no correction, Gda is the entered time. Otherwise Gda2 is shown as the entered
			// time and the corrected Gda is labelled by mode 1 or 2.
			if (m_set.iDate==0) {
				Fmsgout+=String.valueOf(Fkeli.diname).trim()+"\n";
				stmp=String.format("起课公历：%d年%d月%d日%d时%d分(北京时间)。\n",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]);
			}	else {
				Fmsgout+=String.valueOf(Fkeli.diname).trim()+"\n";
				Fmsgout+=String.format("经度:%1.1f,纬度:%1.1f。\n",Fkeli.jingdu,Fkeli.weidu);
			    stmp=String.format("起课公历：%d年%d月%d日%d时%d分(北京时间)。\n",Gda2[0],Gda2[1],Gda2[2],Gda2[3],Gda2[4]);
			    if (m_set.iDate==1) {
				    stmp+=String.format("起课公历：%d年%d月%d日%d时%d分(真太阳时)。\n",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]);
			    } else if (m_set.iDate==2) {
			        stmp+=String.format("起课公历：%d年%d月%d日%d时%d分(地方时)。\n",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]);
			    }
			}
			Fmsgout+=stmp;
			Fmsgout+=str1+"\n";

			GetGz();
			GetKePan();
			str1=String.format("干支:%s%s年",Global.Tiangan[Gz[0] % 10],Global.Dizhi[Gz[0] % 12]);
			str1+=String.format("  %s%s月",Global.Tiangan[Gz[1] % 10],Global.Dizhi[Gz[1] % 12]);
			str1+=String.format("  %s%s日",Global.Tiangan[Gz[2] % 10],Global.Dizhi[Gz[2] % 12]);
			str1+=String.format("  %s%s时。\n",Global.Tiangan[Gz[3] % 10],Global.Dizhi[Gz[3] % 12]);
			str1+=String.format("月将:%s",Global.Dizhi[Fkepan.yueJiang]);
			// Same ten-day-group arithmetic as PanJieXi; the group number temp/10 also chooses the
			// 四大空亡 element: 0 and 3 give water, 2 and 5 give metal, and the rest none.
			temp=Gz[2]-1;
			if (temp<0) temp+=60;
			int t2=11-temp / 10 * 2;
			str1+=String.format("  日空(%s、%s)  四大空亡",Global.Dizhi[t2 % 12], Global.Dizhi[(t2+1) % 12]);
			switch (temp / 10){
			case 0:
			case 3:stmp="(水)"; break;
			case 2:
			case 5: stmp="(金)";break;
			default: stmp="(无)";break;
			}
			str1+=stmp+"\n\n";
			Fmsgout+=str1;
			stmp="金口诀课式:\n\n";
			str1="人元：";
			str1+=String.format("%s",Global.Tiangan[Fkepan.ren]);
			if(Fkepan.yong==0){
				str1+=" 用";
			}
			// Pads each label to 20 characters so the marker text starts in the same column.
			while(str1.length()<20){
				str1+=" ";
			}
			str1+=WuXingShenSha((byte)(0),true);
			stmp+=str1;
			//---------------------------
			str1="贵神：";
			str1+=String.format("%s%s",Global.Tiangan[Fkepan.gui % 10],Global.Dizhi[Fkepan.gui % 12]);
			int i = 0;
			// Recovers the step index for the Guishen name by searching guipind for gui's branch.
			for(i=0;i<12;i++){
				if (guipind[i]==Fkepan.gui % 12)
				break;
			}
			str1+=String.format("(%s)",Guishen[i]);
			if(Fkepan.yong==1) {str1+=" 用";}
			while(str1.length()<20) {str1+=" ";}
			str1+=WuXingShenSha((byte)1,true);
			stmp+=str1;
			//---------------------------
			str1="将神：";
			str1+=String.format("%s%s",Global.Tiangan[Fkepan.jiang % 10],Global.Dizhi[Fkepan.jiang % 12]);
			str1+=String.format("(%s)",Yuejiang[Fkepan.jiang % 12]);
			if(Fkepan.yong==2) {str1+=" 用";}
			while(str1.length()<20) {str1+=" ";}
			str1+=WuXingShenSha((byte)2,true);
			stmp+=str1;
			//---------------------------
			str1="地分：";
			str1+=String.format("%s",Global.Dizhi[Fkepan.di]);
			if(Fkepan.yong==3) {str1+=" 用";}
			while(str1.length()<20) {str1+=" ";}
			str1+=WuXingShenSha((byte)3,true);
			stmp+=str1;

			Fmsgout+=stmp;
			PanJieXi();
			m_scRect.left = 0; 
			m_scRect.right = m_scrWid; 
			m_scRect.top = 0; 
			m_scRect.bottom= m_scrHei; 
			// The bitmap is created only when missing; later runs reuse it at its first size even
			// though m_scRect is reset to the current width and height.
			if((m_scBitmap==null)||(m_scCanvas==null)) {
				m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(), Bitmap.Config.ARGB_8888);
				m_scCanvas = new Canvas();
				m_scCanvas.setBitmap(m_scBitmap);
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Repeats ch len times; zero or a negative len gives "".
	 */
	private  String StringOfChar(String ch, int len){
		String stmp="";
		while(len>0){
			stmp+=ch;
			len--;
		}
		return stmp;
	}
	
	/**
	 * Redraws the chart into the offscreen bitmap, draws the four-button date bar below it, then
	 * copies the bitmap's top part onto can just below the menu height. The bar's top comes from
	 * g_rcDate.top, which DrawPan sets, so DrawPan must run before the bar is laid out.
	 */
	public void Draw_Pan_Shi(Canvas can,Paint paint,int wid,int hei) {
		int i,iHei;
		float x1,y1,wWid,wHei;
		float t1;
		Rect sRect = new Rect(), dRect = new Rect();
		String cTitle_2[] = {"上一日","下一日","上一时","下一时"};
		Rect rcFont=new Rect();

		DrawPan(m_scCanvas, m_sPaint,m_scrWid, m_scrHei);

		// Runs after DrawPan, so a font size changed in preferences affects the bar now but the
		// chart body only on the next call.
		ReadSet();
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		m_sPaint.setTypeface(font);
		m_sPaint.setTextSize(m_fontSize+2);
		m_sPaint.setColor(Color.rgb(176, 79, 40));
		m_sPaint.getTextBounds("字", 0, 1, rcFont);
		wWid=rcFont.width();wHei=rcFont.height();

		g_rcDate.left = 0;
		g_rcDate.right = m_scrWid;
		g_rcDate.bottom = (int) (g_rcDate.top + 2*wHei);
		m_sPaint.setStyle(Paint.Style.STROKE);
		m_scCanvas.drawRect(g_rcDate,m_sPaint);
		m_sPaint.setStyle(Paint.Style.FILL);
		t1 = g_rcDate.width() / 4;
		for(i=0; i<4; i++){
			// Centres each label in its quarter, assuming three characters of width wWid each.
			x1 = (int)((t1-3*wWid)/2 + t1*i + g_rcDate.left);
			y1 = (int)((2*wHei-wHei)/2 + g_rcDate.top);
			m_scCanvas.drawText(cTitle_2[i], x1, y1+wHei, m_sPaint);
			if (i<3){
				x1 = (int)(g_rcDate.left + (i+1)*t1);
				y1 = g_rcDate.top;
				m_scCanvas.drawLine(x1,y1,x1,g_rcDate.bottom,m_sPaint);
			}
		}

		y1 = Global.MyMenuHei+2;

		dRect.left = 0;
		dRect.right = wid;
		dRect.top = (int) y1;

		sRect.left = 0;
		sRect.right = wid;
		sRect.top = 0;
		// Copies only as many rows as fit below dRect.top, or the whole bitmap height if that is
		// smaller.
		if (m_scRect.bottom-sRect.top > hei - dRect.top) {
			iHei = hei - dRect.top;
		} else {
			iHei = m_scRect.bottom - sRect.top;
		}
		dRect.bottom = dRect.top + iHei;
		sRect.bottom = sRect.top + iHei;
		can.drawBitmap(m_scBitmap, sRect, dRect, paint);
	}
	
	/**
	 * Paints the whole offscreen area and then writes the chart rows top to bottom, advancing
	 * rc.top by the text height plus a gap. It ends by storing the next free row in g_rcDate.top
	 * for Draw_Pan_Shi.
	 */
	private void DrawPan(Canvas can,Paint paint,int wid,int hei) {
		Rect rc = new Rect();
		Rect rcTemp = new Rect();
		String stmp,str1;
		short nTemp[] = new short[5];
		int t1,t2,iLen;
		int wWid,wHei;

		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);
		paint.setAntiAlias(true);

		rc.left=8;rc.top=2;rc.right=wid;rc.bottom=rc.top+wid;
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize-2);
		paint.getTextBounds("国", 0, 1, rcTemp);
		wWid = rcTemp.width();
		wHei = rcTemp.height();

		stmp=String.format("%s月",m_yiConn.NumToHz(Nda[1]));
		if(Nda[1]==1)stmp="正月";
		if(Fkeli.nlrun) stmp="闰"+stmp;
		if(Nda[2]>10) {
			str1=String.format("%s",m_yiConn.NumToHz(Nda[2]));stmp+=str1;
		}    
		else {
			str1=String.format("初%s",m_yiConn.NumToHz(Nda[2]));stmp+=str1;
		}
		rc.top+=wHei+8;
		paint.setColor(Color.BLACK);
		str1=String.format("求测人:%s",String.valueOf(Fkeli.name).trim());
		can.drawText(str1, rc.left, rc.top, paint);

		rc.top+=wHei+8;
		str1="占问事由:";
		str1+=String.valueOf(Fkeli.event).trim();
		can.drawText(str1, rc.left, rc.top, paint);

		rc.top+=wHei+8;
		t1=m_yiConn.GetWeek(Gda);
		str1=String.format("%d-%d-%d %d:%d",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]);
		if (m_set.iDate==1) {
		  str1+="(真)";
		}
		if (m_set.iDate==2) {
		  str1+="(地)";
		}
		str1+=String.format("  星期%s  %s",Global.Myweek[t1],stmp);
		can.drawText(str1, rc.left, rc.top, paint);
		//本月的两个节气
		rc.top+=wHei+8;
		// Uses the uncorrected month Gda2[1] to pick the month's two term names at t1*2-2 and
		// t1*2-1, with the true/false flag selecting which term date is fetched.
		t1 = Gda2[1];
		m_yiConn.GetJieQiDate(Gda2[0],Gda2[1],true,nTemp);
		str1=String.format("%s%02d-%02d %02d:%02d ",Global.JieQiName[t1*2-2],nTemp[1],nTemp[2],nTemp[3],nTemp[4]);
		m_yiConn.GetJieQiDate(Gda2[0],Gda2[1],false,nTemp);
		str1+=String.format("%s%02d-%02d %02d:%02d",Global.JieQiName[t1*2-1],nTemp[1],nTemp[2],nTemp[3],nTemp[4]);
		can.drawText(str1, rc.left, rc.top, paint);

		//准备起课
		rc.top+=wHei+24;
		str1=String.format("%s%s %s%s ",Global.Tiangan[Gz[0] % 10],Global.Dizhi[Gz[0] % 12],Global.Tiangan[Gz[1] % 10],Global.Dizhi[Gz[1] % 12]);
		str1+=String.format("%s%s %s%s",Global.Tiangan[Gz[2] % 10],Global.Dizhi[Gz[2] % 12],Global.Tiangan[Gz[3] % 10],Global.Dizhi[Gz[3] % 12]);
		//----------------------------------
		t1=Gz[2]-1;
		if (t1<0) t1+=60;
		t2=11-t1 / 10 * 2;
		stmp=String.format("[日空:%s、%s]",Global.Dizhi[t2 % 12], Global.Dizhi[(t2+1) % 12]);
		str1+=stmp;
		paint.setColor(Color.BLUE);
		can.drawText(str1, rc.left, rc.top, paint);

		rc.top+=wHei+8;
		str1=String.format("月将:%s",Global.Dizhi[Fkepan.yueJiang]);
		str1+="    四大空亡";
		switch (t1 / 10){
		case 0:
		case 3:stmp="(水)"; break;
		case 2:
		case 5: stmp="(金)";break;
		default: stmp="(无)";break;
		}
		str1+=stmp;
		can.drawText(str1, rc.left, rc.top, paint);
		rc.top+=wHei+24;

		font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.getTextBounds("国", 0, 1, rcTemp);
		wWid = rcTemp.width();
		wHei = rcTemp.height();
		paint.setColor(Color.RED);
		str1="人元:";
		str1+=String.format("%s", Global.Tiangan[Fkepan.ren]);
		iLen = 7;
		// Full-width padding keeps the marker column aligned: the two-character 用 marker replaces
		// two of the seven pad characters.
		if(Fkepan.yong==0) {str1+="用　";iLen=5;}
		str1+=StringOfChar("　", iLen);
		str1+=WuXingShenSha((byte)(0),false);
		can.drawText(str1, rc.left, rc.top, paint);
		//---------------------------
		rc.top+=wHei+24;
		str1="贵神:";
		stmp=String.format("%s%s",Global.Tiangan[Fkepan.gui % 10],Global.Dizhi[Fkepan.gui % 12]);
		str1+=stmp;
		int i = 0;
		for(i=0;i<12;i++){
			if (guipind[i]==Fkepan.gui % 12)
			break;
		}
		stmp=String.format("（%s）",Guishen[i]);

		str1+=stmp;
		// gui and jiang rows already carry a bracketed name, so they get only two pad characters,
		// or none with the marker.
		iLen = 2;
		if(Fkepan.yong==1) {str1+="用　";iLen=0;}
		str1+=StringOfChar("　", iLen);
		str1+=WuXingShenSha((byte)1,false);
		can.drawText(str1, rc.left, rc.top, paint);

		//---------------------------
		rc.top+=wHei+24;
		str1="将神:";
		stmp=String.format("%s%s",Global.Tiangan[Fkepan.jiang % 10],Global.Dizhi[Fkepan.jiang % 12]);
		str1+=stmp;
		stmp=String.format("（%s）",Yuejiang[Fkepan.jiang % 12]);
		str1+=stmp;
		iLen = 2;
		if(Fkepan.yong==2) {str1+="用　";iLen=0;}
		str1+=StringOfChar("　", iLen);
		str1+=WuXingShenSha((byte)2,false);
		can.drawText(str1, rc.left, rc.top, paint);
		//---------------------------
		rc.top+=wHei+24;
		str1="地分:";
		str1+=String.format("%s",Global.Dizhi[Fkepan.di]);//地分
		iLen = 7;
		if(Fkepan.yong==3){ str1+="用　";iLen=5;}
		str1+=StringOfChar("　", iLen);
		str1+=WuXingShenSha((byte)3,false);
		can.drawText(str1, rc.left, rc.top, paint);

		rc.top+=wHei+24;
		// Marks where the date bar starts; the bar height is set later in Draw_Pan_Shi.
		g_rcDate.top=rc.top;
	}
	
	/**
	 * The chart text is read from main.m_jkj's Fmsgout, while the four readings come from this
	 * instance's Fkepanex.
	 */
	public String GetDecStr() {
		//1:金口诀
		String stmp=main.m_jkj.Fmsgout;
		//2:断财运
		stmp+="\n---------------------------------------------------------\n";
		stmp+=L_caiyun();
		//3:断婚姻
		stmp+="\n---------------------------------------------------------\n";
		stmp+=L_hunyin();
		//4:断疾病
		stmp+="\n---------------------------------------------------------\n";
		stmp+=L_jibing();
		//5:断求职
		stmp+="\n---------------------------------------------------------\n";
		stmp+=L_qiuzhi();
		stmp+="\n\n";
		return stmp;
	}
	
	/**
	 * Copies the uncorrected date from Gda2 into the first five slots of the caller's array.
	 */
	public void GetGongDate(short date[])
	{
		for(int i=0;i<5;i++){
			date[i]=Gda2[i];
		}
	}
	
	private TKlInfo Fkeli = new TKlInfo();
	private TKePan Fkepan = new TKePan();
	
	/**
	 * The Gregorian date after any time correction; used for the day and hour pillars and for
	 * display.
	 */
	private short Gda[] = new short[5];
	private short Nda[] = new short[5]; //农历
	private short Gz[]=new short[4];  //四柱 0:年柱1:月柱 2:日柱 3:时柱
	/**
	 * The Gregorian date before time correction; used for the year and month pillars and
	 * solar-term lookups.
	 */
	private short Gda2[]= new short[5]; 
	/**
	 * One entry per position in Yaoname order, filled by PanJieXi.
	 */
	private TKePanEx Fkepanex[]= new TKePanEx[4];

	
	private MYiDateEx m_yiConn = new MYiDateEx();
	private TJinKouJueSet m_set = new TJinKouJueSet();
	
	/**
	 * Report text rebuilt by each successful Jkj_Run and extended by PanJieXi.
	 */
	public String Fmsgout;
	public String m_errMsg;
	
	public int m_scrWid; 
	public int m_scrHei; 
	public Bitmap m_scBitmap = null;
	private Canvas m_scCanvas = null;
	private Rect m_scRect = new Rect();
	private Paint m_sPaint = new Paint();
	/**
	 * Area of the date button bar in bitmap coordinates; DrawPan sets its top and Draw_Pan_Shi the
	 * rest.
	 */
	public Rect g_rcDate = new Rect();
	private int m_fontSize;

	private ArrayAdapter m_adapter;
}
